/*
 * Checks that a long press on the login logo starts the environment screen, and that choosing its
 * test option points UrlHelper at the staging base URL. button searches the view tree depth-first
 * for a Button whose text equals the given string and returns the first match, or null. The
 * finally block resets the switcher even if the click or assertion fails, so the release base URL
 * checked at the end holds for later tests.
 */
package com.brasavia.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import api.UrlHelper;
import app.env.EnvironmentSwitcher;

import com.brasavia.common.config.environment.EnvironmentActivity;
import com.brasavia.student.TestLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A long press on the login screen's logo opens the environment switcher; a choice moves the app's requests. */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentSwitchTest {

    private static View button(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = button(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void longPressOnTheLogoOpensTheSwitcherAndTheTestServerIsUsed() throws Exception {
        TestLogin.agreementAccepted();
        Activity login = Robolectric.buildActivity(CommLoginActivity.class).setup().get();
        login.findViewById(LoginIds.iv_logo).performLongClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(EnvironmentActivity.class.getName(), next.getComponent().getClassName());

        Activity switcher = Robolectric.buildActivity(EnvironmentActivity.class, next).setup().get();
        try {
            // If no button has this label, button returns null and this line fails with a
            // NullPointerException.
            button(switcher.findViewById(android.R.id.content), "测试环境").performClick();
            assertEquals("https://main.staging.example/", UrlHelper.getBaseUrl());
        } finally {
            EnvironmentSwitcher.INSTANCE.resetDebugModel();
        }
        assertEquals("https://main.release.example/", UrlHelper.getBaseUrl());
    }
}
