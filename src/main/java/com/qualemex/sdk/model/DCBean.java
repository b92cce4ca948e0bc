/*
 * Holds one stored analytics row: an id, the info text the uploader sends unchanged, and a
 * timestamp. The two-argument constructor wraps info that was already built. The one-argument
 * constructor builds a JSON object from the operation plus game, user, device and SDK fields.
 * getBundle reads that JSON back into a Bundle under partly renamed keys.
 */
package com.qualemex.sdk.model;

import android.os.Bundle;

import com.qualemex.game.MEConst;
import com.qualemex.game.MEUser;
import com.qualemex.game.MEVar;
import com.qualemex.sdk.utils.MEDevice;
import com.qualemex.sdk.utils.MEUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DCBean {
	/**
	 * Stays 0 until setId is called.
	 */
	private int id;
	private String info;
	private String timestamp;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getInfo() {
		return info;
	}
	
	public void setInfo(String info) {
		this.info = info;
	}
	
	public DCBean() {
		
	}

	public DCBean(String timeStamp, String info) {
		this.info = info;
		this.timestamp = timeStamp;
	}
	
	public DCBean(String operation) {
		JSONObject jsonObj = new JSONObject();
		MEUser meUser = MEVar.meUser;
		// A single timestamp is used for both the JSON field and the timestamp field, so the two
		// match.
		String timestamp = MEUtils.timestamp();
		try {
			jsonObj.put("func", operation);
			jsonObj.put("game", MEVar.productId);
			jsonObj.put("serverId", MEVar.serverId);
			jsonObj.put("timestamp", timestamp);
			jsonObj.put("uid", meUser.getId());
			jsonObj.put("uname", meUser.getName());
			jsonObj.put("sdkVersion", MEConst.SDK_VERSIOND);
			jsonObj.put("sdkPlatform", "Android");
			jsonObj.put("adChannelId", MEVar.advertiseId);
			jsonObj.put("platform", MEVar.snsChannel.getName());
			jsonObj.put("ip", MEDevice.getIPAddress(true));
			jsonObj.put("deviceId",MEDevice.getOpenUDID(null));
			jsonObj.put("deviceType", "1");
			jsonObj.put("deviceModel", MEDevice.getDeviceModel());
			jsonObj.put("macAddress", MEDevice.getMACAddress(null));
			jsonObj.put("osVersion", MEDevice.getDeviceVersion());
			jsonObj.put("sdkVersion", MEConst.SDK_VERSIOND);
			jsonObj.put("gameVersion", MEUtils.getGameVersion(null));
			jsonObj.put("bundleId", MEUtils.getGamePkgName());
			// info and timestamp are set only after every put succeeds; on a JSONException both
			// stay null.
			this.info = jsonObj.toString();
			this.timestamp = timestamp;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the keys DCBean(String) writes; it writes no kx_token, which stays empty. A query-string
	 * info fails to parse and gives an empty bundle.
	 */
	public Bundle getBundle() {
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObj = new JSONObject(info);
			// game becomes productId and func becomes operations. getString throws on a missing
			// key, so only the keys read before that point stay in the returned bundle.
			bundle.putString("productId", jsonObj.getString("game"));
			bundle.putString("serverId", jsonObj.getString("serverId"));
			bundle.putString("kx_token", jsonObj.optString("kx_token"));
			bundle.putString("operations", jsonObj.getString("func"));
			bundle.putString("timestamp", jsonObj.getString("timestamp"));
			bundle.putString("uid", jsonObj.getString("uid"));
			bundle.putString("uname", jsonObj.getString("uname"));
			bundle.putString("sdkVersion", jsonObj.getString("sdkVersion"));
			bundle.putString("sdkPlatform", jsonObj.getString("sdkPlatform"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return bundle;
	}
	
}
