/*
 * Opens a theme-app tile and reports the result as a StatusMessage. openApp is the entry point.
 * Unless the model is marked openForbidden, it dispatches on appType to openInApp, openH5Link,
 * openApplet or openAndroidApp, then toasts the result's state and message when it is pending or
 * done. The in-app and H5 routes match appPackageName against ThemeAppId ids and start activities
 * or the in-app browser. Web-page apps go through openWebApp, which picks openWeb or openWebWithX5
 * and turns their Boolean into success or failure. No state is kept between calls, and user
 * identity is read from the user helpers on each call.
 */
package com.brasavia.student.themeapp

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.brasavia.browser.MKBrowserActivity
import com.brasavia.common.user.UserManager
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.homework.stuhomeworklist.ModifyPasswordActivity
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivity
import com.brasavia.lib_wrongbook.WrongBookActivity
import com.brasavia.login.helper.LoginHelper
import com.brasavia.pptAssistant.utils.OpenYiQiAppUtil
import com.brasavia.student.homepage.HomeUrls
import com.brasavia.student.homepage.me.about.AboutActivity
import com.brasavia.student.paperpen.PaperPenActivity
import com.brasavia.student.themeapp.model.TencentX5Helper
import com.brasavia.student.themeapp.model.ThemeAppModel
import com.brasavia.word.WordDictationActivity
import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonLoadView
import com.drabelia.paperpen.viewmodel.PaperPenVM

object ThemeOpenApp {


    /**
     * Returns a failure naming the app for any Android-type model and launches nothing.
     */
    private fun openAndroidApp(app: ThemeAppModel, ctx: Activity): StatusMessage {
        return StatusMessage.failure("未知应用:${app.appName}")
    }

    /**
     * Like openAndroidApp, returns a failure naming the app for every applet-type model.
     */
    private fun openApplet(app: ThemeAppModel, ctx: Activity): StatusMessage {
        return StatusMessage.failure("未知应用:${app.appName}")
    }


    /**
     * Matches appPackageName against ThemeAppId ids from top to bottom, so the first equal id
     * wins. Anything unmatched is treated as a plain link in the else branch.
     */
    private fun openH5Link(app: ThemeAppModel, ctx: Activity): StatusMessage {
        when (app.appPackageName) {
            // The four web-app ids pass page types 31, 32, 34 and 33 to openWebApp. That value
            // goes unchanged to HomeUrls.getPageUrl, and 34 is the only one that turns on
            // long-click in the browser.
            ThemeAppId.courseware.id -> {
                return openWebApp(ctx, 31, app)
            }
            ThemeAppId.document.id -> {
                return openWebApp(ctx, 32, app)
            }
            ThemeAppId.padlet.id -> {
                return openWebApp(ctx, 34, app)
            }
            ThemeAppId.evaluate.id -> {
                return openWebApp(ctx, 33, app)
            }
            ThemeAppId.wrongpaper.id -> { // 试卷错题 活动
                WrongBookActivity.start(ctx)
                return StatusMessage.success("打开成功:${app.appName}")
            }
            ThemeAppId.kekelian.id -> {
                // The user id comes from StuUserHelper here, while the generic link branch below
                // reads it from UserManager.
                val url =
                    "${HomeUrls.getKklHomeUrl()}?userId=${StuUserHelper.getUserId()}&webType=android"
                // X5 is used only when the model asks for it and TencentX5Helper.TBSState is also
                // true.
                MKBrowserActivity.open(ctx, url) { intent ->
                    intent.openTencentX5 = app.dataModel.isOpenTencentX5 && TencentX5Helper.TBSState
                }
                return StatusMessage.success("打开成功:${app.appName}")
            }
            else -> {
                // Adds the user id under three parameter names, plus the token and school id. The
                // separator depends on whether a query already exists: "page" becomes
                // "page?userid=…", while "page?a=1" becomes "page?a=1&userid=…".
                var linkUrl = app.linkUrl
                if (linkUrl.contains("?")) {//包含了问号
                    // If there is no current user, the token argument is null, and String.format
                    // writes it as the text "null".
                    linkUrl = linkUrl + java.lang.String.format(
                        "&userid=%s&uId=%s&userId=%s&token=%s&schoolId=%s",
                        UserManager.getUserId(),
                        UserManager.getUserId(),
                        UserManager.getUserId(),
                        UserManager.getCurrentUser()?.token,
                        UserManager.getSchoolId()
                    )
                } else {
                    linkUrl = linkUrl + java.lang.String.format(
                        "?userid=%s&uId=%s&userId=%s&token=%s&schoolId=%s",
                        UserManager.getUserId(),
                        UserManager.getUserId(),
                        UserManager.getUserId(),
                        UserManager.getCurrentUser()?.token,
                        UserManager.getSchoolId()
                    )
                }
                // Copies the model's display settings into the browser launch. The title falls
                // back to appName when dataModel.title is empty, and the nav bar is shown unless
                // hiddenNav is set.
                MKBrowserActivity.open(ctx, linkUrl) { intent ->
                    intent.title =
                        if (app.dataModel.title.isNotEmpty()) app.dataModel.title else app.appName
                    intent.showNav = !app.dataModel.hiddenNav
                    intent.showWebViewTool = app.dataModel.showWebViewTool
                    intent.showWebViewToolIds = app.dataModel.showWebViewToolIds
                    intent.hiddenWebViewToolTitle = app.dataModel.hiddenWebViewToolTitle
                    intent.showWebTitle = app.dataModel.showWebTitle
                    intent.openTencentX5 = app.dataModel.isOpenTencentX5 && TencentX5Helper.TBSState
                }
                return StatusMessage.success("打开成功:${app.appName}")
            }
        }
    }


