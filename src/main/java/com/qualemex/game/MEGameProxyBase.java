/*
 * Declares the contract for the game-facing proxy. It covers activity lifecycle callbacks that
 * take the current Activity, login, logout and role details for the user, fixed and unfixed
 * payments, access to the push and analytics proxies, and an exit that some channels redefine.
 */
package com.qualemex.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualemex.game.analytics.MEAnalyticsProxy;
import com.qualemex.game.push.MEPushProxy;

public interface MEGameProxyBase {  
	  
    public void onCreate(Activity act) ;             
    
    public void onResume(Activity act) ;  
    
    /**
     * Unlike the other lifecycle methods, this one gets only the new Intent and no Activity.
     */
    public void onNewIntent(Intent intent) ;
    
    public void onRestart(Activity act) ;
    
    /**
     * The arguments after the Activity follow the order of Activity.onActivityResult: request
     * code, result code, then the data Intent.
     */
    public void onActivityResult(Activity act,int requestCode,int resultCode,Intent data);
    
    public void onPause(Activity act) ;
    
    public void onDestroy(Activity act) ;
    
    public void onStop(Activity act) ;
	
    public boolean userCenter(Activity act);
    
    public MEUser getUser();
    
    public MEAnalyticsProxy getAnalyticsProxy();
    
    public MEPushProxy getPushProxy();
    
    public void logout(Activity act,Bundle extraParams);
    
	public void login(Activity act,Bundle extraParams);
	
	public void setUserListener(Activity act,MEUserListener userListener);
	
	public void setUserRoleId(String roleId);
	
	public void setUserRoleName(String roleName);
	
	public void setUserRoleLevel(String roleLevel);
	
	public void applicationInit(Activity act);
	
	public void applicationDestroy(Activity act);
	
	/**
	 * payFixed takes an amount and a count, while payUnFixed takes an item price and a default
	 * count. Both take an MEPayCallBack as their last argument.
	 */
	public void payFixed(Context cxt, String itemName, String itemId,
			int amount, int count, String payExt,
			MEPayCallBack callBack);
	
	public void payUnFixed(Context cxt, String itemName, String itemId,
			int itemPrice, int defaultCount, String callBackInfo,
			MEPayCallBack callBack);
    /**
     * Re-define exit functionality for some channels
     * @param act
     * @param callBack
     */
    public void exit(Activity act, MEExitCallback callBack);

}
