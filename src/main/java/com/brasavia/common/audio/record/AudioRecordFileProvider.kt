/*
 * Supplies the cache directory and a new randomly named .mp3 file for each recording;
 * AudioRecordView installs it as the audio file callback.
 */
package com.brasavia.common.audio.record

import audiofile.AudioFileManager
import api.AudioPathProvider
import com.drabelia.mkbase.utils.FileUtils
import java.io.File
import java.util.UUID

class AudioRecordFileProvider : AudioFileManager.AudioFileCallback {
  override fun getCacheDir(): File {
    AudioPathProvider.getCachePath().apply {
      return File(this)
    }
  }

  override fun createRecordFile(): File {
    return AudioPathProvider.getRecordPath().apply {
      // Makes sure the record directory exists before the file is named inside it.
      FileUtils.createOrExistsDir(this)
    }.let {
      File(it, "${UUID.randomUUID()}.mp3")
    }
  }

  override fun getFileName(postfix: String?): String? {
    return null
  }
}
