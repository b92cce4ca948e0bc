/*
 * Holds static configuration and session state for the whole process, read and written by the SDK
 * classes without locking. clear resets the lifecycle flags, ids, channels, debug flag and user,
 * but leaves the other fields unchanged, such as advertiseId, djChannel, platformHasInit, the
 * in-app analytics strings, orientation, gameConfig and signKey.
 */
package com.qualemex.game;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.qualemex.game.atme.MEAnalyticsChannel;
import com.qualemex.game.atme.MEChannel;
import com.qualemex.game.atme.MEEngineType;
import com.qualemex.game.atme.MEPushChannel;
import com.qualemex.sdk.model.DJChannels;

public class MEVar {

 // application 是否已初始化
 public static boolean applicationInit = false;

 // 是否onCreate被调用过
 public static boolean onCreateCalled = false;

 // 是否onResume被调用过
 public static boolean onResumeCalled = false;

 public static String location = "";
 /**
  * 产品ID
  */
 public static String productId = "";
 /**
  * 广告ID
  */
 public static String advertiseId = "";
 /**
  * 服务器ID
  */
 public static String serverId = "";
 /**
  * 使用的渠道
  */
 public static MEChannel snsChannel = MEChannel.ATME;
 public static DJChannels djChannel = DJChannels.ATME;
 /**
  * 登录参数
  */
 public static Bundle snsChannelParameter = new Bundle();
 /**
  * Set only from the init result in MEGameProxyCommon.initCallBack, and not reset by clear.
  */
 public static boolean platformHasInit = false;
 public static boolean serverHasInit = false;
 /**
  * One user object shared by the SDK; clear swaps in a new object, so code holding the old
  * reference keeps the old state.
  */
 public static MEUser meUser = new MEUser();
 public static boolean enableDebug = false;

 public static MEEngineType engineType = MEEngineType.UNKNOWN; // 引擎类型
 public static MEPushChannel push = MEPushChannel.ATME;
 public static MEAnalyticsChannel analytics = MEAnalyticsChannel.ATME;
 public static String dataAnaChannel = "";

 // 应用内统计
 public static String orderID = "";      // 订单号
 public static String productName = "";  // 产品名称
 public static String serverName = "";   // 服务器名称
 public static String coinName = "";     // 货币名称
 public static String facebookAppId = "";

	// 屏幕方向 , 默认为用户偏好方向
 public static int orientation = ActivityInfo.SCREEN_ORIENTATION_USER;

	// sdk对应的游戏信息
 public static MEGameConfig gameConfig = new MEGameConfig();

	// 用户签名认证秘钥
 public static String signKey = "";

 /**
  * 清空相关的参数
  */
 public static void clear() {
  MEVar.applicationInit = false;
  MEVar.onCreateCalled = false;
  MEVar.onResumeCalled = false;

  MEVar.location = "";
  MEVar.productId = "";
  MEVar.serverId = "";
  // A new Bundle is assigned rather than the old one being emptied, so earlier holders keep their
  // entries.
  MEVar.snsChannelParameter = new Bundle();
  MEVar.serverHasInit = false;
  MEVar.meUser = new MEUser();
  MEVar.enableDebug = false;

  MEVar.snsChannel = MEChannel.ATME;
  MEVar.engineType = MEEngineType.UNKNOWN;
  MEVar.push = MEPushChannel.ATME;
  MEVar.analytics = MEAnalyticsChannel.ATME;
 }
}
