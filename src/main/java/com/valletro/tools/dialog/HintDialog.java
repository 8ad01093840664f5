/*
 * Builds a one-time dialog from the w_hint_dialog layout, with its title, its text and both
 * buttons wired in the constructor.
 */
package com.valletro.tools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renmelin.kxx.single7108.R;

/**
 * A dialog with a title, a text, an OK button that runs the given listener and a cancel button
 * that closes it.
 */
public class HintDialog extends Dialog {

	public HintDialog(Context context, String title, String text, View.OnClickListener ok) {
		super(context);
		setContentView(R.layout.w_hint_dialog);
		setTitle(title);
		((TextView) findViewById(R.id.hint_text)).setText(text);
		// The listener is used as given, so closing the dialog after OK is left to it; the update
		// check's listener does close it.
		findViewById(R.id.hint_ok).setOnClickListener(ok);
		findViewById(R.id.hint_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
