/*
 * Exercises the browser screen from outside. openBrowser launches it through
 * MKBrowserActivity.open from a throwaway activity, builds the started intent into a real
 * activity, and keeps that activity and its web fragment in fields. Bridge handlers are driven
 * with WebTestSupport.send, which hands a queued call to the web view client, and their answers
 * are read with awaitAnswer from the last script the web view evaluated. Intents the handlers
 * start are answered with receiveResult, and runtime permissions are granted or left denied on the
 * shadow application before the page asks.
 */
package com.brasavia.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brasavia.common.user.stuuser.StuUserHelper;
import com.drabelia.mkwebview.model.MKWebConfig;
import com.drabelia.student.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.Consumer;

import kotlin.Unit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The browser screen as tiles open it, its "more" menu, and the bridge handlers its page calls. */
@RunWith(RobolectricTestRunner.class)
public class MKBrowserTest {
    /**
     * Base page address; tests that check loaded URLs compare against it unchanged.
     */
    private static final String PAGE = "https://student-h5.example/pages/microcollege";

    /**
     * Reassigned by every openBrowser call, so a test that opens twice works on the second screen
     * afterwards.
     */
    private MKBrowserActivity activity;
    private MKBrowserFragment fragment;

    /**
     * The stub server runs for the whole class; the login and the share download talk to it.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.ensureRunning();
    }

    /**
     * Each test redoes the base setup and saves a logged-in student, so handlers can read the user
     * id, token and school id.
     */
    @Before
    public void setUp() throws Exception {
        WebTestSupport.loginStudent("stu01", "Learn2024");
    }

    /**
     * Grants on the application's shadow, so the screen's later permission checks see these as
     * held.
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Opens the browser as a tile would and returns its bridge web view; the consumer adjusts the
     * MKWebConfig before the intent is built.
     */
    private WebView openBrowser(String url, Consumer<MKWebConfig> config) {
        FragmentActivity opener = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // open takes a Kotlin lambda that returns Unit, hence the explicit Unit.INSTANCE.
        MKBrowserActivity.open(opener, url, c -> {
            config.accept(c);
            return Unit.INSTANCE;
        });
        Intent intent = shadowOf(opener).getNextStartedActivity();
        assertEquals(MKBrowserActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(MKBrowserActivity.class, intent).setup().get();
        // Runs posted work so the fragment is attached and its page load is issued.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call removes one queued start; the loop ends on the first null, leaving the queue
        // empty.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // only what the page starts from here on
        }
        // The fragment in fl_web_container owns the bridge web view that every bridge call goes
        // through.
        fragment = (MKBrowserFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_web_container);
        return fragment.getBridgeWebView();
    }

    @Test
    public void aTileOpensThePageWithItsTitleBar() {
        String url = PAGE + "?userid=s1&token=t";
        WebView web = openBrowser(url, c -> {
            c.setTitle("微课");
            c.setShowNav(true);
        });
        // The URL is loaded exactly as given, with no parameters added by the screen.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.common_title).getVisibility());
        assertEquals("微课", ((TextView) activity.findViewById(R.id.tv_common_title)).getText().toString());
        // The Android interface is present here, while external is absent because add17external
        // was not set.
        assertNotNull(shadowOf(web).getJavascriptInterface("Android"));
        assertNull(shadowOf(web).getJavascriptInterface("external"));
        // The page's own title replaces the tile's once it is known; back leaves the screen.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "微课首页");
        assertEquals("微课首页", ((TextView) activity.findViewById(R.id.tv_common_title)).getText().toString());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());

