package com.qualemex.game;

import android.app.Activity;
import android.os.Bundle;

/**
 * A channel's account handling: login and logout, user center and role data.
 */
public interface MEUserManager {
	public void login(Activity activity, Bundle param);

	public void logout(Activity activity, Bundle param);

	public void submitExtendData(Activity activity, Bundle param);

	public void setUserListener(Activity activity, MEUserListener listener);

	public void userCenter(Activity activity);

	public boolean isHasUserCenter();

	public void changeAccount(Activity activity, Bundle param);

	public boolean isSupportChangeAccount();
}
