/*
 * Gathers device and network facts from Android services: airplane mode, SIM state and carrier,
 * connection type, IP and MAC addresses, model, OS version, Wi-Fi name and a persistent device id.
 * Only getOpenUDID keeps state, caching its id in a static field and in shared preferences. Most
 * lookups return a neutral value such as "", -1 or NONE instead of throwing when a service or
 * interface is missing.
 */
package com.qualemex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.qualemex.game.MEConst;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts sent with every platform request.
 */
public class MEDevice {

	private static final String PREFS_NAME = "me_device";
	private static final String KEY_OPEN_UDID = "open_udid";

	/**
	 * Caches the device id. getOpenUDID fills it once per process and guards it with its lock.
	 */
	private static String sOpenUDID = null;

	public static boolean getAirplaneMode(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	public static boolean isSimAvailable(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only a SIM in the READY state counts; an absent, locked or unknown SIM gives false.
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * @return ConnectivityManager.TYPE_WIFI (1), TYPE_MOBILE (0), or -1 without a connection
	 */
	public static int getConnectType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType();
	}

	/**
	 * The carrier of the SIM, from its MCC+MNC operator code.
	 */
	public static MEConst.SIM_TYPE getSimType(Context context) {
		if (!isSimAvailable(context)) {
			return MEConst.SIM_TYPE.NONE;
		}
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm.getSimOperator();
		// Operator codes are compared exactly; any code not listed, including an empty one, falls
		// through to UNKNOWN.
		if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator)
				|| "46007".equals(operator) || "46008".equals(operator)) {
			return MEConst.SIM_TYPE.CMCC;
		} else if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
			return MEConst.SIM_TYPE.CUCC;
		} else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
			return MEConst.SIM_TYPE.CTCC;
		}
		return MEConst.SIM_TYPE.UNKNOWN;
	}

	/**
	 * A device id that stays the same across calls and starts: made once (the Android id, or a
	 * random one) and kept in the app's preferences. Without a context the id made so far is
	 * returned.
	 */
	public static synchronized String getOpenUDID(Context context) {
		// With a context, the lookup order is the static cache, then the stored preference, then a
		// new id. A null context only returns what the cache holds.
		if (sOpenUDID == null && context != null) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			sOpenUDID = prefs.getString(KEY_OPEN_UDID, null);
			if (sOpenUDID == null) {
				String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				// A missing or empty Android id falls back to a random UUID.
				sOpenUDID = MEUtils.isNullOrEmpty(androidId) ? MEUtils.getUUID() : androidId;
				// commit writes synchronously, so the id is stored before it is returned and a
				// later start reads the same one.
				prefs.edit().putString(KEY_OPEN_UDID, sOpenUDID).commit();
			}
		}
		return sOpenUDID == null ? "" : sOpenUDID;
	}

	/**
	 * The first address of a network interface that is not the loopback one.
	 */
	public static String getIPAddress(boolean useIPv4) {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
					// useIPv4 false selects any non-IPv4 address, that is IPv6; the first match
					// across all interfaces wins.
					if (!addr.isLoopbackAddress() && (addr instanceof Inet4Address) == useIPv4) {
						String text = addr.getHostAddress();
						int zone = text.indexOf('%');
						// Strips the zone suffix after '%' that IPv6 link-local addresses carry.
						return zone < 0 ? text : text.substring(0, zone);
					}
				}
			}
		} catch (Exception e) {
			MEUtils.logd("MEDevice", "no ip address: " + e);
		}
		return "";
	}

	/**
	 * The hardware address of the named interface, or of the first one that has one when
	 * interfaceName is null.
	 */
	public static String getMACAddress(String interfaceName) {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				// Interface names match ignoring case. Interfaces without a hardware address are
				// skipped, so a named interface that lacks one gives "".
				if (interfaceName != null && !intf.getName().equalsIgnoreCase(interfaceName)) {
					continue;
				}
				byte[] mac = intf.getHardwareAddress();
				if (mac == null || mac.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					if (sb.length() > 0) {
						sb.append(':');
					}
					// Formatter adds 256 to a negative byte, so -1 prints as FF; the result is
					// uppercase pairs joined by colons.
					sb.append(String.format("%02X", b));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			MEUtils.logd("MEDevice", "no mac address: " + e);
		}
		return "";
	}

	public static String getDeviceModel() {
		return MEUtils.getDeviceModel();
	}

	public static String getDeviceVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getWifiSSID(Context context) {
		if (context == null) {
			return "";
		}
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm == null ? null : wm.getConnectionInfo();
		// A missing Wi-Fi service, connection info or SSID yields "" rather than null.
		return info == null || info.getSSID() == null ? "" : info.getSSID();
	}
}
