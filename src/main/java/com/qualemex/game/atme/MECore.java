/*
 * A singleton client for the platform's account, server-session, social and payment services. init
 * checks the context and MEVar.productId, applies the configured location, registers crash
 * reporting and starts the data center; initServer then records the game server and its coin
 * conversion rates. Nearly every other method fills a fresh Bundle, often through addCommonInfo
 * for device and session fields, posts it with MEHttpClient.postAsync to an MEConfig URL, parses
 * the reply into MEDataJson and hands the result to an MEDelegate.CommonResult. State is shared
 * through MEVar, mainly MEVar.meUser and its token, MEVar.serverId and the init flags, plus this
 * object's conversion ratios and retry counters. The login and registration calls refresh
 * MEVar.meUser through updateUserEntityDelegate, and verVerCode stores the vToken that
 * forgetResetPwd and bindPhoneGuest later send.
 */
package com.qualemex.game.atme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.qualemex.game.MEConst;
import com.qualemex.game.MEResult;
import com.qualemex.game.MEUser;
import com.qualemex.game.MEVar;
import com.qualemex.sdk.debug.DCLog;
import com.qualemex.sdk.debug.ExceptionHandler;
import com.qualemex.sdk.debug.MEDataCenter;
import com.qualemex.sdk.debug.PrintStackInfoSender;
import com.qualemex.sdk.net.MEDataJson;
import com.qualemex.sdk.net.MEHttpClient;
import com.qualemex.sdk.net.MEResponseJson;
import com.qualemex.sdk.storage.MEDBHelper;
import com.qualemex.sdk.storage.MEDBManagerAccount;
import com.qualemex.sdk.utils.MEDevice;
import com.qualemex.sdk.utils.MEJson;
import com.qualemex.sdk.utils.MEUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MECore {
	
	/**
	 * Set by init and read by addCommonInfo for the Wi-Fi SSID; it stays null until init runs.
	 */
	public Context mContext; 

	/**
	 * Created on the first call to instance(); every later call returns the same object.
	 */
	private static MECore uniqueInstance = null;
	
	private static String TAG = "MECore";
	
	/**
	 * Failure count at which retries stop: failures 1 to 5 each schedule another attempt and the
	 * sixth failure does not, so one key gets at most six requests.
	 */
	private static final int MAX_RETRY_TIME = 5;
	/**
	 * Milliseconds, as Timer.schedule expects, so each retry fires about 3 seconds after the
	 * failed reply.
	 */
	private static final int RETRY_DELAY = 3000;
	
	private String payExt = "";
	/**
	 * Overwritten by initServer from the server reply; a reply of 0 is reset to 1.0, so a
	 * conversion never multiplies by zero.
	 */
	private double moneyToCoinRetio = 1.0;  	//代币与游戏币的比例, 代币数乘以此数字等于对应的游戏币数
	private double giftCoinRetio = 0.0; 	   	//绑定币与游戏币的比例, 绑定币数乘以此数字等于对应的游戏币数
	
	/**
	 * Failure counts per retry key: "logActive", or "logCancelOrder" plus the order id. Counts
	 * only rise, and nothing here resets them, so a key that has reached MAX_RETRY_TIME is not
	 * retried again.
	 */
	private HashMap<String, Integer> reTryMap = new HashMap<String, Integer>();
	
	private MECore() {}
	
	/**
	 * Lazy creation with no locking; all state lives in this single object plus MEVar.
	 */
	public static MECore instance() {
        if (uniqueInstance == null) {
            uniqueInstance = new MECore();
        }
        return uniqueInstance;
	}
	
	public Context getmContext() {
		return mContext;
	}
	public double getMoneyToCoinRetio() {
		return moneyToCoinRetio;
	}
	public double getGiftCoinRetio() {
		return giftCoinRetio;
	}
	public String getPayExt() {
		return payExt;
	}
	public void setPayExt(String payExt) {
		this.payExt = payExt;
	}
	

	/**	@brief 初始化ATME平台
	 * 
	 * 	在你关心的生命周期函数里调用此方法，传入当前的context和回调的delegate
	 *   
	 * @param cxt 当前的context
	 * @param _delegate 初始化失败时的通知回调
	 *
	 */
	public boolean init(Context cxt, MEDelegate.CommonResult _delegate) {
		// Stays false unless every check passes and the success branch runs.
		boolean ret = false;
		
		MEUtils.logd("#### ATME SDK Version:", "V1.0.1 @2015-2-11 by Rowan");
		
		// Stored before the null check, so calling with a null context leaves mContext null as
		// well.
		mContext = cxt;
		
		if (null == cxt) {
			MEUtils.logd(TAG, "Context should not be null.");
			if (null != _delegate) {
				// Each failure branch reports CODE_SDK_NOT_INIT and returns false, so callers can
				// use either the return value or the callback.
				_delegate.onComplete(new MEResult(MEConst.CODE_SDK_NOT_INIT), new Bundle());
			}
		} else if (MEUtils.isNullOrEmpty(MEVar.productId)) {
			MEUtils.logd(TAG, "productId should not be null.");
			if (null != _delegate) {
				_delegate.onComplete(new MEResult(MEConst.CODE_SDK_NOT_INIT), new Bundle());
			}
		} else {
			// 配置根据数据中心更新具体地址
			if (!MEConfig.instance().updateProductLocation(MEVar.location)) {
				
				if (_delegate != null) {
					_delegate.onComplete(new MEResult(MEConst.CODE_SDK_NOT_INIT));
				}
			} else {
				// Static device and app info must be loaded before the crash handler and data
				// center start, since both run on that same context.
				MEUtils.initStaticInfo(cxt);
				ExceptionHandler.register(cxt, new PrintStackInfoSender(), true);
				
				Bundle req = new Bundle();
				req.putString("productId", MEVar.productId);
				MEUtils.addVerisonInfo(req);
				
				// Starts the data center on this context before logActive, so the activation event
				// goes through an initialized center.
				MEDataCenter.getInstance().init(cxt, 50, 10000);
				MEDataCenter.getInstance().logActive();
				
				// Only this branch sets the global init flag; the failure branches leave it
				// unchanged.
				MEVar.platformHasInit = true;
				ret = true;
			}
		}
		
		return ret;
	}

	
	/**
	 * Adds the fields most requests share and overwrites any keys of the same name already in
	 * params. Callers that put a key afterwards win over it, as trialAccount does for deviceType
	 * and forgetResetPwd does for token. The timestamp is taken here, so code that signs with it
	 * must read it back after this call.
	 */
	private void addCommonInfo(Bundle params) {
		params.putString("timestamp", MEUtils.timestamp());
		params.putString("adChannelId", MEVar.advertiseId);
		params.putString("productId", MEVar.productId);
		params.putString("channelId", MEVar.snsChannel.getCodeAsString());
		params.putString("ip", MEDevice.getIPAddress(true));
		params.putString("deviceId", MEDevice.getOpenUDID(null));
		params.putString("deviceType", "1");
		params.putString("deviceModel", MEDevice.getDeviceModel());
		params.putString("macAdress", MEDevice.getMACAddress(null));
		params.putString("osVersion", MEDevice.getDeviceVersion());
		params.putString("sdkVersion", MEConst.SDK_VERSIOND);
		params.putString("gameVersion", MEUtils.getGameVersion(null));
		params.putString("bundleId", MEUtils.getGamePkgName());
		params.putString("wifiSsid", MEDevice.getWifiSSID(this.mContext));
		params.putString("game", MEVar.productId);
		
		// The token goes out only when the user has one, so requests sent before login carry no
		// token key.
		if (!MEUtils.isNullOrEmpty(MEVar.meUser.getToken())) {
		    params.putString("token", MEVar.meUser.getToken());
		}
	}
	
	/**
	 * Reports activation to the server and retries only when the reply is an error. Each retry
	 * calls this method again, which builds a new bundle with a fresh timestamp.
	 */
	public void logActive(final Context cxt) {
		Bundle params = new Bundle();
		addCommonInfo(params);
		
		MEHttpClient client = new MEHttpClient();
		client.postAsync(MEConfig.logActiveURL, params, new MEDelegate.HttpRequestDelegate() {
        	
        	@Override
            public void onComplete(MEResponseJson response) {
        		
                MEUtils.logd(TAG, response.bodyString());
        		
                MEDataJson json = new MEDataJson().init(response.bodyString(), true);
                if (!json.isOK()) {
                  	// 只有当返回错误时我们才执行重发机制
                	int nRetryTime = reTryMap.containsKey("logActive") && reTryMap.get("logActive") != null ? reTryMap.get("logActive") + 1: 1;
                	reTryMap.put("logActive", nRetryTime);
                	
                	if (nRetryTime <= MAX_RETRY_TIME) {
                  	      // Each retry starts its own Timer, and the request runs on that timer's
                  	      // thread after RETRY_DELAY.
                  	      new Timer().schedule( 
                  	          new TimerTask() {
                  	              @Override
                  	              public void run() {
                  	            	  logActive(cxt);
                  	              }
                  	          }, 
                  	          RETRY_DELAY 
                  	      );
                	} 
                }
            }
		});
	}
	
	/**
	 * 取消订单打点
	 * @param orderId 订单ID
	 */

	public void logCancelOrder(final String orderId) {
		// Sends the session token under kx_token and does not use addCommonInfo, so no device
		// fields are included.
		Bundle params = new Bundle();
		params.putString("kx_token", MEVar.meUser.getToken());
		params.putString("orderId", orderId);
		params.putString("extendInfo", "{}");
		MEUtils.addVerisonInfo(params);
		
		MEHttpClient client = new MEHttpClient();
		client.postAsync(MEConfig.cancelOrderURL, params, new MEDelegate.HttpRequestDelegate() {
        	
        	@Override
            public void onComplete(MEResponseJson response) {
        		
                MEUtils.logd(TAG, response.bodyString());
        		
                MEDataJson json = new MEDataJson().init(response.bodyString(), true);
                if (!json.isOK()) {
                  	// 只有当返回错误时我们才执行重发机制
                	// counted per order, so one order's failures leave the next order its retries
                	String retryKey = "logCancelOrder" + orderId;
                	// For order "A1" the key is "logCancelOrderA1", with the same counting as
                	// logActive: up to five retries per order.
                	int nRetryTime = reTryMap.containsKey(retryKey) && reTryMap.get(retryKey) != null ? reTryMap.get(retryKey) + 1: 1;
                	reTryMap.put(retryKey, nRetryTime);
                	
                	if (nRetryTime <= MAX_RETRY_TIME) {
                  	      new Timer().schedule( 
                  	          new TimerTask() {
                  	              @Override
                  	              public void run() {
                  	            	  logCancelOrder(orderId);
                  	              }
                  	          }, 
                  	          RETRY_DELAY 
                  	      );
                	} 
                }
            }
		});
	}

	/**
	 * Returns a new empty Bundle on every call, so requests never share parameters.
	 */
	private static Bundle getBundle() {
		return new Bundle();
	}
	
	
	/** @brief 内部方法，从HTTP返回数据更新MEUser，包括token
	 * 
	 * @param json HTTP返回的json
	 */
	public void updateUserEntity(MEDataJson json) { //[TODO] 需支持实名、绑定、账号列表等信息
		// Copies the user fields from the reply first, then the token, into the shared
		// MEVar.meUser.
		MEVar.meUser.update(json);
		MEVar.meUser.updateToken(json, false);
	}

	/** @brief 内部方法，HTTP请求回调，主要更新MEUser及token
	 * 
	 * @param _delegate 协议回调函数
	 */
	public MEDelegate.HttpRequestDelegate updateUserEntityDelegate(final MEDelegate.CommonResult _delegate) {
		// Shared callback for login, logout, registration, trial and account-info requests: it
		// logs the body, parses it and passes only the MEResult on to the caller.
		return new MEDelegate.HttpRequestDelegate() {

			@Override
			public void onComplete(MEResponseJson response) {
				MEUtils.logd(TAG, response.bodyString());
				MEDataJson json = new MEDataJson().init(response.bodyString(), true);
				// 不管json result是否成功，尝试更新user。
				updateUserEntity(json);
				if (_delegate != null) {
					_delegate.onComplete(json.getResult());
				}
			}};
	}
	
    /** @brief 登陆
     * 
     * @param userName 用户名
     * @param userPass 密码
     * @param _delegate 回调
     */

	public void login(final String userName, final String userPass, final MEDelegate.CommonResult _delegate) {
		
		// Hashes the plain password with MD5, so the server only receives the digest.
		loginWithPasswordEncrypted(userName, MEUtils.md5(userPass), _delegate);
	}
	
	public void logout(final MEDelegate.CommonResult _commonResult){
		// Uses the common fields, including the current token when one is set, and passes the
		// reply through updateUserEntityDelegate so the user entity is rewritten from it.
		Bundle request = getBundle();
        addCommonInfo(request);
        MEUtils.addVerisonInfo(request);
                MEHttpClient client = new MEHttpClient();
                client.postAsync(MEConfig.logoutURL, request, updateUserEntityDelegate(_commonResult));
	}
	

	/** @brief 密码已加密的登录接口
	 * 
	 * @param userName 用户名
	 * @param userPass 密码
	 * @param _delegate 协议回调函数
	 */
	public void loginWithPasswordEncrypted(String userName, String userPass, final MEDelegate.CommonResult _delegate) {
		Bundle request = getBundle();
		request.putString("uname", userName);
		request.putString("password", userPass);

		addCommonInfo(request);
		MEHttpClient client = new MEHttpClient();
		client.postAsync(MEConfig.loginURL, request, updateUserEntityDelegate(_delegate));
		
	}

	/**
	 * Fetches the username and password rules and stores them on MEVar.meUser's limit object. The
	 * callback gets an empty bundle; the rules are read from the user object.
	 */
	public void userLimit(final MEDelegate.CommonResult _delegate) {
		Bundle params = getBundle();
		addCommonInfo(params);

		MEHttpClient client = new MEHttpClient();
		client.postAsync(MEConfig.regLimitUrl, params, new MEDelegate.HttpRequestDelegate() {
			
			@Override
			public void onComplete(MEResponseJson response) {
				MEUtils.logd(TAG, response.bodyString());
				MEDataJson dj = new MEDataJson().init(response.bodyString(), true);
				MEUtils.logd(TAG, response.bodyString());
				Bundle retBundle = new Bundle();
				String unameStr = dj.getString("username");
				String pwdStr = dj.getString("password");
				System.out.println("unameStr:"+unameStr+",pwdStr:"+pwdStr);
                MEVar.meUser.getUserLimit().setNameLimit(unameStr);
                MEVar.meUser.getUserLimit().setPwdLimit(pwdStr);
				if (_delegate != null) {
					_delegate.onComplete(dj.getResult(), retBundle);
				}
			}
		});
	}
	
	/** @brief 注册
	 * 
	 * @param userName 用户名
	 * @param userPass 密码
	 * @param _delegate 回调
	 *   
	 */
	public void regist(String userName, String userPass, final MEDelegate.CommonResult _delegate) {
		
		// Registers with an empty mobile number and an MD5 password.
		registWithPasswordEncrypted(userName, "", MEUtils.md5(userPass), _delegate);

	}
	/** @brief 密码已加密的注册接口
	 * 
	 * @param userName 用户名
	 * @param mobile 手机号
	 * @param userPass 密码
	 * @param _delegate 协议回调函数
	 */
	
	public void registWithPasswordEncrypted(String userName, String mobile, String userPass, final MEDelegate.CommonResult _delegate) {

		// Sent as regip; addCommonInfo later sends the same lookup again under ip.
		String ip = MEDevice.getIPAddress(true);
		
		Bundle request = getBundle();
		request.putString("uname", userName);
		request.putString("password", userPass);
		request.putString("email", "");
		request.putString("mobile", mobile);
		request.putString("gender", "");
		request.putString("regip", ip);
		// The registration type is the current login channel's name.
		request.putString("regtype", MEVar.snsChannel.getName());
		addCommonInfo(request);
		// For any channel other than ATME, adds the third-party id and name, which checkSign
		// stores before it calls thirdPartyLogin, as a JSON string under userChannel.
		if (!MEVar.snsChannel.getName().equals(MEChannel.ATME.getName())) {
			// 获取第三方登录的用户名，使其正常注册
			Bundle userChannel = getBundle();
			userChannel.putString("oauthId", MEVar.meUser.getOpenId());
			userChannel.putString("oauthName", MEVar.meUser.getThirdPartyUserName());
			String userChannelStr =	MEJson.jsonString(userChannel);
			request.putString("userChannel", userChannelStr);
		}
		
		MEUtils.addVerisonInfo(request);
		
		MEHttpClient client = new MEHttpClient();
		client.postAsync(MEConfig.registURL, request, updateUserEntityDelegate(_delegate));
	}
	
	/** @brief 手机号注册
	 * 
	 * @param phone 手机号
	 * @param userPass 密码
	 * @param _delegate 回调
	 **/ 
	public void mobileRegist(String phone, String userPass, final MEDelegate.CommonResult _delegate) {
		
		// Passes the phone number as the username and an empty string as mobile.
		registWithPasswordEncrypted(phone, "", MEUtils.md5(userPass), _delegate);
	}
	/** @brief 获取账户信息
	 * 
	 * @param _delegate 协议回调
	 */
	public void getAccountInfo(final MEDelegate.CommonResult _delegate) { 
		// Sends only the common fields and version info; the reply refreshes MEVar.meUser through
		// the shared delegate.
		Bundle request = getBundle();
		addCommonInfo(request);
		MEUtils.addVerisonInfo(request);
		
		MEHttpClient client = new MEHttpClient();
		client.postAsync(MEConfig.userInfoUrl, request, updateUserEntityDelegate(_delegate));
	}
	
	/**
	 * 试玩帐号
	 * @param cxt 上下文
	 * @param _delegate 回调
	 */
	
	public void trialAccount(final Context cxt, final MEDelegate.CommonResult _delegate){
		
		Bundle request = getBundle();
		addCommonInfo(request);
		// Put after addCommonInfo, so this value is the one sent, though both are "1".
		request.putString("deviceType", "1");

		
		MEHttpClient client = new MEHttpClient();
		client.postAsync(MEConfig.tryURL, request, updateUserEntityDelegate(_delegate));
	}
	
	/**
	 * 快速注册
	 * @param cxt 上下文
	 * @param pwd 密码
	 * @param _delegate 回调
	 */
	
	public void fastSign(final Context cxt, final String pwd, final MEDelegate.CommonResult _delegate){
		// The password is hashed before it is added to the request.
		Bundle request = getBundle();
		request.putString("password", MEUtils.md5(pwd));
		
		String ip = MEDevice.getIPAddress(true);

		addCommonInfo(request);
		// The sign is the upper-case MD5 of a constant, the IP, "1" and the timestamp. It must
		// come after addCommonInfo, because that call sets the timestamp read here.
		request.putString("sign",MEUtils.md5("SIGN_KEY_PLACEHOLDER" + ip + "1" +request.getString("timestamp")).toUpperCase());
		
		MEHttpClient client = new MEHttpClient();
		client.postAsync(MEConfig.fastSignURL, request, new MEDelegate.HttpRequestDelegate() {

			@Override
			public void onComplete(MEResponseJson response) {
				// Unlike login, this reply does not update MEVar.meUser; the caller receives only
				// the server-assigned uname.
				MEDataJson json = new MEDataJson().init(response.bodyString(), true);

				if (_delegate != null) {
					Bundle retBundle = new Bundle();
					retBundle.putString("uname", json.getString("uname"));
					_delegate.onComplete(json.getResult(), retBundle);
				}
			}
			
		});
		
	}
	
	
	/** @brief 绑定其他用户名
	 * 
	 * @param context 上下文
	 * @param userName 用户名
	 * @param userPass 用户密码
	 * @param _delegate 回调
	 */
	public void bind(Context context, final String userName,final String userPass, final MEDelegate.CommonResult _delegate) {
		// Does not use addCommonInfo; the token and IP are added by hand.
		Bundle request = getBundle();
		request.putString("uname", userName);
		request.putString("password", MEUtils.md5(userPass));
		request.putString("ip", MEDevice.getIPAddress(true));
		request.putString("token", MEVar.meUser.getToken());
		
		MEUtils.addVerisonInfo(request);

		MEHttpClient client = new MEHttpClient();
		client.postAsync(MEConfig.bindURL, request, new MEDelegate.HttpRequestDelegate() {

			@Override
			public void onComplete(MEResponseJson response) {
				MEDataJson json = new MEDataJson().init(response.bodyString());
                if(json.isOK()){
                	// On success, logs in with the plain password. login hashes it again, so the
                	// digest matches the one sent above, and the login reply then refreshes the
                	// user.
                	login(userName, userPass,_delegate);
                }else {
                    if (_delegate != null) {
                        _delegate.onComplete(json.getResult());
                    }
                }
			}
		});
		
	}
	
	/** @brief 已加密的先登录再自动注册
	 * 
	 * @param userName 用户名
	 * @param userPass 密码
	 * @param _delegate 回调
	 */
	public void autoRegistLoginWithPasswordEncrypted(final String userName, final String userPass, final MEDelegate.CommonResult _delegate) {
		
		// userPass is already an MD5 digest here and is passed unchanged to both login and
		// registration.
		loginWithPasswordEncrypted(userName, userPass, new MEDelegate.CommonResult() {
			
			@Override
			public void onComplete(MEResult ret, Bundle bundle) {
				// Adds the hashed password to the login callback's bundle before it is forwarded;
				// the registration path returns its own callback without this key.
				bundle.putString("password", userPass);
				// 用户不存在时自动注册
				if (MEConst.PT_USER_NOT_EXITS == ret.getCode()) {
					registWithPasswordEncrypted(userName, "", userPass, _delegate);
				} else {
					if (_delegate != null) {
						_delegate.onComplete(ret, bundle);
					}
				}
			}
		});
	}
	
	/**@brief 先登录，用户不存在则注册
	 * 
	 * @param _delegate
	 */
	public void autoRegistLogin(final String userName, final String userPass, final MEDelegate.CommonResult _delegate) {
		// Hashes once, then runs login-or-register with that digest.
		autoRegistLoginWithPasswordEncrypted(userName, MEUtils.md5(userPass), _delegate);
	}
	
	/** @brief 初始化服务器
	 * 
	 * @param _delegate 协议回调函数
	 */

	 public void initServer(final Context cxt, String serverId,
			final MEDelegate.CommonResult _delegate){

		// Stored before the request is sent, so MEVar.serverId changes even when server
		// initialization fails.
		MEVar.serverId = serverId;

		
		Bundle request = getBundle();
		request.putString("serverId", MEVar.serverId);
		request.putString("token", MEVar.meUser.getToken());
		
		addCommonInfo(request);
		
		MEHttpClient client = new MEHttpClient();
		client.postAsync(MEConfig.initServerURL, request, new MEDelegate.HttpRequestDelegate() {

			@Override
			public void onComplete(MEResponseJson response) {
                MEUtils.logd(TAG, response.bodyString());
				MEDataJson json = new MEDataJson().init(response.bodyString(), true);

				// On success, marks the server ready, notifies the data center and loads names and
				// conversion rates from the reply.
				if (json.isOK()) {
					MEVar.serverHasInit = true; //服务器初始化成功
					MEDataCenter.getInstance().initServer();
					MEVar.productName = json.getString("productName");
					MEVar.serverName = json.getString("serverName");
					// "GameCoin" applies only when the key is missing; a key present with an empty
					// value gets the Chinese default below.
					MEVar.coinName = json.getString("coinName", "GameCoin");
					if (MEUtils.isNullOrEmpty(MEVar.coinName)) {
						MEVar.coinName = "游戏币"; //默认游戏币名称
					}

					moneyToCoinRetio = json.getDouble("moneyToCoinRetio", 1.0);
					// Compared as float so that a reply of 0 (or one rounding to 0) resets the
					// ratio to 1.0.
					if (MEUtils.floatEqual((float)moneyToCoinRetio, 0f)) {
						moneyToCoinRetio = 1.0;
					}
					// Missing means 0.0, so gift coins are worth no game coins unless the server
					// sends a rate.
					giftCoinRetio = json.getDouble("giftCoinRetio", 0.0);
					
					MEJson.queryAsObject(json.infoJO(), "otherToMoney");

				} else {
					// Clears the flag, so a failed re-initialization undoes an earlier success.
					MEVar.serverHasInit = false; //服务器初始化失败
				}

				if (_delegate != null) {
					_delegate.onComplete(json.getResult());
				}
			}
		});
	}

	/** @brief 使用第三方用户登录
	 * 
	 * @param thirdPartyId 第三方用户ID
	 * @param thirdPartyName 第三方用户昵称
	 * @param _delegate 回调
	 */
	
	public void thirdPartyLogin(final String thirdPartyId, final String thirdPartyName, final MEDelegate.CommonResult _delegate) {
		// 如果该ID没有注册过，先注册，以传递第三方用户信息，之后直接登录
		String userName = thirdPartyId + "@" + thirdPartyName;
		final String userPass = userName;
		
		autoRegistLogin(userName, userPass, _delegate);
	}

	/** @brief Checks sign
	 * 
	 * @param channel 渠道
	 * @param sign 签名
	 * @param _delegate backcall
	 */
	public void checkSign(MEChannel channel, String sign, MEDelegate.CommonResult _delegate) {
		// Takes the channel's numeric code and name from the enum and calls the string overload.
		checkSign(channel.getCodeAsString(), sign, channel.getName(), _delegate);
	}
	
	/** @brief Checks sign
	 * 
	 * @param channelId 渠道Id
	 * @param sign 签名
	 * @param channelName 渠道名称
	 * @param _delegate backcall
	 */
	public void checkSign(String channelId, String sign, final String channelName, final MEDelegate.CommonResult _delegate) {
		// Has the server verify a channel sign. On success it stores the returned third-party id
		// and name on MEVar.meUser, then logs in or registers through thirdPartyLogin; the caller
		// gets the login result, or the verification failure.
		Bundle params = getBundle();
		params.putString("channelId", channelId);
		params.putString("channelParam", sign);
		params.putString("productId", MEVar.productId);
		// Debug mode adds the IS_DEBUG flag with value 1; otherwise the key is left out.
		if (MEVar.enableDebug) {
			params.putInt(MEConst.IS_DEBUG, 1);
		}

		MEUtils.addVerisonInfo(params);
		
		MEHttpClient client = new MEHttpClient();
		client.postAsync(MEConfig.oauthTokenURL, params, new MEDelegate.HttpRequestDelegate() {

			@Override
			public void onComplete(MEResponseJson response) {
				MEDataJson json = new MEDataJson().init(response.bodyString(), true);
				
				if (!json.isOK()) {
					if (_delegate != null) {
						_delegate.onComplete(json.getResult());
					}
				} else {
					// 获取第三方id和Name
					final String openId = json.getString("oauthId");
                    MEVar.meUser.setOpenId(openId);
                    String oauthName = json.getString("oauthName");
                    // An empty or missing name leaves the earlier third-party name in place.
                    if (oauthName != null && !oauthName.equals("")){
                    	MEVar.meUser.setThirdPartyUserName(oauthName);
                    }
                    //重新登录刷新用户
					MECore.instance().thirdPartyLogin(openId, channelName, new MEDelegate.CommonResult() {
						
						@Override
						public void onComplete(MEResult result, Bundle userInfo) {
							if (result.isOK()) {
				                // Sets the open id again after the login reply has rewritten
				                // MEVar.meUser through updateUserEntity.
				                MEVar.meUser.setOpenId(openId);
							}
							if (_delegate != null) {
								_delegate.onComplete(result, userInfo);
							}
						}
					});
				}
			}
		});
	}

 
     /** @brief 通过对应的渠道获取(邀请码和邀请好友列表)
     *
     * @param channelId  渠道Id
     * @param delegate  回调，参数说明JSONArray
     */
    @SuppressLint("NewApi")
    public void getInviterByChannelId(final String channelId, final MEDelegate.CommonResult delegate){

    // channelId为空时不按渠道过滤
    if(MEUtils.isNullOrEmpty(channelId)){
        // An empty or null channel id returns the unfiltered list from getInviter.
        getInviter(delegate);
        return;
    }
	    getInviter(new MEDelegate.CommonResult() {
	        @Override
	        public void onComplete(MEResult meResult, Bundle bundle) {
	            Bundle retBundle = new Bundle();
	
	            if (meResult.isOK()){
	                JSONArray allInviters = MEJson.parseAsArray(bundle.getString("friend_inviters"));
	                JSONArray friendArray = new JSONArray();
	                // Walks from the end, so matches come out in reverse order: server entries A,
	                // B, C that all match give C, B, A.
	                for(int i = allInviters.length() - 1; i >= 0; i--){
	
	                    JSONObject info = MEJson.getAsObject(allInviters,i);
	
	                    if ( info != null){
	                        String itemChannelId = MEJson.queryAsString(info, "channelId");
	
	                        // Compared without regard to case, so "Ab" matches a requested "ab".
	                        if (itemChannelId.equalsIgnoreCase(channelId)){
	                            friendArray.put(info);
	
	                        }
	                    }
	
	                }
	
	                // Added only on success; a failed reply gives the caller an empty bundle with
	                // the failing result.
	                retBundle.putString("friend_inviters",friendArray.toString());
	
	            }
	
	            if(delegate !=null){
	                delegate.onComplete(meResult,retBundle);
	            }
	        }
	    });
    }




     /** @brief 获取(邀请码和邀请好友列表)
     *
     *
     * @param delegate  回调，参数说明JSONArray
     */

    public void getInviter(final MEDelegate.CommonResult delegate){
        // Sends only product id and token, with no common device fields.
        Bundle paramters = new Bundle();
        paramters.putString("productId",MEVar.productId);
        paramters.putString("token",MEVar.meUser.getToken());


        MEHttpClient httpClient = new MEHttpClient();

        httpClient.postAsync(MEConfig.getInviterUrl, paramters, new MEDelegate.HttpRequestDelegate() {


            @Override
            public void onComplete(MEResponseJson meResponseJson) {
                MEUtils.logd("CORE", "response:" + meResponseJson.bodyString());
                MEDataJson json = new MEDataJson().init(meResponseJson.bodyString(),true);


                Bundle retBundle = new Bundle();

                if (json.isOK()){
                    JSONArray array = MEJson.queryAsArray(json.infoJO(), "userInvites");

                    // If the reply has no userInvites array, the bundle has no friend_inviters
                    // key.
                    if ( array != null) {
                        retBundle.putString("friend_inviters", array.toString());
                    }
                }

                if (delegate != null)
                    delegate.onComplete(json.getResult(),retBundle);

            }
        });
    }

    /** @brief 邀请好友
     *
     * @param channelId  渠道Id
     * @param friendIds  被邀请好友的渠道用户Id
     * @param delegate  回调
     */

    public void inivteFriend(final String channelId,ArrayList<String> friendIds, final MEDelegate.CommonResult delegate){
        Bundle paramters = new Bundle();
        paramters.putString("channelId",channelId);
        paramters.putString("productId",MEVar.productId);
        paramters.putString("token",MEVar.meUser.getToken());

        // Each id becomes an indexed key: a list of two gives invitedChannelUids[0] and
        // invitedChannelUids[1]. A null or empty list sends no ids.
        if(friendIds != null && friendIds.size() > 0){
            for(int i = 0; i<friendIds.size(); i++){
                String key = "invitedChannelUids[" + i + "]";
                paramters.putString(key,friendIds.get(i));

            }
        }

        MEHttpClient httpClient = new MEHttpClient();

        httpClient.postAsync(MEConfig.inviteFriendUrl, paramters, new MEDelegate.HttpRequestDelegate() {
            @Override
            public void onComplete(MEResponseJson meResponseJson) {
                MEUtils.logd("CORE", "response:" + meResponseJson.bodyString());
                MEDataJson json = new MEDataJson().init(meResponseJson.bodyString(),true);

                if (delegate != null)
                    delegate.onComplete(json.getResult());
            }
        });
    }



    /** @bref 渠道绑定通用接口
     *
     * @param channelId 渠道Id
     * @param channelParameter 绑定参数
     * @param delegate 回调
     */

 public void otherBind(String channelId,Bundle channelParameter,final MEDelegate.CommonResult delegate){
            Bundle params = new Bundle();
        params.putString("channelId",channelId);
        params.putString("productId",MEVar.productId);
        params.putString("token",MEVar.meUser.getToken());
        // The channel-specific values travel as one JSON string under channelParam.
        String channelParamString = MEJson.jsonString(channelParameter);

        params.putString("channelParam",channelParamString);

        MEHttpClient httpClient = new MEHttpClient();

        httpClient.postAsync(MEConfig.otherBindUrl, params, new MEDelegate.HttpRequestDelegate() {
            @Override
            public void onComplete(MEResponseJson meResponseJson) {
                MEUtils.logd("CORE","response:" + meResponseJson.bodyString());
                MEDataJson json = new MEDataJson().init(meResponseJson.bodyString(),true);
                if(delegate != null){

                delegate.onComplete(json.getResult());}

            }
        });

 }
 
 
 
 
	/**@brief 游戏代理的下单: 用户由token识别, 请求由MEVar.signKey签名
	 * 
	 * @param amount 金额(分), 充值金额相同
	 * @param _delegate 回调, bundle中带orderId和channelRet
	 */
	public void getOrder(String uid, MEChannel channel, String channelParam, String goodsId, int amount, String payExt, String signKey,
			final MEDelegate.CommonResult _delegate) {
		// uid and signKey are not sent. amount is used as both the order amount and the charge
		// amount, widened to float, with the channel name as the pay method, NORMAL order type and
		// KEEP balance handling.
		getOrder(channel, channelParam, goodsId, amount, amount, channel.getName(), MEOrderType.NORMAL, MEBalanceDealType.KEEP, payExt, _delegate);
	}

	/**@brief 定额获取订单
	 * 
	 * @param paymethod 充值方式
	 * @param _delegate 回调
	 */
	public void getOrder(MEChannel channel, String channelParam, String goodsId, float amount, float charge_amount, String paymethod, MEOrderType orderType, MEBalanceDealType balanceDealType, String touchuan,
			final MEDelegate.CommonResult _delegate) {
		// Fills in the THIRD charge type and forwards everything else unchanged.
		getOrder(channel, channelParam, MEChargeType.THIRD, goodsId, amount, charge_amount, paymethod, orderType, balanceDealType, touchuan, _delegate);
	}
	
	/**@brief 定额获取订单
	 * 
	 * @param paymethod 充值方式
	 * @param _delegate 回调
	 */
	public void getOrder(MEChannel channel, String channelParam, MEChargeType charge, String goodsId, float amount, float charge_amount, String paymethod, MEOrderType orderType, MEBalanceDealType balanceDealType, String touchuan,
			final MEDelegate.CommonResult _delegate) {
		// Builds its own device fields instead of calling addCommonInfo, so the OS version goes
		// out as os_version and no IP or timestamp is sent.
		Bundle request = getBundle();
		request.putString("token", MEVar.meUser.getToken());
		request.putString("serverId", MEVar.serverId);
		// Float text: an amount of 600 is sent as "600.0".
		request.putString("amount", String.valueOf(amount));
		request.putString("chargeAmount", String.valueOf(charge_amount));
		// goodsId and channelParam are sent only when non-empty; payExt is always sent, even if
		// null.
		if (!MEUtils.isNullOrEmpty(goodsId)) {
			request.putString("goodsId", goodsId);
		}
		request.putString("payExt", touchuan);
		request.putString("channelId", channel.getCodeAsString());
		request.putString("chargeId", charge.getCodeAsString());  // 充值方式
		if (!MEUtils.isNullOrEmpty(channelParam)) {
			request.putString("channelParam", channelParam);
		}
		request.putString("payMethod", paymethod);
		request.putString("orderType", orderType.toString());
		request.putString("balanceDealType", balanceDealType.toString());

        request.putString("productId", MEVar.productId);
        request.putString("gameVersion", MEUtils.getGameVersion(null));
        request.putString("sdkVersion", MEConst.SDK_VERSIOND);
        request.putString("deviceType", "1");
        request.putString("deviceId", MEDevice.getOpenUDID(null));
        request.putString("deviceModel", MEUtils.getDeviceModel());
        request.putString("os_version", MEUtils.getOSVersion());
        request.putString("adChannelId", MEVar.advertiseId);
        
        MEHttpClient client = new MEHttpClient();
        client.postAsync(MEConfig.getOrderURL, request, new MEDelegate.HttpRequestDelegate() {

            @Override
            public void onComplete(MEResponseJson response) {
            	 MEUtils.logd(TAG, response.bodyString());
                MEDataJson json = new MEDataJson().init(response.bodyString(), true);
                Bundle info = new Bundle();
                // orderId and channelRet are copied only on success; on failure the caller gets an
                // empty bundle.
                if (json.isOK()) {
                    info.putString("orderId", json.getString("orderId"));
                    info.putString("channelRet", json.getString("channelRet"));

                }
                if (_delegate != null) {
                    _delegate.onComplete(json.getResult(), info);
                }
            }
        });
    }
	
	/**@brief 充值提交
	 * 
	 * @param orderId 订单ID
	 * @param channelId 渠道ID
	 * @param channelBundle 参数
	 * @param _delegate 回调
	 */
    public void rechargeSubmit(final String channelId, final String orderId,final Bundle channelBundle, final MEDelegate.CommonResult _delegate) {
    	MEUtils.logd("PAYPAL ORDERID rechargeSubmit", orderId);
    	
    	// Logs the trip to the store platform before the request; the reply logs the matching
    	// success or failure.
    	DCLog.instance().logOp("storePlatform");//记录去充值平台的日志 
    	
        Bundle request = getBundle();
        request.putString("channelId", channelId);
        request.putString("orderId", orderId);
        
        // Applied after channelId and orderId, so channel keys with those names replace them.
        request.putAll(channelBundle); // 叠加渠道返回参数
        
        MEUtils.addVerisonInfo(request);
        MEUtils.logd(TAG, "rechargeSubmit");

        MEHttpClient client = new MEHttpClient();
        client.postAsync(MEConfig.rechargeURL, request, new MEDelegate.HttpRequestDelegate() {
            @Override
            public void onComplete(MEResponseJson response) {
                MEUtils.logd(TAG, response.bodyString());
                MEDataJson json = new MEDataJson().init(response.bodyString());

                if (json.isOK()) {
                    DCLog.instance().logSucc();
                } else {
                    DCLog.instance().logFail(json.getCode(), json.getMsgLocal());
                }

                if (_delegate != null) {
                    Bundle retBundle = new Bundle();
                    // A missing deleteOrder counts as "0", which gives false; only 1 gives true. A
                    // non-numeric value makes Integer.parseInt throw inside the callback.
                    retBundle.putBoolean("deleteOrder", Integer.parseInt(json.getString("deleteOrder", "0")) == 1);
                    _delegate.onComplete(json.getResult(), retBundle);
                }
            }
        });
    }

    /**
     * Each lookup opens its own helper and closes it before returning, so the returned user is all
     * the caller keeps.
     */
    public MEUser getLastAccountUserEntity(Context context) {
		MEDBHelper dbhelper = new MEDBHelper(context);
		MEDBManagerAccount dbManagerAccount = new MEDBManagerAccount(dbhelper);
		MEUser entity = dbManagerAccount.queryLastAccountUserEntity(dbhelper, MEVar.productId);
		dbhelper.close();
		return entity;
    }

    public MEUser getLastAnyUserEntity(Context context) {
		MEDBHelper dbhelper = new MEDBHelper(context);
		MEDBManagerAccount dbManagerAccount = new MEDBManagerAccount(dbhelper);
		MEUser entity = dbManagerAccount.queryLastAnyUserEntity(dbhelper, MEVar.productId);
		dbhelper.close();
		return entity;
    }

    /**
     * Same open-query-close pattern, returning the number of cached users for the current product.
     */
    public int getCachedUserEntityCount(Context context) {
    	MEDBHelper dbhelper = new MEDBHelper(context);
    	MEDBManagerAccount dbManagerAccount = new MEDBManagerAccount(dbhelper);
    	int count = dbManagerAccount.queryUserEntityCount(dbhelper, MEVar.productId);
    	dbhelper.close();
    	return count;
    }

    
	/** @brief 从服务器获取支付参数
	 * 
	 * @param cxt 上下文
	 * @param amount 金额
	 * @param payExt 透传参数
	 * @param delegate 回调
	 */
    public void pay(final Context cxt, final String amount, final String payExt, final MEDelegate.CommonResult delegate) {
        // Builds its own parameter set, like the full getOrder, rather than using addCommonInfo.
        Bundle params = getBundle();
        params.putString("token", MEVar.meUser.getToken());
        params.putString("productId", MEVar.productId);
        params.putString("serverId", MEVar.serverId);
        params.putString("amount", amount);
        params.putString("payExt", payExt);
        params.putString("gameVersion", MEUtils.getGameVersion(null));
        params.putString("sdkVersion", MEConst.SDK_VERSIOND);
        params.putString("deviceType", "1");
        params.putString("deviceId", MEDevice.getOpenUDID(null));
        params.putString("deviceModel", MEUtils.getDeviceModel());
        params.putString("os_version", MEUtils.getOSVersion());      
        params.putString("adChannelId", MEVar.advertiseId);
        
        MEHttpClient client = new MEHttpClient();
        client.postAsync(MEConfig.payUrl, params, new MEDelegate.HttpRequestDelegate() {

            @Override
            public void onComplete(MEResponseJson response) {
                MEUtils.logd(TAG, response.bodyString());
                MEDataJson json = new MEDataJson().init(response.bodyString(), true);
                if (delegate != null) {
                	// Code 130101 is handled like success, but the amount reaches the caller only
                	// when the reply carries a non-empty amount.
                	if ((json.isOK() || 130101 == json.getCode()) && !MEUtils.isNullOrEmpty(json.getString("amount"))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("amount", json.getString("amount"));
                		delegate.onComplete(json.getResult(), bundle);
                	} else {
                		delegate.onComplete(json.getResult());
                	}
                }
            }
        });

    }
    

    /**
     * @brief 绑定手机
     *
     * @param bindPhoneNumber 手机号
     * @param authCode 验证码
     * @param delegate 回调
     */

    public void bindPhone(final Context cxt, String bindPhoneNumber, String authCode, final MEDelegate.CommonResult delegate){
    
     // Sends the number as phone, an empty username, the code and a null password, so only phone
     // and smscode are sent from these arguments.
     bindPhoneGuest(cxt, bindPhoneNumber, "", authCode, null, delegate);
    }

    

   /** @brief  游客绑定帐号
	 * @param userName   用户名
	 * @param authCode  验证码
	 * @param userPass   密码
	 * @param delegate 回调
	 */
    public void bindPhoneGuest(final Context cxt, String userName, String authCode, String userPass, final MEDelegate.CommonResult delegate){

    
     // Calls the six-argument form with a null phone, so only the username, code and password are
     // added.
     bindPhoneGuest(cxt, null, userName, authCode, userPass, delegate);
    }

    


   /** @brief 游客bindPhone/bindGuest ,可合并
	 * @param phone 手机号
	 * @param userName   用户名
	 * @param authCode  验证码
	 * @param userPass   密码
	 * @param delegate 回调
	 */
	public void bindPhoneGuest(final Context cxt, String phone, String userName, String authCode, String userPass, final MEDelegate.CommonResult delegate){
		// Optional values are sent only when non-empty. The vtoken comes from an earlier
		// verVerCode call, and smscode is always sent.
		Bundle params = getBundle();
		if (!MEUtils.isNullOrEmpty(MEVar.meUser.getvToken())) {
			params.putString("vtoken", MEVar.meUser.getvToken());
		}
		if (!MEUtils.isNullOrEmpty(userName)) {
			params.putString("uname", userName);
		}
		params.putString("smscode", authCode);
		if (!MEUtils.isNullOrEmpty(userPass)) {
			params.putString("password", MEUtils.md5(userPass));
		}
		if (!MEUtils.isNullOrEmpty(phone)) {
			params.putString("phone", phone);
		}
		
		addCommonInfo(params);
		MEHttpClient client = new MEHttpClient();
        client.postAsync(MEConfig.mobileBindUrl, params, new MEDelegate.HttpRequestDelegate() {

            @Override
            public void onComplete(MEResponseJson response) {
                MEUtils.logd(TAG, response.bodyString());
                MEDataJson json = new MEDataJson().init(response.bodyString(), true);
                Log.i(TAG, response.bodyString());
                
                if (delegate != null) {
					delegate.onComplete(json.getResult());
                }
            }
        });

    }

    
	/** @brief 发送手机验证码
	 * @param cxt 上下文
	 * @param phone   手机号码(type为2时为用户名)
	 * @param type   发送类型, 2为重置密码
	 * @param delegate 回调
	 */
    public void sendAuthCode(final Context cxt, String phone, int type,  final MEDelegate.CommonResult delegate) {
    	// Type 2 sends the value as uname to the reset-password SMS URL. Every other type sends it
    	// as mobile, along with the user id, to the regular auth-code URL.
    	Bundle params = getBundle();
    	
    	String url = MEConfig.sendAuthCodeUrl;
    	if (2 == type) {
    		params.putString("uname", phone);
    		url = MEConfig.sendRestPwdSmsUrl;
    	} else {
    		params.putString("mobile", phone);
    		params.putString("uid", MEVar.meUser.getId());
    	}
		addCommonInfo(params);
		
        MEHttpClient client = new MEHttpClient();
        client.postAsync(url, params, new MEDelegate.HttpRequestDelegate() {

            @Override
            public void onComplete(MEResponseJson response) {
                Log.i(TAG, response.bodyString());
                
                MEDataJson json = new MEDataJson().init(response.bodyString(), true);
                if (delegate != null) {
					delegate.onComplete(json.getResult());
                }
            }
        });
    }
    

    /** @brief 根据旧密码修改密码
	 * @param cxt 上下文
	 * @param oldpwdstr   旧密码
	 * @param newpwdstr   新密码
	 * @param delegate 回调
	 */
    public void reSetPwd(final Context cxt, String oldpwdstr, String newpwdstr, final MEDelegate.CommonResult delegate) {
    	// Both passwords are MD5-hashed, and the user is identified by the token that
    	// addCommonInfo adds when one is present.
    	Bundle params = getBundle();
		addCommonInfo(params);
		params.putString("oldpwd", MEUtils.md5(oldpwdstr));
		params.putString("newpwd", MEUtils.md5(newpwdstr));		
		
        MEHttpClient client = new MEHttpClient();
        client.postAsync(MEConfig.resetPwdByOldUrl, params, new MEDelegate.HttpRequestDelegate() {

            @Override
            public void onComplete(MEResponseJson response) {
                MEUtils.logd(TAG, response.bodyString());
                MEDataJson json = new MEDataJson().init(response.bodyString(), true);
                Log.i(TAG, response.bodyString());
                
                if (delegate != null) {
					delegate.onComplete(json.getResult());
                }
            }
        });

    }
    /** @brief 校验手机验证码
	 * 
	 * @param cxt 上下文
	 * @param mobile   手机号码(type为2时为用户名)
	 * @param code   验证码
	 * @param type    1为绑定手机,2为忘记密码,其他值不处理
	 * @param delegate 回调
	 */
    
    public void verVerCode(final Context cxt, String mobile, String code, final int type,  final MEDelegate.CommonResult delegate) {
    	// Types other than 1 and 2 return at once, and the delegate is never called.
    	if (type != 1 && type != 2) {
			return;
		}
    	
    	Bundle params = getBundle();
    	params.putString("smscode", code);
    	
    	String url = MEConfig.checkAuthCodeUrl;
    	if (1 == type) {
    		// The type-1 check sends the login token under the vtoken key.
    		params.putString("vtoken", MEVar.meUser.getToken());  // token
    		params.putString("phone", mobile);  //手机号码
    		url = MEConfig.checkVisitorSmsUrl;
    	} else {
    		params.putString("uname", mobile);
    	}
    	addCommonInfo(params);
	
        MEHttpClient client = new MEHttpClient();
        client.postAsync(url, params, new MEDelegate.HttpRequestDelegate() {

            @Override
            public void onComplete(MEResponseJson response) {
                Log.i(TAG, response.bodyString());
                
                MEDataJson json = new MEDataJson().init(response.bodyString(), true);
                // Stored as the vToken whatever the result, so a failed check replaces any earlier
                // vToken with what this reply carries.
                String token = json.getString("token");
                MEVar.meUser.setvToken(token);
                
                if (delegate != null) {
					delegate.onComplete(json.getResult());
                }
            }
            
        });

    }

    /**
	 * @brief 根据验证码重置密码
	 * 
	 * @param cxt 上下文
	 * @param phone   手机号码
	 * @param code    验证码
	 * @param newPwd  重置后的新密码
	 * @param delegate 回调
	 */

        public void forgetResetPwd(final Context cxt, String phone, String code, String newPwd, final MEDelegate.CommonResult delegate) {
    	// Sends only the hashed new password and the vToken; phone and code are not added to the
    	// request.
    	Bundle params = getBundle();
		
		params.putString("password", MEUtils.md5(newPwd));
		addCommonInfo(params);
		// Put after addCommonInfo, so the vToken from verVerCode replaces the login token under
		// the token key.
		params.putString("token", MEVar.meUser.getvToken());
		
        MEHttpClient client = new MEHttpClient();
        client.postAsync(MEConfig.resetpwdbyCodeUrl, params, new MEDelegate.HttpRequestDelegate() {

            @Override
            public void onComplete(MEResponseJson response) {
            	MEUtils.logd(TAG, response.bodyString());
	            MEDataJson json = new MEDataJson().init(response.bodyString(), true);
	            MEUtils.logd(TAG, response.bodyString());
	                
	            if (delegate != null) {
					delegate.onComplete(json.getResult());
	            }
            }
        });

    }
    
    /**
	 * @brief 内部方法，根据订单ID查询详细信息
	 * 
	 * @param  orderId  订单ID
	 * @param delegate 回调
	 */
    public void askOrderInfo(String orderId, final MEDelegate.CommonResult delegate) {
		Bundle request = getBundle();
		// One timestamp is used for both the parameter and the sign, so the server can rebuild the
		// digest.
		String timestamp = MEUtils.timestamp();
		
		request.putString("orderId", orderId);
		request.putString("timestamp", timestamp);
		// Upper-case MD5 of a constant, the order id and the timestamp.
		request.putString("sign", MEUtils.md5("ORDER_SECRET_PLACEHOLDER" + orderId + timestamp).toUpperCase());
		
		MEHttpClient client = new MEHttpClient();
        client.postAsync(MEConfig.orderInfoUrl, request, new MEDelegate.HttpRequestDelegate() {

            @Override
            public void onComplete(MEResponseJson response) {
                MEUtils.logd(TAG, response.bodyString());
                MEDataJson json = new MEDataJson().init(response.bodyString(), true);
                
                MEUtils.logd(TAG, response.bodyString());
                
                if (delegate != null) {
                	if (json.isOK()) {
                		Bundle bundle = new Bundle();
                		// The order's errno and errorMessage are passed on only when the query
                		// itself succeeds.
                		bundle.putString("errno", json.getString("errno"));
                		bundle.putString("errorMessage", json.getString("errorMessage"));
                		delegate.onComplete(json.getResult(), bundle);
                	} else {
                		delegate.onComplete(json.getResult());
                	}
                }
            }
        });
	}
    
    
    /**
	 * @brief  获取余额信息
	 * 
	 * @param delegate 回调, bundle中带amount
	 */
    
    public void userInfo(final MEDelegate.CommonResult delegate) {
		// Posts only the token to the same URL as getAccountInfo, but leaves MEVar.meUser
		// unchanged and returns just the amount.
		Bundle request = getBundle();
		request.putString("token", MEVar.meUser.getToken());
		MEHttpClient client = new MEHttpClient();
		
        client.postAsync(MEConfig.userInfoUrl, request, new MEDelegate.HttpRequestDelegate() {

            @Override
            public void onComplete(MEResponseJson response) {
                MEUtils.logd(TAG, response.bodyString());
                MEDataJson json = new MEDataJson().init(response.bodyString(), true);
                
                MEUtils.logd(TAG, response.bodyString());
                Bundle bundle = new Bundle();
    			// Added whatever the result, so on failure the bundle carries whatever getString
    			// returns for the missing key.
    			bundle.putString("amount", json.getString("amount"));
                
                if (delegate != null) {
					delegate.onComplete(json.getResult(), bundle);
                }
            }
        });
		
	}
	
	
}
