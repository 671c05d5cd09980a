/*
 * Static device and UI helpers: URL-encoding file names, grid column counts from screen width,
 * Activity liveness and screen-size checks, a debounce test, device logging, restoring system bars
 * and launching an app by package. The only state they share is the timestamp behind
 * isRapidRepeat.
 */
package com.brasavia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drabelia.mkbase.ext.DimensionExt;
import com.drabelia.mkbase.utils.AppContext;
import com.drabelia.mkbase.utils.AppUtils;
import com.drabelia.mkbase.utils.FileUtils;
import com.drabelia.mkbase.utils.LogUtils;

import api.UrlHelper;
import app.env.EnvironmentSwitcher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 设备相关
 */

public class DeviceUtil {

    private static final float[] matrixValues = new float[9];

    /**
     * 将路径中的文件名(不含扩展名)按 utf-8 进行 URL 编码, 保留目录与扩展名
     */
    public static String buildFileName(String originalPath) {

        String dirPath = FileUtils.getDirName(originalPath);

        String fileNameWithoutExt = FileUtils.getFileNameNoExtension(originalPath);

        String ext = FileUtils.getFileExtension(originalPath);

        try {
            // Only the base name is encoded, so directory separators and the extension dot stay
            // intact. URLEncoder turns spaces into '+', so 'my file' becomes 'my+file'. If
            // encoding throws, the unencoded name is used.
            fileNameWithoutExt = URLEncoder.encode(fileNameWithoutExt, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return dirPath + fileNameWithoutExt + "." + ext;
    }

    /**
     * 计算宫格布局的列数
     *
     * @param horizontalMargin 左（右）边距，dp
     * @param gridItemWidth    网格宽度, dp
     */
    public static int calcColumnCount(int horizontalMargin, int gridItemWidth) {

        // Integer division rounds down: a 1080 px screen minus a 48 px margin, over 300 px items,
        // gives 1032/300 = 3 columns. The margin is subtracted once.
        return (ScreenUtil.getScreenWidth() - DimensionExt.dpToPx(horizontalMargin))
                / DimensionExt.dpToPx(gridItemWidth);
    }

    /**
     * 判断 Context 对应的 Activity 是否被销毁
     */
    public static boolean isContextDestroyed(@Nullable Context context) {

        if (context != null) {
            if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
                return true;
            }

            if ((context instanceof Activity) && ((Activity) context).isDestroyed()) {
                return true;
            }

            return false;
        }

        // A null context counts as destroyed; a context that is not an Activity never does.
        return true;
    }

    public static boolean isRapidRepeat(long delay) {

        boolean isRapidRepeat = false;

        long currentTime = System.currentTimeMillis();

        long duration = currentTime - lastCallTime;

        // Because duration must be above zero, a call in the same millisecond or after the clock
        // steps back is not a repeat. A repeat leaves lastCallTime unchanged. With delay 500 and
        // an accepted call at 1000, a call at 1300 returns true, and a call at 1600 returns false
        // because 600 ms have passed since 1000.
        if (0 < duration && duration < delay) {

            isRapidRepeat = true;
        } else {

            lastCallTime = currentTime;
        }

        return isRapidRepeat;
    }

    /**
     * Shared by every caller of isRapidRepeat, so calls from different places debounce each other.
     * It starts at zero, so the first call is never a repeat.
     */
    private static long lastCallTime;

    /**
     * 判断是否是平板设备<br>
     */
    public static boolean isTabletLayout(@NonNull Context context) {
        // Masks out the screen-size bits; both LARGE and XLARGE pass.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isSmallestWidthAtLeast480Dp() {
        return AppContext.getApp().getResources().getConfiguration().smallestScreenWidthDp >= 480;
    }

    /**
     * 打印设备的部分特征
     */
    public static void logDeviceInfo() {

        Configuration configuration = AppContext.getApp().getResources().getConfiguration();

        String info = "appName=" + AppUtils.getAppName()
                + " vName=" + AppUtils.getAppVersionName()
                + " vCode=" + AppUtils.getAppVersionCode()
                + " sw=" + configuration.smallestScreenWidthDp
                + " dpi=" + configuration.densityDpi;

        LogUtils.printLog("设备信息 ", "info = " + info
                + " url = " + UrlHelper.getBaseUrl()
                + "");

        EnvironmentSwitcher.INSTANCE.getDebugModel();
    }

    /** Shows the status and navigation bars again after a full-screen page hid them. */
    @SuppressWarnings("deprecation")
    public static void restoreSystemUi() {
        android.app.Activity top = com.drabelia.mkbase.utils.ActivityUtils.getTopActivity();
        if (top != null && top.getWindow() != null) {
            // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every system UI flag set earlier on
            // the decor view.
            top.getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public static void launchTeacherApp() {
        AppUtils.launchApp("com.brasavia.launcher.teacher");
    }
}
