/*
 * Opens the class-pad check activity, then feeds page titles to its WebChromeClient by hand to
 * toggle the load-error bar. A title such as 404 Not Found shows the bar. Tapping refresh reloads
 * CHECK_PAGE, and a later ordinary title hides the bar again.
 */
package com.brasavia.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The class-pad check page: it loads the check page, shows the error bar when the page fails, and loads again on refresh. */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {
    private static final String CHECK_PAGE = "https://fs.example/Android/studentclient/login/classPad/index.html";

    @Test
    public void aFailedCheckPageShowsTheErrorBarAndRefreshLoadsItAgain() {
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        WebView web = activity.findViewById(com.drabelia.student.R.id.mWebView);
        View error = activity.findViewById(com.drabelia.student.R.id.layout_load_error);
        assertEquals(CHECK_PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, error.getVisibility());

        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "404 Not Found");
        assertEquals(View.VISIBLE, error.getVisibility());

        // Loading another URL first means the next check proves that refresh really reloads
        // CHECK_PAGE, instead of seeing the old last-loaded URL.
        web.loadUrl("about:blank");
        activity.findViewById(com.drabelia.student.R.id.tv_refresh).performClick();
        assertEquals(CHECK_PAGE, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "网络连接成功");
        assertEquals(View.GONE, error.getVisibility());
    }
}
