/*
 * Lets the user set a new password by typing it twice. The commit button calls changePassword,
 * which trims both fields and checks that neither is empty, that they match and that the length is
 * in range. Only then does it send the value with UserInfoChangeTask. A loading dialog covers the
 * request; success shows a toast and closes with a reverse slide, and failure goes to the base
 * listener.
 */
package cn.bravibex.mobile.android.leftbar.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.library.widget.LoadingDialog;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.entity.User;

import java.util.regex.Pattern;

import unnamed.ActivityLauncher;
import unnamed.ActivityRequestListener;
import com.umeng.analytics.MobclickAgent;
import com.android.volley.VolleyError;
import unnamed.RequestQueueManager;
import unnamed.UserInfoChangeTask;
import unnamed.ToastUtils;

/**
 * 修改密码页面
 */
public class ModifyPasswordActivity extends ImageTitleActivity  implements View.OnClickListener {

	/**
	 * @field @Desc:密码编辑框
	 */
	private EditText newPasswordEdit;
	/**
	 * @field @Desc:再次输入密码编辑框
	 */
	private EditText passwordAgainEdit;

	/**
	 * Created in the first request's onStart and reused later; onFinish dismisses it without a
	 * null check.
	 */
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContentLayout(R.layout.activity_modify_password);
		// findViews binds both edit fields and the commit listener. changePassword reads those fields.
		this.findViews();
	}

	public void findViews() {
		this.setTitle(R.string.input_new_password);
		this.newPasswordEdit = (EditText) this.findViewById(R.id.new_password);
		this.passwordAgainEdit = (EditText) this
				.findViewById(R.id.password_again);
		this.findViewById(R.id.btn_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_commit:
			this.changePassword();
			break;
		}
	}

	public void changePassword() {
		// Both values are trimmed before they are compared, so " abc123 " is checked and sent as
		// "abc123".
		final String newPassword = this.newPasswordEdit.getText().toString()
				.trim();
		final String passwordAgain = this.passwordAgainEdit.getText()
				.toString().trim();
		// The checks run in order, so an empty field is reported before a mismatch, and a mismatch
		// before a length problem.
		if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(passwordAgain)) {
			ToastUtils.showToastResId(this, R.string.password_empty);
		} else if (!newPassword.equals(passwordAgain)) {
			ToastUtils.showToastResId(this, R.string.password_not_equal);
		} else if (!Pattern.matches("(^[\\s\\S]{6,30}$)",
				newPassword)) {
			// The pattern allows any 6 to 30 characters, whitespace included. The length checks
			// choose the message: "12345" has 5 characters and gets the too-short toast, and a
			// 31-character value gets the too-long one.
			if (newPassword.length() < 6) {
				ToastUtils.showShortToast(this, "密码长度太短了");
			} else if (newPassword.length() > 30) {
				ToastUtils.showShortToast(this, "密码长度过长");
			}else{
				ToastUtils.showShortToast(this, "密码不符合规范");
			}
			
		} else {
			UserInfoChangeTask userInfoService = new UserInfoChangeTask(this);
			// USER_PASSWORD selects the password field for changeContent and must stay paired with
			// the password value.
			userInfoService.updateUserInfo(User.USER_PASSWORD, newPassword, this,
					new ActivityRequestListener(this) {

						@Override
						public void onStart() {
							if (loadingDialog == null) {
								loadingDialog = new LoadingDialog(
										ModifyPasswordActivity.this);
							}
							loadingDialog.show();
						}

						@Override
						public void onFinish(VolleyError error) {
							loadingDialog.dismiss();
							// Unlike the nickname screen, nothing is stored locally on success;
							// the toast and the animated close are all that happen.
							if (error == null) {
								ToastUtils
										.showToastResId(
												ModifyPasswordActivity.this,
												R.string.password_modify_success);
								ActivityLauncher.finish(
										ModifyPasswordActivity.this,
										R.anim.slide_in_from_left,
										R.anim.slide_out_to_right);
							} else {
								super.onFinish(error);
							}

						}
					});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ModifyPasswordActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ModifyPasswordActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels requests tagged with this activity, so a pending update is dropped when the
		// screen is destroyed.
		RequestQueueManager.getInstance().cancelAll(this);
	}
}
