package com.brasavia.lib_schoolmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;

import com.brasavia.lib_schoolmessage.home.notice.NoticeWebActivity;
import com.brasavia.lib_schoolmessage.home.notice.NoticeWebFragment;
import com.brasavia.utils.TtsManager;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.file.Files;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * A notice's web page calling the app's handlers as a page does: through the bridge's queue URL,
 * with the data a page sends, and reading the answer the app sends back.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeWebPageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void login() throws Exception {
        MessagesTestSupport.loginStu01();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private static void call(WebView web, String handler, String data) throws Exception {
        String queue = "[{\"handlerName\":\"" + handler + "\",\"data\":" + data + ",\"callbackId\":\"cb_" + handler + "\"}]";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
    }

    /** The answer the app sent back to the page (a script run in it) for callbackId, or null before it has. */
    private static JSONObject answer(WebView web, String callbackId) throws Exception {
        String url = shadowOf(web).getLastEvaluatedJavascript();
        String mark = "_handleMessageFromNative('";
        if (url == null || !url.contains(mark)) return null;
        String json = url.substring(url.indexOf(mark) + mark.length(), url.lastIndexOf("')"))
                .replace("\\'", "'").replace("\\\\", "\\");
        JSONObject message = new JSONObject(json);
        return callbackId.equals(message.optString("responseId")) ? new JSONObject(message.getString("responseData")) : null;
    }

    @Test
    public void orientationSpeechSelectFileAndBackHandlers() throws Exception {
        Activity notice = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeWebActivity.start(notice, "https://student-h5.example/pages/safety", config -> {
            config.setShowNav(true);
            return Unit.INSTANCE;
        });
        Intent intent = shadowOf(notice).getNextStartedActivity();
        NoticeWebActivity activity = Robolectric.buildActivity(NoticeWebActivity.class, intent).setup().get();
        NoticeWebFragment fragment = activity.findFragment(NoticeWebFragment.class);
        WebView web = fragment.bridgeWebView;

        call(web, "orientation", "\"landscape\"");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        call(web, "ttsSpeech", "\"请完成本周安全教育专题学习。\"");
        // The speech engine (the app keeps one, perhaps made by an earlier page) reports itself
        // ready, as a device's engine does, and then reads the text.
        Field field = TtsManager.class.getDeclaredField("tts");
        field.setAccessible(true);
        TextToSpeech engine = (TextToSpeech) field.get(TtsManager.getInstance());
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("请完成本周安全教育专题学习。", shadowOf(engine).getLastSpokenText());

        // selectFile: the student picks a file, it goes to the file host, the page gets its key.
        File file = new File(app.getCacheDir(), "安全作业.png");
        Files.write(file.toPath(), new byte[] {9, 8, 7});
        call(web, "selectFile", JSONObject.quote("{\"suffix\":\"png,jpg\",\"objectDir\":\"notice/s1/\"}"));
        MessagesTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        MessagesTestSupport.waitUntil(() -> {
            try {
                return answer(web, "cb_selectFile") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JSONObject reply = answer(web, "cb_selectFile");
        assertEquals("1", reply.getString("success"));
        assertEquals("notice/s1/安全作业.png", reply.getString("objectkey"));

        call(web, "back", "null");
        assertTrue(activity.isFinishing());
    }
}
