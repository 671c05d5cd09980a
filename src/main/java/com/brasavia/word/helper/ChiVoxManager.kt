/*
 * Wraps a speech-evaluation engine as a single process-wide object. init stores the keys and
 * builds the engine config, but the engine instance only arrives later through InitCallback.a.
 * start builds a per-request cloud config, records to a wav file named by the caller's id under
 * recordDir, and forwards the engine's callbacks to the one ResultListener; stop and cancel act on
 * that same engine. Init results, start failures and evaluations all reach the listener through
 * one onResult signature and are told apart by the code argument.
 */
package com.brasavia.word.helper

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.chivox.aiengine.EvalResult
import com.chivox.aiengine.a_2
import com.chivox.aiengine.b_2
import com.chivox.aiengine.g_2
import com.brasavia.common.user.stuuser.StuUserHelper
import com.drabelia.mkbase.ext.JsonHelper
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.LogUtils
import com.brasavia.word.helper.EvalListener
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * appContext keeps whichever Context initEngine received for as long as this object lives.
 */
@SuppressLint("StaticFieldLeak")
object ChiVoxManager {
    private var appKey: String = ""
    private var secretKey: String = ""
    private var engine: b_2? = null
    private var appContext: Context? = null
    private var resultListener: ResultListener? = null
    private val tag = "chivoxManager"

    /**
     * The keys are stored before initEngine runs because it copies them into the config; calling
     * initEngine on its own reuses whatever keys were stored earlier.
     */
    fun init(context: Context, akey: String, sKey: String) {
        this.appKey = akey
        this.secretKey = sKey
        initEngine(context)
    }

    fun clearRecordDir() {
        FileUtils.deleteDir(this.recordDir)
    }

    /**
     * Null-safe, unlike stop, so calling it before the engine exists does nothing.
     */
    fun cancel() {
        engine?.c()
    }

    /**
     * Only one listener is held, and a new call replaces the old one. Callbacks read the field at
     * the moment they fire, so whichever listener is set then is the one notified.
     */
    fun setResultListener(listener: ResultListener?) {
        resultListener = listener
    }

    /**
     * code is 0 for init success, the engine's own value for init failure, -1 for a failed start
     * or the c callback, and 1 for a final result. isPass comes from the result only when code is
     * 1; every other call passes false.
     */
    interface ResultListener {
        fun onResult(msg: String, code: Int, isPass: Boolean)
    }

    fun initEngine(context: Context) {
        val engineCfg = JSONObject()
        this.appContext = context
        try {
            // Only JSONException is caught, so a null provision path or log directory throws
            // NullPointerException out of initEngine through the !! checks.
            val provisionPath = AiFileHelper.copyAssetToFiles(this.appContext!!, "aiengine.provision", false)
            Log.i(tag, "provisionPath:" + provisionPath!!)
            val logFile = AiFileHelper.getLogDir(this.appContext!!)
            val logPath = logFile!!.path + "/Log.txt"
            engineCfg.put("appKey", this.appKey)
            engineCfg.put("secretKey", this.secretKey)
            engineCfg.put("provision", provisionPath)
            engineCfg.put("prof", JSONObject().apply {
                put("enable", 1)
                put("output", logPath)
            })
            engineCfg.put("cloud", JSONObject().apply {
                put("enable", 1)
            })
        } catch (e: JSONException) {
            Log.e(tag, JsonHelper.stackTraceOf(e))
            return
        }
        // engine stays null until InitCallback.a assigns it, so start and stop throw
        // NullPointerException at engine!! if they are called before then.
        b_2.b(context, engineCfg, InitCallback())
    }

