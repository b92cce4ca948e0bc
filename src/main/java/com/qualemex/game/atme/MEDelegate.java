package com.qualemex.game.atme;

import android.os.Bundle;

import com.qualemex.game.MEResult;
import com.qualemex.sdk.net.MEResponse;
import com.qualemex.sdk.net.MEResponseJson;

/**
 * Callbacks of the platform client. Results arrive on the thread that made the request.
 */
public class MEDelegate {

	/**
	 * Result of a platform call; the bundle carries the call's extra values and is never null.
	 */
	public static abstract class CommonResult {
		public abstract void onComplete(MEResult result, Bundle bundle);

		public void onComplete(MEResult result) {
			onComplete(result, new Bundle());
		}
	}

	/**
	 * MEHttpClient hands over the raw response; callers read it as JSON.
	 */
	public static abstract class HttpRequestDelegate {
		public void response(MEResponse response) {
			onComplete(new MEResponseJson(response));
		}

		public abstract void onComplete(MEResponseJson response);
	}
}
