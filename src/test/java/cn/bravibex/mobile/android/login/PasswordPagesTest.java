/*
 * Tests for the forgot-password, password-reset and terms pages reached from login or by direct
 * intent. Each page is checked for its validation toasts on missing or wrong input and for which
 * screen follows a valid submit.
 */
package cn.bravibex.mobile.android.login;

import static cn.bravibex.mobile.android.AppDriver.click;
import static cn.bravibex.mobile.android.AppDriver.next;
import static cn.bravibex.mobile.android.AppDriver.open;
import static cn.bravibex.mobile.android.AppDriver.registerOnServer;
import static cn.bravibex.mobile.android.AppDriver.startApp;
import static cn.bravibex.mobile.android.AppDriver.toLogin;
import static cn.bravibex.mobile.android.AppDriver.toast;
import static cn.bravibex.mobile.android.AppDriver.type;
import static cn.bravibex.mobile.android.AppDriver.uniqueName;
import static cn.bravibex.mobile.android.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.activity.ShowWebpageActivity;
import cn.bravibex.mobile.android.login.activity.ForgetPasswordActivity;
import cn.bravibex.mobile.android.login.activity.LoginActivity;
import cn.bravibex.mobile.android.login.activity.PasswordResetActivity;
import cn.bravibex.mobile.android.login.activity.RegisterActivity;

@RunWith(RobolectricTestRunner.class)
public class PasswordPagesTest {

    @Test
    public void forgotPasswordMailsKnownEmailOnly() {
        String name = uniqueName("fp");
        registerOnServer(name, "secret1", 1);
        click(toLogin(startApp()), R.id.login_forget_password_textview);
        ForgetPasswordActivity forget = next(ForgetPasswordActivity.class);
        // An empty email field is refused locally with a prompt.
        click(forget, R.id.password_confirm_btn);
        assertEquals("请输入邮箱", toast());

        // An address the server does not know fails after the request returns, and the page stays
        // open for another try.
        type(forget, R.id.password_email_et, "no" + name + "@example.com");
        click(forget, R.id.password_confirm_btn);
        waitFor(() -> "发送验证邮件失败，请重新输入".equals(toast()));
        assertFalse(forget.isFinishing());

        type(forget, R.id.password_email_et, name + "@example.com");
        click(forget, R.id.password_confirm_btn);
        waitFor(forget::isFinishing);
        assertEquals("请到您的注册邮箱查收验证邮件并重置密码", toast());
    }

    /** Nothing in the app starts this screen; the manifest declares it, so it opens by its name. */
    @Test
    public void passwordResetWantsBothFieldsThenOpensLogin() {
        // The app is started and led to login first, so the reset screen opens with the app
        // already running.
        toLogin(startApp());
        PasswordResetActivity reset = (PasswordResetActivity) open(
                new Intent(RuntimeEnvironment.getApplication(), PasswordResetActivity.class));
        // Fields are checked in order: an empty new password is reported before the repeat field,
        // and with only the new one filled the repeat is asked for. Nothing is started yet.
        click(reset, R.id.password_comfirm_btn);
        assertEquals("请输入新密码", toast());
        type(reset, R.id.password_new_et, "secret2");
        click(reset, R.id.password_comfirm_btn);
        assertEquals("请再次输入新密码", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // With both fields filled the page opens LoginActivity; both entries are the same value
        // here.
        type(reset, R.id.password_sure_et, "secret2");
        click(reset, R.id.password_comfirm_btn);
        next(LoginActivity.class);
    }

    @Test
    public void registerTermsLinkShowsTermsPage() {
        click(toLogin(startApp()), R.id.login_register_textview);
        click(next(RegisterActivity.class), R.id.provision);
        ShowWebpageActivity web = next(ShowWebpageActivity.class);
        WebView view = web.findViewById(R.id.webView);
        // The register terms link loads the bundled terms asset and shows the terms title.
        assertEquals("file:///android_asset/terms/terms.html", shadowOf(view).getLastLoadedUrl());
        assertEquals("用户协议", web.getTitleView().getText().toString());
    }
}
