/*
 * Lets the user pick pictures from the device's media store and returns them to the caller.
 * onCreate sets up the grid and then loads images once read permission is held, asking for it
 * otherwise; a refusal closes the page. Taps go to toggle, which in single mode picks and confirms
 * at once and otherwise ticks up to maxCount. confirm copies the picks off the main thread when an
 * output folder was given and returns their paths in pick order. The selected list is shared
 * between toggle, the adapter's tick marks, the button label and confirm.
 */
package com.brasavia.imageselector

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabelia.mkbase.ext.loadImage
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.student.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The album picker: the device's pictures (newest first) in a grid. One tap picks a picture in
 * single mode; otherwise pictures are ticked up to the limit and "确定" returns them. The result is
 * RESULT_OK with the paths under "images"; when an output folder is given the picked pictures are
 * copied there first, so the originals stay untouched.
 */
class ImageSelectorActivity : AppCompatActivity() {

    companion object {
        const val KEY_IMAGES = "images"
        private const val KEY_SINGLE = "KEY_SINGLE"
        private const val KEY_MAX_COUNT = "KEY_MAX_COUNT"
        private const val KEY_OUTPUT = "KEY_OUTPUT"
        private const val KEY_LANDSCAPE = "KEY_LANDSCAPE"
        /**
         * Only matched back in onRequestPermissionsResult to recognise this page's own request.
         */
        private const val REQUEST_READ = 0x51

        /**
         * A null landscape leaves the extra out, so onCreate does not touch the orientation; false
         * asks for an unspecified orientation rather than portrait.
         */
        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context, isSingle: Boolean, maxCount: Int, outputDir: String?, landscape: Boolean? = null): Intent =
            Intent(context, ImageSelectorActivity::class.java)
                .putExtra(KEY_SINGLE, isSingle)
                .putExtra(KEY_MAX_COUNT, maxCount)
                .putExtra(KEY_OUTPUT, outputDir)
                .apply { if (landscape != null) putExtra(KEY_LANDSCAPE, landscape) }

        /** Opens the picker; the result comes to [activity]'s onActivityResult under [requestCode]. */
        @JvmStatic
        fun launch(activity: Activity, requestCode: Int, isSingle: Boolean, maxCount: Int, outputDir: String?) {
            activity.startActivityForResult(createIntent(activity, isSingle, maxCount, outputDir), requestCode)
        }

        @JvmStatic
        fun start(activity: Activity, requestCode: Int, isSingle: Boolean, maxCount: Int, outputDir: String?) =
            launch(activity, requestCode, isSingle, maxCount, outputDir)

