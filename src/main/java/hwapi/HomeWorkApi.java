package hwapi;

import api.UrlHelper;

/**
 * Homework paths the answering screen calls besides app.flags.ApiUrls.
 */
public class HomeWorkApi {

    /** 学生作业信息（截止时间等） */
    public static String getStuHwInfoUrl() {
        return UrlHelper.getBaseUrl() + "/homework/stuhomework/getStuHwInfo";
    }
}
