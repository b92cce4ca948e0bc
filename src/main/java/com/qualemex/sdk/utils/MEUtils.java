/*
 * Static helpers shared across the SDK: logging gated by a flag, MD5 and Base64 string encoding,
 * bitmap conversions, building "javascript:" call strings, reading app, device and manifest data
 * into Bundles, one shared progress spinner, and view layout helpers. Static state ties several
 * methods together: the log flag read by logd, the spinner and its context, and the game name,
 * version and package name that initStaticInfo stores and the getters return. Manifest lookups
 * throw IllegalStateException instead of returning an empty value.
 */
package com.qualemex.sdk.utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.TouchDelegate;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.qualemex.game.MEConst;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

@SuppressLint({ "DefaultLocale", "NewApi" })
public class MEUtils {

	private static String TAG = "QWUtils";

	protected static boolean ENABLE_LOG = false;// 开启后，此SDK的log均会输出



	// Prints only while ENABLE_LOG is set, and drops null or empty messages even then.
	public static void logd(String tag, String msg) {

		if (!ENABLE_LOG) {

			return;

		}

		if (msg != null && !msg.equals("")) {

			Log.d(tag, msg);

		}

	}



	// Prints whether or not ENABLE_LOG is set.
	public static void log(String tag, String msg) {

		Log.d(tag, msg);

	}



	public static void enableDebug(boolean enable) {

		ENABLE_LOG = enable;

	}



	public static boolean isEnableDebug() {

		return ENABLE_LOG;

	}



	/**
	 * MD5加密, 输出小写十六进制字符串
	 */

