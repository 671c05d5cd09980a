package com.brasavia.homework.dohomework.pop;

import recorder.Mp3Recorder;

/**
 * Adds nothing beyond the interface; it only keeps the dialog it was built with.
 */
public final class RecordDialogCallback implements Mp3Recorder.Callback {
    public final HomeworkAudioRecordDialog dialog;

    public RecordDialogCallback(HomeworkAudioRecordDialog dialog) {
        this.dialog = dialog;
    }
}
