/*
 * Signs the user in with an account name and password through LoginTask. On success it reads the
 * stored User from UserPrefs and reports a role event. It then logs into the chat service with
 * that user's easemobName and easemobKey. Leaving the screen happens from whichever comes first:
 * the chat success callback or a 1-second delayed runnable. The hasNavigated flag makes sure only
 * one of them acts. On failure it dismisses the dialog and hands the error to
 * ActivityRequestListener. onDestroy cancels requests queued under this activity.
 */
package cn.bravibex.mobile.android.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;

import cn.bravibex.library.activity.NoImageTitleActivity;
import cn.bravibex.library.widget.CleanableEditText;
import cn.bravibex.library.widget.LoadingDialog;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.BravibexApp;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.User;
import cn.bravibex.mobile.android.workbench.activity.WorkbenchNavigationActivity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.kdwork.db.UserDao;
import com.easemob.kdwork.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityRequestListener;
import unnamed.LoginHelper;
import unnamed.LoginTask;
import unnamed.TaggedLogger;
import unnamed.ActivityLauncher;
import com.umeng.analytics.MobclickAgent;
import com.android.volley.VolleyError;
import unnamed.RequestQueueManager;
import unnamed.StringValidator;
import unnamed.ToastUtils;
import unnamed.ViewInitializer;