	public static String md5(String source, boolean upperCase) {

		StringBuffer sb = new StringBuffer(32);



		String s = null;



		try {

			MessageDigest md = MessageDigest.getInstance("MD5");



			byte[] array = md.digest(source.getBytes("utf-8"));



			for (int i = 0; i < array.length; i++) {

				if (upperCase) {

					// OR-ing with 0x100 forces three hex digits so substring(1, 3) keeps a leading
					// zero: byte 0x0A becomes 0x10A, "10a", then "0a".
					sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).toUpperCase().substring(1, 3));

				}

				else {

					sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).toLowerCase().substring(1, 3));

				}

			}



		}

		catch (Exception e) {

			// Returns null when the digest or encoding fails; a null source also lands here,
			// through the NullPointerException from getBytes.
			return s;

		}



		// The result is lowercased here, so it is lowercase for either value of upperCase.
		s = sb.toString().toLowerCase();



		return s;

	}



	/**
	 * MD5加密, 输出小写十六进制字符串
	 */

	public static String md5(String source) {

		// Gives 32 hex characters, for example "d41d8cd98f00b204e9800998ecf8427e"-style output of
		// 16 digest bytes.
		return md5(source, true);

	}



	// bytes 转 bitmap

	public static Bitmap Bytes2Bimap(byte[] b) {

		// Returns null for an empty array; decodeByteArray also returns null for bytes that are
		// not a decodable image.
		if (b.length != 0) {

			return BitmapFactory.decodeByteArray(b, 0, b.length);

		}

		else {

			return null;

		}

	}



	// Drawable to Bitmap

	public static Bitmap drawableToBitmap(Drawable drawable) {

		// Drawables without an intrinsic size report -1 here, and createBitmap rejects sizes that
		// are not positive.
		int w = drawable.getIntrinsicWidth();

		int h = drawable.getIntrinsicHeight();

		// Picks RGB_565 only for fully opaque drawables; any transparency needs the alpha channel
		// of ARGB_8888.
		Bitmap.Config config = (drawable.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;



		Bitmap bitmap = Bitmap.createBitmap(w, h, config);



		Canvas canvas = new Canvas(bitmap);



		drawable.setBounds(0, 0, w, h);



		drawable.draw(canvas);



		return bitmap;

	}



	// bitmap 转 bytes

	public static byte[] Bitmap2Bytes(Bitmap bm) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// PNG is lossless, so the quality value 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);

		return baos.toByteArray();

	}



	/**
	 * 适用于base64的自定义库编码
	 */

	public static String base64Encode(String str) {

		String ret = "";



		try {

			// Returns "" if UTF-8 encoding fails.
			ret = MEBase64.encodeBytes(str.getBytes("UTF-8"));

		}

		catch (UnsupportedEncodingException e) {



			e.printStackTrace();



			logd(TAG, "base64 encode error!");



		}



		return ret;

	}



	/**
	 * 适用于base64的自定义库解码
	 */

	public static String base64Decode(String str) {

		String ret = "";



		try {

			// Returns "" when decoding throws.
			ret = new String(MEBase64.decode(str), "UTF-8");

		}

		catch (IOException e) {



			e.printStackTrace();



			logd(TAG, "base64 decode error!");



		}



		return ret;

	}



	// 判定是否为空



	public static boolean isNullOrEmpty(String s) {

		// A string of only spaces counts as not empty.
		if (s == null || s.equalsIgnoreCase("")) {

			return true;

		}



		return false;

	}



	// 判定两个float数值是否相等



	public static boolean floatEqual(float f1, float f2, double prec) {

		// The difference must be strictly below prec: 0.1f and 0.1000005f differ by about 5e-7 and
		// count as equal under the default 1e-6.
		return Math.abs(f1 - f2) < prec;

	}



	public static boolean floatEqual(float f1, float f2) {

		return floatEqual(f1, f2, 0.000001);

	}



	public static boolean isZero(float f) {

		return floatEqual(f, 0);

	}



	// 生成时间戳



	public static String timestamp() {

		// Seconds since the epoch, not milliseconds.
		return String.valueOf(System.currentTimeMillis() / 1000);

	}



	// JS方法构造器



	public static String jsFunc(String funcName) {

		// Each shorter overload pads with nulls, and nulls are dropped later, so jsFunc("f", null,
		// 2) produces "javascript:f(2)".
		return jsFunc(funcName, null, null);

	}



	public static String jsFunc(String funcName, Object p1) {

		return jsFunc(funcName, p1, null);

	}



	public static String jsFunc(String funcName, Object p1, Object p2) {

		return jsFunc(funcName, p1, p2, null);

	}



	public static String jsFunc(String funcName, Object p1, Object p2, Object p3) {

		return jsFunc(funcName, p1, p2, p3, null);

	}



	public static String jsFunc(String funcName, Object p1, Object p2, Object p3, Object p4) {

		return jsFunc(funcName, p1, p2, p3, p4, null);

	}



	public static String jsFunc(String funcName, Object p1, Object p2, Object p3, Object p4, Object p5) {

		return jsFunc(funcName, p1, p2, p3, p4, p5, null);

	}



	public static String jsFunc(String funcName, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6) {

		return jsFunc(funcName, p1, p2, p3, p4, p5, p6, null);

	}



	public static String jsFunc(String funcName, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7) {

		return jsFunc(funcName, p1, p2, p3, p4, p5, p6, p7, null);

	}



	public static String jsFunc(String funcName, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7, Object p8) {

		// Skipping nulls shifts later arguments left rather than leaving a gap.
		List<Object> parameters = new ArrayList<Object>();



		if (p1 != null) {

			parameters.add(p1);

		}



		if (p2 != null) {

			parameters.add(p2);

		}



		if (p3 != null) {

			parameters.add(p3);

		}



		if (p4 != null) {

			parameters.add(p4);

		}



		if (p5 != null) {

			parameters.add(p5);

		}



		if (p6 != null) {

			parameters.add(p6);

		}



		if (p7 != null) {

			parameters.add(p7);

		}



		if (p8 != null) {

			parameters.add(p8);

		}



		return jsFunc(funcName, parameters);

	}



	// Strings are quoted and escaped, other values use toString: ("cb", ["it's", 3]) gives
	// "javascript:cb('it\'s',3)". An empty name gives "", and a null element in a list passed
	// directly throws NullPointerException.
	public static String jsFunc(String funcName, List<Object> parameters) {

		if (isNullOrEmpty(funcName)) {

			return "";

		}



		String ret = "javascript:";



		ret += funcName;

		ret += "(";



		if (parameters != null) {

			for (int i = 0; i < parameters.size(); ++i) {

				Object ob = parameters.get(i);



				if (ob instanceof String) {

					ret += "'";

					// Backslashes are doubled before quotes are escaped, so the backslashes added
					// for quotes are not doubled again.
					ret += ob.toString().replace("\\", "\\\\").replace("'", "\\'");

					ret += "'";

				}

				else {

					ret += ob.toString();

				}



				if (i < parameters.size() - 1) {

					ret += ",";

				}

			}

		}



		ret += ")";



		return ret;

	}



	public static String getUUID() {

		String s = UUID.randomUUID().toString();



		// Drops the four hyphens of the 8-4-4-4-12 form, leaving 32 hex characters.
		return s.substring(0, 8) + s.substring(9, 13) + s.substring(14, 18) + s.substring(19, 23) + s.substring(24);

	}



	private static boolean isJSInterfaceBroken = false;



	public static boolean isJSInterfaceBroken() {

		return isJSInterfaceBroken;

	}



	// add base version info



	public static void addVerisonInfo(Bundle bundle) {

		bundle.putString("sdkVersion", MEConst.SDK_VERSIOND);

		bundle.putString("sdkPlatform", "Android");

	}



	// 获取hashkey



	public static void printHashKey(Context cxt) {

		String packageName = cxt.getPackageName();

		try {

			PackageInfo info = cxt.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);



			// Logs a Base64 SHA-1 digest of each signing certificate, ignoring ENABLE_LOG.
			for (Signature signature : info.signatures) {

				MessageDigest md = MessageDigest.getInstance("SHA");

				md.update(signature.toByteArray());

				Log.d("HashKey-" + packageName + ":", Base64.encodeToString(md.digest(), Base64.DEFAULT));

			}



		}

		catch (PackageManager.NameNotFoundException e) {

			Log.d("HashKey-" + packageName + ":", e.getLocalizedMessage());

		}

		catch (NoSuchAlgorithmException e) {

			Log.d("HashKey-" + packageName + ":", e.getLocalizedMessage());

		}

	}



	private static ProgressDialog mSpinner = null;



	// Replaces any spinner already shown; a null context leaves the current spinner in place.
	public static void showSpinner(Context cxt) {

		if (cxt != null) {

			hideSpinner();



			lastCxt = cxt;



			mSpinner = new ProgressDialog(cxt);

			mSpinner.setCanceledOnTouchOutside(false);

			// The window feature has to be requested before show(), which sets the dialog's
			// content.
			mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);



			mSpinner.show();

		}

	}



	// Set by showSpinner and cleared by hideSpinner.
	static Context lastCxt = null;



	// When no spinner is shown, only lastCxt is cleared.
	public static void hideSpinner() {

		if (mSpinner != null) {

			mSpinner.dismiss();

			mSpinner = null;

		}

		lastCxt = null;

	}



	// 收集设备与应用信息



	public static void getProductInfo(Context cxt, Bundle parameters) {

		parameters.putString("deviceId", MEDevice.getOpenUDID(cxt));

		parameters.putString("bundleId", cxt.getPackageName());



		try {

			String pkName = cxt.getPackageName();



			parameters.putString("versionName", cxt.getPackageManager().getPackageInfo(pkName, 0).versionName);

			// Any failure sets both fields to "0", overwriting a versionName that was already
			// stored.
			parameters.putString("versionCode", cxt.getPackageManager().getPackageInfo(pkName, 0).versionCode + "");

		}

		catch (Exception e) {

			parameters.putString("versionName", "0");

			parameters.putString("versionCode", "0");

		}



		parameters.putString("osVersion", System.getProperty("os.version") + "(" + android.os.Build.VERSION.INCREMENTAL + ")");

		// The API level as a string, for example "19".
		parameters.putString("apiLevel", android.os.Build.VERSION.SDK);

		parameters.putString("device", Build.DEVICE);

		parameters.putString("product", Build.PRODUCT);

		parameters.putString("model", Build.MODEL);



	}



	public static int dip2px(Context context, float dpValue) {

		final float scale = context.getResources().getDisplayMetrics().density;

		// Adding 0.5 rounds to the nearest pixel for positive values: 3 dp at density 1.5 gives
		// 4.5 + 0.5, so 5.
		return (int) (dpValue * scale + 0.5f);

	}



	public static String getChannel(Context context) {
		return getManifestMeta(context, "ME_GAME_CHANNEL_CODE");
	}


	public static String getProductCode(Context context) {

		return getManifestMeta(context, "ME_GAME_PRODUCT_CODE");

	}



	// Numeric meta-data values are turned into strings by concatenation, so 1001 gives "1001"; a
	// failed package lookup, a missing key or an empty value each throw IllegalStateException.
	public static String getManifestMeta(Context context, String key) {

		String result;

		try {

			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			Object value = appInfo.metaData == null ? null : appInfo.metaData.get(key);
			result = value == null ? null : value + "";

		}

		catch (PackageManager.NameNotFoundException e) {

			throw new IllegalStateException("read meta " + key + " error", e);

		}

		if (result == null||result.length()==0) {

			throw new IllegalStateException("no meta " + key + " found");

		}

		return result;

	}



	/**
	 * 获取当前的OS版本
	 */

	public static String getOSVersion() {

		return System.getProperty("os.version");

	}

	private static String s_gameVersion = "";

	private static String s_gameName = "";

	private static String s_osVersion = "";

	private static String s_packageName = "";

	public static String getGamePkgName() {

		return s_packageName;

	}



	/**
	 * 获取游戏版本号
	 */

	public static String getGameVersion(Context cxt) {

		String s = "";



		// Returns the cached value only after initStaticInfo stored a non-empty one; otherwise it
		// queries the package manager each call and returns "" on failure.
		if (!isNullOrEmpty(s_gameVersion)) {

			return s_gameVersion;

		}



		try {

			String pkName = cxt.getPackageName();



			s = cxt.getPackageManager().getPackageInfo(pkName, 0).versionName;

		}

		catch (Exception e) {



		}



		return s;

	}



	/**
	 * 获取游戏名
	 */

	public static String getGameName(Context cxt) {

		String s = "";

		if (!isNullOrEmpty(s_gameName)) {

			return s_gameName;

		}



		try {

			PackageManager packageManager = cxt.getPackageManager();



			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(cxt.getPackageName(), 0);



			// A label that is not a plain String fails this cast and falls through to the empty
			// result.
			s = (String) packageManager.getApplicationLabel(applicationInfo);

		}

		catch (Exception e) {



		}



		return s;

	}



	// Must run before the no-argument getGameName and getGamePkgName return anything but "". Once
	// the values are cached, a second call keeps the first version and name, because the getters
	// return the cache.
	public static void initStaticInfo(Context context) {

		s_gameVersion = getGameVersion(context);

		s_gameName = getGameName(context);

		s_packageName = context.getPackageName();



		MEDevice.getOpenUDID(context);

	}



	public static String getDeviceModel() {

		return Build.MODEL;

	}



	public static String getGameName() {

		return s_gameName;

	}



	// Returns null, after printing the stack trace, when the class is not found.
	public static Class<?> classFrom(String className) {

		Class<?> clz = null;



		try {

			clz = Class.forName(className);

		}

		catch (ClassNotFoundException e) {

			e.printStackTrace();

		}



		return clz;

	}



	public static int getRealTextViewHeight(TextView textView) {

		// getLayout returns null before the view is laid out, so this needs a view that has
		// already been measured.
		int textHeight = textView.getLayout().getLineTop(textView.getLineCount());

		int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();

		return textHeight + padding;

	}



	// Posting to the parent delays the hit-rect read until after layout; each side grows by its
	// pixel amount, so a 100x100 rect with 20 on every side becomes 140x140. The parent keeps one
	// delegate, so a later call for a sibling replaces this one.
	public static void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left, final int right) {

		((View) view.getParent()).post(new Runnable() {

			@Override
			public void run() {

				Rect bounds = new Rect();

				view.setEnabled(true);

				view.getHitRect(bounds);



				bounds.top -= top;

				bounds.bottom += bottom;

				bounds.left -= left;

				bounds.right += right;



				TouchDelegate touchDelegate = new TouchDelegate(bounds, view);



				if (View.class.isInstance(view.getParent())) {

					((View) view.getParent()).setTouchDelegate(touchDelegate);

				}

			}

		});

	}





	public static Comparator<String> ALPHABETICAL_ORDER = new Comparator<String>() {
		
		@Override
		public int compare(String str1, String str2) {
			// Orders case-insensitively first, then breaks ties case-sensitively, so "Apple" sorts
			// before "apple", and both before "banana".
			int res = String.CASE_INSENSITIVE_ORDER.compare(str1, str2);
			
			if (res == 0) {
				res = str1.compareTo(str2);
			}
			
			return res;
		}
	};



}
