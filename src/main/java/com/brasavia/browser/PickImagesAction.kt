/*
 * Opens the image picker with the configured maximum count and a temporary photo folder, then
 * replies to the page once the user picks. With uploadtooss set, the images are uploaded to OSS in
 * a coroutine tied to the fragment's view lifecycle, and the page gets a JSON list of object keys.
 * Otherwise only the first image is returned inline as Base64.
 */
package com.brasavia.browser

import androidx.lifecycle.lifecycleScope
import api.AudioPathProvider
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.drabelia.mkbase.camera.ImageRequest
import com.drabelia.mkbase.ext.ErrorToast
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.Md5Utils
import com.drabelia.mkbase.view.CommonLoadView
import com.drabelia.mkwebview.model.MKWebJsModel
import picker.ImagePickerManager

/**
 * Lets the user pick images, then uploads them to OSS or returns the first one as Base64.
 */
class PickImagesAction internal constructor(private val fragment: MKBrowserFragment,
                                            private val configModel: MKWebJsModel,
                                            private val function: CallBackFunction?): () -> Unit {
    override fun invoke() {
        ImagePickerManager.getInstance()
                .pickImages(MKBrowserFragment.getHostActivity(fragment), ImageRequest(AudioPathProvider.getH5PhotoTempDir(),
                        configModel.maxCount), null) { images ->
                    if (images.isEmpty()) {
                        // An empty pick returns here without calling the callback, so the page
                        // gets no reply.
                        return@pickImages
                    }
                    if (configModel.uploadtooss) {
                        CommonLoadView.show("上传中...")
                        fragment.viewLifecycleOwner.lifecycleScope.launchSafely(
                                {
                                    val resultList = images.map {
                                        // With objectDir "a/", each key becomes "a/" plus a random
                                        // id plus ".jpg", and the list keeps the picked order.
                                        val name = configModel.objectDir +
                                                Md5Utils.randomId() + ".jpg"
                                        OssHelper.uploadCoroutine(name, it, configModel.bucketname)
                                        mapOf("objectKey" to name, "ext" to ".jpg")
                                    }
                                    function?.onCallBack(GsonUtil.toJson(resultList))
                                    // The loading view is dismissed here on success, and on
                                    // failure in the error block below, where the callback is not
                                    // called.
                                    CommonLoadView.dismissAll()
                                }, {
                            it.ErrorToast()
                            CommonLoadView.dismissAll()
                        })
                    } else {
                        // Any images after the first are dropped in this branch.
                        val image = images.first()
                        function?.onCallBack(GsonUtil.toJson(hashMapOf(
                                "ext" to ".jpg",
                                "data" to FileUtils.encodeBase64File(image))))
                    }
                }
    }
}
