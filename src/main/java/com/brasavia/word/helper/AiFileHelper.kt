package com.brasavia.word.helper

import android.content.Context
import com.drabelia.mkbase.utils.LogUtils
import java.io.File
import java.io.IOException

/**
 * 语音评测引擎用到的文件：资源文件拷贝到应用目录，日志目录
 */
object AiFileHelper {
    private const val TAG = "AiFileHelper"

    /**
     * Copies assets/[name] to filesDir/[name] and returns that path. An existing copy is kept
     * unless [overwrite] is set. Returns null when the asset cannot be read.
     */
    fun copyAssetToFiles(context: Context, name: String, overwrite: Boolean): String? {
        val target = File(context.filesDir, name)
        if (target.exists() && !overwrite) return target.absolutePath
        return try {
            target.parentFile?.mkdirs()
            context.assets.open(name).use { input ->
                target.outputStream().use { output -> input.copyTo(output) }
            }
            target.absolutePath
        } catch (e: IOException) {
            LogUtils.e(TAG, "copy $name failed: ${e.message}")
            null
        }
    }

    /** filesDir/chivox/log, made when missing; null when it cannot be made. */
    fun getLogDir(context: Context): File? {
        val dir = File(context.filesDir, "chivox/log")
        return if (dir.isDirectory || dir.mkdirs()) dir else null
    }
}
