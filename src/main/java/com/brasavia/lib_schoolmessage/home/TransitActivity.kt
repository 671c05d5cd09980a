/*
 * Decides whether 问老师 is shown before opening the message home. After a login check, it shows a
 * loading tip and requests the school's public config for dict code "114". It opens MainActivity
 * with showAskTea true when the matching entry has state "1" or no entry matches, and with false
 * otherwise. On failure it logs and toasts the error and does not open MainActivity. The activity
 * finishes in every case, and onDestroy disposes the pending request.
 */
package com.brasavia.lib_schoolmessage.home

import android.app.Activity
import android.os.Bundle
import com.brasavia.common.school.bean.SchoolSettingModel
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.lib_schoolmessage.R
import com.drabelia.mkbase.ext.errorMessage
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonLoadView
import api.UrlHelper
import io.reactivex.disposables.Disposable

/**
 * Description:是否显示问老师
 */
class TransitActivity : Activity() {

    private var disposable: Disposable? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transit)
        // When the user is not logged in, the activity shows a toast and finishes without sending
        // a request.
        if (!StuUserHelper.isLogin(this)) {
            ToastUtils.showShort("用户未登录")
            finish()
            return
        }
        checkAsk()
    }

    private fun checkAsk() {
        CommonLoadView.getOrCreateWithTip("请稍等...")
        disposable = MkHttp.request(UrlHelper.getPublicConfigUrl())
            .add("schoolId", StuUserHelper.getSchoolId())
            .add("userId", StuUserHelper.getUserId())
            .add("dictCode", "114")
            .asList(SchoolSettingModel::class.java)
            .subscribe({
                // The default is true, so a result with no "114" entry shows 问老师. For example, a
                // single entry with dictCode "114" and state "0" gives false.
                var show = true
                // When several entries match, the last one decides.
                for (i in it.indices) {
                    if (it[i].dictCode == "114") {
                        show = it[i].state == "1"
                    }
                }
                CommonLoadView.dismissAll()
                MainActivity.startWithAskTea(this, show)
                finish()
            }, {
                CommonLoadView.dismissAll()
                LogUtils.error("checkAsk 失败", it.errorMessage)
                ToastUtils.showShort(it.errorMessage)
                finish()
            })
    }


    override fun onDestroy() {
        // Disposes the in-flight request so its callbacks cannot start MainActivity after this
        // activity is gone.
        disposable?.dispose()
        super.onDestroy()
    }
}
