/*
 * Resolves local directories and file paths for homework answers, similar questions and downloaded
 * resources, creating each directory before returning its path. The similar-question directory
 * nests under the answer directory. Resource files live in a per-user folder under
 * AudioPathProvider's base.
 */
package app.flags;

import com.brasavia.homework.dohomework.model.HomeWorkResourceListBean;
import com.drabelia.mkbase.utils.AppContext;
import com.drabelia.mkbase.utils.AppUtils;
import com.drabelia.mkbase.utils.FileUtils;

import api.AudioPathProvider;

import java.io.File;

/**
 * 作业相关文件路径管理
 */
public class HomeworkPaths {

    /** 作业答案根目录 */
    public static String getAnswerDir() {
        String path = AppContext.getApp().getFilesDir().getAbsolutePath() + "/homeworkanswer";
        FileUtils.createOrExistsDir(path);
        return path;
    }

    /** 相似题目存放目录 */
    public static String getSimilarQuesDir() {
        String path = getAnswerDir() + File.separator + "tikusimques";
        FileUtils.createOrExistsDir(path);
        return path;
    }

    /**
     * 作业资源文件路径
     * @param resourceListBean 资源bean
     * @return  文件路径
     */
    public static String getResourcePath(HomeWorkResourceListBean resourceListBean) {
        String path = AudioPathProvider.getBasePath() + "/datedu/" + AppUtils.getUserDirName() + "/homeworkresource";
        FileUtils.createOrExistsDir(path);
        // The file is named by resource id plus the extension taken from its URL, e.g. id 12 with
        // an .mp3 URL gives 12.mp3; only the directory is created, not the file.
        return path + File.separator + resourceListBean.getId() + "." + FileUtils.getFileExtension(resourceListBean.getFileUrl());
    }
}
