/*
 * Sends chat items to the server: save posts a text record over HTTP, while upload and uploadPhoto
 * put a local file on OSS and swap the item's content for the file's full URL. Every step reports
 * through one shared listener with onItemUpdated, onItemProgress, onItemSucceeded or onItemFailed,
 * and the tags "TAG_SAVE" and "TAG_UPLOAD" tell the two flows apart. uploadPhoto handles a list of
 * paths in order, starting each upload only after the previous one succeeds.
 */
package com.brasavia.lib_schoolmessage.chat.utils

import android.annotation.SuppressLint
import api.UrlHelper
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.lib_schoolmessage.chat.model.InteractiveItemModel
import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.ext.scopeOf
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.LogUtils
import java.util.UUID
import v1.ApiUrls

object InteractiveDataManager {

    /**
     * One global listener serves all calls. Each callback reads it when it fires, so a listener
     * set or cleared mid-upload changes who hears the result.
     */
    var listener: StateListener? = null

    fun clearListener() {
        listener = null
    }

    interface StateListener {
        fun onItemUpdated(model: InteractiveItemModel)
        fun onItemFailed(
            model: InteractiveItemModel,
            tag: String,
            msg: String
        )

        fun onItemProgress(model: InteractiveItemModel)
        fun onItemSucceeded(model: InteractiveItemModel, tag: String)
    }

    /**
     * 保存文本即时消息-保存的消息只保存文本，当文件消息保存时，只将其地址及时长保存，不具体保存文件
     */
    @SuppressLint("CheckResult")
    fun save(model: InteractiveItemModel, teaId: String, teaName: String) {
        //该类型消息不保存
        if (model.itemType == 0) {
            // Returns before any callback, so the listener never sees these items.
            return
        }
        listener?.onItemUpdated(model)
        // Without stored user info the method returns after onItemUpdated, and no success or
        // failure callback follows.
        val stuModel = StuUserHelper.getUserInfo(AppContext.getApp())?.data ?: return
        // The response is parsed as Any; the success path expects a number that becomes the new
        // record id.
        MkHttp.post(ApiUrls.saveInteractContent())
            .param("teaId", teaId)
            .param("schoolId", stuModel.schoolid)
            .param("teaName", teaName)
            .param("stuId", stuModel.id)
            .param("stuName", stuModel.realname)
            .param("type", model.type.toString())
            .param("content", model.content)
            .param("role", "2")
            .param("timeLength", model.timeLength.toString())
            .parse(Any::class.java)
            .subscribe({ result ->
                MarkSavedAsSucceed(model,result)
            }, { throwable ->
                model.setState(InteractiveItemModel.State.http_fail)
                // On failure the state becomes http_fail and the error text comes from
                // ErrorToast.toMessage.
                listener?.onItemFailed(model, "TAG_SAVE", ErrorToast.toMessage(throwable))
            })
    }

    private fun MarkSavedAsSucceed(model: InteractiveItemModel,result:Any){
        model.setState(InteractiveItemModel.State.completed)
        // A JSON number parsed as Any arrives as Double and is truncated to Long, so 1234.0
        // becomes 1234.
        model.id = (result as Double).toLong()
        listener?.onItemSucceeded(model, "TAG_SAVE")
    }

