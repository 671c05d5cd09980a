/*
 * Fetches school feature switches by dictionary code from a remote config endpoint. It caches the
 * code-to-state pairs as one JSON map per user id in PrefsCache and answers the boolean switch
 * getters from that cache. requestConfigRx builds the request and saves the result on success,
 * while requestConfig runs it in a lifecycle coroutine and skips the call if one is already
 * running. Every getter re-reads and parses the cache. While the cache map is empty, getters fall
 * back to their default, so isValueEqual gives true and isValueNotEqual gives false.
 */
package com.brasavia.common.school

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import api.UrlHelper
import com.brasavia.common.school.bean.SchoolSettingModel
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.utils.PrefsCache
import com.drabelia.mkbase.ext.JsonHelper
import com.drabelia.mkbase.ext.await
import com.drabelia.mkbase.ext.isRunning
import com.drabelia.mkbase.ext.safeLaunch
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import kotlinx.coroutines.Job
import io.reactivex.Single

/**
 * 学校开关配置帮助类
 * 根据字典码控制不同功能的开关
 */
object SchoolConfigHelper {
    /**
     * Shared by every caller of this singleton, whatever their lifecycle, and only used to stop
     * overlapping requests.
     */
    private var configJob: Job? = null

    /**
     * 缓存值等于 default 时为 true
     */
    fun isValueEqual(key: String, default: String): Boolean {
        // Null means the cache has entries but none for this key, so the switch is off. For
        // example, with cache {"081":"0"} isCode081Enabled is false, and with an empty cache it is
        // true.
        val value = getSettingValue(key, default) ?: return false
        return value == default
    }

    /**
     * 缓存值存在且不等于 default 时为 true
     */
    fun isValueNotEqual(key: String, default: String = "0"): Boolean {
        // With default "0", {"037":"1"} gives true and {"037":"0"} gives false. A missing code or
        // an empty cache gives false, because the empty-cache fallback equals the default.
        val value = getSettingValue(key, default) ?: return false
        return value != default
    }

    /**
     * 读取Json
     */
    private fun readCachedSettings(): Map<String, Any?> {
        // The key is the current user id, so after an account switch the getters read that user's
        // cache, which may not be filled yet.
        val json = PrefsCache.getSchoolConfig(StuUserHelper.getUserId())
        return GsonUtil.jsonToMap(json)
    }

    /**
     * 学校共享库相关
     * 设置 - 关于 同步课程状态
     */
    @JvmStatic
    fun isCode081Enabled(): Boolean = isValueEqual("081", "1")

    /**
     * 学校共享库(暂停)   选课走班
     */
    @JvmStatic
    fun isCode080Enabled(): Boolean = isValueEqual("080", "1")

    /**
     * 学校共享库(暂停)   教室内大屏显示二维码
     */
    @JvmStatic
    fun isCode079Enabled(): Boolean = isValueEqual("079", "1")

    /**
     * 学校共享库(暂停)   应用图标排序可拖拽
     */
    @JvmStatic
    fun isCode156Enabled(): Boolean = isValueEqual("156", "1")

    /**
     * 订单类型  学生常用菜单栏-应用图标排序可拖拽
     */
    @JvmStatic
    fun isCode066Enabled(): Boolean = isValueEqual("066", "1")

    /**
     * 忘记密码   验证邮箱
     */
    @JvmStatic
    fun isCode074Enabled(): Boolean = isValueEqual("074", "1")

    /**
     * 该开关固定关闭
     * @return 始终为 false
     */
    @JvmStatic
    fun isNeverEnabled(): Boolean = false

    /** Report-page switches that callers only log (TikuSimilarSubmitHelper); their dict codes are unknown, so on. */
    @JvmStatic fun showReportKnowledge(): Boolean = true
    @JvmStatic fun showReportQuestion(): Boolean = true

    /**
     * 作业平台 图片免费放大,视图旋转
     */
    @JvmStatic
    fun isCode037Enabled(): Boolean = isValueNotEqual("037")

    /**
     * 作业平台 学生页内发起课堂开关
     * **/
    @JvmStatic
    fun isCode028Enabled(): Boolean = isValueNotEqual("028")

    /**
     * "我的学校" 页面 新版备课
     * @return true: 开启 false: 关闭
     */
    @JvmStatic
    fun isCode030Enabled(): Boolean = isValueNotEqual("030")

    /**
     * 学生请假（有效：2）   展示班级专属学校名称开关（当进入校图书馆展示学校名称，进入校专属课程包展示“校课程包“）
     */
    @JvmStatic
    fun isCode058Enabled(): Boolean = isValueNotEqual("058")

    /**
     * 首页 班级图标显示
     * @return true: 开启 false: 关闭
     */
    @JvmStatic
    fun isCode019Enabled(): Boolean = isValueNotEqual("019")

