/*
 * Tests mutual homework correction under Robolectric on a large w800dp-h1280dp screen, with stu01
 * signed in before each test. The main test follows the user's path: homework tile,
 * submitted-homework tab, the row's label, the correction list, then the marking fragment, where
 * it draws a stroke, types a score on CorrectKeyBoardView and confirms. It then queries the
 * backend through MkHttp, first as stu01 and then as stu02, to see that the score and the marked
 * picture were stored. Two smaller tests check TouchView: pinch zoom, and that a failed image's
 * delayed retry does not replace a newer image.
 */
package com.brasavia.lib_mutral_correct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import api.ApiUrls;
import api.ResUrl;

import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivity;
import com.brasavia.homework.stuhomeworklist.adapter.StuHomeWorkListFragmentAdapter;
import com.brasavia.homework.stuhomeworklist.adapter.StuHomeWorkRecyclerViewAdapter;
import com.brasavia.lib_mutral_correct.list.HomeWorkListFragment;
import com.brasavia.lib_mutral_correct.list.model.CorrectListEntity;
import com.brasavia.lib_mutral_correct.mark.HomeWorkCorrectionMarkFragment;
import com.brasavia.lib_mutral_correct.mark.model.BigQuesListBean;
import com.brasavia.lib_mutral_correct.mark.response.HomeWorkCorrectResponse;
import com.brasavia.lib_mutral_correct.widget.CorrectKeyBoardView;
import com.brasavia.lib_mutral_correct.widget.graffiti2.GraffitiCanvas;
import com.brasavia.lib_mutral_correct.widget.graffiti2.TouchView;
import com.brasavia.student.themeapp.ThemeOpenApp;
import com.brasavia.student.themeapp.model.ThemeAppModel;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.http.PageList;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import res.Drawables;
import res.ViewIdRes;
import res.ViewIds;
import wrongbook.StudentSession;

