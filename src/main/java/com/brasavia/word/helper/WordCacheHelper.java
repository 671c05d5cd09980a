/*
 * Stores two kinds of local state: playback settings per audio URL and saved answer progress per
 * section. Speed and sound-effect flags go into the "audio" CacheStore, under keys made by adding
 * a fixed suffix to the URL. Answer progress is turned into JSON with GsonUtil and kept in a
 * private SharedPreferences file whose keys are section ids. saveWordAnswer writes under
 * model.getSectionId() and getWordAnswer reads that same key, so a save followed by a get with the
 * same id gives the model back, and clearWordAnswer also empties the recording directory.
 */
package com.brasavia.word.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.brasavia.word.model.WordAnswerModel;
import com.drabelia.mkbase.utils.AppContext;
import com.drabelia.mkbase.utils.CacheStore;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;

public class WordCacheHelper {
    /**
     * Name of the SharedPreferences file used by all three answer methods.
     */
    private static String prefName = "D0C30WORD_TEMP";

    /**
     * For a URL u the key is u + "speex"; when nothing is stored for it the result is 1F.
     */
    public static Float getSpeex(String musicUrl) {
        return CacheStore.getInstance("audio").getFloat(musicUrl + "speex", 1F);
    }

    /**
     * When nothing is stored for this URL the flag defaults to true.
     */
    public static Boolean getSoundEffects(String musicUrl) {
        return CacheStore.getInstance("audio").getBoolean(musicUrl + "soundEffects", true);
    }

    public static void setSoundEffects(String musicUrl, Boolean speed) {
        CacheStore.getInstance("audio").putBoolean(musicUrl + "soundEffects", speed);
    }

    public static void clearSoundEffects(String musicUrl) {
        CacheStore.getInstance("audio").remove(musicUrl + "soundEffects");
    }

    public static void clearSpeex(String musicUrl) {
        CacheStore.getInstance("audio").remove(musicUrl + "speex");
    }

    public static void setSpeex(String musicUrl, Float speed) {
        CacheStore.getInstance("audio").putFloat(musicUrl + "speex", speed);
    }

    public static WordAnswerModel getWordAnswer(String sectionId) {
        SharedPreferences sp = AppContext.getApp()
                .getSharedPreferences(prefName, Context.MODE_PRIVATE);

        // The null default tells a section with no saved progress apart from one with stored JSON.
        String json = sp.getString(sectionId, null);
        LogUtils.log("c30word", "wordId= " + sectionId + "  str= " + json);
        if (json == null) {
            return null;
        }
        return GsonUtil.fromJson(json, WordAnswerModel.class);
    }

    public static void saveWordAnswer(WordAnswerModel model) {
        if (model == null) {
            return;
        }
        SharedPreferences sp = AppContext.getApp()
                .getSharedPreferences(prefName, Context.MODE_PRIVATE);

        String json = GsonUtil.toJson(model);
        LogUtils.log("c30word", "wordId= " + model.getSectionId() + "  str= " + json);
        // Keyed by section id, so a second save for the same section overwrites the first; apply()
        // writes to disk in the background.
        sp.edit().putString(model.getSectionId(), json).apply();
    }

    public static void clearWordAnswer(String sectionId) {
        if (sectionId == null) {
            return;
        }
        // clearRecordDir takes no section argument, so the directory is cleared for whichever
        // non-null id is passed.
        ChiVoxManager.INSTANCE.clearRecordDir();// 清除音频根目录
        SharedPreferences sp = AppContext.getApp()
                .getSharedPreferences(prefName, Context.MODE_PRIVATE);
        sp.edit().remove(sectionId).apply();
    }
}
