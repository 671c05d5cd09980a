package app.homework.tiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import app.resource.IdRes2;

import com.brasavia.browser.WebTestSupport;
import com.brasavia.lib_wrongbook.WrongBookActivity;
import com.brasavia.lib_wrongbook.WrongBookH5Activity;
import com.brasavia.lib_wrongbook.WrongBookSubjectActivity;
import com.brasavia.lib_wrongbook.analogy.TiKuAnalogyMainFragment;
import com.brasavia.lib_wrongbook.h5.WrongBookH5Fragment;
import com.brasavia.lib_wrongbook.main.adapter.SubjectPieceAdapter;
import com.brasavia.lib_wrongbook.view.TiKuWebView;
import com.drabelia.student.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wrongbook.StudentSession;

/**
 * The local question page (tikuweb/mathjax.html) as the wrong book's question view drives it. No
 * JavaScript runs here: what is seen is the page the view loaded, the call the view makes once the
 * page reports itself ready (window.Android.callHtmlData), and that the page holds that function.
 */
@RunWith(RobolectricTestRunner.class)
public class TikuWebPageTest {

    @Test
    public void theWrongBookQuestionViewsCallsReachThePagesFunctions() throws Exception {
        StudentSession.signIn("stu01", "Learn2024");
        WrongBookH5Activity page = openMathsPage();
        WrongBookH5Fragment h5 = (WrongBookH5Fragment) page.getSupportFragmentManager().findFragmentById(R.id.fl_web_container);
        // The wrong-book page asks for similar practice of a wrong question.
        WebTestSupport.send(h5.getBridgeWebView(), "openAnalogy", "{\"question_id\":\"qb1\",\"hw_type_code\":\"101\","
                + "\"subject_id\":\"02\",\"tea_id\":\"t1\",\"work_id\":\"w102\",\"stu_id\":\"s1\",\"subject_name\":\"数学\"}", null);
        StudentSession.idleUntil(() -> page.findFragment(TiKuAnalogyMainFragment.class) != null
                && page.findFragment(TiKuAnalogyMainFragment.class).getView() != null
                && !questionViews(page.findFragment(TiKuAnalogyMainFragment.class).getView()).isEmpty());
        TiKuWebView view = questionViews(page.findFragment(TiKuAnalogyMainFragment.class).getView()).get(0);
        assertEquals("file:///android_asset/tikuweb/mathjax.html", shadowOf(view).getLastLoadedUrl());

        // The page, once loaded, asks for its data; the view answers with the question.
        Object bridge = shadowOf(view).getJavascriptInterface("Android");
        java.lang.reflect.Method ready = bridge.getClass().getMethod("callHtmlData");
        ready.setAccessible(true);
        ready.invoke(bridge);
        StudentSession.idleUntil(() -> shadowOf(view).getLastEvaluatedJavascript() != null);
        assertEquals("loadQuesHtml", definedByPage(view, shadowOf(view).getLastEvaluatedJavascript()));

        // Leaving the practice gives the view back to the pool, which empties the page.
        page.findFragment(TiKuAnalogyMainFragment.class).pop();
        StudentSession.idleUntil(() -> "javascript:clearQuestion()".equals(shadowOf(view).getLastEvaluatedJavascript()));
        assertEquals("clearQuestion", definedByPage(view, shadowOf(view).getLastEvaluatedJavascript()));
    }

    /** The wrong book from its home tile, with the maths tile tapped: its page screen. */
    private static WrongBookH5Activity openMathsPage() throws Exception {
        WrongBookActivity trampoline = Robolectric.buildActivity(WrongBookActivity.class).setup().get();
        WrongBookSubjectActivity subjects = Robolectric.buildActivity(WrongBookSubjectActivity.class,
                shadowOf(trampoline).getNextStartedActivity()).setup().get();
        RecyclerView grid = subjects.findViewById(IdRes2.rv_subject);
        StudentSession.idleUntil(() -> grid.getAdapter() != null && ((SubjectPieceAdapter) grid.getAdapter()).getData().size() > 0);
        grid.measure(0, 0);
        grid.layout(0, 0, 800, 1600);
        SubjectPieceAdapter adapter = (SubjectPieceAdapter) grid.getAdapter();
        int maths = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if ("数学".equals(adapter.getItem(i).getSubName())) maths = i;
        }
        grid.findViewHolderForAdapterPosition(maths).itemView.performClick();
        WrongBookH5Activity page = Robolectric.buildActivity(WrongBookH5Activity.class,
                shadowOf(subjects).getNextStartedActivity()).setup().get();
        StudentSession.idleUntil(() -> true);
        return page;
    }

    /**
     * The function a "javascript:name(…)" call names, when the page the view loaded (an app asset)
     * defines it.
     */
    private static String definedByPage(WebView view, String call) throws Exception {
        Matcher name = Pattern.compile("^javascript:(\\w+)\\(").matcher(call);
        assertTrue(call, name.find());
        String asset = shadowOf(view).getLastLoadedUrl().substring("file:///android_asset/".length());
        String source;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
            source = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertNotNull(source);
        assertTrue(asset + " defines " + name.group(1),
                Pattern.compile("function\\s+" + name.group(1) + "\\s*\\(").matcher(source).find());
        return name.group(1);
    }

    private static List<TiKuWebView> questionViews(View root) {
        List<TiKuWebView> out = new ArrayList<>();
        if (root instanceof TiKuWebView) out.add((TiKuWebView) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(questionViews(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }
}
