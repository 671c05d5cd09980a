/*
 * Hosts the message home screen, where two root fragments share one container and only one is
 * shown at a time. On each resume it shows the combined notification and 问老师 fragment when
 * showAskTea is true, or the notification-only fragment otherwise. showAskTea is read in initViews
 * and again in onNewIntent after setIntent, so a reused instance has the new flag before onResume
 * switches fragments. The "type" value is resolved lazily from the intent and written back as an
 * int extra for MessageAndInteractiveFragment to consume. Every resume also requests the school
 * config.
 */
package com.brasavia.lib_schoolmessage.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brasavia.common.school.SchoolConfigHelper
import com.brasavia.lib_schoolmessage.R
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.pointreport.model.PointNormal
import com.drabelia.mkbase.utils.AppUtils

class MainActivity : BaseActivity(R.layout.activity_main) {


    companion object Launcher {
        private var launcherInstalled = false
        /**
         * Stores "type" as an int extra, which MessageAndInteractiveFragment later uses as the
         * pager index to select.
         */
        fun startWithType(context: Context, type: Int) {
            context.startActivity(Intent(context, MainActivity::class.java).apply {
                putExtra("type", type)
            })
        }

        /**
         * 启动主页
         * @param context Context
         * @param showAskTea Boolean 是否显示问老师
         */
        fun startWithAskTea(context: Context, showAskTea: Boolean) {
            context.startActivity(Intent(context, MainActivity::class.java).apply {
                putExtra("showAskTea", showAskTea)
            })
        }
    }

    //是否显示问老师
    private var showAskTea = true

    // 先取 data 中的查询参数，再取 extras，最后用默认值
    private val typeValue: Int by lazy {
        // For a data query parameter type=1, toIntOrNull yields 1. A non-numeric value yields
        // null, so the lookup falls back to the extras and then to -1.
        val type = intent?.data?.getQueryParameter("type")?.toIntOrNull()
            ?: intent?.extras?.get("type")
            ?: -1
        // The elvis chain is typed Any because extras.get is untyped, so the cast narrows it back
        // to Int.
        type as Int
    }
    private val type: Int get() = typeValue

    private fun loadSchoolConfig() {
        SchoolConfigHelper.requestConfig(this)
    }

    override fun initViews() {
        //是否有问老师
        if (intent != null) {
            // Defaults to true when the extra is absent, as when the activity is started through
            // startWithType.
            showAskTea = intent.getBooleanExtra("showAskTea", true)
        }


        // Loads the root fragments only when none is found yet, so a restored instance keeps its
        // existing fragments.
        if (findFragment(MessageFragment::class.java) == null) {
            // Both fragments are added to fl_container. Which one is visible is settled in
            // onResume.
            loadMultipleRootFragment(
                R.id.fl_container,
                0,
                //消息和互动合并
                MessageFragment.newInstance(),
                MessageAndInteractiveFragment.newInstance()
            )


        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (AppUtils.isAppInstalled("com.brasavia.study.launcher")) {
            launcherInstalled = true
        }
        PointNormal.save("0004")
        // Writing the resolved value back as an int extra lets the fragment read it with
        // getIntExtra, even when it arrived only in the data URI.
        if (type != -1) {
            intent.putExtra("type", type)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        PointNormal.save("0039")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later reads of intent, including the type read in onSupportVisible, must see this new
        // intent rather than the one that first started the activity.
        setIntent(intent)
        showAskTea = intent.getBooleanExtra("showAskTea", true)
    }



    override fun onResume() {
        super.onResume()
        if (intent != null) {
            // true selects the combined page with the 问老师 tab, and false selects the
            // notification-only page.
            val fragment = if (showAskTea) {//显示学老消息
                findFragment(MessageAndInteractiveFragment::class.java)
            } else {
                //不显示学老消息
                findFragment(MessageFragment::class.java)
            }
            showHideFragment(fragment)
        }
        // Sent on every resume, not just the first.
        loadSchoolConfig()
    }



}
