/*
 * Shows the w_my_dialog layout and ignores the back key and outside taps, so whoever shows it must
 * dismiss it.
 */
package com.valletro.tools.dialog;

import android.app.Dialog;
import android.content.Context;

import com.renmelin.kxx.single7108.R;

/**
 * The progress dialog shown while the bundled book is unpacked; it cannot be cancelled.
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context) {
		super(context);
		setContentView(R.layout.w_my_dialog);
		setCancelable(false);
	}
}
