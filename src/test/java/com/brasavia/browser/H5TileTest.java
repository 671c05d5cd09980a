/*
 * Checks that opening an H5 home tile starts the browser screen at the tile's address with the
 * logged-in student's query parameters appended. It also checks that the tile's JSON data supplies
 * the title while the nav bar shows. The stub server and a saved student must be in place before
 * openApp runs, since the expected parameters are read back from the saved user.
 */
package com.brasavia.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.student.themeapp.ThemeOpenApp;
import com.brasavia.student.themeapp.model.ThemeAppModel;
import com.drabelia.student.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** From the home screen: an H5 tile opens the browser at its address with the student's parameters. */
@RunWith(RobolectricTestRunner.class)
public class H5TileTest {

    /**
     * Started once for the class; the login in the test posts to it.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.ensureRunning();
    }

    @Test
    public void anH5TileOpensTheBrowserWithTheStudentsParameters() throws Exception {
        WebTestSupport.loginStudent("stu01", "Learn2024");
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ThemeAppModel tile = new ThemeAppModel();
        tile.setAppPackageName("datedu.student.home.microcollege");
        tile.setAppName("微课");
        tile.setAppType("H5");
        tile.setLinkUrl("https://student-h5.example/pages/microcollege");
        tile.setDatas("{\"title\":\"微课\"}");

        // openApp only starts an activity on home; the test picks up that intent and builds a real
        // browser activity from it.
        ThemeOpenApp.INSTANCE.openApp(home, tile);

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MKBrowserActivity.class.getName(), started.getComponent().getClassName());
        MKBrowserActivity browser = Robolectric.buildActivity(MKBrowserActivity.class, started).setup().get();
        // Idling lets the fragment attach and issue its page load before the URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = ((MKBrowserFragment) browser.getSupportFragmentManager().findFragmentById(R.id.fl_web_container)).getBridgeWebView();
        String url = shadowOf(web).getLastLoadedUrl();
        String id = StuUserHelper.getUserId();
        // The user id is appended three times under different key spellings, then token and school
        // id; the whole string is compared, so any change of order fails.
        assertEquals("https://student-h5.example/pages/microcollege?userid=" + id + "&uId=" + id + "&userId=" + id
                + "&token=" + StuUserHelper.getToken() + "&schoolId=" + StuUserHelper.getSchoolId(), url);
        assertTrue(browser.getWebConfig().getShowNav());
        assertEquals("微课", browser.getWebConfig().getTitle());
    }
}
