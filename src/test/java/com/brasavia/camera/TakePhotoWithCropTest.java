package com.brasavia.camera;

import static media.MediaTestSupport.field;
import static media.MediaTestSupport.nv21;
import static media.MediaTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.brasavia.camera.ui.TakePhotoWithCropActivity;
import com.brasavia.camera.ui.TakePhotoXActivity;
import com.brasavia.imageselector.ImageSelectorActivity;
import com.brasavia.lib_camera.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drabelia.cameraview.CameraView;
import com.drabelia.cropimage.CropImageActivity;
import com.drabelia.cropimage.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import media.MediaTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The answer photo as homework takes it (TakePhotoWithCropActivity.open, which goes on to the
 * camera screen on ordinary devices): a test picture stands for the camera's frame.
 */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoWithCropTest {

    private final List<List<String>> results = new ArrayList<>();
    private FragmentActivity answerCard;
    private String target;

    @Before
    public void setUp() throws Exception {
        MediaTestSupport.loginStu01();
        answerCard = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        target = new File(answerCard.getExternalFilesDir(null), "answer").getPath();
        new File(target).mkdirs();
    }

    /** A page photographed: left half red ink, right half white paper. */
    private static Bitmap page() {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) b.setPixel(x, y, x < 32 ? Color.rgb(200, 40, 40) : Color.WHITE);
        }
        return b;
    }

    /** Opens the camera as the answer card does and returns the camera screen. */
    private TakePhotoXActivity openCamera() {
        TakePhotoWithCropActivity.open(answerCard, 3, target, list -> {
            results.add(list);
            return Unit.INSTANCE;
        });
        Intent intent = shadowOf(answerCard).peekNextStartedActivityForResult().intent;
        assertEquals(TakePhotoXActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TakePhotoXActivity.class, intent).setup().get();
    }

    /** Hands [from]'s result back to the screen that opened it. */
    private static void deliver(Activity opener, Activity from) {
        Intent request = shadowOf(opener).getNextStartedActivityForResult().intent;
        shadowOf(opener).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private CropImageActivity shoot(TakePhotoXActivity camera) throws Exception {
        CameraView view = camera.findViewById(R.id.camera_view);
        Camera cam = field(view, "camera");
        Camera.Size size = cam.getParameters().getPreviewSize();
        shadowOf(cam).invokePreviewCallback(nv21(page(), size.width, size.height));
        camera.findViewById(R.id.camera_btn).performClick();
        waitUntil(() -> shadowOf(camera).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(camera).peekNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), intent.getComponent().getClassName());
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        waitUntil(() -> !crop.findViewById(com.drabelia.cropimage.R.id.tv_origin).isEnabled());
        return crop;
    }

    @Test
    public void photoIsRotatedFilteredCroppedAndAnswered() throws Exception {
        TakePhotoXActivity camera = openCamera();
        CropImageActivity crop = shoot(camera);
        CropImageView cropView = crop.findViewById(com.drabelia.cropimage.R.id.crop_image_view);
        Bitmap shown = cropView.getCroppedImage();
        assertEquals(640, shown.getWidth());

        crop.findViewById(com.drabelia.cropimage.R.id.cropper_rotate).performClick();
        crop.findViewById(com.drabelia.cropimage.R.id.tv_gray).performClick();
        waitUntil(() -> !crop.findViewById(com.drabelia.cropimage.R.id.tv_gray).isEnabled());
        Bitmap turned = cropView.getCroppedImage();
        assertEquals(480, turned.getWidth());
        assertEquals(640, turned.getHeight());
        int ink = turned.getPixel(240, 100);
        assertTrue(Color.red(ink) == Color.green(ink) && Color.green(ink) == Color.blue(ink));
        assertTrue(Color.red(ink) < 160);

        crop.findViewById(com.drabelia.cropimage.R.id.cropper_sure).performClick();
        waitUntil(crop::isFinishing);
        deliver(camera, crop);
        assertTrue(camera.isFinishing());
        deliver(answerCard, camera);

        assertEquals(1, results.size());
        assertEquals(1, results.get(0).size());
        File answer = new File(results.get(0).get(0));
        assertEquals(target, answer.getParent());
        Bitmap saved = BitmapFactory.decodeFile(answer.getPath());
        assertEquals(480, saved.getWidth());
        assertEquals(640, saved.getHeight());
    }

    @Test
    public void cancellingTheCropAddsNothing() throws Exception {
        TakePhotoXActivity camera = openCamera();
        CropImageActivity crop = shoot(camera);
        crop.findViewById(com.drabelia.cropimage.R.id.cropper_cancel).performClick();
        assertTrue(crop.isFinishing());
        deliver(camera, crop);
        assertFalse(camera.isFinishing());

        camera.findViewById(R.id.camera_cancel).performClick();
        deliver(answerCard, camera);
        assertEquals(1, results.size());
        assertTrue(results.get(0).isEmpty());
    }

    @Test
    public void twoAlbumPicturesAreBothAnswered() throws Exception {
        File album = new File(answerCard.getExternalFilesDir(null), "DCIM");
        album.mkdirs();
        List<String> pictures = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            File f = new File(album, "IMG_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                page().compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            pictures.add(f.getPath());
        }
        ShadowContentResolver.registerProviderInternal("media", new Gallery(pictures));

        TakePhotoXActivity camera = openCamera();
        camera.findViewById(R.id.album_btn).performClick();
        Intent intent = shadowOf(camera).peekNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), intent.getComponent().getClassName());
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();
        androidx.recyclerview.widget.RecyclerView grid = selector.findViewById(com.drabelia.student.R.id.rv_image);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        waitUntil(() -> adapter.getData().size() == 3);
        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        adapter.getOnItemClickListener().onItemClick(adapter, null, 2);
        selector.findViewById(com.drabelia.student.R.id.tv_confirm).performClick();
        waitUntil(selector::isFinishing);
        deliver(camera, selector);
        deliver(answerCard, camera);

        assertEquals(1, results.size());
        List<String> answered = results.get(0);
        assertEquals(2, answered.size());
        for (String path : answered) {
            assertEquals(target, new File(path).getParent());
            assertTrue(new File(path).isFile());
        }
        assertTrue(answered.get(0).endsWith("IMG_1.jpg"));
        assertTrue(answered.get(1).endsWith("IMG_3.jpg"));
    }

    /** The device's media store, holding the pictures given (in that order). */
    public static final class Gallery extends ContentProvider {
        private final List<String> pictures;

        Gallery(List<String> pictures) {
            this.pictures = pictures;
        }

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String p : pictures) cursor.addRow(new Object[]{p});
            return cursor;
        }

        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