    /**
     * Handles built-in screens by appPackageName. Some ids start an activity and return success,
     * some return a "needs separate handling" failure without opening anything, and unmatched ids
     * reach the final failure.
     */
    private fun openInApp(ctx: Activity, app: ThemeAppModel): StatusMessage {
        when (app.appPackageName) {
            ThemeAppId.classroom.id -> { // 课堂
                // Returns success without starting anything.
                return StatusMessage.success("打开成功:${app.appName}")
            }
            ThemeAppId.hometabbarhome.id -> { // 首页
                return StatusMessage.failure("此应用需要单独处理:${app.appName}")
            }
            ThemeAppId.hometabbarme.id -> { // 我
                return StatusMessage.failure("此应用需要单独处理:${app.appName}")
            }
            ThemeAppId.msg.id -> { // 消息
                return StatusMessage.failure("此应用需要单独处理:${app.appName}")
            }
            // 欢迎
            ThemeAppId.welcome.id -> {
                return StatusMessage.success("打开成功:${app.appName}")
            }

            // Homework and examination both open StuHomeWorkListActivity, but through different
            // launch methods.
            ThemeAppId.homework.id -> { // 作业列表
                StuHomeWorkListActivity.launchHomework(ctx)
                return StatusMessage.success("打开成功:${app.appName}")
            }

            ThemeAppId.examination.id -> { // 测验列表
                StuHomeWorkListActivity.launchExamination(ctx)
                return StatusMessage.success("打开成功:${app.appName}")
            }


            // Loading runs in the activity's lifecycleScope with a loading tip that is dismissed
            // on success and on error. If ctx is not a LifecycleOwner, nothing is launched, yet
            // success is still returned.
            ThemeAppId.yiqistudent.id -> { // 益启学生版应用
                (ctx as? LifecycleOwner)?.let { lifecycleOwner ->
                    lifecycleOwner.lifecycleScope.launchSafely({
                        CommonLoadView.getOrCreateWithTip("加载中...")
                        OpenYiQiAppUtil.launchForCurrentUser()
                        CommonLoadView.dismissAll()
                    }, onError = {
                        ErrorToast.show(it)
                        CommonLoadView.dismissAll()
                    })
                }
                return StatusMessage.success("打开成功:${app.appName}")
            }

            ThemeAppId.paperpen.id -> { // 笔
                // The permission is requested before the coroutine starts. The hard cast requires
                // ctx to be a LifecycleOwner and throws otherwise. PaperPenActivity starts only if
                // queryUserPenByUserId completes without throwing, and onError shows the error
                // instead.
                LoginHelper.requestUseRecordPermission(ctx)
                (ctx as LifecycleOwner).lifecycleScope.launchSafely({
                    PaperPenVM.queryUserPenByUserId()
                    PaperPenActivity.start(ctx)
                }, onError = {
                    ErrorToast.show(it)
                })
                return StatusMessage.success("打开成功:${app.appName}")
            }

            ThemeAppId.userinfo.id -> { // 个人信息
                return StatusMessage.failure("此应用需要单独处理:${app.appName}")
            }
            ThemeAppId.huyan.id -> { // 护眼模式
                return StatusMessage.failure("此应用需要单独处理:${app.appName}")
            }
            ThemeAppId.cache.id -> { // 清除缓存
                return StatusMessage.failure("此应用需要单独处理:${app.appName}")
            }
            ThemeAppId.appversion.id -> { // 版本
                return StatusMessage.failure("此应用需要单独处理:${app.appName}")
            }
            ThemeAppId.aboutus.id -> { // 关于我们
                AboutActivity.start(ctx)
                return StatusMessage.success("打开成功:${app.appName}")
            }
            ThemeAppId.editpassword.id -> { // 修改密码
                ModifyPasswordActivity.start(ctx)
                return StatusMessage.success("打开成功:${app.appName}")
            }
            ThemeAppId.logout.id -> { // 登出
                return StatusMessage.failure("此应用需要单独处理:${app.appName}")
            }

            ThemeAppId.word.id -> { // 单词默写
                WordDictationActivity.launch(ctx)
                return StatusMessage.success("打开成功:${app.appName}")
            }
        }

        // Reached only when no branch above matched the package name.
        return StatusMessage.failure("未知应用:${app.appName}")
    }


