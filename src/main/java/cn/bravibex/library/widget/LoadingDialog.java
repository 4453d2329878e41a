/*
 * A dialog fixed to the common_loading layout that outside taps cannot close; setMessage changes
 * only its text.
 */
package cn.bravibex.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.bravibex.library.R;

/**
 * Busy dialog shown while a request runs: a spinner with a short message (layout common_loading).
 */
public class LoadingDialog extends Dialog {

	private TextView messageView;

	public LoadingDialog(Context context) {
		super(context, R.style.common_loading_dialog);
		setContentView(R.layout.common_loading);
		setCanceledOnTouchOutside(false);
		// The lookup comes after setContentView, which must run first for the view to be found.
		messageView = (TextView) findViewById(R.id.common_dialog_loading_textview);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}
}
