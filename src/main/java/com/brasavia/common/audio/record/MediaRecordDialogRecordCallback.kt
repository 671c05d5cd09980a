/*
 * On any recorder error, whatever its code, shows a microphone-permission toast and dismisses the
 * given MediaRecordDialog.
 */
package com.brasavia.common.audio.record

import com.drabelia.mkbase.utils.ToastUtils

/**
 * 录音出错时提示并关闭录音对话框。
 */
class MediaRecordDialogRecordCallback(private val dialog: MediaRecordDialog) : MediaRecordManager.RecordCallback {
    override fun onRecordError(err: Int) {
        ToastUtils.show("录音失败，请检查麦克风权限")
        dialog.dismiss()
    }
}
