/*
 * Records the screen through the platform MediaRecorder. A virtual display from the
 * MediaProjection renders straight into the recorder's input surface, and the recorder writes
 * H.264 video, plus AMR-NB microphone audio when withAudio is set, into an MPEG-4 file. start2
 * stores the projection and path and prepares everything; pause, resume and stop forward to the
 * recorder and keep RecordingTimer and RecordingController in step.
 */
package app.screenrecord;

import static app.screenrecord.RecordingController.IDLE;
import static app.screenrecord.RecordingController.PAUSED;
import static app.screenrecord.RecordingController.RECORDING;

import android.annotation.SuppressLint;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.util.Log;

import app.timer.RecordingTimer;

import com.brasavia.screenrecorder.util.RxMediaProjection;

@SuppressLint("NewApi")
public class MediaRecorderBackend implements RecordingBackend{
    private MediaRecorder mediaRecorder;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private boolean withAudio;
    private String outputPath;

    public MediaRecorderBackend(boolean withAudio) {
        this.withAudio= withAudio;
    }

    /**
     * MediaRecorder requires sources before setOutputFormat and encoders after it, so withAudio is
     * checked at both points. Size comes from CodecRecordingBackend.computeOutputSize, and bitrate
     * uses the same width x height x 3/2 formula.
     */
    private boolean initRecorder() {
        Log.d("ImageRecorderImlN", "initRecorder");
        this.mediaRecorder = new MediaRecorder();
        int[] computeOutputSize = CodecRecordingBackend.computeOutputSize(1280);
        if (this.withAudio) {
            this.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        this.mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        if (this.withAudio) {
            this.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
        this.mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        int width = computeOutputSize[0];
        int height = computeOutputSize[1];
        int bitRate = ((width * height) * 3) / 2;
        this.mediaRecorder.setOutputFile(this.outputPath);
        this.mediaRecorder.setVideoSize(computeOutputSize[0], computeOutputSize[1]);
        this.mediaRecorder.setVideoEncodingBitRate(bitRate);
        this.mediaRecorder.setVideoFrameRate(10);
        this.mediaRecorder.setCaptureRate(20.0d);
        try {
            mediaRecorder.prepare();
            // The virtual display is created only after prepare, because the recorder's surface is
            // usable only from then.
            virtualDisplay = mediaProjection.createVirtualDisplay("MainScreen", computeOutputSize[0], computeOutputSize[1], computeOutputSize[2], 16, mediaRecorder.getSurface(), null, null);
            return true;
        } catch (Exception e) {
            Log.e("ImageRecorderImlN", "IllegalStateException preparing MediaRecorder: ${e.message}");
            e.printStackTrace();
            mediaRecorder.release();
            RxMediaProjection.release(RxMediaProjection.ACTION.ACTION_RECORD);
            return false;
        }
    }

    @Override
    public void resume() {
        mediaRecorder.resume();
        RecordingTimer.getInstance().resume();
        RecordingController.getInstance().setState(RECORDING);
    }

    @Override
    public void start2(MediaProjection mediaProjection, String outputPath) {
        this.outputPath=outputPath;
        this.mediaProjection=mediaProjection;
        if (initRecorder()) {
           mediaRecorder.start();
            RecordingController.getInstance().setState(RECORDING);
            RecordingTimer.getInstance().start(0L);
        }
    }

    @Override
    public void pause() {
        mediaRecorder.pause();
        RecordingTimer.getInstance().pause();
        RecordingController.getInstance().setState(PAUSED);
    }

    @Override
    public void stop() {
        RecordingController.getInstance().setState(IDLE);
        RecordingTimer.getInstance().stop();
        try {
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setOnInfoListener(null);
            mediaRecorder.setPreviewDisplay(null);
            mediaRecorder.stop();
            Log.d("ImageRecorderImlN", "stop success");
        } catch (Exception e) {
            Log.e("ImageRecorderImlN", "stopRecorder() error！${e.message}");
        } finally {
            // Runs even if stop threw, so the recorder, display and projection are always released.
            mediaRecorder.release();
            virtualDisplay.release();
            RxMediaProjection.release(RxMediaProjection.ACTION.ACTION_RECORD);
        }
    }
}
