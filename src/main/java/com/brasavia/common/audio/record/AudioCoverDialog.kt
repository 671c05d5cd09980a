/*
 * Popup window whose content is inflated from the dialog_audio_cover layout; the constructor
 * passes fixed settings to inherited setters, including Gravity.TOP and a translucent black
 * colour.
 */
package com.brasavia.common.audio.record

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import razerdp.basepopup.BasePopupWindow
import res.RLayout

class AudioCoverDialog(context: Context) : BasePopupWindow(context) {

    init {
        e0(Gravity.TOP)
        b0(false)
        U(false)
        c0(true)
        V(Color.parseColor("#33000000"))
        S(true)
        T(80)
    }

    override fun x(): View {
        return createPopupById(RLayout.dialog_audio_cover)
    }
}
