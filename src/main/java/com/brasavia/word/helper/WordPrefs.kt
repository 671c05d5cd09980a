/*
 * Keeps small per-user values in CacheStore instances whose names include the current user id, so
 * each user reads separate stores. Answer times are keyed by the id passed in, and the selection
 * id is keyed by the user id. The object also relays messages through one LiveData, pushes study
 * progress to the top activity, and shortens titles word by word.
 */
package com.brasavia.word.helper

import androidx.lifecycle.MutableLiveData
import com.brasavia.common.user.stuuser.StuUserHelper
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.CacheStore
import progress.StudyProgress
import java.util.regex.Pattern

object WordPrefs {
    private val messageLive = MutableLiveData<String>()
    val message: MutableLiveData<String>
        get() = messageLive

    private val answerTimeKey = "ANSWER_TIME_TEMP"

    /**
     * matches() needs the whole string to fit, so the surrounding .* let a digit anywhere count;
     * for example "U3" matches but "Unit" does not.
     */
    private fun String.matchesDigits(): Boolean {
        val pattern = Pattern.compile(".*\\d+.*")
        val matcher = pattern.matcher(this)
        return matcher.matches()
    }

    fun getAnswerTime(bookId: String): Int {
        return CacheStore.getInstance("${answerTimeKey}_${StuUserHelper.getUserId()}")
            .getInt(bookId, 0)
    }

    fun saveAnswerTime(workId: String, time: Int) {
        CacheStore.getInstance("${answerTimeKey}_${StuUserHelper.getUserId()}")
            .putInt(workId, time)
    }

    /**
     * Keeps the first two space-separated words, so "New Concept English 2" becomes "New Concept".
     */
    fun getShortTitle(title: String): String {
        val splits = title.split(" ")
        return if (splits.size >= 2) "${splits[0]} ${splits[1]}" else title
    }

    /**
     * Returns 0 both when no word has a digit and when the first word does.
     */
    fun getFirstNumberIndex(title: String): Int {
        val splits = title.split(" ")
        splits.forEachIndexed { index, s ->
            if (s.matchesDigits()) {
                return index
            }
        }
        return 0
    }

    /**
     * Keeps every word up to and including the first one with a digit, so "Book One Unit 3 Review"
     * gives "Book One Unit 3". An index of 0 returns the title unchanged.
     */
    fun trimTitle(title: String): String {
        val splits = title.split(" ")
        val index = getFirstNumberIndex(title)
        if (index > 0) {
            var s = splits[0]
            for (i in 1..index) {
                s += " ${splits[i]}"
            }
            return s
        }
        return title
    }


    fun updateProgress(it: Int) {
        StudyProgress.setProgress(ActivityUtils.getTopActivity(), it)
        StudyProgress.refresh(ActivityUtils.getTopActivity())
    }

    fun postMessage(msg: String) {
        messageLive.postValue(msg)
    }

    fun getSelectionId(): String {
        return CacheStore.getInstance("SELECTION_ID_TEMP_${StuUserHelper.getUserId()}")
            .getString(StuUserHelper.getUserId(), "")
    }

    fun saveSelectionId(selectionId: String) {
        CacheStore.getInstance("SELECTION_ID_TEMP_${StuUserHelper.getUserId()}")
            .putString(StuUserHelper.getUserId(), selectionId)
    }
}
