/*
 * Tests the smart pen screen reached from its home tile, with the pen simulated by a temporary
 * folder of files. Setup makes a fresh folder, points the pen reader at it through a system
 * property, unbinds any pen on the server and clears the pen classes' static state. openFromTile
 * starts the screen as the tile does, and home passes the first-use guide. bindPenThroughSearch
 * adds the search and bind steps. The tests write dot files and a properties file into the folder,
 * then check binding, live writing on the correction page, the shut-down setting written back to
 * the pen, unbinding with no pen, and the offline upload.
 */
package com.brasavia.student.paperpen;

import static media.MediaTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brasavia.homework.dotikuhomework.TikuHomeWorkReportActivity;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.brasavia.student.homepage.HomeTest;
import com.brasavia.student.themeapp.ThemeOpenApp;
import com.brasavia.student.themeapp.model.ThemeAppModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drabelia.paperpen.PaperPenCorrectFragment;
import com.drabelia.paperpen.PaperPenOffLineDataUploadFragment;
import com.drabelia.paperpen.PaperPenSearchFragment;
import com.drabelia.paperpen.PaperPenSettingFragment;
import com.drabelia.paperpen.data.Connected;
import com.drabelia.paperpen.data.PaperPenHelper;
import com.drabelia.paperpen.model.PenDataModel;
import com.drabelia.paperpen.model.UploadState;
import com.drabelia.paperpen.view.PenDrawView;
import com.drabelia.paperpen.viewmodel.PaperPenVM;
import com.drabelia.paperpen.viewmodel.PenCorrectVM;
import com.drabelia.paperpen.viewmodel.PenOfflineDataVM;
import com.drabelia.student.R;
import com.drabelia.mkbase.utils.GsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import media.MediaTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The smart pen as the pen tile opens it: the pen is a folder the pen stand-in reads (its state,
 * the writing it sends live and the writing kept in its memory).
 */
@RunWith(RobolectricTestRunner.class)
public class PaperPenActivityTest {
    /**
     * The pen's folder is named by this address, and binding is expected to report the same
     * address from both the view model and the server.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    /**
     * The current test's pen folder; dot files and pen.properties are written here and read back.
     */
    private File pen;
    /**
     * Kept so that teardown can close the pen screen; it stays null in any test that never reaches
     * openFromTile.
     */
    private ActivityController<PaperPenActivity> controller;

    @Before
    public void setUp() throws Exception {
        MediaTestSupport.loginStu01();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A new pen in a new place each time, no pen bound and no pen screen open before.
        File pens = Files.createTempDirectory("pens").toFile();
        // A new temporary folder per test means pens and dot files from earlier tests cannot be
        // found by the search.
        System.setProperty("tqlpen.dir", pens.getPath());
        // The server's binding for s1 is removed so that every test starts with no bound pen,
        // which tileOpensPenHomeWithThePenReports checks as a null cloud device.
        MediaTestSupport.post("/pen/device/unbindPen", "userId", "s1");
        // The helper, the current paper, the replay cache of live dots and the offline dots are
        // all static and outlive one test, so each is reset here.
        PaperPenHelper.release();
        PaperPenVM.setCurrentPaper(null);
        PenCorrectVM.getRealTimeDotFlow().resetReplayCache();
        PenOfflineDataVM.Companion.clearDotData();
        pen = new File(pens, MAC);
        pen.mkdirs();
        // These values feed later checks: the search row shows TQL-P1, settings show 76% and 30
        // minutes, and the shut-down change is read back from the shutdown key.
        Files.writeString(new File(pen, "pen.properties").toPath(), "name=TQL-P1\nbattery=76\nflash=12\nbeep=true\nshutdown=30\n");
    }

