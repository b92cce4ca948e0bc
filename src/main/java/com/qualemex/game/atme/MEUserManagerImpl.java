/*
 * Handles account operations through a lazily created singleton that opens the main login activity
 * and reports back by callbacks. login stores a completion delegate and starts that activity. A
 * later call to userEntityUpdateDelegate fires that delegate with the shared last-result object,
 * and the delegate forwards it to the listener. logout clears the auto-login flag, logs out the
 * global user and notifies the listener.
 */
package com.qualemex.game.atme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.qualemex.game.MEResourceUtil;
import com.qualemex.game.MEResult;
import com.qualemex.game.MEUserListener;
import com.qualemex.game.MEUserManager;
import com.qualemex.game.MEVar;
import com.qualemex.sdk.utils.METoast;
import com.qualemex.sdk.utils.MEUtils;
import com.qualemex.sdk.view.login.MEMainActivity;

public class MEUserManagerImpl implements MEUserManager {
    private static MEUserManagerImpl uniqueInstance = null;

    private MEUserListener listener;
    /**
     * This field is static, so one result is shared by the whole class. The int setter changes
     * this object in place, while the MEResult setter swaps the reference. That difference matters
     * to anyone holding the old object.
     */
    private static MEResult accountLastErrorCodeMsg = new MEResult();
    private MEDelegate.CommonResult userEntityUpdateDelegate;

    /**
     * 获取单例，未初始化时创建。
     */
    public static MEUserManagerImpl instance() {
        if (uniqueInstance == null) {
            uniqueInstance = new MEUserManagerImpl();
        }
        return uniqueInstance;
    }
    
    public void setAccountLastErrorCodeMsg(int code){
        accountLastErrorCodeMsg.setCodeMsg(code);
    }
    
    public void setAccountLastErrorCodeMsg(MEResult msg){
        accountLastErrorCodeMsg = msg;
    }
    
    public MEResult getAccountLastErrorCodeMsg(){
        return accountLastErrorCodeMsg;
    }

    @Override
    public void login(Activity activity, Bundle param) {
        directLogin(activity, new MEDelegate.CommonResult() {
            @Override
            public void onComplete(MEResult res, Bundle args) {
                if (listener != null) {
                    listener.onLogin(res);
                }
            }
        });
    }
    
    private void goToMainPage(Context context){
        Intent intent = new Intent(context, MEMainActivity.class);
        context.startActivity(intent);
    }
    
    public void directLogin(Context cxt, MEDelegate.CommonResult _delegate){
        // Only one pending delegate is kept. A second login before completion overwrites the
        // first, and the first is then never called.
        userEntityUpdateDelegate = _delegate;
        goToMainPage(cxt);
    }
    
    public void userEntityUpdateDelegate(){
        // Does nothing if no login has stored a delegate. The delegate is kept after firing, so a
        // repeated call fires it again.
        if(userEntityUpdateDelegate != null){
            MEUtils.logd("userEntityUpdateDelegate", "userEntityUpdateDelegate called");
            userEntityUpdateDelegate.onComplete(accountLastErrorCodeMsg);
        }
    }

    @Override
    public void logout(Activity activity, Bundle param) {
        // Writes false under the key is_auto_login in a preferences file of the same name. commit
        // runs synchronously, before the user object is logged out.
        SharedPreferences prefs = activity.getSharedPreferences("is_auto_login", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("is_auto_login", false);
        edit.commit();
        MEVar.meUser.logout();
        listener.onLogout(MEResult.succ);
    }

    @Override
    public void submitExtendData(Activity activity, Bundle param) {
    }

    @Override
    public void setUserListener(Activity activity, MEUserListener listener) {
        this.listener = listener;
    }

    @Override
    public void userCenter(Activity activity) {
        // The null check comes first, so isValid is never called on a missing user. In either case
        // the localized not-logged-in tip is shown instead of the activity.
        if (MEVar.meUser == null || MEVar.meUser.isValid() == false) {
            METoast.showMessage(activity, activity.getString(MEResourceUtil.getString(activity, "me_login_unlogin_tip")));
        } else {
            Intent intent = new Intent(activity, MEMainActivity.class);
            intent.putExtra("is_go_to_user_center", true);
            activity.startActivity(intent);
        }
    }

    @Override
    public boolean isHasUserCenter() {
        return true;
    }

    @Override
    public void changeAccount(Activity activity, Bundle param) {
    }

    @Override
    public boolean isSupportChangeAccount() {
        return false;
    }

}
