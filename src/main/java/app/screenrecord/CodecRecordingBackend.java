/*
 * Records the screen to an MP4 file by hand. A MediaProjection mirrors the display into an
 * ImageReader, and a video thread converts each captured RGBA frame to YUV and feeds an AVC
 * MediaCodec. When audio is requested, a second thread reads microphone PCM into an AAC
 * MediaCodec. Each thread adds its track to one shared MediaMuxer when its encoder reports an
 * output format, and the muxer starts only once every needed track exists. Timestamps follow
 * wall-clock time with paused spans subtracted. start2 must run first; pause, resume and stop only
 * change flags and parameters, and each thread releases its own resources when it sees the stop
 * flag.
 */
package app.screenrecord;

import static app.screenrecord.RecordingController.IDLE;
import static app.screenrecord.RecordingController.PAUSED;
import static app.screenrecord.RecordingController.RECORDING;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.VirtualDisplay;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import app.timer.RecordingTimer;

import com.brasavia.screenrecorder.util.RxMediaProjection;
import com.drabelia.mkbase.utils.AppContext;
import com.drabelia.mkbase.utils.FileUtils;
import com.drabelia.mkbase.utils.LogUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import tech.shutu.jni.YuvUtils;

@SuppressLint("NewApi")
public class CodecRecordingBackend implements RecordingBackend{
    private int width;
    private int height;
    private int bitrate;
    private int frameRate;
    private MediaCodec videoCodec = null;
    private MediaProjection mediaProjection;
    private float displayDensity;
    private ImageReader imageReader;
    private VirtualDisplay virtualDisplay;
    /**
     * Zero means no pause is pending; otherwise it holds the time the video thread first saw the
     * pause flag, and the next written sample clears it.
     */
    private long videoPauseStartUs;
    private long videoPausedTotalUs;
    private byte[] videoFrameBuffer;
    private int colorFormat;
    private int iFrameInterval;
    private MediaMuxer muxer = null;
    /**
     * -1000 means no track has been added yet; startMuxerIfReady waits until the video index, and
     * with audio the audio index, differ from it. Volatile because the video and audio threads
     * each write one of them and read the other.
     */
    private volatile int videoTrackIndex = -1000;
    private volatile int audioTrackIndex = -1000;
    private AtomicBoolean muxerStarted = new AtomicBoolean(false);
    /**
     * Sample writes happen only while both this and muxerStarted are true.
     */
    private AtomicBoolean samplesEnabled = new AtomicBoolean(true);
    /**
     * Running timestamps in microseconds: each write adds the wall-clock time since the previous
     * write of the same stream, and the pausedTotal fields hold how much of that time was spent
     * paused.
     */
    private long videoPtsUs;
    private long audioPtsUs;
    private long lastVideoTimeUs;
    private long lastAudioTimeUs;
    private long audioPauseStartUs;
    private long audioPausedTotalUs;
    private int frameIntervalMs = 0;

    //audio
    private final int audioBufferSize = 4096;
    private int sampleRate;
    private MediaCodec audioCodec = null;
    private int audioBitrate;
    private String audioMimeType = "audio/mp4a-latm";
    private byte[] unusedBuffer = null;
    private AudioRecord audioRecord;
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private static int audioChannelConfig = AudioFormat.CHANNEL_IN_STEREO; //注意下通道
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private byte[] audioBuffer = new byte[audioBufferSize];
    /**
     * Separate volatile flags, one read by each worker thread; pause and resume always set both
     * together.
     */
    private volatile boolean paused = false;
    private volatile boolean audioPaused = false;
    /**
     * Set by stop; both worker loops check it on each pass and then release their own resources.
     */
    private AtomicBoolean stopRequested = new AtomicBoolean(false);
    private String outputPath;
    private boolean withAudio = false;

    public CodecRecordingBackend(boolean withAudio) {
        this.withAudio = withAudio;
    }

