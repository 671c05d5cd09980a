/*
 * One lazily created instance holds the engine, a readiness flag, at most one waiting text with
 * its callback, and a map from utterance id to error callback. speak creates the engine on first
 * call and parks the text. onInit then sets the language, installs the progress listener and reads
 * the parked text.
 */
package com.brasavia.utils

import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.drabelia.mkbase.utils.AppContext
import java.util.Locale

/**
 * Reads text aloud with the device's text-to-speech engine (Chinese, else the device's language).
 * The engine starts on first use; text given before it is ready is read once it is. A failure of
 * the engine or of a reading goes to the caller's callback.
 */
class TtsManager private constructor() {
    private var tts: TextToSpeech? = null
    private var ready = false
    /**
     * Only the latest text given before the engine is ready is kept; earlier ones are dropped.
     */
    private var pending: Pair<String, (Exception) -> Unit>? = null
    private val failures = HashMap<String, (Exception) -> Unit>()

    /** Reads [text], replacing what is being read. */
    @Synchronized
    fun speak(text: String?, onError: (Exception) -> Unit) {
        if (text.isNullOrEmpty()) return
        val engine = tts
        if (engine == null) {
            pending = text to onError
            tts = TextToSpeech(AppContext.getApp()) { status -> onInit(status) }
            return
        }
        if (!ready) {
            pending = text to onError
            return
        }
        read(engine, text, onError)
    }

    /** Stops reading. */
    @Synchronized
    fun stop() {
        pending = null
        failures.clear()
        tts?.stop()
    }

    @Synchronized
    private fun onInit(status: Int) {
        val engine = tts ?: return
        val waiting = pending
        pending = null
        // On failure the engine is released and cleared, so the next speak creates a new one. Only
        // the waiting caller hears of the failure.
        if (status != TextToSpeech.SUCCESS) {
            tts = null
            engine.shutdown()
            waiting?.second?.invoke(IllegalStateException("语音合成初始化失败"))
            return
        }
        // If Chinese has missing data or no support, the engine falls back to the device locale.
        val chinese = engine.setLanguage(Locale.CHINA)
        if (chinese == TextToSpeech.LANG_MISSING_DATA || chinese == TextToSpeech.LANG_NOT_SUPPORTED) {
            engine.setLanguage(Locale.getDefault())
        }
        engine.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String) {}

            override fun onDone(utteranceId: String) {
                synchronized(this@TtsManager) { failures.remove(utteranceId) }
            }

            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String) {
                // Removing the entry lets a callback fire at most once. stop or a newer read
                // clears it first, so errors from flushed utterances are not reported.
                val callback = synchronized(this@TtsManager) { failures.remove(utteranceId) }
                callback?.let { AppContext.runOnUiThread { it(IllegalStateException("朗读失败")) } }
            }
        })
        ready = true
        waiting?.let { read(engine, it.first, it.second) }
    }

    private fun read(engine: TextToSpeech, text: String, onError: (Exception) -> Unit) {
        val id = "tts_${System.nanoTime()}"
        // Clearing first leaves only the callback of the utterance QUEUE_FLUSH keeps playing.
        failures.clear()
        failures[id] = onError
        if (engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, id) == TextToSpeech.ERROR) {
            failures.remove(id)
            onError(IllegalStateException("朗读失败"))
        }
    }

    companion object {
        @JvmStatic
        val instance: TtsManager by lazy { TtsManager() }
    }
}
