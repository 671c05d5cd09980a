/*
 * Shows a full-window popup built from layout_hw_loading, with a message and two buttons that
 * report 0 for cancel and 1 for confirm through CompleteListener. show() is the entry point: it
 * builds the popup, stores the listener and binds the views, and only then calls h0. This order
 * means clicks and setMessage find their views ready. setMessage keeps the text in message and
 * writes it to infoText once that view is bound.
 */
package com.brasavia.homework.dotikuhomework.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import res.LayoutIds
import res.ViewIds
import com.coorchice.library.SuperTextView
import razerdp.basepopup.BasePopupWindow

class HWLoadingPopupView(context: Context?) : BasePopupWindow(context) {

    private var message: String? = ""
    private var listener: CompleteListener? = null
    private var infoText: TextView? = null
    private var cancelButton: SuperTextView? = null
    private var confirmButton: SuperTextView? = null

    init {
        e0(Gravity.FILL)
        // parseColor reads this as ARGB: black with alpha 0x66, about 40 percent opaque.
        V(Color.parseColor("#66000000"))
    }

    override fun onCreateContentView(): View {
        return createPopupById(LayoutIds.layout_hw_loading)
    }

    fun setMessage(message: String?) {
        this.message = message
        infoText?.text = message
    }

    override fun r(): Boolean = true

    /**
     * Until this runs, infoText stays null and setMessage only stores the text in message.
     */
    private fun bindViews() {
        infoText = findViewById(ViewIds.stv_info)
        cancelButton = findViewById(ViewIds.stv_cancel)
        // The click handlers only forward a code and do not close the popup; what happens next is
        // left to the listener.
        cancelButton?.setOnClickListener {
            listener?.onComplete(0)
        }
        confirmButton = findViewById(ViewIds.stv_confirm)
        confirmButton?.setOnClickListener {
            listener?.onComplete(1)
        }
    }

    companion object {
        @JvmStatic
        fun show(context: Context?, completeListener: CompleteListener): HWLoadingPopupView {
            val view = HWLoadingPopupView(context)
            view.listener = completeListener
            view.bindViews()
            view.h0()
            return view
        }
    }

    interface CompleteListener {
        fun onComplete(type: Int)
    }
}
