/*
 * Shows a homework's draft pages in a ViewPager2 so the user can draw on each page, rotate it,
 * undo, or clear it. The page list arrives as a JSON intent extra, and a static listener is set in
 * start() before launch. Swiping is disabled, so pages change only through the prev/next buttons.
 * Before leaving a page, its strokes are rendered to a rotated JPEG under draftDir, and its
 * PageModel is reset. On back, the whole list is persisted with DraftRepository and returned to
 * the listener together with the current index, and then the activity finishes.
 */
package com.brasavia.homework.dohomework.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.coorchice.library.SuperTextView
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.view.graffiti2.PageModel
import com.brasavia.homework.dohomework.adapter.HomeWorkDraftAdapter
import com.brasavia.homework.dohomework.model.HomeWorkDraftBean
import com.brasavia.homework.dohomework.view.DraftToolBarView
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.ext.DimenExt
import com.drabelia.mkbase.ext.JsonHelper
import com.drabelia.mkbase.ext.showIf
import com.drabelia.mkbase.utils.BitmapUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.SpanUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonLoadView
import api.AudioPathProvider
import app.talriMex.DraftPageListener
import app.orientation.DraftRepository
import res.DimenRes
import res.LayoutIds
import res.ViewIds

/**
 * 作业草稿本
 */
class HomeWorkDraftActivity : BaseActivity(LayoutIds.activity_draft_home_work), View.OnClickListener {

    private var titleView: TextView? = null
    private var pageIndexView: TextView? = null
    private var rotateView: SuperTextView? = null
    private var undoView: SuperTextView? = null
    private var clearView: SuperTextView? = null
    private var viewPager: ViewPager2? = null
    private var prevView: ImageView? = null
    private var nextView: ImageView? = null
    private var toolBar: DraftToolBarView? = null

    companion object {

        /**
         * Static, so it outlives any single activity instance; it is set in start() and read only
         * in saveAndFinish.
         */
        private var draftListener: DraftPageListener? = null

        fun setListener(listener: DraftPageListener?) {
            draftListener = listener
        }

        /**
         * 打开草稿本页面
         */
        fun start(
            context: Context,
            position: Int,
            shwId: String,
            resList: List<HomeWorkDraftBean>,
            listener: DraftPageListener
        ) {
            // The listener is stored before the activity is launched, so it is already in place
            // when the user leaves.
            setListener(listener)
            val intent = Intent(context, HomeWorkDraftActivity::class.java)
            intent.putExtra("position", position)
            intent.putExtra("shwId", shwId)
            // The list travels as a JSON string and is parsed back in initViews2.
            intent.putExtra("resList", JsonHelper.toJson(resList))
            context.startActivity(intent)
        }
    }

    /**
     * Falls back to 0 when the extra is missing or is not an Int.
     */
    private val position: Int by lazy { intent?.extras?.get("position") as? Int ?: 0 }
    /**
     * Empty when absent, and it then becomes the last segment of draftDir.
     */
    private val shwId: String by lazy { intent?.extras?.get("shwId") as? String ?: "" }
    private lateinit var draftAdapter: HomeWorkDraftAdapter
    private var resList: List<HomeWorkDraftBean> = mutableListOf()
    /**
     * Built in initViews from the root path, the user id and shwId; every saved page image is
     * written under it.
     */
    private var draftDir = ""

    /**
     * Order matters: the current page is flattened first, so draftAdapter.data already holds its
     * new nowPath when it is stored and handed back.
     */
    private fun saveAndFinish() {
        saveCurrentPage()
        // 结构化数据落盘
        val data = draftAdapter.data
        DraftRepository.save(shwId, data)
        // 回调bean + 当前页
        draftListener?.onCallBack(data, viewPager!!.currentItem)
        closePage()
    }

    private fun initViews2() {
        // Must run before initViews calls replaceData(resList), which reads this list.
        resList = GsonUtil.jsonToList(intent.getStringExtra("resList"), HomeWorkDraftBean::class.java)
        titleView = findViewById<TextView>(ViewIds.tv_title)
        rotateView = findViewById<SuperTextView>(ViewIds.stv_rotate)
        undoView = findViewById<SuperTextView>(ViewIds.stv_undo)
        clearView = findViewById<SuperTextView>(ViewIds.stv_clear)
        viewPager = findViewById<ViewPager2>(ViewIds.view_pager)
        prevView = findViewById<ImageView?>(ViewIds.img_pre)
        nextView = findViewById<ImageView?>(ViewIds.img_next)
        toolBar = findViewById<DraftToolBarView?>(ViewIds.tool)
        pageIndexView = findViewById(ViewIds.tv_page)

        // 绑定点击事件
        findViewById<ImageView?>(ViewIds.iv_back)?.setOnClickListener(this)
        rotateView?.setOnClickListener(this)
        undoView?.setOnClickListener(this)
        clearView?.setOnClickListener(this)
        rotateView?.setOnClickListener(this)
        prevView?.setOnClickListener(this)
        nextView?.setOnClickListener(this)

        // 标题
        SpanUtils.with(titleView!!)
            .append("草稿本").size(DimenExt.sp(DimenRes.sp_17))
            .append("（单指写画，双指拖动缩放）").size(DimenExt.sp(DimenRes.sp_14))
            .create()

    }

