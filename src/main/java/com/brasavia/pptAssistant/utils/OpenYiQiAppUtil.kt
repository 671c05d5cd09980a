/*
 * Opens one of four companion apps, passing a freshly fetched auth token through a deep link.
 * launchForCurrentUser picks the launcher from the session flag and the user type. Each launcher
 * fetches a token, embeds it in a landing URL, URL-encodes that into a custom-scheme link and
 * fires ACTION_VIEW from the top activity. If starting the activity throws, a download page opens
 * in an in-app web view instead.
 */
package com.brasavia.pptAssistant.utils

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.brasavia.common.config.AppFlags
import com.brasavia.common.user.UserManager
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkwebview.MKWebViewActivity
import java.net.URLEncoder

/**
 * 打开一起系列app的工具类
 */
object OpenYiQiAppUtil {

    private const val TAG = "OpenYiQiAppUtil"

    /**
     * 当前用户打开地址,[原有app则调起，不存在，则访问下载地址]
     */
    suspend fun launchForCurrentUser() {
        // A true session flag selects the teacher launchers, false the student ones.
        if (AppFlags.getSessionFlag()) {
            // User type "1" picks the primary variant and any other value the middle one; e.g.
            // flag false with type "2" reaches launchMiddleStudent.
            if (TextUtils.equals(UserManager.getUserType(), "1")) {
                launchPrimarTeacher()
            } else {
                launchMiddleTeacher()
            }
        } else {
            if (TextUtils.equals(UserManager.getUserType(), "1")) {
                launchPrimaryStudent()
            } else {
                launchMiddleStudent()
            }
        }
    }

    suspend fun launchMiddleStudent() {
        LogUtils.iTag(TAG, "打开一起中学学生.")
        // The token is fetched outside runCatching, so a fetch failure propagates to the caller
        // and no fallback page is shown.
        val scheme = "https://entry.17zuoye.com/land/daiteapp?token=${AuthTokenFetcher.fetchToken()}"
        // The landing URL is encoded because its own ? and = would otherwise be read as part of
        // the outer link's query.
        val url = "a17zuoye://platform.17zuoye.client/third_login?url=${URLEncoder.encode(scheme, "UTF-8")}"
        val intent = Intent(Intent.ACTION_VIEW,Uri.parse(url))
        // Android throws ActivityNotFoundException when no installed app handles the scheme;
        // runCatching turns that into the download fallback.
        runCatching {
            // With no top activity the safe call skips the launch without throwing, so neither the
            // app nor the fallback opens.
            ActivityUtils.getTopActivity()?.startActivity(intent)
        }.onFailure {
            MKWebViewActivity.start(ActivityUtils.getTopActivity()) { p->
                p.url = "https://www.17zuoye.com/karp/plat/app_download/index/home?app_key=17JuniorStu"
                p.showNav = true
                p.title = "请安装一起中学学生"
                p.showWebTitle = false
            }
        }
    }

    /**
     * 打开一起中学老师
     */
    suspend fun launchMiddleTeacher() {
        LogUtils.iTag(TAG, "打开一起中学老师.")
        val scheme = "https://entry.17zuoye.com/land/daiteapp?token=${AuthTokenFetcher.fetchToken()}"
        // Both teacher launchers use the same scheme and differ only in the fallback page's key
        // and title.
        val url = "a17teacher://platform.17zuoye.client/third_login?url=${URLEncoder.encode(scheme, "UTF-8")}"
        val intent = Intent(Intent.ACTION_VIEW,Uri.parse(url))
        runCatching {
            ActivityUtils.getTopActivity()?.startActivity(intent)
        }.onFailure {
            MKWebViewActivity.start(ActivityUtils.getTopActivity()) { p->
                p.url = "https://www.17zuoye.com/karp/plat/app_download/index/home?app_key=17JuniorTea"
                p.showNav = true
                p.title = "请安装一起中学老师"
                p.showWebTitle = false
            }
        }
    }

    /**
     * 打开一起小学老师
     */
    suspend fun launchPrimarTeacher() {
        LogUtils.iTag(TAG, "打开一起小学老师.")
        val scheme = "https://entry.17zuoye.com/land/daiteapp?token=${AuthTokenFetcher.fetchToken()}"
        val url = "a17teacher://platform.17zuoye.client/third_login?url=${URLEncoder.encode(scheme, "UTF-8")}"
        val intent = Intent(Intent.ACTION_VIEW,Uri.parse(url))
        runCatching {
            ActivityUtils.getTopActivity()?.startActivity(intent)
        }.onFailure {
            MKWebViewActivity.start(ActivityUtils.getTopActivity()) { p->
                p.url = "https://www.17zuoye.com/karp/plat/app_download/index/home?app_key=17Teacher"
                p.showNav = true
                p.title = "请安装一起小学老师"
                p.showWebTitle = false
            }
        }
    }

    /**
     * 打开一起小学学生
     */
    suspend fun launchPrimaryStudent() {
        LogUtils.iTag(TAG, "打开一起小学学生.")
        val scheme = "https://entry.17zuoye.com/land/daiteapp?token=${AuthTokenFetcher.fetchToken()}"
        // Same scheme as launchMiddleStudent; only the fallback page's key and title differ.
        val url = "a17zuoye://platform.17zuoye.client/third_login?url=${URLEncoder.encode(scheme, "UTF-8")}"
        val intent = Intent(Intent.ACTION_VIEW,Uri.parse(url))
        runCatching {
            ActivityUtils.getTopActivity()?.startActivity(intent)
        }.onFailure {
            MKWebViewActivity.start(ActivityUtils.getTopActivity()) { p->
                p.url = "https://www.17zuoye.com/karp/plat/app_download/index/home?app_key=17Student"
                p.showNav = true
                p.title = "请安装一起小学学生"
                p.showWebTitle = false
            }
        }
    }
}
