/*
 * Registration screen: it collects account, email, nickname and password input, checks each field
 * in a fixed order, and sends a request through RegisterTask with the role chosen in a radio
 * group. onCreate first looks up the views, then sets the labels and the loading dialog, then
 * attaches the listeners. The register button triggers submitRegistration, which stops at the
 * first invalid field or calls register. The request's callback drives the loading dialog and, on
 * success, opens LoginActivity, reports the role to analytics and closes this screen. Pending
 * requests tagged "register" are cancelled in onDestroy.
 */
package cn.bravibex.mobile.android.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.library.widget.CleanableEditText;
import cn.bravibex.library.widget.LoadingDialog;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.activity.ShowWebpageActivity;

import java.util.regex.Pattern;

import unnamed.ActivityRequestListener;
import unnamed.ScreenHelper;
import com.umeng.analytics.MobclickAgent;
import unnamed.RegisterTask;
import com.android.volley.VolleyError;
import unnamed.RequestQueueManager;
import unnamed.RoleHelper;
import unnamed.ToastUtils;
import unnamed.ViewInitializer;
import unnamed.ActivityLauncher;

/**
 * 用户注册页面
 * 
 */
public class RegisterActivity extends ImageTitleActivity implements ViewInitializer {

    /**
     * All views are assigned in findViews, so any method that reads these fields depends on
     * findViews having run first.
     */
    private CleanableEditText usernameEdit;
    private CleanableEditText emailEdit;
    private CleanableEditText phoneEdit;
    private CleanableEditText passwordEdit;
    private CleanableEditText repeatPasswordEdit;
    private CleanableEditText nickNameEdit;

    private LoadingDialog progressDialog;

    private RadioGroup roleGroup;
    private Button registerButton;

    private TextView usernameLabel;
    private TextView emailLabel;
    private TextView phoneLabel;
    private TextView passwordLabel;
    private TextView repeatPasswordLabel;
    private TextView typeLabel;
    private TextView nickNameLabel;

    private RegisterTask registerRequest;

