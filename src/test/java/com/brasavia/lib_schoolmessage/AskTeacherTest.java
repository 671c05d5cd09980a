/*
 * Drives the ask-teacher chat of MainActivity under Robolectric and checks each outgoing message
 * against what the server stored. After the @Before login, the test opens the chat page and sends
 * typed text. It then fakes a picture pick by answering the activity's pending start-for-result
 * with a cache file URI. Between steps it waits with MessagesTestSupport.waitUntil until the
 * adapter's last item is completed, compares that item with the last row of getStuInteractList for
 * s1, and finally downloads the saved picture to check its size.
 */
package com.brasavia.lib_schoolmessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brasavia.lib_schoolmessage.chat.model.InteractiveItemModel;
import com.brasavia.lib_schoolmessage.home.MainActivity;
import com.brasavia.lib_schoolmessage.home.MessageAndInteractiveFragment;
import com.brasavia.lib_schoolmessage.home.interactive.InteractiveAdapter;
import com.brasavia.lib_schoolmessage.home.interactive.InteractiveListFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** 问老师: a question typed and a picture picked reach the teacher, the picture through the file host. */
@RunWith(RobolectricTestRunner.class)
public class AskTeacherTest {

    @Before
    public void login() throws Exception {
        // The stored login matters for two things: the chat loads for this student, and
        // MessagesTestSupport.post sends this student's token.
        MessagesTestSupport.loginStu01();
    }

    /**
     * Treats the final row as the newest message, so it depends on the order of the reply. An
     * empty rows array would make the index -1, and get would throw.
     */
    private static JsonObject lastAtServer() throws Exception {
        JsonArray rows = MessagesTestSupport.post("/interact/stuinteract/getStuInteractList", "stuId", "s1")
                .getAsJsonObject("data").getAsJsonArray("rows");
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    /**
     * Applies the same last-element rule to the adapter's local list. It is only called after a
     * wait has shown the list is not empty.
     */
    private static InteractiveItemModel last(InteractiveAdapter chat) {
        List<InteractiveItemModel> data = chat.getData();
        return data.get(data.size() - 1);
    }

    @Test
    public void aTypedQuestionIsSavedAndAPickedPictureIsUploadedThenSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The showAskTea extra is set as TransitActivity sets it for a school that has ask-teacher
        // on (see MessagesHomeTest).
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("showAskTea", true)).setup().get();
        MessageAndInteractiveFragment home = main.findFragment(MessageAndInteractiveFragment.class);
        ((ViewPager) home.requireView().findViewById(R.id.vp_report)).setCurrentItem(1);
        View view = MessagesHomeTest.child(home, InteractiveListFragment.class).requireView();
        InteractiveAdapter chat = (InteractiveAdapter) ((RecyclerView) view.findViewById(R.id.rv_interactive)).getAdapter();
        // The chat history has to load first; otherwise the initial load could land after the
        // send, and last(chat) would read an old item.
        MessagesTestSupport.waitUntil(() -> !chat.getData().isEmpty());

        ((EditText) view.findViewById(R.id.et_content)).setText("第7题的函数图像怎么画？");
        view.findViewById(R.id.tv_send).performClick();
        // The server is queried only once the item is completed; earlier, lastAtServer could still
        // return the previous message.
        MessagesTestSupport.waitUntil(() -> last(chat).getState() == InteractiveItemModel.State.completed);
        JsonObject text = lastAtServer();
        assertEquals("第7题的函数图像怎么画？", text.get("content").getAsString());
        // sendRole 2 marks the student as the sender, whereas MessagesHomeTest treats sendRole 1
        // as the incoming side.
        assertEquals(2, text.get("sendRole").getAsInt());
        // Equal ids show that the adapter item took on the id the server assigned.
        assertEquals(last(chat).getId(), text.get("id").getAsLong());

        File picture = new File(app.getCacheDir(), "question.png");
        // Five bytes are written so the download at the end can be checked by length.
        Files.write(picture.toPath(), new byte[] {1, 2, 3, 4, 5});
        view.findViewById(R.id.iv_photo).performClick();
        // The photo button starts a picker for result. The test takes that pending request and
        // answers RESULT_OK with the file URI, as a picker would.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // type 4 tells the picture item apart from the text item sent before, which is already
        // completed.
        MessagesTestSupport.waitUntil(() -> last(chat).getType() == 4
                && last(chat).getState() == InteractiveItemModel.State.completed);
        JsonObject saved = lastAtServer();
        assertEquals(4, saved.get("type").getAsInt());
        // The saved content field is the uploaded file's URL. A 200 reply carrying exactly 5 bytes
        // shows the upload reached the file host whole.
        try (Response file = new OkHttpClient().newCall(new Request.Builder().url(saved.get("content").getAsString()).build()).execute()) {
            assertEquals(200, file.code());
            assertEquals(5, file.body().bytes().length);
        }
    }
}
