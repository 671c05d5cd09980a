/*
 * Shows the small questions of one big question as numbered cells and toggles which of them are
 * marked wrong. setBigQues must run before any binding, because convert and toggleSelect both read
 * the lateinit bigQues. Selection lives in the bean's selectSmallList rather than in the adapter,
 * so toggled ids stay on the model after the cells are redrawn.
 */
package com.brasavia.homework.dohomework.uploadwrong.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean
import com.drabelia.mkbase.ext.DimenExt
import res.LayoutIds
import res.ViewIds

class UploadWrongSmallAdapter :
    BaseQuickAdapter<HomeWorkSmallQuesBean, BaseViewHolder>(LayoutIds.item_upload_wrong_small) {

    override fun convert(helper: BaseViewHolder, item: HomeWorkSmallQuesBean) {
        val superView = helper.setText(ViewIds.stv_small_title, item.sort.toString())
            .getView<SuperTextView>(ViewIds.stv_small_title)
        // A cell counts as selected when its smallId is in the shared list, and it takes the red
        // styling with white text.
        if (bigQues.selectSmallList.contains(item.smallId)) {
            superView.Q(DimenExt.colorOf("#F56C6C"))
            superView.S(DimenExt.colorOf("#DE6854"))
            superView.setTextColor(Color.WHITE)
        } else {
            superView.Q(Color.WHITE)
            superView.S(DimenExt.colorOf("#EFEFEF"))
            superView.setTextColor(Color.parseColor("#A6AAB4"))
        }
    }

    private lateinit var bigQues: HomeWorkBigQuesBean

    /**
     * Adding or removing the id changes the bean itself, so every other reader of selectSmallList
     * sees the change. Only the one tapped cell is redrawn.
     */
    fun toggleSelect(smallId: String, position: Int) {
        if (bigQues.selectSmallList.contains(smallId)) {
            bigQues.selectSmallList.remove(smallId)
        } else {
            bigQues.selectSmallList.add(smallId)
        }
        notifyItemChanged(position)
    }

    /**
     * The bean is stored before replaceData, because replaceData triggers convert, which reads it.
     */
    fun setBigQues(bigQues: HomeWorkBigQuesBean) {
        this.bigQues = bigQues
        replaceData(bigQues.smallQuesList)
    }
}
