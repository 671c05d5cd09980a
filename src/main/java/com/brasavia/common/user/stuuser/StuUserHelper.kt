/*
 * Reads and writes the logged-in student's record, kept as one JSON string in PrefsCache, and
 * hands out its fields as strings. Every getter goes through getUserInfo. It rereads the stored
 * string on each call and parses it again only when the string differs from the last one parsed or
 * saved, so cached and cachedJson are always updated together. saveUserInfo updates both the store
 * and the cache in one step. Field getters return an empty string when no record exists, and the
 * many alias methods only forward to one implementation.
 */
package com.brasavia.common.user.stuuser

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.brasavia.common.config.environment.DebugModel
import com.brasavia.common.utils.PrefsCache
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.GsonUtil

/**
 * 当前登录的学生：登录成功时保存的 UserInfoModel（JSON，存于 PrefsCache 的 userInfo），
 * 以及从中取出的各项信息。未登录时各项为空串。
 */
object StuUserHelper {

    /**
     * Last parsed or saved model. It is handed out as is while cachedJson still matches the stored
     * string, so callers share one instance and may change it.
     */
    @Volatile
    private var cached: UserInfoModel? = null

    /**
     * The JSON that cached came from; comparing it with the stored string decides whether to parse
     * again.
     */
    @Volatile
    private var cachedJson: String? = null

    /**
     * Application context, used whenever a caller passes null.
     */
    private fun context(): Context = AppContext.getApp()

    // ── 读写 ──

    /** 保存的学生信息，没有时为 null。 */
    @JvmStatic
    @Synchronized
    fun getUserInfo(context: Context?): UserInfoModel? {
        val json = PrefsCache.getUserInfo(context ?: context())
        // Null or empty storage means no student is saved; saveUserInfo with a null model produces
        // this by writing an empty string.
        if (json.isNullOrEmpty()) return null
        // Same string as before, so the parsed object is reused; a prefs write by other code
        // changes the string and forces a new parse.
        if (json == cachedJson) cached?.let { return it }
        val model = GsonUtil.fromJson(json, UserInfoModel::class.java)
        cached = model
        cachedJson = json
        return model
    }

    @JvmStatic
    fun getUser(context: Context?): UserInfoModel? = getUserInfo(context)

    @JvmStatic
    fun getStuUser(context: Context?): UserInfoModel? = getUserInfo(context)

    /** 保存的学生信息，没有时为一个空的 UserInfoModel。 */
    @JvmStatic
    fun getUserInfoModel(context: Context?): UserInfoModel = getUserInfo(context) ?: UserInfoModel()

    @JvmStatic
    @Synchronized
    fun saveUserInfo(context: Context?, model: UserInfoModel?) {
        // A null model is stored as an empty string, which getUserInfo reads back as null.
        val json = if (model == null) "" else GsonUtil.toJson(model)
        PrefsCache.setUserInfo(context ?: context(), json)
        cached = model
        cachedJson = json
    }

    @JvmStatic
    fun saveUserInfoModel(context: Context?, model: UserInfoModel?) = saveUserInfo(context, model)

    @JvmStatic
    fun saveToken(token: String) {
        // Does nothing when no student is saved. Otherwise it edits the shared cached object and
        // writes it back, so the cache and the store both hold the new token.
        val model = getUserInfo(context()) ?: return
        model.data.token = token
        saveUserInfo(context(), model)
    }

    /**
     * Each read of info or detail goes back through getUserInfo, so it costs a prefs read and sees
     * the latest save.
     */
    private val info: UserInfoModel.UserInfoBean? get() = getUserInfo(context())?.data

    /**
     * Null when there is no student, no detail response or no detail data.
     */
    private val detail: UserInfoModel.UserDetailBean? get() = getUserInfo(context())?.userDetailModel?.data

    // ── 状态 ──

