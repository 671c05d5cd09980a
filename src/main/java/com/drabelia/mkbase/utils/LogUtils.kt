/*
 * Formats varargs into one space-joined message and sends it to logcat and, separately, to a
 * per-day file in the app's files directory. The shared Config gates the two outputs
 * independently: logSwitch controls only logcat, and saveToFile controls only the file. The short
 * and alias methods go through plainOrTagged, which may take a leading String as the tag. The *Tag
 * methods always treat their first parameter as the tag. File appends are serialized on one lock,
 * and their failures go to logcat instead of to the caller.
 */
package com.drabelia.mkbase.utils

import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日志工具：写到 logcat（android.util.Log），可选追加到应用目录下的日志文件。
 * 第一个参数为 tag 的方法把其余参数拼成一条消息。
 */
class LogUtils private constructor() {

    /**
     * Both flags are read on every write, so a change applies from the next log line; setLogSwitch
     * and setEnabled set the same flag.
     */
    class Config internal constructor() {
        var logSwitch = true
            private set
        var saveToFile = false
            private set

        fun setLogSwitch(on: Boolean): Config = apply { logSwitch = on }

        fun setEnabled(on: Boolean): Config = apply { logSwitch = on }

        fun setSaveToFile(on: Boolean): Config = apply { saveToFile = on }
    }

