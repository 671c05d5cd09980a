/*
 * Checks OpenYiQiAppUtil.launchForCurrentUser for a logged-in student. When the partner link can
 * be started, it starts an ACTION_VIEW intent on the a17zuoye scheme whose nested url carries a
 * token for that student. When the link resolves to no activity, it starts MKWebViewActivity with
 * a JSON config for a download page. The server starts once per class, and each test logs in again
 * and reads the started intent from a fresh FragmentActivity's shadow.
 */
package com.brasavia.pptAssistant.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.brasavia.browser.WebTestSupport;
import com.brasavia.common.user.stuuser.StuUserHelper;
import com.drabelia.mkwebview.MKWebViewActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The partner-app tile: a token from the server, then the partner app, or its download page when it is missing. */
@RunWith(RobolectricTestRunner.class)
public class OpenYiQiAppUtilTest {
    /**
     * Rebuilt before each test, so a test reads only the intents started during its own run.
     */
    private FragmentActivity home;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.ensureRunning();
    }

    @Before
    public void setUp() throws Exception {
        // Logs stu01 in, so StuUserHelper.getUserId() returns that student's id.
        WebTestSupport.loginStudent("stu01", "Learn2024");
        home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private void launch() throws InterruptedException {
        // runBlocking calls the suspend function from Java and returns only once it completes, so
        // the started intent is recorded before any assertion.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> OpenYiQiAppUtil.INSTANCE.launchForCurrentUser(continuation));
    }

    @Test
    public void thePartnerAppGetsAFreshTokenForTheStudent() throws Exception {
        launch();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        Uri uri = started.getData();
        assertEquals("a17zuoye", uri.getScheme());
        assertEquals("/third_login", uri.getPath());
        // The url query parameter holds a whole URI, parsed separately to read its host and token.
        Uri entry = Uri.parse(uri.getQueryParameter("url"));
        assertEquals("entry.17zuoye.com", entry.getHost());
        // For user id s1 the token must begin with "yq-s1-"; the message argument shows the actual
        // token when the check fails.
        assertTrue(entry.getQueryParameter("token"), entry.getQueryParameter("token").startsWith("yq-" + StuUserHelper.getUserId() + "-"));
    }

    @Test
    public void withoutThePartnerAppItsDownloadPageOpens() throws Exception {
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves, as on a device without the partner app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        launch();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MKWebViewActivity.class.getName(), started.getComponent().getClassName());
        // The web screen's settings arrive as a JSON string in the "config" extra.
        JsonObject config = JsonParser.parseString(started.getStringExtra("config")).getAsJsonObject();
        assertEquals("https://www.17zuoye.com/karp/plat/app_download/index/home?app_key=17JuniorStu", config.get("url").getAsString());
        assertEquals("请安装一起中学学生", config.get("title").getAsString());
        assertTrue(config.get("showNav").getAsBoolean());
    }
}
