/*
 * Builds storage paths: a cached absolute path to the app's files directory, a relative dated path
 * for each homework file, and a fixed subfolder under the files directory.
 */
package app.resource;

import android.text.TextUtils;

import com.drabelia.mkbase.utils.AppContext;
import com.drabelia.mkbase.utils.DateUtils;

import java.io.File;

public class HomeworkPaths {

    private static String filesDirPath;
    public static String getFilesDirPath(){
        // The path is resolved on the first call and reused afterwards.
        if(filesDirPath == null)
            filesDirPath = AppContext.getContext().getFilesDir().getAbsolutePath();
        return filesDirPath;
    }

    // Relative path: homework/yyyy/MM/dd/<hwid or "shwid">/<sign>_<index>_<millis>.<type>
    public static String buildHomeworkPath(String type, String taskHwid, String sgin, int index) {
        // A null or empty taskHwid falls back to the "shwid" folder. For example, type "jpg", sgin
        // "a" and index 2 end in shwid/a_2_<millis>.jpg.
        return "homework" + File.separator + DateUtils.formatDate("yyyy") +  File.separator + DateUtils.formatDate("MM") + File.separator + DateUtils.formatDate("dd") + File.separator +
                (TextUtils.isEmpty(taskHwid)? "shwid" : taskHwid) + File.separator  + sgin + "_" + index + "_" + System.currentTimeMillis() + "." + type;
    }

    public static String getTikuSimQuesPath(){
        // The result is absolute, unlike buildHomeworkPath.
        return getFilesDirPath() + File.separator + "tikusimques";
    }
}
