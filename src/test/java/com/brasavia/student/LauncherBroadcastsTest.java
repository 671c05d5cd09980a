/*
 * Sends the launcher's clear-cache and then logout broadcasts to the application while a
 * HomeActivity runs. It waits for each effect in turn: the cache file disappearing, then home
 * finishing.
 */
package com.brasavia.student;


import android.app.Application;
import android.content.Intent;

import com.brasavia.student.homepage.HomeActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher's broadcasts reach the running app: its clear-cache empties the cache, its logout closes the app. */
@RunWith(RobolectricTestRunner.class)
public class LauncherBroadcastsTest {

    @Test
    public void clearCacheThenLogoutFromTheLauncher() throws Exception {
        // A stored student login lets HomeActivity open as a logged-in home.
        TestLogin.as("stu01", "Learn2024");
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        File cached = new File(app.getCacheDir(), "page.tmp");
        // The file's contents do not matter; only whether it still exists is checked.
        Files.write(cached.toPath(), new byte[4096]);

        // The "from" extra carries the launcher's package name alongside the action.
        app.sendBroadcast(new Intent("com.brasavia.launcher.clearcache").putExtra("from", "com.brasavia.launcher"));
        TestLogin.waitFor(() -> !cached.exists());

        // Logout comes second because it finishes home, after which the clear-cache effect would
        // no longer be observed with home running.
        app.sendBroadcast(new Intent("com.brasavia.launcher.logout").putExtra("from", "com.brasavia.launcher"));
        TestLogin.waitFor(home::isFinishing);
    }
}