    @After
    public void closeThePenScreen() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** A stroke of [n] dots on page [book]-[page]: down, moves, up. */
    private static String stroke(int book, int page, int n, int x0, int y0) {
        // Builds one line per dot with the type, x, y, a fixed group of fields, book, page and a
        // timestamp. For example, n=3 with x0=5 and y0=5 gives DOWN 5 5, MOVE 6 5 and UP 7 6, with
        // timestamps 10 ms apart. With n=1 only DOWN is written, because i==0 is tested first.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            String type = i == 0 ? "DOWN" : i == n - 1 ? "UP" : "MOVE";
            s.append(type).append(' ').append(x0 + i).append(' ').append(y0 + i / 2).append(" 50 50 300 0 0 ")
                    .append(book).append(' ').append(page).append(' ').append(1700000000000L + i * 10L).append('\n');
        }
        return s.toString();
    }

    /** The pen tile of the home's app section, as the school's theme gives it. */
    private static ThemeAppModel penTile() throws Exception {
        // The theme arrives as a JSON string inside data.json and is parsed again. The loops then
        // walk tabs, sections and apps until the pen package matches.
        JsonObject reply = MediaTestSupport.post("/appmgr/theme/getUserUseThemeByVersionCode", "schoolId", "sch1");
        JsonObject theme = JsonParser.parseString(reply.getAsJsonObject("data").get("json").getAsString()).getAsJsonObject();
        for (JsonElement tab : theme.getAsJsonArray("hometabbarSections")) {
            for (JsonElement section : tab.getAsJsonObject().getAsJsonArray("sections")) {
                for (JsonElement app : section.getAsJsonObject().getAsJsonArray("apps")) {
                    if ("com.drabelia.student.paperpen".equals(app.getAsJsonObject().get("appPackageName").getAsString())) {
                        return GsonUtil.fromJson(app.toString(), ThemeAppModel.class);
                    }
                }
            }
        }
        throw new AssertionError("no pen tile on the home");
    }

    /** Opens the pen from its home tile: the account's pen asked, then the pen screen. */
    private PaperPenActivity openFromTile() throws Exception {
        // A bare FragmentActivity stands as the host, since openApp needs a FragmentActivity and
        // the test only reads the activities it starts.
        FragmentActivity homeScreen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ThemeOpenApp.INSTANCE.openApp(homeScreen, penTile());
        // The pen screen opens once the account's pen is known (a permission request may come first).
        Intent[] pen = {null};
        waitUntil(() -> {
            // All started activities are drained on each poll and only the PaperPenActivity intent
            // is kept. Others, such as a permission request, are skipped, and an intent with no
            // component compares as null.
            for (Intent next; (next = shadowOf(homeScreen).getNextStartedActivity()) != null; ) {
                if (PaperPenActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) pen[0] = next;
            }
            return pen[0] != null;
        });
        Intent started = pen[0];
        // The screen is built with the started intent so that any extras set by the tile reach the
        // activity.
        controller = Robolectric.buildActivity(PaperPenActivity.class, started).setup();
        PaperPenActivity activity = controller.get();
        waitUntil(() -> activity.getTopFragment() != null);
        return activity;
    }

    /**
     * Polls until the top fragment has the given type, then casts it; used after each navigation
     * because fragment changes are not immediate.
     */
    private static <T> T top(PaperPenActivity activity, Class<T> type) throws InterruptedException {
        waitUntil(() -> type.isInstance(activity.getTopFragment()));
        return type.cast(activity.getTopFragment());
    }

    /** The shown view of this id on the screen (the window's views), or null. */
    private static View shown(View v, int id) {
        // Depth-first search for the first shown view with this id. Hidden views are skipped,
        // which matters because the same id appears on more than one screen.
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The guide shows on first use, over the pen home; its start button on the screen leads on to the home. */
    private static PaperPenHomeFragment home(PaperPenActivity activity) throws InterruptedException {
        View start = shown(activity.getWindow().getDecorView(), R.id.stv_start_search);
        Fragment guide = activity.getTopFragment();
        // The start button must be a direct child of the guide's root view, proving that the
        // visible button belongs to the guide and not to the pen home, whose own stv_start_search
        // is clicked later.
        assertTrue(guide instanceof PaperPenGuideFragment && start != null && start.getParent() == guide.requireView());
        start.performClick();
        return top(activity, PaperPenHomeFragment.class);
    }

    private PaperPenActivity bindPenThroughSearch() throws Exception {
        PaperPenActivity activity = openFromTile();
        PaperPenHomeFragment home = home(activity);
        home.requireView().findViewById(R.id.stv_start_search).performClick();
        PaperPenSearchFragment search = top(activity, PaperPenSearchFragment.class);
        RecyclerView list = search.requireView().findViewById(com.drabelia.paperpen.R.id.rv_pen);
        BaseQuickAdapter<?, ?> pens = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Only one pen folder exists, so exactly one search result is expected; the next wait also
        // makes sure its row is drawn with the name from pen.properties.
        waitUntil(() -> pens.getData().size() == 1);
        waitUntil(() -> HomeTest.withText(activity.getWindow().getDecorView(), "TQL-P1") != null); // the pen's row, by its name
        // The item listener is called directly for position 0 with a null view, which selects the
        // only pen without needing a bound row view.
        pens.getOnItemClickListener().onItemClick(pens, null, 0);
        // Back from the search; live writing may already have opened the page it is on.
        waitUntil(() -> !(activity.getTopFragment() instanceof PaperPenSearchFragment));
        waitUntil(() -> PaperPenHelper.getConnectState().getValue() instanceof Connected);
        return activity;
    }

    @Test
    public void tileOpensPenHomeWithThePenReports() throws Exception {
        PaperPenActivity activity = openFromTile();
        PaperPenHomeFragment home = home(activity);
        assertNull(PaperPenVM.getCloudDeviceLiveData().getValue());
        RecyclerView reports = home.requireView().findViewById(R.id.rc_recyclerView).findViewById(com.brasavia.common.R.id.recyclerView);
        PaperPenReportViewAdapter adapter = (PaperPenReportViewAdapter) reports.getAdapter();
        waitUntil(() -> !adapter.getData().isEmpty());
        HomeWorkListBean report = adapter.getData().get(0);
        assertEquals("w601", report.getWorkId());

        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TikuHomeWorkReportActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void boundPenConnectsAndItsWritingReachesTheCorrectionPage() throws Exception {
        // Two strokes of 6 and 4 dots on book 601, page 1 give the 10 dots the draw view must
        // show, and that book and page appear at the end of the code key 0-0-601-1.
        Files.writeString(new File(pen, "live.dots").toPath(), stroke(601, 1, 6, 20, 30) + stroke(601, 1, 4, 40, 30));
        PaperPenActivity activity = bindPenThroughSearch();
        assertEquals(MAC, PaperPenVM.getCloudDeviceLiveData().getValue().getMac());
        JsonObject bound = MediaTestSupport.post("/pen/device/queryUserPenByUserId", "userId", "s1");
        assertEquals(MAC, bound.getAsJsonObject("data").get("mac").getAsString());
        assertEquals("TQL-P1", bound.getAsJsonObject("data").get("name").getAsString());

        PaperPenCorrectFragment page = top(activity, PaperPenCorrectFragment.class);
        PenDrawView drawn = page.requireView().findViewById(com.drabelia.paperpen.R.id.pen_draw_view);
        waitUntil(() -> drawn.getDots().size() == 10);
        assertEquals("0-0-601-1", PaperPenVM.getCurrentPaper().getCodeKey());

        page.requireView().findViewById(com.drabelia.paperpen.R.id.tv_submit).performClick();
        waitUntil(() -> activity.getTopFragment() instanceof PaperPenHomeFragment);
        // After submit, the homework detail fetched with queryType 2 must mention penWorkUrl,
        // showing that the written page reached the homework.
        JsonObject detail = MediaTestSupport.post("/homework/stuhomework/stuDoHomework", "shwId", "w601_s1", "queryType", "2");
        assertTrue(detail.toString().contains("penWorkUrl"));
    }

    @Test
    public void shutDownTimeSetInSettingsIsGivenToThePen() throws Exception {
        PaperPenActivity activity = bindPenThroughSearch();
        PaperPenHomeFragment home = top(activity, PaperPenHomeFragment.class);
        home.requireView().findViewById(com.brasavia.common.R.id.iv_right).performClick();
        PaperPenSettingFragment settings = top(activity, PaperPenSettingFragment.class);
        TextView minutes = settings.requireView().findViewById(com.drabelia.paperpen.R.id.tv_pen_time);
        // 30 minutes and 76% come from the shutdown and battery keys written in setUp, so these
        // checks prove the settings were read from the pen.
        waitUntil(() -> "30分钟".contentEquals(minutes.getText()));
        assertEquals("76%", ((TextView) settings.requireView().findViewById(com.drabelia.paperpen.R.id.tv_power_value)).getText().toString());

        settings.requireView().findViewById(com.drabelia.paperpen.R.id.cl_downtime).performClick();
        // The dialog is added as a fragment under the PenShutDownTimeDialog tag, so it is found
        // through the fragment manager and not through the view tree.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("PenShutDownTimeDialog") != null);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("PenShutDownTimeDialog");
        EditText input = dialog.requireView().findViewById(com.drabelia.paperpen.R.id.edt_shutdown_time);
        assertEquals("30", input.getText().toString());
        input.setText("45");
        dialog.requireView().findViewById(com.drabelia.paperpen.R.id.tv_sure).performClick();
        waitUntil(() -> "45分钟".contentEquals(minutes.getText()));
        // The properties file is read again after the change; shutdown=45 shows the new time was
        // written to the pen and not only shown on screen.
        Properties state = new Properties();
        try (FileInputStream in = new FileInputStream(new File(pen, "pen.properties"))) {
            state.load(in);
        }
        assertEquals("45", state.getProperty("shutdown"));
    }

    @Test
    public void unbindingWithNoPenShowsTheCodesMessage() throws Exception {
        PaperPenActivity activity = openFromTile();
        home(activity).requireView().findViewById(com.brasavia.common.R.id.iv_right).performClick();
        PaperPenSettingFragment settings = top(activity, PaperPenSettingFragment.class);
        TextView unbind = settings.requireView().findViewById(com.drabelia.paperpen.R.id.tv_unbind_pen);
        assertEquals("解除绑定", unbind.getText().toString());
        unbind.performClick();
        MediaTestSupport.waitUntil(() -> true);
        // With no pen bound, unbinding must leave settings on top; the shut-down row must then
        // refuse to open its dialog and show the bind-first toast.
        assertTrue(activity.getTopFragment() instanceof PaperPenSettingFragment);
        settings.requireView().findViewById(com.drabelia.paperpen.R.id.cl_downtime).performClick();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("PenShutDownTimeDialog"));
        assertEquals("请绑定智能笔后重试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineWritingIsLoadedGroupedAndUploaded() throws Exception {
        // The first stroke is on book 100 with 3 dots; the others are 8 and 5 dots on book 601,
        // page 1. The single row's count of 13 equals 8+5, so the book 100 dots are not part of
        // it.
        String card = stroke(100, 1, 3, 5, 5);
        Files.writeString(new File(pen, "offline.dots").toPath(), card + stroke(601, 1, 8, 20, 30) + stroke(601, 1, 5, 50, 60),
                StandardCharsets.UTF_8);
        PaperPenActivity activity = bindPenThroughSearch();
        // Binding can leave the correction page on top, so it is backed out of before the pen home
        // is expected.
        if (activity.getTopFragment() instanceof PaperPenCorrectFragment) activity.onBackPressed();
        top(activity, PaperPenHomeFragment.class).requireView().findViewById(com.brasavia.common.R.id.iv_right).performClick();
        PaperPenSettingFragment settings = top(activity, PaperPenSettingFragment.class);
        settings.requireView().findViewById(com.drabelia.paperpen.R.id.tv_pen_memory).performClick();
        PaperPenOffLineDataUploadFragment upload = top(activity, PaperPenOffLineDataUploadFragment.class);
        RecyclerView rows = upload.requireView().findViewById(com.drabelia.paperpen.R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // The overall offline state and the row's own state must both reach success, so the row is
        // checked only after the upload has finished.
        waitUntil(() -> PenOfflineDataVM.Companion.getPenOffLineDataState().getValue() == UploadState.success);
        waitUntil(() -> adapter.getData().size() == 1 && ((PenDataModel) adapter.getData().get(0)).getUploadState() == UploadState.success);
        PenDataModel written = (PenDataModel) adapter.getData().get(0);
        assertEquals("s1", written.getStudent().getUserId());
        assertEquals(13, written.dotCount());

        JsonObject detail = MediaTestSupport.post("/homework/stuhomework/stuDoHomework", "shwId", "w601_s1", "queryType", "2");
        assertTrue(detail.toString().contains("penWorkUrl"));
        // The offline file still has content after the upload, so uploading is not checked to
        // empty the pen's memory file.
        assertFalse(new File(pen, "offline.dots").length() == 0);
    }
}
