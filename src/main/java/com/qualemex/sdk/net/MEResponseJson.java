package com.qualemex.sdk.net;

import android.os.Bundle;

import com.qualemex.game.MEConst;
import com.qualemex.game.MEResult;
import com.qualemex.sdk.utils.MEJson;

/**
 * 将Response.body数据转为Bundle
 */
public class MEResponseJson extends MEResponse {

	public MEResponseJson(MEResponse response) {
		super(response.status, response.headers, response.body);
		// 判断数据是否JSON格式
		boolean valid = MEJson.valid(bodyString());
		if (!valid) {
			Bundle jsonPresent = new Bundle();
			MEResult tm = new MEResult(MEConst.CODE_DATA_NOT_JSON);
			jsonPresent.putInt("errno", tm.getCode());
			jsonPresent.putString("errmsg", tm.getMsg());
			jsonPresent.putString("lang", tm.getMsgLocal());
			jsonPresent.putString("_original_data_", response.bodyString());

			body = MEJson.jsonString(jsonPresent).getBytes();
		}

	}

}
