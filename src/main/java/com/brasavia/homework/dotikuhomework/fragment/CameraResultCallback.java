/*
 * Receives the camera result for an annotation launch started in QuesClickListener.startPizhu. It
 * passes the returned intent to that same PizhuAnswerLauncher as request 4 with RESULT_OK,
 * whatever result code arrived.
 */
package com.brasavia.homework.dotikuhomework.fragment;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.brasavia.PizhuAnswer.PizhuAnswerLauncher;
import com.drabelia.mkbase.launcher.DLauncher;

class CameraResultCallback implements DLauncher.Callback {
    final QuesClickListener quesClickListener;
    final PizhuAnswerLauncher launcher;

    CameraResultCallback(QuesClickListener quesClickListener, PizhuAnswerLauncher pizhuAnswerLauncher) {
        this.quesClickListener = quesClickListener;
        this.launcher = pizhuAnswerLauncher;
    }

    @Override
    public void onActivityResult(int resultCode, @Nullable Intent data) {
        launcher.onPictureResult(4, Activity.RESULT_OK, data);
    }
}
