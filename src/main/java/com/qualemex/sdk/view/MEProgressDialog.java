package com.qualemex.sdk.view;

import android.app.ProgressDialog;
import android.content.Context;

import com.qualemex.game.MEConst;

/**
 * The spinner shown while a platform request runs. It may be dismissed from any thread.
 */
public class MEProgressDialog extends ProgressDialog {

	public MEProgressDialog(Context context) {
		super(context);
	}

	public static MEProgressDialog createDialog(Context context) {
		MEProgressDialog dialog = new MEProgressDialog(context);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(MEConst.S_SPINNER_TIP_NET);
		return dialog;
	}
}
