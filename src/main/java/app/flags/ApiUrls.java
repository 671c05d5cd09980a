/*
 * Builds the server endpoint URLs for the student homework features by joining a base address to a
 * fixed path, and builds relative storage paths for uploaded homework files. All URL methods
 * except getPointResourceRelationUrl append to getApiBase(), which asks UrlHelper for the base on
 * each call. getPointResourceRelationUrl uses getKklServiceBase(), which picks a host from
 * EnvironmentSwitcher. No result is cached, so a base changed at runtime shows up in the next URL
 * requested. The two path builders share a homework/year/month/day/shwId prefix and differ only in
 * how the file name is made unique.
 */
package app.flags;

import android.text.TextUtils;

import com.drabelia.mkbase.utils.DateUtils;

import api.UrlHelper;

import app.env.EnvironmentSwitcher;

import java.io.File;
import java.util.UUID;

/**
 * 学生作业模块 API 地址集中管理
 */
public class ApiUrls {

    /**
     * Delegates to UrlHelper every time, so a caller never holds a stale base. Each path below
     * starts with '/', and the base is joined as-is with no separator added.
     */
    private static String getApiBase() {
        return UrlHelper.getBaseUrl();
    }

    private static String getKklServiceBase() {
        // The checks run in order: release host first, then test host, otherwise the switcher's
        // current base URL. If both checks were true the release host would win. In an environment
        // that is neither, URLs built on this base go to whatever host the switcher currently
        // reports.
        return EnvironmentSwitcher.isReleaseHost()
                ? "https://service.example"
                : EnvironmentSwitcher.isTestHost()
                ? "https://service-test.example"
                : EnvironmentSwitcher.getCurrentBaseUrl();
    }

    // ==================== 作业流程 ====================

    /** 学生作业列表 */
    public static String getStuWorkListUrl() {
        // The /homework/stuhomework prefix is shared by the workflow, similar-record,
        // resource-deletion, high-score and history endpoints, each written as its own literal.
        return getApiBase() + "/homework/stuhomework/getStuWorkList";
    }

    /** 加载作业题目 */
    public static String getDoHomeworkUrl() {
        return getApiBase() + "/homework/stuhomework/stuDoHomework";
    }

    /** TK学生作业 */
    public static String getDoHomeworkTkUrl() {
        // Each _TK endpoint is its plain counterpart's path plus a _TK suffix; this class does not
        // choose between them, the caller picks the method.
        return getApiBase() + "/homework/stuhomework/stuDoHomework_TK";
    }

    /** 提交作业 */
    public static String getSubmitHomeworkUrl() {
        return getApiBase() + "/homework/stuhomework/stuSubmitHomework";
    }

    /** TK提交作业 */
    public static String getSubmitHomeworkTkUrl() {
        return getApiBase() + "/homework/stuhomework/stuSubmitHomework_TK";
    }

    /** 订正提交 */
    public static String getSubmitReviseUrl() {
        return getApiBase() + "/homework/stuhomework/stuSubmitRevise";
    }

    /** TK订正提交 */
    public static String getSubmitReviseTkUrl() {
        return getApiBase() + "/homework/stuhomework/stuSubmitRevise_TK";
    }

    // ==================== 自主练习 ====================

    /** 获取自主练习题目 */
    public static String getAutonomyWorkUrl() {
        return getApiBase() + "/learningmachine/learnautonomy/stuDoAutonomyWork";
    }

    /** 提交自主练习 */
    public static String getSubmitAutonomyWorkUrl() {
        return getApiBase() + "/learningmachine/learnautonomy/stuSubmitAutonomyWork";
    }

    /** 自主练习报告 */
    public static String getAutonomyReportUrl() {
        return getApiBase() + "/learningmachine/learnautonomy/getAutonomyWorkReport";
    }

    // ==================== 相似题记录 ====================

    /** 保存相似题提交记录 */
    public static String getSaveSimilarRecordUrl() {
        return getApiBase() + "/homework/stuhomework/saveStuSimilarRecord";
    }

    // ==================== 资源下载 ====================

    /** 获取资源文件列表 */
    public static String getResourceFileListUrl() {
        return getApiBase() + "/resource/file/getResourceFileListByIds";
    }

    /** 删除资源文件 */
    public static String getDeleteWorkResourceUrl() {
        return getApiBase() + "/homework/stuhomework/deleteStuWorkResource";
    }

    // ==================== 统计分析 ====================

    /** 作业答题统计 */
    public static String getAnswerStaticUrl() {
        return getApiBase() + "/homework/statsanalysis/getAnswerStatic";
    }

    /** 作业做题情况 */
    public static String getStuWorkStatsUrl() {
        return getApiBase() + "/homework/statsanalysis/getStuWorkStats";
    }

    /** 作业知识点分析 */
    public static String getKnowledgePointAnalysisUrl() {
        // Analysis and school-year endpoints use the /homeworkstatic prefix, while the two stats
        // endpoints above use /homework/statsanalysis.
        return getApiBase() + "/homeworkstatic/analysis/getKnowledgePointAnalysis";
    }

