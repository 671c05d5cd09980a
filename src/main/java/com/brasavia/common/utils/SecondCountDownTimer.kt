/*
 * Forwards each CountDownTimer tick and the finish to a listener that can be set at any time.
 */
package com.brasavia.common.utils

import android.os.CountDownTimer

/**
 * 倒计时：每个间隔与结束时通知 TickListener（验证码重发倒计时）。
 */
class SecondCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    interface TickListener {
        fun onTick(millisUntilFinished: Long)
        fun onFinish()
    }

    /**
     * While this is null, ticks and the finish are dropped; setTickListener(null) detaches a
     * listener.
     */
    private var tickListener: TickListener? = null

    fun setTickListener(listener: TickListener?) {
        tickListener = listener
    }

    /**
     * With 60000 and 1000, millisUntilFinished falls by about 1000 on each call.
     */
    override fun onTick(millisUntilFinished: Long) {
        tickListener?.onTick(millisUntilFinished)
    }

    override fun onFinish() {
        tickListener?.onFinish()
    }
}
