/*
 * Wraps ShareSDK so callers share text and an image to WeChat Moments, a WeChat friend or Sina
 * Weibo through one lazily created instance. init must run first so ShareSDK is set up; share then
 * picks the target from SHARE_TYPE, fills a ShareParams and hands it to that platform with the
 * caller's listener, which receives the outcome.
 */
package com.qualemex.game.share;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享SDK的统一入口
 */
public class MEShareProxy {
	
	private static MEShareProxy sInstance;
	
	private MEShareProxy(){
		
	}
	
	public enum SHARE_TYPE {
		SHARE_TO_WX_CIRCLE, // 分享到微信朋友圈
		SHARE_TO_WX_FRIEND, // 发送给微信好友
		SHARE_TO_SINA // 分享到新浪微博
	}
	
	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static MEShareProxy getInstance(){
		if(sInstance == null) {
			sInstance=new MEShareProxy();
		}

		return  sInstance;
	}
	
	public void init(Activity activity){
		ShareSDK.initSDK(activity);
	}
	
	public void share(Activity activity, SHARE_TYPE type, String shareText, String filePath, PlatformActionListener listener){
		switch(type) {
		case SHARE_TO_SINA:
			shareToSina(activity, shareText, filePath, listener);
			break;
		case SHARE_TO_WX_CIRCLE:
		case SHARE_TO_WX_FRIEND:
			shareToWX(activity, type, shareText, filePath, listener);
			break;
			
		}
	}
	
	/**
	 * SHARE_TO_WX_CIRCLE 分享到朋友圈，否则发送给微信好友
	 * @param activity
	 * @param type
	 * @param shareText
	 * @param filePath
	 * @param listener
	 */
	private void shareToWX(Activity activity,SHARE_TYPE type, String shareText, String filePath, PlatformActionListener listener){
		Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(shareText);
        // WeChat gets the share text as both text and title, since no separate title is passed in.
        sp.setTitle(shareText);
        sp.setImagePath(filePath);
        
        Platform wechat = ShareSDK
				.getPlatform(
						SHARE_TYPE.SHARE_TO_WX_CIRCLE == type ? WechatMoments.NAME
								: Wechat.NAME);
        sp.setShareType(2);
        wechat.setPlatformActionListener(listener);
        
        wechat.share(sp);
	}
	
	/**
	 * Weibo gets only the text and image path, with no title or share type set.
	 */
	private void shareToSina(Activity activity, String content, String path, PlatformActionListener listener){
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(content);
		sp.setImagePath(path);
		
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(listener);
		weibo.share(sp);
	}
	
}
