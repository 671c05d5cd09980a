/*
 * Drives the answer-annotation round trip under Robolectric. A launcher bound to a host activity
 * starts the pen screen, and the test draws one stroke by dispatching touch events, then confirms.
 * The pen screen's result is replayed into the host, and the launcher's callback then receives the
 * saved picture path together with the position given to launch.
 */
package com.brasavia.PizhuAnswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import res.ViewIds;
import wrongbook.StudentSession;

/**
 * Answer annotation as the answer screens use it: the launcher opens the pen screen over a blank
 * picture, a stroke is drawn, confirm hands the annotated picture back into the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class PizhuAnswerTest {

    @Test
    public void anAnnotationComesBackIntoTheAnswer() throws Exception {
        StudentSession.signIn("stu01", "Learn2024");
        FragmentActivity answering = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> answer = new ArrayList<>();
        int[] position = new int[1];
        // The callback records the position and the paths it is handed; a one-element array and a
        // list let the lambda write results the test reads later.
        PizhuAnswerLauncher launcher = new PizhuAnswerLauncher(answering, (pos, paths) -> {
            position[0] = pos;
            answer.addAll(paths);
        });
        // As DoHomeWorkFragment does: the pen screen's result goes to onPictureResult with code 4.
        launcher.launch("w202", "w202q1", null, 9, 2, (resultCode, data) -> launcher.onPictureResult(4, resultCode, data));

        // launch only starts the pen screen on the host and nothing runs it, so the test takes the
        // started intent and builds the activity from it.
        Intent request = shadowOf(answering).getNextStartedActivity();
        assertEquals(PizhuAnswerActivity.class.getName(), request.getComponent().getClassName());
        PizhuAnswerActivity pen = Robolectric.buildActivity(PizhuAnswerActivity.class, request).setup().visible().get();

        View board = pen.findViewById(ViewIds.cropView);
        long t = SystemClock.uptimeMillis();
        // One stroke on the crop view: down at (30,30), then move and up at (90,120), 10 ms apart.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, 30, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 90, 120, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 120, 0));
        pen.findViewById(ViewIds.tv_confirm).performClick();
        assertTrue(pen.isFinishing());

        ShadowActivity shadow = shadowOf(pen);
        // A finished activity's result is not delivered by itself, so the pen screen's code and
        // intent are handed to the host, where the result callback given to launch can run.
        shadowOf(answering).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        // The path arrives after receiveResult returns, so the test waits until the callback has
        // added it.
        StudentSession.idleUntil(() -> !answer.isEmpty());

        // 2 is the position argument passed to launch, handed back unchanged.
        assertEquals(2, position[0]);
        File picture = new File(answer.get(0));
        assertTrue(picture.length() > 0);
        // Re-saved as JPEG (it starts with the JPEG marker FF D8).
        byte[] head = java.util.Arrays.copyOf(java.nio.file.Files.readAllBytes(picture.toPath()), 2);
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
    }
}