    /** 获取历史作业信息 */
    public static String getHistoryStuHomeworkUrl() {
        return getApiBase() + "/homeworkstatic/analysis/getHistoryStuHomeWorkList";
    }

    /** 获取学年 */
    public static String getSchoolYearListUrl() {
        return getApiBase() + "/homeworkstatic/common/getSchoolYearList";
    }

    /** 获取作业质量内容 */
    public static String getWorkQualityStatUrl() {
        return getApiBase() + "/homeworkstatic/analysis/getWorkQualityStat";
    }

    /** 获取高分列表 */
    public static String getHighScoreListUrl() {
        return getApiBase() + "/homework/stuhomework/getHighScoreList";
    }

    /** 获取优秀作业列表 */
    public static String getWorkExcellentListUrl() {
        return getApiBase() + "/homework/stuhomework/getWorkExcellentList";
    }

    /** 批量获取题目信息 */
    public static String getQuestionInfoBatchUrl() {
        return getApiBase() + "/testbank/TBQuestion/getQuestionInfoBatch";
    }

    // ==================== 历史答案 ====================

    /** 获取学生答案历史 */
    public static String getQuesHistoryUrl() {
        return getApiBase() + "/homework/stuhomework/getQuesHistory";
    }

    /** 获取学生解题历史 */
    public static String getStuQueHistoryAnswerUrl() {
        return getApiBase() + "/homework/stuhomework/getStuQueHistoryAnswer";
    }

    // ==================== 密码 ====================

    /** 校验密码 */
    public static String getCheckPassUrl() {
        return getApiBase() + "/base/register/checkPass";
    }

    /** 修改密码 */
    public static String getModifyPasswordUrl() {
        return getApiBase() + "/base/baselogin/modifyPassWord";
    }

    // ==================== 17question 相似题 ====================

    /** 获取相似题 */
    public static String getSimilarQuestionByStuUrl() {
        return getApiBase() + "/questionbank/17question/similarQuestionByStu";
    }

    /** 获取题目信息 */
    public static String getQuesInfosUrl() {
        return getApiBase() + "/questionbank/17question/getQuesInfos";
    }

    // ==================== XKW ====================

    /** XKW 获取题目信息 */
    public static String getXkwQuesInfoUrl() {
        return getApiBase() + "/questionbank/xkw/getXkwQuesInfo";
    }

    // ==================== JYEOO ====================

    /** JYEOO 获取题目 */
    public static String getJyeooQuesUrl() {
        return getApiBase() + "/questionbank/jyeooques/getQues";
    }

    /** JYEOO 获取相似题目 */
    public static String getRelativeQuesByStuUrl() {
        return getApiBase() + "/questionbank/jyeooques/getRelativeQuesByStu";
    }

    // ==================== KKL Service ====================

    /** 根据题目获取关联资源 */
    public static String getPointResourceRelationUrl() {
        // The only URL built on getKklServiceBase(), so its host follows the environment checks
        // rather than UrlHelper.
        return getKklServiceBase() + "/ptask/pointResourceRelation/listRes";
    }

    // ==================== DtQuestion ====================

    /** 批量获取 DtQuestion 题目 */
    public static String getDtQuestionBatchUrl() {
        return getApiBase() + "/testbank/DtQuestion/getDtQuestionBatch";
    }

    // ==================== 文件路径构建 ====================

    /**
     * 构建作业文件路径
     */
    public static String buildUploadPath(String ext, String shwId) {
        // With ext "png" and a null or empty shwId the result has the form
        // homework/<yyyy>/<MM>/<dd>/shwid/<random UUID>_<millis>.png. ext must come without a
        // leading dot, since one is inserted. The random UUID keeps names apart even when two
        // paths are built in the same millisecond.
        String path = "homework" + File.separator +
                DateUtils.getNowString("yyyy") + File.separator +
                DateUtils.getNowString("MM") + File.separator +
                DateUtils.getNowString("dd") + File.separator +
                (TextUtils.isEmpty(shwId) ? "shwid" : shwId) + File.separator +
                UUID.randomUUID() + "_" + System.currentTimeMillis() + "." + ext;
        // The path is relative, with no leading separator.
        return path;
    }

    /**
     * 构建带序号的文件路径
     */
    public static String buildIndexedUploadPath(String ext, String shwId, String subFolder, int index) {
        // Same date and shwId prefix as buildUploadPath, but the name is
        // subFolder_index_millis.ext, e.g. subFolder "img" and index 2 give img_2_<millis>.jpg.
        // With no UUID, two calls with the same subFolder and index in the same millisecond yield
        // the same path. A null subFolder becomes the text "null" through string concatenation.
        String path = "homework" + File.separator +
                DateUtils.getNowString("yyyy") + File.separator +
                DateUtils.getNowString("MM") + File.separator +
                DateUtils.getNowString("dd") + File.separator +
                (TextUtils.isEmpty(shwId) ? "shwid" : shwId) + File.separator +
                subFolder + "_" + index + "_" + System.currentTimeMillis() + "." + ext;
        return path;
    }
}
