package com.brasavia.lib_schoolmessage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.common.user.stuuser.UserInfoModel;
import com.drabelia.mkbase.utils.GsonUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Messages tests: the stand-in server running, the app's base services started, and stu01 logged
 * in as the login screen leaves it (the server's login reply stored as the student's info).
 */
public final class MessagesTestSupport {
    private static final String BASE = "https://main.release.example";

    private MessagesTestSupport() {
    }

    public static Application loginStu01() throws Exception {
        return login("stu01", "Learn2024");
    }

    public static Application login(String account, String password) throws Exception {
        StubServer.ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        JsonObject reply = call("/base/baselogin/login", null, "account", account, "passWord", password);
        UserInfoModel model = GsonUtil.fromJson(reply.toString(), UserInfoModel.class);
        model.isLogin = true;
        StuUserHelper.saveUserInfo(app, model);
        // the agreement accepted: the app's own application starts its services
        com.brasavia.student.TestLogin.agreementAccepted();
        return app;
    }

    /** A call to the stand-in as the app's student, for checking what the app's calls stored. */
    public static JsonObject post(String path, String... kv) throws Exception {
        return call(path, StuUserHelper.getToken(), kv);
    }

    private static JsonObject call(String path, String token, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request.Builder request = new Request.Builder().url(BASE + path).post(form.build());
        if (token != null) request.header("token", token);
        try (Response response = media.MediaTestSupport.http().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Runs the main looper until done holds (network replies arrive on other threads). */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

}
