package com.brasavia.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brasavia.common.user.UserManager;
import com.brasavia.common.user.tchuser.LoginUserBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher's routing: a stored login goes to home, none to the login screen, a calling app to third-party login. */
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
    public void callingAppWithAUserIdOpensThirdPartyLogin() {
        Intent launch = new Intent().putExtra("source", "jibumao").putExtra("user_id", "jbm-1001");
        assertEquals("com.brasavia.student.thirdLogin.ThirdLoginActivity", next(launch));
    }
}