    /**
     * 作业图片标注   作业图片标注插件开关
     * @return true: 开启 false: 关闭
     */
    @JvmStatic
    fun isCode017Enabled(): Boolean = isValueNotEqual("017")

    /**
     * 作业图片标注   作业图片标注插件开关
     * 复习巩固需求
     * @return true: 开启 false: 关闭
     */
    @JvmStatic
    fun isCode018Enabled(): Boolean = isValueNotEqual("018")

    /**
     * 作业平台   触屏模式下，对于奇数倍率（拖动屏幕奇数次返回时）下缩略图消失时，可以拖动缩略图
     * @return true: 开启 false: 关闭
     */
    @JvmStatic
    fun isCode016Enabled(): Boolean = isValueNotEqual("016")

    /**
     * 获取默认需要请求的code
     * @return 默认code
     */
    private val defaultCodes: Array<String>
        get() {
            // The getter builds a new array on each access. Codes listed in several groups ("066",
            // "074", "019") stay duplicated in the joined request string.
            val otherCodes = arrayOf(
                "030", "010", "023",
                "066", "074",
                "079", "081", "156"
            )

            val homeCodes = arrayOf(
                "016", "017", "018", "019",
                "028", "066", "074"
            )

            val handler = arrayOf(
                "037"
            )

            val homeMenuCodes = arrayOf(
                "003", "025", "026", "071"
            )
            val myCodes = arrayOf(
                "033", "061", "060", "082"
            )
            val bpdCodes = arrayOf(
                "063", "065", "019", "080",
                "114", "122", "132", "149",
                "161", "162", "163", "165",
                "166", "167", "168"
            )
            val myTAPDCodes = arrayOf(
                "048", "056"
            )
            val myTAPDCodes2 = arrayOf("058")
            return otherCodes + homeCodes + handler + homeMenuCodes + myCodes + myTAPDCodes + myTAPDCodes2 + bpdCodes
        }

    /**
     * @param codes 字典码,请求时用逗号连接
     * @return 异步
     */
    fun requestConfigRx(codes: Array<String> = defaultCodes): Single<List<SchoolSettingModel>> {
        // Codes are comma-joined, so ["030","010"] becomes dictCode=030,010. School, user and
        // subject ids are read at call time.
        return MkHttp.get(UrlHelper.getPublicConfigUrl())
                .add("schoolId", StuUserHelper.getSchoolId())
                .add("userId", StuUserHelper.getUserId())
                .add("dictCode", codes.joinToString(separator = ","))
                .add("subjectId", StuUserHelper.getSubjectId())
                .asList(SchoolSettingModel::class.java)
                .doOnSuccess {
                    // Runs before subscribers get the list. On failure nothing is saved and the
                    // previous cache stays in place.
                    saveSettings(it)
                    LogUtils.log("获取云端配置 ", JsonHelper.toJson(it))
                }
    }

    /**
     * 保存配置结果
     */
    private fun saveSettings(list: List<SchoolSettingModel>) {
        // The cache is replaced wholesale, so codes missing from this response are dropped. An
        // empty list saves an empty JSON object.
        val map: MutableMap<String, Any?> = HashMap()
        for (bean in list) {
            // If two models share a dictCode, the later one overwrites the earlier.
            map[bean.dictCode] = bean.state
        }
        val json = GsonUtil.toJson(map)
        PrefsCache.setSchoolConfig(StuUserHelper.getUserId(), json)
    }

    /**
     * 查询指定字段的开关设置
     * @param code 字典码
     * @param defaultValue 默认值,缓存为空时返回
     * @return 获取对应字典码开关值
     */
    private fun getSettingValue(code: String, defaultValue: String): String? {
        val map = readCachedSettings()
        // An empty map counts as "never fetched" and returns defaultValue. A non-empty map returns
        // the stored state for the code, or null when the code is absent.
        return if (map.isNotEmpty()) map[code] as String? else defaultValue
    }

    /**
     * 调用云端接口配置,已有请求进行中时直接返回.
     * 学校配置,每个用户配置的可能都不同.当在登录模块使用时,清注意切换账号时,是否会有问题
     */
    fun requestConfig(
        lifecycleOwner: LifecycleOwner,
        codes: Array<String> = defaultCodes,
        onComplete: (() -> Unit)? = null
    ) {
        // A skipped call drops its own codes and onComplete, so that callback never runs for it.
        if (configJob.isRunning()) {
            return
        }
        // Because the job lives in the owner's lifecycleScope, it is cancelled when that owner is
        // destroyed.
        configJob = lifecycleOwner.lifecycleScope.safeLaunch({
            // Saving happens inside requestConfigRx's doOnSuccess, so the list returned by await
            // needs no further handling here.
            requestConfigRx(codes).await()
        }, {
        }, finallyBlock = onComplete)
    }

    /**
     * 获取全部开关配置
     * @return 云端控制的开关配置
     */
    @JvmStatic
    fun requestAllConfigs(): Single<List<SchoolSettingModel>> = requestConfigRx()
}
