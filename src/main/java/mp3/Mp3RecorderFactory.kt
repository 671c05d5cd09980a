/*
 * Each call makes a new Mp3RecorderImpl; release acts only on that type.
 */
package mp3

object Mp3RecorderFactory {

    @JvmStatic
    fun getMp3RecordInstance(): Mp3Recorder = Mp3RecorderImpl()

    @JvmStatic
    fun release(recorder: Mp3Recorder?) {
        (recorder as? Mp3RecorderImpl)?.release()
    }
}
