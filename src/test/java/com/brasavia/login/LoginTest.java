/*
 * Checks the account and password login on CommLoginActivity: a seeded student succeeding, a wrong
 * password refused by the server, and an empty account rejected at once. Each test builds the
 * screen and clicks login through typeAndLogin. It then waits for the screen to finish, waits for
 * the button to be enabled again, or reads the field's error with no wait.
 */
package com.brasavia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.common.utils.PrefsCache;
import com.brasavia.login.view.InputView;
import com.brasavia.student.TestLogin;

import event.LoginResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The account/password login through the login screen (CommLoginActivity with its
 * DateduLoginFragment) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void returningUser() throws Exception {
        // Also clears sticky events, so the wrong-password test's null check sees only events from
        // its own run.
        TestLogin.agreementAccepted();
    }

    private static Activity typeAndLogin(String account, String password) {
        Activity login = Robolectric.buildActivity(CommLoginActivity.class).setup().get();
        ((InputView) login.findViewById(LoginIds.ll_NameInput)).setText(account);
        ((InputView) login.findViewById(LoginIds.ll_PsdInput)).setText(password);
        login.findViewById(LoginIds.tv_login).performClick();
        return login;
    }

    @Test
    public void seededStudentLogsIn() {
        Activity login = typeAndLogin("stu01", "Learn2024");
        // A successful login is detected by the screen finishing, polled for up to 15 s.
        TestLogin.waitFor(login::isFinishing);

        assertTrue(PrefsCache.getLoginUser().isLogin);
        // "s1" and "c1" are the user id and class id the server returns for stu01.
        assertEquals("s1", StuUserHelper.getUserId());
        assertEquals("c1", StuUserHelper.getUserInfoModel(login).getUserDetailModel().getData().getClassId());
        // the login event the home screen (and the application) take the logged-in user from
        LoginResultEvent event = EventBus.getDefault().getStickyEvent(LoginResultEvent.class);
        assertNotNull(event);
        assertTrue(event.isLogin());
        // A login made on this screen is reported as a foreground login.
        assertFalse(event.isBackground());
    }

    @Test
    public void wrongPasswordShowsTheServersRefusalAndStays() {
        Activity login = typeAndLogin("stu01", "not-the-password");
        TextView button = login.findViewById(LoginIds.tv_login);
        // A refused login leaves the screen open; the button being enabled again marks the end of
        // the attempt.
        TestLogin.waitFor(() -> button.isEnabled());

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(EventBus.getDefault().getStickyEvent(LoginResultEvent.class));
    }

    @Test
    public void emptyAccountShowsThePrompt() {
        Activity login = typeAndLogin("", "Learn2024");
        InputView account = login.findViewById(LoginIds.ll_NameInput);
        // Read straight after the click, so this check runs with no network reply. String.valueOf
        // turns a missing error into "null", which fails the comparison instead of throwing.
        assertEquals(login.getString(LoginStrings.login_id_null), String.valueOf(account.getEditText().getError()));
    }
}
