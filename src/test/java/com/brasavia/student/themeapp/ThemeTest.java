/*
 * Checks that the home theme built from local data after a login lists two fixed tab names and a
 * set of home tiles, and that a second account's school settings remove two of those tiles.
 * homeTiles flattens every section's apps into one list of names, so the tile assertions ignore
 * which section a tile sits in. Each initFromLocal call follows an awaited config request, so the
 * theme built afterwards reflects that account's school switches.
 */
package com.brasavia.student.themeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.student.TestLogin;
import com.brasavia.student.themeapp.model.ThemeAppModel;
import com.brasavia.student.themeapp.model.ThemeModel;
import com.brasavia.student.themeapp.model.ThemeSectionModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tabs and tiles come from the theme asset; the school's switches hide tiles. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    /**
     * Collects tile names in section order, then in app order within each section; a name present
     * in two sections appears twice.
     */
    private static List<String> homeTiles(ThemeModel theme) {
        List<String> names = new ArrayList<>();
        for (ThemeSectionModel section : theme.getHomeSections()) {
            for (ThemeAppModel app : section.getApps()) names.add(app.getAppName());
        }
        return names;
    }

    @Test
    public void tabsAndTilesFromTheAssetAndTheSchoolsSwitches() throws Exception {
        TestLogin.as("stu01", "Learn2024");
        // The theme is built only after this request completes, so tile filtering sees this
        // school's switches.
        TestLogin.await(SchoolConfigHelper.requestAllConfigs());
        ThemeModel theme = ThemeModel.Companion.initFromLocal();
        List<String> tabs = new ArrayList<>();
        for (ThemeAppModel tab : theme.getHometabbarApps()) tabs.add(tab.getAppName());
        // Tabs must match exactly and in order, while the tiles below are only checked as a
        // subset.
        assertEquals(List.of("首页", "我的"), tabs);
        assertTrue(homeTiles(theme).containsAll(List.of("作业", "云考试", "错题本", "单词默写")));

        // the second school switches the wrong-question book (017) and the exams (018) off
        TestLogin.as("stu05", "Study5005");
        TestLogin.await(SchoolConfigHelper.requestAllConfigs());
        // The theme is rebuilt after the second login instead of reusing the first object, so the
        // new school's switches apply.
        List<String> tiles = homeTiles(ThemeModel.Companion.initFromLocal());
        assertTrue(tiles.contains("作业"));
        assertFalse(tiles.contains("错题本"));
        assertFalse(tiles.contains("云考试"));
    }
}
