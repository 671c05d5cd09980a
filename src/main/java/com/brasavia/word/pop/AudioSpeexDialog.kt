/*
 * Holds one wrong-word entry: word text, audio URLs, phonetics, translation, error count and
 * creation time as strings, plus UI flags for expanded, playing and selected state.
 */
package com.brasavia.word.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.coorchice.library.SuperTextView
import com.brasavia.word.R
import com.drabelia.mkbase.ext.DimenExt
import razerdp.basepopup.BasePopupWindow

@SuppressLint("SetTextI18n")
class AudioSpeexDialog(context: Context, private val speed: Float, private val checked: Boolean, private val speexCallback: SpeexChangeListener?) : BasePopupWindow(context), View.OnClickListener {

    private var speed05View: SuperTextView? = null
    private var speed08View: SuperTextView? = null
    private var speed10View: SuperTextView? = null
    private var speed12View: SuperTextView? = null
    private var speed15View: SuperTextView? = null
    private var switchView: SwitchCompat? = null

    /**
     * Starts as the constructor's checked value and changes only on a switch tap; speed taps
     * report whatever it holds at that moment.
     */
    private var localCheck = checked

    init {
        e0(Gravity.BOTTOM)
        b0(true)
        speed05View = findViewById(R.id.stv_speex_1)
        speed08View = findViewById(R.id.stv_speex_2)
        speed10View = findViewById(R.id.stv_speex_3)
        speed12View = findViewById(R.id.stv_speex_4)
        speed15View = findViewById(R.id.stv_speex_5)

        switchView = findViewById(R.id.sw_state)

        speed05View?.setOnClickListener(this)
        speed08View?.setOnClickListener(this)
        speed10View?.setOnClickListener(this)
        speed12View?.setOnClickListener(this)
        speed15View?.setOnClickListener(this)
        switchView?.setOnClickListener(this)

        // Passing false paints only the starting highlight, so building the popup neither fires
        // the listener nor dismisses.
        updateSpeex(speed, false)
        switchView?.isChecked = checked
    }

    /**
     * Gives all five buttons the same unselected colours first, so at most one button keeps the
     * highlight after each call.
     */
    private fun updateSpeex(speed: Float, toparent: Boolean) {
        speed05View?.setTextColor(DimenExt.colorOf(R.color.text_black_9))
        speed05View?.Q(DimenExt.parseColor("#F1F1F1"))
        speed08View?.setTextColor(DimenExt.colorOf(R.color.text_black_9))
        speed08View?.Q(DimenExt.parseColor("#F1F1F1"))
        speed10View?.setTextColor(DimenExt.colorOf(R.color.text_black_9))
        speed10View?.Q(DimenExt.parseColor("#F1F1F1"))
        speed12View?.setTextColor(DimenExt.colorOf(R.color.text_black_9))
        speed12View?.Q(DimenExt.parseColor("#F1F1F1"))
        speed15View?.setTextColor(DimenExt.colorOf(R.color.text_black_9))
        speed15View?.Q(DimenExt.parseColor("#F1F1F1"))

        // Exact float equality is used: 1.2F matches the fourth branch and highlights only
        // speed12View, while a value such as 0.75F matches none and leaves every button
        // unselected. The literals are the same ones onClick passes, so a tap always lands on a
        // branch.
        if (speed == 0.5F) {
            speed05View?.setTextColor(DimenExt.parseColor("#02CAB0"))
            speed05View?.Q(DimenExt.parseColor("#CBEEE8"))
        } else if (speed == 0.8F) {
            speed08View?.setTextColor(DimenExt.parseColor("#02CAB0"))
            speed08View?.Q(DimenExt.parseColor("#CBEEE8"))
        } else if (speed == 1.0F) {
            speed10View?.setTextColor(DimenExt.parseColor("#02CAB0"))
            speed10View?.Q(DimenExt.parseColor("#CBEEE8"))
        } else if (speed == 1.2F) {
            speed12View?.setTextColor(DimenExt.parseColor("#02CAB0"))
            speed12View?.Q(DimenExt.parseColor("#CBEEE8"))
        } else if (speed == 1.5F) {
            speed15View?.setTextColor(DimenExt.parseColor("#02CAB0"))
            speed15View?.Q(DimenExt.parseColor("#CBEEE8"))
        }

        // Only onClick passes true: the listener gets the new speed plus localCheck, then the
        // popup closes.
        if (toparent) {
            speexCallback?.onSpeedChanged(speed, localCheck)
            dismiss()
        }
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.dialog_speex_audio)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.stv_speex_1 -> {
                updateSpeex(0.5F, true)
            }
            R.id.stv_speex_2 -> {
                updateSpeex(0.8F, true)
            }
            R.id.stv_speex_3 -> {
                updateSpeex(1.0F, true)
            }
            R.id.stv_speex_4 -> {
                updateSpeex(1.2F, true)
            }
            R.id.stv_speex_5 -> {
                updateSpeex(1.5F, true)
            }
            R.id.sw_state -> {
                // The switch has already toggled when the click arrives, so this reads the new
                // state; the reported speed is the constructor's value.
                localCheck = switchView!!.isChecked
                speexCallback?.onSpeedChanged(speed, localCheck)
                dismiss()
            }
        }
    }

    fun dismissDialog() {
        super.h0()
    }

    /**
     * The second parameter is named isFile, but the dialog always fills it with the switch state
     * in localCheck.
     */
    interface SpeexChangeListener {
        fun onSpeedChanged(speed: Float, isFile: Boolean)
    }
}
