/*
 * Implements MEAnalytics by writing one debug log line for each call instead of reporting
 * anywhere. Every method goes through LogD, which prints under TAG only while MEVar.enableDebug is
 * true. The three shorter logEvent overloads fill the missing label or attributes with null and
 * pass everything to the four-argument form.
 */
package com.qualemex.game;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

public class MEAnalyticsDebug implements MEAnalytics {
	/**
	 * TAG is static and not final, so a subclass or other code in the package can change the tag
	 * used by every instance.
	 */
	protected  static String TAG= "MEAnalyticsDebug";
	@Override
	public void onCreate(Context context) {
		LogD("onCreate called!");
	}
	
	@Override
	public void LogD(String msg) {
		// The flag is read on every call, so logging follows the value MEGameProxy.initWithConfig
		// copies in from the config, whenever that happens.
		if(MEVar.enableDebug){
			Log.d(TAG, msg);
		}
	}

	@Override
	public void logError(String errorId, String errorMsg) {
		LogD("logError with id:"+ errorId+" and msg:"+ errorMsg+" called!");
	}

	@Override
	public void setAccount(JSONObject param) {
		// param must not be null, because toString() is called on it directly. The same holds for
		// every JSONObject parameter below.
		LogD("setAccount with:"+ param.toString()+" called!");
	}

	@Override
	public void onResume(Context context) {
		LogD("onResume called!");
		
	}

	@Override
	public void onPause(Context context) {
		LogD("onPause called!");
		
	}

	@Override
	public void onPay(JSONObject param) {
		LogD("onPay with:"+ param.toString()+" called!");
	}

	@Override
	public void onUse(JSONObject param) {
		LogD("onUse with:"+ param.toString()+" called!");
	}

	@Override
	public void onReward(JSONObject param) {
		LogD("onReward with:"+ param.toString()+" called!");
	}

	@Override
	public void startTask(String taskId) {
		LogD("startTask with:"+ taskId+" called!");
	}

	@Override
	public void finishTask(String taskId) {
		LogD("finishTask with:"+ taskId+" called!");
	}

	@Override
	public void failTask(String taskId, String infos) {
		// Only taskId is written to the log; the infos text does not appear in the message.
		LogD("failTask with:"+ taskId+" called!");
	}

	@Override
	public void logEvent(Context context, String eventId) {
		this.logEvent(context, eventId,null,null);
		
	}

	@Override
	public void logEvent(Context context, String eventId, String label) {
		this.logEvent(context, eventId,label,null);
		
	}

	@Override
	public void logEvent(Context context, String eventId,
			HashMap<String, String> attributes) {
		this.logEvent(context, eventId,null,attributes);
	}

	@Override
	public void logEvent(Context context, String eventId, String label,
			HashMap<String, String> attributes) {
		// The map wins over the label: logEvent(cxt, "lvl", "5", {a=1}) logs "logEvent with:lvl
		// and {a=1} called!" and drops "5", while the two-argument overload logs "and null".
		if(attributes!=null){
			LogD("logEvent with:"+ eventId +" and "+ attributes.toString()+" called!");
		} else {
			LogD("logEvent with:"+ eventId +" and "+ label+" called!");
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
