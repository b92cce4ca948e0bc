package com.qualemex.game.atme;

import android.content.Context;
import android.os.Bundle;

import com.qualemex.game.MECharger;
import com.qualemex.game.MEPayParam;
import com.qualemex.game.MEResult;
import com.qualemex.game.MEVar;

/**
 * The ATME channel pays an order with the user's platform balance.
 */
public class MEChargerImpl implements MECharger {
	private static MEChargerImpl uniqueInstance = null;

	public static MEChargerImpl instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new MEChargerImpl();
		}
		return uniqueInstance;
	}

	@Override
	public String getChannelPayParams(MEPayParam param) {
		return "";
	}

	@Override
	public void payFixed(Context context, MEPayParam param) {
		pay(context, param);
	}

	@Override
	public void payUnFixed(Context context, MEPayParam param) {
		pay(context, param);
	}

	/**
	 * The platform takes the amount from the balance; a short balance comes back as its error. Either
	 * answer carries the balance as "amount", which the user keeps.
	 */
	private void pay(Context context, final MEPayParam param) {
		MECore.instance().pay(context, param.getMoney().getRMBFen().toPlainString(), param.getPayExt(),
				new MEDelegate.CommonResult() {
					@Override
					public void onComplete(MEResult result, Bundle bundle) {
						if (bundle != null) {
							MEVar.meUser.setBlance(Float.parseFloat(bundle.getString("amount")));
						}
						param.getPayCallBack().onPay(result);
					}
				});
	}
}
