/*
 * Opens the wrong-book web page inside a browser activity. start builds a URL that carries the
 * serialized subject and the current student's session values, then puts that URL and the
 * orientation into a web config. The config is passed in the intent, and createFragment turns the
 * config into the wrong-book H5 fragment.
 */
package com.brasavia.lib_wrongbook

import android.content.Context
import android.content.Intent
import android.net.Uri
import api.ReviewApiConfig
import com.brasavia.browser.MKBrowserActivity
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.lib_wrongbook.h5.WrongBookH5Fragment
import com.brasavia.lib_wrongbook.main.bean.SubjectPieceBean
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkwebview.model.MKWebConfig

class WrongBookH5Activity : MKBrowserActivity() {

    companion object {
        fun start(context: Context, bean: SubjectPieceBean?, isLandscape: Boolean) {
            // The bean is turned into JSON and then URI-encoded, so it travels as a single subInfo
            // query value; the user fields are added without encoding.
            val url = ReviewApiConfig.getH5Url() + "subject?subInfo=${Uri.encode(GsonUtil.toJson(bean))}" +
                    "&schoolId=${StuUserHelper.getSchoolId()}" +
                    "&token=${StuUserHelper.getToken()}" +
                    "&stuId=${StuUserHelper.getStuId()}" +
                    "&phase=${StuUserHelper.getPhase()}" +
                    "&classId=${StuUserHelper.getClassId()}"
            val config = MKWebConfig().apply {
                this.url = url
                this.landscape = isLandscape
            }
            context.startActivity(Intent(context, WrongBookH5Activity::class.java).apply {
                // The config is sent as a JSON string under the key "config", not as a parcelable.
                putExtra("config", GsonUtil.toJson(config))
            })
        }
    }

    override fun createFragment(webConfig: MKWebConfig): WrongBookH5Fragment {
        return WrongBookH5Fragment.newInstance(webConfig)
    }
}
