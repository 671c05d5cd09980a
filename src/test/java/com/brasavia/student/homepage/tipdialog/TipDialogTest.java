/*
 * Tests the tip popup on the home screen. After login it builds HomeActivity and searches the
 * window's view tree until a TipDialog view appears. It then taps the tip's picture and checks
 * that the popup is removed and that a web page for the guide is started. A pause and resume
 * follow, and the tip must not come back.
 */
package com.brasavia.student.homepage.tipdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.brasavia.student.TestLogin;
import com.brasavia.student.homepage.HomeActivity;
import com.drabelia.mkwebview.MKWebViewActivity;
import com.drabelia.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home tip popup: shown on resume inside its window; once its picture is opened, never again. */
@RunWith(RobolectricTestRunner.class)
public class TipDialogTest {

    /**
     * Depth-first search of the window's views for the first TipDialog instance; it returns null
     * when the tip is not attached, which the assertions use to mean that it is gone.
     */
    private static TipDialog tip(View v) {
        if (v instanceof TipDialog) return (TipDialog) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TipDialog found = tip(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void shownOnResumeItsPictureOpensTheGuideAndItStaysAwayAfter() throws Exception {
        TestLogin.as("stu01", "Learn2024");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        View decor = home.getWindow().getDecorView();
        TestLogin.waitFor(() -> tip(decor) != null);

        tip(decor).findViewById(R.id.iv_image).performClick();
        // Tapping the picture must remove the tip from the window at once, with no wait, before
        // the started page is checked.
        assertNull(tip(decor));
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(MKWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The guide address is checked inside the KEY_CONFIG string extra, since the web screen
        // receives its target as part of that configuration.
        assertTrue(page.getStringExtra(MKWebViewActivity.KEY_CONFIG).contains("https://student-h5.example/pages/guide"));

        // Pausing and resuming runs the path that shows the tip again; the 50 loop steps give any
        // delayed showing time to happen before null is asserted.
        controller.pause().resume();
        for (int i = 0; i < 50; i++) TestLogin.step();
        assertNull(tip(decor));
    }
}
