/*
 * Holds the account that is signed in, with its token, balance, trial flag, channel name, role
 * data and limit. update fills it from a server response only when the response is OK and carries
 * a uid; with forceupdate set, any other response logs the user out. isValid, couldLogin and
 * hasBindMobile are read-only checks on the stored fields. MEVar keeps one shared instance of this
 * class.
 */
package com.qualemex.game;

import com.qualemex.sdk.model.UserLimit;
import com.qualemex.sdk.net.MEDataJson;
import com.qualemex.sdk.utils.MEUtils;

public class MEUser {

	private static final String TAG = "MEUser";
	private String uid = "";
	private String userName = "";
	private String mobile = "";
	private String meSso = "";
	private String vToken = "";
    /**
     * Set by update and setIsTrial; getIsTrial does not read it and judges by userName instead.
     */
    private int isTrial = 0 ; /*是否是试玩帐号:0-正常帐号1：试玩帐号*/
	private String thirdyPartyName = "";
	private String openId = "";
    private String thirdPartyUserName = "";
	private String password = "";
	/**
	 * Taken at construction and refreshed only by a successful update or setUpdateTime.
	 */
	private String updateTime = MEUtils.timestamp();
	private String roleGameUid = ""; //游戏当前用户的角色uid
	private String roleGameName = "";
	private String roleGameLevel = "";
	private float blance = 0;
	// 用户的限额信息
	private UserLimit userLimit = new UserLimit();
	
	 public float getBlance() {
		return blance;
	}

	public void setBlance(float blance) {
		this.blance = blance;
	}

	/**
	 * Non-forcing update: a failed response leaves every field as it was.
	 */
	public void update(MEDataJson result) {
		this.update(result, false);
	}
	
	public void updateToken(MEDataJson result, boolean foceupdate) {
		// Replaces only the token, and only for an OK response; the boolean argument is not read.
		if (result.isOK()) {
			this.meSso = result.getString("token");
		}

	}
	
	/**
	 * 更新数据
	 * @param result
	 * @param forceupdate
	 */
	public void update(MEDataJson result, boolean forceupdate) {
				
		// Both checks must pass; an OK response with an empty uid counts as failed.
		if (result.isOK() && !MEUtils.isNullOrEmpty( result.getString("uid") ) ) {
			this.uid = result.getString("uid");
			this.userName = result.getString("uname");
			this.mobile = result.getString("mobile");
			this.meSso = result.getString("token");
			try { 
				// A missing or non-numeric amount sets the balance to 0; "12.5" gives 12.5f.
				this.blance = Float.parseFloat( result.getString("amount") );
			} catch ( Exception e ) {
				this.blance = 0;
			}
			// A missing is_trial counts as 0.
			this.isTrial = Integer.parseInt( result.getString("is_trial", "0") );
			// user limit is not updated here
			this.updateTime = MEUtils.timestamp();
			
			// A fresh login clears the channel name and the role id, name and level.
			this.thirdyPartyName = "";
			this.setRoleGameUid("");
			this.setRoleGameName("");
			this.setRoleGameLevel("");
		} else if( forceupdate ) {
			// Used to drop a session the server no longer accepts.
			this.logout();
		}
	}

	/**
	 * 保存用户角色信息
	 * @param roleId
	 * @param roleName
	 * @param roleLevel
     */
	public void updateUserRoleInfo( String roleId, String roleName, String roleLevel ) {
		// Accepts any values as given, including null or empty.
		this.setRoleGameUid(roleId);
		this.setRoleGameName(roleName);
		this.setRoleGameLevel(roleLevel);
	}
	
	public boolean isValid() {
		// Needs a uid plus either a user name or a token; a uid with neither counts as invalid.
		return !MEUtils.isNullOrEmpty(this.uid) && (!MEUtils.isNullOrEmpty(this.userName) || !MEUtils.isNullOrEmpty(this.meSso) );
	}

	public boolean couldLogin() {
		// Relies only on the stored name and password, not on the uid or token.
		return !MEUtils.isNullOrEmpty( this.getName() ) && !MEUtils.isNullOrEmpty( this.getPass() );
	}

    public boolean hasBindMobile() {
		return !MEUtils.isNullOrEmpty( this.mobile );
    }

	/**
	 * Keeps openId, password, vToken, thirdPartyUserName and the balance; clears the role id, name and level.
	 */
	public void logout() {
		this.uid = "";
		this.userName = "";
		this.mobile = "";
		this.meSso = "";
        this.isTrial = 0;
		this.thirdyPartyName = "";
		this.setRoleGameUid("");
		this.setRoleGameName("");
		this.setRoleGameLevel("");
	}

	public String getToken() {
		return this.meSso;
	}

	public String getName() {
		return this.userName;
	}

    public void setName(String name) {
        this.userName = name;
    }

    public String getId() {
        return this.uid;
    }

    // 以用户名判断是否为试玩帐号
    public boolean getIsTrial() {
		// Case-insensitive prefix test: "ME123" and "me_x" count as trial, "user" does not.
		return userName.toLowerCase().startsWith("me");
    }
	
	public void setThirdPartyName(String name) {
		this.thirdyPartyName = name;
	}
	
	public String getThirdyPartyName() {
		return this.thirdyPartyName;
	}

	public boolean isThirdParty() {
		return !MEUtils.isNullOrEmpty(this.thirdyPartyName);
	}

	public String getPass() {
		return this.password;
	}

    public void setPass(String pass) {
        this.password = pass;
    }

	public String getUpdateTime() {
		return this.updateTime;
	}

    public void setUpdateTime(String time) {
        this.updateTime = time;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * 设置试玩帐号标记
     * @param isTrial 0-正常帐号 1-试玩帐号
     */
    public void setIsTrial(int isTrial) {
        this.isTrial = isTrial;
    }

	/**
	 * 获取用户的实体渠道名字
	 * @return 游客返回 local_trial_account，第三方渠道返回渠道名，否则为空字符串
	 */
	public String getEntityChannelName() {
		// The trial check comes first, so a trial name wins over any channel name; with neither,
		// the result is an empty string.
		return getIsTrial() ? "local_trial_account" :isThirdParty() ? thirdyPartyName : "";
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getRoleGameUid() {
		return roleGameUid;
	}

	public void setRoleGameUid(String roleGameUid) {
		this.roleGameUid = roleGameUid;
	}

	public String getRoleGameName() {
		return roleGameName;
	}

	public void setRoleGameName(String roleGameName) {
		this.roleGameName = roleGameName;
	}

	public String getRoleGameLevel() {
		return roleGameLevel;
	}

	public void setRoleGameLevel(String roleGameLevel) {
		this.roleGameLevel = roleGameLevel;
	}

	public String getThirdPartyUserName() {

		return thirdPartyUserName;
	}

	public void setThirdPartyUserName(String UserName) {
		this.thirdPartyUserName = UserName;
	}

	public String getvToken() {
		return vToken;
	}

	public void setvToken(String vToken) {
		this.vToken = vToken;
	}

	public UserLimit getUserLimit() {
		return userLimit;
	}
}
