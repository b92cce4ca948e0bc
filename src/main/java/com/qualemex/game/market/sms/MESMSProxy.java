/*
 * Routes an SMS payment to one of three carrier proxies based on the device's SIM type, and gives
 * each proxy the pay code meant for its carrier. init only initialises the CMCC proxy; the other
 * two proxies have their own init, which this class does not call. Failures found here (a null
 * context, no SIM, or an unknown SIM) reach the callback directly with code -991018 and a null
 * bundle.
 */
package com.qualemex.game.market.sms;

import android.content.Context;

import com.qualemex.game.MEConst;
import com.qualemex.game.MEResult;
import com.qualemex.sdk.utils.MEDevice;

/**
 * @file MESMSProxy.java
 * @brief 短信计费代理
 */
public class MESMSProxy {

    public static final String SMS_PAY_TYPE = "sms_type";

    public static final String SMS_PAY_TYPE_CMCC = "5"; // 移动

    public static final String SMS_PAY_TYPE_CUCC = "6"; // 联通

    public static final String SMS_PAY_TYPE_CTCC = "7"; // 电信
    
    public static final String SMS_PAY_PRODUCT_ID = "product_id";

    private static MESMSProxy sInstance = null;



    private MESMSProxy() {
    }

    public static MESMSProxy getInstance() {
        if (sInstance == null) {
            sInstance = new MESMSProxy();
        }
        return sInstance;
    }

    public void init(Context context, String appID, String appKey) {
        MECMCCProxy.getInstance().init(context, appID, appKey);
    }


    /**
     * 短信计费，按手机SIM卡类型选择运营商
     * 
     * @param context activity 实例
     * @param price 价格
     * @param CMCCPayCode 移动计费代码
     * @param CUCCPayCode 联通计费代码
     * @param CTCCPayCode 电信计费代码
     * @param channelID 订单号
     * @param CMCCRate 计费计数
     * @param desc 计费描述
     * @param callBack 回调
     */
    public void order(Context context, String price, String CMCCPayCode, String CUCCPayCode, String CTCCPayCode, String channelID, int CMCCRate, 
            String desc, MESMSPayCallback callBack) {
        if (context == null) {
            MEResult result = new MEResult(-991018, "Context can not be null");
            if (callBack != null) {
                callBack.onPay(result, null);
            }
            return;
        }
        // Example: a CUCC SIM sends CUCCPayCode and channelID to the CUCC proxy, and price, desc
        // and CMCCRate are not used on that path.
        MEConst.SIM_TYPE type = MEDevice.getSimType(context);
        switch (type) {
            case CMCC:
                MECMCCProxy.getInstance().order(context, CMCCPayCode, CMCCRate, callBack);
                break;
            case CUCC:
                MECUCCProxy.getInstance().order(context, CUCCPayCode, channelID, callBack);
                break;
            case CTCC:
                MECTCCProxy.getInstance().order(context, price, CTCCPayCode, channelID, desc, callBack);
                break;
            case NONE:
                MEResult result = new MEResult(-991018, "没有检测到手机SIM卡");
                if (callBack != null) {
                    callBack.onPay(result, null);
                }
                break;
            // Reached for any other SIM_TYPE value. result reuses the variable declared in the
            // NONE case, which Java allows because all cases of a switch share one scope.
            default:
                if (callBack != null) {
                    result = new MEResult(-991018, "未知的手机SIM卡类型");
                    callBack.onPay(result, null);
                }
                break;
        }
    }
}