    /**
     * These role codes are sent to RegisterTask and RoleHelper. selectedUserType starts at
     * roleUser, so submitting without touching the radio group registers an ordinary user.
     */
    private final int roleUser = 1;
    private final int roleHr = 2;
    private final int roleDepartment = 3;
    private int selectedUserType = roleUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews must come before initData and initEvents, because both of them dereference the
        // label, edit and button fields.
        inflateContentLayout(R.layout.login_register);
        findViews();
        initData();
        initEvents();
    }

    public void findViews() {
        usernameEdit = (CleanableEditText) findViewById(R.id.login_username_edittext);
        emailEdit = (CleanableEditText) findViewById(R.id.login_email_edittext);
        passwordEdit = (CleanableEditText) findViewById(R.id.login_password_edittext);
        repeatPasswordEdit = (CleanableEditText) findViewById(R.id.login_password_repeat_edittext);
        phoneEdit = (CleanableEditText) findViewById(R.id.login_phone_edittext);
        registerButton = (Button) findViewById(R.id.register_btn);
        usernameLabel = (TextView) findViewById(R.id.login_username_tv);
        emailLabel = (TextView) findViewById(R.id.login_email_tv);
        phoneLabel = (TextView) findViewById(R.id.login_phone_tv);
        passwordLabel = (TextView) findViewById(R.id.login_password_tv);
        repeatPasswordLabel = (TextView) findViewById(R.id.login_password_repeat_tv);
        typeLabel = (TextView) findViewById(R.id.login_type_tv);
        roleGroup = (RadioGroup) findViewById(R.id.login_register_rg);
        nickNameEdit = (CleanableEditText) findViewById(R.id.login_nick_name_edittext);
        nickNameLabel = (TextView) findViewById(R.id.login_nick_name_tv);
    }

    public void initEvents() {

        // 提交注册
        if (registerButton != null) {
            registerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitRegistration();
                }
            });
        }

        // 用户注册类型选择
        roleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio button id maps to one role code. Any other id falls to default and
                // keeps the previous selection.
                switch (checkedId) {
                case R.id.login_user:
                    selectedUserType = roleUser;
                    break;
                case R.id.login_hr:
                    selectedUserType = roleHr;
                    break;
                case R.id.login_department:
                    selectedUserType = roleDepartment;
                    break;
                default:
                    break;
                }
            }
        });

        findViewById(R.id.provision).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes a title and a bundled local asset page under the keys page_title and
                // page_address, then opens ShowWebpageActivity with a right-to-left slide
                // animation.
                Bundle bundle = new Bundle();
                bundle.putString("page_title",
                        RegisterActivity.this.getString(R.string.user_provision));
                bundle.putString("page_address",
                        "file:///android_asset/terms/terms.html");

                ActivityLauncher.start(RegisterActivity.this, ShowWebpageActivity.class, bundle,
                        R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        });
    }

    public void initData() {
        // The dialog is created here and later shown in the request's onStart and dismissed in its
        // onFinish, so initData must run before any registration is submitted.
        progressDialog = new LoadingDialog(this);
        setTitleText("注册");
        ScreenHelper.setLabelText(usernameLabel, "账号：");
        ScreenHelper.setLabelText(emailLabel, "邮箱：");
        ScreenHelper.setLabelText(passwordLabel, "密码：");
        ScreenHelper.setLabelText(repeatPasswordLabel, "确认密码：");
        ScreenHelper.setLabelText(repeatPasswordLabel, "确认密码：");
        ScreenHelper.setLabelText(typeLabel, "注册类型：");
        ScreenHelper.setLabelText(nickNameLabel, "昵称：");
    }

    /**
     * Each check shows a single toast and returns, so the user sees only the first problem found,
     * in this order: account, email, nickname, password, confirmation, match, length.
     */
    private void submitRegistration() {

        String userName = usernameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showShortToast(this, "请输入您的账号");
            return;
        } else if (!Pattern.matches("(^[a-zA-Z_0-9]{3,30}$)", userName)) {
            if (userName.length() > 30) {
                ToastUtils.showShortToast(this, "账号长度过长");
                return;
            } else if (userName.length() < 3) {
                ToastUtils.showShortToast(this, "账号长度太短了");
                return;
            }
            ToastUtils.showShortToast(this, "您输入的账号不符合规范");
            return;
        }

        String userEmail = emailEdit.getText().toString().trim();

        if (TextUtils.isEmpty(userEmail)) {
            ToastUtils.showShortToast(this, "请输入您的邮箱地址");
            return;
        } else if (!ScreenHelper.isValidEmail(userEmail)) {
            ToastUtils.showShortToast(this, "您输入的邮箱不合法");
            return;
        }

        // Unlike the other fields, the nickname is not trimmed, so leading or trailing spaces make
        // it fail the pattern.
        String nickName = nickNameEdit.getText().toString();

        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showShortToast(this, "请输入昵称");
            return;
        } else if (!Pattern.matches("(^[a-zA-Z0-9]{2,30}$)|(^[a-zA-Z0-9\\u4e00-\\u9fa5]{2,10}$)", nickName)) {
            if (nickName.length() > 30) {
                ToastUtils.showShortToast(this, "昵称长度太长了");
                return;
            } else if (nickName.length() < 2) {
                ToastUtils.showShortToast(this, "昵称长度太短了");
                return;
            }
            ToastUtils.showShortToast(this, "您输入的昵称不符合规范");
            return;
        }

        String password = passwordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToast(this, "请输入密码");
            return;
        }

        String repeatPassword = repeatPasswordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(repeatPassword)) {
            ToastUtils.showShortToast(this, "请输入确认密码");
            return;
        }
        // The match is checked before the length, so two different short passwords report a
        // mismatch rather than a too-short password.
        if (!password.equals(repeatPassword)) {
            ToastUtils.showToastResId(this, R.string.password_not_equal);
            return;
        }

        // [\s\S] matches any character, so only the 6 to 30 length bound can reject the trimmed
        // password.
        if (!Pattern.matches("(^[\\s\\S]{6,30}$)", password)) {
            if (password.length() < 6) {
                ToastUtils.showShortToast(this, "密码长度太短了");
            } else if (password.length() > 30) {
                ToastUtils.showShortToast(this, "密码长度过长");
            } else {// 此类异常无法出现
                ToastUtils.showShortToast(this, "密码不符合规范");
            }

            return;
        }
        if (selectedUserType == 0) {
            ToastUtils.showShortToast(this, "请选择注册类型");
            return;
        }

        register(userName, userEmail, password, selectedUserType, nickName);
    }

    /**
     * 用户注册请求
     * 
     * @param userName
     */
    public void register(String userName, String email, String pwd, final int userType, String nickName) {
        // One RegisterTask is created on first use and reused, so isSuccess and getMsg in the
        // callback read the state of the most recent request.
        if (registerRequest == null) {
            registerRequest = new RegisterTask(this);
        }

        // The "register" tag is the same one onDestroy passes to cancelAll, which drops an
        // in-flight request once the screen is destroyed.
        registerRequest.register(userName, email, pwd, userType, nickName, "register",
                new ActivityRequestListener(RegisterActivity.this) {

                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onFinish(VolleyError error) {
                        // The dialog is dismissed on every outcome. Network errors go to
                        // ActivityRequestListener's own handling, and a response without success
                        // shows the server message held by the task.
                        progressDialog.dismiss();
                        if (error != null) {
                            super.onFinish(error);
                        } else if (registerRequest.isSuccess()) {

                            Intent intent = new Intent();
                            intent.setClass(RegisterActivity.this, LoginActivity.class);
                            RegisterActivity.this.startActivity(intent);
                            ToastUtils.showShortToast(RegisterActivity.this, "注册成功");
                            reportUserRole(userType);
                            // Finishing after starting LoginActivity removes the form from the
                            // back stack.
                            RegisterActivity.this.finish();

                        } else {
                            ToastUtils.showShortToast(RegisterActivity.this, "注册失败 " + registerRequest.getMsg());
                        }
                    }
                });
    }

    public void reportUserRole(int type) {
        // Sends a "register" analytics event whose parameters are built from the role code.
        MobclickAgent.onEvent(this, "register", RoleHelper.buildRoleParams(type));
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy prevents later callbacks from touching the dialog or
        // starting activities for a destroyed screen.
        RequestQueueManager.getInstance().cancelAll("register");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is started in onResume and ended in onPause under the same name.
        MobclickAgent.onPageStart("RegisterActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegisterActivity");
        MobclickAgent.onPause(this);
    }

}
