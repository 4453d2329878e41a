/*
 * Tests for the settings page reached from the workbench: chat clearing, the notification switch,
 * push display, the authority page, and nickname and password changes. settings() opens a new
 * SettingActivity from the given main screen each time it is called, so a second call shows
 * freshly read state. confirmDialog() presses the positive button of whichever dialog was shown
 * last and so must follow the click that opened it. push() builds the UMessage that
 * PushAgent.deliver turns into a notification.
 */
package cn.bravibex.mobile.android.leftbar;

import static cn.bravibex.mobile.android.AppDriver.click;
import static cn.bravibex.mobile.android.AppDriver.next;
import static cn.bravibex.mobile.android.AppDriver.post;
import static cn.bravibex.mobile.android.AppDriver.registerAndLogin;
import static cn.bravibex.mobile.android.AppDriver.text;
import static cn.bravibex.mobile.android.AppDriver.toast;
import static cn.bravibex.mobile.android.AppDriver.type;
import static cn.bravibex.mobile.android.AppDriver.uniqueName;
import static cn.bravibex.mobile.android.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.leftbar.activity.AuthorityActivity;
import cn.bravibex.mobile.android.leftbar.activity.ModifyNickNameActivity;
import cn.bravibex.mobile.android.leftbar.activity.ModifyPasswordActivity;
import cn.bravibex.mobile.android.leftbar.activity.SettingActivity;
import cn.bravibex.mobile.android.workbench.activity.WorkbenchNavigationActivity;
import unnamed.ApiUrls;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Each call starts a new SettingActivity rather than reusing one, which is what lets a test
     * reopen the page to check stored values.
     */
    private static SettingActivity settings(WorkbenchNavigationActivity main) {
        click(main, R.id.workbench_setting);
        return next(SettingActivity.class);
    }

    /**
     * This acts on the latest dialog only, so any dialog opened between the triggering click and
     * this call would be pressed instead.
     */
    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Only builder_id, title and text are set. Builder id 1 is the case the tests show using the
     * custom notification_view layout.
     */
    private static UMessage push(int builderId, String title, String text) {
        UMessage message = new UMessage();
        message.builder_id = builderId;
        message.title = title;
        message.text = text;
        return message;
    }

    @Test
    public void clearChatDeletesAllConversations() {
        WorkbenchNavigationActivity main = registerAndLogin(uniqueName("s"), 1);
        // One text message sent to a receipt id with a null callback creates exactly one
        // conversation, which the next assertion confirms.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody("hello"));
        message.setReceipt("someone");
        EMChatManager.getInstance().sendMessage(message, null);
        assertEquals(1, EMChatManager.getInstance().getAllConversations().size());

        click(settings(main), R.id.chat_layout);
        confirmDialog();
        assertEquals("已清空全部聊天记录", toast());
        // Reloading before the check makes it see what remains in storage rather than only the
        // in-memory list.
        EMChatManager.getInstance().loadAllConversations();
        assertTrue(EMChatManager.getInstance().getAllConversations().isEmpty());
    }

    @Test
    public void notifySwitchIsStoredAndShownAgain() {
        WorkbenchNavigationActivity main = registerAndLogin(uniqueName("s"), 1);
        CheckBox notify = settings(main).findViewById(R.id.message_notify_checkbox);
        // A new user starts with notifications on.
        assertTrue(notify.isChecked());
        notify.performClick();
        // The reopened page shows the switch off, so the click was stored and not just shown on
        // the old page.
        CheckBox again = settings(main).findViewById(R.id.message_notify_checkbox);
        assertFalse(again.isChecked());
    }

    @Test
    public void pushBuilderOneShowsCustomNotificationUntilPushIsCancelled() {
        WorkbenchNavigationActivity main = registerAndLogin(uniqueName("s"), 1);
        Application app = RuntimeEnvironment.getApplication();
        PushAgent.getInstance(app).deliver(app, push(1, "新职位", "有3个新职位适合您"));
        // The first posted notification must use the custom layout. Applying its RemoteViews
        // inflates the real views so the title and text can be read back.
        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals(R.layout.notification_view, shown.contentView.getLayoutId());
        View view = shown.contentView.apply(app, null);
        assertEquals("新职位", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("有3个新职位适合您", ((TextView) view.findViewById(R.id.notification_text)).getText().toString());

        // Turning message notices off and confirming stops later pushes from being shown, so the
        // count stays at 1 after a second delivery.
        click(settings(main), R.id.message_notice_layout);
        confirmDialog();
        PushAgent.getInstance(app).deliver(app, push(1, "再来", "不应显示"));
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void authorityPageOpensFromSettings() {
        click(settings(registerAndLogin(uniqueName("s"), 1)), R.id.authority_layout);
        assertEquals("权限与隐私", next(AuthorityActivity.class).getTitleView().getText().toString());
    }

    @Test
    public void newNicknameIsStoredAndShownInSideMenu() {
        WorkbenchNavigationActivity main = registerAndLogin(uniqueName("s"), 1);
        click(settings(main), R.id.nick_name_layout);
        ModifyNickNameActivity modify = next(ModifyNickNameActivity.class);
        // A nickname that mixes Chinese and Latin letters is accepted. After commit it is both
        // saved in the stored user and shown in the main screen's setting_username label.
        type(modify, R.id.et_input, "小明Nick");
        click(modify, R.id.btn_commit);
        waitFor(modify::isFinishing);
        assertEquals("小明Nick", UserPrefs.getInstance(main).getUser().nickName);
        assertEquals("小明Nick", text(main, R.id.setting_username));
    }

    @Test
    public void newPasswordLogsIn() {
        String name = uniqueName("s");
        click(settings(registerAndLogin(name, 1)), R.id.password_layout);
        ModifyPasswordActivity modify = next(ModifyPasswordActivity.class);
        type(modify, R.id.new_password, "secret2");
        type(modify, R.id.password_again, "secret2");
        click(modify, R.id.btn_commit);
        waitFor(modify::isFinishing);
        assertEquals("密码修改成功", toast());
        // The new password is checked against the server directly: a login POST with it must
        // answer with status 0.
        assertTrue(post(ApiUrls.USER_LOGIN_URL, "loginName=" + name + "&password=secret2").contains("\"status\":0"));
    }

    @Test
    public void badNicknameAndPasswordAreRefusedBeforeSending() {
        SettingActivity settings = settings(registerAndLogin(uniqueName("s"), 1));
        click(settings, R.id.nick_name_layout);
        ModifyNickNameActivity nick = next(ModifyNickNameActivity.class);
        // The one-letter name "a" fails on length before any format check runs.
        type(nick, R.id.et_input, "a");
        click(nick, R.id.btn_commit);
        assertEquals("昵称长度太短了", toast());
        // "bad name!" is long enough but contains characters the nickname rule rejects.
        type(nick, R.id.et_input, "bad name!");
        click(nick, R.id.btn_commit);
        assertEquals("您输入的昵称不符合规范", toast());

        click(settings, R.id.password_layout);
        ModifyPasswordActivity password = next(ModifyPasswordActivity.class);
        // Different entries such as secret2 and secret3 are refused before the length check.
        type(password, R.id.new_password, "secret2");
        type(password, R.id.password_again, "secret3");
        click(password, R.id.btn_commit);
        assertEquals("两次输入的密码不一致", toast());
        // "12345" matches in both fields but its 5 characters fail the length check that the
        // 7-character secret2 passes.
        type(password, R.id.new_password, "12345");
        type(password, R.id.password_again, "12345");
        click(password, R.id.btn_commit);
        assertEquals("密码长度太短了", toast());
        // None of these refusals closes either page; the nickname page stays open underneath the
        // password page.
        assertFalse(nick.isFinishing() || password.isFinishing());
    }
}
