/*
 * Compound view that inflates LayoutTagViewBinding into itself to show a label and an icon. The
 * label comes from the tagViewText attribute at construction or later from tagText, and
 * tagImgRotation turns the icon.
 */
package com.brasavia.word.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.brasavia.word.R
import com.brasavia.word.databinding.LayoutTagViewBinding

class TagView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private lateinit var binding: LayoutTagViewBinding

    init {
        //View<-》ViewBinding
        val inflater = LayoutInflater.from(context)
        binding = LayoutTagViewBinding.inflate(inflater, this)
        //解析属性
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagView)
        val tagText = typedArray.getString(R.styleable.TagView_tagViewText)
        typedArray.recycle()
        tagText?.let {
            binding.tagText.text = it
        }
    }

    /**
     * The initializer writes only the backing field, so it does not clear text set from XML in
     * init, although tagText then still reads as empty.
     */
    var tagText: String = ""
        set(value) {
            field = value
            binding.tagText.text = value
        }

    var tagImgRotation: Float = 0f
        set(value) {
            field = value
            binding.tagIcon.rotation = value
        }
}
