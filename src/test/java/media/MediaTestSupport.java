package media;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;


import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.common.user.stuuser.UserInfoModel;
import com.drabelia.mkbase.utils.GsonUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import stubserver.StubServer;

/**
 * The media tests' world: the stand-in server, the base services, stu01 signed in, the device's
 * back camera and the permissions a student grants; frames for the camera made from pictures.
 */
public final class MediaTestSupport {
    private static final String BASE = "https://main.release.example";
    /** Made after the stand-in is up: its trust store exists only from then on. */
    private static OkHttpClient http;

    public static synchronized OkHttpClient http() {
        if (http == null) http = new OkHttpClient();
        return http;
    }

    private MediaTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** stu01 signed in as the login screen leaves it, the camera present and allowed. */
    public static Application loginStu01() throws Exception {
        StubServer.ensureRunning();
        Application app = app();
        // Each test is a fresh start of the app: no tap is remembered from an earlier one.
        ((java.util.Map<?, ?>) field(com.drabelia.mkbase.utils.ThrottleUtils.INSTANCE, "lastTimes")).clear();
        JsonObject reply = call("/base/baselogin/login", null, "account", "stu01", "passWord", "Learn2024");
        UserInfoModel model = GsonUtil.fromJson(reply.toString(), UserInfoModel.class);
        model.isLogin = true;
        StuUserHelper.saveUserInfo(app, model);
        // the agreement accepted: the app's own application starts its services
        com.brasavia.student.TestLogin.agreementAccepted();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        return app;
    }

    /** A call to the stand-in as the signed-in student, to read what the app stored. */
    public static JsonObject post(String path, String... kv) throws Exception {
        return call(path, StuUserHelper.getToken(), kv);
    }

    private static JsonObject call(String path, String token, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request.Builder request = new Request.Builder().url(BASE + path).post(form.build());
        if (token != null) request.header("token", token);
        try (Response response = http().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** The bytes the file store holds at [url]. */
    public static byte[] download(String url) throws Exception {
        try (Response response = http().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) throw new AssertionError("not stored: " + url);
            return response.body().bytes();
        }
    }

    /** Runs the main looper (and lets background work go on) until [done] holds. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** A field of [owner] (or of its superclasses) read by name. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException ignored) {
                // Looked for further up.
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** [picture] as the camera's preview frame (NV21) of width x height. */
    public static byte[] nv21(Bitmap picture, int width, int height) {
        Bitmap scaled = Bitmap.createScaledBitmap(picture, width, height, false);
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) argb[y * width + x] = scaled.getPixel(x, y);
        }
        byte[] out = new byte[width * height * 3 / 2];
        int uv = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = argb[y * width + x];
                int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                out[y * width + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    out[uv + (y / 2) * width + x] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    out[uv + (y / 2) * width + x + 1] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

}
