/*
 * A draft toolbar with rotate, clear and undo buttons that also answers the DraftModeProvider
 * queries. Inflation in init wires all three buttons to this view's onClick, which turns the
 * clicked id into an Option and passes it to the single listener set through setListener. Color
 * and pen are fixed values, while the size mode defaults to 2 and changes only through
 * setSizeMode.
 */
package com.brasavia.homework.dohomework.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.coorchice.library.SuperTextView
import draft.DraftModeProvider
import res.LayoutIds
import res.ViewIds

class DraftToolBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), DraftModeProvider, View.OnClickListener {

    enum class Option {
        ROTATE,
        DELETE,
        UNDO,
    }

    private var clearButton: SuperTextView? = null
    private var undoButton: SuperTextView? = null
    private var rotateButton: SuperTextView? = null
    /**
     * The no-op default means clicks made before setListener is called are dropped silently.
     */
    private var mListener: (Option) -> Unit = {}

    override var isMark = false
    private var sizeMode: Int = 2

    /**
     * Consumers read whatever setSizeMode last stored, or 2 if it was never called.
     */
    override val currentSizeMode: Int get() = sizeMode

    /**
     * The color and pen mode are constants, so this toolbar offers no way to change them.
     */
    override val currentColorMode: String get() = "#E12719"

    override val currentPenMode: String get() = "pen"

    init {
        LayoutInflater.from(context).inflate(LayoutIds.view_tool_draft, this)
        clearButton = this.findViewById(ViewIds.stv_clear)
        undoButton = this.findViewById(ViewIds.stv_undo)
        rotateButton = this.findViewById(ViewIds.stv_rotate)
        clearButton?.setOnClickListener(this)
        undoButton?.setOnClickListener(this)
        rotateButton?.setOnClickListener(this)
    }

    /**
     * GONE rather than INVISIBLE removes the clear button's space from the layout.
     */
    fun setClearVisible(isVisible: Boolean) {
        clearButton?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Ids other than the three buttons fall through the when and are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.stv_rotate -> mListener.invoke(Option.ROTATE)
            ViewIds.stv_clear -> mListener.invoke(Option.DELETE)
            ViewIds.stv_undo -> mListener.invoke(Option.UNDO)
        }
    }

    fun setListener(listener: (Option) -> Unit) {
        this.mListener = listener
    }

    fun setSizeMode(sizeMode: Int) {
        this.sizeMode = sizeMode
    }
}
