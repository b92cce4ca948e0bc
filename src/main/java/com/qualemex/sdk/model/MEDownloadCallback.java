package com.qualemex.sdk.model;

/**
 * Receives progress and the final outcome of one download.
 */
public interface MEDownloadCallback {

	/**
	 * 下载进度回调
	 * @param progress 进度
	 */
	public void OnProgress(int progress);
	
	/**
	 * 下载成功
	 */
	public void OnFinished();
	
	/**
	 * 出错回调
	 */
	public void OnError();
	
	/**
	 * 被取消
	 */
	public void OnCanceled();
	
}
