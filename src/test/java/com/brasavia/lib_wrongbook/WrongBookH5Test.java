/*
 * Drives the wrong-book flow from the launcher activity to the web page for one subject, then
 * fires three bridge handlers on that page and checks what the app does for each. openMathsPage
 * follows the launcher's started intent to the subject grid and waits for its four tiles. It then
 * clicks the maths tile, checks the URL carried in the JSON config extra, and builds the web
 * activity from that intent. That activity is kept in the page field, which the test then uses to
 * find fragments and started activities.
 */
package com.brasavia.lib_wrongbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import app.resource.IdRes2;

import com.brasavia.browser.WebTestSupport;
import com.brasavia.lib_wrongbook.analogy.TiKuAnalogyMainFragment;
import com.brasavia.lib_wrongbook.analogy.data.AnalogyData;
import com.brasavia.lib_wrongbook.h5.WrongBookH5Fragment;
import com.brasavia.lib_wrongbook.main.adapter.SubjectPieceAdapter;
import com.drabelia.mkwebview.model.MKWebConfig;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.student.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wrongbook.StudentSession;

/**
 * A subject tile opens the wrong-book page; what the page asks of the app through its bridge
 * (similar practice, a video, sharing a file) is done by the app's handlers.
 */
@RunWith(RobolectricTestRunner.class)
public class WrongBookH5Test {
    /**
     * Set by openMathsPage and null until it runs, so a test must call that method before touching
     * the page.
     */
    private WrongBookH5Activity page;

    @Before
    public void signIn() throws Exception {
        // Runs before each test: the session's student id appears in the page URL (stuId=s1) and
        // in the downloaded file name.
        StudentSession.signIn("stu01", "Learn2024");
    }

    private WebView openMathsPage() throws Exception {
        // WrongBookActivity only forwards, so the subject screen is built from the intent it
        // started rather than launched directly.
        WrongBookActivity trampoline = Robolectric.buildActivity(WrongBookActivity.class).setup().get();
        WrongBookSubjectActivity subjects = Robolectric.buildActivity(WrongBookSubjectActivity.class,
                shadowOf(trampoline).getNextStartedActivity()).setup().get();
        RecyclerView grid = subjects.findViewById(IdRes2.rv_subject);
        // The grid fills asynchronously; waiting for exactly four subjects keeps the name lookup
        // below from scanning a partial list.
        StudentSession.idleUntil(() -> grid.getAdapter() != null && ((SubjectPieceAdapter) grid.getAdapter()).getData().size() == 4);
        // Measure and layout are done by hand so the RecyclerView binds view holders; without them
        // findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 800, 1600);
        SubjectPieceAdapter adapter = (SubjectPieceAdapter) grid.getAdapter();
        // Stays -1 if no tile has that name, and the click below then fails on a null view holder.
        int maths = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if ("数学".equals(adapter.getItem(i).getSubName())) maths = i;
        }
        grid.findViewHolderForAdapterPosition(maths).itemView.performClick();

        Intent intent = shadowOf(subjects).getNextStartedActivity();
        assertEquals(WrongBookH5Activity.class.getName(), intent.getComponent().getClassName());
        // The web page's settings travel as a JSON string extra named config, which is parsed back
        // here to read the URL.
        MKWebConfig config = GsonUtil.fromJson(intent.getStringExtra("config"), MKWebConfig.class);
        Uri url = Uri.parse(config.getUrl());
        assertEquals("student-h5.example", url.getHost());
        assertEquals("s1", url.getQueryParameter("stuId"));
        // subInfo carries the chosen subject as JSON text, so finding the raw subName field is
        // enough to show the maths tile was sent.
        assertTrue(url.getQueryParameter("subInfo").contains("\"subName\":\"数学\""));

        page = Robolectric.buildActivity(WrongBookH5Activity.class, intent).setup().get();
        StudentSession.idleUntil(() -> true);
        WrongBookH5Fragment fragment = (WrongBookH5Fragment) page.getSupportFragmentManager().findFragmentById(R.id.fl_web_container);
        WebView web = fragment.getBridgeWebView();
        // The fragment's web view must have loaded exactly the URL from the intent's config, with
        // nothing rewritten.
        assertEquals(config.getUrl(), shadowOf(web).getLastLoadedUrl());
        return web;
    }

    @Test
    public void thePagesHandlersOpenPracticeAVideoAndShareAFile() throws Exception {
        WebView web = openMathsPage();

        // openAnalogy: the page hands over the wrong question's row; its similar questions open.
        WebTestSupport.send(web, "openAnalogy", "{\"question_id\":\"qb1\",\"hw_type_code\":\"101\",\"subject_id\":\"02\","
                + "\"tea_id\":\"t1\",\"work_id\":\"w102\",\"stu_id\":\"s1\",\"subject_name\":\"数学\"}", null);
        // openAnalogy completes asynchronously, and the similar-question fragment appearing marks
        // it done. The server returns two similar questions for qb1, and the row's work id w102 is
        // kept in the shared AnalogyData singleton.
        StudentSession.idleUntil(() -> page.findFragment(TiKuAnalogyMainFragment.class) != null);
        assertEquals(2, AnalogyData.INSTANCE.getQuestionItems().size());
        assertEquals("w102", AnalogyData.INSTANCE.getWorkId());

        // dateduopenvideo: the app's player opens with the page's video; the page is told so.
        String played = WebTestSupport.call(web, "dateduopenvideo",
                "{\"url\":\"https://files.secure.example/video/lesson.mp4\",\"title\":\"讲解\"}", 5000);
        // call waits up to 5000 ms for the handler's reply; the string true is what the page
        // receives back.
        assertEquals("true", played);
        // The player activity is checked by its class name as a string, so only the component name
        // is compared.
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals("com.brasavia.video.SimpleVideoPlayActivity", video.getComponent().getClassName());
        assertEquals("https://files.secure.example/video/lesson.mp4", video.getStringExtra("VIDEO_PATH"));
        assertEquals("讲解", video.getStringExtra("VIDEO_TITLE"));

        // shareFile: the file is downloaded under the student's id (its name follows the id) and handed to WeChat.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebTestSupport.send(web, "shareFile", "{\"url\":\"https://files.secure.example/seed/answers/s1-w208q2.png\","
                + "\"name\":\"错题.png\"}", null);
        // The send intent is started from the application context, so the application's shadow is
        // polled. peek leaves the intent queued for the getNextStartedActivity call below.
        StudentSession.idleUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && Intent.ACTION_SEND.equals(next.getAction());
        });
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        // The saved name is the student id s1 joined to the page's name field; a non-empty file
        // shows the download finished.
        File saved = new File(api.AudioPathProvider.getBasePath() + "/file/s1错题.png");
        assertTrue(saved.length() > 0);
    }
}
