/*
 * Shows the images of a MangoConfigModel, passed in the launching intent, as a swipeable pager
 * with a page counter, a title, previous and next steps, rotate, cache refresh, a jump-to-page
 * popup and optional saving. launch packs the model and the save flag into intent extras. onCreate
 * runs initView, which reads the model, applies window settings, wires the listeners and then
 * builds the pager. The pager's current item is the one source of the position: setPage writes it,
 * and the page-change callback refreshes the counter, title and step visibility. Dragging across m
 * scrubs through pages in proportion to the distance moved.
 */
package com.renmenex.mango

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2

import viewbinding.ViewBindingDelegate
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.renmenex.mango.adapter.ImagerAdapter
import com.renmenex.mango.databinding.ActivityImageBrowseNewBinding
import com.renmenex.mango.model.MangoConfigModel
import com.renmenex.mango.model.MultiplexImage
import com.renmenex.mango.pop.PageIndexPopup
import com.drabelia.mkbase.coroutine.Coroutine
import com.drabelia.mkbase.ext.JsonHelper
import com.drabelia.mkbase.ext.resBoolean
import com.drabelia.mkbase.launcher.DLauncher
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.ImageUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.view.CommonLoadView

import java.util.Locale
import kotlin.math.roundToInt

/**
 * One instance is both the click and the touch listener, so onClick and onTouch branch on which
 * view fired.
 */
class ImageBrowseActivity : AppCompatActivity(), View.OnTouchListener, View.OnClickListener {
    private val binding: ActivityImageBrowseNewBinding by ViewBindingDelegate(ActivityImageBrowseNewBinding::class.java, this)

    /**
     * 页码跳转
     */
    private var pageIndexPopup: PageIndexPopup? = null
    /**
     * Assigned only in setupPager, so any method that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: ImagerAdapter

    /**
     * 数据model
     */
    private val configModel: MangoConfigModel? by lazy {
        // Resolved on first access and then cached, so a later setIntent leaves it unchanged; it
        // is null when the extra is missing or has another type.
        intent?.extras?.get("INTENT_MANGO_DATA") as?  MangoConfigModel
    }

    /**
     * 是否可存储
     */
    private val canSave: Boolean? by lazy {
        // It is null when the extra is absent, and initView treats null the same as false.
        intent?.extras?.get("INTENT_CAN_SAVE") as? Boolean
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that getIntent returns the newest one.
        setIntent(intent)
    }

    companion object {
        /**
         * 简易入口
         */
        @JvmStatic
        fun startSimple(context: Context, configModel: MangoConfigModel) {
            // Uses launch's defaults: saving off and no callback.
            this.launch(context, configModel)

        }

        fun launch(
            context: Context,
            configModel: MangoConfigModel,
            canSave: Boolean = false,
            callback: DLauncher.Callback? = null
        ) {
            val intent = Intent(context, ImageBrowseActivity::class.java)
            intent.putExtra(
                "INTENT_MANGO_DATA", configModel
            )
            intent.putExtra(
                "INTENT_CAN_SAVE", canSave
            )
            // An Activity context goes through DLauncher with the callback, while any other
            // context uses a plain startActivity and ignores the callback.
            if (context is Activity)
                DLauncher.with(context).launch(intent, callback)
            else context.startActivity(intent)
        }

    }

