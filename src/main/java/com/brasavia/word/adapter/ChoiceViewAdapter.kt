/*
 * Renders an answer as a row of one-character cells. Fixed cells show their letter with no
 * underline, and editable cells show an underline plus their character unless it is hidden.
 * inputChar and eraseChar change the items in place, move selectedPosition through the find
 * helpers and redraw the whole list. The caller sets firstEditable and editIndex, which limit
 * erasing and shift where the cursor goes after typing. convert turns off the soft keyboard on
 * every option view, so characters arrive only through these calls.
 */
package com.brasavia.word.adapter

import android.view.View
import android.widget.TextView
import app.res.Id
import app.res.Layout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabelia.mkbase.ext.DimenExt

class ChoiceViewAdapter(data: MutableList<ChoiceItem>) :
    BaseQuickAdapter<ChoiceViewAdapter.ChoiceItem, BaseViewHolder>(
        Layout.item_word_custom_choice_child,
        data
    ) {

    /**
     * Index of the highlighted editable cell, which convert compares with each holder's adapter
     * position.
     */
    var selectedPosition = 0

    private var defaultIndex = -1
    /**
     * Read only by inputChar: when the filled cell equals this index, the next-cell search starts
     * at from instead of from+1.
     */
    fun setEditIndex(position: Int) {
        editIndex = position
    }

    private var firstEditable = -1

    private var editIndex = -1
    /**
     * eraseChar will not step back past this cell once the cell is already hidden.
     */
    fun setFirstEditable(position: Int) {
        firstEditable = position
    }
    private fun disableSoftInput(textView: TextView){
        try {
            val cls = TextView::class.java
            // Looked up by reflection; if the lookup or the call throws, the exception is printed
            // and the view keeps its default keyboard behavior.
            val method= cls.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
            method.isAccessible=true
            //参数
            method.invoke(textView,false)
        } catch (e:Exception){
            e.printStackTrace()
        }

    }



    override fun convert(helper: BaseViewHolder, item: ChoiceItem) {
        val textView = helper.getView<View>(Id.option) as TextView
        val view=helper.getView<View>(Id.view_line)
        if (item.isFixed) {
            // A fixed '#' cell shows a space, so it appears blank.
            if (item.character == '#') {
                textView.text = " "
            } else {
                textView.text = item.character.toString()
            }
            view.visibility=View.GONE
        } else {
            view.visibility=View.VISIBLE
            // Only editable cells change underline color: #00ccb1 at the cursor and #cde4de
            // everywhere else.
            if (helper.adapterPosition==selectedPosition){
                view.setBackgroundColor(DimenExt.parseColor("#00ccb1"))
            }else{
                view.setBackgroundColor(DimenExt.parseColor("#cde4de"))
            }
            if (!item.isHidden) {
                textView.text = item.character.toString()
            } else {
                textView.text = ""
            }
        }
         disableSoftInput(textView)

    }

    /**
     * 选择索引之前的一个可输入控件
     * @param  index 索引
     */
    private fun findPreviousEditable(index: Int): Int {
        // This guard checks selectedPosition, not index, so when the cursor is at 0 the result is
        // 0 whatever index is. Otherwise the scan includes index itself: for cells fixed,
        // editable, fixed and index 2, the result is 1.
        if (selectedPosition<=0){
            return 0
        }
        for (i in index downTo 0) {
            if (!data[i].isFixed) {
                return i
            }
        }

        return index
    }

    /**
     * 选择 index 之后的一个可输入控件
     *
     * @param  index 索引
     */
    private fun findNextEditable(index: Int): Int {
        // An index past the end is clamped to the last cell, even if that cell is fixed. The scan
        // includes index, and if no editable cell follows, index is returned unchanged. For cells
        // editable, fixed, editable and index 1, the result is 2.
        if (index>=data.size){
            return data.size-1
        }
        for (i in index until data.size) {
            if (!data[i].isFixed) {
                return i
            }
        }
        return index

    }


    /**
     * 输入文字
     *
     * 选择第一个空格，并加上输入的字符
     */
    fun inputChar(from: Int, string:String) {
        // Fills the first editable cell at or after from with the first character of string, so
        // string must not be empty. The cursor search starts from from+1 rather than from the
        // filled cell: for cells fixed, editable, editable and from 0, cell 1 is filled and
        // findNextEditable(1) keeps the cursor on cell 1.
        for (i in from until data.size) {
            if (!data[i].isFixed) {
                data[i].isHidden = false
                data[i].character = string.toCharArray().get(0)
                if (i==editIndex){
                    selectedPosition=findNextEditable(from)

                }else{
                    selectedPosition=findNextEditable(from+1)
                }
                notifyDataSetChanged()
                break
            }
        }

    }

    /**
     * 擦除上一个填写字符
     */
    fun eraseChar(from: Int) {
        // Walks down to the nearest editable cell at or before from. If that cell shows a
        // character, it is hidden. If it is already hidden, the editable cell before it is hidden
        // instead. When that cell is firstEditable or has no editable cell before it, nothing
        // changes and the list is not redrawn.
        for (i in from downTo 0) {
            if (!data[i].isFixed) {
                if (!data[i].isHidden) {
                    data[i].isHidden = true
                    selectedPosition= findPreviousEditable(from)
                } else {
                    if (i==firstEditable){
                        return
                    }
                    val previous = (i - 1 downTo 0).firstOrNull { !data[it].isFixed } ?: return
                    data[previous].isHidden = true
                    selectedPosition=  findPreviousEditable(from-1)
                }
                notifyDataSetChanged()
                return
            }
        }
    }

    /**
     * Returns the last index when every cell is fixed, and -1 for an empty list.
     */
    fun getLastEditablePosition(): Int {
        for (i in data.size - 1 downTo 0) {
            if (!data[i].isFixed) {
                return i
            }
        }
        return data.size - 1
    }

    /**
     * Returns 0 when no cell is editable.
     */
    fun getFirstEditablePosition(): Int {
        for (i in data.indices) {
            if (!data[i].isFixed) {
                return i
            }
        }
        return 0
    }
    /**
     * Input and erase never change a cell with isFixed set. isHidden only blanks the displayed
     * text and leaves character as it was.
     */
    class ChoiceItem(
        var character: Char = ' ',
        var isHidden: Boolean = false,
        var isFixed: Boolean = false,
        var selected: Boolean = false
    )

}