    /**
     * 上传文件
     */
    @SuppressLint("CheckResult")
    fun upload(model: InteractiveItemModel) {
        //这些消息类型无需上传文件
        if (model.itemType == 0
            || model.itemType == 5
            || model.itemType == 1) {
            // These types carry no file, so nothing changes and no callback fires.
            return
        }
        //正在上传文件
        model.setState(InteractiveItemModel.State.file_uploading)
        listener?.onItemUpdated(model)

        val path = model.localPath
        //上传的oss目录
        val key: String = when (model.itemType) {
            // The key is a type folder, then today's "yyyy/MM/dd" path, then a file name. Audio
            // and video keep the local name, so two same-named files on one day get the same key.
            // Images get a random UUID plus the original extension, e.g. a.jpg becomes
            // image/<date>/<uuid>.jpg.
            7,
            3,
            -> "resource/mobile/interactive/audio/" + DateUtils.formatNow("yyyy/MM/dd")
                .toString() + "/" + FileUtils.getFileName(model.localPath)
            6,
            2,
            -> "resource/mobile/interactive/image/" + DateUtils.formatNow("yyyy/MM/dd")
                .toString() + "/" + UUID.randomUUID() + "." + FileUtils.getFileExtension(model.localPath)
            8,
            4,
            -> "resource/mobile/interactive/video/" + DateUtils.formatNow("yyyy/MM/dd")
                .toString() + "/" + FileUtils.getFileName(model.localPath)
            else -> {
                // The item is already marked uploading and reported, yet no failure callback
                // follows.
                LogUtils.logTag(
                    "TAG_UPLOAD",
                    "未知的消息类型 =" + model.itemType
                )
                return
            }
        }

        // Any exception thrown in the first block goes to the second, which marks the item
        // file_fail.
        scopeOf(AppContext.getApp()).launchSafely({
            // Progress arrives as a fraction; 0.425 becomes 42 percent.
            OssHelper.uploadCoroutine(key, path, null, null, this) { progress ->
                model.progress = (progress * 100).toInt()
                listener?.onItemProgress(model)
            }
            //文件上传成功
            model.setState(InteractiveItemModel.State.file_success)
            // The local path in content is replaced by the full URL, so a later save sends the
            // URL.
            model.content = UrlHelper.toFullUrl(key)
            listener?.onItemSucceeded(model, "TAG_UPLOAD")
        }, {
            model.setState(InteractiveItemModel.State.file_fail)
            listener?.onItemFailed(model, "TAG_UPLOAD", ErrorToast.toMessage(it))
        })
    }

    /**
     * 上传图片文件-递归模式，上传完成后继续上传下一张
     */
    @SuppressLint("CheckResult")
    fun uploadPhoto(picPaths: List<String>, index: Int) {
        // An index at or past the end ends the chain; an empty list uploads nothing.
        if (picPaths.size <= index) {
            return
        }
        // Each path gets a fresh item built with 4. The checks below run on the itemType that
        // results.
        val model = InteractiveItemModel(4)
        model.localPath = picPaths[index]

        //这些消息类型无需上传文件
        if (model.itemType == 0
            || model.itemType == 5
            || model.itemType == 1) {
            return
        }
        //正在上传文件
        model.setState(InteractiveItemModel.State.file_uploading)
        listener?.onItemUpdated(model)
        val path = model.localPath
        //上传的oss目录
        val key: String = when (model.itemType) {
            7,
            3,
            -> "resource/mobile/interactive/audio/" + DateUtils.formatNow("yyyy/MM/dd")
                .toString() + "/" + FileUtils.getFileName(model.localPath)
            6,
            2,
            -> "resource/mobile/interactive/image/" + DateUtils.formatNow("yyyy/MM/dd")
                .toString() + "/" + UUID.randomUUID() + "." + FileUtils.getFileExtension(model.localPath)
            8,
            4,
            -> "resource/mobile/interactive/video/" + DateUtils.formatNow("yyyy/MM/dd")
                .toString() + "/" + FileUtils.getFileName(model.localPath)
            else -> {
                LogUtils.logTag(
                    "TAG_UPLOAD",
                    "未知的消息类型 =" + model.itemType
                )
                return
            }
        }

        scopeOf(AppContext.getApp()).launchSafely({
            OssHelper.uploadCoroutine(key, path, null, null, this) { progress ->
                model.progress = (progress * 100).toInt()
                listener?.onItemProgress(model)
            }

            //文件上传成功
            model.setState(InteractiveItemModel.State.file_success)
            model.content = UrlHelper.toFullUrl(key)
            listener?.onItemSucceeded(model, "TAG_UPLOAD")
            // The next path starts only after this one succeeds; a failure ends the chain and
            // leaves later paths unsent.
            uploadPhoto(picPaths, index + 1)
        }, {
            model.setState(InteractiveItemModel.State.file_fail)
            listener?.onItemFailed(model, "TAG_UPLOAD", ErrorToast.toMessage(it))
        })
    }
}
