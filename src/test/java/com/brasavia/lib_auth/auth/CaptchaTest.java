/*
 * Tests the captcha flow under Robolectric against a running StubServer. setUp signs in, adds a
 * host fragment to a fresh activity, calls AuthResult.prepare and waits until AuthHelper's shared
 * WebView has loaded a URL. Each test then shows an AuthDialogFragment, registers a ticket
 * callback and pushes page messages through WebTestSupport.send, idling the main looper so
 * fragment transactions and callbacks run.
 */
package com.brasavia.lib_auth.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import auth.AuthResult;
import com.brasavia.browser.WebTestSupport;

import kotlin.Unit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The captcha as find-password uses it: the page is loaded ahead, then shown in a dialog that gives back its ticket. */
@RunWith(RobolectricTestRunner.class)
public class CaptchaTest {
    private FragmentActivity activity;
    private Fragment host;
    private WebView page;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.ensureRunning();
    }

    @Before
    public void setUp() throws Exception {
        // Signs in before anything is prepared, so the captcha page is built for this user.
        WebTestSupport.loginStudent("stu01", "Learn2024");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(host, "find-password").commitNow();
        AuthResult.prepare(activity, host);
        // The WebView is taken from the AuthHelper singleton, so the page loaded here is the same
        // one the dialog later shows.
        page = AuthHelper.INSTANCE.getWebView();
        // Waits up to 10 000 ms for the preloaded page to start loading; without it the URL
        // assertion in the first test could see null.
        WebTestSupport.idleUntil(10_000, () -> shadowOf(page).getLastLoadedUrl() != null);
    }

    /**
     * got is a one-slot array so the lambda can hand the ticket back to the caller; it stays null
     * when no ticket arrives.
     */
    private AuthDialogFragment show(String[] got) {
        AuthDialogFragment dialog = new AuthDialogFragment(host);
        dialog.show(activity.getSupportFragmentManager(), "AuthDialogFragment");
        AuthResult.setOnAuthResult(dialog, ticket -> {
            got[0] = ticket;
            return Unit.INSTANCE;
        });
        // Idling runs the pending show transaction, so the dialog is added when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void passingTheCaptchaGivesItsTicketAndClosesTheDialog() throws Exception {
        assertEquals("file:///android_asset/auth/auth.html?id=190000001", shadowOf(page).getLastLoadedUrl());
        String[] got = {null};
        AuthDialogFragment dialog = show(got);
        assertTrue(dialog.isAdded());

        // The size is given in dp and converted to pixels with rounding: at density 1.5, 300
        // becomes (int)(450 + 0.5) = 450 and 200 becomes 300.
        WebTestSupport.send(page, "setWindowSize", "{\"state\":0,\"sdkView\":{\"width\":300,\"height\":200}}", "size");
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (300 * density + 0.5f), page.getLayoutParams().width);
        assertEquals((int) (200 * density + 0.5f), page.getLayoutParams().height);

        // A ret of 0 with a ticket is the passing case; the ticket alone reaches the callback, and
        // randstr is not checked.
        WebTestSupport.send(page, "onCodeGet", "{\"ret\":0,\"ticket\":\"t190000001-abc\",\"randstr\":\"r9\"}", "code");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("t190000001-abc", got[0]);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void aClosedCaptchaGivesNoTicket() throws Exception {
        String[] got = {null};
        AuthDialogFragment dialog = show(got);
        // With ret 2 and an empty ticket the callback never sets got[0], yet the dialog still
        // closes.
        WebTestSupport.send(page, "onCodeGet", "{\"ret\":2,\"ticket\":\"\",\"randstr\":\"\"}", "closed");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(got[0]);
        assertFalse(dialog.isAdded());
    }
}
