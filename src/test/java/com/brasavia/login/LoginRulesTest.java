/*
 * Runs the login screen under Robolectric through cases where a login must not complete in the
 * usual way: a weak password at a school that forbids one, a teacher account, and a device with no
 * name resolution. Each test types the account and password through typeAndLogin, clicks login,
 * then waits on the main looper through TestLogin until the button is enabled again or the screen
 * finishes. The @Before removes sticky events from the default EventBus, so a null
 * LoginResultEvent afterwards means this test's login published no result.
 */
package com.brasavia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.brasavia.common.user.ModifyPwdDialog;
import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.common.utils.PrefsCache;
import com.brasavia.login.view.InputView;
import com.brasavia.student.TestLogin;

import event.LoginResultEvent;

import java.net.UnknownHostException;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen's rules: a weak password where the school forbids it, other kinds of account, no network. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    @Before
    public void returningUser() throws Exception {
        // Starts the server if needed, drops subscribers and screens left by earlier tests, marks
        // the device online, clears sticky events, sets the agreement as confirmed and posts a
        // LoginEvent.
        TestLogin.agreementAccepted();
    }

    private static Activity typeAndLogin(String account, String password) {
        // setup() takes the activity through create, start and resume, so the InputViews exist
        // before text is set.
        Activity login = Robolectric.buildActivity(CommLoginActivity.class).setup().get();
        ((InputView) login.findViewById(LoginIds.ll_NameInput)).setText(account);
        ((InputView) login.findViewById(LoginIds.ll_PsdInput)).setText(password);
        // The click only starts the login; callers must wait for its outcome.
        login.findViewById(LoginIds.tv_login).performClick();
        return login;
    }

    /**
     * Returns once the login button reports enabled, polling in 10 ms steps for up to 15 s and
     * throwing AssertionError on timeout.
     */
    private static void waitForButton(Activity login) {
        TextView button = login.findViewById(LoginIds.tv_login);
        TestLogin.waitFor(button::isEnabled);
    }

    @Test
    public void aWeakPasswordAtASchoolThatForbidsItMustBeChangedFirst() {
        Activity login = typeAndLogin("stu02", "111111");
        waitForButton(login);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be the password-change dialog, and the screen stays open beneath
        // it.
        assertTrue(dialog instanceof ModifyPwdDialog);
        assertTrue(dialog.isShowing());
        assertFalse(login.isFinishing());
        assertNull(EventBus.getDefault().getStickyEvent(LoginResultEvent.class));
    }

    @Test
    public void aTeacherAccountIsRefused() {
        Activity login = typeAndLogin("tea01", "Teach2024");
        waitForButton(login);
        // The refusal text is compared literally, so any change to the app's wording fails this
        // test.
        assertEquals("请使用学生账号登录。", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void withoutNetworkTheLastAccountLogsInOffline() throws Exception {
        // An online login first stores the account, password and user info that the later offline
        // attempts are checked against.
        TestLogin.as("stu01", "Learn2024");
        OkHttpClient online = p9.c_2.getOkHttpClient();
        // Passes p9.c_2.g a copy of the current client whose DNS lookup throws
        // UnknownHostException for every host.
        p9.c_2.g(online.newBuilder().dns(host -> { throw new UnknownHostException(host); }).build());
        try {
            // With the network unreachable, the wrong password is refused with the offline
            // message.
            Activity wrong = typeAndLogin("stu01", "Learn2025");
            waitForButton(wrong);
            assertEquals("离线登陆账号或密码错误，请重新输入，或检查网络", ShadowToast.getTextOfLatestToast());
            assertFalse(wrong.isFinishing());

            Activity login = typeAndLogin("stu01", "Learn2024");
            TestLogin.waitFor(login::isFinishing);
            assertNotNull(EventBus.getDefault().getStickyEvent(LoginResultEvent.class));
            assertEquals("stu01", PrefsCache.getLoginUser().getUsername());
            // the student's saved info, which opening the login screen keeps
            assertEquals("林小雨", StuUserHelper.getUserInfo(login).getData().getRealname());
        } finally {
            // Passes the saved client back to p9.c_2.g even when an assertion above has failed.
            p9.c_2.g(online);
        }
    }
}