    /**
     * Returns the StatusMessage from the chosen route, and the user sees a toast for pending or
     * done results.
     */
    fun openApp(ctx: Activity, appModel: ThemeAppModel): StatusMessage {

        // The forbidden branch uses return inside the if-expression, so it exits openApp before
        // the shared toast below runs. That is why it shows its own toast in apply.
        val result = if (appModel.dataModel.openForbidden) {
            // 禁止打开
            return StatusMessage.failure("不支持打开").apply {
                if (this.isPending) {
                    ToastUtils.showToast("(${this.state})${this.message}")
                } else if (this.isDone) {
                    ToastUtils.showToast("(${this.state})${this.message}")
                }
            }
        } else {
            when (appModel.appType) {
                AppType.InApp.type -> {
                    openInApp(ctx, appModel)
                }
                AppType.H5.type, AppType.Link.type -> {
                    openH5Link(appModel, ctx)
                }
                AppType.Applet.type -> {
                    openApplet(appModel, ctx)
                }
                AppType.Android.type -> {
                    openAndroidApp(appModel, ctx)
                }
                else -> {
                    StatusMessage.failure("未知应用类型:${appModel.appName}")
                }
            }
        }

        // Both states produce the same toast text; results that are neither pending nor done
        // produce no toast.
        if (result.isPending) {
            ToastUtils.showToast("(${result.state})${result.message}")
        } else if (result.isDone) {
            ToastUtils.showToast("(${result.state})${result.message}")
        }
        return result
    }


    /**
     * 打开课件、文档等网页应用
     */
    fun openWebApp(ctx: Activity, type: Int, appModel: ThemeAppModel): StatusMessage {
        // X5 is requested only when the model asks for it and TBSState is true. Otherwise the page
        // opens through openWeb.
        val isOpenX5 = appModel.dataModel.isOpenTencentX5 && TencentX5Helper.TBSState
        val baseUrl = appModel.linkUrl
        val isOpen = if (isOpenX5) {
            openWebWithX5(ctx, type, isOpenX5, baseUrl)
        } else {
            openWeb(ctx, type, baseUrl)
        }
        return if (isOpen) {
            StatusMessage.success("打开成功:${appModel.appName}")
        } else {
            StatusMessage.failure("打开失败:${appModel.appName}")
        }
    }

    /**
     * Fails with a toast and returns false when StuUserHelper reports missing user info, so no
     * browser is opened. Otherwise it builds the page URL from type, user id, token and baseUrl.
     */
    fun openWeb(ctx: Activity, type: Int, baseUrl: String = ""): Boolean {
        if (StuUserHelper.isUserInfoMissing(ctx)) {
            ToastUtils.showToast("用户信息缺失，请更新登陆模块到最新版本后重新登陆")
            return false
        }
        val url = HomeUrls.getPageUrl(
            type,
            StuUserHelper.getUserId(),
            StuUserHelper.getToken(),
            baseUrl
        )
        // Only this path enables rotation, and long-click is limited to page type 34.
        MKBrowserActivity.open(ctx, url) {
            it.supportRotation = true
            it.supportLongClick = type == 34
        }
        return true
    }

    /**
     * Same user-info check and URL building as openWeb. The browser config differs: the X5 flag is
     * set from isOpenX5, and rotation is not set.
     */
    fun openWebWithX5(ctx: Activity, type: Int, isOpenX5: Boolean, baseUrl: String): Boolean {
        if (StuUserHelper.isUserInfoMissing(ctx)) {
            ToastUtils.showToast("用户信息缺失，请更新登陆模块到最新版本后重新登陆")
            return false
        }
        val url = HomeUrls.getPageUrl(
            type,
            StuUserHelper.getUserId(),
            StuUserHelper.getToken(),
            baseUrl
        )
        MKBrowserActivity.open(ctx, url) { mkWebConfig ->
            mkWebConfig.supportLongClick = type == 34
            mkWebConfig.openTencentX5 = isOpenX5
        }
        return true
    }


}
