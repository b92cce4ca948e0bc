/*
 * Parses a JSON reply text into a result (code, message, local message) and keeps its "data"
 * object for later lookups. Call init first: it fills the shared qwResult and infoJsonObject, and
 * the getters then read from that data object unless another object is passed. Until init runs, or
 * when the reply has no data object, every lookup returns the caller's default.
 */
package com.qualemex.sdk.net;

import com.qualemex.game.MEConst;
import com.qualemex.game.MEResult;
import com.qualemex.sdk.utils.MEJson;

import org.json.JSONObject;

/**
 * 请求接口返回数据的解析
 *
 */
public class MEDataJson {

	/**
	 * 请求结果数据
	 */
	private MEResult qwResult = new MEResult();

	/**
	 * 数据逻辑节点(data)
	 */
	private JSONObject infoJsonObject = null;

	public MEResult getResult() {
		return qwResult;
	}

	public int getCode() {
		return qwResult.getCode();
	}

	public String getMsg() {
		return qwResult.getMsg();
	}

	public String getMsgLocal() {
		return qwResult.getMsgLocal();
	}

	/**
	 * 提取请求结果数据正文
	 *
	 * @param jsonString 结果字符串
	 * @param check_info 是否检查RootJSON
	 * @return cls_this
	 */
	public MEDataJson init(String jsonString, boolean check_info) {
		// A null root means the text could not be parsed; the result then carries the not-JSON
		// code and infoJsonObject keeps its old value, which is null on a fresh instance.
		final JSONObject root = MEJson.parse(jsonString);
		if (null == root) { // 解析出错
			qwResult.setCodeMsg(MEConst.CODE_DATA_NOT_JSON);
		} else {
			final int code = MEJson.queryAsInt(root, "errno");
			final String msg = MEJson.queryAsString(root, "errmsg");
			final String lang = MEJson.queryAsString(root, "lang");
			// errno, errmsg and lang are copied even for a failed request, so getCode and getMsg
			// report the server's own error rather than a local one.
			qwResult.setCodeMsg(code, msg, lang);
			infoJsonObject = MEJson.queryAsObject(root, "data");
			if (check_info && null == infoJsonObject) {
				// 接口返回数据缺少data节点数据? 正常命令data:null
			}
		}
		// Returning this allows chains such as new MEDataJson().init(text).getString("k").
		return this;
	}

	public MEDataJson init(String jsonString) {
		return init(jsonString, true);
	}

	/**
	 * 获取JSONObject
	 *
	 * @return json object
	 */
	public JSONObject infoJO() {
		return infoJsonObject;
	}

	/**
	 * 判断是否请求成功
	 *
	 * @return 是否状态正常
	 */
	public boolean isOK() {
		return qwResult.isOK();
	}

	public Double getDouble(String key) {
		return getDouble(key, null, 0.0);
	}

	public Double getDouble(String key, Double _default) {
		return getDouble(key, null, _default);
	}

	/**
	 * Looks up key in jo, or in the data object when jo is null, and falls back to _default when
	 * both are null or the lookup gives null; with data {"a":1.5}, getDouble("a") gives 1.5 and
	 * getDouble("b", 2.0) gives 2.0.
	 */
	public Double getDouble(String key, JSONObject jo, Double _default) {
		JSONObject _joUse = jo;
		if (null == _joUse) {
			_joUse = infoJsonObject;
		}
		if (null != _joUse) {
			Double ret = MEJson.queryAsDouble(_joUse, key, _default);
			if (null == ret) {
				ret = _default;
			}
			_default = ret;
		}
		return _default;
	}

	public String getString(String key) {
		return getString(key, null, "");
	}

	public String getString(String key, String _default) {
		return getString(key, null, _default);
	}

	public String getString(String key, JSONObject jo) {
		return getString(key, jo, "");
	}

	/**
	 * Same fallback rule as getDouble; the shorter overloads use "" as the default, so a missing
	 * key reads as an empty string, not null.
	 */
	public String getString(String key, JSONObject jo, String _default) {
		JSONObject _joUse = jo;
		if (null == _joUse) {
			_joUse = infoJsonObject;
		}
		if (null != _joUse) {
			String ret = MEJson.queryAsString(_joUse, key, null);
			if (null == ret) {
				ret = _default;
			}
			_default = ret;
		}
		return _default;
	}

}
