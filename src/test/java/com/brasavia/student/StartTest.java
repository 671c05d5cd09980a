package com.brasavia.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brasavia.common.user.UserManager;
import com.brasavia.common.user.tchuser.LoginUserBean;
import com.brasavia.login.CommLoginActivity;
import com.brasavia.login.LoginIds;
import com.brasavia.login.helper.LoginHelper;
import com.brasavia.login.view.InputView;
import com.brasavia.student.homepage.HomeActivity;
import com.brasavia.student.homepage.HomeTest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The launcher's routing: a stored login goes to home (which re-checks the account), none to the
 * login screen (filled with a caller's account; its login opens one home), a calling app's user to
 * third-party login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void clean() throws Exception {
        TestLogin.freshProcess(); // an earlier test's home, still on the bus, would take this one's login state
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void settle() {
        TestLogin.settle();
    }

    private static String next(Intent launch) {
        Activity splash = TestLogin.open(SplashActivity.class, launch);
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
        Activity splash = TestLogin.open(SplashActivity.class, launch);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity login = TestLogin.open(CommLoginActivity.class, next);
        assertEquals("stu01", ((InputView) login.findViewById(LoginIds.ll_NameInput)).getText());
        assertEquals("Learn2024", ((InputView) login.findViewById(LoginIds.ll_PsdInput)).getText());
    }

    /** Screens started since the last call that are of this class, each opened. */
    private static <T extends Activity> List<T> opened(Class<T> screen) {
        List<T> all = new ArrayList<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                all.add(TestLogin.open(screen, next));
            }
        }
        return all;
    }

    /** The account typed into the login screen; the homes its login opens. */
    private static List<HomeActivity> logIn(CommLoginActivity login) {
        ((InputView) login.findViewById(LoginIds.ll_NameInput)).setText("stu01");
        ((InputView) login.findViewById(LoginIds.ll_PsdInput)).setText("Learn2024");
        login.findViewById(LoginIds.tv_login).performClick();
        TestLogin.waitFor(login::isFinishing);
        for (int i = 0; i < 20; i++) TestLogin.step(); // the login broadcast comes round
        return opened(HomeActivity.class);
    }

    @Test
    public void aLoginOpensOneHomeFromAFirstStartAndAfterALogout() throws Exception {
        TestLogin.agreementAccepted();
        ActivityController<SplashActivity> firstStart = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(1, logIn(opened(CommLoginActivity.class).get(0)).size());

        // the next start (the first one's launcher gone), with the login stored; then the me tab's 退出登录
        firstStart.pause().stop().destroy();
        TestLogin.open(SplashActivity.class);
        LoginHelper.INSTANCE.logout(opened(HomeActivity.class).get(0));
        assertEquals(1, logIn(opened(CommLoginActivity.class).get(0)).size());
    }

    @Test
    public void aStoredLoginTheServerNoLongerTakesIsLoggedOutAtStart() throws Exception {
        TestLogin.as("stu01", "Learn2024");
        // the server no longer takes the stored login: its password changed since on another device
        // (a switched-off account is refused the same way)
        UserManager.INSTANCE.saveLoginUser(new LoginUserBean("stu01", "Learn2023", true, "s1"));
        TestLogin.open(SplashActivity.class);
        HomeActivity home = opened(HomeActivity.class).get(0);
        View[] relogin = {null};
        TestLogin.waitFor(() -> (relogin[0] = HomeTest.tile(home, "去登录")) != null);
        relogin[0].performClick();
        assertEquals(1, opened(CommLoginActivity.class).size());
    }

    @Test
    public void callingAppWithAUserIdOpensThirdPartyLogin() {
        Intent launch = new Intent().putExtra("source", "jibumao").putExtra("user_id", "jbm-1001");
        assertEquals("com.brasavia.student.thirdLogin.ThirdLoginActivity", next(launch));
    }
}
