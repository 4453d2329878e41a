/*
 * Shows the settings screen and routes each row tap through one onClick switch. Two rows open the
 * nickname and password screens, and one opens the permissions page. Two more ask for confirmation
 * before disabling Umeng push or deleting all chat conversations through the Easemob chat SDK. A
 * checkbox mirrors the chat SDK's message-notification setting; each toggle sets notification,
 * vibration and sound together. Page tracking runs in onResume and onPause.
 */
package cn.bravibex.mobile.android.leftbar.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.library.widget.AppDialog;
import cn.bravibex.mobile.android.R;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chat.EMChatManager;
import com.umeng.message.PushAgent;

import unnamed.ActivityLauncher;
import com.umeng.analytics.MobclickAgent;
import unnamed.ToastUtils;

/**
 * 设置页面
 */
public class SettingActivity extends ImageTitleActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_leftbar_setting);
        findViews();
    }

    public void findViews() {
        // Every row registers this activity as its listener, so each id set here needs a case in
        // onClick for a tap to do anything.
        setTitleText("设置");
        // 权限与隐私
        findViewById(R.id.authority_layout).setOnClickListener(this);
        // 聊天记录清空
        findViewById(R.id.chat_layout).setOnClickListener(this);
        // 修改昵称
        findViewById(R.id.nick_name_layout).setOnClickListener(this);
        // 修改密码
        findViewById(R.id.password_layout).setOnClickListener(this);
        // 取消消息推送
        findViewById(R.id.message_notice_layout).setOnClickListener(this);
        
        CheckBox messageNotify = (CheckBox) findViewById(R.id.message_notify_checkbox);
        // The initial state comes from the notification flag alone. It is set before the listener
        // is attached, so filling in the checkbox writes nothing back to the model.
        messageNotify.setChecked(HXSDKHelper.getInstance().getModel().getSettingMsgNotification());
		messageNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						HXSDKModel hxSDKModel = HXSDKHelper.getInstance().getModel();
						// All three flags are written together from the one checkbox, so every
						// toggle overwrites the vibration and sound settings too; unchecking turns
						// all three off.
						if (isChecked) {
							hxSDKModel.setSettingMsgNotification(true);
							hxSDKModel.setSettingMsgVibrate(true);
							hxSDKModel.setSettingMsgSound(true);
						} else {
							hxSDKModel.setSettingMsgNotification(false);
							hxSDKModel.setSettingMsgVibrate(false);
							hxSDKModel.setSettingMsgSound(false);
						}
					}
				});
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 权限与隐私
            case R.id.authority_layout:
                // Each launch here slides the new screen in from the right; the nickname and
                // password screens close with the reverse pair.
                ActivityLauncher.start(this, AuthorityActivity.class, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
                // 消息通知
            case R.id.message_notice_layout:
                this.confirmDisablePush();
                break;
                // 聊天记录清空
            case R.id.chat_layout:
                this.confirmClearChatHistory();
                break;
                //  修改昵称
            case R.id.nick_name_layout:
                ActivityLauncher.start(this, ModifyNickNameActivity.class, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
                // 修改密码
            case R.id.password_layout:
                ActivityLauncher.start(this, ModifyPasswordActivity.class, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SettingActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingActivity");
        MobclickAgent.onPause(this);
    }

    
    
    /**
     * @Desc:取消消息推送通知
     */
    public void confirmDisablePush(){
        // Push is disabled only when the positive button is tapped; the negative button just
        // closes the dialog, and no code here enables push again.
        AppDialog.Builder builder = new AppDialog.Builder(this);
        builder.setTitle("取消消息通知");
        builder.setMessage("点击将取消息推送");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the activity, not the dialog, as context for the push agent, and disables
                // push before dismissing.
                PushAgent.getInstance(SettingActivity.this).disable();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    
    /**
     * @Desc:清空聊天记录
     */
    public void confirmClearChatHistory(){
        AppDialog.Builder builder = new AppDialog.Builder(this);
        builder.setTitle("清空聊天记录");
        builder.setMessage("点击清空将清空聊天记录");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("清空", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes every conversation through the chat SDK's manager and then confirms with
                // a toast; the negative button leaves history untouched.
                EMChatManager.getInstance().deleteAllConversation();
                dialog.dismiss();
                ToastUtils.showShortToast(SettingActivity.this, "已清空全部聊天记录");
            }
        });
        builder.create().show();
    }
}
