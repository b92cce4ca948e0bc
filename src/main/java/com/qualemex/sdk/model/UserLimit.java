/*
 * Holds the username and password length limits and hint texts for a login form, with defaults of
 * 6 to 20. setNameLimit and setPwdLimit overwrite them from a JSON string holding "length" and
 * "msg".
 */
package com.qualemex.sdk.model;

import android.util.Log;

import com.qualemex.sdk.utils.MEJson;
import com.qualemex.sdk.utils.MEUtils;

import org.json.JSONObject;

public class UserLimit {
	
	private static final String TAG = "UserLimit";
	private String unameTip = "用户名(6-20位数字和字母构成)";
	private String pwdTip = "登陆密码(6-20位)";
	private int unameLenMin = 6;
	private int unameLenMax = 20;
	private int pwdLenMin = 6;
	private int pwdLenMax = 20;

	public UserLimit() {
		
	}
	
	// "length" holds "min,max"
	public void setNameLimit(String jsonStr){
		// A null or empty string leaves every value unchanged.
		if( !MEUtils.isNullOrEmpty(jsonStr) ){
			JSONObject json = MEJson.parse(jsonStr);
			String lenStr = MEJson.queryAsString(json, "length");
			String msgStr = MEJson.queryAsString(json, "msg");
			
			// E.g. "8,16" gives min 8 and max 16. A value without a comma throws
			// ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
			String[] lens = lenStr.split(",");
			int lenMin = Integer.valueOf(lens[0]);
			int lenMax = Integer.valueOf(lens[1]);
			
			Log.e(TAG, msgStr+","+lenMin+","+lenMax);
			
			// A min of zero or below keeps the current min.
			if( lenMin > 0 ){
				setUnameLenMin(lenMin);
			}
			// The max is checked against the parsed min, not the stored one, so "10,8" keeps the
			// old max.
			if( lenMax > 0 && lenMax >= lenMin ){
				setUnameLenMax(lenMax);
			}
			// The tip is replaced even when both lengths were rejected.
			setUnameTip(msgStr);
		}
	}
	
	/**
	 * Follows the same rules as setNameLimit, applied to the password fields.
	 */
	public void setPwdLimit(String jsonStr){
		
		if( !MEUtils.isNullOrEmpty(jsonStr) ){
			JSONObject json = MEJson.parse(jsonStr);
			String lenStr = MEJson.queryAsString(json, "length");
			String msgStr = MEJson.queryAsString(json, "msg");
			
			String[] lens = lenStr.split(",");
			int lenMin = Integer.valueOf(lens[0]);
			int lenMax = Integer.valueOf(lens[1]);
			
			Log.e(TAG, msgStr+","+lenMin+","+lenMax);
			
			if( lenMin > 0 ){
				setPwdLenMin(lenMin);
			}
			if( lenMax > 0 && lenMax >= lenMin ){
				setPwdLenMax(lenMax);
			}
			setPwdTip(msgStr);
		}
	}

	public String getUnameTip() {
		return unameTip;
	}

	public void setUnameTip(String unameTip) {
		this.unameTip = unameTip;
	}

	public String getPwdTip() {
		return pwdTip;
	}

	public void setPwdTip(String pwdTip) {
		this.pwdTip = pwdTip;
	}

	public int getUnameLenMin() {
		return unameLenMin;
	}

	public void setUnameLenMin(int unameLenMin) {
		this.unameLenMin = unameLenMin;
	}

	public int getUnameLenMax() {
		return unameLenMax;
	}

	public void setUnameLenMax(int unameLenMax) {
		this.unameLenMax = unameLenMax;
	}

	public int getPwdLenMin() {
		return pwdLenMin;
	}

	public void setPwdLenMin(int pwdLenMin) {
		this.pwdLenMin = pwdLenMin;
	}

	public int getPwdLenMax() {
		return pwdLenMax;
	}

	public void setPwdLenMax(int pwdLenMax) {
		this.pwdLenMax = pwdLenMax;
	}
	
}
