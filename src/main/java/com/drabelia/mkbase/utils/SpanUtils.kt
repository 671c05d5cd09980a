/*
 * Builds styled text one segment at a time. The current segment's text and style are held in
 * fields until the next append, get or create calls flush. flush copies the text into the shared
 * builder, attaches the requested spans over exactly that range and resets the fields. Styles set
 * while no segment is pending are kept and applied to the next appended segment.
 */
package com.drabelia.mkbase.utils

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.annotation.ColorInt

/**
 * 分段设置样式的文本构建器：append 开始新的一段，随后的 set* 作用于这一段，create 生成结果
 * （with(textView) 构建时同时设到该 TextView 上）。
 */
class SpanUtils() {

    private var textView: TextView? = null
    private val builder = SpannableStringBuilder()

    private var text: CharSequence = ""
    /**
     * -1 means no size span; 0 and above are sizes in pixels.
     */
    private var fontSizePx = -1
    private var foregroundColor: Int? = null
    private var bold = false
    private var clickSpan: ClickableSpan? = null
    private var hasPending = false

    constructor(textView: TextView) : this() {
        this.textView = textView
    }

    fun append(text: CharSequence?): SpanUtils {
        flush()
        this.text = text ?: ""
        hasPending = true
        return this
    }

    fun appendLine(text: CharSequence?): SpanUtils = append((text ?: "").toString() + "\n")

    fun appendLine(): SpanUtils = append("\n")

    fun setFontSize(px: Int): SpanUtils = apply { fontSizePx = px }

    fun setFontSize(px: Float): SpanUtils = apply { fontSizePx = px.toInt() }

    fun size(px: Int): SpanUtils = setFontSize(px)

    fun setForegroundColor(@ColorInt color: Int): SpanUtils = apply { foregroundColor = color }

    fun setBold(): SpanUtils = apply { bold = true }

    fun setClickSpan(span: ClickableSpan): SpanUtils = apply { clickSpan = span }

    private fun flush() {
        if (!hasPending) return
        val start = builder.length
        builder.append(text)
        val end = builder.length
        // EXCLUSIVE_EXCLUSIVE keeps text appended later from taking on this segment's style.
        // Example: append("a").setBold().append("b") makes "ab" with bold only on index 0 to 1.
        val flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        if (fontSizePx >= 0) builder.setSpan(AbsoluteSizeSpan(fontSizePx, false), start, end, flag)
        foregroundColor?.let { builder.setSpan(ForegroundColorSpan(it), start, end, flag) }
        if (bold) builder.setSpan(StyleSpan(Typeface.BOLD), start, end, flag)
        clickSpan?.let { builder.setSpan(it, start, end, flag) }
        text = ""
        fontSizePx = -1
        foregroundColor = null
        bold = false
        clickSpan = null
        hasPending = false
    }

    fun get(): SpannableStringBuilder {
        flush()
        // Returns the builder itself, so later appends also change a result already handed out.
        return builder
    }

    fun create(): SpannableStringBuilder {
        val result = get()
        // A ClickableSpan only receives taps when the TextView has a movement method, so
        // LinkMovementMethod is set only when such a span is present.
        textView?.let { tv ->
            if (result.getSpans(0, result.length, ClickableSpan::class.java).isNotEmpty()) {
                tv.movementMethod = LinkMovementMethod.getInstance()
            }
            tv.text = result
        }
        return result
    }

    companion object {
        @JvmStatic
        fun with(textView: TextView): SpanUtils = SpanUtils(textView)
    }
}
