/*
 * Downloads a URL into "<filePath>/new_version.apk" on a background thread while a modal
 * horizontal ProgressDialog shows the percent and total size, then starts the package installer on
 * that file. download builds the dialog and starts a thread running downFile, which reports
 * through a wrapper callback that forwards each event to the caller's callback and updates the
 * dialog on the UI thread. The connection, both streams and the content length live in static
 * fields, so the cancel button can close them from another thread to end the blocking read.
 */
package com.qualemex.sdk.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.qualemex.sdk.model.MEDownloadCallback;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MEDownloadUtil {

	/**
	 * Opened by downFile and closed by either downFile's finally block or the cancel handler,
	 * whichever runs first.
	 */
	static InputStream inputStream = null;
	static HttpURLConnection connection = null;
	static OutputStream outputStream = null;
	/**
	 * Server-reported length in bytes, or -1 when the server sends none; the progress UI reads it
	 * to show the size in megabytes.
	 */
	static long fileLength = 0;

	/**
	 * context must be an Activity, because the wrapper callbacks cast it to call runOnUiThread.
	 */
	public static void download(final Context context, final boolean isForce, final String title, final String url, final String filePath, final MEDownloadCallback callback) {

		final ProgressDialog dialog = new ProgressDialog(context);
		{
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		}

		dialog.setCanceledOnTouchOutside(false);
		// With back key and outside touches ignored, the dialog only closes through the cancel
		// button, completion or an error.
		dialog.setCancelable(false);
		dialog.setTitle("正在下载");
		dialog.setMessage(title);
		dialog.setMax(100);
		dialog.setIndeterminate(false);
		dialog.setProgress(0);
		dialog.onStart();

		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Dismissing first is what lets OnError, raised when the closed stream breaks the
				// read, see the dialog as not showing and stay silent.
				dialog.dismiss();
				Runnable runnable = new Runnable() {
					public void run() {
						// before the download opens them, the streams and the connection are null
						closeQuietly(inputStream);
						closeQuietly(outputStream);
						if (connection != null) {
							connection.disconnect();
						}
					}
				};
				// Closing runs on a new thread rather than on the UI thread that handles the
				// click.
				new Thread(runnable).start();
				// With isForce the process ends here, so callback.OnCanceled below is never
				// reached.
				if (isForce) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}

				callback.OnCanceled();
			}
		});
		dialog.show();

		// Initiate the download

		Runnable runnable = new Runnable() {
			public void run() {
				downFile(url, filePath, new MEDownloadCallback() {

					@Override
					public void OnProgress(final int progress) {
						callback.OnProgress(progress);
						((Activity)context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// progress bar: /1024/1024 -》m
								float size = fileLength / 1024f / 1024f;
								dialog.setMessage(title + ":" + String.format("%.2f", size)+"M");
								dialog.setProgress(progress);
							}
						});

					}

					@Override
					public void OnFinished() {
						callback.OnFinished();
						((Activity)context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								Intent intent = new Intent(Intent.ACTION_VIEW);
								// This path must match savePath in downFile.
								intent.setDataAndType(Uri.fromFile(new File(filePath + "/new_version.apk")), "application/vnd.android.package-archive");
								context.startActivity(intent);
							}
						});
					}

					@Override
					public void OnError() {
						if (!dialog.isShowing()) {
							// cancelled: closing the streams ended the download, and OnCanceled was heard
							return;
						}
						dialog.dismiss();
						METoast.showMessage(context, "下载失败");
						callback.OnError();
					}

					@Override
					public void OnCanceled() {
						dialog.dismiss();
						callback.OnCanceled();
					}
				});
			}
		};
		new Thread(runnable).start();
	}

	static void downFile(String urlString, String filePath, MEDownloadCallback callback) {
		// Reset before connecting so the dialog does not show the size of an earlier download.
		fileLength = 0L;
		try {

			long downloadedLength = 0L;
			URL url = new URL(urlString);
			// Stored in the static field before reading so that cancel can disconnect it.
			connection = (HttpURLConnection) url.openConnection();
			inputStream = connection.getInputStream();

			File folder = new File(filePath);
			if (!folder.exists()) {
				folder.mkdir();
			}

			String savePath = filePath + "/new_version.apk";
			File file = new File(savePath);
			// An earlier file is removed so writing starts from an empty file.
			if (file.exists())
				file.delete();
			file.createNewFile();

			outputStream = new FileOutputStream(file);

			byte[] buffer = new byte[1024 * 4];

			int size = 0;
			int prog = 0;
			fileLength = connection.getContentLength();
			// Reports 0 before the first chunk arrives.
			callback.OnProgress(prog);
			while ((size = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, size);
				downloadedLength += size;
				// without a content length (-1, or 0) no progress can be counted
				if (fileLength > 0 && prog != (int) (downloadedLength * 100 / fileLength)) {
					prog = (int) (downloadedLength * 100 / fileLength);
					callback.OnProgress(prog);
				}
			}
			callback.OnFinished();
		} catch (Exception e) {
			callback.OnError();
		} finally {
			closeQuietly(inputStream);
			closeQuietly(outputStream);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Close errors are swallowed so the remaining close and the disconnect in the caller still
	 * run.
	 */
	private static void closeQuietly(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {

			}
		}
	}

}
