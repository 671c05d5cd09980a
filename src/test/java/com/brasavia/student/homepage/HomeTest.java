package com.brasavia.student.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasavia.browser.MKBrowserActivity;
import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.common.utils.DeviceUtil;
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivity;
import com.brasavia.lib_schoolmessage.home.MainActivity;
import com.brasavia.lib_schoolmessage.home.TransitActivity;
import com.brasavia.lib_wrongbook.WrongBookActivity;
import com.brasavia.student.TestLogin;
import com.brasavia.student.paperpen.PaperPenActivity;
import com.brasavia.word.WordDictationActivity;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkwebview.MKWebViewActivity;
import com.drabelia.mkwebview.model.MKWebConfig;
import com.brasavia.student.widgets.HomeTabLayout;
import com.drabelia.student.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Home as a logged-in student sees it: the tabs and tiles come from the theme; each kind of tile opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp") // a tall phone: the whole "me" list on one screen
public class HomeTest {

    @Before
    public void loggedIn() throws Exception {
        TestLogin.as("stu01", "Learn2024");
    }

    @After
    public void settle() {
        TestLogin.settle();
    }

    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    public static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The clickable row or tile that shows the text. */
    public static View tile(Activity activity, String text) {
        View v = withText(activity.getWindow().getDecorView(), text);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    @Test
    public void tabsAndTilesFromTheTheme() throws Exception {
        HomeActivity home = TestLogin.open(HomeActivity.class);
        // the theme's tiles, then those the school's switches add (云考试, 错题本, 学习墙, 课课练)
        TestLogin.waitFor(() -> tile(home, "计算器") != null && tile(home, "课课练") != null);
        HomeTabLayout tabs = home.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getChildCount());
        List<String> shown = texts(home.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(List.of("首页", "我的", "你好，林小雨", "作业", "云考试", "错题本", "单词默写",
                "微课", "智能笔", "课件", "学习资料", "学习墙", "课堂评价", "课课练", "一起中学", "计算器", "学校消息")));

        // the "me" tab
        tile(home, "我的").performClick();
        TestLogin.waitFor(() -> withText(home.getWindow().getDecorView(), "退出登录") != null);
        shown = texts(home.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(List.of("林小雨", "护眼模式", "清除缓存", "关于我们", "退出登录")));
    }

    /** Taps the tile (as a new tap, after the half second in which taps count as one) and runs the main looper. */
    private static void tap(HomeActivity home, String name) throws Exception {
        tap(tile(home, name));
    }

    private static void tap(View tile) throws Exception {
        Field last = DeviceUtil.class.getDeclaredField("lastCallTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        ShadowToast.reset();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // what the last screen opened in turn
        tile.performClick();
        TestLogin.step();
    }

    private static Activity lastScreen;

    /** The screen the tap started: it is the one expected, and it opens. */
    private static Intent opens(HomeActivity home, String name, Class<? extends Activity> screen) throws Exception {
        tap(home, name);
        Intent[] next = new Intent[1];
        // a screen of this app (the system's permission request, asked on the way, is let pass)
        TestLogin.waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertEquals(name, screen.getName(), next[0].getComponent().getClassName());
        lastScreen = TestLogin.open(screen, next[0]);
        TestLogin.step();
        return next[0];
    }

    private static String browserUrl(HomeActivity home, String name) throws Exception {
        Intent page = opens(home, name, MKBrowserActivity.class);
        return GsonUtil.fromJson(page.getStringExtra(MKWebViewActivity.KEY_CONFIG), MKWebConfig.class).getUrl();
    }

    private static String toastAfter(View tile) throws Exception {
        tap(tile);
        TestLogin.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        HomeActivity home = TestLogin.open(HomeActivity.class);
        TestLogin.waitFor(() -> tile(home, "计算器") != null);
        String id = StuUserHelper.getUserId();
        String token = StuUserHelper.getToken();

        assertFalse(opens(home, "作业", StuHomeWorkListActivity.class).getBooleanExtra("INTENT_HOMEWORK_EXAMINATION", true));
        assertTrue(opens(home, "云考试", StuHomeWorkListActivity.class).getBooleanExtra("INTENT_HOMEWORK_EXAMINATION", false));
        opens(home, "错题本", WrongBookActivity.class);
        opens(home, "单词默写", WordDictationActivity.class);
        opens(home, "学校消息", TransitActivity.class);
        TestLogin.waitFor(lastScreen::isFinishing); // it asks the school's settings, then opens the messages' home
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        opens(home, "智能笔", PaperPenActivity.class);
        // the school's pages, with the student's id and session
        String query = "userid=" + id + "&userId=" + id + "&token=" + token;
        assertEquals("https://student-h5.example/pages/courseWares/courseWares?" + query, browserUrl(home, "课件"));
        assertEquals("https://student-h5.example/pages/studyMaterial/studyMaterial?" + query, browserUrl(home, "学习资料"));
        assertEquals("https://student-h5.example/pages/inquiry/learningWall/learningWall?" + query, browserUrl(home, "学习墙"));
        assertEquals("https://mobile.example/stuEvaluation?userid=" + id + "&token=" + token, browserUrl(home, "课堂评价"));
        assertEquals("https://home-prod.example/#/kklHome/kklIndex?userId=" + id + "&webType=android", browserUrl(home, "课课练"));

        // other programs: the partner app by its link, the classroom app offered when the school has it, any other app refused
        tap(home, "一起中学");
        Intent[] partner = new Intent[1];
        TestLogin.waitFor(() -> (partner[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals("a17zuoye", partner[0].getData().getScheme());
        View classroom = home.findViewById(R.id.cl_classroom); // the classroom banner shows its picture only
        while (!classroom.isClickable()) classroom = (View) classroom.getParent();
        assertEquals("没有配置互动课堂，请联系管理员", toastAfter(classroom));
        assertEquals("(0)未知应用:计算器", toastAfter(tile(home, "计算器")));
    }
}
