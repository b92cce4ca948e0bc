/*
 * Stand-in for a ShareSDK social platform (the platforms are outside services, not rebuilt).
 * share() answers its listener later on the main thread: it fails when the image path names no
 * existing file, and otherwise completes with the shared fields in its data.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class Platform {
	public static final String TAG = "ShareSDK";
	public static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(final ShareParams params) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (params.imagePath == null || !new File(params.imagePath).isFile()) {
					Log.i(TAG, name + " share failed: no image " + params.imagePath);
					listener.onError(Platform.this, ACTION_SHARE, new FileNotFoundException(String.valueOf(params.imagePath)));
					return;
				}
				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put("platform", name);
				data.put("text", params.text);
				data.put("title", params.title);
				data.put("imagePath", params.imagePath);
				data.put("shareType", params.shareType);
				Log.i(TAG, name + " shared " + data);
				listener.onComplete(Platform.this, ACTION_SHARE, data);
			}
		});
	}

	public static class ShareParams {
		String text;
		String title;
		String imagePath;
		int shareType;

		public void setText(String text) {
			this.text = text;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