    private fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }


    // 关闭自己
    private fun closePage() {
        finish()
    }


    // 保存当前页
    private fun saveCurrentPage() {
        val index = viewPager!!.currentItem
        val model = draftAdapter.getItem(index) ?: return
        // Only pages with drawing in their PageModel are written; an untouched page returns
        // without showing the loading view.
        if (model.pageModel.isNotEmpty()) {
            CommonLoadView.show("保存中，请稍等");
            // 如果有涂画，则保存
            val touchView = draftAdapter.getTouchView(index)
            val bitmap: Bitmap? = touchView?.loadBitmap()
            // Without a touch view or a bitmap, the model is left unchanged and the user sees a
            // failure toast.
            if (bitmap == null) {
                ToastUtils.show("保存失败")
                CommonLoadView.dismissAll();
                return
            }
            // 保存后路径
            val savePath = "$draftDir/${System.currentTimeMillis()}_$index.jpg"

            // 删除原有本地文件
            FileUtils.delete(model.nowPath)
            // 保存本地并显示
            val newBitmap = BitmapUtils.rotateBitmap(bitmap, model.pageModel.rotate.toInt())
            BitmapUtils.saveBitmap(newBitmap, savePath, recycle = true)
            model.nowPath = savePath
            // With strokes and rotation baked into the file, the fresh PageModel makes the page
            // count as empty until the user draws again.
            model.pageModel = PageModel()

            // Rebinds the page so it shows the newly saved image.
            draftAdapter.notifyItemChanged(index)
            CommonLoadView.dismissAll()
        }
    }

    private fun updateArrows() {
        // The prev arrow is hidden on the first page and the next arrow on the last; with a single
        // page, both are hidden.
        prevView?.showIf(viewPager!!.currentItem != 0)
        nextView?.showIf(viewPager!!.currentItem != draftAdapter.data.size - 1)
    }

    // 跳转到指定页
    @SuppressLint("SetTextI18n")
    private fun goToPage(position: Int) {
        // Out-of-range targets are ignored, so prev on the first page or next on the last changes
        // nothing.
        if (position < 0 || position >= draftAdapter.data.size) return
        // For example, position 2 of 5 pages shows "3/5".
        pageIndexView!!.text = "${position + 1}/" + draftAdapter.data.size
        // Passing false jumps to the page without a scroll animation.
        viewPager!!.setCurrentItem(position, false)
    }

    // 全局监听翻页，需要在activity中注册监听
    private fun onPageSelected(position: Int) {
        val model = draftAdapter.getItem(position)
    }

    override fun initViews() {
        initViews2()
        draftDir = AudioPathProvider.rootPath() + "/" + StuUserHelper.userId() + "/" + shwId
        draftAdapter = HomeWorkDraftAdapter(mutableListOf())
        viewPager!!.adapter = draftAdapter
        draftAdapter.setToolBarView(toolBar!!)
        // With swiping off, pages change through goToPage; on prev/next, saveCurrentPage runs
        // first.
        viewPager!!.isUserInputEnabled = false  // 禁止滑动切换
        draftAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClicked(adapter, view, position)
        }
        // 刷新数据
        draftAdapter.replaceData(resList)

        // 全局监听翻页
        viewPager!!.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                this@HomeWorkDraftActivity.onPageSelected(position)
            }
        })

        // 跳转到指定页
        goToPage(position)
        draftAdapter.notifyDataSetChanged()
        updateArrows()
    }

    /**
     * Both the system back action and the iv_back button end up here.
     */
    override fun onBackPressedSupport() {
        LogUtils.i("HomeWorkDraftActivity", "onBackPressedSupport")
        saveAndFinish()
    }

    override fun onClick(v: View) {
        if (v.id == ViewIds.iv_back) {
            onBackPressedSupport()
        } else if (v.id == ViewIds.stv_rotate) {
            // 旋转
            val nowIndex = viewPager!!.currentItem
            val model = draftAdapter.getItem(nowIndex) ?: return
            // Grows in 90-degree steps with no wrap (90, 180, 270, 360…); the bitmap itself is
            // rotated only in saveCurrentPage.
            model.pageModel.rotate += 90
            val touchView = draftAdapter.getTouchView(nowIndex)
            if (touchView != null) {
                touchView.setRotate(model.pageModel.rotate)
            }
        } else if (v.id == ViewIds.stv_undo) {
            // 撤销
            val nowIndex = viewPager!!.currentItem
            val touchView = draftAdapter.getTouchView(nowIndex)
            if (touchView != null) {
                // Undo acts on the paint view; if it is null, nothing happens.
                touchView.paintView?.undo()
            }
        } else if (v.id == ViewIds.stv_clear) {
            // 清空
            val nowIndex = viewPager!!.currentItem
            val model = draftAdapter.getItem(nowIndex) ?: return
            // Clearing drops the local image, restores the source URL, and wipes strokes and
            // rotation; the rebind then shows the source again.
            FileUtils.delete(model.nowPath)
            model.nowPath = model.sourceUrl
            model.pageModel.WBPath.clear()
            model.pageModel.rotate = 0F
            draftAdapter.notifyItemChanged(nowIndex)
        } else if (v.id == ViewIds.img_pre) {
            // 上一页
            //切换之前先保存
            saveCurrentPage()
            goToPage(viewPager!!.currentItem - 1)
            updateArrows()
        } else if (v.id == ViewIds.img_next) {
            // 下一页
            //切换之前先保存
            saveCurrentPage()
            // At the last page, goToPage ignores the index of size, so only the save and the arrow
            // refresh take effect.
            goToPage(viewPager!!.currentItem + 1)
            updateArrows()
        }
    }
}
