/*
 * A compound tag view that inflates a text-plus-image layout into itself. Its properties push each
 * new value straight into the bound views, and its initial text can come from the tagViewText XML
 * attribute.
 */
package com.brasavia.homework.stuhomeworklist.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.brasavia.homework.databinding.LayoutTagViewBinding
import res.StyleableIds

class TagView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var binding: LayoutTagViewBinding = LayoutTagViewBinding.inflate(LayoutInflater.from(context), this)

    /** 设置标签名  */
    var tagText: String = ""
        set(tagText) {
            field = tagText
            binding.tvTag.setText(tagText)
        }

    /** 设置标签图片旋转角度  */
    var tagImgRotation: Float = 0f
        set(degrees) {
            field = degrees
            binding.ivTag.rotation = degrees
        }

    init {
        context.obtainStyledAttributes(attrs, StyleableIds.TagView).apply {
            // The attribute text only goes to the view, so tagText stays empty until code sets it.
            // If the attribute is missing, the layout's own text is left in place.
            getString(StyleableIds.TagView_tagViewText)?.run {
                binding.tvTag.text = this
            }
            // This frees the TypedArray, so it must come after the last read from it.
            recycle()
        }
    }

}
