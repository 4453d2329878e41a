/*
 * Shows a screen where the user enters an email address and asks for a password reset email. The
 * confirm button sends that address to a ResetPasswordTask with the tag "passwordReset". The
 * task's RequestListener shows a loading dialog when the request starts and handles the result
 * when it ends. On success it logs an analytics event, shows a toast and closes the screen.
 * onResume and onPause report page start and end to MobclickAgent.
 */
package cn.bravibex.mobile.android.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.library.widget.CleanableEditText;
import cn.bravibex.library.widget.LoadingDialog;
import cn.bravibex.mobile.android.R;

import unnamed.ResetPasswordTask;
import com.umeng.analytics.MobclickAgent;
import com.android.volley.VolleyError;
import unnamed.RequestListener;
import unnamed.StringValidator;
import unnamed.ToastUtils;
import unnamed.ViewInitializer;

public class ForgetPasswordActivity extends ImageTitleActivity implements ViewInitializer {

	private Button confirmButton;
	private CleanableEditText emailEditText;
	private EditText codeEditText;

	private Context context;
	private LoadingDialog loadingDialog;
	/**
	 * Created once in initData and reused for every press. After a request finishes, onFinish
	 * reads the outcome from this object's isSuccess().
	 */
	private ResetPasswordTask passwordResetHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.inflateContentLayout(R.layout.activity_password_forget);
		// initEvents must come after findViews and initData, because its click handler uses the
		// views, the loading dialog and the ResetPasswordTask they create.
		findViews();
		initData();
		initEvents();
	}

	public void initData() {
		this.context = this;
		this.setTitleText("忘记密码");
		loadingDialog = new LoadingDialog(context);
		loadingDialog.setMessage("正在发送验证邮件...");
		passwordResetHelper = new ResetPasswordTask(context);
	}

	public void findViews() {
		confirmButton = (Button) this.findViewById(R.id.password_confirm_btn);
		emailEditText = (CleanableEditText) this
				.findViewById(R.id.password_email_et);
		codeEditText = (EditText) this.findViewById(R.id.password_code_et);
	}

	public void initEvents() {
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an empty field is rejected here. Any other text is passed to the task
				// exactly as typed.
				if (StringValidator.isEmpty(emailEditText.getText().toString())) {
					ToastUtils.showShortToast(context, "请输入邮箱");
				} else {
					String email = emailEditText.getText().toString();
					passwordResetHelper.resetPasswordByEmail(email, "passwordReset",
							new RequestListener() {
								@Override
								public void onStart() {
									// The dialog opens in onStart and is dismissed first thing in
									// onFinish, so it closes on every outcome, success or error.
									loadingDialog.show();
								}

								@Override
								public void onFinish(VolleyError volleyError) {
									loadingDialog.dismiss();
									if (volleyError == null) {
										// Success needs both no request error and isSuccess(); either
										// failure shows the same retry toast and keeps the screen
										// open.
										if (passwordResetHelper.isSuccess()) {
											// 统计-忘记密码
											MobclickAgent.onEvent(
													ForgetPasswordActivity.this,
													"forget_password");
											ToastUtils.showShortToast(context,
													"请到您的注册邮箱查收验证邮件并重置密码");
											// The screen closes only after a confirmed success.
											// Both failure branches leave the entered email in
											// place for another try.
											finish();
										} else {
											ToastUtils.showShortToast(context,
													"发送验证邮件失败，请重新输入");
										}
									} else {
										ToastUtils.showShortToast(context,
												"发送验证邮件失败，请重新输入");
									}
								}
							});
				}
			}
		});
		codeEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				EditText ed = codeEditText;

				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// True when the release lands inside the right compound-drawable strip. For
					// example, with width 600, total right padding 80 and right padding 20, an x
					// between 520 and 580 counts.
					boolean rightDrawableClicked = ((event.getX() > (ed.getWidth()
							- ed.getTotalPaddingRight()) && event.getX() < (ed
							.getWidth() - ed.getPaddingRight())));

					if (rightDrawableClicked) {

					}
					break;
				}
				// Returning false leaves the touch unconsumed, so the EditText still handles it
				// normally.
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same page name is passed to onPageEnd in onPause, so each start has a matching end.
		MobclickAgent.onPageStart("ForgetPasswordActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ForgetPasswordActivity");
		MobclickAgent.onPause(this);
	}
}