        // A second open with a default config replaces both fields; with showNav left unset, the
        // title bar is hidden.
        openBrowser(url, c -> { });
        assertEquals(View.GONE, activity.findViewById(R.id.common_title).getVisibility());
    }

    @Test
    public void theMoreMenuRefreshesCopiesTheLinkAndOpensItInTheBrowser() throws Exception {
        // The nav bar and the tool flag are both set, so the right-title "more" button is shown.
        WebView web = openBrowser(PAGE, c -> {
            c.setShowNav(true);
            c.setShowWebViewTool(true);
        });
        View more = activity.findViewById(R.id.tv_right_title);
        assertEquals(View.VISIBLE, more.getVisibility());

        tap(more, "刷新");
        // One tap on refresh counts exactly one reload.
        assertEquals(1, shadowOf(web).getReloadInvocations());

        tap(more, "复制链接");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the web view's current URL as reported by getUrl.
        assertEquals(web.getUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tap(more, "在浏览器中打开");
        // Opening in a browser hands that URL to another app through an ACTION_VIEW intent.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(web.getUrl(), view.getDataString());

        // Clearing the cache and refreshing completes later, so the test polls for up to 5 s until
        // the page address is loaded again.
        tap(more, "清空缓存刷新");
        WebTestSupport.idleUntil(5_000, () -> PAGE.equals(shadowOf(web).getLastLoadedUrl()));
    }

    /**
     * Opens the more panel, finds the item by its label text and clicks the label's parent rather
     * than the text view; the panel must then be dismissed.
     */
    private static void tap(View more, String title) {
        more.performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        panel.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        // Idles so the click's posted work and the dismissal run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(panel.isShowing());
    }

    @Test
    public void getLoginInfoAnswersTheLoggedInStudent() throws Exception {
        WebView web = openBrowser(PAGE, c -> { });
        // With a zero timeout, awaitAnswer looks once after idling and returns null if nothing is
        // there, so the handler must answer during the send itself.
        JsonObject info = JsonParser.parseString(WebTestSupport.call(web, "getLoginInfo", "", 0)).getAsJsonObject();
        assertEquals("stu01", info.get("userName").getAsString());
        assertEquals("林小雨", info.get("realName").getAsString());
        assertEquals(StuUserHelper.getUserId(), info.get("userId").getAsString());
        assertEquals(StuUserHelper.getToken(), info.get("token").getAsString());
        assertEquals(StuUserHelper.getSchoolId(), info.get("schoolId").getAsString());
        // The remaining fields must equal what StuUserHelper saved at login.
        assertEquals("2", info.get("userType").getAsString());
    }

    @Test
    public void takePhotosAnswersTheLocalPicture() throws Exception {
        // Both permissions are granted before the call, so the camera intent is the next start for
        // result.
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebView web = openBrowser(PAGE, c -> { });
        WebTestSupport.send(web, "takePhotos", "{}", "take");

        // EXTRA_OUTPUT holds the URI the handler chose; its last segment is the file name inside
        // the H5 photo temp folder.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] picture = {-1, -40, -1, -32, 1, 2, 3, 4, 5, 6, 7, 8};
        // The camera app writes the photo where the FileProvider address points.
        File photo = new File(api.AudioPathProvider.getH5PhotoTempDir(), output.getLastPathSegment());
        // The OK result carries no data intent, so the handler must find the photo through the URI
        // it chose, where these bytes now are.
        Files.write(photo.toPath(), picture);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        JsonObject answer = JsonParser.parseString(WebTestSupport.awaitAnswer(web, "take", 10_000)).getAsJsonObject();
        assertEquals("1", answer.get("exitcode").getAsString());
        // The page gets the photo's local path; nothing is uploaded for it.
        assertEquals("", answer.get("objectkey").getAsString());
        // The local path in the answer points at a file holding exactly the written bytes.
        assertArrayEquals(picture, Files.readAllBytes(new File(answer.get("localpath").getAsString()).toPath()));
    }

    @Test
    public void selectFileAnswersOnlyWhenAFileWasPicked() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebView web = openBrowser(PAGE, c -> { });

        // The first pick uses its own callback id so it can be told apart from the later one.
        WebTestSupport.send(web, "selectFile", "{\"suffix\":\"pdf\"}", "cancelled");
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        // A cancelled chooser sends nothing back: waiting 300 ms for the "cancelled" id yields
        // null.
        assertNull(WebTestSupport.awaitAnswer(web, "cancelled", 300));

        File file = new File(activity.getCacheDir(), "notes.pdf");
        Files.write(file.toPath(), "%PDF-1.4".getBytes(StandardCharsets.UTF_8));
        // A second call under a new id; its OK result carries a file URI to a small PDF in the
        // cache dir.
        WebTestSupport.send(web, "selectFile", "{\"suffix\":\"pdf\"}", "picked");
        ShadowActivity.IntentForResult again = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(again.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        JsonObject answer = JsonParser.parseString(WebTestSupport.awaitAnswer(web, "picked", 5_000)).getAsJsonObject();
        assertEquals("1", answer.get("success").getAsString());
    }

    @Test
    public void theFileChooserHandsThePickedFileToThePage() {
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        WebView web = openBrowser(PAGE, c -> { });
        Uri[][] chosen = new Uri[1][];
        // Minimal parameters: single-file open mode, images only and no capture; createIntent
        // gives a GET_CONTENT intent.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
        };
        // Returning true tells the WebView that the screen will invoke the callback; here the
        // callback just stores the URIs it gets.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, params));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The screen wraps the request in a chooser before starting it for result.
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The data URI of the OK result is passed to the page as a one-element array.
        assertArrayEquals(new Uri[]{picked}, chosen[0]);
    }

    @Test
    public void aCameraTheUserRefusedIsNotGrantedToThePage() {
        // Nothing is granted, so the page's camera request makes the screen ask for CAMERA at
        // runtime.
        WebView web = openBrowser(PAGE, c -> { });
        String[][] granted = new String[1][];
        boolean[] denied = {false};
        // Records whether the screen grants or denies, without a real WebView behind it.
        PermissionRequest request = new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse(PAGE); }
            @Override public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            @Override public void grant(String[] resources) { granted[0] = resources; }
            @Override public void deny() { denied[0] = true; }
        };
        shadowOf(web).getWebChromeClient().onPermissionRequest(request);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        // Every requested permission is answered as denied, in the same order and under the same
        // request code.
        int[] results = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        // The page's request is denied outright; grant was not called at all.
        assertNull(granted[0]);
        assertTrue(denied[0]);
    }

    @Test
    public void thePartnerPagesObjectRetitlesHidesTheBarForwardsAndCloses() throws Exception {
        // add17external adds the external script object; showNav makes the title bar visible, so
        // hiding it can be observed.
        WebView web = openBrowser(PAGE, c -> {
            c.setShowNav(true);
            c.setAdd17external(true);
        });
        Object external = shadowOf(web).getJavascriptInterface("external");
        // updateTitle takes three strings; only the first is checked as the bar's text here.
        page(external, "updateTitle", "一起作业", "", "");
        assertEquals("一起作业", ((TextView) activity.findViewById(R.id.tv_common_title)).getText().toString());
        // The JSON flag show set to 0 hides the title bar.
        page(external, "setTopBarInfo", "{\"show\":0}");
        assertEquals(View.GONE, activity.findViewById(R.id.common_title).getVisibility());

        // forwardPage starts a new browser screen; its config extra is JSON carrying the new URL
        // and fullScreen, with add17external carried over.
        page(external, "forwardPage", "{\"url\":\"https://student-h5.example/next\",\"full_screen\":true}");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MKBrowserActivity.class.getName(), next.getComponent().getClassName());
        JsonObject config = JsonParser.parseString(next.getStringExtra("config")).getAsJsonObject();
        assertEquals("https://student-h5.example/next", config.get("url").getAsString());
        assertTrue(config.get("fullScreen").getAsBoolean());
        assertTrue(config.get("add17external").getAsBoolean());

        // disMissView finishes the current screen.
        page(external, "disMissView");
        assertTrue(activity.isFinishing());
    }

    /** Calls a method of an object the page reaches, as the page's script would. */
    private static void page(Object target, String method, String... args) throws Exception {
        // Looks up the declared method whose parameters are all String, one per argument;
        // setAccessible lets the call through regardless of the method's access modifier.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        java.lang.reflect.Method m = target.getClass().getDeclaredMethod(method, types);
        m.setAccessible(true);
        m.invoke(target, (Object[]) args);
        // Idles so any UI work the method posts runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePhotoLibraryAnswersEachPickedPicture() throws Exception {
        WebView web = openBrowser(PAGE, c -> { });
        // maxCount 2 asks for up to two pictures, and the pick intent must allow multiple
        // selection.
        WebTestSupport.send(web, "dateduphotoLibrary", "{\"maxCount\":2}", "album");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        File first = new File(activity.getCacheDir(), "a.jpg");
        File second = new File(activity.getCacheDir(), "b.jpg");
        Files.write(first.toPath(), new byte[]{1, 2, 3});
        Files.write(second.toPath(), new byte[]{4, 5});
        // The two picks come back as ClipData items, the way a multi-select picker returns them,
        // rather than in getData.
        android.content.ClipData clip = android.content.ClipData.newRawUri("", Uri.fromFile(first));
        clip.addItem(new android.content.ClipData.Item(Uri.fromFile(second)));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, result);
        JsonObject answer = JsonParser.parseString(WebTestSupport.awaitAnswer(web, "album", 5_000)).getAsJsonObject();
        assertEquals("1", answer.get("exitcode").getAsString());
        // Each picked file gets its own key, pic0 then pic1, following the order of the ClipData
        // items.
        assertEquals("AQID", answer.get("pic0").getAsString());
        assertEquals("BAU=", answer.get("pic1").getAsString());
    }

    @Test
    public void pushFromOpensThePageOnTopAndScanAnswersTheCode() throws Exception {
        grant(Manifest.permission.CAMERA);
        WebView web = openBrowser(PAGE, c -> { });
        // pushFrom opens the URL in a new fragment within the same activity; the last fragment in
        // the manager is that new one.
        WebTestSupport.send(web, "pushFrom", "{\"url\":\"https://student-h5.example/detail\"}", "push");
        MKBrowserFragment top = (MKBrowserFragment) activity.getSupportFragmentManager().getFragments()
                .get(activity.getSupportFragmentManager().getFragments().size() - 1);
        // Compared by reference: the top fragment must not be the one openBrowser kept.
        assertTrue(top != fragment);
        assertEquals("https://student-h5.example/detail", shadowOf(top.getBridgeWebView()).getLastLoadedUrl());

        // scan takes no data, and send turns null into JSON null.
        WebTestSupport.send(web, "scan", null, "scan");
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.brasavia.common.sacn.ScanActivity", scan.intent.getComponent().getClassName());
        // The scanner's text comes back in the SCAN_RESULT extra and is answered to the page as a
        // plain string.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "CLASS-42"));
        assertEquals("CLASS-42", WebTestSupport.awaitAnswer(web, "scan", 1_000));
    }

    @Test
    public void ttsSpeechReadsTheTextAloud() throws Exception {
        WebView web = openBrowser(PAGE, c -> { });
        // ttsSpeech takes the text itself as data, not JSON.
        WebTestSupport.send(web, "ttsSpeech", "今天的作业", "tts");
        android.speech.tts.TextToSpeech tts = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The text is spoken only after the engine reports init; calling onInit with SUCCESS by
        // hand releases it.
        shadowOf(tts).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        assertEquals("今天的作业", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void shareFileDownloadsTheFileAndOffersItToOtherApps() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String url = "https://files.secure.example/aliba/resources/share/test/report.pdf";
        // The file is first PUT to the stub server at the share URL, so the handler has something
        // to download.
        okhttp3.RequestBody body = okhttp3.RequestBody.create("%PDF-1.4 report".getBytes(StandardCharsets.UTF_8));
        media.MediaTestSupport.http().newCall(new okhttp3.Request.Builder().url(url).put(body).build()).execute().close();
        WebView web = openBrowser(PAGE, c -> { });
        WebTestSupport.send(web, "shareFile", "{\"url\":\"" + url + "\",\"name\":\"report.pdf\"}", "share");
        JsonObject answer = JsonParser.parseString(WebTestSupport.awaitAnswer(web, "share", 10_000)).getAsJsonObject();
        assertEquals("1", answer.get("success").getAsString());
        // By the time of the answer the chooser has been started; it wraps an ACTION_SEND intent
        // of type application/pdf.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        // The path in the answer is the local downloaded copy, which holds the uploaded bytes.
        assertEquals("%PDF-1.4 report", new String(Files.readAllBytes(new File(answer.get("path").getAsString()).toPath()), StandardCharsets.UTF_8));
    }
}
