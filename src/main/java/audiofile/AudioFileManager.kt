/*
 * Holds one process-wide callback that decides where recordings go. The three setters all write it
 * the same way. newRecordFile asks the callback for a file. With no callback set, it creates a
 * temp file such as record_<random>.mp3 for extension "mp3".
 */
package audiofile

import java.io.File

/**
 * 录音文件的位置：由界面设置的回调决定录音文件建在哪里。
 */
object AudioFileManager {

    interface AudioFileCallback {
        /** 临时文件目录 */
        fun getCacheDir(): File

        /** 新建一个录音文件 */
        fun createRecordFile(): File

        /** 按后缀给出文件名；null 时由录音器自取 */
        fun getFileName(postfix: String?): String? = null

        /** 把录音地址换成本地路径；null 时原样使用 */
        fun resolvePath(uri: String): String? = null
    }

    /**
     * Volatile, so a callback set on one thread is seen by the thread that creates the recording.
     */
    @Volatile
    var callback: AudioFileCallback? = null
        private set

    @JvmStatic
    fun setAudioFileCallback(callback: AudioFileCallback?) {
        this.callback = callback
    }

    @JvmStatic
    fun setFileCallback(callback: AudioFileCallback?) = setAudioFileCallback(callback)

    @JvmStatic
    fun setCallback(callback: AudioFileCallback?) = setAudioFileCallback(callback)

    /** 新的录音文件：回调给出的，没有回调时在系统临时目录。 */
    @JvmStatic
    fun newRecordFile(extension: String): File =
        callback?.createRecordFile() ?: File.createTempFile("record_", ".$extension")
}
