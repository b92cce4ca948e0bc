/*
 * Records analytics events as rows in a local database and uploads them in batches to
 * MEConfig.collectorURL on a timer. The event methods build a DCBean and add it through
 * MEDBDataCenter. log gives the bean JSON info; onResume, onPause, logActive and initServer give
 * it a URL-encoded query string made from common device and user fields. init(context, count,
 * duration) must run before posting; it starts a Timer that calls postData at once and then every
 * mDuration ms. postData sends up to mMaxCountOnce stored rows as a JSON array and deletes them on
 * an OK reply, while two volatile flags keep one upload in flight and make a failed batch be
 * resent unchanged.
 */
package com.qualemex.sdk.debug;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.qualemex.game.MEConst;
import com.qualemex.game.MEUser;
import com.qualemex.game.MEVar;
import com.qualemex.game.atme.MEConfig;
import com.qualemex.game.atme.MECore;
import com.qualemex.game.atme.MEDelegate;
import com.qualemex.sdk.model.DCBean;
import com.qualemex.sdk.net.MEDataJson;
import com.qualemex.sdk.net.MEHttpClient;
import com.qualemex.sdk.net.MEResponseJson;
import com.qualemex.sdk.storage.MEDBDataCenter;
import com.qualemex.sdk.storage.MEDBHelper;
import com.qualemex.sdk.utils.MEDevice;
import com.qualemex.sdk.utils.MEUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class MEDataCenter {
	/**
	 * Batch size, 10 by default; kept when init is given a non-positive count.
	 */
	private int mMaxCountOnce = 10;
	/**
	 * Timer period in ms (30 000); kept when init is given less than 1000.
	 */
	private int mDuration = 30 * 1000;

	private Context mContext;
	/**
	 * Batch being uploaded; after a failure it is kept across ticks so the same rows are resent,
	 * and the answer callback deletes exactly these rows.
	 */
	private DCBean[] mBeanList;
	private Timer mTimer;

	// set by the timer's thread and by the upload's answer thread
	private volatile boolean mIsUploading = false;
	/**
	 * Starts true so the first tick reads rows from the database.
	 */
	private volatile boolean mIsLastSuccess = true;

	private static MEDataCenter instance;

	private MEDataCenter() {

	}

	/**
	 * Creates the single instance lazily on first call.
	 */
	public static MEDataCenter getInstance() {
		if (null == instance) {
			instance = new MEDataCenter();
		}
		return instance;
	}

	public void init(Context context) {
		// The context is stored before the null check, so a null replaces any earlier context
		// before the exception is thrown.
		mContext = context;
		if (null == mContext) {
			throw new NullPointerException("Context can not be null");
		}
	}

	/**
	 * Initializes and starts posting data periodically.
	 * 
	 * @param maxCountOnce
	 *            The maximum count once to post
	 * @param duration
	 *            The duration to post data
	 */
	public void init(Context context, int maxCountOnce, int duration) {
		// E.g. (0, 500) keeps 10 and 30 000, while (5, 5000) sets 5 and 5000.
		mMaxCountOnce = maxCountOnce <= 0 ? mMaxCountOnce : maxCountOnce;
		mDuration = duration < 1000 ? mDuration : duration;
		// The context must be set before startPost, because the first tick runs with zero delay.
		init(context);
		startPost();
	}

	/**
	 * Starts posting immediately and repeats every duration
	 */
	public void startPost() {
		// Cancels any earlier timer, so calling this again does not leave two schedules running.
		stopPost();
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				postData();
			}
		}, 0, mDuration);
	}

	/**
	 * Stop posting data
	 */
	public void stopPost() {
		if (null != mTimer) {
			// mTimer is not cleared, and startPost replaces it with a new Timer.
			mTimer.cancel();
		}
	}

	private void postData() {
		checkHasInited();
		// Skips this tick while the previous post still awaits its answer.
		if (mIsUploading) {
			return;
		}

		// after a failed upload the same batch is retried
		if (mIsLastSuccess) {
			mBeanList = MEDBDataCenter.queryRecent(new MEDBHelper(mContext), mMaxCountOnce);
		}
		// With nothing stored, no request is made and mIsUploading stays false.
		if (null == mBeanList || 0 == mBeanList.length) {
			return;
		}

		// Set before sending, so ticks that arrive during the request return early.
		mIsUploading = true;
		JSONArray jsonArray = new JSONArray();
		for (DCBean item : mBeanList) {
			// Each info string is added as a string element, so JSON info from log() is sent as an
			// escaped string, not as a nested object.
			jsonArray.put(item.getInfo());
		}

		Bundle params = new Bundle();
		params.putString("data", jsonArray.toString());
		new MEHttpClient().postAsync(MEConfig.collectorURL, params, new MEDelegate.HttpRequestDelegate() {
			@Override
			public void onComplete(MEResponseJson json) {
				try {
					MEDataJson dataJson = new MEDataJson().init(json.bodyString(), false);
					if (dataJson.isOK()) {
						mIsLastSuccess = true;
						// Deletes the rows that were just sent, so the next tick queries fresh
						// rows.
						MEDBDataCenter.delete(new MEDBHelper(mContext), mBeanList);
					} else {
						// mBeanList is left as it is, so the next tick resends the same batch.
						mIsLastSuccess = false;
					}
				} finally {
					// cleared once the sent rows are gone, so a tick cannot query them again,
					// and also when the delete fails, so uploading goes on
					mIsUploading = false;
				}
			}
		});

	}

	private void checkHasInited() {
		if (null == mContext) {
			throw new RuntimeException("MEDBDataCenter has not been inited,Context is null");
		}
	}

	public void log(String operation) {
		// Stores a JSON row built by DCBean(String), unlike the event methods below, which store
		// query strings.
		MEDBDataCenter.add(new MEDBHelper(mContext), new DCBean(operation));
	}

	public void onResume() {
		Bundle params = new Bundle();
		params.putString("func", "onResume");
		addCommonInfo(params);

		String timestamp = MEUtils.timestamp();
		DCBean item = new DCBean(timestamp, getBundleString(params));
		MEDBDataCenter.add(new MEDBHelper(mContext), item);
	}

	public void onPause() {
		Bundle params = new Bundle();
		params.putString("func", "onPause");
		addCommonInfo(params);

		String timestamp = MEUtils.timestamp();
		DCBean item = new DCBean(timestamp, getBundleString(params));
		MEDBDataCenter.add(new MEDBHelper(mContext), item);
	}

	public void logActive() {
		Bundle params = new Bundle();
		params.putString("func", "logActive");
		addCommonInfo(params);

		String timestamp = MEUtils.timestamp();
		DCBean item = new DCBean(timestamp, getBundleString(params));
		MEDBDataCenter.add(new MEDBHelper(mContext), item);
	}

	public void initServer() {
		Bundle params = new Bundle();
		params.putString("func", "initServer");
		params.putString("serverId", MEVar.serverId);
		addCommonInfo(params);

		String timestamp = MEUtils.timestamp();
		DCBean item = new DCBean(timestamp, getBundleString(params));
		MEDBDataCenter.add(new MEDBHelper(mContext), item);
	}

	/**
	 * E.g. func=onPause, game=g gives "func=onPause&game=g", with the other keys in keySet order.
	 * The caller's bundle loses its func key.
	 */
	private static String getBundleString(Bundle bundle) {
		if (null == bundle || bundle.isEmpty() || 0 == bundle.size()) {
			return "";
		}

		// "func" always comes first in the query string
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("func").append("=").append(URLEncoder.encode((String) bundle.get("func"), "UTF-8")).append("&");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Removed so the loop below does not write func a second time.
		bundle.remove("func");

		for (String key : bundle.keySet()) {
			try {
				String value = (String) bundle.get(key);
				sb.append(key).append("=").append(URLEncoder.encode(null == value ? "" : value, "UTF-8")).append("&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Drops the trailing '&'.
		String result = sb.substring(0, sb.length() - 1);
		Log.e("getBundleString", result);
		return result;
	}

	private static void addCommonInfo(Bundle bundle) {
		if (null == bundle) {
			return;
		}

		MEUser meUser = MEVar.meUser;
		String timestamp = MEUtils.timestamp();
		bundle.putString("game", MEVar.productId);
		// This overwrites the serverId that initServer puts, with the same MEVar.serverId value.
		bundle.putString("serverId", MEVar.serverId);
		bundle.putString("timestamp", timestamp);
		bundle.putString("uid", meUser.getOpenId());
		bundle.putString("uname", meUser.getThirdPartyUserName());
		bundle.putString("sdkPlatform", "Android");
		bundle.putString("adChannelId", MEVar.advertiseId);
		bundle.putString("platform", MEVar.djChannel.getName());
		bundle.putString("ip", MEDevice.getIPAddress(true));
		bundle.putString("deviceId", MEDevice.getOpenUDID(null));
		bundle.putString("deviceType", "1");
		bundle.putString("deviceModel", MEDevice.getDeviceModel());
		bundle.putString("macAddress", MEDevice.getMACAddress(null));
		bundle.putString("osVersion", MEDevice.getDeviceVersion());
		bundle.putString("sdkVersion", MEConst.SDK_VERSIOND);
		bundle.putString("gameVersion", MEUtils.getGameVersion(null));
		// Uses MECore's context rather than mContext.
		bundle.putString("wifiSsid", MEDevice.getWifiSSID(MECore.instance().mContext));
		bundle.putString("bundleId", MEUtils.getGamePkgName());
	}

}
