package com.drabelia.mkbase.ext

import android.graphics.Typeface
import android.widget.TextView
import com.coorchice.library.SuperTextView

/**
 * Text style switches for views whose look depends on a device flag: bold and italic on or off.
 */
object ViewTextExt {

    @JvmStatic
    fun applyTextStyle(view: TextView, bold: Boolean, italic: Boolean) {
        val style = (if (bold) Typeface.BOLD else 0) or (if (italic) Typeface.ITALIC else 0)
        view.setTypeface(Typeface.create(view.typeface, style), style)
    }

    @JvmStatic
    fun applySuperTextStyle(view: SuperTextView, bold: Boolean, italic: Boolean) = applyTextStyle(view, bold, italic)
}
