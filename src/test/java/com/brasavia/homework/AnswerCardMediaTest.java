/*
 * Robolectric tests of the homework answer card's media paths. They cover taking a photo through
 * the camera and crop screens, picking pictures from the album, answering correction pictures and
 * paging through them in the image browser, and uploading the ink video together with a submitted
 * work. Most tests sign in, open a homework from the list and find the photo question's picture
 * list. From there, each screen is built from the intent its opener started, and deliver hands the
 * child's result back, innermost screen first. The ResultAtFinish shadow keeps a screen's result
 * as it stood at finish. Gallery answers media-store queries with a fixed list of picture paths.
 */
package com.brasavia.homework;

import static com.brasavia.homework.HomeWorkAnswerTest.openFromList;
import static com.brasavia.homework.HomeWorkAnswerTest.questions;
import static com.brasavia.homework.HomeWorkAnswerTest.rowView;
import static com.brasavia.homework.HomeWorkAnswerTest.serverState;
import static com.brasavia.homework.HomeWorkAnswerTest.withText;
import static media.MediaTestSupport.field;
import static media.MediaTestSupport.nv21;
import static media.MediaTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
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
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.flags.HomeworkPaths;
import app.ink.Mp4InkRecorder;
import app.ink.Mp4InkRecorderTest;
import app.screenrecord.RecordingController;

import com.brasavia.camera.ui.TakePhotoXActivity;
import com.brasavia.homework.dohomework.DoHomeWorkActivity;
import com.brasavia.homework.dohomework.adapter.HomeWorkQuestionRecyclerViewAdapter;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkQuesItemModel;
import com.brasavia.homework.dohomework.uploadwrong.UploadWrongFragment;
import com.brasavia.imageselector.ImageSelectorActivity;
import com.brasavia.lib_camera.R;
import com.brasavia.screenrecorder.util.RxMediaProjection;
import com.brasavia.student.TestLogin;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drabelia.cameraview.CameraView;
import com.drabelia.cropimage.CropImageActivity;
import com.drabelia.cropimage.CropImageView;
import com.drabelia.mkbase.oss.OssHelper;
import com.renmenex.mango.ImageBrowseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import media.MediaTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import res.ViewIds;