    private fun setupPager() {
        mAdapter = ImagerAdapter(configModel!!.useCache)
        mAdapter.replaceData(configModel!!.images)
        binding.f.adapter = mAdapter
        binding.f.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(i: Int) {
                super.onPageSelected(i)
                // i is zero-based, so the first of five images reads "1/5".
                binding.b.text = String.format(Locale.CHINA, "%d/%d", i + 1, mAdapter.data.size)
                // A null item returns after the counter is written but before the title and step
                // visibility change.
                val item = mAdapter.getItem(i) as MultiplexImage? ?: return
                binding.m.text = item.title
                updateNavButtons(i)
            }
        })

        // The callback may not have fired yet, so the counter is written once from the starting
        // position.
        binding.b.text = String.format(
            Locale.CHINA, "%d/%d", configModel!!.position + 1, mAdapter.data.size
        )
        // Jumps to the starting page without a scroll animation.
        binding.f.setCurrentItem(configModel!!.position, false)
    }

    private fun initView() {
        // A missing model ends the screen before anything touches the binding or the adapter.
        if (configModel == null) {
            finish()
            return
        }
        if (configModel!!.fullScreen) window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        if (configModel!!.keepScreenOn) window.decorView.findViewById<View>(android.R.id.content)
            .keepScreenOn = true

        // The model's int goes straight to requestedOrientation, so it must be an ActivityInfo
        // orientation constant.
        requestedOrientation = configModel!!.orientation
        // 初始化沉浸式状态栏
        ImmersionBar.with(this)
            .statusBarDarkFont(resBoolean(R.bool.myStatusBarDarkFont))
            .fitsSystemWindows(true)
            .statusBarColor(R.color.myStatusBarColor)
            .keyboardEnable(true)
            .init()


        binding.i.setOnClickListener(this)
        binding.k.setOnClickListener(this)
        binding.h.setOnClickListener(this)
        binding.g.setOnClickListener(this)
        binding.c.setOnClickListener(this)
        binding.b.setOnClickListener(this)
        binding.l.setOnClickListener(this)
        binding.l.visibility = if (canSave == true) View.VISIBLE else View.GONE
        binding.m.setOnTouchListener(this)

        // Must run before updateTitle and updateToolButtons, which read mAdapter and the model.
        setupPager()
        updateToolButtons()
        updateTitle()
    }

    private fun updateTitle() {
        // orEmpty shows an empty title when there is no item at the current position.
        binding.m.text = (mAdapter.getItem(getCurrentPosition()) as MultiplexImage?)?.title.orEmpty()
    }

    private fun saveImage() {
        // The loading tip appears only once an item exists, and every early exit below dismisses
        // it.
        val data = mAdapter.getItem(getCurrentPosition()) as MultiplexImage? ?: return
        CommonLoadView.getOrCreateWithTip("保存中，请稍等")
        // Catches synchronous failures here, such as Base64.decode throwing
        // IllegalArgumentException on malformed input, and then dismisses the tip.
        try {
            // Type 1 loads from a path, and type 6 holds an inline base64 image. Other types save
            // nothing.
            if (data.type == 1) {
                Coroutine.async {
                    ImageUtils.getBitmap(this@ImageBrowseActivity, data.path)
                }.onSuccess {
                    ImageHelper.saveBitmap(it)
                }
            } else if (data.type == 6) {
                if (!ImagerAdapter.isBase64(
                        data.path
                    )
                ) {
                    CommonLoadView.dismissAll()
                    return
                }
                // 取逗号后的 base64 数据
                val base64Data = data.path.split(",").getOrNull(1)

                if (base64Data == null) {
                    //格式错误无法提取
                    CommonLoadView.dismissAll()
                    return
                }
                val bytes = Base64.decode(base64Data, Base64.DEFAULT)
                Coroutine.async {
                    // submit().get() blocks until the bitmap is ready, so it runs inside the async
                    // block and not on the main thread.
                    Glide.with(this@ImageBrowseActivity).asBitmap().load(bytes).submit().get()
                }.onSuccess {
                    ImageHelper.saveBitmap(it)
                }
            } else {
                CommonLoadView.dismissAll()
            }
        } catch (e: Exception) {
            LogUtils.eTag(
                "saveImage",
                "onerror",
                JsonHelper.toJson(e)
            )
            CommonLoadView.dismissAll()
        }
    }

    private fun setPage(g: Int) {
        currentPosition = g
        // Changing currentItem fires onPageSelected, which updates the counter, title and step
        // buttons.
        binding.f.currentItem = g
    }

    private fun showPopupMenu() {
        // Built only once, so the page count is fixed at creation, and the height is 60% of the
        // screen: 2000 px gives 1200.
        if (pageIndexPopup == null) {
            val screenHeight = AppContext.getApp().resources.displayMetrics.heightPixels
            // The callback gets a 1-based page, accepts only 1 through size, and converts it to an
            // index.
            pageIndexPopup = PageIndexPopup.create(
                this,
                configModel!!.images.size,
                (screenHeight * 0.6).toInt(),
            ) { if (it > 0 && it <= mAdapter.data.size) setPage(it - 1) }
        }

        pageIndexPopup?.let {
            it.setPopupGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            it.setCurrentPage(getCurrentPosition() + 1)
            it.showPopupWindow(binding.b)
        }
    }

    private var currentPosition = 0

    @JvmName("getCurrentPosition1")
    private fun getCurrentPosition(): Int {
        // The pager, not the currentPosition field, is what every caller reads for the position.
        return binding.f.currentItem
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.refresh -> {
                val file = mAdapter.getItem(getCurrentPosition()) as MultiplexImage? ?: return
                // Removes the cached file, and notifyItemChanged then rebinds that page so it
                // loads again.
                FileUtils.delete(file.glideCachePath)
                mAdapter.notifyItemChanged(getCurrentPosition())
            }

            R.id.iv_back -> onBackPressed()
            // The bounds checks stop the steps at the first and last pages.
            R.id.pre -> if (getCurrentPosition() > 0) {
                setPage(getCurrentPosition() - 1)
            }

            R.id.next -> if (getCurrentPosition() < mAdapter.data.size - 1) {
                setPage(getCurrentPosition() + 1)
            }

            R.id.rotate -> {
                (mAdapter.getItem(getCurrentPosition()) as MultiplexImage?)?.let {
                    // The angle keeps growing, so four taps give 360, and notifyDataSetChanged
                    // rebinds every page.
                    it.rotateAngle += 90
                    mAdapter.notifyDataSetChanged()
                }
            }

            R.id.hint -> {
                // The jump popup opens only when there is more than one image.
                if (mAdapter.data.size > 1) {
                    showPopupMenu()
                }
            }

            R.id.save -> saveImage()
        }
    }

    /**
     * 更新工具按钮
     */
    private fun updateToolButtons() {
        binding.i.visibility = if (configModel!!.canRefresh) View.VISIBLE else View.GONE
        binding.k.visibility = if (configModel!!.canRotate) View.VISIBLE else View.GONE
    }

    private fun updateNavButtons(g: Int) {
        // Index 0 hides h and the last index hides g, so a single image hides both.
        binding.h.visibility = if (g == 0) View.GONE else View.VISIBLE
        binding.g.visibility = if (g == mAdapter.data.size - 1) View.GONE else View.VISIBLE
    }

    private var lastTouchX = 0f
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Only m is handled, but every event returns true, so each touch is consumed.
        if (v === binding.m) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                lastTouchX = event.x
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                val deltaX = event.x - lastTouchX
                // With a width of 1000 and 20 images, a 100 px drag moves 2 pages, while 20 px
                // gives 0.4, which rounds to 0.
                val deltaPage = (deltaX / v.width * configModel!!.images.size).roundToInt()
                if (deltaPage != 0) {
                    // Clamped to 0 through size-1, so a long drag stops at either end.
                    setPage((getCurrentPosition() + deltaPage).coerceAtLeast(0).coerceAtMost(mAdapter.data.size - 1))
                    // The anchor resets only after a step, so small moves add up until they reach
                    // a whole page.
                    lastTouchX = event.x
                }
            }
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView may call finish when the model is missing.
        initView()
    }
}
