/*
 * Checks that an answer set saved on the device but never submitted is sent once the wrong-word
 * book opens in a freshly built activity. The test signs in, saves a WordAnswerModel for section
 * practice1 through WordCacheHelper and records practice1 as the selection id in WordPrefs. It
 * then opens the second tab, taps the wrong-word entry of WordSettingFragment and waits for
 * "teacher" in WrongWordBookFragment. The selection id being emptied at the end confirms the
 * pending practice was taken up.
 */
package com.brasavia.word;

import static com.brasavia.word.WordTestSupport.asStudent;
import static com.brasavia.word.WordTestSupport.shows;
import static com.brasavia.word.WordTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.res.Id;
import com.brasavia.word.fragment.WordSettingFragment;
import com.brasavia.word.fragment.WrongWordBookFragment;
import com.brasavia.word.helper.WordCacheHelper;
import com.brasavia.word.helper.WordPrefs;
import com.brasavia.word.model.AnswerInfoModel;
import com.brasavia.word.model.WordAnswerModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A new start of the app (this class runs in a JVM of its own, where no quiz has set up the speech
 * engine): a practice left unsubmitted before is sent when the wrong-word book is opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h2000dp")
public class WordRestartTest {

    @Test
    public void aPracticeLeftUnsubmittedIsSentWhenTheWrongWordBookOpens() throws Exception {
        WordTestSupport.signIn();
        asStudent("/word/cache/saveCommonCatch", "uId", "s1", "appType", "601",
                "catchList", "{\"book_id\":\"bk8a\",\"book_name\":\"英语 八年级 上册\"}");
        AnswerInfoModel answer = new AnswerInfoModel();
        answer.setQuestionId("wd7_1");
        answer.setWordId("wd7");
        answer.setStudentAnswer("Z");
        WordAnswerModel left = new WordAnswerModel();
        left.setSectionId("practice1");
        left.getAnswerInfoModelList().add(answer);
        WordCacheHelper.saveWordAnswer(left);
        // This id marks practice1 as pending; the final assert expects it to be reset to an empty
        // string.
        WordPrefs.INSTANCE.saveSelectionId("practice1");

        WordDictationActivity activity = Robolectric.buildActivity(WordDictationActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Both tabs must exist before child 1, the tab that holds WordSettingFragment, is tapped.
        waitFor("the tabs", () -> root.findViewById(Id.word_tab) != null
                && ((ViewGroup) root.findViewById(Id.word_tab)).getChildCount() == 2);
        ((ViewGroup) root.findViewById(Id.word_tab)).getChildAt(1).performClick();
        waitFor("the settings tab", () -> settings(activity) != null && settings(activity).getView() != null);
        settings(activity).getView().findViewById(Id.cl_wrong_word).performClick();
        waitFor("the wrong-word book with the word answered wrong", () -> {
            WrongWordBookFragment f = activity.findFragment(WrongWordBookFragment.class);
            return f != null && f.getView() != null && shows(f.getView(), "teacher");
        });
        assertEquals("", WordPrefs.INSTANCE.getSelectionId());
    }

    private static WordSettingFragment settings(WordDictationActivity activity) {
        // The settings fragment is nested, so each top-level fragment's child manager is searched;
        // null means it isn't added yet, which waitFor retries.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof WordSettingFragment) return (WordSettingFragment) child;
            }
        }
        return null;
    }
}
