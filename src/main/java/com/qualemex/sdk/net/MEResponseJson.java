/*
 * Keeps a response's status and headers and, when the body is not valid JSON, replaces it with a
 * JSON error carrying the not-JSON code, its messages and the original text under _original_data_,
 * using the errno, errmsg and lang keys that MEDataJson.init reads.
 */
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
			MEResult result = new MEResult(MEConst.CODE_DATA_NOT_JSON);
			jsonPresent.putInt("errno", result.getCode());
			jsonPresent.putString("errmsg", result.getMsg());
			jsonPresent.putString("lang", result.getMsgLocal());
			jsonPresent.putString("_original_data_", response.bodyString());

			body = MEJson.jsonString(jsonPresent).getBytes();
		}

	}

}
