// A stand-in for ZXingLite's CaptureActivity (com.king.zxing), which no registry here serves.
package com.king.zxing;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A scan screen on the layout the subclass gives in p(). It shows the back camera's preview in
 * the layout's SurfaceView with id "surfaceView" (or off screen when there is none) while the
 * screen is in front. Each preview frame is read for a code (QR and the common barcodes, with
 * ZXing) off the main thread, one frame at a time; the first text read goes to
 * onScanResultCallback, which returns it to the caller as the extra "SCAN_RESULT" and closes the
 * screen.
 */
public class CaptureActivity extends AppCompatActivity {
    public static final String KEY_RESULT = "SCAN_RESULT";
    private static final int REQUEST_CAMERA = 0x5c;

    private Camera camera;
    private SurfaceView surfaceView;
    private SurfaceTexture offscreen;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final AtomicBoolean decoding = new AtomicBoolean(false);
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean found;

    /** The layout of the scan screen. */
    public int p() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = p();
        if (layout != 0) setContentView(layout);
        int id = getResources().getIdentifier("surfaceView", "id", getPackageName());
        if (id != 0 && findViewById(id) instanceof SurfaceView) surfaceView = findViewById(id);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    @Override
    protected void onDestroy() {
        decoder.shutdownNow();
        super.onDestroy();
    }

    /** Reads one preview frame (NV21) for a code, unless a frame is still being read. */
    private void onFrame(byte[] data, Camera cam) {
        if (found || data == null || !decoding.compareAndSet(false, true)) return;
        final int width;
        final int height;
        try {
            Camera.Size size = cam.getParameters().getPreviewSize();
            width = size.width;
            height = size.height;
        } catch (RuntimeException e) {
            decoding.set(false);
            return;
        }
        if (data.length < width * height) {
            decoding.set(false);
            return;
        }
        final byte[] frame = data.clone();
        decoder.execute(() -> {
            try {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                if (result != null && result.getText() != null && !found) {
                    found = true;
                    final String text = result.getText();
                    main.post(() -> onScanResultCallback(text));
                }
            } catch (NotFoundException ignored) {
                // No code in this frame; the next one is read.
            } finally {
                reader.reset();
                decoding.set(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startPreview();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        stopPreview();
        super.onPause();
    }

    private void startPreview() {
        if (camera != null || Camera.getNumberOfCameras() == 0) return;
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
            return;
        }
        if (camera == null) return;
        try {
            SurfaceHolder holder = surfaceView == null ? null : surfaceView.getHolder();
            if (holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
                camera.setPreviewDisplay(holder);
            } else {
                offscreen = new SurfaceTexture(0);
                camera.setPreviewTexture(offscreen);
            }
            camera.setPreviewCallback(this::onFrame);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            stopPreview();
        }
    }

    private void stopPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (offscreen != null) {
            offscreen.release();
            offscreen = null;
        }
    }

    /** A code was read: it goes back to the caller and the screen closes. */
    public void onScanResultCallback(String result) {
        setResult(RESULT_OK, new Intent().putExtra(KEY_RESULT, result));
        finish();
    }
}
