/*
 * Hosts the login and account screens in one container view and switches among them by fragment
 * replacement, keeping its own list of shown fragments instead of the platform back stack.
 * onCreate picks the first screen from an intent flag, the stored users and an auto-login
 * preference. The goTo methods either push a screen onto the list or, for root screens, clear it
 * first, and onBackPressed walks the list backwards. Public fields carry values from one screen to
 * the next, and updateUser saves the current user's credentials in the local account database.
 */
package com.qualemex.sdk.view.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.qualemex.game.MEResourceUtil;
import com.qualemex.game.MEResult;
import com.qualemex.game.MEUser;
import com.qualemex.game.MEVar;
import com.qualemex.game.atme.MECore;
import com.qualemex.game.atme.MEUserManagerImpl;
import com.qualemex.sdk.storage.MEDBHelper;
import com.qualemex.sdk.storage.MEDBManagerAccount;
import com.qualemex.sdk.utils.MEUtils;
import com.qualemex.sdk.view.MEBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MEMainActivity extends MEBaseActivity {
    /**
     * Screens in display order, with the last one shown. onBackPressed reads the last entry, so
     * the list must hold at least one whenever back is pressed. Account login, welcome and user
     * center reset it to a single entry, and every other goTo method appends.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
    private View mMainView;
    /**
     * Values for the next screen, set just before it is created. Its fragment is built without
     * arguments, so these public fields carry the values. mLastAccount and mLastPwd come from the
     * two-argument goToAccountLoginFragment.
     */
    public String mLastAccount;
    public String mLastPwd;
    /**
     * Written by both goToInputPwdFragment and goToGuestPwdFragment, so the later call wins.
     */
    public String mLastVerPhone;
    public String mLastVerCode;
    public MEWelcomeFragment.GOTO_GAME_TYPE mType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(MEResourceUtil.getLayout(this, "me_activity_main_layout"));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Container that changeBG recolors; it must be found before any goTo method runs, since
        // each one calls changeBG.
        mMainView = findViewById(MEResourceUtil.getId(this, "me_main_view"));

        // A stored user counts if either the last account user or the last user of any kind
        // reports couldLogin. Both are fetched even when the intent goes straight to the user
        // center.
        MEUser activeUserEntity = MECore.instance().getLastAccountUserEntity(this);
        MEUser noPassUserEntity = MECore.instance().getLastAnyUserEntity(this);
        boolean needGotoCenter = getIntent().getBooleanExtra("is_go_to_user_center", false);
        if(needGotoCenter){
            goToUserCenterFragment();
        }
        else{
            // A missing preference defaults to true, so a usable stored user with no saved choice
            // starts auto-login; updateUser writes true after each update.
            SharedPreferences prefs = getSharedPreferences("is_auto_login", Activity.MODE_PRIVATE);
            if((activeUserEntity != null && activeUserEntity.couldLogin())
                    || (noPassUserEntity != null && noPassUserEntity.couldLogin())){

                if(prefs.getBoolean("is_auto_login", true))
                    // 自动登录
                    goToLoginingFragment();
                else
                    // 手动登录
                    goToAccountLoginFragment();
            }
            else{
                // With no usable stored user, manual login is the first and only screen.
                goToAccountLoginFragment();
            }
        }

        MobclickAgent.onEvent(this, "enter_atme_sdk");
    }

    @Override
    public void finish() {
        super.finish();
        mFragmentList.clear();
        overridePendingTransition(-1, -1);
    }

    // 登陆界面
    public void goToSignInFragment() {
        changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));

        // Pushed on top of the current screen, so back returns to the previous one; the other
        // non-root goTo methods work the same way.
        Fragment targetFragment = new MESignInFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(MEResourceUtil.getId(this, "me_main_view"), targetFragment).commitAllowingStateLoss();

        mFragmentList.add(targetFragment);
    }

    // 输入账号密码登录
    public void goToAccountLoginFragment() {
        changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));

        Fragment targetFragment = new MEAccountLoginFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(MEResourceUtil.getId(this, "me_main_view"), targetFragment).commitAllowingStateLoss();

        // Clearing makes account login the root, so back from here leaves the activity instead of
        // returning to earlier screens.
        mFragmentList.clear();
        mFragmentList.add(targetFragment);
    }

    // 输入账号密码登录
    public void goToAccountLoginFragment(String account, String pwd) {
        // Stored before the switch so they are already set when the new account login fragment is
        // created.
        mLastAccount = account;
        mLastPwd = pwd;
        goToAccountLoginFragment();
    }

    // 用户协议
    public void goToAgreementFragment() {
        changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));

        Fragment targetFragment = new MEAgreementFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(MEResourceUtil.getId(this, "me_main_view"), targetFragment).commitAllowingStateLoss();

        mFragmentList.add(targetFragment);
    }

    public void goToWelcomeFragment(MEWelcomeFragment.GOTO_GAME_TYPE type) {
        // Transparent background, unlike most screens, which use me_color_cc000000.
        changeBG(MEResourceUtil.getColor(this, "me_color_transparent"));
        mType = type;

        Fragment targetFragment = new MEWelcomeFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(MEResourceUtil.getId(this, "me_main_view"), targetFragment).commitAllowingStateLoss();

        // Root screen; onBackPressed ignores back while it is on top.
        mFragmentList.clear();
        mFragmentList.add(targetFragment);
    }

    public void goToLoginingFragment() {
        changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));

        Fragment targetFragment = new MELoginingFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(MEResourceUtil.getId(this, "me_main_view"), targetFragment).commitAllowingStateLoss();

        // Pushed, not reset; at onCreate the list is empty, so this becomes the only entry, and
        // back is ignored while it is shown.
        mFragmentList.add(targetFragment);
    }

    // 用户中心
    public void goToUserCenterFragment() {
        changeBG(MEResourceUtil.getColor(this, "me_color_transparent"));

        Fragment targetFragment = new MEUserCenterFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(MEResourceUtil.getId(this, "me_main_view"), targetFragment).commitAllowingStateLoss();

        mFragmentList.clear();
        mFragmentList.add(targetFragment);
    }

    // 忘记密码
    public void goToForGetPwdFragment() {
        changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));

        Fragment targetFragment = new MEForgetPwdFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(MEResourceUtil.getId(this, "me_main_view"), targetFragment).commitAllowingStateLoss();

        mFragmentList.add(targetFragment);
    }

    // 输入新密码
    public void goToInputPwdFragment(String phone, String verCode) {
        mLastVerPhone = phone;
        mLastVerCode = verCode;

        changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));

        Fragment targetFragment = new MEInputPwdFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(MEResourceUtil.getId(this, "me_main_view"), targetFragment).commitAllowingStateLoss();

        mFragmentList.add(targetFragment);
    }

    // 输入手机号绑定
    public void goToBindFragment() {
        changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));

        Fragment targetFragment = new MEBindFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(MEResourceUtil.getId(this, "me_main_view"), targetFragment).commitAllowingStateLoss();

        mFragmentList.add(targetFragment);
    }

    // 重置密码
    public void goToResetPwdFragment() {
        changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));

        Fragment targetFragment = new MEResetPwdFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(MEResourceUtil.getId(this, "me_main_view"), targetFragment).commitAllowingStateLoss();

        mFragmentList.add(targetFragment);
    }

    // 引导账号绑定
    public void goToGuideBindFragment() {
        changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));

        Fragment targetFragment =new MEGuidebindFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(MEResourceUtil.getId(this, "me_main_view"), targetFragment).commitAllowingStateLoss();

        mFragmentList.add(targetFragment);
    }

    // 游客绑定
    public void goToGuestBindFragment() {
        changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));

        Fragment targetFragment =new MEGuestBindFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(MEResourceUtil.getId(this, "me_main_view"), targetFragment).commitAllowingStateLoss();

        mFragmentList.add(targetFragment);
    }

    // 输入新密码
    public void goToGuestPwdFragment(String phone, String verCode) {
        mLastVerPhone = phone;
        mLastVerCode = verCode;

        changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));

        Fragment targetFragment = new MEGuestPwdFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(MEResourceUtil.getId(this, "me_main_view"), targetFragment).commitAllowingStateLoss();

        mFragmentList.add(targetFragment);
    }

    // 快速登录注册
    public void goToFastSignPwdFragment() {
        changeBG(MEResourceUtil.getColor(this, "me_color_cc000000"));

        Fragment targetFragment = new MEFastSignPwdFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(MEResourceUtil.getId(this, "me_main_view"), targetFragment).commitAllowingStateLoss();

        mFragmentList.add(targetFragment);
    }

    /**
     * Posts the change to the UI thread so goTo methods can be called from callbacks on other
     * threads. id is a color resource id, resolved here, not a color value.
     */
    private void changeBG(final int id){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMainView.setBackgroundColor(getResources().getColor(id));
            }
        });
    }

    @Override
    public void onBackPressed(){
        // 如果是过渡界面或欢迎界面，不允许回退
        Fragment targetF = mFragmentList.get(mFragmentList.size() - 1);
        // Transitional and welcome screens swallow back entirely: the keyboard stays and nothing
        // is popped.
        if(targetF instanceof MELoginingFragment || targetF instanceof MEWelcomeFragment){

        }
        else{
            if(getCurrentFocus() != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // With one screen left, back goes to the default activity handling, because none of
            // the replacements here were added to the fragment back stack.
            if(1 == mFragmentList.size()) {
                super.onBackPressed();
            }
            else{
                // Example: [account login, forget password, input password] shows the same
                // forget-password instance again and shrinks to two entries.
                Fragment pFragment = mFragmentList.get(mFragmentList.size() - 2);
                // 为用户中心加上透明色
                if(pFragment instanceof MEUserCenterFragment){
                    // Only the user center gets its transparent background restored; going back to
                    // any other screen keeps the current background.
                    changeBG(MEResourceUtil.getColor(this, "me_color_transparent"));
                }

                getSupportFragmentManager().beginTransaction().replace(MEResourceUtil.getId(this, "me_main_view"),
                        pFragment).commitAllowingStateLoss();

                mFragmentList.remove(mFragmentList.size() - 1);
            }
        }
    }

    // 更新用户信息并保存到本地数据库
    public void updateUser(MEResult result, Bundle bundle, String pwd, String thirdId){
        // 最近一次为自动登录
        SharedPreferences preferences = getSharedPreferences("is_auto_login", Activity.MODE_PRIVATE);
        // commit writes synchronously, so the flag is stored before the user update continues.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_auto_login", true);
        editor.commit();

        if(null != result) {
            // Runs only with a result: it records the result's error code and message and notifies
            // update listeners. Reset-password passes null and skips this.
            MEUserManagerImpl.instance().setAccountLastErrorCodeMsg(result);
            MEUserManagerImpl.instance().userEntityUpdateDelegate();
        }

        // Changes the shared current user in place; it must not be null here.
        MEUser entity = MEVar.meUser;

        // 更新
        MEDBHelper helper = new MEDBHelper(this);
        entity.setThirdPartyName(thirdId);
        // Each later step overrides the earlier: empty, then MD5 of pwd, then the bundle's
        // password for a trial user, then MD5 of thirdId for a third-party user. Example: a reset
        // for a non-trial, non-third-party user stores MD5 of the new password.
        entity.setPass("");
        if(null != pwd) entity.setPass(MEUtils.md5(pwd));
        if(bundle != null && entity.getIsTrial()) {
            entity.setPass(bundle.getString("password"));
        }
        if(entity.isThirdParty()) {
            entity.setPass(MEUtils.md5(thirdId));
        }
        // Only a non-empty password is saved, so a call with no pwd, no trial bundle and no third
        // party stores nothing.
        if(!MEUtils.isNullOrEmpty(entity.getPass())) {
            MEDBManagerAccount dbManager = new MEDBManagerAccount(helper);
            dbManager.add(helper, MEVar.productId, entity);
            helper.close();
        }
    }
}
