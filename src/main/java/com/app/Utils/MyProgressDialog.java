/*
 * A progress dialog preset with the loading message, whose cancelability the caller picks at
 * construction.
 */
package com.app.Utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.app.iptvadmindemo.R;

public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context, boolean cancelable) {
		super(context);
		setMessage(context.getString(R.string.loading));
		setCancelable(cancelable);
	}
}