/**
 * Mutual correction as stu01 does it from the homework list: a classmate's submitted homework is
 * opened, its answer picture marked, scored and saved into the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class MutualCorrectTest {

    @Before
    public void signIn() throws Exception {
        StudentSession.signIn("stu01", "Learn2024");
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals text;
     * contentEquals also matches styled CharSequences.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Same depth-first walk as findText, but matches by class, including subclasses and root
     * itself.
     */
    private static <T extends View> T findType(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findType(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the keyboard key showing text (the key's row in the keyboard grid). */
    private static void tapKey(CorrectKeyBoardView keyboard, String text) {
        // Only laid-out children are scanned, so a key the RecyclerView has not laid out counts as
        // absent and the method throws.
        RecyclerView keys = keyboard.findViewById(o1.ViewIdRes.mRecyclerView);
        for (int i = 0; i < keys.getChildCount(); i++) {
            View key = keys.getChildAt(i);
            if (findText(key, text) != null) {
                key.performClick();
                return;
            }
        }
        throw new AssertionError("no key " + text);
    }

    /**
     * host is a one-slot out parameter, so the caller can keep the MutualCorrectMainActivity after
     * this returns the fragment.
     */
    private HomeWorkCorrectionMarkFragment openClassmatesHomework(Activity[] host) throws Exception {
        // The homework tile opens the list; the submitted row's 互批 label opens mutual correction.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ThemeAppModel tile = new ThemeAppModel();
        tile.setAppPackageName("datedu.student.inapp.home.homework");
        tile.setAppName("作业");
        tile.setAppType("app_inside");
        ThemeOpenApp.INSTANCE.openApp(home, tile);
        StuHomeWorkListActivity list = Robolectric.buildActivity(StuHomeWorkListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ViewPager pager = list.findViewById(ViewIds.hwListViewPager);
        // Page 1 of the homework pager is the submitted tab; its fragment's RecyclerView holds the
        // row with the label.
        pager.setCurrentItem(1);   // the submitted work
        RecyclerView homework = ((StuHomeWorkListFragmentAdapter) pager.getAdapter()).getFragments().get(1).getView()
                .findViewById(ViewIds.homeWorkRecyclerView);
        StuHomeWorkRecyclerViewAdapter adapter = (StuHomeWorkRecyclerViewAdapter) homework.getAdapter();
        int[] at = {-1};
        StudentSession.idleUntil(() -> {
            // The list fills asynchronously; the loop keeps the last index whose shwId is w208_s1,
            // and waiting ends once any match is found.
            for (int i = 0; i < adapter.getData().size(); i++) if ("w208_s1".equals(adapter.getData().get(i).getShwId())) at[0] = i;
            return at[0] >= 0;
        });
        // Adapter positions include header rows, so with 1 header and the row at data index 3 the
        // view holder is at position 4.
        homework.scrollToPosition(at[0] + adapter.getHeaderLayoutCount());
        // Scrolling lays out the row on a later pass, so the test waits until its view holder
        // exists.
        StudentSession.idleUntil(() -> homework.findViewHolderForAdapterPosition(at[0] + adapter.getHeaderLayoutCount()) != null);
        TextView label = homework.findViewHolderForAdapterPosition(at[0] + adapter.getHeaderLayoutCount()).itemView.findViewById(ViewIds.stv_correct_type);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("互批", label.getText().toString());
        label.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(MutualCorrectMainActivity.class.getName(), intent.getComponent().getClassName());
        MutualCorrectMainActivity main = Robolectric.buildActivity(MutualCorrectMainActivity.class, intent).setup().get();
        host[0] = main;
        RecyclerView rows = main.findViewById(ViewIdRes.mRecyclerView);
        // Waits for rows both in the adapter and laid out, because getChildAt(0) needs a real
        // child view to click.
        StudentSession.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        // Marking is ready only when the fragment exists, has a view and that view holds a
        // GraffitiCanvas.
        StudentSession.idleUntil(() -> main.findFragment(HomeWorkCorrectionMarkFragment.class) != null
                && main.findFragment(HomeWorkCorrectionMarkFragment.class).getView() != null
                && findType(main.findFragment(HomeWorkCorrectionMarkFragment.class).getView(), GraffitiCanvas.class) != null);
        return main.findFragment(HomeWorkCorrectionMarkFragment.class);
    }

    @Test
    public void aClassmatesPictureIsMarkedScoredAndSaved() throws Exception {
        Activity[] host = new Activity[1];
        HomeWorkCorrectionMarkFragment mark = openClassmatesHomework(host);
        View page = mark.getView();
        GraffitiCanvas canvas = findType(page, GraffitiCanvas.class);
        long t = SystemClock.uptimeMillis();
        // A down, move and up from (20, 20) to (60, 80) leaves one stroke, so the paint view is
        // not empty.
        canvas.getPaintView().handleTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        canvas.getPaintView().handleTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 80, 0));
        canvas.getPaintView().handleTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 80, 0));
        assertTrue(!canvas.getPaintView().isEmpty());

        CorrectKeyBoardView keyboard = page.findViewById(ViewIdRes.CorrectKeyBoardView);
        // A score above the question's full mark (12) is refused and set back to the full mark.
        tapKey(keyboard, "1");
        // Typing 1 then 3 makes 13, above the full mark of 12.
        tapKey(keyboard, "3");
        assertEquals("超出本题满分，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(12f, keyboard.getStuScore(), 0f);

        // Delete (the second key in portrait, its picture alone) is on screen and clears the score.
        View delete = ((RecyclerView) keyboard.findViewById(o1.ViewIdRes.mRecyclerView)).getChildAt(1);
        View deleteKey = delete.findViewById(o1.ViewIdRes.tv_key);
        // Checks that the key has size and is on screen, not merely present in the layout.
        assertTrue(deleteKey.getWidth() > 0 && deleteKey.getHeight() > 0 && deleteKey.getGlobalVisibleRect(new android.graphics.Rect()));
        delete.performClick();
        // After clearing, 1 then 0 gives 10, which is within the full mark and is the score later
        // read back.
        tapKey(keyboard, "1");
        tapKey(keyboard, "0");
        tapKey(keyboard, "确定");
        // Saved: the picture uploaded, the score submitted, and the screen back at the list.
        StudentSession.idleUntil(() -> host[0] != null && ((MutualCorrectMainActivity) host[0]).findFragment(HomeWorkCorrectionMarkFragment.class) == null);

        // The stand-in holds the correction: 10 of 12 for the photo question, the marked picture.
        HomeWorkCorrectResponse.DataBean info = StudentSession.await(MkHttp.post(ResUrl.getCorrectUrl())
                .add("shwId", "w208_s2").asResponse(HomeWorkCorrectResponse.DataBean.class));
        // Index 1 is the second big question, the photo one; its first small question carries the
        // score and state checked below.
        BigQuesListBean photo = info.getBigQuesList().get(1);
        assertEquals("10", photo.getSmallQuesList().get(0).getStuScore());
        assertEquals(1, photo.getSmallQuesList().get(0).getStuCorrectState());
        assertTrue(photo.getStuResList().get(0).getUrl().startsWith("homework/check/"));
        PageList<CorrectListEntity> rows = StudentSession.await(MkHttp.request(ApiUrls.getListUrl())
                .add("stuId", StuUserHelper.getUserId()).add("page", "1").add("limit", "20")
                .asPageList(CorrectListEntity.class));
        // The first row of the correction list for stu01 must now report correct_state 2.
        assertEquals(2, rows.rows.get(0).getCorrect_state());

        // Its owner sees the marked picture and the score in the homework's report.
        StudentSession.signIn("stu02", "111111");
        com.google.gson.JsonObject report = StudentSession.await(MkHttp.post(api.UrlHelper.getBaseUrl() + "/homework/stuhomework/stuDoHomework")
                .add("shwId", "w208_s2").add("queryType", "2").asResponse(com.google.gson.JsonObject.class));
        com.google.gson.JsonObject answer = report.getAsJsonArray("bigQuesList").get(1).getAsJsonObject()
                .getAsJsonArray("smallQuesList").get(0).getAsJsonObject();
        // The owner's copy stores the score as a number, stuScores, while the correction response
        // gives the string "10".
        assertEquals(10, answer.get("stuScores").getAsDouble(), 0);
        assertTrue(answer.getAsJsonArray("answerResList").get(0).getAsJsonObject().get("url").getAsString().startsWith("homework/check/"));
    }

    @Test
    public void aPinchZoomsByHowFarTheFingersSpread() {
        // Built from a bare activity with no layout, so only TouchView's own touch handling is
        // exercised.
        TouchView picture = new TouchView(Robolectric.buildActivity(FragmentActivity.class).setup().get(), (android.util.AttributeSet) null);
        long t = SystemClock.uptimeMillis();
        picture.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The action code carries pointer index 1 shifted into the index bits, meaning a second
        // finger goes down; fingers start 100 px apart.
        picture.onTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        for (int i = 0; i < 3; i++) {
            // Each move spreads the fingers to 150 px. The scale is 150 / 100 = 1.5 and stays 1.5
            // after three moves, so it follows the spread from the start of the pinch and does not
            // compound to 1.5³ = 3.375.
            picture.onTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, 150));
        }
        assertEquals(1.5f, picture.getScaleX(), 0.01f);
    }

    @Test
    public void aFailedPicturesRetryStaysOffTheNextPicture() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TouchView picture = new TouchView(host, (android.util.AttributeSet) null);
        host.setContentView(picture);
        ImageView image = (ImageView) picture.getChildAt(0);
        // missing.png is never created, so loading fails and the view shows the bg_failed
        // resource.
        picture.setImage(Uri.fromFile(new File(host.getCacheDir(), "missing.png")).toString());
        StudentSession.idleUntil(() -> image.getDrawable() != null
                && shadowOf(image.getDrawable()).getCreatedFromResId() == Drawables.bg_failed);
        // within the 2 s before the retry, the view is bound to the next page's picture
        File next = new File(host.getCacheDir(), "next.png");
        try (FileOutputStream out = new FileOutputStream(next)) {
            // A real 40×30 PNG in the cache directory, so the next load succeeds.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        picture.setImage(Uri.fromFile(next).toString());
        // A drawable not created from a resource reports -1, which shows the new picture replaced
        // the failed one.
        StudentSession.idleUntil(() -> shadowOf(image.getDrawable()).getCreatedFromResId() == -1);
        // Moves the clock past the 2 s retry delay, so any pending retry of the failed URL would
        // now run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Runs whatever the retry posted before the final check.
        StudentSession.idleUntil(() -> true);
        // Still -1 means the old picture's retry did not put the failed image back over the new
        // one.
        assertEquals(-1, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    /**
     * Builds a two-pointer event with both fingers on y = 0 and x at 100 and 100 + apart, so apart
     * is the finger distance; pointer IDs 0 and 1 match the indices used by the earlier
     * single-finger down.
     */
    private static MotionEvent twoFingers(long t, int action, float apart) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 100;
        at[1].x = 100 + apart;
        return MotionEvent.obtain(t, t, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
