package com.brasavia.browser;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import app.bootstrap.AppBootstrap;
import app.bootstrap.StudentInfoProvider;
import com.brasavia.common.user.UserManager;
import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.common.user.stuuser.UserInfoModel;
import com.drabelia.mkbase.oss.OssHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** The app as the web screens find it: the base services up and a student logged in on the stub server. */
public final class WebTestSupport {
    public static final String BASE = "https://main.release.example";

    private WebTestSupport() {
    }

    /** Starts the base services as the application does and logs the account in, as the login screen saves it. */
    public static UserInfoModel loginStudent(String account, String password) throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // FileProvider keeps each authority's folders in a static cache; every test has its own folders.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        AppBootstrap.INSTANCE.init(app, new AppBootstrap.BootstrapCallback() {
            @Override public StudentInfoProvider getAccountProvider() { return UserManager.getInfoProvider(); }
            @Override public boolean isLoggedIn() { return true; }
            @Override public String getToken() { return BASE; }
            @Override public boolean isVerified() { return false; }
            @Override public OssHelper.StsCredentials getOssConfig() { return new OssHelper.StsCredentials("", "", "", ""); }
            @Override public boolean isDebugMode() { return false; }
            @Override public int getVersionCode() { return 1; }
            @Override public String getAppName() { return "13.0"; }
            @Override public String getUserId() { return ""; }
        }, null);
        FormBody body = new FormBody.Builder().add("account", account).add("passWord", password).build();
        try (Response res = media.MediaTestSupport.http().newCall(new Request.Builder().url(BASE + "/base/baselogin/login").post(body).build()).execute()) {
            UserInfoModel model = new Gson().fromJson(res.body().string(), UserInfoModel.class);
            StuUserHelper.saveUserInfo(app, model);
            return model;
        }
    }

    /** Sends a call to a bridge handler as the page's bridge script does (its queue, fetched through a yy:// address). */
    public static void send(WebView webView, String name, String data, String callbackId) throws Exception {
        JSONObject message = new JSONObject().put("handlerName", name).put("callbackId", callbackId)
                .put("data", data == null ? JSONObject.NULL : data);
        String url = "yy://return/_fetchQueue/" + URLEncoder.encode(new JSONArray().put(message).toString(), "UTF-8").replace("+", "%20");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls a handler and returns its answer (null when none came within timeoutMs). */
    public static String call(WebView webView, String name, String data, long timeoutMs) throws Exception {
        String callbackId = "cb_" + System.nanoTime();
        send(webView, name, data, callbackId);
        return awaitAnswer(webView, callbackId, timeoutMs);
    }

    /** The bridge's answer with this id among the scripts sent to the page, waiting up to timeoutMs. */
    public static String awaitAnswer(WebView webView, String callbackId, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            String answer = answer(webView, callbackId);
            if (answer != null) return answer;
            if (System.currentTimeMillis() >= end) return null;
            Thread.sleep(20);
        }
    }

    private static String answer(WebView webView, String callbackId) {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        if (js == null || !js.contains(callbackId)) return null;
        int start = js.indexOf("('");
        if (start < 0) return null;
        String raw = js.substring(start + 2, js.lastIndexOf("')")).replace("\\'", "'").replace("\\\\", "\\");
        JsonObject obj = JsonParser.parseString(raw).getAsJsonObject();
        if (!callbackId.equals(obj.get("responseId").getAsString())) return null;
        JsonElement data = obj.get("responseData");
        return data == null || data.isJsonNull() ? null : data.getAsString();
    }

    /** Runs the main looper until done holds, failing after timeoutMs. */
    public static void idleUntil(long timeoutMs, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() >= end) fail("timed out");
            Thread.sleep(20);
        }
    }
}
