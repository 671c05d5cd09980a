package com.renmenex.mango

import android.graphics.Bitmap
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.ImageUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonLoadView

/** Saving the browser's pictures. */
object ImageHelper {

    /**
     * Writes [bitmap] into the device's pictures in the background, then closes the loading view
     * and tells the result.
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?) {
        AppContext.runInBackground {
            val saved = bitmap != null && try {
                ImageUtils.saveToGallery(AppContext.getApp(), bitmap, "IMG_" + System.currentTimeMillis() + ".jpg")
            } catch (e: Exception) {
                false
            }
            AppContext.runOnUiThread {
                CommonLoadView.dismissAll()
                ToastUtils.show(if (saved) "图片已保存到相册" else "图片保存失败")
            }
        }
    }
}
