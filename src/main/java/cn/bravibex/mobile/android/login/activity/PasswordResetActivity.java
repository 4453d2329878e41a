/*
 * Shows a form with a new password field and a confirm field. The confirm button checks that each
 * field is filled, in that order. When both are filled, it starts LoginActivity with a plain
 * Intent, and this screen is not finished.
 */
package cn.bravibex.mobile.android.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.library.widget.CleanableEditText;
import cn.bravibex.mobile.android.R;

import unnamed.StringValidator;
import unnamed.ToastUtils;
import unnamed.ViewInitializer;

public class PasswordResetActivity extends ImageTitleActivity implements
		ViewInitializer {

	private Button confirmButton;
	private CleanableEditText newPasswordEditText;
	private CleanableEditText confirmPasswordEditText;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.inflateContentLayout(R.layout.activity_password_reset);
		findViews();
		initData();
		initEvents();
	}

	public void initData() {
		this.context = this;
		// The title is set through ImageTitleActivity after inflateContentLayout in onCreate.
		this.setTitleText("修改密码");
	}

	public void findViews() {
		confirmButton = (Button) this.findViewById(R.id.password_comfirm_btn);
		newPasswordEditText = (CleanableEditText) this
				.findViewById(R.id.password_new_et);
		confirmPasswordEditText = (CleanableEditText) this
				.findViewById(R.id.password_sure_et);
	}

	public void initEvents() {
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new-password field is checked before the confirm field, so one press shows
				// at most one toast.
				if (StringValidator.isEmpty(newPasswordEditText.getText()
						.toString())) {
					ToastUtils.showShortToast(context, "请输入新密码");
				} else {
					if (StringValidator.isEmpty(confirmPasswordEditText
							.getText().toString())) {
						ToastUtils.showShortToast(context, "请再次输入新密码");
					} else {
					Intent intent = new Intent(PasswordResetActivity.this,
							LoginActivity.class);
					startActivity(intent);
					}
				}
			}
		});
	}
}
