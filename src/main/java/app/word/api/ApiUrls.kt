package app.word.api

import api.UrlHelper
import app.env.EnvironmentSwitcher

/**
 * 单词模块 API 地址集中管理
 *
 * Built on every call from the current base URL, so a change of environment applies to the next
 * URL. Several names lead to one path (the save-cache, submit and start-task endpoints are called
 * under more than one name).
 */
class ApiUrls {
    companion object {

        private fun api(path: String): String = UrlHelper.getBaseUrl() + path

        // ==================== 课本与缓存 ====================

        /** 课本列表 */
        @JvmStatic
        fun bookInfoUrl(): String = api("/word/book/getBookInfo")

        @JvmStatic
        fun bookInfo(): String = bookInfoUrl()

        /** 出版社与年级 */
        @JvmStatic
        fun publishInfo(): String = api("/word/book/getPublishInfo")

        /** 读取最近保存的选择（appType 601 课本，602 课时） */
        @JvmStatic
        fun commonCacheUrl(): String = api("/word/cache/getCommonCatch")

        /** 保存选择 */
        @JvmStatic
        fun saveCommonCatchUrl(): String = api("/word/cache/saveCommonCatch")

        @JvmStatic
        fun saveCommonCache(): String = saveCommonCatchUrl()

        @JvmStatic
        fun uploadBookLesson(): String = saveCommonCatchUrl()

        /** 课本各课时学情 */
        @JvmStatic
        fun bookStatistics(): String = api("/word/book/getBookStatistics")

        /** 下一课时 */
        @JvmStatic
        fun getStuBookNextUnitLesson(): String = api("/word/book/getStuBookNextUnitLesson")

        // ==================== 练习 ====================

        /** 开始课时任务（保存题型） */
        @JvmStatic
        fun studentStartWordTask(): String = api("/word/task/studentStartWordTask")

        @JvmStatic
        fun startWordTaskUrl(): String = studentStartWordTask()

        /** 课时题目 */
        @JvmStatic
        fun quesInfoUrl(): String = api("/word/task/getQuesInfo")

        /** 按单词取题（错词本、收藏） */
        @JvmStatic
        fun questionListByWordIdsUrl(): String = api("/word/word/getQuestionListByWordIds")

        /** 提交课时答案 */
        @JvmStatic
        fun submitAnswerUrl(): String = api("/word/answer/submitAnswer")

        /** 提交错词本、收藏、竞赛答案 */
        @JvmStatic
        fun submitAnswer2Url(): String = api("/word/answer/submitWrongBookAnswer")

        /** 单词报错 */
        @JvmStatic
        fun reportWrongWord(): String = api("/word/word/reportWrongWord")

        /** 语音评测的 key */
        @JvmStatic
        fun chiVoxKeyUrl(): String = api("/word/chivox/getKey")

        // ==================== 报告 ====================

        /** 课时报告 */
        @JvmStatic
        fun getStuLessonStatistic(): String = api("/word/report/getStuLessonStatistic")

        /** 课时报告次数 */
        @JvmStatic
        fun lessonData(): String = api("/word/report/getLessonData")

        // ==================== 收藏与错词 ====================

        /** 收藏单词 */
        @JvmStatic
        fun wordStatus(): String = api("/word/collect/collectWord")

        /** 取消收藏 */
        @JvmStatic
        fun wordDetails(): String = api("/word/collect/cancelCollectWord")

        /** 收藏状态 */
        @JvmStatic
        fun collectStates(): String = api("/word/collect/getCollectStates")

        /** 收藏列表 */
        @JvmStatic
        fun collectWordListUrl(): String = api("/word/collect/getCollectWordList")

        /** 批量取消收藏 */
        @JvmStatic
        fun deleteWords(): String = api("/word/collect/deleteWords")

        /** 错词列表（master 0 未掌握，1 已掌握） */
        @JvmStatic
        fun wrongWordListUrl(): String = api("/word/wrong/getWrongWordList")

        @JvmStatic
        fun wrongWordBookList(): String = wrongWordListUrl()

        /** 删除错词 */
        @JvmStatic
        fun deleteWrongWords(): String = api("/word/wrong/deleteWrongWords")

        @JvmStatic
        fun cancelCollect(): String = deleteWrongWords()

        // ==================== 竞赛 ====================

        @JvmStatic
        fun stuDoWordExamUrl(): String = api("/word/exam/stuDoWordExam")

        @JvmStatic
        fun getStuWordExamReport(): String = api("/word/exam/getStuWordExamReport")

        // ==================== 单词作业 ====================

        @JvmStatic
        fun stuHwInfo(): String = api("/homework/stuhomework/getStuHwInfo")

        @JvmStatic
        fun unitWords(): String = api("/word/homework/getUnitWords")

        @JvmStatic
        fun submitHomework(): String = api("/word/homework/submitHomework")

        @JvmStatic
        fun reportInfo(): String = api("/word/homework/getReportInfo")

        // ==================== 网页 ====================

        /**
         * Host of the web report pages. Checked in order: release, test, then Xw test; any other
         * environment reuses the current base URL.
         */
        @JvmStatic
        fun webHost(): String = when {
            EnvironmentSwitcher.isReleaseHost() -> "https://student-h5.example"
            EnvironmentSwitcher.isTestHost() -> "http://webtest.example:1002"
            EnvironmentSwitcher.isXwTestHost() -> "http://nav.example:1006"
            else -> EnvironmentSwitcher.getCurrentBaseUrl()
        }

        @JvmStatic
        fun getBaseUrl(): String = webHost()
    }
}
