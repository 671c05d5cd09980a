/*
 * Keeps the student app's theme model in memory and publishes its tab bar apps, home sections and
 * me sections through three LiveData objects. updateThemeAndApp runs one Rx chain: it loads school
 * settings, stops unless cloud control is on, skips the network if the last check was under an
 * hour ago, then fetches the user's theme and the app lists per section code, resolves in-app
 * versions and maps the lists onto the theme. A valid result replaces themeModel, refreshes the
 * LiveData and is cached as JSON. Any error reverts to the local theme. updateDisposable and the
 * two timestamps stop runs from overlapping or repeating too often.
 */
package com.brasavia.student.themeapp

import androidx.lifecycle.MutableLiveData
import app.env.EnvironmentSwitcher
import com.brasavia.common.config.AppCompanyType
import com.brasavia.common.config.AppConfig
import com.brasavia.common.school.SchoolConfigHelper
import com.brasavia.common.school.bean.SchoolSettingModel
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.student.api.ThemeAPI
import com.brasavia.student.api.response.CategoryAppModel
import com.brasavia.student.api.response.ThemeCategoryModel
import com.brasavia.student.homepage.HomeUrls
import com.brasavia.student.themeapp.model.ThemeAppModel
import com.brasavia.student.themeapp.model.ThemeModel
import com.brasavia.student.themeapp.model.ThemeSectionModel
import com.drabelia.mkbase.coroutine.Coroutine
import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.CacheStore
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.RxSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * 主题app工具类
 */
object AppThemeHelper {
    /**主题key*/
    val themeKey: String
        get() {
            // The web test check comes first, so if both environment checks are true the result is
            // "test".
            val env = if (HomeUrls.isWebTestEnv()) {
                "test"
            } else if (HomeUrls.isNavEnv()) {
                "xwtest"
            } else {
                "prod"
            }
            val themeSuffix = if (AppConfig.companyType() == AppCompanyType.DrabeLia) {
                "iclass"
            } else {
                "other"
            }
            // For example, DrabeLia in production gives "AppTheme_android_student_iclass_prod".
            return "AppTheme_android_student_${themeSuffix}_$env"
        }
    /**用户主题key*/
    val userThemeKey: String
        get() {
            val env = if (HomeUrls.isWebTestEnv()) {
                "test"
            } else if (HomeUrls.isNavEnv()) {
                "xwtest"
            } else {
                "prod"
            }
            return "AppTheme_${AppConfig.clientName()}_$env"
        }

    /**主题model*/
    var themeModel: ThemeModel = ThemeModel.initFromLocal()

    /**home tabbar应用列表*/
    private val hometabbarAppsLiveData = MutableLiveData<List<ThemeAppModel>>(themeModel.hometabbarApps)

    /**home 动态区*/
    private val homeSectionsLiveData = MutableLiveData<List<ThemeSectionModel>>(themeModel.homeSections)

    /**me 动态区*/
    private val meSectionsLiveData = MutableLiveData<List<ThemeSectionModel>>(themeModel.meSections)

    /**更新开始标志*/
    private var updateDisposable: Disposable? = null

    /**上一次更新时间*/
    private var lastUpdateTime: Long = 0

    /**上一次检查中控接口更新时间*/
    var lastCheckTime: Long = 0

    /**重置更新时间*/
    fun resetUpdateTimes() {
        // Zeroing both timestamps lets the 10-second and one-hour checks in updateThemeAndApp pass
        // on the next call.
        lastUpdateTime = 0
        lastCheckTime = 0
    }

