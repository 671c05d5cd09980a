/*
 * Shows one big question as a grid of selectable small-question cells above a grid of answer
 * images. bindBigQues must run first: it stores the bean and the type, which every later click and
 * refresh reads. In "TYPE_DO_WORK_STEP_2" tapping a cell toggles it as wrong and refreshes the
 * image area. The image list then carries a trailing add entry that opens the camera for more
 * photos. Image changes and toggles both fire selectCallback. "TYPE_REPORT" also shows a count of
 * the selected small questions.
 */
package com.brasavia.homework.dohomework.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.brasavia.camera.ui.TakePhotoWithCropActivity
import com.brasavia.common.utils.DeviceUtil
import com.brasavia.common.view.decoration.GridSpaceDecoration
import com.brasavia.homework.databinding.ViewUploadWrongBinding
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean
import com.brasavia.homework.dohomework.uploadwrong.adapter.UploadWrongSmallAdapter
import com.brasavia.homework.homeworkreport.adapter.AnswerImageViewAdapt
import com.renmenex.mango.ImageBrowseActivity
import com.renmenex.mango.model.MangoConfigModel
import com.renmenex.mango.model.MultiplexImage
import com.drabelia.mkbase.ext.DimenExt
import com.drabelia.mkbase.ext.setVisible
import com.drabelia.mkbase.ext.show
import com.drabelia.mkbase.utils.SpanUtils
import com.drabelia.mkbase.utils.ToastUtils
import res.DimenIds
import res.DrawableIds
import app.flags.HomeworkPaths

class UploadWrongBigView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object

    /**
     * Inflating with this view as the parent attaches the binding's layout directly into the
     * LinearLayout.
     */
    private val binding = ViewUploadWrongBinding.inflate(LayoutInflater.from(context), this)
    /**
     * refreshUploadState reads this bean, so it must not run before the first bindBigQues.
     */
    private lateinit var bigQuesBean: HomeWorkBigQuesBean
    private var selectCallback: (() -> Unit)? = null
    private val smallAdapter = UploadWrongSmallAdapter()

    init {
        orientation = VERTICAL
        setBackgroundResource(DrawableIds.common_item_bg)
        //小题的网格
        binding.rvSmallList.run {
            // Small questions are laid out five per row.
            layoutManager = GridLayoutManager(context, 5)
            addItemDecoration(
                GridSpaceDecoration(DimenExt.dimenOf(DimenIds.dp_15), DimenExt.dimenOf(DimenIds.dp_12))
            )
            adapter = smallAdapter
        }
        smallAdapter.setOnItemClickListener { _, _, position ->
            if (!isDoWorkStep2()) return@setOnItemClickListener
            val item = smallAdapter.getItem(position) ?: return@setOnItemClickListener
            smallAdapter.toggleSelect(item.smallId, position)
            // The image area is refreshed before the callback fires, so a first selection reveals
            // the upload grid right away.
            refreshUploadState()
            selectCallback?.invoke()
        }
        binding.rvImageList.run {
            // Images use three columns on a tablet layout and two otherwise.
            val spanCount = if (DeviceUtil.isTabletLayout(context)) 3 else 2
            layoutManager = GridLayoutManager(context, spanCount)
            addItemDecoration(
                GridSpaceDecoration(DimenExt.dimenOf(DimenIds.dp_5), DimenExt.dimenOf(DimenIds.dp_5))
            )
        }
    }

    private var type: String = ""
    private var showPhoto = true

    private fun isDoWorkStep2() = type == "TYPE_DO_WORK_STEP_2"
    private fun isReportType() = type == "TYPE_REPORT"

    private fun toMultiplexImages(list: List<HomeWorkAnswerResBean>): List<MultiplexImage> {
        // The add entry is dropped so the image browser only receives real images. Because that
        // entry is last, the index of each real image still matches its adapter position.
        return list.mapNotNull {
            if (it.isAddButton) null else MultiplexImage(it.pathOrRealUrl)
        }
    }

    private fun onImageClick(adapter: AnswerImageViewAdapt, bean: HomeWorkAnswerResBean, index: Int) {
        val count = adapter.data.size
        if (bean.isAddButton) {
            // The count includes the add entry, so 10 entries means 9 photos are already attached.
            if (count >= 10) {
                ToastUtils.showToast("最多支持添加9张图片")
                return
            }
            // The number passed is the remaining photo allowance: with 3 photos plus the add
            // entry, count is 4 and 9 - 3 = 6.
            TakePhotoWithCropActivity.open(
                context as Activity,
                9 - (count - 1),
                HomeworkPaths.getAnswerDir()
            ) { images ->
                adapter.addData(adapter.data.size - 1, images.map { HomeWorkAnswerResBean(6, it) })
                selectCallback?.invoke()
            }
        } else {
            ImageBrowseActivity.launch(context, MangoConfigModel(toMultiplexImages(adapter.data), index, true))
        }
    }

    private fun refreshUploadState() {
        // With photos disabled, both the image grid and the tip stay hidden whatever is selected.
        if (!showPhoto) {
            binding.rvImageList.setVisible(false)
            binding.tvUploadTip.setVisible(false)
            return
        }
        // The image grid shows once any small question is selected or answer images already exist.
        // The tip shows only under those same conditions and only in step 2.
        val show = bigQuesBean.selectSmallList.isNotEmpty() || bigQuesBean.isAnswerResEmpty.not()
        binding.rvImageList.setVisible(show)
        binding.tvUploadTip.setVisible(isDoWorkStep2() && show)
    }

    private fun updateErrorCount() {
        // Only the report type shows the count, which is the number of selected small questions,
        // highlighted in red.
        if (isReportType()) {
            binding.tvErrorCount.show()
            SpanUtils.with(binding.tvErrorCount)
                .append("错题：")
                .append(bigQuesBean.selectSmallList.size.toString()).setForegroundColor(DimenExt.colorOf("#F56C6C"))
                .create()
        }
    }

    fun setSelectCallBack(callback: (() -> Unit)? = null) {
        selectCallback = callback
    }

    fun setShowPhoto(show: Boolean) {
        showPhoto = show
    }

    fun bindBigQues(bigQues: HomeWorkBigQuesBean, homeWorkInfoBean: HomeWorkInfoBean, type: String) {
        // Bean and type are stored first because refreshUploadState and updateErrorCount both read
        // them.
        this.bigQuesBean = bigQues
        this.type = type
        refreshUploadState()
        updateErrorCount()
        binding.tvTitle.text = bigQues.title
        smallAdapter.setBigQues(bigQues)
        // Step 2 uses the list that includes the add entry, while other types show only the stored
        // answers.
        val data = if (isDoWorkStep2()) {
            bigQues.getAnswerResListWithAdd()
        } else {
            bigQues.answerResList
        }
        // The image adapter is built only on the first bind. Later binds swap its data, so the
        // info bean and report flag keep the values from the first call.
        if (binding.rvImageList.adapter == null) {
            val adapt = AnswerImageViewAdapt(
                data,
                homeWorkInfoBean,
                isReportType(),
                "",
                null
            )
            binding.rvImageList.adapter = adapt
            adapt.setOnItemClickListener { _, _, position ->
                adapt.getItem(position)?.let { onImageClick(adapt, it, position) }
            }
        } else {
            val adapt = binding.rvImageList.adapter as AnswerImageViewAdapt
            adapt.setNewData(data)
        }
    }
}
