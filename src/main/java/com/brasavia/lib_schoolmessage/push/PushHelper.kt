/*
 * Links this device's push registration to the logged-in user and sorts incoming push payload
 * strings into chat messages, token-expiry notices and log-upload commands. bindDevice sends the
 * device id together with the stored user id and name to the server, and it stops early if the
 * device id or the user info is missing. The parse and check helpers look only at the content
 * string. handleChatMessage and resetPushState send a broadcast and post an EventBus event, but in
 * opposite orders.
 */
package com.brasavia.lib_schoolmessage.push

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import api.Api
import app.bootstrap.AppBootstrap
import broadcast.BroadcastSender
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.brasavia.common.config.AppConfig
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.lib_schoolmessage.push.model.PushMessageModel
import com.drabelia.mkbase.ext.errorToast
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.life
import org.greenrobot.eventbus.EventBus

object PushHelper {

    @JvmStatic
    fun bindDevice(lifecycleOwner: LifecycleOwner) {
        // Returns with no toast and no request when the push service has no device id yet, before
        // the user-info check runs.
        val deviceId = PushServiceFactory.getCloudPushService().deviceId ?: return
        Log.i("bindDevice deviceId", deviceId)
        if (StuUserHelper.isUserInfoMissing(AppContext.getContext())) {
            ToastUtils.showShort("用户信息获取失败，请重新登录")
            return
        }
        val builder = MkHttp.create(Api.getBindPushId())
            .add("userid", StuUserHelper.getUserId())
            .add("deviceid", deviceId)
            .add("username", StuUserHelper.getUserName())
        // terminalType is added only when AppBootstrap reports a forced update; otherwise the
        // request carries just the user id, device id and user name.
        if (AppBootstrap.isForceUpdate()) {
            builder.add("terminalType", AppConfig.appRole())
        }
        // The subscription is tied to the caller's lifecycle; its callbacks only log, and a
        // failure is not retried.
        builder
            .asObservable(Any::class.java)
            .life(lifecycleOwner)
            .subscribe({
                LogUtils.info(
                    "消息推送服务",
                    "绑定成功 ${StuUserHelper.getUserName()} id = ${StuUserHelper.getUserId()} deviceId = $deviceId"
                )
            }, { throwable ->
                LogUtils.error("消息推送服务 绑定", throwable.errorToast)
            })
    }

    @JvmStatic
    fun parseChatMessage(content: String?): PushMessageModel? {
        // Null content returns null without parsing, and a model whose type is not exactly "chat"
        // is dropped too: "Chat" returns null because the comparison is case-sensitive.
        val model = if (content == null) null else GsonUtil.fromJson(
            content,
            PushMessageModel::class.java
        )
        return if (model != null && TextUtils.equals(model.type, "chat")) {
            model
        } else null
    }

    @JvmStatic
    fun isTokenExpired(content: String): Boolean {
        // Plain substring test, so any payload containing tokenExpired anywhere, such as a JSON
        // field value, returns true, while an empty string returns false.
        return content.isNotEmpty() && content.contains("tokenExpired")
    }

    @JvmStatic
    fun isUploadLogCommand(content: String): Boolean {
        // Uses the same substring rule as isTokenExpired, this time matching uploadLog anywhere in
        // the payload.
        return content.isNotEmpty() && content.contains("uploadLog")
    }

    @JvmStatic
    fun handleChatMessage(messageModel: PushMessageModel) {
        // Posts the sender on EventBus before broadcasting with 1; resetPushState does the
        // reverse, broadcasting 0 and then posting a PushPlaceholder.
        EventBus.getDefault().post(PushContent(messageModel.sender))

        BroadcastSender.sendNewMessageBroadcast(1)
    }

    @JvmStatic
    fun resetPushState() {
        BroadcastSender.sendNewMessageBroadcast(0)

        EventBus.getDefault().post(PushPlaceholder())
    }
}
