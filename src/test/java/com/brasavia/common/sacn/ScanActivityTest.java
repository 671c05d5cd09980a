/*
 * Robolectric test of a web page's scanQRCode request, carried from start to finish. A browser
 * activity is opened through its companion and its bridge WebView is found. A bridge call then
 * starts ScanActivity for a result, a synthetic camera frame carrying a QR code is fed to the
 * scanner, and the scanner's result is routed back so that the page's callback receives the
 * decoded text. frameWithCode uses ZXing to draw a real code into an NV21 buffer sized to the
 * camera's preview. Intents started for a result are read from the shadow activity's queue in
 * order, so the earlier ones are drained before the scan is requested.
 */
package com.brasavia.common.sacn;

import static media.MediaTestSupport.field;
import static media.MediaTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.brasavia.browser.MKBrowserActivity;
import com.brasavia.browser.MKBrowserFragment;
import com.brasavia.browser.WebTestSupport;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import kotlin.Unit;
import media.MediaTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web page's scan: the camera's frame holds a QR code, its text goes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    /** A frame (NV21) of width x height with the code of [text] on white paper in the middle. */
    private static byte[] frameWithCode(String text, int width, int height) throws Exception {
        // The code is drawn at 300×300 pixels. A preview smaller than that clips it, because the
        // range checks below drop pixels that fall outside the frame.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 holds one luma byte per pixel followed by an interleaved chroma plane of half that
        // size. A 640×480 frame therefore takes 640*480*3/2 = 460,800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // These offsets centre the code. Any pixel outside it fails the range checks and stays
        // paper.
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - left, cy = y - top;
                boolean dark = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
                // Luma values 16 and 235 are the black and white ends of the video range.
                frame[y * width + x] = (byte) (dark ? 16 : 235);
            }
        }
        // Every chroma byte is set to 128, the neutral value, which makes the frame grayscale.
        for (int i = width * height; i < frame.length; i++) frame[i] = (byte) 128;
        return frame;
    }

    @Test
    public void scannedCodeGoesBackToThePage() throws Exception {
        MediaTestSupport.loginStu01();
        FragmentActivity opener = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // open only starts an intent on opener. The next line builds the browser activity from
        // that started intent.
        MKBrowserActivity.Companion.open(opener, "https://student-h5.example/pages/microcollege", c -> Unit.INSTANCE);
        MKBrowserActivity page = Robolectric.buildActivity(MKBrowserActivity.class, shadowOf(opener).getNextStartedActivity()).setup().get();
        // Idling lets the browser's fragment attach before its bridge WebView is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = ((MKBrowserFragment) page.getSupportFragmentManager()
                .findFragmentById(com.drabelia.student.R.id.fl_web_container)).getBridgeWebView();
        // Each call removes one queued for-result intent, and the loop ends when the queue is
        // empty.
        while (shadowOf(page).getNextStartedActivityForResult() != null) {
            // only what the page starts from here on
        }
        // The handler name is scanQRCode, there is no data, and the callback id is qr. awaitAnswer
        // later reads the page's reply under that id.
        WebTestSupport.send(web, "scanQRCode", null, "qr");
        // peek leaves the intent in the queue, so it can be taken again when the result is
        // delivered.
        Intent request = shadowOf(page).peekNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), request.getComponent().getClassName());
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, request).setup().get();
        // the screen shows the camera's picture and a back button
        assertTrue(scan.findViewById(scan.getResources().getIdentifier("surfaceView", "id", scan.getPackageName())).isShown());
        assertNotNull(((ImageView) scan.findViewById(res.IdRes2.iv_back)).getDrawable());

        // The scanner's camera is read from its private field, and its preview size sets the
        // frame's dimensions.
        Camera camera = field(scan, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Calling the preview callback hands the frame to the scanner the way a camera would. The
        // test then waits for the scanner to finish itself.
        shadowOf(camera).invokePreviewCallback(frameWithCode("https://student-h5.example/class/42", size.width, size.height));
        waitUntil(scan::isFinishing);

        // The result is routed by hand: the request intent is taken off the queue, then
        // ScanActivity's result code and data are delivered to the browser activity.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent,
                shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        // The page's qr callback must receive the decoded text within 5 seconds.
        assertEquals("https://student-h5.example/class/42", WebTestSupport.awaitAnswer(web, "qr", 5_000));
    }
}