    /** 没有保存学生信息，或信息里没有用户 id。 */
    @JvmStatic
    fun isUserInfoMissing(context: Context?): Boolean = getUserInfo(context)?.data?.id.isNullOrEmpty()

    @JvmStatic
    fun isLogin(context: Context?): Boolean {
        val model = getUserInfo(context) ?: return false
        // Needs both the stored isLogin flag and a non-empty id; a record saved with isLogin false
        // counts as logged out.
        return model.isLogin && model.data.id.isNotEmpty()
    }

    /** 小学学段（phase 为 "1"）。 */
    @JvmStatic
    fun isPrimaryStudent(): Boolean = info?.phase == "1"

    /** 不属于学校的个人用户（没有学校 id）。 */
    @JvmStatic
    fun isPrivateUser(): Boolean = info != null && info?.schoolid.isNullOrEmpty()

    /**
     * Below Android 6.0 (API 23) there is no runtime overlay permission, so the answer is true.
     */
    @JvmStatic
    fun hasOverlayPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    @JvmStatic
    fun getDebugModel(): DebugModel? = getUserInfo(context())?.debugModel

    // ── 用户 ──

    @JvmStatic fun getUserId(): String = info?.id ?: ""
    /**
     * Aliases of getUserId; each returns the same value.
     */
    @JvmStatic fun userId(): String = getUserId()
    @JvmStatic fun getUid(): String = getUserId()
    @JvmStatic fun getStuId(): String = getUserId()
    @JvmStatic fun getStudentId(): String = getUserId()
    @JvmStatic fun studentId(): String = getUserId()

    /** 统计等第三方服务里标识用户的 id。 */
    @JvmStatic fun getUserIdentity(): String = getUserId()

    @JvmStatic fun getUserName(): String = info?.user_name ?: ""
    @JvmStatic fun userName(): String = getUserName()

    @JvmStatic fun getRealname(): String = info?.realname ?: ""
    @JvmStatic fun realName(): String = getRealname()
    @JvmStatic fun getStudentName(): String = getRealname()
    @JvmStatic fun getStuName(): String = getRealname()

    /** 日志里标识用户：姓名(账号)。 */
    @JvmStatic fun getUserLabel(): String = "${getRealname()}(${getUserName()})"

    @JvmStatic fun getToken(): String = info?.token ?: ""

    /**
     * When a record exists, the Int is always turned into digits, e.g. 2 gives "2"; only a missing
     * record gives "".
     */
    @JvmStatic fun getUserType(): String = info?.user_type?.toString() ?: ""
    @JvmStatic fun userType(): String = getUserType()

    @JvmStatic fun getPhase(): String = info?.phase ?: ""
    @JvmStatic fun phase(): String = getPhase()

    @JvmStatic fun getSubjectId(): String = info?.subjectid ?: ""

    @JvmStatic fun getAvatar(): String = info?.avatar ?: ""
    @JvmStatic fun getAvatarUrl(): String = getAvatar()

    // ── 学校与班级 ──

    @JvmStatic fun getSchoolId(): String = info?.schoolid ?: ""
    @JvmStatic fun schoolId(): String = getSchoolId()

    @JvmStatic fun getSchoolName(): String = info?.school_name ?: ""
    @JvmStatic fun schoolName(): String = getSchoolName()

    /**
     * Class data comes from userDetailModel, not from data, so it stays empty until a record with
     * a detail response is saved.
     */
    @JvmStatic fun getClassId(): String = detail?.classId ?: ""
    @JvmStatic fun getStuClassId(): String = getClassId()

    /**
     * classNames wins over className, e.g. "Class 3" and null gives "Class 3"; the result is ""
     * only when both are null or no detail exists.
     */
    @JvmStatic fun getClassName(): String = detail?.classNames ?: detail?.className ?: ""

    /** 行政班名称。 */
    @JvmStatic fun getAdminClassName(): String = detail?.adminClassName ?: getClassName()
}
