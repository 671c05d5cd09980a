/*
 * Typed getters and setters over key-value storage. Most values live in the CacheStore namespace
 * "PPT_ASSISTANT", picture paths and school settings have their own namespaces, and userInfo goes
 * directly to SharedPreferences named after the package. Each setter writes the key its getter
 * reads. User objects are stored as JSON through GsonUtil and parsed back on read.
 */
package com.brasavia.common.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brasavia.common.user.tchuser.LoginUserBean;
import com.brasavia.common.user.tchuser.UserBean;
import com.drabelia.mkbase.utils.AppContext;
import com.drabelia.mkbase.utils.AppUtils;
import com.drabelia.mkbase.utils.CacheStore;
import com.drabelia.mkbase.utils.GsonUtil;

/**
 * 与工具包耦合的轻量 SharedPreferences 根据字符串获取参数
 */

public class PrefsCache {

    /**
     * Read once at class load, so AppContext must already hold the application before PrefsCache
     * is first used.
     */
    public static final String packageName = AppContext.getApp().getPackageName();

    // region 通用接口

    public static boolean isAgreementConfirmed() {
        return CacheStore.getInstance("PPT_ASSISTANT").getBoolean("AgreementConfirm", false);
    }

    public static String getPicPathJson() {
        return CacheStore.getInstance("PicsPathTemp").getString("picPathJson", "");
    }

    public static String getUserInfo(@NonNull Context context) {
        // Returns null when nothing was stored, unlike getPicPathJson, which defaults to an empty
        // string.
        return context.getSharedPreferences(packageName, Context.MODE_PRIVATE).getString("userInfo", null);
    }

    public static void setAgreementConfirmed(boolean confirmed) {
        CacheStore.getInstance("PPT_ASSISTANT").put("AgreementConfirm", confirmed);
    }

    public static void setPicPathJson(String picPathJson) {
        CacheStore.getInstance("PicsPathTemp").put("picPathJson", picPathJson);
    }

    public static void setUserInfo(@NonNull Context context, String userInfo) {
        // apply() updates memory at once and writes to disk in the background, so a later
        // getUserInfo already sees the new value.
        context.getSharedPreferences(packageName, Context.MODE_PRIVATE)
                .edit().putString("userInfo", userInfo).apply();
    }

    // endregion

    public static String getDeviceId() {
        return CacheStore.getInstance("PPT_ASSISTANT").getString("deviceId");
    }

    public static String getTodayDateString() {
        // The key includes the app version code, so after a version-code change this reads a
        // different key that has not been set yet, e.g. TodayDateString_12 versus
        // TodayDateString_13.
        return CacheStore.getInstance("PPT_ASSISTANT").getString("TodayDateString_" + AppUtils.getAppVersionCode());
    }

    public static void setDeviceId(String deviceId) {
        CacheStore.getInstance("PPT_ASSISTANT").put("deviceId", deviceId);
    }

    public static void setTodayDateString(String today) {
        CacheStore.getInstance("PPT_ASSISTANT").put("TodayDateString_" + AppUtils.getAppVersionCode(), today);
    }

    public static String getCropImageMode(String defMode) {
        return CacheStore.getInstance("PPT_ASSISTANT").getString("cropImageMode", defMode);
    }

    public static void setCropImageMode(String cropImageMode) {
        CacheStore.getInstance("PPT_ASSISTANT").put("cropImageMode", cropImageMode);
    }

    /*
    学校相关配置
     */
    public static String getSchoolConfig(String keys) {
        // Any key is accepted; keys that were never set read as an empty string.
        return CacheStore.getInstance("SCHOOL_CONFIG").getString(keys, "");
    }

    public static void setSchoolConfig(String keys, String confit) {
        CacheStore.getInstance("SCHOOL_CONFIG").put(keys, confit);
    }

    @Nullable
    public static LoginUserBean getLoginUser() {
        String json = CacheStore.getInstance("PPT_ASSISTANT").getString("user_login");
        // Marked Nullable, so callers must check the parsed result.
        return GsonUtil.fromJson(json, LoginUserBean.class);
    }

    public static void setLoginUser(LoginUserBean user) {
        CacheStore.getInstance("PPT_ASSISTANT").put("user_login", GsonUtil.toJson(user));
    }

    @Nullable
    public static UserBean getUser() {
        String json = CacheStore.getInstance("PPT_ASSISTANT").getString("user");
        return GsonUtil.fromJson(json, UserBean.class);
    }

    public static void setUser(UserBean user) {
        CacheStore.getInstance("PPT_ASSISTANT").put("user", GsonUtil.toJson(user));
    }
}
