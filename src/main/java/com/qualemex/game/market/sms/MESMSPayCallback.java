/*
 * Receives each SMS payment result; the bundle may be null on early failures.
 */
package com.qualemex.game.market.sms;

import android.os.Bundle;

import com.qualemex.game.MEResult;

public interface MESMSPayCallback {
    public void onPay(MEResult result, Bundle bundle);
}
