/*
 * Exercises two routes to a forced logout: a request sent with a token the server rejects, and a
 * push broadcast whose payload reports the token expired. Both tests end in loggedOutWith, which
 * waits for the route's own toast text, requires that the last started activity is
 * CommLoginActivity, and requires that the stored login user is no longer logged in. The @After
 * hook calls TestLogin.settle after every test.
 */
package com.brasavia.student.tokenexpired;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.common.user.stuuser.UserInfoModel;
import com.brasavia.common.utils.PrefsCache;
import com.brasavia.login.CommLoginActivity;
import com.brasavia.student.TestLogin;
import com.brasavia.student.homepage.HomeActivity;
import com.brasavia.student.homepage.me.head.UpdateHeadActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An expired session logs the student out to the login screen, from a refused request or from a push. */
@RunWith(RobolectricTestRunner.class)
public class TokenExpiredTest {

    /**
     * Waits for the exact toast, then drains every started intent and keeps only the last class
     * name; if nothing was started, login stays null and the assertEquals fails.
     */
    private static void loggedOutWith(String toast) {
        Application app = RuntimeEnvironment.getApplication();
        TestLogin.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        Intent next;
        String login = null;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) login = next.getComponent().getClassName();
        assertEquals(CommLoginActivity.class.getName(), login);
        assertFalse(PrefsCache.getLoginUser().isLogin);
    }

    /**
     * Runs after each test, whether it passed or failed.
     */
    @After
    public void settle() {
        TestLogin.settle();
    }

    @Test
    public void aRequestRefusedForItsTokenLogsOut() throws Exception {
        UserInfoModel model = TestLogin.as("stu01", "Learn2024");
        TestLogin.open(HomeActivity.class);
        // a session the server no longer knows
        model.getData().setToken("0123456789abcdef0123456789abcdef");
        // Storing the model with the changed token is what makes later requests carry it, while
        // HomeActivity stays open.
        StuUserHelper.saveUserInfoModel(RuntimeEnvironment.getApplication(), model);
        TestLogin.open(UpdateHeadActivity.class); // asks for the avatar list
        loggedOutWith("用户信息已过期，退出登录");
    }

    @Test
    public void aTokenExpiredPushLogsOut() throws Exception {
        TestLogin.as("stu01", "Learn2024");
        TestLogin.open(HomeActivity.class);
        // setPackage limits the broadcast to this app's receivers; the content JSON sets cmd to
        // tokenExpired, and the expected toast differs from the refused-request case.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("type", MessageReceiver.TYPE_MESSAGE).putExtra("content", "{\"cmd\":\"tokenExpired\"}"));
        loggedOutWith("在其他设备登录学生端，请勿重复登录");
    }
}
