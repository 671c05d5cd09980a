/*
 * Works like the plain picker, but passes the landscape flag to the picker and adds each file's
 * size to the OSS reply. Picks come back in a callback. With uploadtooss set, the images are
 * uploaded in a coroutine scoped to the fragment's view lifecycle while a loading view shows;
 * otherwise the first image is returned as Base64.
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
 * Like [PickImagesAction], honouring the landscape setting and reporting each file's size.
 */
class PickImagesLandscapeAction internal constructor(private val fragment: MKBrowserFragment,
                                                     private val configModel: MKWebJsModel,
                                                     private val function: CallBackFunction?): () -> Unit {
    override fun invoke() {
        ImagePickerManager.getInstance()
                .pickImages(MKBrowserFragment.getHostActivity(fragment), ImageRequest(AudioPathProvider.getH5PhotoTempDir(),
                        configModel.maxCount), null, configModel.landscape) { images ->
                    if (images.isEmpty()) return@pickImages
                    if (configModel.uploadtooss ) {
                        CommonLoadView.show("上传中...")
                        fragment.viewLifecycleOwner.lifecycleScope.launchSafely({
                            val resultList = images.map {
                                val name = configModel.objectDir+ Md5Utils.randomId() + ".jpg"
                                // The size is read from the local file before the upload, so it
                                // reflects what was picked rather than anything stored on OSS.
                                val size = FileUtils.getFileSize(it)
                                OssHelper.uploadCoroutine(name, it, configModel.bucketname)
                                // Each entry carries objectKey, ext and size, in the same order as
                                // the picked images.
                                return@map mapOf("objectKey" to name, "ext" to ".jpg", "size" to size)
                            }
                            function?.onCallBack(GsonUtil.toJson(resultList))
                            CommonLoadView.dismissAll()
                        }, {
                            it.ErrorToast()
                            // Both the success path and this error path dismiss every loading
                            // view, so the indicator shown above is cleared on either outcome.
                            CommonLoadView.dismissAll()
                        })
                    }else {
                        // Only the first image is sent; extra picks are dropped here.
                        val image = images.first()
                        function?.onCallBack(GsonUtil.toJson(hashMapOf(
                                "ext" to ".jpg",
                                "data" to FileUtils.encodeBase64File(image))))
                    }
                }
    }
}
