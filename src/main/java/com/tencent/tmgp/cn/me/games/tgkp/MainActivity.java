/*
 * Unity-hosted activity that bridges the game scripts to a game SDK proxy for login, server
 * selection, carrier SMS billing, social sharing, analytics and device queries, and reports
 * results back to Unity scene objects through UnitySendMessage. onCreate builds the SDK config,
 * initializes the proxy and the SMS and share helpers, and registers userListener before
 * forwarding the create event; resume and pause are forwarded too. An SDK login ends in
 * userListener.onLogin, which stores the user in the proxy and calls LoginFin; fastlogin skips the
 * SDK and sends the device id instead. A charge goes through MESMSProxy on the UI thread, and on
 * success it notifies Unity via chargeCallback and then reports analytics.
 */
package com.tencent.tmgp.cn.me.games.tgkp;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.qualemex.game.MEGameConfig;
import com.qualemex.game.MEGameProxy;
import com.qualemex.game.MEResult;
import com.qualemex.game.MEUserListener;
import com.qualemex.game.MEVar;
import com.qualemex.game.atme.MEAnalyticsChannel;
import com.qualemex.game.atme.MEChannel;
import com.qualemex.game.atme.MEDelegate;
import com.qualemex.game.atme.MEPushChannel;
import com.qualemex.game.market.sms.MECMCCProxy;
import com.qualemex.game.market.sms.MECTCCProxy;
import com.qualemex.game.market.sms.MESMSPayCallback;
import com.qualemex.game.market.sms.MESMSProxy;
import com.qualemex.game.share.MEShareProxy;
import com.qualemex.sdk.model.DJChannels;
import com.qualemex.sdk.utils.MEDevice;
import com.qualemex.sdk.utils.METoast;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

	/**
	 * Log tag shared by every debug line of this activity.
	 */
	private static final String TAG = "unity-android";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The Unity base must run first, since Android requires super.onCreate before the activity
		// does any other work.
		super.onCreate(savedInstanceState);

		Log.e(TAG, "==========onCreate============");

		// Static channel value, set before any proxy call below.
		MEVar.djChannel = DJChannels.TENGXUN;

		MEGameConfig config = new MEGameConfig();
		config.setChannel(MEChannel.ATME);
		config.setPush(MEPushChannel.JPUSH);
		config.setAnalytics(MEAnalyticsChannel.UMENG);
		config.setDebugState(true);
		config.setorientation(1);
		config.setLocation("cn");
		config.setProductId("tgkp");
		config.setSignKey("YOUR_SIGN_KEY");
		Bundle parameter = new Bundle();
		// The channel parameter Bundle is passed empty.
		config.setChannelParameter(parameter);
		
		// Initialization reports its result asynchronously, and that result is ignored; the steps
		// below do not wait for it.
		MEGameProxy.instance().initWithConfig(MainActivity.this, config, new MEDelegate.CommonResult(){
			@Override
			public void onComplete(MEResult result, Bundle bundle) { 
				// 初始化结果会在该回调中返回
			}
		});

		//初始化中国移动短信计费平台
		MECMCCProxy.getInstance().init(MainActivity.this, "YOUR_CMCC_APP_ID", "YOUR_CMCC_APP_KEY");
		//初始化电信短信计费平台
		MECTCCProxy.getInstance().init(MainActivity.this);
		//初始化分享
		MEShareProxy.getInstance().init(MainActivity.this);
		// 设置用户监听
		MEGameProxy.instance().setUserListener(MainActivity.this,userListener);
		
		// The user listener is registered before these calls, so login results from here on reach
		// userListener.
		MEGameProxy.instance().applicationInit(MainActivity.this);

		MEGameProxy.instance().onCreate(MainActivity.this);
	}
		
	/**
	 * Uses the fixed server id "s1" and ignores the result; called from enterGame and from the
	 * init-server button.
	 */
	public void initServer() {
		Log.e(TAG, "==========initServer in============");
		MEGameProxy.instance().initServer(this, "s1", new MEDelegate.CommonResult() {
			@Override
			public void onComplete(MEResult result, Bundle bundle) {

			}
		});
	}
	
	public void enterGame(String uid) {
		Log.e(TAG, "==========enterGame in============");
		Log.e(TAG, "==========uid ============" + uid);
		// A null or empty uid leaves the proxy's current uid in place, and server init still runs.
		if (uid != null && uid.length() > 0) {
			MEGameProxy.instance().setUid(uid);
		}
		this.initServer();
	}

	public void exitGame() {
		
		Log.e(TAG, "==========exitGame in============");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public void moreGame() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * Returns its argument unchanged; the login outcome arrives later through
	 * userListener.onLogin, not through this return value.
	 */
	public int login(int i){
		MEGameProxy.instance().login(MainActivity.this, null);
		return i;
	}

	/**
	 * Skips the SDK entirely: the device OpenUDID is sent to Unity as the uid right away.
	 */
	public int fastlogin(int i) {
		this.LoginFin(this.getDeviceId_2());
		return i;
	}

	public void LoginFin(String uid) {
		// Both SDK login and fastlogin end here, sending the uid to the "UI Root" object's
		// LoginFin method.
		UnityPlayer.UnitySendMessage("UI Root", "LoginFin", uid);
	}

	public void cancelExit() {
		// Exit-confirmation replies go to OutGameManager with an empty payload.
		UnityPlayer.UnitySendMessage("OutGameManager", "cancelExit", "");

	}

	public void sureExit() {
		UnityPlayer.UnitySendMessage("OutGameManager", "sureExit", "");
	}

	public void logout(){
		// The outcome is delivered to userListener.onLogout, which only shows a toast.
		MEGameProxy.instance().logout(MainActivity.this, null);
	}

	/**
	 * Unity充值接口
	 * @param price 单价
	 * @param ydCode 中国移动代码
	 * @param ltCode 联通代码
	 * @param dxCode 电信代码
	 * @param orderId 游戏订单号
	 * @param count 数量
	 * @param desc 计费点描述
	 */
	public void charge(final String price,final String ydCode,
						final String ltCode,final String dxCode,
						final String orderId,final int count, 
						final String desc) {

		Log.e(TAG, "==========charge in============");
		Log.e(TAG, "==========param price:" + price + "========\n");
		Log.e(TAG, "==========param ydCode:" + ydCode + "========\n");
		Log.e(TAG, "==========param ltCode:" + ltCode + "========\n");
		Log.e(TAG, "==========param dxCode:" + dxCode + "========\n");
		Log.e(TAG, "==========param orderId:" + orderId + "========\n");
		Log.e(TAG, "==========param count:" + count + "========\n");
		Log.e(TAG, "==========param desc:" + desc + "========\n");
		
		// The order is posted to the UI thread; the parameters are final so that the Runnable and
		// the pay callback can capture them.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MESMSProxy.getInstance().order(MainActivity.this, price, ydCode, ltCode, dxCode, orderId, count, desc, new MESMSPayCallback(){
					@Override
					public void onPay(MEResult result, Bundle extraInfo) {

						Log.e(TAG,"retcode:"+ result.getCode());

						// Code 0 is success; extraInfo must then carry sms_type as an integer
						// string, plus product_id.
						if (result.getCode() == 0) {// 成功
							METoast.showMessage(MainActivity.this, "充值成功");
							int payType = Integer.valueOf(extraInfo.getString("sms_type"));
							String smsId = extraInfo.getString("product_id");							
							//回调通知Unity项目
							MainActivity.this.chargeCallback(smsId, orderId);												

							// Total = unit price × count, e.g. price "100" with count 1 gives
							// 100.0; price must parse as a decimal.
							double money = Double.valueOf(price)*count;
							MainActivity.this.sendChargeAnalytics(money, payType, Double.valueOf(price), count, smsId);
						} else {
							// 失败
							METoast.showMessage(MainActivity.this, "充值失败:"+ result.getMsg());
						}
					}
				});
			};
		});
	}
	/**
	* 充值成功回调
	* @param smsId
	* @param orderId
	*/
	private void chargeCallback(String smsId,String orderId){

		// With airplane mode on or no SIM, Unity is not told of the payment, although the caller
		// still shows the toast and sends analytics.
		if (MainActivity.this.getAirplaneMode() == 1 || MainActivity.this.getSim() == 0) {
			return;
		}
		
		Log.e(TAG, "==========chargeCallback in============");
		// Payload is "smsId|orderId", e.g. "P1|111".
		UnityPlayer.UnitySendMessage("GameManager", "PayCallBack", smsId+ "|"+ orderId);
	}

	public int getAirplaneMode() {
		// Booleans are returned as 1/0 so that Unity callers get an int.
		return 	MEDevice.getAirplaneMode(this) ? 1 : 0;
	}

	public int getSim() {
		return  MEDevice.isSimAvailable(this) ? 1 : 0;
	}

	public int getNetState() {
		int nType = MEDevice.getConnectType(this);
		int result = 0;
		// Connect type 1 maps to 2, 0 maps to 1, and any other value maps to 0.
		if (nType == 1) {
			result = 2;
		} else if (nType == 0) {
			result = 1;
		} else {
			result = 0;
		}
		return result;
	}

	public void onEvent(String event) {
		UMGameAgent.onEvent(this, event);
	}

	public String getDeviceId_2() {
		// Also used as the uid by fastlogin.
		return MEDevice.getOpenUDID(this);
	}

	public void shareSns(String content, int shareKey, String imagePath) {

		Log.e(TAG, "==========shareSns in============");
		Log.e(TAG, "==========param content:" + content + "========\n");
		Log.e(TAG, "==========param type:" + shareKey + "========\n");
		Log.e(TAG, "==========param filePath:" + imagePath + "========\n");

		// Only shareKey 2 selects SHARE_TO_SINA; every other value, including 1, keeps
		// SHARE_TO_WX_CIRCLE.
		MEShareProxy.SHARE_TYPE st = MEShareProxy.SHARE_TYPE.SHARE_TO_WX_CIRCLE;// 1
		if (shareKey == 2) {// 分享新浪微博
			st = MEShareProxy.SHARE_TYPE.SHARE_TO_SINA;
		}

		// Results are shown only as toasts; nothing is sent back to Unity.
		MEShareProxy.getInstance().share(this, st, content, imagePath, 
				new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				METoast.showMessage(MainActivity.this, "分享失败");				
			}
			
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
				METoast.showMessage(MainActivity.this, "分享成功");
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				METoast.showMessage(MainActivity.this, "取消分享");
			}
		});
	}
	
	/**
	 * Writes coin as ten times money, e.g. money 5.0 gives coin 50.0; type is fixed at 2.
	 */
	private void sendChargeAnalytics(double money, int payType, double coin){
			
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("money", money);
			jsonObject.put("type", 2);
			jsonObject.put("coin", 10.0 * money);
			MEGameProxy.instance().getAnalyticsProxy().onChargeSuccess(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The charge-success record used after SMS payment: total money, item id, unit price and
	 * amount, with type fixed at 2. JSONObject.put throws for a NaN or infinite double, and then
	 * the report is skipped and only a stack trace is printed.
	 */
	private void sendChargeAnalytics(double money, int payType, double price, int amount, String itemId){
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("money", money);
			jsonObject.put("type", 2);
			jsonObject.put("itemId", itemId);
			jsonObject.put("price", price);
			jsonObject.put("amount", amount);
			MEGameProxy.instance().getAnalyticsProxy().onChargeSuccess(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//点击事件
	public void click(View v){

		// Test buttons map view ids to actions with fixed sample arguments; unknown ids do
		// nothing.
		int id = v.getId();
		switch (id) {
		case R.id.btn_init_server:
			initServer();
			break;
		case R.id.btn_share:
			//分享
			shareSns("cont", 1, "/storage/emulated/0/Android/data/com.tencent.tmgp.cn.me.games.tgkp/files/SRShareImage.png");
			break;
		case R.id.btn_pay_fixed:
			//充值
 			this.charge(
					"100", "YOUR_CMCC_PAYCODE",
					"lt", "dx",
					"111", 1, "desc");
			break;
		case R.id.btn_login:
			this.login(1);
			break;
		default:
			break;
		}
	}

	/**
	 * 用户成功与回调结果
	 */
	private MEUserListener userListener = new MEUserListener(){
		// On success, copies the user id and name from MEVar.meUser into the proxy, then tells
		// Unity; on failure, shows the SDK message and Unity is not told.
		@Override
		public void onLogin(MEResult result) {
			
			if (result.isOK()) {
				String uid = MEVar.meUser.getId();
				Log.e(TAG, "==========uid=" + uid);
				
				MEGameProxy.instance().setUid(uid);
				MEGameProxy.instance().setUName(MEVar.meUser.getName());
				MainActivity.this.LoginFin(uid);
			} else {
				METoast.showMessage(MainActivity.this, result.getMsg());
			}
		}

		@Override
		public void onLogout(MEResult ret) {
			METoast.showMessage(MainActivity.this, "退出登录");
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "==========onResume============");
		// The SDK is forwarded each lifecycle step after the Unity base has handled it.
		MEGameProxy.instance().onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e(TAG, "==========onPause============");
		MEGameProxy.instance().onPause(this);
	}

	public void showToast(String text)
    {
        // Lets Unity scripts show a toast through the SDK helper.
        METoast.showMessage(this, text);
    }

}
