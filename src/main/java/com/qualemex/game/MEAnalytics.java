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
	 * @param paramString
	 */
	void LogD(String paramString);
	
	/**
	 * Log an Error  
	 * @param curId - event name to log
	 * @param curMsg - other value if needed
	 */
	void logError(String curId,String curMsg);
	/**
	 * Set account when user logged in
	 * @param obje
	 */
	void setAccount(JSONObject obje);
	/**
	 * call onResume on some analysis channel when activity resumes
	 * @param paramContext
	 */
	void onResume(Context paramContext);
	/**
	 * call onPause on some analysis channel when activity paused
	 * @param paramContext
	 */
	void onPause(Context paramContext);
	/**
	 * call onCreate on some analysis channel when activity onCreate
	 * @param paramContext
	 */
	void onCreate(Context paramContext);
	/**
	 * log game's own payment
	 * @param obje
	 */
	void onPay(JSONObject obje);
	/**
	 * log game's using of some product
	 * @param obje
	 */
	void onUse(JSONObject obje);
	/**
	 * log game's reward from other some product
	 * @param obje
	 */
	void onReward(JSONObject obje);
	
	/**
	 * Tasks are identified only by the string passed, so start, finish and fail calls for one task
	 * must use the same name.
	 */
	void startTask(String paramString);
	
	void finishTask(String paramString);
	
	/**
	 * The second argument is extra detail about the failure.
	 */
	void failTask(String paramString1, String paramString2);
	
	/**
	 * A list of APIs to track game events like Tab, Page, Function, etc.
	 */
	
	/**
	 * log an event with something
	 * @param paramContext the context from the calling activity
	 * @param paramString the Id of the event
	 */
	void logEvent(Context paramContext, String paramString);
	/**
	 * log an event with some value
	 * @param paramContext the context from the calling activity
	 * @param paramString1 the Id of the event
	 * @param paramString2 other value if needed
	 */
	void logEvent(Context paramContext, String paramString1,
			String paramString2);
	/**
	 * log an event with other some value in a map
	 * @param paramContext
	 * @param paramString
	 * @param paramHashMap
	 */
	void logEvent(Context paramContext, String paramString,
			HashMap<String, String> paramHashMap);
	
	/**
	 * Full form of logEvent. In MEAnalyticsDebug the shorter overloads delegate here with null for
	 * the missing value or map, so implementations must accept a null paramString2 and a null
	 * paramHashMap.
	 */
	void logEvent(Context paramContext, String paramString1,
			String paramString2, HashMap<String, String> paramHashMap);
	/**
	 * Request to charge something 
	 * @param obj 
	 */
	public void onChargeRequest(JSONObject obj);
	/**
	 * call back when charge is successful
	 * @param obj
	 */
	public void onChargeSuccess(JSONObject obj);
	/**
	 * call back when fail to charge something
	 * @param obj
	 */
	public void onChargeFail(JSONObject obj);
	/**
	 * Track user enter the game
	 * @param paramContext
	 * @param obj
	 */
	public void enterGame(Context paramContext, Bundle obj);
	/**
	 * Tracker user create a game character
	 * @param paramContext
	 * @param obj
	 */
	public void createRole(Context paramContext, Bundle obj);
    
    
}
