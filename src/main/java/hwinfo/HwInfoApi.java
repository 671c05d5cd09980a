/*
 * Builds the student homework info URL from the current base URL.
 */
package hwinfo;

import api.UrlHelper;

/**
 * 学生作业信息接口
 */
public class HwInfoApi {
    public static String getStuHwInfoUrl() {
        return UrlHelper.getBaseUrl() + "/homework/stuhomework/getStuHwInfo";
    }
}
