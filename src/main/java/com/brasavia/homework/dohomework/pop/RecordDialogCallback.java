/*
 * Receives recorder state callbacks for the HomeworkAudioRecordDialog held in its public final
 * field; the pause, resume and error handlers have empty bodies.
 */
package com.brasavia.homework.dohomework.pop;

import mp3.Mp3Recorder;

public final class RecordDialogCallback implements Mp3Recorder.RecordStateListener {
    public final HomeworkAudioRecordDialog dialog;

    public RecordDialogCallback(HomeworkAudioRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void recordPause() {
    }

    @Override
    public void recordResume() {
    }

    @Override
    public void onRecordError(int err) {
    }
}
