/*
 * Runs the About screen. Each clickable view routes to one click handler, which switches on the
 * view id to navigate, open dialogs or show agreement pages. During setup it requests a support
 * phone number over HTTP. It shows the first result, or a string-resource fallback, in the phone
 * view, and that view then becomes tappable to place a call once the call permission is granted.
 * The request is held as a disposable so that overlapping requests are skipped and the request is
 * cancelled on destroy.
 */
package com.brasavia.student.homepage.me.about

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dialog.showCommonDefault
import com.brasavia.student.homepage.HomeUrls
import com.brasavia.student.homepage.me.ComplaintActivity
import com.brasavia.student.homepage.me.about.bean.SupportPhoneBean
import com.brasavia.student.homepage.me.feedback.FeedbackActivity
import com.drabelia.agreement.AgreementHelper
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.permission.PermissionHelper
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.student.R
import io.reactivex.disposables.Disposable

class AboutActivity : BaseActivity(R.layout.activity_about), View.OnClickListener {
    private lateinit var phoneView:TextView
    private lateinit var platformName:String
    /**
     * Null until the first request. It is checked before each new request and disposed in
     * onDestroy.
     */
    private var supportPhoneDisposable: Disposable?=null
    override fun initViews() {
        val ivIcon: ImageView  = findViewById(R.id.image)
        phoneView = findViewById(R.id.tv_phone)
        val clFeed: View = findViewById(R.id.cl_feedback)
        val clLogout: View = findViewById(R.id.cl_logout)
        val ivBack:View = findViewById(R.id.iv_back)
        val tvAgr:View = findViewById(R.id.tv_user_agreement)
        val tvPrivacy:View = findViewById(R.id.tv_privacy_policy)
        val clComplaint:View=findViewById(R.id.cl_complaint)
        clComplaint.setOnClickListener(this)
        ivBack.setOnClickListener(this)
        ivIcon.setOnClickListener(this)
        clFeed.setOnClickListener(this)
        clLogout.setOnClickListener(this)
        tvAgr.setOnClickListener(this)
        tvPrivacy.setOnClickListener(this)
        // This is assigned before any click can happen, because showFollowDialog reads this
        // lateinit value for both the dialog title and the copied text.
        platformName = "C30服务平台"
        requestSupportPhone()
    }
    private fun requestSupportPhone(){
        // Skip while a previous request is still running
        if (supportPhoneDisposable==null||supportPhoneDisposable?.isDisposed==true){
            // The success callback and the error callback both end in showPhoneNumber, so the view
            // always receives some number.
            supportPhoneDisposable = MkHttp.request(HomeUrls.getTechnicalSupportUrl())
                .addParam("appType","5")
                .toResponseList(SupportPhoneBean::class.java)
                .subscribe({
                    // Only the first entry's userMobile is shown. An empty list falls back to the
                    // hotline resource, the same as an error does.
                    if(it.isNotEmpty()){
                        showPhoneNumber(it[0].userMobile)
                    }else{
                        showPhoneNumber(getString(R.string.consumer_hotline))
                    }
                },{
                    showPhoneNumber(getString(R.string.consumer_hotline))
                })
        }
    }


    /**
     * ACTION_CALL dials without further confirmation, so this is only reached from the
     * permission-granted callback. If no activity resolves the intent, nothing happens.
     */
    private fun callPhone(phone:String){
        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone"))
        if(ActivityUtils.isIntentAvailable(intent)){
            // The intent is started from the application context, which is why NEW_TASK is added.
            AppContext.get().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
    private fun openWeChat(){
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.show("检查到您手机没有安装微信，请安装后使用该功能")
        }
    }

    /**
     * If the permission is denied, the only effect is that the returned code is logged. No call is
     * attempted.
     */
    private fun onPhoneClick(phone:String){
        PermissionHelper.requestWithActivity(this, {
            callPhone(phone)
        },{ code: Int ->
            LogUtils.i("showPhone", code)
        },
            *arrayOf( Manifest.permission.CALL_PHONE), noticeMsg = "是否允许打开拨打电话和管理通话权限，用来进行拨打客服电话？")
    }
    private fun showUnregisterDialog(){
        // The number is read back from the view, so it is whatever the view shows when the user
        // clicks: the layout's initial text until the request finishes.
        val phone = phoneView.text.toString()
        showCommonDefault(this,"温馨提示",
            "注销后，你将无法登录C30相关服务平台，且在C30相关平台的所有信息将永久删除。如确认注销，请拨打电话${phone}，按客服提示注销（预计三个工作日完成）。","我知道啦",
            null,true,false,null,null,null)
    }
    private fun showPhoneNumber(phone:String){
        phoneView.text = phone
        // The listener is replaced on each call and captures the latest number, so a tap dials the
        // number currently shown.
        phoneView.setOnClickListener{ onPhoneClick(phone) }
    }
    private fun showFollowDialog(){
        showCommonDefault(this,"关注\"${platformName}\"公众号","去关注",
            null,null,false,false,null,null
        ) {
            //获取剪贴板管理器：
            val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // 创建普通字符型ClipData
            val mClipData = ClipData.newPlainText(AppUtils.getAppName(), "$platformName"+"公众号")
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData)
            ToastUtils.show("公众号名称已复制到剪切板")
            openWeChat()
        }
    }
    override fun onDestroy() {
        // This runs before super so that a late response cannot update views of a destroyed
        // activity.
        supportPhoneDisposable?.dispose()
        super.onDestroy()
    }
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.image -> showFollowDialog()
            R.id.cl_feedback -> FeedbackActivity.start(this)
            R.id.cl_logout -> showUnregisterDialog()
            R.id.tv_user_agreement -> AgreementHelper.userAgreement(this)
            R.id.tv_privacy_policy -> AgreementHelper.privacy(this)
            R.id.cl_complaint -> ComplaintActivity.start(this)
        }
    }

    companion object{
        fun start(context: Context){
            val intent = Intent(context, AboutActivity::class.java)
            context.startActivity(intent)
        }
    }
}
