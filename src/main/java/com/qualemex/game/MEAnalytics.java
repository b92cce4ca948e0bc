package com.qualemex.game;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Analytics hooks the game calls. MEAnalyticsDebug implements every method by writing a debug log
 * line, and prints nothing unless MEVar.enableDebug is true.
 */
public interface MEAnalytics {
	/**
	 * Log debug
	 * @param msg
	 */
	void LogD(String msg);
	
	/**
	 * Log an Error  
	 * @param errorId - event name to log
	 * @param errorMsg - other value if needed
	 */
	void logError(String errorId,String errorMsg);
	/**
	 * Set account when user logged in
	 * @param param
	 */
	void setAccount(JSONObject param);
	/**
	 * call onResume on some analysis channel when activity resumes
	 * @param context
	 */
	void onResume(Context context);
	/**
	 * call onPause on some analysis channel when activity paused
	 * @param context
	 */
	void onPause(Context context);
	/**
	 * call onCreate on some analysis channel when activity onCreate
	 * @param context
	 */
	void onCreate(Context context);
	/**
	 * log game's own payment
	 * @param param
	 */
	void onPay(JSONObject param);
	/**
	 * log game's using of some product
	 * @param param
	 */
	void onUse(JSONObject param);
	/**
	 * log game's reward from other some product
	 * @param param
	 */
	void onReward(JSONObject param);
	
	/**
	 * Tasks are identified only by the string passed, so start, finish and fail calls for one task
	 * must use the same name.
	 */
	void startTask(String taskId);
	
	void finishTask(String taskId);
	
	/**
	 * The second argument is extra detail about the failure.
	 */
	void failTask(String taskId, String infos);
	
	/**
	 * A list of APIs to track game events like Tab, Page, Function, etc.
	 */
	
	/**
	 * log an event with something
	 * @param context the context from the calling activity
	 * @param eventId the Id of the event
	 */
	void logEvent(Context context, String eventId);
	/**
	 * log an event with some value
	 * @param context the context from the calling activity
	 * @param eventId the Id of the event
	 * @param label other value if needed
	 */
	void logEvent(Context context, String eventId,
			String label);
	/**
	 * log an event with other some value in a map
	 * @param context
	 * @param eventId
	 * @param attributes
	 */
	void logEvent(Context context, String eventId,
			HashMap<String, String> attributes);
	
	/**
	 * Full form of logEvent. In MEAnalyticsDebug the shorter overloads delegate here with null for
	 * the missing value or map, so implementations must accept a null label and a null
	 * attributes map.
	 */
	void logEvent(Context context, String eventId,
			String label, HashMap<String, String> attributes);
	/**
	 * Request to charge something 
	 * @param param 
	 */
	public void onChargeRequest(JSONObject param);
	/**
	 * call back when charge is successful
	 * @param param
	 */
	public void onChargeSuccess(JSONObject param);
	/**
	 * call back when fail to charge something
	 * @param param
	 */
	public void onChargeFail(JSONObject param);
	/**
	 * Track user enter the game
	 * @param context
	 * @param bundle
	 */
	public void enterGame(Context context, Bundle bundle);
	/**
	 * Tracker user create a game character
	 * @param context
	 * @param bundle
	 */
	public void createRole(Context context, Bundle bundle);
    
    
}