public class LoginActivity extends NoImageTitleActivity implements
		ViewInitializer {
	private TextView registerTextView;
	private TextView forgetPasswordTextView;
	private CleanableEditText usernameEditText;
	private CleanableEditText passwordEditText;
	private Button loginButton;
	private String username;
	private String password;
	private Context context;
	private LoadingDialog loadingDialog;
	private AlphaAnimation fadeAnimation;
	private TaggedLogger logger = TaggedLogger.getInstance();
	/**
	 * Created lazily on the first valid press and reused for later attempts.
	 */
	private LoginTask loginRequest;
	/**
	 * Shared by the chat-login callback and the delayed runnable. Whichever runs first sets it and
	 * navigates; the other then does nothing.
	 */
	private boolean hasNavigated = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login);
		findViews();
		initData();
		initEvents();
	}

	public void initData() {
		context = this;
		loadingDialog = new LoadingDialog(context);
		loadingDialog.setMessage("正在登录...");
		// Fades login_layout from 10% to full opacity over 1000 ms when the screen is built.
		fadeAnimation = new AlphaAnimation(0.1f, 1.0f);
		fadeAnimation.setDuration(1000);
		findViewById(R.id.login_layout).startAnimation(fadeAnimation);
	}

	public void findViews() {
		usernameEditText = (CleanableEditText) this
				.findViewById(R.id.login_username_edittext);
		passwordEditText = (CleanableEditText) this
				.findViewById(R.id.login_password_edittext);
		loginButton = (Button) this.findViewById(R.id.login_btn);
		registerTextView = (TextView) this
				.findViewById(R.id.login_register_textview);
		forgetPasswordTextView = (TextView) this
				.findViewById(R.id.login_forget_password_textview);
		registerTextView.setText(Html.fromHtml("<u>立刻注册</u>"));
	}

	public void initEvents() {
		registerTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLauncher.start(LoginActivity.this, RegisterActivity.class,
						R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			}
		});

		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performLogin();
			}
		});

		forgetPasswordTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLauncher.start(LoginActivity.this,
						ForgetPasswordActivity.class,
						R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			}
		});
	}

	private void performLogin() {
		if (usernameEditText != null) {
			// Both fields are re-read on every press and kept in the username and password fields.
			username = usernameEditText.getText().toString();
		}
		if (passwordEditText != null) {
			password = passwordEditText.getText().toString();
		}

		// The account is checked before the password, so a press with both fields empty shows only
		// the account toast.
		if (StringValidator.isEmpty(username)) {
			ToastUtils.showShortToast(this, "请输入账号或邮箱");
		} else if (StringValidator.isEmpty(password)) {
			ToastUtils.showShortToast(this, "请输入密码");
		} else {
			if (loginRequest == null) {
				loginRequest = new LoginTask(this);
			}
			loginRequest.login(username, password, this,
					new ActivityRequestListener(this) {
						@Override
						public void onStart() {
							loadingDialog.show();
						}

						@Override
						public void onFinish(VolleyError volleyError) { // volleyError == null, 表示登陆成功
							if (volleyError == null) {
								// The user is read back from UserPrefs, not from the login
								// response. The chat credentials come from its easemobName and
								// easemobKey.
								User user = UserPrefs.getInstance(context)
										.getUser();
								final String userName = user.easemobName;
								final String pwd = user.easemobKey;
								
								// 统计-登录
								reportLogin(user);

								LoginHelper loginHelper = new LoginHelper();
								// Only success is handled here. If the chat login does not
								// succeed, the delayed runnable below still leaves the screen
								// after 1 s.
								loginHelper.login(userName, pwd,
										new LoginHelper.LoginCallback() {

											@Override
											public void onLoginSuccess() {
												// The chat id and password are stored, and groups
												// and conversations loaded, even when the delayed
												// runnable has already navigated. Only the
												// navigation step checks hasNavigated.
												BravibexApp.getInstance()
														.setHXId(
																userName);
												BravibexApp.getInstance()
														.setPassword(pwd);
												// Loading failures are caught and printed, so the
												// navigation step below still runs.
												try {
													EMGroupManager.getInstance()
															.loadAllGroups();
													EMChatManager.getInstance()
															.loadAllConversations();
													// 设置好友user实体到内存
													initContactList();
												} catch (Exception e) {
													e.printStackTrace();
												}
												// 回调与下面的延时任务都会执行跳转，用标志保证只执行一次
												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														if (!hasNavigated) {
															hasNavigated = true;
															loadingDialog
																	.dismiss();
															Log.d("main",
																	"登陆聊天服务器成功！");
															// With no requestCode extra the default is -1, which
															// opens the workbench. Any requestCode just
															// finishes, returning to the caller.
															if (getIntent()
																	.getIntExtra(
																			"requestCode",
																			-1) == -1) {
																ActivityLauncher
																		.start(
																				LoginActivity.this,
																				WorkbenchNavigationActivity.class,
																				R.anim.slide_in_from_right,
																				R.anim.slide_out_to_left);
															}
															finish();
														}
													}
												});
											}
										});
								// Fallback example: if chat login succeeds at 400 ms, this
								// runnable sees hasNavigated at 1000 ms and does nothing. If chat
								// login takes 1500 ms, this runnable navigates first.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										if (!hasNavigated) {
											hasNavigated = true;
											loadingDialog.dismiss();
											if (getIntent().getIntExtra(
													"requestCode", -1) == -1) {
												ActivityLauncher.start(
														LoginActivity.this,
														WorkbenchNavigationActivity.class,
														R.anim.slide_in_from_right,
														R.anim.slide_out_to_left);
											}
											finish();
										}
									}
								}, 1000);
							} else {
								// The dialog is dismissed before delegating the error to
								// ActivityRequestListener's own onFinish.
								loadingDialog.dismiss();
								super.onFinish(volleyError);
							}
						}
					});
		}
	}

	/**
	 * 
	 * 将申请通知、群聊等内置联系人存入内存和数据库
	 */
	private void initContactList() {
		// 添加申请通知、群组“好友”
		Map<String, com.easemob.kdwork.domain.User> userlist = new HashMap<String, com.easemob.kdwork.domain.User>();
		// 添加"申请与通知"
		com.easemob.kdwork.domain.User newFriends = new com.easemob.kdwork.domain.User();
		// The map key and the username are the same string for each built-in entry. That map goes
		// into BravibexApp memory and is also saved through UserDao.
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(
				R.string.Application_and_notify);
		newFriends.setNick(strChat);
		userlist.put("item_new_friends", newFriends);

		// 添加群聊
		com.easemob.kdwork.domain.User groupUser = new com.easemob.kdwork.domain.User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		// Only the group entry gets a header, set to an empty string.
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);

		// 存入内存
		BravibexApp.getInstance().setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(LoginActivity.this);
		List<com.easemob.kdwork.domain.User> users = new ArrayList<com.easemob.kdwork.domain.User>(
				userlist.values());
		dao.saveContactList(users);

		// 更新联系人信息
		UserUtils.updateSimpleUser(BravibexApp.getInstance());
	}

	/**
	 * 用户登陆后的埋点记录，按角色上报登录事件
	 * 
	 * @param user 登录用户
	 */
	public void reportLogin(User user) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// Roles are checked in order and the first match wins. A user for whom both
		// isEmploymentOffice and isJobSeeker are true reports "employmentOffice". A user matching
		// none reports "unknow", spelled as it appears.
		if (user.isEmploymentOffice()) {
			hashMap.put("role", "employmentOffice");
		} else if (user.isJobSeeker()) {
			hashMap.put("role", "jobSeeker");
		} else if (user.isBusinessCenter()) {
			hashMap.put("role", "business");
		} else {
			hashMap.put("role", "unknow");
		}
		MobclickAgent.onEvent(this, "login", hashMap);
	}

	@Override
	protected void onDestroy() {
		// Requests are cancelled by this activity as tag before super.onDestroy runs.
		RequestQueueManager.getInstance().cancelAll(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same page name is passed to onPageEnd in onPause.
		MobclickAgent.onPageStart("LoginActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginActivity");
		MobclickAgent.onPause(this);
	}
}
