/*
 * Builds its body in code from the launching intent: the title extra becomes the window title and
 * msg the text. The buttons get the ids btn_cancel and btn_commit. Only OK calls setResult; the
 * cancel button simply finishes.
 */
package cn.bravibex.mobile.android.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bravibex.mobile.android.R;

/**
 * The chat screen's confirmation, shown as a dialog (extras title, msg, cancel, position). OK ends
 * it with RESULT_OK and the same position; cancel or back ends it with RESULT_CANCELED.
 */
public class AlertDialog extends Activity implements View.OnClickListener {

    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        // 16 dp of padding in pixels, for example 32 at density 2.0.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(this);
        message.setText(getIntent().getStringExtra("msg"));
        layout.addView(message);
        LinearLayout buttons = new LinearLayout(this);
        layout.addView(buttons);
        // Without the cancel extra, or with it false, only the OK button is shown.
        if (getIntent().getBooleanExtra("cancel", false)) {
            Button cancelButton = new Button(this);
            cancelButton.setText(android.R.string.cancel);
            cancelButton.setId(R.id.btn_cancel);
            cancelButton.setOnClickListener(this);
            buttons.addView(cancelButton);
        }
        okButton = new Button(this);
        okButton.setText(android.R.string.ok);
        okButton.setId(R.id.btn_commit);
        okButton.setOnClickListener(this);
        buttons.addView(okButton);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            // position defaults to -1 when the launcher passed none, and that -1 is returned as
            // is.
            setResult(RESULT_OK, new Intent().putExtra("position", getIntent().getIntExtra("position", -1)));
        }
        finish();
    }
}
