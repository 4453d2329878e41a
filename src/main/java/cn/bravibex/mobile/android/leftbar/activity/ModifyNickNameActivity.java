/*
 * Lets the user change their nickname. The commit button routes through onClick to changeNickName,
 * which trims the input, checks it against a pattern and, if it passes, sends it with
 * UserInfoChangeTask. On success the listener writes the new name into the cached User in
 * UserPrefs, announces the change with a local broadcast and closes with a reverse slide. On
 * failure the base listener handles the error.
 */
package cn.bravibex.mobile.android.leftbar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.library.widget.LoadingDialog;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.User;

import java.util.regex.Pattern;

import unnamed.ActivityLauncher;
import unnamed.ActivityRequestListener;
import com.umeng.analytics.MobclickAgent;
import com.android.volley.VolleyError;
import unnamed.UserInfoChangeTask;
import unnamed.ToastUtils;

/**
 * 修改昵称页面
 */
public class ModifyNickNameActivity extends ImageTitleActivity implements View.OnClickListener{
    
    /**
     * @field @Desc:昵称编辑框
     */
    private EditText nickNameEdit;
    
    /**
     * Created in the first request's onStart and reused for later ones; null until then.
     */
    private LoadingDialog loadingDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.inflateContentLayout(R.layout.activity_modify_nick_name);
        this.findViews();
    }

    public void findViews() {
        this.setTitle(R.string.modify_nick_name);
        this.nickNameEdit = (EditText)this.findViewById(R.id.et_input);
        this.findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the commit button is routed here; any other id falls through the switch and does
        // nothing.
        switch (view.getId()) {
            case R.id.btn_commit:
                this.changeNickName();
                break;
        }
    }
    
    public void changeNickName() {
        final String nickName = this.nickNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showShortToast(this, this.getString(R.string.nick_name_empty));
        } else if (!Pattern.matches("(^[a-zA-Z0-9]{2,30}$)|(^[a-zA-Z0-9\u4e00-\u9fa5]{2,10}$)", nickName)) {
        	// The pattern accepts either 2 to 30 ASCII letters and digits, or 2 to 10 characters
        	// mixing those with CJK ideographs. The length checks only pick the message: "a" is
        	// too short, 31 letters are too long, and a 12-character Chinese name or "ab_c"
        	// (underscore is not allowed) get the general message.
        	if(nickName.length()>30){
        		ToastUtils.showShortToast(this, "昵称长度太长了");
        	}else if(nickName.length()<2){
        		ToastUtils.showShortToast(this, "昵称长度太短了");
        	}else{
        		ToastUtils.showShortToast(this, "您输入的昵称不符合规范");
        	}
            
        } else {
        	UserInfoChangeTask userInfoService = new UserInfoChangeTask(this);
            // USER_NICKNAME selects which field changeContent updates. It must stay paired with
            // the nickname value.
            userInfoService.updateUserInfo(User.USER_NICKNAME, nickName, this, new ActivityRequestListener(this){

				@Override
				public void onStart() {
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(ModifyNickNameActivity.this);
					}
					loadingDialog.show();					
				}

				@Override
				public void onFinish(VolleyError error) {
					loadingDialog.dismiss();
					if (error == null) {
						// The cached User is changed and saved back only after the server accepts
						// the change, so a failed request leaves the stored name untouched.
						User user = UserPrefs.getInstance(ModifyNickNameActivity.this).getUser();
						user.nickName= nickName;
						UserPrefs.getInstance(ModifyNickNameActivity.this).saveUser(user);
						ToastUtils.showToastResId(ModifyNickNameActivity.this, R.string.modify_success);
						// Only receivers registered with LocalBroadcastManager in this process for
						// this exact action string receive it.
						Intent sendIntent = new Intent(
								"cn.bravibex.userinfo.UPDATE");
						LocalBroadcastManager.getInstance(ModifyNickNameActivity.this)
								.sendBroadcast(sendIntent);
						// The left-in, right-out pair reverses the right-in, left-out slide that
						// SettingActivity uses to open this screen.
						ActivityLauncher.finish(ModifyNickNameActivity.this, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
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
        MobclickAgent.onPageStart("ModifyNickNameActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ModifyNickNameActivity");
        MobclickAgent.onPause(this);
    }

}
