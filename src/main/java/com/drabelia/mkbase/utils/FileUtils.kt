package com.drabelia.mkbase.utils

import android.util.Base64
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.util.Locale

/**
 * 文件与目录操作。路径参数可为 null，此时按“文件不存在”处理。
 */
object FileUtils {

    private fun fileOf(path: String?): File? = if (path.isNullOrBlank()) null else File(path)

    // ── 存在与创建 ──

    @JvmStatic
    fun isFileExists(path: String?): Boolean = fileOf(path)?.exists() == true

    @JvmStatic
    fun isFileExists(file: File?): Boolean = file?.exists() == true

    @JvmStatic
    fun exists(path: String?): Boolean = isFileExists(path)

    /** 路径存在且是非空文件。 */
    @JvmStatic
    fun isValidFile(path: String?): Boolean = fileOf(path)?.let { it.isFile && it.length() > 0 } == true

    @JvmStatic
    fun isFileDeleted(path: String?): Boolean = !isFileExists(path)

    @JvmStatic
    fun createOrExistsDir(path: String?): Boolean = createOrExistsDir(fileOf(path))

    @JvmStatic
    fun createOrExistsDir(dir: File?): Boolean =
        dir != null && if (dir.exists()) dir.isDirectory else dir.mkdirs()

    @JvmStatic
    fun createDir(path: String?): Boolean = createOrExistsDir(path)

    @JvmStatic
    fun createOrExistsFile(path: String?): Boolean = createOrExistsFile(fileOf(path))

    @JvmStatic
    fun createOrExistsFile(file: File?): Boolean {
        file ?: return false
        if (file.exists()) return file.isFile
        if (!createOrExistsDir(file.parentFile)) return false
        return try {
            file.createNewFile()
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun createFile(path: String?): Boolean = createOrExistsFile(path)

    /** 删除旧文件（如有）并新建空文件。 */
    @JvmStatic
    fun recreateFile(path: String?): Boolean {
        val file = fileOf(path) ?: return false
        if (file.exists() && !delete(file)) return false
        return createOrExistsFile(file)
    }

    @JvmStatic
    fun resetFile(path: String?): Boolean = recreateFile(path)

    /** 保证父目录存在、目标文件不存在，供随后写入。 */
    @JvmStatic
    fun prepareFile(path: String?): Boolean {
        val file = fileOf(path) ?: return false
        if (file.exists()) delete(file)
        return createOrExistsDir(file.parentFile)
    }

    // ── 删除 ──

    @JvmStatic
    fun delete(path: String?): Boolean = delete(fileOf(path))

    /** 删除文件或整个目录。 */
    @JvmStatic
    fun delete(file: File?): Boolean {
        file ?: return false
        if (!file.exists()) return true
        return if (file.isDirectory) file.deleteRecursively() else file.delete()
    }

    @JvmStatic
    fun deleteFile(path: String?): Boolean {
        val file = fileOf(path) ?: return false
        return !file.exists() || (file.isFile && file.delete())
    }

    @JvmStatic
    fun deleteDir(path: String?): Boolean = deleteDir(fileOf(path))

    @JvmStatic
    fun deleteDir(dir: File?): Boolean {
        dir ?: return false
        return !dir.exists() || (dir.isDirectory && dir.deleteRecursively())
    }

    // ── 名字 ──

    @JvmStatic
    fun getFileName(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        return path.substringAfterLast(File.separatorChar)
    }

    @JvmStatic
    fun getFileName(file: File?): String = file?.name ?: ""

    @JvmStatic
    fun getFileNameNoExtension(path: String?): String {
        val name = getFileName(path)
        val dot = name.lastIndexOf('.')
        return if (dot == -1) name else name.substring(0, dot)
    }

    /** 扩展名（不含点）；没有时为空串。 */
    @JvmStatic
    fun getFileExtension(path: String?): String {
        val name = getFileName(path)
        val dot = name.lastIndexOf('.')
        return if (dot == -1) "" else name.substring(dot + 1)
    }

    /** 所在目录，以分隔符结尾。 */
    @JvmStatic
    fun getDirName(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        val i = path.lastIndexOf(File.separatorChar)
        return if (i == -1) "" else path.substring(0, i + 1)
    }

    // ── 大小 ──

    @JvmStatic
    fun getFileLength(path: String?): Long = fileOf(path)?.takeIf { it.isFile }?.length() ?: -1L

    @JvmStatic
    fun getFileSize(path: String?): Long = getLength(fileOf(path))

    @JvmStatic
    fun getFileSize(file: File?): Long = getLength(file)

    /** 文件长度，或目录下全部文件长度之和；不存在为 0。 */
    @JvmStatic
    fun getLength(file: File?): Long {
        file ?: return 0L
        if (!file.exists()) return 0L
        if (file.isFile) return file.length()
        return file.walkTopDown().filter { it.isFile }.sumOf { it.length() }
    }

    @JvmStatic
    fun getLength(path: String?): Long = getLength(fileOf(path))

    @JvmStatic
    fun formatSize(size: Long): String = formatSize(size.toDouble())

    @JvmStatic
    fun formatSize(size: Float): String = formatSize(size.toDouble())

    /** 字节数格式化为 B/KB/MB/GB，两位小数。 */
    @JvmStatic
    fun formatSize(size: Double): String = when {
        size < 0 -> "0B"
        size < 1024 -> String.format(Locale.CHINA, "%.2fB", size)
        size < 1024 * 1024 -> String.format(Locale.CHINA, "%.2fKB", size / 1024)
        size < 1024 * 1024 * 1024 -> String.format(Locale.CHINA, "%.2fMB", size / 1024 / 1024)
        else -> String.format(Locale.CHINA, "%.2fGB", size / 1024 / 1024 / 1024)
    }

    @JvmStatic
    fun getFormatFileSize(path: String?): String = formatSize(getFileSize(path))

    @JvmStatic
    fun getFileLastModified(path: String?): Long = fileOf(path)?.lastModified() ?: -1L

    // ── 内容 ──

    /** 文件的 MD5（小写十六进制）；文件不存在时为空串。 */
    @JvmStatic
    fun getFileMd5(path: String?): String {
        val file = fileOf(path)?.takeIf { it.isFile } ?: return ""
        return try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val n = input.read(buffer)
                    if (n <= 0) break
                    digest.update(buffer, 0, n)
                }
            }
            digest.digest().joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            ""
        }
    }

    /** 文件的 MD5（大写十六进制）。 */
    @JvmStatic
    fun getFileMD5ToString(path: String?): String = getFileMd5(path).uppercase(Locale.ROOT)

    @JvmStatic
    fun encodeBase64File(path: String?): String {
        val file = fileOf(path)?.takeIf { it.isFile } ?: return ""
        return Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
    }

    @JvmStatic
    fun readAssets(name: String): String = try {
        AppContext.getApp().assets.open(name).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        LogUtils.logError("FileUtils", "readAssets $name", e.message)
        ""
    }

    @JvmStatic
    fun readAssetText(name: String): String = readAssets(name)
}
