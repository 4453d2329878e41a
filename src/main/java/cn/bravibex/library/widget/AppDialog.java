/*
 * Builds a confirm dialog from dialog_normal_layout. The Builder only stores the title, the
 * message, and the text and listener of each button. create inflates the layout, fills it, and
 * attaches it to a new dialog with the Dialog style. Setters may be called in any order before
 * create, and each create call makes a fresh dialog from the stored values.
 */
package cn.bravibex.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.bravibex.library.R;

/**
 * Confirm dialog with a title, a message and up to two buttons (layout dialog_normal_layout),
 * built with {@link Builder}.
 */
public class AppDialog extends Dialog {

	public AppDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Every setter returns the builder, so calls can be chained. create does not show the dialog;
	 * the caller must show it.
	 */
	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public AppDialog create() {
			AppDialog dialog = new AppDialog(context, R.style.Dialog);
			// Inflated with no parent; setContentView below attaches it to the dialog.
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			// Each button is bound with the dialog and a which code, so a listener gets the same
			// arguments as a standard dialog button, such as BUTTON_POSITIVE for this one.
			bindButton(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeText, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		/** A button without text is hidden; one without a listener just closes the dialog. */
		private void bindButton(final AppDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// Only a null text hides the button, so a builder given only setPositiveButton yields
			// one button. An empty string still shows an empty button.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When a listener is given, the dialog stays open; the listener has to dismiss
					// it if it should close.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
