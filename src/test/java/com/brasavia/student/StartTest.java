package com.brasavia.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brasavia.common.user.UserManager;
import com.brasavia.common.user.tchuser.LoginUserBean;
import com.brasavia.login.CommLoginActivity;
import com.brasavia.login.LoginIds;
import com.brasavia.login.view.InputView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher's routing: a stored login goes to home, none to the login screen (filled with a caller's account), a calling app's user to third-party login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void clean() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static String next(Intent launch) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void storedLoginOpensHomeAndNoLoginOpensTheLoginScreen() {
        assertEquals("com.brasavia.login.CommLoginActivity", next(new Intent()));

        UserManager.INSTANCE.saveLoginUser(new LoginUserBean("stu01", "Learn2024", true, "s1"));
        assertEquals("com.brasavia.student.homepage.HomeActivity", next(new Intent()));
    }

    @Test
    public void accountAndPasswordFromTheCallerFillTheLoginForm() {
        Intent launch = new Intent().putExtra("account", "stu01").putExtra("password", "Learn2024");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(CommLoginActivity.class, next).setup().get();
        assertEquals("stu01", ((InputView) login.findViewById(LoginIds.ll_NameInput)).getText());
        assertEquals("Learn2024", ((InputView) login.findViewById(LoginIds.ll_PsdInput)).getText());
    }

    @Test
    public void callingAppWithAUserIdOpensThirdPartyLogin() {
        Intent launch = new Intent().putExtra("source", "jibumao").putExtra("user_id", "jbm-1001");
        assertEquals("com.brasavia.student.thirdLogin.ThirdLoginActivity", next(launch));
    }
}
