package com.brasavia.camera

import android.app.Activity
import com.brasavia.imageselector.ImageSelectorActivity
import com.drabelia.mkbase.launcher.DLauncher
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppContext
import top.zibin.luban.Luban

/**
 * Picks pictures from the album for the camera screens (from the screen in front): up to
 * [maxCount], compressed first when [compress], with the picker in landscape when [landscape].
 * [callback] gets the paths; nothing comes when the picker is left without a choice.
 */
object PickerHelper {

    @JvmStatic
    fun selectImages(maxCount: Int, compress: Boolean, landscape: Boolean, callback: (List<String>) -> Unit) {
        val activity: Activity = ActivityUtils.getTopActivity() ?: return
        val intent = ImageSelectorActivity.createIntent(activity, false, maxCount, null, landscape)
        DLauncher.with(activity).startActivityForResult(intent) { resultCode, data ->
            val paths = data?.getStringArrayListExtra(ImageSelectorActivity.KEY_IMAGES)
            if (resultCode != Activity.RESULT_OK || paths.isNullOrEmpty()) return@startActivityForResult
            if (!compress) {
                callback(paths)
                return@startActivityForResult
            }
            AppContext.runInBackground {
                val compressed = Luban.with(activity).load(paths).get().map { it.absolutePath }
                AppContext.runOnUiThread { callback(compressed) }
            }
        }
    }

    @JvmStatic
    fun pickImages(maxCount: Int, compress: Boolean, landscape: Boolean, callback: (List<String>) -> Unit) =
        selectImages(maxCount, compress, landscape, callback)
}