        /**
         * Android 13 and later read pictures through READ_MEDIA_IMAGES; older versions use
         * READ_EXTERNAL_STORAGE.
         */
        private fun readPermission() =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
    }

    private val single by lazy { intent.getBooleanExtra(KEY_SINGLE, false) }
    /**
     * Defaults to 9 when the extra is missing; 0 or a negative count becomes 1.
     */
    private val maxCount by lazy { intent.getIntExtra(KEY_MAX_COUNT, 9).coerceAtLeast(1) }
    private val outputDir by lazy { intent.getStringExtra(KEY_OUTPUT) }
    /**
     * Keeps paths in the order they were ticked, which is also the order of the returned list.
     */
    private val selected = ArrayList<String>()
    private lateinit var adapter: ImageAdapter
    private lateinit var confirmText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra(KEY_LANDSCAPE)) {
            requestedOrientation = if (intent.getBooleanExtra(KEY_LANDSCAPE, false))
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        setContentView(LayoutIds.activity_image_select)
        confirmText = findViewById(R.id.tv_confirm)
        // Single mode confirms on the tap itself, so the button is hidden.
        confirmText.visibility = if (single) View.GONE else View.VISIBLE
        confirmText.setOnClickListener { confirm() }
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        adapter = ImageAdapter()
        adapter.setOnItemClickListener { _, _, position -> toggle(position) }
        val list = findViewById<RecyclerView>(R.id.rv_image)
        list.layoutManager = GridLayoutManager(this, 4)
        list.adapter = adapter
        // Set before any image loads, so the button reads "确定" at first.
        updateConfirm()
        if (ContextCompat.checkSelfPermission(this, readPermission()) == PackageManager.PERMISSION_GRANTED) {
            loadImages()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(readPermission()), REQUEST_READ)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_READ) return
        // An empty result, as when the request is interrupted, counts as a refusal; finishing
        // without setResult returns RESULT_CANCELED.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages()
        } else {
            ToastUtils.show("没有读取相册的权限")
            finish()
        }
    }

    private fun loadImages() {
        lifecycleScope.launch {
            // The query runs on the IO dispatcher, and the adapter and empty view are updated back
            // on the main thread.
            val paths = withContext(Dispatchers.IO) { queryImages() }
            adapter.setNewData(paths)
            findViewById<View>(R.id.tv_empty).visibility = if (paths.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /** The pictures of the device's media store that still exist, newest first. */
    private fun queryImages(): MutableList<String> {
        val paths = ArrayList<String>()
        @Suppress("DEPRECATION")
        val column = MediaStore.Images.Media.DATA
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(column),
            null,
            null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            val index = cursor.getColumnIndexOrThrow(column)
            while (cursor.moveToNext()) {
                // Rows without a path are skipped.
                val path = cursor.getString(index) ?: continue
                // Rows whose file no longer exists on disk are left out, so the grid shows only
                // pictures that can be read.
                if (File(path).isFile) paths.add(path)
            }
        }
        return paths
    }

    private fun toggle(position: Int) {
        // Returns quietly when the position no longer maps to an item.
        val path = adapter.getItem(position) ?: return
        if (single) {
            selected.clear()
            selected.add(path)
            confirm()
            return
        }
        // remove returns true when the picture was ticked, so a second tap unticks it.
        if (selected.remove(path)) {
            adapter.notifyItemChanged(position)
        } else if (selected.size >= maxCount) {
            ToastUtils.show("最多选择${maxCount}张图片")
        } else {
            selected.add(path)
            adapter.notifyItemChanged(position)
        }
        updateConfirm()
    }

    private fun updateConfirm() {
        // For example, two picks with a limit of 9 read "确定(2/9)".
        confirmText.text = if (selected.isEmpty()) "确定" else "确定(${selected.size}/$maxCount)"
    }

    private fun confirm() {
        if (selected.isEmpty()) {
            ToastUtils.show("请选择图片")
            return
        }
        lifecycleScope.launch {
            // Each path is copied in turn on the IO dispatcher, and the result keeps the order of
            // selected.
            val result = withContext(Dispatchers.IO) { ArrayList(selected.map { copyToOutput(it) }) }
            setResult(RESULT_OK, Intent().putStringArrayListExtra(KEY_IMAGES, result))
            finish()
        }
    }

    /** The picked picture, copied into the output folder when one was given. */
    private fun copyToOutput(path: String): String {
        val dir = outputDir
        if (dir.isNullOrEmpty()) return path
        val source = File(path)
        // The name is the current time in ms plus the source name; if that file exists, a counter
        // goes between them until a free name is found.
        var target = File(dir, "${System.currentTimeMillis()}_${source.name}")
        var n = 1
        while (target.exists()) target = File(dir, "${System.currentTimeMillis()}_${n++}_${source.name}")
        return try {
            // Creates the output folder if it is missing.
            target.parentFile?.mkdirs()
            source.copyTo(target, overwrite = true).absolutePath
        } catch (e: Exception) {
            // A failed copy returns the original path, so every pick still has an entry in the
            // result.
            path
        }
    }

    private inner class ImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(LayoutIds.adapter_images_item, null) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.getView<ImageView>(R.id.iv_image).loadImage(item)
            val mark = helper.getView<ImageView>(R.id.iv_select)
            mark.visibility = if (single) View.GONE else View.VISIBLE
            // The tick mark shows the selected icon for picked paths; it is hidden in single mode.
            mark.setImageResource(if (selected.contains(item)) DrawableIds.icon_capital_selected else DrawableIds.icon_capital)
        }
    }
}
