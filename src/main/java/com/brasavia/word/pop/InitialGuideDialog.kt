/*
 * Popup built from dialog_initial_guide whose cl_guide area is the only handled tap target. A tap
 * passes BookSelectFragment.newInstance() to the activity given at construction, then closes the
 * popup.
 */
package com.brasavia.word.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.brasavia.word.R
import com.brasavia.word.fragment.BookSelectFragment
import com.zalrotro.fragmentation.SupportActivity
import razerdp.basepopup.BasePopupWindow

@SuppressLint("SetTextI18n")
class InitialGuideDialog(context: Context, private val activity: SupportActivity) : BasePopupWindow(context), View.OnClickListener {

    init {
        e0(Gravity.CENTER)

        // Registered in init, so the guide responds only through this listener on cl_guide.
        findViewById<ConstraintLayout>(R.id.cl_guide).setOnClickListener(this)
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.dialog_initial_guide)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.cl_guide -> {
                // The fragment is passed to activity.x before dismiss, so the handoff runs even
                // though the popup then closes.
                activity.x(BookSelectFragment.newInstance())
                dismiss()
            }
        }
    }

    fun dismissDialog() {
        super.h0()
    }
}
