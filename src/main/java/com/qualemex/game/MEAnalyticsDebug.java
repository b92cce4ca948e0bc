package com.qualemex.game;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Logging-only implementation. Every method goes through LogD, so output depends on
 * MEVar.enableDebug, which MEGameProxy.initWithConfig copies from the game config.
 */
public class MEAnalyticsDebug implements MEAnalytics {
	/**
	 * Static and not final, so reassigning it changes the tag for every instance and subclass.
	 */
	protected  static String TAG= "MEAnalyticsDebug";
	@Override
	public void onCreate(Context paramContext) {
		LogD("onCreate called!");
	}
	
	@Override
	public void LogD(String paramString) {
		// Until initWithConfig has run, this flag holds whatever MEVar starts it with.
		if(MEVar.enableDebug){
			Log.d(TAG, paramString);
		}
	}

	@Override
	public void logError(String curId, String curMsg) {
		LogD("logError with id:"+ curId+" and msg:"+ curMsg+" called!");
	}

	@Override
	public void setAccount(JSONObject obje) {
		// obje must not be null, because toString() is called on it directly. The same holds for
		// every JSONObject parameter below.
		LogD("setAccount with:"+ obje.toString()+" called!");
	}

	@Override
	public void onResume(Context paramContext) {
		LogD("onResume called!");
		
	}

	@Override
	public void onPause(Context paramContext) {
		LogD("onPause called!");
		
	}

	@Override
	public void onPay(JSONObject obje) {
		LogD("onPay with:"+ obje.toString()+" called!");
	}

	@Override
	public void onUse(JSONObject obje) {
		LogD("onUse with:"+ obje.toString()+" called!");
	}

	@Override
	public void onReward(JSONObject obje) {
		LogD("onReward with:"+ obje.toString()+" called!");
	}

	@Override
	public void startTask(String paramString) {
		LogD("startTask with:"+ paramString+" called!");
	}

	@Override
	public void finishTask(String paramString) {
		LogD("finishTask with:"+ paramString+" called!");
	}

	@Override
	public void failTask(String paramString1, String paramString2) {
		LogD("failTask with:"+ paramString1+" called!");
	}

	@Override
	public void logEvent(Context paramContext, String curId) {
		// The one- to three-argument overloads pass null for what they lack, so all output comes
		// from the four-argument form.
		this.logEvent(paramContext, curId,(String) null,(HashMap<String, String>) null);
		
	}

	@Override
	public void logEvent(Context paramContext, String curId, String paramString2) {
		this.logEvent(paramContext, curId,paramString2,(HashMap<String, String>) null);
		
	}

	@Override
	public void logEvent(Context paramContext, String curId,
			HashMap<String, String> paramHashMap) {
		this.logEvent(paramContext, curId,(String) null,paramHashMap);
	}

	@Override
	public void logEvent(Context paramContext, String curId, String paramString2,
			HashMap<String, String> paramHashMap) {
		// When both a value and a map are given, only the map is logged.
		if(paramHashMap!=null){
			LogD("logEvent with:"+ curId +" and "+ paramHashMap.toString()+" called!");
		} else {
			LogD("logEvent with:"+ curId +" and "+ paramString2+" called!");
		}
		
	}

	@Override
	public void onChargeRequest(JSONObject obj) {
		LogD("onChargeRequest with:"+ obj.toString()+" called!");
		
	}

	@Override
	public void onChargeSuccess(JSONObject obj) {
		LogD("onChargeSuccess with:"+ obj.toString()+" called!");
	}

	@Override
	public void onChargeFail(JSONObject obj) {
		LogD("onChargeFail with:"+ obj.toString()+" called!");
		
	}

	@Override
	public void enterGame(Context cxt, Bundle bundle) {
		LogD("enterGame called!");
		
	}

	@Override
	public void createRole(Context cxt, Bundle bundle) {
		LogD("createRole called!");
	}

}
