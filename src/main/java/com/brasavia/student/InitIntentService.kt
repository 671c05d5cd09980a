/*
 * Starts the Tencent X5 web core off the main thread. enqueue hands an intent to JobIntentService,
 * and onHandleWork runs initX5Core on its worker thread. initX5Core applies the TBS settings first
 * and then starts the X5 environment. The callback's result is kept in x5Ready and copied to
 * TencentX5Helper.TBSState for other code to read.
 */
package com.brasavia.student

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.brasavia.student.themeapp.model.TencentX5Helper
import com.tencent.smtt.sdk.QbSdk

/**
 * 腾讯X5内核初始化
 */
class InitIntentService : JobIntentService() {

    companion object Starter {
        fun enqueue(context: Context) {
            // JobIntentService expects every enqueue for the same service class to use the same
            // job id, here 1.
            JobIntentService.enqueueWork(
                context,
                InitIntentService::class.java,
                1,
                Intent(context, InitIntentService::class.java)
            )
        }
    }

    private var x5Ready = false

    private fun initX5Core() {
        configureX5()
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(applicationContext, null)
        }
        QbSdk.initX5Environment(applicationContext, object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(b: Boolean) {
                x5Ready = b
                TencentX5Helper.TBSState = x5Ready
            }

            override fun onCoreInitFinished() {
            }
        })
    }

    private fun configureX5() {//配置x5
        val setting = hashMapOf<String, Any>()
        setting["use_speedy_classloader"] = true
        setting["use_dexloader_service"] = true
        QbSdk.initTbsSettings(setting)
        QbSdk.setDownloadWithoutWifi(true)
    }

    override fun onHandleWork(intent: Intent) {
        initX5Core()
    }
}
