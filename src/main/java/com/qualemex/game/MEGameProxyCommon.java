/*
 * Sits between the game and the platform pieces. Activity lifecycle calls go to the activity stub,
 * and create, resume and pause also go to the analytics and push proxies. Login, logout, account
 * switch, user center and exit are posted onto the UI thread and handed to the user manager or
 * exiter. Both pay methods need an id from setUid and a non-empty MEVar.serverId; they show a
 * spinner, request an order from MECore, copy the returned order data into an MEPayParam and pass
 * it to the charger on the UI thread. The open id and role data are also written into the shared
 * MEVar.meUser. setPushProxy and setAnalyticsProxy must run before onCreate, onResume or onPause,
 * because those dereference both proxies.
 */
package com.qualemex.game;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.qualemex.game.analytics.MEAnalyticsProxy;
import com.qualemex.game.atme.MEChargerImpl;
import com.qualemex.game.atme.MEConfig;
import com.qualemex.game.atme.MECore;
import com.qualemex.game.atme.MEDelegate;
import com.qualemex.game.atme.MEUserManagerImpl;
import com.qualemex.game.push.MEPushProxy;
import com.qualemex.sdk.debug.MEDataCenter;
import com.qualemex.sdk.utils.MEDevice;
import com.qualemex.sdk.utils.MEUtils;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MEGameProxyCommon implements MEGameProxyBase {

	private MEActivityStub activityStub;// 生命周期管理
	private MEUserManager userManager;// 用户操作
	private MECharger charger;// 充值管理器
	private MEPushProxy pushProxy;// 推送管理器
	private MEExiter exiter;// 退出管理器
	private MEAnalyticsProxy analyticsProxy;// 统计管理器
	/**
	 * Filled only through setUid; both pay methods fail fast with code -991018 while it is null or
	 * empty.
	 */
	private String uid = "";// 用户的user id
	private String uName = "";// 用户的user name
	/**
	 * Optional listener run by initCallBack(MEResult); when null the init result is only recorded
	 * in MEVar.
	 */
	private MEDelegate.CommonResult initCallBack = null;
	/**
	 * Holds the last map given to submitExtendData, including a null or empty one; getRoleMap
	 * hands out this same reference.
	 */
	private HashMap<String, String> mRoleMap; // 用户提交的角色信息

	public HashMap<String, String> getRoleMap() {
		return mRoleMap;
	}

	MEGameProxyCommon(MEUserManager userManager, MECharger charger,
			MEActivityStub stub, MEExiter exiter) {
		super();
		this.userManager = userManager;
		this.charger = charger;
		this.activityStub = stub;
		this.exiter = exiter;
	}

	public void setUid(String uid) {
		// Mirrors the id into the shared user object so code reading MEVar.meUser sees it as the
		// open id.
		this.uid = uid;
		MEVar.meUser.setOpenId(uid);
	}

	public void setUName(String userName) {
		this.uName = userName;
		MEVar.meUser.setThirdPartyUserName(uName);
	}

	public void setCharger(MECharger charger) {
		this.charger = charger;
	}

	public void setActivityStub(MEActivityStub stub) {
		activityStub = stub;
	}

	public void setUserManager(MEUserManager manager) {
		userManager = manager;
	}

	public void setExiter(MEExiter exiter) {
		this.exiter = exiter;
	}

	public void setPushProxy(MEPushProxy proxy) {
		pushProxy = proxy;
	}

	public void setAnalyticsProxy(MEAnalyticsProxy proxy) {
		analyticsProxy = proxy;
	}

	public void setInitCallBack(MEDelegate.CommonResult callback) {
		initCallBack = callback;
	}

	public void initCallBack(MEResult result) {
		// The flag is set before the listener runs, so the listener already sees
		// MEVar.platformHasInit matching the result.
		MEVar.platformHasInit = result.isOK();
		if (initCallBack != null) {
			initCallBack.onComplete(result);
		}
	}

	// 使用默认实现
	MEGameProxyCommon() {
		// Push and analytics proxies are left null here and must be supplied through their setters
		// before any lifecycle call that uses them.
		this(MEUserManagerImpl.instance(), MEChargerImpl.instance(),
				new MEActivityStubBase(), new MEExiterEmpty());
	}

	// MEGameProxyBase

	@Override
	public void onCreate(final Activity context) {
		// The stub runs first, then analytics, then push initialisation, each on the calling
		// thread.
		activityStub.onCreate(context);
		analyticsProxy.onCreate(context);
		pushProxy.init(context);
	}

	@Override
	public void onStop(final Activity context) {
		activityStub.onStop(context);
	}

	@Override
	public void onResume(final Activity context) {
		activityStub.onResume(context);
		analyticsProxy.onResume(context);
		pushProxy.onResume(context);
		// After the proxies resume, the data center singleton is resumed as well; onPause mirrors
		// this order.
		MEDataCenter.getInstance().onResume();
	}

	@Override
	public void onPause(final Activity context) {
		activityStub.onPause(context);
		analyticsProxy.onPause(context);
		pushProxy.onPause(context);
		// 停止切换界面更新报表数据
		MEDataCenter.getInstance().onPause();
	}

	@Override
	public void onRestart(final Activity context) {
		activityStub.onRestart(context);
	}

	public void onStart(final Activity context) {
		activityStub.onStart(context);
	}

	@Override
	public void onDestroy(final Activity context) {
		activityStub.onDestroy(context);
	}

	@Override
	public void applicationInit(final Activity context) {
		activityStub.applicationInit(context);
	}

	@Override
	public void applicationDestroy(final Activity context) {
		activityStub.applicationDestroy(context);
	}

	@Override
	public void onActivityResult(final Activity context, int requestCode,
			int resultCode, Intent data) {
		activityStub.onActivityResult(context, requestCode, resultCode, data);
	}

	@Override
	public void exit(final Activity activity, final MEExitCallback callback) {
		// Posted to the UI thread, so exit returns at once and the result reaches the caller only
		// through the callback the exiter receives.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				exiter.exit(activity, callback);
			}
		});
	}

	@Override
	public void login(final Activity context, final Bundle param) {
		Application app = context.getApplication();
		// A wrong Application subclass only produces a log line; the login below still goes ahead.
		if (!(app instanceof MEApplication)) {
			Log.e("MESDK", "Application is not subclass of "
					+ "XMApplication");
		}
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				userManager.login(context, param);
			}
		});
	}

	@Override
	public void logout(final Activity context, final Bundle param) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				userManager.logout(context, param);
			}
		});
	}

	/**
	 * Both arguments are ignored; the answer comes straight from the user manager.
	 */
	public boolean isSupportChangeAccount(Activity context, Bundle param) {
		return this.userManager.isSupportChangeAccount();
	}

	public void changeAccount(final Activity context, final Bundle param) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				userManager.changeAccount(context, param);
			}
		});
	}

	/**
	 * No state here changes; the server id, context and delegate go unchanged to the MECore
	 * singleton.
	 */
	public void initServer(Activity context, String serverId,
			MEDelegate.CommonResult delegate) {
		MECore.instance().initServer(context, serverId, delegate);
	}

	@Override
	public void setUserListener(final Activity context, MEUserListener listener) {
		// Unlike login and logout, the listener is registered on the calling thread, not posted to
		// the UI thread.
		this.userManager.setUserListener(context, listener);
	}

	@Override
	public void onNewIntent(Intent intent) {
		activityStub.onNewIntent(intent);
	}

	@Override
	public MEUser getUser() {
		return MEVar.meUser;
	}

	/**
	 * Each role setter writes directly into the shared MEVar.meUser and does not touch mRoleMap.
	 */
	@Override
	public void setUserRoleId(String roleId) {
		MEVar.meUser.setRoleGameUid(roleId);
	}

	@Override
	public void setUserRoleName(String roleName) {
		MEVar.meUser.setRoleGameName(roleName);
	}

	@Override
	public void setUserRoleLevel(String level) {
		MEVar.meUser.setRoleGameLevel(level);
	}

	/**
	 * Differs from payFixed in passing 1 rather than 0 as the seventh MEPayParam argument and 0
	 * rather than the price as the getOrder amount. itemPrice is wrapped in a BigDecimal for
	 * MEMoney.createFromRMBFen, and callBackInfo is used as both the param extra and the order
	 * extra.
	 */
	@Override
	public void payUnFixed(Context context, String itemName, String itemId,
			int itemPrice, int defaultCount, String callBackInfo,
			MEPayCallBack payCallBack) {
		final Context contextUse = context;
		final MEPayCallBack callBackUse = payCallBack;
		String callBackUrl = MEConfig.instance().getCallbackURL(MEVar.snsChannel);
		final MEPayParam param = new MEPayParam(MEMoney.createFromRMBFen(new BigDecimal(itemPrice)), callBackInfo, callBackUrl,
												itemId, itemName, defaultCount, 1, payCallBack);
		// Precondition check: on failure payCallBack is called directly on this thread with
		// -991018, without a spinner or order request, so it must be non-null here.
		if( MEUtils.isNullOrEmpty( this.uid ) || MEUtils.isNullOrEmpty( MEVar.serverId ) ){
			MEResult result = new MEResult(-991018,
										"\u6ca1\u6709\u914d\u7f6e\u7528\u6237ID\u6216\u670d\u52a1\u5668ID");
			payCallBack.onPay( result );
		}else{
			// The dialog is built on the given context, and the success path later casts that
			// context to Activity, so callers should pass an Activity.
			final ProgressDialog mSpinner = new ProgressDialog(context);
			mSpinner.setCanceledOnTouchOutside(false);
			mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mSpinner.setMessage("loading...");
			mSpinner.show();
			// Channel pay parameters are built by the charger from param before an order id
			// exists; the order id is added to param only in the callback.
			MECore.instance().getOrder(this.uid,
													  MEVar.snsChannel,
													  this.charger.getChannelPayParams(param),
													  itemId,
													  0,
													  callBackInfo,
													  MEVar.signKey,
													  new MEDelegate.CommonResult() {

						@Override
						public void onComplete(MEResult ret, Bundle info) {
							// Dismissing first closes the spinner on both success and failure.
							if (mSpinner != null && mSpinner.isShowing()) {
								mSpinner.dismiss();
							}

							// The order id is copied even on failure; channelRet replaces the
							// param's other info only when the response carries it.
							String orderId = info.getString("orderId");
							param.setOrderId(orderId);
							String otherInfo = info.getString("channelRet");
							if (otherInfo != null) {
								param.setOtherInfo(otherInfo);
							}

							// A failed result goes to the caller's callback; every other case,
							// including a failure with no callback, hands param to the charger on
							// the UI thread.
							if (!ret.isOK() && callBackUse != null) {
								callBackUse.onPay(ret);
							} else {
								((Activity) contextUse)
										.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												charger.payUnFixed(contextUse,
														param);
											}
										});
							}
						}
					});
		}
	}

	/**
	 * Same flow as payUnFixed, but amount is also sent to getOrder and payExt serves as both the
	 * param extra and the order extra.
	 */
	@Override
	public void payFixed(Context context, String itemName, String itemId,
			int amount, int count, String payExt, MEPayCallBack payCallBack) {
		final Context contextUse = context;
		final MEPayCallBack callBackUse = payCallBack;
		String callBackUrl = MEConfig.instance().getCallbackURL(MEVar.snsChannel);
		final MEPayParam param = new MEPayParam(MEMoney.createFromRMBFen(new BigDecimal(amount)), payExt, callBackUrl,
											  itemId, itemName, count, 0, payCallBack);
		if( MEUtils.isNullOrEmpty( this.uid ) || MEUtils.isNullOrEmpty( MEVar.serverId ) ){
			MEResult result = new MEResult(-991018,
										"\u6ca1\u6709\u914d\u7f6e\u7528\u6237ID\u6216\u670d\u52a1\u5668ID");
			payCallBack.onPay( result );
		}else{
			final ProgressDialog mSpinner = new ProgressDialog(context);
			mSpinner.setCanceledOnTouchOutside(false);
			mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mSpinner.setMessage("loading...");
			mSpinner.show();
			MECore.instance().getOrder(this.uid,
													  MEVar.snsChannel,
													  this.charger.getChannelPayParams(param),
													  itemId,
													  amount,
													  payExt,
													  MEVar.signKey,
													  new MEDelegate.CommonResult() {
						@Override
						public void onComplete(MEResult ret, Bundle info) {
							if (mSpinner != null && mSpinner.isShowing()) {
								mSpinner.dismiss();
							}
							String orderId = info.getString("orderId");
							param.setOrderId(orderId);
							String otherInfo = info.getString("channelRet");
							if (otherInfo != null) {
								param.setOtherInfo(otherInfo);
							}
							if (!ret.isOK() && callBackUse != null) {
								callBackUse.onPay(ret);
							} else {
								((Activity) contextUse)
										.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												charger.payFixed(contextUse,
														param);
											}
										});
							}
						}
					});
		}
	}

	@Override
	public boolean userCenter(final Activity context) {
		// Opening is posted to the UI thread, so the value returned below reports only whether the
		// manager has a user center, not whether it opened.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				userManager.userCenter(context);
			}
		});
		return this.userManager.isHasUserCenter();
	}

	public boolean isHasUserCenter() {
		return this.userManager.isHasUserCenter();
	}

	/**
	 * Builds the login JSON from the shared MEVar settings and device info. A JSONException stops
	 * the filling, and the fields added so far are still returned.
	 */
	public String getLoginSuccString(Bundle bundle) {
		JSONObject json = new JSONObject();

		try {
			String platform = MEVar.snsChannel.getName();
			String game = MEVar.productId;
			// zone 为空字符串
			String zone = "";

			json.put("platform", platform);
			json.put("game", game);
			json.put("zone", zone);
			JSONObject channelParam = new JSONObject();
			if (bundle != null) {
				// Each bundle value is put as Bundle.get returns it; a null bundle leaves
				// channelParam as an empty object.
				for (String key : bundle.keySet()) {
                    channelParam.put(key, bundle.get(key));
                }
			}
			// Stored as a string, not a nested object, so a reader must parse this field a second
			// time.
			json.put("channelParam", channelParam.toString());
			String time = MEUtils.timestamp();
			json.put("time", time);

			json.put("apiVersion", "1.0");
			json.put("adId", MEVar.advertiseId);
			json.put("ip", MEDevice.getIPAddress(true));
			json.put("deviceId", MEDevice.getOpenUDID(null));
			json.put("deviceType", "1");
			json.put("deviceModel", MEDevice.getDeviceModel());
			json.put("macAddress", MEDevice.getMACAddress(null));
			json.put("deviceId", MEDevice.getOpenUDID(null));
			json.put("osVersion", MEDevice.getDeviceVersion());
			json.put("sdkVersion", MEConst.SDK_VERSIOND);
			json.put("gameVersion", MEUtils.getGameVersion(null));
			json.put("bundleId", MEUtils.getGamePkgName());
			json.put("is_debug", MEVar.enableDebug?"1":"0");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public void submitExtendData(Activity activity,
								HashMap<String, String> roleInfo) {
		// Stored before the check, so passing null or an empty map still replaces the previous
		// role map.
		mRoleMap = roleInfo;

		// Missing keys give null values both in meUser and in the bundle; an empty or null map
		// changes nothing else and sends nothing.
		if (roleInfo != null && !roleInfo.isEmpty()) {
			MEVar.meUser.setRoleGameLevel(roleInfo.get("roleLevel"));
			MEVar.meUser.setRoleGameName(roleInfo.get("roleName"));
			MEVar.meUser.setRoleGameUid(roleInfo.get("roleId"));

			Bundle param = new Bundle();
			param.putString("roleId", roleInfo.get("roleId"));
			param.putString("roleName", roleInfo.get("roleName"));
			param.putString("roleLevel", roleInfo.get("roleLevel"));
			param.putString("zoneId", roleInfo.get("zoneId"));
			param.putString("zoneName", roleInfo.get("zoneName"));
			param.putString("isNewRole", roleInfo.get("isNewRole"));

			// The bundle also carries zone and new-role values that meUser does not keep.
			userManager.submitExtendData(activity, param);
		}
	}

	@Override
	public MEPushProxy getPushProxy() {
		return pushProxy;
	}

	@Override
	public MEAnalyticsProxy getAnalyticsProxy() {
		return analyticsProxy;
	}

}
