package com.brasavia.student.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasavia.student.TestLogin;
import com.brasavia.student.widgets.HomeTabLayout;
import com.drabelia.student.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Home as a logged-in student sees it: the tabs and tiles come from the theme; a tile opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp") // a tall phone: the whole "me" list on one screen
public class HomeTest {

    @Before
    public void loggedIn() throws Exception {
        TestLogin.as("stu01", "Learn2024");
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
    public void tabsAndTilesFromTheThemeAndTilesOpenTheirScreens() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestLogin.step();
        HomeTabLayout tabs = home.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getChildCount());
        List<String> shown = texts(home.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(List.of("首页", "我的", "你好，林小雨", "作业", "云考试", "错题本", "单词默写")));

        tile(home, "作业").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivity", next.getComponent().getClassName());

        Thread.sleep(600); // a second tap within 500 ms is taken as a repeat
        tile(home, "错题本").performClick();
        assertEquals("com.brasavia.lib_wrongbook.WrongBookActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Thread.sleep(600);
        tile(home, "学校消息").performClick();
        assertEquals("com.brasavia.lib_schoolmessage.home.TransitActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // the "me" tab
        tile(home, "我的").performClick();
        TestLogin.waitFor(() -> withText(home.getWindow().getDecorView(), "退出登录") != null);
        shown = texts(home.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(List.of("林小雨", "护眼模式", "清除缓存", "关于我们", "退出登录")));
    }
}
