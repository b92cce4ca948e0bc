/*
 * Stand-in for ShareSDK (the social platforms are outside services, not rebuilt): gives the
 * stand-in Platform of a name.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
