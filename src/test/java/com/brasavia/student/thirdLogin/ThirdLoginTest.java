/*
 * Drives ThirdLoginActivity with an intent carrying a source and a third-party user id, then
 * checks which activities were started, the logged-in user id and a cached flag. The first case
 * uses an id already bound on the server and expects the screen to finish and start HomeActivity
 * with no input. The second uses a fresh id, waits for the bind prompt, logs in through the
 * screen's own fields, then reopens with the same id to show the binding held. homeStarted drains
 * Robolectric's queue of started intents, so each call sees only activities started since the
 * previous call.
 */
package com.brasavia.student.thirdLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.login.view.InputView;
import com.brasavia.student.TestLogin;
import com.brasavia.student.homepage.HomeActivity;
import com.drabelia.mkbase.utils.CacheStore;
import com.drabelia.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login from a calling app's user id: a bound id goes straight home; a new one is bound by logging in once. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

    /**
     * setup() runs the activity through create, start and resume, so any work it begins from the
     * extras on those steps has started when this returns.
     */
    private static Activity open(String thirdId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdLoginActivity.class)
                .putExtra("source", "jibumao").putExtra("user_id", thirdId);
        return Robolectric.buildActivity(ThirdLoginActivity.class, intent).setup().get();
    }

    private static boolean homeStarted() {
        Intent next;
        // Each getNextStartedActivity call removes the intent it returns, so the loop consumes the
        // queue; it returns true on the first HomeActivity and leaves later entries for the next
        // call.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (HomeActivity.class.getName().equals(next.getComponent().getClassName())) return true;
        }
        return false;
    }

    @Test
    public void aBoundIdGoesHomeAndANewOneIsBoundByLoggingIn() throws Exception {
        TestLogin.agreementAccepted();
        Activity bound = open("jbm-1001");
        TestLogin.waitFor(bound::isFinishing);
        // The latest toast text is the assertion message, so a login that did not go home reports
        // what the screen said.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), homeStarted());
        assertEquals("s1", StuUserHelper.getUserId());
        // The Login cache's isThird flag must be set after this kind of login; the false default
        // covers a missing key.
        assertTrue(CacheStore.getInstance("Login").getBoolean("isThird", false));

        // nanoTime makes the id different on every run, so it is unbound even if the server keeps
        // state between tests.
        String newId = "jbm-" + System.nanoTime();
        Activity screen = open(newId);
        // Only the end of the toast is matched: the text after the colon is the bind prompt, and
        // any prefix is ignored.
        TestLogin.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(":请绑定用户"));
        ((InputView) screen.findViewById(R.id.ll_NameInput)).setText("stu03");
        ((InputView) screen.findViewById(R.id.ll_PsdInput)).setText("Study3003");
        screen.findViewById(R.id.tv_login).performClick();
        TestLogin.waitFor(screen::isFinishing);
        assertTrue(homeStarted());
        assertEquals("s3", StuUserHelper.getUserId());

        // Same id again: it must now go home without the login form, which shows the bind from the
        // previous step persisted.
        Activity again = open(newId);
        TestLogin.waitFor(again::isFinishing);
        assertTrue(homeStarted());
    }
}