    fun start(type: Int, refText: String, id: String) {
        // 0: word, 1: sentence, 2: vocabulary pronunciation
        val ability = when (type) {
            // Types 0, 1 and 2 each select an ability; any other value, such as 5, falls back to
            // the word score.
            1 -> "en.sent.score"
            2 -> "en.vocabs.pron"
            0 -> "en.word.score"
            else -> "en.word.score"
        }
        PermissionUtils.requestWithInterceptor(
            ActivityUtils.getTopActivity(),
            true, {
                val engineCfg = JSONObject()
                try {
                    engineCfg.put("coreProvideType", "cloud")
                    engineCfg.put("app", JSONObject().apply {
                        put("userId", StuUserHelper.getUserId())
                    })
                    engineCfg.put("audio", JSONObject().apply {
                        put("audioType", "wav")
                        put("channel", 1)
                        put("sampleBytes", 2)
                        put("sampleRate", 16000)
                        put("compress", "speex")
                    })
                    val o = JSONObject().apply {
                        put("coreType", ability)
                        put("refText", refText)
                        put("accent", 1)
                        put("rank", 100)
                        put("attachAudioUrl", 1)
                    }
                    engineCfg.put("request", o)
                } catch (e: JSONException) {
                    return@requestWithInterceptor
                }
                val session = a_2.a_3()
                // The session gets 2 and 16000, the same numbers used for sampleBytes and
                // sampleRate in the audio config above.
                session.a.c = 2
                session.a.d = 16000
                // recordDir already ends with a slash, so id "w1" gives .../chivox/record/w1.wav.
                // Any earlier file for that id is deleted first, so an old recording is not left
                // behind.
                val file = File("$recordDir$id.wav")
                Log.e(tag, "file:$file")
                FileUtils.deleteFile(file.path)
                session.a.e = file
                val sessionId = StringBuilder()
                Log.e(tag, "tokenId:$sessionId")
                val startError = engine!!.f(appContext,session,sessionId,engineCfg,object :EvalListener{
                    override fun a(s: String, evalResult: EvalResult) {

                    }

                    override fun b(s: String, evalResult: EvalResult) {

                    }

                    override fun c(s: String, evalResult: EvalResult) {//语音检测模块回调错误
                        resultListener?.onResult(evalResult.text(), -1, false)
                    }

                    override fun d(s: String, evalResult: EvalResult) {

                    }

                    override fun e(
                        s: String,
                        evalResult: EvalResult
                    ) {//最终结果回调
                        resultListener?.onResult(evalResult.text(), 1, evalResult.a())
                    }

                    override fun f(s: String, evalResult: EvalResult) {

                    }
                })
                // When a is nonzero after the call, it is logged, and b reaches the listener with
                // code -1.
                if (startError.a != 0) {
                    Log.i(tag, "start errorid" + startError.a)
                    resultListener?.onResult(startError.b, -1, false)
                }
            }, null,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
        )

    }

    fun stop() {
        // Unlike in start, a nonzero result here is only logged and never reaches the listener.
        val error: g_2 = engine!!.g()
        if (error.a != 0) {
            Log.i(tag, "stop errorid" + error.a)
        }
    }


    internal class InitCallback : b_2.b_3 {
        override fun a(engine: b_2) {
            // This is the only place engine is assigned.
            ChiVoxManager.engine = engine
            Log.e(tag, "init onSuccess:${ChiVoxManager.engine!!}")
            resultListener?.let {
                it.onResult("onSuccess", 0, false)
            }
        }

        override fun b(err: g_2) {
            Log.e(tag, "init onFail:${err.a}, ${err.b}")
            resultListener?.onResult(err.b, err.a, false)
        }
    }

    /**
     * Callers get an empty string, not a path, when the file is absent; after clearRecordDir this
     * happens for every id.
     */
    fun getRecordPath(id: String): String {
        val realPath = "$recordDir$id.wav"
        return if (FileUtils.exists(realPath)) realPath else {
            LogUtils.e(tag, "getFilePath $realPath failed!")
            ""
        }
    }

    /**
     * Ends with a slash so the id is appended directly; before initEngine the application's files
     * folder is used.
     */
    private val recordDir: String
        get() = (appContext ?: AppContext.getApp()).filesDir.absolutePath + "/chivox/record/"

}