    /**
     * Returns {width, height, densityDpi}. Display.getRealSize is called by reflection and, when
     * it works, replaces the metrics size with the full display size; on any failure the
     * getMetrics values are kept.
     */
    public static int[] getScreenSize() {
        Display defaultDisplay = ((WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        try {
            Point point = new Point();
            Display.class.getMethod("getRealSize", Point.class).invoke(defaultDisplay, point);
            displayMetrics.widthPixels = point.x;
            displayMetrics.heightPixels = point.y;
        } catch (Exception e) {
            // fall back to the size reported by the display metrics
        }
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels, displayMetrics.densityDpi};
    }

    // YUV420 color formats the frame converter can produce
    private static boolean isSupportedColorFormat(int colorFormat) {
        return (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar
                || colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar)
                || colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
                || colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar
                || colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
    }

    /**
     * computeOutputSize skips downscaling for this size. It passes the long side first, so only
     * the 1424, 720 order can match there.
     */
    private static boolean isSpecialResolution(int width, int height) {
        return (width == 1424 && height == 720) || (width == 720 && height == 1424);
    }

    /**
     * Creates and starts an AAC-LC encoder at sampleRate and audioBitrate, so configure must have
     * set those first. The format is built with one channel, then KEY_CHANNEL_COUNT is set to 2 to
     * match the stereo capture in startAudioRecord.
     */
    private void initAudioEncoder() {
        try {
            audioCodec = MediaCodec.createEncoderByType(audioMimeType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        MediaFormat createAudioFormat = MediaFormat.createAudioFormat(audioMimeType, sampleRate, 1);
        createAudioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        createAudioFormat.setInteger(MediaFormat.KEY_BIT_RATE, audioBitrate);
        createAudioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);
        audioCodec.configure(createAudioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        audioCodec.start();
    }

    /**
     * The reader holds at most one image, so the video thread must close each image before the
     * next one can be acquired.
     */
    private void initVirtualDisplay() {
        ImageReader newInstance = ImageReader.newInstance(this.width, this.height, PixelFormat.RGBA_8888, 1);
        this.imageReader = newInstance;
        this.virtualDisplay = this.mediaProjection.createVirtualDisplay("ImageRecorder-display", this.width, this.height, (int) this.displayDensity, 16, newInstance.getSurface(), null, null);
    }

    /**
     * Creates the output file through FileUtils.prepareFile and an MPEG-4 muxer on it; an
     * IOException is rethrown unchecked and propagates out of start2.
     */
    private void initMuxer(){
        try {
            FileUtils.prepareFile(this.outputPath);
            this.muxer = new MediaMuxer(this.outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            throw new RuntimeException("MediaMuxer creation failed", e);
        }
        // The muxer is started later by startMuxerIfReady, once the needed tracks exist.
        muxerStarted.set(false);
    }

    /**
     * Takes the first AVC encoder and its first usable YUV420 format, then configures it with the
     * sizes and rates set by configure. No input surface is used, because pumpVideo copies frames
     * into input buffers. If no AVC encoder exists, it logs and returns with videoCodec still
     * null, and pumpVideo then does nothing.
     */
    private void initVideoEncoder() {
        MediaCodecInfo findEncoder = findEncoder("video/avc");
        if (findEncoder == null) {
            Log.e("ImageRecorder", "Unable to find an appropriate codec for video/avc");
            return;
        }
        this.colorFormat = selectColorFormat(findEncoder, "video/avc");
        MediaFormat createVideoFormat = MediaFormat.createVideoFormat("video/avc", width, height);
        createVideoFormat.setInteger(MediaFormat.KEY_BIT_RATE, this.bitrate);
        createVideoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, this.frameRate);
        createVideoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, this.colorFormat);
        createVideoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, this.iFrameInterval);
        try {
            this.videoCodec = MediaCodec.createByCodecName(findEncoder.getName());
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.videoCodec.configure(createVideoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        this.videoCodec.start();
    }

    private void requestStop() {
        stopRequested.set(true);
    }

    /**
     * Called from the audio thread after its loop exits.
     */
    private void releaseAudio() {
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
        }
        if (audioCodec != null) {
            audioCodec.stop();
            audioCodec.release();
            audioCodec = null;
        }
    }

    /**
     * Called by the video thread after its loop exits. It releases the encoder, the projection
     * through RxMediaProjection, the display and the reader, then finishes the muxer. That last
     * step takes the lock also held by startMuxerIfReady, writeAudioSample and the audio track
     * add, so none of those can run during the release.
     */
    private void releaseVideo() {
        if (videoCodec != null) {
            videoCodec.stop();
            videoCodec.release();
            videoCodec = null;
        }
        RxMediaProjection.release(RxMediaProjection.ACTION.ACTION_RECORD);
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        if (imageReader != null) {
            imageReader.close();
        }
        // MediaMuxer.stop throws if start was never called, so stop runs only after a start.
        synchronized (this) {
            if (this.muxer != null) {
                if (muxerStarted.get()) this.muxer.stop();
                this.muxer.release();
                this.muxer = null;
                muxerStarted.set(false);
            }
        }
    }

    /**
     * Scans MediaCodecList in index order and returns the first encoder that lists mimeType,
     * compared case-insensitively, or null.
     */
    private static MediaCodecInfo findEncoder(String mimeType) {
        int codecCount = MediaCodecList.getCodecCount();
        for (int i = 0; i < codecCount; i++) {
            MediaCodecInfo codecInfoAt = MediaCodecList.getCodecInfoAt(i);
            if (codecInfoAt.isEncoder()) {
                for (String type : codecInfoAt.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mimeType)) {
                        return codecInfoAt;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first format in the codec's own list that isSupportedColorFormat accepts, so the
     * codec's ordering decides. Logs and returns 0 when none match.
     */
    private static int selectColorFormat(MediaCodecInfo mediaCodecInfo, String mimeType) {
        MediaCodecInfo.CodecCapabilities capabilitiesForType = mediaCodecInfo.getCapabilitiesForType(mimeType);
        for (int i = 0; i < capabilitiesForType.colorFormats.length; i++) {
            int colorFormat = capabilitiesForType.colorFormats[i];
            if (isSupportedColorFormat(colorFormat)) {
                return colorFormat;
            }
        }
        Log.e("ImageRecorder", "couldn't find a good color format for " + mediaCodecInfo.getName() + " / " + mimeType);
        return 0;
    }

    /**
     * Runs on the audio thread. The AudioRecord buffer is the platform minimum for this rate and
     * format, while each read takes audioBufferSize bytes.
     */
    private void startAudioRecord() {
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, audioChannelConfig, audioFormat);
        audioRecord = new AudioRecord(audioSource, sampleRate, audioChannelConfig, audioFormat, minBufferSize);
        audioRecord.startRecording();
    }

    /**
     * Synchronized because both worker threads call it on their format change. It starts the muxer
     * once the video track exists and, when recording with audio, the audio track too.
     */
    private synchronized void startMuxerIfReady() {
        // Returns early while any needed track is missing, once started, or after releaseVideo has
        // cleared the muxer, so a second caller cannot start it twice.
        if (videoTrackIndex == -1000 || (withAudio && audioTrackIndex == -1000) || muxerStarted.get() || muxer == null) {
            return;
        }
        muxer.start();
        muxerStarted.set(true);
        // The recording clock starts here, when the file actually begins, not in start2.
        RecordingTimer.getInstance().start(0L);
        LogUtils.log("ImageRecorder", "startMediaMuxer");
    }

    // timestamps advance by wall-clock time, minus the time spent paused
    private synchronized void writeAudioSample(MediaCodec.BufferInfo bufferInfo, ByteBuffer byteBuffer) {
        long nanoTime = System.nanoTime() / 1000;
        this.audioPtsUs += nanoTime - this.lastAudioTimeUs;
        // Example: last write at 5,150,000 us, pause first seen at 5,200,000, next write at
        // 5,700,000. The timestamp grows by 550,000 and the paused total by 500,000, so the
        // written gap is 50,000 us.
        if (this.audioPauseStartUs != 0) {
            this.audioPausedTotalUs += nanoTime - this.audioPauseStartUs;
            this.audioPauseStartUs = 0L;
        }
        // Samples encoded before the muxer starts are dropped, but the clocks above still advance.
        if (this.muxerStarted.get() && this.samplesEnabled.get()) {
            bufferInfo.presentationTimeUs = this.audioPtsUs - this.audioPausedTotalUs;
            this.muxer.writeSampleData(audioTrackIndex, byteBuffer, bufferInfo);
        }
        this.lastAudioTimeUs = nanoTime;
    }

    /**
     * Same timestamp scheme as writeAudioSample, applied to the video track. It is not
     * synchronized and is called only from the video thread through pumpVideo.
     */
    private void writeVideoSample(MediaCodec.BufferInfo bufferInfo, ByteBuffer byteBuffer) {
        long nanoTime = System.nanoTime() / 1000;
        this.videoPtsUs += nanoTime - this.lastVideoTimeUs;
        if (this.videoPauseStartUs != 0) {
            this.videoPausedTotalUs += nanoTime - this.videoPauseStartUs;
            this.videoPauseStartUs = 0L;
        }
        if (this.muxerStarted.get() && this.samplesEnabled.get()) {
            bufferInfo.presentationTimeUs = this.videoPtsUs - this.videoPausedTotalUs;
            this.muxer.writeSampleData(this.videoTrackIndex, byteBuffer, bufferInfo);
        }
        this.lastVideoTimeUs = nanoTime;
    }

    /**
     * Interrupts are logged and swallowed, so the loops rely on stopRequested, not interruption,
     * to exit.
     */
    private void sleepMs(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * One encoder step per audio loop pass. It copies the whole audioBuffer into a free input
     * buffer stamped with the current audioPtsUs, then handles at most one output. Both dequeues
     * wait up to 1 ms.
     */
    private void pumpAudio() {
        ByteBuffer[] inputBuffers = audioCodec.getInputBuffers();
        ByteBuffer[] outputBuffers = audioCodec.getOutputBuffers();
        int dequeueInputBuffer = audioCodec.dequeueInputBuffer(1000);
        if (dequeueInputBuffer >= 0) {
            ByteBuffer byteBuffer = inputBuffers[dequeueInputBuffer];
            byteBuffer.clear();
            byteBuffer.put(audioBuffer);
            audioCodec.queueInputBuffer(dequeueInputBuffer, 0, audioBuffer.length, this.audioPtsUs, 0);
        }
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int dequeueOutputBuffer = audioCodec.dequeueOutputBuffer(bufferInfo, 1000);
        // The track can only be added once the encoder reports its real output format.
        if (dequeueOutputBuffer == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat outputFormat = audioCodec.getOutputFormat();
            synchronized (this) {
                // releaseVideo on the video thread may already have cleared the muxer; in that
                // case no track is added.
                if (muxer == null) return;
                audioTrackIndex = muxer.addTrack(outputFormat);
                LogUtils.log("ImageRecorder", "Audio addTrack " + audioTrackIndex);
                startMuxerIfReady();
            }
        } else if (dequeueOutputBuffer >= 0) {
            ByteBuffer byteBuffer2 = outputBuffers[dequeueOutputBuffer];
            if (byteBuffer2 == null) throw new RuntimeException("encoderOutputBuffer " + dequeueOutputBuffer + " was null");
            // Buffers with flag bit 2 set get size 0, so they are released without being written
            // to the muxer.
            if ((bufferInfo.flags & 2) != 0) bufferInfo.size = 0;
            if (bufferInfo.size != 0) {
                // Position and limit frame exactly the encoded bytes for writeSampleData.
                byteBuffer2.position(bufferInfo.offset);
                byteBuffer2.limit(bufferInfo.offset + bufferInfo.size);
                writeAudioSample(bufferInfo, byteBuffer2);
            }
            audioCodec.releaseOutputBuffer(dequeueOutputBuffer, false);
        }
    }

    /**
     * One encoder step per captured frame. It queues videoFrameBuffer with videoPtsUs as its input
     * time, then, unlike pumpAudio, drains every ready output. On the format change it adds the
     * video track, tries to start the muxer and returns without draining.
     */
    private void pumpVideo() {
        if (videoCodec==null){
            return;
        }
        ByteBuffer[] inputBuffers = videoCodec.getInputBuffers();
        ByteBuffer[] outputBuffers = videoCodec.getOutputBuffers();
        int dequeueInputBuffer = videoCodec.dequeueInputBuffer(1000);
        if (dequeueInputBuffer >= 0) {
            ByteBuffer byteBuffer = inputBuffers[dequeueInputBuffer];
            byteBuffer.clear();
            byteBuffer.put(videoFrameBuffer);
            videoCodec.queueInputBuffer(dequeueInputBuffer, 0, videoFrameBuffer.length, this.videoPtsUs, 0);
        }
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int dequeueOutputBuffer = videoCodec.dequeueOutputBuffer(bufferInfo, 1000);
        if (dequeueOutputBuffer == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat outputFormat = videoCodec.getOutputFormat();
            videoTrackIndex = muxer.addTrack(outputFormat);
            LogUtils.log("ImageRecorder", "Video addTrack " + videoTrackIndex);
            startMuxerIfReady();
            return;
        }
        // Ends on any negative return, such as INFO_TRY_AGAIN_LATER after the 1 ms wait.
        for (; dequeueOutputBuffer >= 0; dequeueOutputBuffer = videoCodec.dequeueOutputBuffer(bufferInfo, 1000)) {
            ByteBuffer byteBuffer2 = outputBuffers[dequeueOutputBuffer];
            if (byteBuffer2 == null) throw new RuntimeException("encoderOutputBuffer " + dequeueOutputBuffer + " was null");
            if ((bufferInfo.flags & 2) != 0) {
                bufferInfo.size = 0;
            }
            if (bufferInfo.size != 0) {
                byteBuffer2.position(bufferInfo.offset);
                byteBuffer2.limit(bufferInfo.offset + bufferInfo.size);
                writeVideoSample(bufferInfo, byteBuffer2);
            }
            videoCodec.releaseOutputBuffer(dequeueOutputBuffer, false);
        }
    }

    /**
     * Returns {longSide, shortSide, dpi}, always landscape order. If the long side exceeds
     * maxLongSide, it is scaled to maxLongSide and the short side keeps the ratio. Both are rounded
     * down to multiples of 16.
     * Example: 2340x1080 with maxLongSide 1280 gives 1280 and 590, which rounds to 1280x576.
     */
    public static int[] computeOutputSize(int maxLongSide) {
        int[] screenSize = getScreenSize();
        int[] outputSize = new int[3];
        outputSize[0] = Math.max(screenSize[0], screenSize[1]);
        outputSize[1] = Math.min(screenSize[0], screenSize[1]);
        outputSize[2] = screenSize[2];
        int longSide = outputSize[0];
        if (longSide > maxLongSide && !isSpecialResolution(longSide, outputSize[1])) {
            // For a 1424x720 display the condition fails, and the size stays 1424x720 even though
            // it exceeds 1280.
            int shortSide = (int) ((double) maxLongSide / longSide * outputSize[1]);
            // Rounding to multiples of 16 happens only on this scaled path; an unscaled size keeps
            // the display's own values.
            outputSize[0] = (maxLongSide / 16) * 16;
            outputSize[1] = (shortSide / 16) * 16;
        }
        return outputSize;
    }

    @Override
    public void resume() {
        this.paused = false;
        this.audioPaused = false;
        Bundle bundle = new Bundle();
        bundle.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
        this.videoCodec.setParameters(bundle);
        RecordingTimer.getInstance().resume();
        RecordingController.getInstance().setState(RECORDING);
    }

    @Override
    public void start2(MediaProjection mediaProjection, String outputPath) {
        configure(mediaProjection, outputPath);
        RecordingController.getInstance().setState(RECORDING);
        initVideoEncoder();
        initMuxer();
        initVirtualDisplay();
        this.paused = false;
        this.audioPaused = false;
        this.videoPtsUs = System.nanoTime() / 1000L;
        this.audioPtsUs = System.nanoTime() / 1000L;
        this.lastVideoTimeUs = System.nanoTime() / 1000L;
        this.lastAudioTimeUs = System.nanoTime() / 1000L;
        this.videoPauseStartUs = 0L;
        this.videoPausedTotalUs = 0L;
        if (this.withAudio) {
            // The audio encoder starts here, but the AudioRecord is opened on the audio thread
            // itself.
            initAudioEncoder();
            new Thread(this.audioRunnable).start();
        }
        new Thread(this.videoRunnable).start();
    }


    @Override
    public void pause() {
        this.paused = true;
        this.audioPaused = true;
        RecordingTimer.getInstance().pause();
        RecordingController.getInstance().setState(PAUSED);
    }

    @Override
    public void stop() {
        RecordingController.getInstance().setState(IDLE);
        RecordingTimer.getInstance().stop();
        requestStop();
    }

    /**
     * Created in the instance initializer below and run on new threads by start2.
     */
    private Runnable videoRunnable;
    private Runnable audioRunnable;

    {
        videoRunnable = new Runnable() {
            // Reused between frames; allocateBuffers replaces them only when the padded frame size
            // changes.
            private Bitmap bitmap = null;
            private int[] pixels = null;
            private byte[] yuvBuffer = null;

            @Override
            public synchronized void run() {
                while (stopRequested.get() == false) {
                    if (paused) {
                        markVideoPauseStart();
                        sleepMs(20);
                        continue;
                    }
                    Image image = imageReader.acquireLatestImage();
                    if (image != null) {
                        Image.Plane plane = image.getPlanes()[0];
                        ByteBuffer buffer = plane.getBuffer();
                        int pixelStride = plane.getPixelStride();
                        // Rows may be longer than width pixels, so the bitmap is sized to the row
                        // stride for copyPixelsFromBuffer. Example: width 1280, pixel stride 4 and
                        // row stride 5184 give rowPadding 64 and a bitmap 1296 pixels wide.
                        int rowPadding = plane.getRowStride() - (pixelStride * width);
                        allocateBuffers(width + (rowPadding / pixelStride), height);
                        bitmap.copyPixelsFromBuffer(buffer);
                        // A failed conversion skips the encoder step for this frame.
                        if (convertFrame()) {
                            pumpVideo();
                        }
                        // Closing the image frees the reader's single slot for the next frame.
                        image.close();
                    } else {
                        sleepMs(20);
                    }
                }
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                pixels = null;
                yuvBuffer = null;
                releaseVideo();
            }

            // Reads only the leftmost width columns of the padded bitmap into pixels, using a row
            // stride of width. Returns false when YuvUtils.c does. Otherwise it fills
            // videoFrameBuffer through YuvUtils.a when colorFormat equals 21, or through
            // YuvUtils.b for any other format.
            private boolean convertFrame() {
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                if (!YuvUtils.c(pixels, width, height, yuvBuffer)) {
                    return false;
                }
                if (colorFormat == 21) {
                    YuvUtils.a(yuvBuffer, videoFrameBuffer, width, height);
                    return true;
                }
                YuvUtils.b(yuvBuffer, videoFrameBuffer, width, height);
                return true;
            }

            // Sizes are in padded pixels: one int per pixel and 3/2 bytes per pixel, e.g. 1296x576
            // gives 746,496 ints and 1,119,744 bytes. A size change recycles the old bitmap first.
            private void allocateBuffers(int width, int height) {
                if (bitmap == null) {
                    int pixelCount = width * height;
                    pixels = new int[pixelCount];
                    yuvBuffer = new byte[(pixelCount * 3) / 2];
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                } else if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                    bitmap.recycle();
                    int pixelCount = width * height;
                    pixels = new int[pixelCount];
                    yuvBuffer = new byte[(pixelCount * 3) / 2];
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                }
            }

            // Keeps only the first pause time; writeVideoSample resets it to 0 on the next sample.
            private void markVideoPauseStart() {
                if (videoPauseStartUs == 0) {
                    videoPauseStartUs = System.nanoTime() / 1000;
                }
            }
        };
        audioRunnable = new Runnable() {

            @Override
            public synchronized void run() {
                startAudioRecord();
                while (stopRequested.get() == false) {
                    if (audioPaused) {
                        markAudioPauseStart();
                        sleepMs(20);
                    } else {
                        audioRecord.read(audioBuffer, 0, audioBufferSize);
                        pumpAudio();
                    }
                }
                releaseAudio();
            }

            // Keeps only the first pause time; writeAudioSample resets it to 0 on the next sample.
            private void markAudioPauseStart() {
                if (audioPauseStartUs == 0) {
                    audioPauseStartUs = System.nanoTime() / 1000;
                }
            }
        };
    }

    /**
     * Must run before the init methods. Width is the long side, so output is landscape. Video
     * bitrate is width x height x 3/2, e.g. 1,105,920 bit/s at 1280x576. There are 10 frames per
     * second with a key frame every 20 seconds, and AAC runs at 44100 Hz and 128 kbit/s.
     */
    public void configure(MediaProjection mediaProjection, String outputPath) {
        int[] computeOutputSize = computeOutputSize(1280);
        width = computeOutputSize[0];
        height = computeOutputSize[1];
        displayDensity = computeOutputSize[2];
        bitrate = width * height * 3 / 2;
        frameRate = 10;
        iFrameInterval = 20;
        this.mediaProjection = mediaProjection;

        //audio
        sampleRate = 44100;
        audioBitrate = 128000;
        this.outputPath=outputPath;

        frameIntervalMs = 1000 / frameRate;
        // Holds one converted YUV frame, width x height x 3/2 bytes, e.g. 1,105,920 at 1280x576.
        videoFrameBuffer = new byte[(width * height * 3) / 2];
        LogUtils.log("ImageRecorder", "mWidth=" + width + "mHeight=" + height);
    }

}
