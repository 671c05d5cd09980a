package com.brasavia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import api.UrlHelper;

import com.brasavia.common.config.AppConfig;
import com.brasavia.common.config.AppFlags;
import com.brasavia.common.config.AppLoginChannel;
import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.common.utils.PrefsCache;
import com.brasavia.login.helper.LoginHelper;
import com.brasavia.student.TestLogin;
import com.drabelia.mkbase.http.MkHttp;

import event.LoginResultEvent;

import java.lang.reflect.Method;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The other ways in: the sign-on page's ticket, the silent re-login from the stored account (logout: the me tab's test). */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /**
     * stu01's ticket logs in (a phone asks no pad product); in a pad mode the same login asks for
     * the class's pad product ("XSJ", a licence check), which no class holds: refused.
     */
    @Test
    public void signOnPageTicketLogsIn() throws Exception {
        TestLogin.agreementAccepted();
        AppConfig.setLoginChannel(AppLoginChannel.NjeduJlwx);
        Activity login = Robolectric.buildActivity(CommLoginActivity.class).setup().get();
        // what the sign-on site's page does: its own login, then the app's handler with the ticket
        Map<?, ?> ticket = TestLogin.await(MkHttp.postForm(UrlHelper.getBaseUrl() + "/sso/login")
                .add("account", "stu01").add("password", "Learn2024").requestDataAs(Map.class));
        Object sso = shadowOf(webView(login.getWindow().getDecorView())).getJavascriptInterface("sso");
        Method funCallback = sso.getClass().getDeclaredMethod("funCallback", String.class);
        funCallback.setAccessible(true);
        funCallback.invoke(sso, (String) ticket.get("tokenId"));
        TestLogin.waitFor(login::isFinishing);

        assertEquals("s1", StuUserHelper.getUserId());
        assertEquals(ticket.get("tokenId"), PrefsCache.getLoginUser().getTokenID());
        assertTrue(PrefsCache.getLoginUser().isLogin);

        AppFlags.DeviceFlags.padStudentMode = true;
        try {
            Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
            LoginHelper.INSTANCE.loginFromCache(screen, false, AppLoginChannel.NjeduJlwx);
            TestLogin.waitFor(() -> "此帐号无权限登录，请联系管理员。".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            AppFlags.DeviceFlags.padStudentMode = false;
        }
    }

    @Test
    public void silentReloginFromTheStoredAccount() throws Exception {
        TestLogin.as("stu02", "111111");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LoginHelper.INSTANCE.loginFromCache(screen, false, AppLoginChannel.iClass30);
        TestLogin.waitFor(screen::isFinishing);
        LoginResultEvent event = EventBus.getDefault().getStickyEvent(LoginResultEvent.class);
        assertNotNull(event);
        assertTrue(event.isLogin());
        assertEquals("s2", StuUserHelper.getUserId());
    }

    /** The stored account's token no longer holds: the re-login ends with the message to log in again. */
    @Test
    public void silentReloginWithATokenThatNoLongerHoldsAsksToLogInAgain() throws Exception {
        TestLogin.as("stu02", "111111");
        StuUserHelper.saveToken("no-longer-valid");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LoginHelper.INSTANCE.loginFromCache(screen, false, AppLoginChannel.iClass30);
        TestLogin.waitFor(() -> ShadowToast.showedToast("用户信息校验失败，请重新登录。"));
    }
}
