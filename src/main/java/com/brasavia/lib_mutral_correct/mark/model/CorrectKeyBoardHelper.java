/*
 * Saves and reads, through CacheStore under the store name CORRECT_KEY and entry "ISLANDSCPE",
 * whether homework was last marked in landscape; both methods must keep using the same names.
 */
package com.brasavia.lib_mutral_correct.mark.model;

import com.drabelia.mkbase.utils.CacheStore;

public class CorrectKeyBoardHelper {
    private static String CORRECT_KEY = "CORRECT_KEY";

    /**
     * 保存作业横竖批改方式
     */
    public static void saveCorrectKey(Boolean boolLandscape){
        CacheStore.getInstance(CORRECT_KEY).put("ISLANDSCPE", boolLandscape);
    }

    /**
     * 获取上次作业的批改方式
     */
    public static Boolean getCorrectKey(){
        return CacheStore.getInstance(CORRECT_KEY).getBoolean("ISLANDSCPE");
    }
}
