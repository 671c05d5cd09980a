package com.brasavia.word;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.Id;

import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.common.user.stuuser.UserInfoModel;
import com.drabelia.mkbase.utils.GsonUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubServer;

/**
 * What the word tests share: the stand-in server, stu01 signed in as the login screen leaves it,
 * audio that plays for a moment and ends, the microphone granted, and waiting on the main looper
 * while replies come in.
 */
final class WordTestSupport {
    static final String BASE = "https://main.release.example";
    private static OkHttpClient http;

    private WordTestSupport() {
    }

    /** Starts the server and signs stu01 in: the saved UserInfoModel and the base layer's setup. */
    static void signIn() throws Exception {
        StubServer.ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        JsonObject reply = call("/base/baselogin/login", null, "account", "stu01", "passWord", "Learn2024",
                "userType", "2");
        UserInfoModel model = GsonUtil.fromJson(reply.toString(), UserInfoModel.class);
        model.isLogin = true;
        StuUserHelper.saveUserInfo(app, model);
        // the agreement accepted: the app's own application starts its services
        com.brasavia.student.TestLogin.agreementAccepted();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Every audio the app plays (word audio, cue sounds) lasts 200 ms and ends.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /** A call to the server as stu01 (or without a token), for setting up and checking state. */
    static JsonObject call(String path, String token, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request.Builder req = new Request.Builder().url(BASE + path).post(form.build());
        if (token != null) req.header("token", token);
        // Made after the server is up, so it trusts the certificate the server has just written.
        if (http == null) http = new OkHttpClient();
        try (Response res = http.newCall(req.build()).execute()) {
            return JsonParser.parseString(res.body().string()).getAsJsonObject();
        }
    }

    static JsonObject asStudent(String path, String... kv) throws Exception {
        return call(path, StuUserHelper.getToken(), kv);
    }

    /** Runs the main looper (and its delayed messages) until the condition holds or 15 s pass. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) assertTrue("timed out waiting for " + what, false);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Lets time pass on the main looper (cue sounds, delayed UI steps). */
    static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible TextViews under root whose text contains the given text. */
    static List<TextView> texts(View root, String text) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), text, out);
        }
    }

    static String allTexts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append('[').append(((TextView) v).getText()).append(v.getVisibility() == View.VISIBLE ? "" : "(hidden)").append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(allTexts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static boolean shows(View root, String text) {
        return !texts(root, text).isEmpty();
    }

    /** The key of the app's keyboard on this page that types the letter. */
    static View key(View page, String letter) {
        for (int id : new int[]{Id.rv_level_1, Id.rv_level_2, Id.rv_level_3}) {
            RecyclerView row = page.findViewById(id);
            for (int i = 0; i < row.getChildCount(); i++) {
                TextView label = row.getChildAt(i).findViewById(Id.tv_key);
                if (label != null && label.getText().toString().equalsIgnoreCase(letter)) return row.getChildAt(i);
            }
        }
        throw new AssertionError("no key " + letter);
    }

}
