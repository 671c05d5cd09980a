/*
 * Tests the about screen and the feedback screen, each started directly with Robolectric after a
 * scripted login. The about test waits for the support phone number to load and checks that its
 * feedback row starts FeedbackActivity. The feedback test first checks that empty feedback is
 * refused. It then adds two pictures through the album path, including the permission notice, and
 * submits text. Finally it reads the server's state file to check that the description, the
 * creator and both uploaded image files were stored.
 */
package com.brasavia.student.homepage.me.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasavia.student.TestLogin;
import com.brasavia.student.homepage.me.feedback.FeedbackActivity;
import com.drabelia.student.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** About (support phone from the server, on to feedback) and feedback (empty refused, text and photos stored). */
@RunWith(RobolectricTestRunner.class)
public class AboutFeedbackTest {

    @Before
    public void loggedIn() throws Exception {
        TestLogin.as("stu01", "Learn2024");
    }

    /**
     * Depth-first search of the view tree for a shown TextView whose text matches exactly. Views
     * are visited in child order, so the first match wins, and null means no such view. The
     * isShown check skips views that exist but are hidden.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aboutShowsTheSupportPhoneAndOpensFeedback() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView phone = about.findViewById(R.id.tv_phone);
        // The number is filled in after a server reply, so the test polls rather than reading it
        // right after setup.
        TestLogin.waitFor(() -> "400-820-3030".contentEquals(phone.getText()));

        about.findViewById(R.id.cl_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFeedbackIsRefusedAndFeedbackWithTwoPhotosIsStored() throws Exception {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // With no text entered, submit must show the empty-content toast and keep the screen open;
        // isFinishing being false shows it did not close.
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        // the add tile, then "from the album", then the album hands back two pictures
        RecyclerView images = feedback.findViewById(R.id.rv_images);
        // Child 0 of the image list is the add tile while no pictures are chosen; clicking it
        // opens the picker choices that the next wait looks for.
        images.getChildAt(0).performClick();
        TestLogin.waitFor(() -> withText(feedback.getWindow().getDecorView(), "从相册选择") != null);
        withText(feedback.getWindow().getDecorView(), "从相册选择").performClick();
        // the album permission's notice first; the student allows it
        TestLogin.waitFor(() -> withText(feedback.getWindow().getDecorView(), "是否允许访问设备相册权限，用来进行获取照片上传反馈？") != null);
        // The permission is granted on the shadow application before the notice's allow button is
        // tapped, so the app's permission check passes and it goes on to start the album for a
        // result.
        shadowOf(feedback.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        withText(feedback.getWindow().getDecorView(), "去授权").performClick();
        // The album request is captured so that receiveResult can answer it; a result delivered
        // for a different intent would not reach the screen's handler.
        Intent album = shadowOf(feedback).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        // Two items in the ClipData form a multi-pick result, newRawUri for the first and addItem
        // for the second. The count reading 2/9 then shows that both were accepted.
        picked.setClipData(ClipData.newRawUri("picked", Uri.fromFile(picture(feedback, "p1.png"))));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(picture(feedback, "p2.png"))));
        shadowOf(feedback).receiveResult(album, Activity.RESULT_OK, picked);
        TextView count = feedback.findViewById(R.id.tv_image_count);
        TestLogin.waitFor(() -> "2/9".contentEquals(count.getText()));

        ((EditText) feedback.findViewById(R.id.edt_opinion)).setText("作业页面有时加载慢");
        feedback.findViewById(R.id.tv_submit).performClick();
        TestLogin.waitFor(feedback::isFinishing);

        // The server keeps its records in state.json inside the folder named by the system
        // property, and the last entry of its feedback array is taken to be this submission.
        Path dir = Paths.get(System.getProperty("stubserver.dir"));
        JsonObject state = JsonParser.parseString(Files.readString(dir.resolve("state.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray stored = state.getAsJsonArray("feedback");
        JsonObject last = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals("作业页面有时加载慢", last.get("description").getAsString());
        assertEquals("s1", last.get("creatorId").getAsString());
        // imgUrl holds a JSON array encoded as a string, so it is parsed a second time. Each key
        // must name an existing file under files, which proves both pictures were uploaded and not
        // just listed.
        JsonArray keys = JsonParser.parseString(last.get("imgUrl").getAsString()).getAsJsonArray();
        assertEquals(2, keys.size());
        for (int i = 0; i < keys.size(); i++) {
            assertTrue(keys.get(i).getAsString(), Files.exists(dir.resolve("files").resolve(keys.get(i).getAsString())));
        }
    }

    /**
     * Writes a 200x120 bitmap of one solid colour as a PNG into the cache directory, so the picked
     * URI points to a real image file that can be read and uploaded.
     */
    private static File picture(Activity activity, String name) throws Exception {
        File f = new File(activity.getCacheDir(), name);
        Bitmap bmp = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
