/*
 * Tests push handling. The first test logs in through the login form, opens the home screen it
 * starts, and waits until the push service's bound account equals the logged-in user's id. The
 * second test opens SupportPushActivity with a chat notice's title and summary. It checks that the
 * activity finishes straight away and that a new-message broadcast with type 1 was sent.
 */
package com.brasavia.student.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.login.CommLoginActivity;
import com.brasavia.login.view.InputView;
import com.brasavia.student.TestLogin;
import com.brasavia.student.homepage.HomeActivity;

import com.brasavia.login.LoginIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: home binds the account once logged in; a tapped chat notice announces the new message. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @After
    public void settle() {
        TestLogin.settle();
    }


    @Test
    public void homeBindsThePushAccountAfterLogin() throws Exception {
        // The agreement is marked accepted before the login screen opens, so the form can be used
        // without its prompt.
        TestLogin.agreementAccepted();
        Activity login = TestLogin.open(CommLoginActivity.class);
        ((InputView) login.findViewById(LoginIds.ll_NameInput)).setText("stu01");
        ((InputView) login.findViewById(LoginIds.ll_PsdInput)).setText("Learn2024");
        login.findViewById(LoginIds.tv_login).performClick();
        // The login screen finishing shows that the login succeeded before the started home intent
        // is read.
        TestLogin.waitFor(login::isFinishing);
        // the login opens home, which binds the account on the login event
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        TestLogin.open(HomeActivity.class, home);
        // The binding happens asynchronously after home starts, so the test polls until the bound
        // account equals the user id.
        TestLogin.waitFor(() -> StuUserHelper.getUserId().equals(PushServiceFactory.getCloudPushService().getBoundAccount()));
        assertTrue(PushServiceFactory.getCloudPushService().getDeviceId() != null);
    }

    @Test
    public void aTappedChatNoticeAnnouncesTheNewMessage() throws Exception {
        TestLogin.as("stu01", "Learn2024");
        Application app = RuntimeEnvironment.getApplication();
        Intent notice = new Intent(app, SupportPushActivity.class)
                .putExtra("title", "新消息").putExtra("summary", "{\"type\":\"chat\",\"sender\":\"t1\"}");
        SupportPushActivity activity = TestLogin.open(SupportPushActivity.class, notice);
        // The activity is checked to finish straight away, so it shows nothing of its own.
        assertTrue(activity.isFinishing());
        // Broadcasts are filtered by the new-message action, and orElseThrow fails the test if
        // none was sent. The type extra defaults to -1, so 1 can only come from the sent intent.
        Intent sent = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.brasavia.schoolmessage.new".equals(i.getAction())).findFirst().orElseThrow();
        assertEquals(1, sent.getIntExtra("type", -1));
    }
}
