/*
 * Drives the account flows through the real screens against the test server: logging in,
 * registering, resetting a password and logging out. Each test opens the tab activity, reaches the
 * login screen, fills in fields, clicks, and waits for background work. It then checks the app's
 * user state and, through UserService, what the server stored. Screens started by an activity are
 * opened by hand with follow. The tabs are paused and stopped while other screens cover them, then
 * brought back, as Android would do.
 */
package com.ralritro.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralritro.mobile.activity.ForgetPasswordCodeActivity;
import com.ralritro.mobile.activity.LoginActivity;
import com.ralritro.mobile.activity.MainTabActivity;
import com.ralritro.mobile.activity.RegisterCodeActivity;
import com.ralritro.mobile.service.UserService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AccountTest extends AppTestCase {

    /**
     * Holds the controller that openTabs sets, so openLogin and backToTabs can drive the lifecycle
     * of the same activity. openTabs must run before either of them.
     */
    private ActivityController<MainTabActivity> tabs;

    private MainTabActivity openTabs() {
        tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        return tabs.get();
    }

    /** Tab 4 without a login opens LoginActivity over the tabs. */
    private LoginActivity openLogin(String mobile) throws Exception {
        click(tabs.get().findViewById(R.id.tab_rb_4));
        LoginActivity login = (LoginActivity) follow(tabs.get());
        // Mirrors what Android does when the login screen covers the tabs. backToTabs runs the
        // matching restart, start and resume.
        tabs.pause().stop();
        type(login, R.id.et_mobile, mobile);
        return login;
    }

    /** The login screen (and any screens over it) closed: the tabs come back. */
    private void backToTabs() {
        tabs.restart().start().resume();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String meRow(Activity tabs, int row) {
        // Each row is an included layout, and its value sits in the nested tv_content.
        return ((TextView) tabs.findViewById(row).findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void logInWithMobileAndPassword() throws Exception {
        final MainTabActivity main = openTabs();
        final LoginActivity login = openLogin("13800000002");
        type(login, R.id.et_password, "wrong");
        click(login.findViewById(R.id.btn_login));
        // Login runs in the background, so the test waits for the error toast instead of checking
        // it right after the click.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(app().isLogin());

        type(login, R.id.et_password, "123456");
        click(login.findViewById(R.id.btn_login));
        // The login screen finishing is the sign that the login succeeded.
        waitFor(login::isFinishing);
        backToTabs();
        assertEquals("13800000002", app().getUserBean().getMobile());
        // Page indices start at zero, so page 3 belongs to the fourth tab button.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.tab_view_pager)).getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.tab_rb_4)).isChecked());
        assertEquals("小瓷迷", meRow(main, R.id.name));
        assertEquals("点击填写", meRow(main, R.id.intro));
    }

    @Test
    public void register() throws Exception {
        openTabs();
        final LoginActivity login = openLogin("13900000001");
        click(login.findViewById(R.id.btn_register));
        final RegisterCodeActivity code = (RegisterCodeActivity) follow(login);
        assertEquals("13900000001", code.getIntent().getStringExtra("phone"));
        // The code is sent in the background, so the test waits until the server has recorded one
        // for this number.
        waitFor(() -> server.lastCode("13900000001") != null);
        Button getCode = (Button) code.findViewById(R.id.btn_get_code);
        assertFalse(getCode.isEnabled());
        // The countdown starts at 60 seconds and ticks on the main looper. One idle second shows
        // 59, and after the other 59 seconds the button is enabled again.
        assertEquals("已发送(60秒)", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("已发送(59秒)", getCode.getText().toString());
        for (int i = 0; i < 59; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(getCode.isEnabled());

        type(code, R.id.et_code, "12345");
        click(code.findViewById(R.id.btn_register));
        // The toast is read with no waitFor, so the wrong code is turned down during the click
        // itself and no next screen starts.
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(code).getNextStartedActivity());

        type(code, R.id.et_code, server.lastCode("13900000001"));
        click(code.findViewById(R.id.btn_register));
        final Activity submit = follow(code);
        type(submit, R.id.et_password, "abc123");
        click(submit.findViewById(R.id.btn_register));
        waitFor(submit::isFinishing);
        // A successful registration finishes the code and login screens as well, and leaves the
        // new user logged in.
        assertTrue(code.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals("13900000001", app().getUserBean().getMobile());
        // Logging in again through the service shows that the server stored the chosen password.
        assertTrue(UserService.login("13900000001", "abc123").isFlag());
    }

    @Test
    public void registeringATakenMobileShowsTheServersError() throws Exception {
        openTabs();
        LoginActivity login = openLogin("13800000001");
        click(login.findViewById(R.id.btn_register));
        Activity code = follow(login);
        waitFor(() -> server.lastCode("13800000001") != null);
        type(code, R.id.et_code, server.lastCode("13800000001"));
        click(code.findViewById(R.id.btn_register));
        final Activity submit = follow(code);
        type(submit, R.id.et_password, "abc123");
        click(submit.findViewById(R.id.btn_register));
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(submit.isFinishing());
        assertFalse(app().isLogin());
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        // Synchronized on the store, as the other test code does when it reads it while the server
        // is running.
        synchronized (server.getStore()) {
            server.getStore().addUser("13900000002", "old123");
        }
        openTabs();
        final LoginActivity login = openLogin("13900000002");
        click(login.findViewById(R.id.btn_forget_password));
        final ForgetPasswordCodeActivity code = (ForgetPasswordCodeActivity) follow(login);
        waitFor(() -> server.lastCode("13900000002") != null);
        type(code, R.id.et_code, server.lastCode("13900000002"));
        click(code.findViewById(R.id.btn_change_password));
        final Activity submit = follow(code);
        type(submit, R.id.et_password, "new456");
        click(submit.findViewById(R.id.btn_change_password));
        waitFor(submit::isFinishing);
        assertTrue(code.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals("13900000002", app().getUserBean().getMobile());

        // The new password works against the server.
        assertTrue(UserService.login("13900000002", "new456").isFlag());
    }

    @Test
    public void logOut() throws Exception {
        final MainTabActivity main = openTabs();
        // Tab 2 is selected first, so the checks after logout show the tabs return to the first
        // page and not to the earlier choice.
        click(main.findViewById(R.id.tab_rb_2));
        final LoginActivity login = openLogin("13800000002");
        type(login, R.id.et_password, "123456");
        click(login.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);
        backToTabs();

        click(main.findViewById(R.id.btn_logout));
        waitFor(() -> !app().isLogin());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.tab_view_pager)).getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.tab_rb_1)).isChecked());

        // a refused tab 4 checks the button of the page shown again
        click(main.findViewById(R.id.tab_rb_4));
        // While logged out, tab 4 only opens the login screen, and the pager stays on page 0.
        assertTrue(follow(main) instanceof LoginActivity);
        assertTrue(((RadioButton) main.findViewById(R.id.tab_rb_1)).isChecked());
    }
}