/**
 * Photo questions answered from the answer card (w201, w202 of stu02): the question's add cell
 * opens the camera (a test picture stands for its frame), the crop screen, the album; the ink
 * video recorded while writing goes up with the submitted work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp", shadows = AnswerCardMediaTest.ResultAtFinish.class)
public class AnswerCardMediaTest {

    /** As on a device, a screen hands back the result it had when it finished: a later setResult is not sent. */
    @Implements(Activity.class)
    public static class ResultAtFinish extends ShadowActivity {
        /**
         * super.setResult records the result in the shadow. Skipping that call once isFinishing is
         * true means the code and intent that deliver reads later cannot be overwritten after
         * finish.
         */
        @Implementation
        protected void setResult(int resultCode, Intent data) {
            if (!isFinishing()) super.setResult(resultCode, data);
        }
    }

    /**
     * The card is opened by openAnswerCard, or directly by the correction test, and deliver routes
     * the camera's result to it.
     */
    private DoHomeWorkActivity answerCard;
    /** The photo question's answer pictures; the last cell adds one. */
    private RecyclerView pictures;

    /** Signs [account] in (camera present, permissions granted) and opens [shwId] from the list. */
    private void openAnswerCard(String account, String password, String shwId) throws Exception {
        MediaTestSupport.loginStu01();
        HomeworkTestSupport.signIn(account, password);
        answerCard = TestLogin.open(DoHomeWorkActivity.class, openFromList(shwId));
        RecyclerView list = questions(answerCard);
        HomeWorkQuestionRecyclerViewAdapter adapter = (HomeWorkQuestionRecyclerViewAdapter) list.getAdapter();
        // Every row is checked for a header whose big-question bean is a photo question. The last
        // match wins, and row stays -1 if there is none.
        int row = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            HomeWorkQuesItemModel item = adapter.getData().get(i);
            if (item.isHeader && item.t instanceof HomeWorkBigQuesBean && ((HomeWorkBigQuesBean) item.t).getIsPhoto() == 1) row = i;
        }
        // Adapter positions count the header views, so getHeaderLayoutCount is added to reach the
        // row's view. The nested RecyclerView inside that row is the picture list.
        pictures = rowView(list, row + adapter.getHeaderLayoutCount()).findViewById(ViewIds.quesHeaderRecyclerView);
    }

    /**
     * Returns the picture beans in adapter order and leaves out the add-button entry. A question
     * with no answers gives an empty list.
     */
    private List<HomeWorkAnswerResBean> answered() {
        List<HomeWorkAnswerResBean> out = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) pictures.getAdapter()).getData()) {
            if (!((HomeWorkAnswerResBean) o).isAddButton()) out.add((HomeWorkAnswerResBean) o);
        }
        return out;
    }

    /** A page photographed: left half red ink, right half white paper. */
    private static Bitmap page() {
        // The split at x=32 gives every point a known colour: a pixel's column alone decides
        // whether it reads as ink (200,40,40) or as white paper.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) b.setPixel(x, y, x < 32 ? Color.rgb(200, 40, 40) : Color.WHITE);
        }
        return b;
    }

    /** Taps the add cell of the photo question and returns the camera screen it opens. */
    private TakePhotoXActivity openCamera() throws Exception {
        // The add cell is the adapter's last item, so it is found at getItemCount() - 1.
        rowView(pictures, pictures.getAdapter().getItemCount() - 1).performClick();
        // The camera may be started after the click returns, so the test polls for it. peek keeps
        // the intent queued so deliver can take it later.
        waitUntil(() -> shadowOf(answerCard).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(answerCard).peekNextStartedActivityForResult().intent;
        assertEquals(TakePhotoXActivity.class.getName(), intent.getComponent().getClassName());
        return TestLogin.open(TakePhotoXActivity.class, intent);
    }

    /** Hands [from]'s result back to the screen that opened it. */
    private static void deliver(Activity opener, Activity from) {
        // The request is removed from the opener's for-result queue. receiveResult matches it to
        // the original start and passes on the result code and data that the child recorded.
        Intent request = shadowOf(opener).getNextStartedActivityForResult().intent;
        shadowOf(opener).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private CropImageActivity shoot(TakePhotoXActivity camera) throws Exception {
        CameraView view = camera.findViewById(R.id.camera_view);
        Camera cam = field(view, "camera");
        Camera.Size size = cam.getParameters().getPreviewSize();
        // The page bitmap is converted to NV21 at the camera's preview size and fed as a preview
        // frame. The shutter is pressed only after that.
        shadowOf(cam).invokePreviewCallback(nv21(page(), size.width, size.height));
        camera.findViewById(R.id.camera_btn).performClick();
        waitUntil(() -> shadowOf(camera).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(camera).peekNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), intent.getComponent().getClassName());
        CropImageActivity crop = TestLogin.open(CropImageActivity.class, intent);
        // The crop screen counts as loaded once its tv_origin button is disabled.
        waitUntil(() -> !crop.findViewById(com.drabelia.cropimage.R.id.tv_origin).isEnabled());
        return crop;
    }

    @After
    public void settle() {
        TestLogin.settle();
    }

    @Test
    public void photoIsRotatedFilteredCroppedAndAnswered() throws Exception {
        openAnswerCard("stu02", "111111", "w201_s2");
        TakePhotoXActivity camera = openCamera();
        CropImageActivity crop = shoot(camera);
        CropImageView cropView = crop.findViewById(com.drabelia.cropimage.R.id.crop_image_view);
        // The cropped image here is 640 pixels wide. The rotation check below expects that width
        // to become the height.
        assertEquals(640, cropView.getCroppedImage().getWidth());
        // scan mode, through the native image library: the red ink comes out as bright as the paper
        crop.findViewById(com.drabelia.cropimage.R.id.tv_filter).performClick(); // the filter tabs
        assertEquals(android.view.View.VISIBLE, crop.findViewById(com.drabelia.cropimage.R.id.ll_top_tools).getVisibility());
        crop.findViewById(com.drabelia.cropimage.R.id.tv_enhance).performClick();
        waitUntil(() -> !crop.findViewById(com.drabelia.cropimage.R.id.tv_enhance).isEnabled());
        // Pixel (100,100) lies in the left, red half of a 640-wide picture. After enhancement its
        // red channel is above 240 and its green above 60, both lighter than the source values of
        // 200 and 40.
        int scanned = cropView.getCroppedImage().getPixel(100, 100);
        assertTrue(Color.red(scanned) > 240 && Color.green(scanned) > 60);

        // Rotation turns 640×480 into 480×640, and the gray filter that follows makes all three
        // channels equal.
        crop.findViewById(com.drabelia.cropimage.R.id.cropper_rotate).performClick();
        crop.findViewById(com.drabelia.cropimage.R.id.tv_gray).performClick();
        waitUntil(() -> !crop.findViewById(com.drabelia.cropimage.R.id.tv_gray).isEnabled());
        Bitmap turned = cropView.getCroppedImage();
        assertEquals(480, turned.getWidth());
        assertEquals(640, turned.getHeight());
        // The assertions show a clockwise turn: the old left half, which holds the ink, is now on
        // top, so point (240,100) falls in it and stays darker than 160.
        int ink = turned.getPixel(240, 100);
        assertTrue(Color.red(ink) == Color.green(ink) && Color.green(ink) == Color.blue(ink));
        assertTrue(Color.red(ink) < 160);

        // Confirming finishes the crop screen. Its result goes to the camera, which finishes in
        // turn and passes its own result on to the answer card.
        crop.findViewById(com.drabelia.cropimage.R.id.cropper_sure).performClick();
        waitUntil(crop::isFinishing);
        deliver(camera, crop);
        assertTrue(camera.isFinishing());
        deliver(answerCard, camera);

        waitUntil(() -> answered().size() == 1);
        // The answer is saved as a file in the homework answer directory and keeps the 480×640
        // size.
        File answer = new File(answered().get(0).getPath());
        assertEquals(HomeworkPaths.getAnswerDir(), answer.getParent());
        Bitmap saved = BitmapFactory.decodeFile(answer.getPath());
        assertEquals(480, saved.getWidth());
        assertEquals(640, saved.getHeight());
    }

    @Test
    public void cancellingTheCropAddsNothing() throws Exception {
        openAnswerCard("stu02", "111111", "w201_s2");
        TakePhotoXActivity camera = openCamera();
        CropImageActivity crop = shoot(camera);
        crop.findViewById(com.drabelia.cropimage.R.id.cropper_cancel).performClick();
        // Cancel finishes the crop screen immediately, so no polling is needed. The camera stays
        // open after receiving this result.
        assertTrue(crop.isFinishing());
        deliver(camera, crop);
        assertFalse(camera.isFinishing());

        // Cancelling the camera hands back a result that leaves the card unchanged, so only the
        // add cell remains and the count is 1.
        camera.findViewById(R.id.camera_cancel).performClick();
        deliver(answerCard, camera);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answered().isEmpty());
        assertEquals(1, pictures.getAdapter().getItemCount());
    }

    @Test
    public void twoAlbumPicturesAreBothAnswered() throws Exception {
        openAnswerCard("stu02", "111111", "w201_s2");
        // Three JPEGs of the page are written to a DCIM folder in the app's external files. A
        // provider registered under the media authority then lists their paths in that order.
        File album = new File(answerCard.getExternalFilesDir(null), "DCIM");
        album.mkdirs();
        List<String> shots = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            File f = new File(album, "IMG_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                page().compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shots.add(f.getPath());
        }
        ShadowContentResolver.registerProviderInternal("media", new Gallery(shots));

        TakePhotoXActivity camera = openCamera();
        camera.findViewById(R.id.album_btn).performClick();
        Intent intent = shadowOf(camera).peekNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), intent.getComponent().getClassName());
        ImageSelectorActivity selector = TestLogin.open(ImageSelectorActivity.class, intent);
        RecyclerView grid = selector.findViewById(com.drabelia.student.R.id.rv_image);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        waitUntil(() -> adapter.getData().size() == 3);
        // The grid's item listener is called directly for positions 0 and 2, which picks the first
        // and third pictures. The answers keep that order and those file names.
        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        adapter.getOnItemClickListener().onItemClick(adapter, null, 2);
        selector.findViewById(com.drabelia.student.R.id.tv_confirm).performClick();
        waitUntil(selector::isFinishing);
        deliver(camera, selector);
        deliver(answerCard, camera);

        waitUntil(() -> answered().size() == 2);
        List<HomeWorkAnswerResBean> both = answered();
        for (HomeWorkAnswerResBean picture : both) {
            assertEquals(HomeworkPaths.getAnswerDir(), new File(picture.getPath()).getParent());
            assertTrue(new File(picture.getPath()).isFile());
        }
        assertTrue(both.get(0).getPath().endsWith("IMG_1.jpg"));
        assertTrue(both.get(1).getPath().endsWith("IMG_3.jpg"));
    }

    @Test
    public void correctionPicturesOpenInTheImageBrowserAndPage() throws Exception {
        // This work's submit button opens UploadWrongFragment, and the test does not need the
        // photo question lookup, so the card is opened here without openAnswerCard.
        MediaTestSupport.loginStu01();
        HomeworkTestSupport.signIn("stu02", "111111");
        answerCard = TestLogin.open(DoHomeWorkActivity.class, openFromList("w203_s2"));
        // Submit is clicked only after the question list has an adapter.
        waitUntil(() -> ((RecyclerView) answerCard.findViewById(ViewIds.questionRecyclerView)).getAdapter() != null);
        answerCard.findViewById(ViewIds.btn_submit).performClick();
        // The polling lambda cannot assign a local, so it stores the fragment's view in this
        // one-element array once the view exists.
        View[] page = {null};
        waitUntil(() -> {
            for (Fragment f : answerCard.getSupportFragmentManager().getFragments()) {
                if (f instanceof UploadWrongFragment && f.getView() != null) page[0] = f.getView();
            }
            return page[0] != null;
        });
        // Row 1 of the upload-wrong list is used, and row 1 of its small list is selected.
        View big = rowView(page[0].findViewById(ViewIds.rv_upload_wrong), 1);
        rowView(big.findViewById(ViewIds.rv_small_list), 1).performClick();   // a wrong question
        RecyclerView images = big.findViewById(ViewIds.rv_image_list);
        rowView(images, 0).performClick();
        waitUntil(() -> shadowOf(answerCard).peekNextStartedActivityForResult() != null);
        // The camera request is answered directly with two JPEG paths from the cache, under the
        // images extra, and no camera screen is built.
        Intent camera = shadowOf(answerCard).getNextStartedActivityForResult().intent;
        ArrayList<String> shots = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            File f = new File(answerCard.getCacheDir(), "fix" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                page().compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            shots.add(f.getPath());
        }
        shadowOf(answerCard).receiveResult(camera, Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", shots));
        // Three items means two pictures plus the add cell. Row 0 is now a picture, so tapping it
        // opens the browser rather than the camera.
        waitUntil(() -> images.getAdapter().getItemCount() == 3);

        rowView(images, 0).performClick();
        Intent intent = shadowOf(answerCard).getNextStartedActivity();
        assertEquals(ImageBrowseActivity.class.getName(), intent.getComponent().getClassName());
        ImageBrowseActivity browser = TestLogin.open(ImageBrowseActivity.class, intent);
        TextView counter = browser.findViewById(com.renmenex.mango.R.id.hint);
        ViewPager2 pager = browser.findViewById(com.renmenex.mango.R.id.vp_image);
        // The counter shows position/total. On the first picture the previous button is GONE, and
        // on the last picture the next button is GONE.
        waitUntil(() -> "1/2".equals(counter.getText().toString()));
        assertEquals(View.GONE, browser.findViewById(com.renmenex.mango.R.id.pre).getVisibility());

        browser.findViewById(com.renmenex.mango.R.id.next).performClick();
        waitUntil(() -> "2/2".equals(counter.getText().toString()));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, browser.findViewById(com.renmenex.mango.R.id.next).getVisibility());
        browser.findViewById(com.renmenex.mango.R.id.pre).performClick();
        waitUntil(() -> "1/2".equals(counter.getText().toString()));
    }

    private static void touch(Mp4InkRecorder recorder, View board, int action) {
        // The event has down time and event time 0, position (10,10) and no meta state, so only
        // the action changes between calls.
        recorder.onTouch(board, MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    @Test
    public void theInkVideoGoesUpWithTheSubmittedWork() throws Exception {
        openAnswerCard("stu02", "111111", "w202_s2");
        // The answer photo, as the camera hands it back.
        rowView(pictures, 0).performClick();
        // For this work, the first cell of the picture list starts the camera. Its result is fed
        // back with a single cached photo path.
        waitUntil(() -> shadowOf(answerCard).peekNextStartedActivityForResult() != null);
        Intent camera = shadowOf(answerCard).getNextStartedActivityForResult().intent;
        File photo = new File(answerCard.getCacheDir(), "poem.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            page().compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ArrayList<String> shot = new ArrayList<>(List.of(photo.getPath()));
        shadowOf(answerCard).receiveResult(camera, Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", shot));
        waitUntil(() -> answered().size() == 1);

        // Writing on the work's board (the annotation screen hands its touches to the recorder).
        Mp4InkRecorderTest.avcEncoder();
        // The recorder is looked up by the work id. Its first touch down starts ScreenShotActivity
        // to ask for screen-capture consent.
        Mp4InkRecorder recorder = (Mp4InkRecorder) Mp4InkRecorder.getInstance("w202");
        View board = new View(answerCard);
        touch(recorder, board, MotionEvent.ACTION_DOWN);
        Intent ask = null;
        // Drains every activity that the application started and keeps the last consent screen
        // among them.
        for (Intent next; (next = shadowOf(MediaTestSupport.app()).getNextStartedActivity()) != null; ) {
            if (RxMediaProjection.ScreenShotActivity.class.getName().equals(next.getComponent().getClassName())) ask = next;
        }
        Activity consent = TestLogin.open(RxMediaProjection.ScreenShotActivity.class, ask);
        // The consent screen's own for-result request is answered with RESULT_OK and the grant
        // intent. After 10 ms of looper time, RecordingController reports RECORDING.
        shadowOf(consent).receiveResult(shadowOf(consent).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                Mp4InkRecorderTest.grant());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(RecordingController.RECORDING, RecordingController.getInstance().getState());
        // After the pen lifts, 2.1 s of looper time is enough for the recorder to report that it
        // is paused.
        touch(recorder, board, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(recorder.isPaused());
        // The screen encoder's output (here the virtual display draws no frame to encode): a test clip.
        byte[] clip = "ftyp-ink-clip-0123456789".repeat(100).getBytes();
        // The clip is written to the recorder's own path, so the uploaded object can be compared
        // with it byte for byte.
        Files.write(new File(recorder.getPath()).toPath(), clip);

        answerCard.findViewById(ViewIds.btn_submit).performClick();
        // Submit opens a confirmation, and tapping its button with the shown text sends the work.
        // The test waits until the server reports issubmit as 1.
        withText(answerCard, "提交").performClick();
        waitUntil(() -> serverState("w202_s2").getData().getIssubmit() == 1);
        // The video is stored under the work id's .mp4 name and must equal the written clip
        // exactly.
        assertArrayEquals(clip, MediaTestSupport.download(OssHelper.urlOf("homework/zuodaguiji/w202_s2.mp4")));
    }

    /** The device's media store, holding the pictures given (in that order). */
    public static final class Gallery extends ContentProvider {
        /**
         * The paths are kept as given, and query returns them in list order.
         */
        private final List<String> pictures;

        Gallery(List<String> pictures) {
            this.pictures = pictures;
        }

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // There is one row per path, with the caller's projection as the column names. Each
            // row holds a single value, and MatrixCursor.addRow requires one value per column, so
            // the projection must name exactly one column. The selection and sort arguments are
            // ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String p : pictures) cursor.addRow(new Object[]{p});
            return cursor;
        }

        /**
         * Every URI reports the type image/jpeg. insert returns null, and delete and update report
         * 0 rows.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
