/*
 * Tests the home screen's me tab after a scripted login. Setup logs in, opens HomeActivity, taps
 * the me tile and waits until the logout row is on screen, so every test starts with the tab laid
 * out. The tap helper spaces taps, clears old toasts and advances the main loop before the test
 * checks any effect. The tests cover toggling eye protection, clearing files from the cache
 * directory, the version check both with and without a newer release, the header avatar after
 * login, and logout.
 */
package com.brasavia.student.homepage.me;

import static com.brasavia.student.homepage.HomeTest.tile;
import static com.brasavia.student.homepage.HomeTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasavia.common.utils.PrefsCache;
import com.brasavia.common.utils.EyeUtils;
import com.brasavia.login.CommLoginActivity;
import com.brasavia.student.TestLogin;
import com.brasavia.student.homepage.HomeActivity;
import com.drabelia.student.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "me" tab's header and its own rows: eye protection, clear cache, version check, logout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MeTabTest {
    private HomeActivity home;

    @Before
    public void meTab() throws Exception {
        TestLogin.as("stu01", "Learn2024");
        home = TestLogin.open(HomeActivity.class);
        TestLogin.step();
        tile(home, "我的").performClick();
        // Waiting for the logout row's text means the tab's rows have been built before any test
        // looks up a tile by its label.
        TestLogin.waitFor(() -> withText(home.getWindow().getDecorView(), "退出登录") != null);
    }

    @After
    public void settle() {
        TestLogin.settle();
    }

    private void tap(String row) throws InterruptedException {
        // The 600 ms pause goes past the 500 ms window, so several taps in one test are each
        // handled rather than dropped as repeats.
        Thread.sleep(600); // taps within 500 ms of the last are dropped
        // Clearing toasts first means a later wait on the latest toast can only be met by a toast
        // that this tap caused.
        ShadowToast.reset();
        tile(home, row).performClick();
        TestLogin.step();
    }

    @Test
    public void eyeProtectionClearCacheAndVersionCheck() throws Exception {
        // Reading the flag before the tap lets the assertion check that it flipped, whatever its
        // starting value was.
        boolean eye = EyeUtils.INSTANCE.isEyeEnabled();
        tap("护眼模式");
        assertEquals(!eye, EyeUtils.INSTANCE.isEyeEnabled());

        File cached = new File(home.getCacheDir(), "page.tmp");
        // A 4096-byte file in the cache directory gives clear-cache something to remove; the
        // exists check after the success toast shows that the file was deleted, not just that the
        // toast appeared.
        Files.write(cached.toPath(), new byte[4096]);
        tap("清除缓存");
        TestLogin.waitFor(() -> "缓存清除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());

        // the installed version is the stand-in's latest: the code's own message
        tap("版本信息");
        // Waiting for any toast and then asserting its exact text makes an unexpected message fail
        // with the text shown, instead of the wait timing out.
        TestLogin.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有检测到更新", ShadowToast.getTextOfLatestToast());

        // an older installed version: the update dialog with the release's notes
        PackageInfo installed = shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName());
        // A versionCode of 0 is below the release's code, so the same row now has to find an
        // update and open the dialog instead of showing the no-update toast.
        installed.versionCode = 0;
        tap("版本信息");
        TestLogin.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The expected text ends with a newline, so the test pins both the release notes and the
        // line break the dialog adds after them.
        assertEquals("示例版本\n", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());

        // 立即更新: the release's file downloads and goes to the phone's installer
        dialog.findViewById(R.id.tv_update).performClick();
        // The installer launch is recognised by the started intent's Android package MIME type,
        // not by a component, since the test only checks that the downloaded file was handed on
        // for install.
        TestLogin.waitFor(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started != null && "application/vnd.android.package-archive".equals(started.getType());
        });
    }

    @Test
    public void headerShowsTheAvatarAfterTheLogin() {
        ImageView header = home.findViewById(R.id.iv_header);
        // the stand-in's picture, not the app's placeholder (shown also when the load fails)
        TestLogin.waitFor(() -> header.getDrawable() != null
                && shadowOf(header.getDrawable()).getCreatedFromResId() != R.mipmap.home_avatar);
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        tap("退出登录");
        assertEquals(CommLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Logout clears the login flag but keeps the username, which the next assertion checks so
        // the login form can fill the account in again.
        assertFalse(PrefsCache.getLoginUser().isLogin);
        assertEquals("stu01", PrefsCache.getLoginUser().getUsername()); // the form offers the account again
    }
}
