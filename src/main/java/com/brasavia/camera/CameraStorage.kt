package com.brasavia.camera

import api.AudioPathProvider
import java.io.File

/**
 * Where the camera screens keep their files: photos in the app's photo folder, videos in a video
 * folder under the cache. Each folder is made when asked for.
 */
object CameraStorage {

    /** The folder photos are saved to when the caller names none. */
    @JvmStatic
    fun getSavePicturesDir(): String = AudioPathProvider.getPhotoDir()

    @JvmStatic
    fun defaultDir(): String = getSavePicturesDir()

    /** The folder recorded videos are written to. */
    @JvmStatic
    fun getVideoDir(): String {
        val dir = File(AudioPathProvider.getCachePath(), "video")
        dir.mkdirs()
        return dir.absolutePath
    }
}