    /**
     * 更新应用主题
     */
    fun updateThemeAndApp() {
        // A subscription that exists and is not disposed means a chain may still be running, so a
        // second call does nothing.
        if (updateDisposable?.isDisposed == false) {
            return
        }
        // lastUpdateTime is only set on completion. If a run completed at time t, a call at t+5000
        // ms returns here.
        if (System.currentTimeMillis() - lastUpdateTime < 10 * 1000) {
            return
        }

        updateDisposable = Observable.just("")
            .flatMap {
                // Errors become an empty list, so this step never fails the chain. Its result is
                // not passed to later steps.
                requestSchoolSettingConfig()
            }
            .flatMap {
                // If cloud control is off, this error reaches the error handler, which resets to
                // the local theme and clears both timestamps.
                checkInterfaceUpdateEnabled()
            }
            .flatMap {
                // Example: lastCheckTime was 30 minutes ago. The current lists are reposted and
                // the chain completes with no item, which still sets lastUpdateTime. postValue is
                // used because this step may run off the main thread.
                if (System.currentTimeMillis() - lastCheckTime < 60 * 60 * 1000) {
                    hometabbarAppsLiveData.postValue(themeModel.hometabbarApps)
                    homeSectionsLiveData.postValue(themeModel.homeSections)
                    meSectionsLiveData.postValue(themeModel.meSections)
                    Observable.empty<String>()
                } else {
                    // This is stamped before any theme request. If a later step fails, the error
                    // handler sets it back to 0.
                    lastCheckTime = System.currentTimeMillis()
                    Observable.just("")
                }
            }
            .flatMap {
                ThemeAPI.requestUserUseTheme().toObservable()
            }
            .flatMap {
                requestAppAndVersionByCptTypeCodes(it)
            }
            .flatMap {
                requestInsideAppVersionByVersionCode(it.first, it.second)
            }
            .flatMap {
                mapCategoryAppsToTheme(it.first, it.second)
            }
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ themeModel ->
                this.themeModel = themeModel
                // Uses setValue, which LiveData allows only on the main thread. This relies on
                // applySchedulers delivering results there.
                updateLiveData(this.themeModel)
                //保存主题
                Coroutine.async(block = {
                    //用户ID 保存（与 ThemeModel 读取时的键一致）
                    val cacheName = StuUserHelper.getUserId() + "_" + userThemeKey
                    val model = GsonUtil.toJson(this@AppThemeHelper.themeModel)
                    CacheStore.getInstance().put(cacheName, model)
                })
            }, {
                // Reached by any failure in the chain, including a disabled cloud control or a
                // theme that fails validation.
                resetThemeFromLocal()
                LogUtils.eTag("AppThemeHelper", "updateThemeAndApp error：" + ErrorToast.getErrorMessage(it))
            }, {
                //完成 记录更新时间
                lastUpdateTime = System.currentTimeMillis()
            })
    }

    /**强制重置主题*/
    fun resetThemeFromLocal() {
        themeModel = ThemeModel.initFromLocal()
        updateLiveData(this.themeModel)
        resetUpdateTimes() // 重置更新时间
    }

    /**取消更新*/
    fun cancelUpdate() {
        // Dropping the subscription ends any pending requests. The timestamp reset lets the next
        // updateThemeAndApp call run at once.
        updateDisposable?.dispose()
        updateDisposable = null
        resetUpdateTimes() // 重置更新时间
    }

    /**更新livedata数据*/
    private fun updateLiveData(themeModel: ThemeModel) {
        hometabbarAppsLiveData.value = themeModel.hometabbarApps
        homeSectionsLiveData.value = themeModel.homeSections
        meSectionsLiveData.value = themeModel.meSections
    }

    /**请求学校设置*/
    private fun requestSchoolSettingConfig(): Observable<List<SchoolSettingModel>> {
        // map { it } passes values unchanged. The point is onErrorReturn, which turns any failure
        // into an empty list.
        return SchoolConfigHelper
            .requestAllConfigs().toObservable()
            .map { it }
            .onErrorReturn {
                emptyList()
            }
    }

    /**
     * This returns the mutable object itself, so callers can also set values on it.
     */
    fun getHometabbarAppsLiveData(): MutableLiveData<List<ThemeAppModel>> {
        return hometabbarAppsLiveData
    }

    fun getHomeSectionsLiveData(): MutableLiveData<List<ThemeSectionModel>> {
        return homeSectionsLiveData
    }

    fun getMeSectionsLiveData(): MutableLiveData<List<ThemeSectionModel>> {
        return meSectionsLiveData
    }

    /**请求应用版本*/
    private fun requestAppAndVersionByCptTypeCodes(themeModel: ThemeModel): Observable<Pair<ThemeModel, List<ThemeCategoryModel>>> {
        // Codes go in this order: tab bar section, home sections, me sections. Duplicates are
        // kept.
        val list = mutableListOf<String>()
        list.add(themeModel.hometabbarSectionId)
        themeModel.homeSections.forEach {
            list.add(it.sectionId)
        }
        themeModel.meSections.forEach {
            list.add(it.sectionId)
        }
        return ThemeAPI.requestAppAndVersionByCptTypeCodes(list).toObservable().flatMap {
            Observable.just(Pair(themeModel, it))
        }
    }

    /**
     * @param themeModel 主题
     * @param categoryAppModels 应用列表模型
     * 请求应用应用内版本
     */
    private fun requestInsideAppVersionByVersionCode(
        themeModel: ThemeModel,
        categoryAppModels: List<ThemeCategoryModel>
    ): Observable<Pair<ThemeModel, List<ThemeCategoryModel>>> {
        // Collects the ids of InApp apps whose versionCode is higher than the installed version
        // code.
        val request = mutableListOf<String>()
        val currentCode = AppUtils.getAppVersionCode()
        categoryAppModels.forEach { category ->
            val models =
                category.appList.filter { it.typeCode == AppType.InApp.type && it.versionCode > currentCode }
            models.forEach {
                request.add(it.id)
            }
        }
        // With nothing to look up, the categories pass on unchanged and no request is made.
        if (request.isEmpty()) {
            return Observable.just(Pair(themeModel, categoryAppModels))
        }

        return ThemeAPI.requestInsideAppVersionByVersionCode(request).toObservable()
            .flatMap { models ->
                val versionMap = models.associateBy { it.id }
                categoryAppModels.forEach { category ->
                    //过滤
                    category.appList.forEach { model ->
                        if (model.typeCode == AppType.InApp.type && model.versionCode > currentCode) {
                            // The map lookup is null when the server did not return that id.
                            model.update(versionMap[model.id])
                        }
                    }
                    // The test runs again on the values after update. Example: installed version
                    // 120, app version 130. The app stays only if update leaves its versionCode at
                    // 120 or lower; otherwise it is removed.
                    category.appList = category.appList.filter {
                        val filter = it.typeCode == AppType.InApp.type && it.versionCode > currentCode
                        !filter
                    }
                }

                return@flatMap Observable.just(Pair(themeModel, categoryAppModels))
            }
    }

    /**
     * 应用分类模型映射到应用，并映射主题
     * @param home 主题模型
     * @param categoryAppModels 应用分类模型
     * @return 映射后的主题模型
     */
    private fun mapCategoryAppsToTheme(
        home: ThemeModel,
        categoryAppModels: List<ThemeCategoryModel>
    ): Observable<ThemeModel> {
        // If two categories share a cptTypeCode, the later one overwrites the earlier.
        val map: MutableMap<String, List<CategoryAppModel>> = HashMap()
        categoryAppModels.forEach {
            map[it.cptTypeCode] = it.appList
        }
        // A section with no matching category keeps the list it had before.
        map[home.hometabbarSectionId]?.let { appModels ->
            home.hometabbarApps =
                appModels.map { ThemeAppModel.categoryAppModelToThemeAppModel(it) }
        }
        home.homeSections.forEach { model ->
            val appModels = map[model.sectionId]
            appModels?.let {
                // The home banner section fills banners. Every other home section fills apps.
                if (ThemeSectionId.homebanner.id == model.sectionId) {
                    model.banners =
                        it.map { categoryAppModel -> ThemeAppModel.categoryAppModelToThemeAppModel(categoryAppModel) }
                } else {
                    model.apps =
                        it.map { categoryAppModel -> ThemeAppModel.categoryAppModelToThemeAppModel(categoryAppModel) }
                }
            }
        }
        home.meSections.forEach { model ->
            val appModels = map[model.sectionId]
            appModels?.let {
                model.apps =
                    it.map { categoryAppModel -> ThemeAppModel.categoryAppModelToThemeAppModel(categoryAppModel) }
            }
        }
        // An invalid model becomes an error, so the subscriber falls back to the local theme.
        return if (ThemeModel.validThemeModel(home)) {
            Observable.just(home)
        } else {
            Observable.error(Throwable("数据错误"))
        }
    }

    /**检查中控板接口信息更新*/
    private fun checkInterfaceUpdateEnabled(): Observable<String> {
        // Returns one dummy item when cloud control is on, so the chain continues. Otherwise it
        // errors.
        return if (EnvironmentSwitcher.isUseCloudControl()) {
            Observable.just("")
        } else {
            Observable.error(Throwable("不使用中控接口更新"))
        }
    }
}