    companion object {
        private const val DEFAULT_TAG = "LogUtils"
        /**
         * The single Config shared by all calls; getConfig hands out this same object for
         * chaining.
         */
        private val config = Config()

        /**
         * INSTANCE and instance both return the companion itself, for Java callers.
         */
        @JvmField
        val INSTANCE: Companion = this

        @JvmStatic
        val instance: Companion get() = this

        @JvmStatic
        fun getConfig(): Config = config

        @JvmStatic
        fun init() {
            config.setLogSwitch(true)
        }

        private fun join(contents: Array<out Any?>): String =
            contents.joinToString(" ") { it.toText() }

        /**
         * Throwables become their stack trace, falling back to toString when that is empty; arrays
         * are printed element by element, one level deep.
         */
        private fun Any?.toText(): String = when (this) {
            null -> "null"
            is Throwable -> Log.getStackTraceString(this).ifEmpty { toString() }
            is Array<*> -> contentToString()
            else -> toString()
        }

        private fun write(priority: Int, tag: String, msg: String) {
            if (config.logSwitch) {
                Log.println(priority, tag, msg)
            }
            if (config.saveToFile) {
                appendToFile(priority, tag, msg)
            }
        }

        /**
         * A null tag falls back to LogUtils.
         */
        private fun tagged(priority: Int, tag: Any?, contents: Array<out Any?>) =
            write(priority, tag?.toString() ?: DEFAULT_TAG, join(contents))

        private fun plain(priority: Int, contents: Array<out Any?>) =
            write(priority, DEFAULT_TAG, join(contents))

        // ── 只有消息 ──
        @JvmStatic fun d(vararg contents: Any?) = plainOrTagged(Log.DEBUG, contents)
        @JvmStatic fun i(vararg contents: Any?) = plainOrTagged(Log.INFO, contents)
        @JvmStatic fun w(vararg contents: Any?) = plainOrTagged(Log.WARN, contents)
        @JvmStatic fun e(vararg contents: Any?) = plainOrTagged(Log.ERROR, contents)
        @JvmStatic fun log(vararg contents: Any?) = plainOrTagged(Log.INFO, contents)
        @JvmStatic fun info(vararg contents: Any?) = plainOrTagged(Log.INFO, contents)
        @JvmStatic fun debug(vararg contents: Any?) = plainOrTagged(Log.DEBUG, contents)
        @JvmStatic fun error(vararg contents: Any?) = plainOrTagged(Log.ERROR, contents)
        @JvmStatic fun print(vararg contents: Any?) = plainOrTagged(Log.INFO, contents)
        @JvmStatic fun printLog(vararg contents: Any?) = plainOrTagged(Log.INFO, contents)
        @JvmStatic fun record(vararg contents: Any?) = plainOrTagged(Log.INFO, contents)
        @JvmStatic fun logValues(vararg contents: Any?) = plainOrTagged(Log.INFO, contents)
        @JvmStatic fun logMessage(vararg contents: Any?) = plainOrTagged(Log.INFO, contents)
        @JvmStatic fun logInfo(vararg contents: Any?) = plainOrTagged(Log.INFO, contents)
        @JvmStatic fun logEvent(vararg contents: Any?) = plainOrTagged(Log.INFO, contents)
        @JvmStatic fun logError(vararg contents: Any?) = plainOrTagged(Log.ERROR, contents)

        // ── 第一个参数是 tag ──
        @JvmStatic fun iTag(tag: String?, vararg contents: Any?) = tagged(Log.INFO, tag, contents)
        @JvmStatic fun dTag(tag: String?, vararg contents: Any?) = tagged(Log.DEBUG, tag, contents)
        @JvmStatic fun eTag(tag: String?, vararg contents: Any?) = tagged(Log.ERROR, tag, contents)
        @JvmStatic fun logTag(tag: String?, vararg contents: Any?) = tagged(Log.INFO, tag, contents)
        @JvmStatic fun logWithTag(tag: String?, vararg contents: Any?) = tagged(Log.INFO, tag, contents)
        @JvmStatic fun logTagged(tag: String?, vararg contents: Any?) = tagged(Log.INFO, tag, contents)
        @JvmStatic fun printTagged(tag: String?, vararg contents: Any?) = tagged(Log.INFO, tag, contents)
        @JvmStatic fun logErrorWithTag(tag: String?, vararg contents: Any?) = tagged(Log.ERROR, tag, contents)

        /**
         * With two or more arguments the first one is the tag; a single argument is the message.
         */
        private fun plainOrTagged(priority: Int, contents: Array<out Any?>) {
            // Example: d("Net", "ok", 3) logs "ok 3" under tag Net; d("ok") and d(1, "x") use tag
            // LogUtils; e("failed", ex) takes "failed" as the tag.
            if (contents.size >= 2 && contents[0] is String) {
                tagged(priority, contents[0], contents.copyOfRange(1, contents.size))
            } else {
                plain(priority, contents)
            }
        }

        // ── 日志文件 ──

        private val lock = Any()

        /**
         * Returns null when no application is available, and the line is then dropped; the file
         * name is the current date, so a new file starts each day.
         */
        private fun logFile(): File? {
            val app = AppContext.getAppOrNull() ?: return null
            val dir = File(app.filesDir, "log")
            if (!dir.exists()) dir.mkdirs()
            val day = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
            return File(dir, "$day.log")
        }

        private fun appendToFile(priority: Int, tag: String, msg: String) {
            val file = logFile() ?: return
            // A new SimpleDateFormat is made on each call because instances are not thread-safe.
            // Example line: 09:15:02.031 E/Net: timeout.
            val time = SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(Date())
            val level = when (priority) {
                // Verbose and any other priority are written as I.
                Log.ERROR -> "E"; Log.WARN -> "W"; Log.DEBUG -> "D"; else -> "I"
            }
            // Serializes appends from different threads so their lines do not interleave.
            synchronized(lock) {
                try {
                    file.appendText("$time $level/$tag: $msg\n")
                } catch (e: Exception) {
                    Log.w(DEFAULT_TAG, "write log file failed", e)
                }
            }
        }

        /** 把一条消息写进日志文件（无论 saveToFile 开关）。 */
        @JvmStatic
        fun saveLog(msg: String?) {
            // write already appends to the file when saveToFile is on, so this second append runs
            // only when it is off, and the file gets the line exactly once.
            write(Log.INFO, DEFAULT_TAG, msg ?: "null")
            if (!config.saveToFile) appendToFile(Log.INFO, DEFAULT_TAG, msg ?: "null")
        }

        @JvmStatic
        fun logUserInfo(userName: String?) {
            saveLog("user = $userName")
        }

        /**
         * 记录一次上传日志的请求：之后的日志都写入文件，并在文件里标出请求者。
         */
        @JvmStatic
        fun uploadLog(info: String?) {
            // Turns file saving on for all later logs, until something turns it off again.
            config.setSaveToFile(true)
            saveLog("uploadLog by $info")
        }

        @JvmStatic
        fun uploadLogNow(name: String?) {
            uploadLog(name)
        }
    }
}
