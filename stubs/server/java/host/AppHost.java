package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.ProtectionDomain;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/**
 * The Android host of the start command (not a test; surefire skips it, see the README): runs the
 * backend stand-in, then the manifest's Application and launcher activity in Robolectric, and plays
 * the rest of a phone: every window over the screen, activity results, the system's answers
 * (permissions, its camera, gallery and file picker; other apps are not installed), a phone that
 * is online with a back camera and Bluetooth on, one clock for the app and the stand-in that runs,
 * links, pushes and the page scripts Robolectric's WebView does not run. It reads typed commands from standard input (README)
 * and after each prints the windows on screen, topmost first, with their views' ids and texts. The
 * app's data (its preferences and files) is kept in apphost.data between runs, as a phone keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi", shadows = AppHost.FirstResult.class) // a phone's screen
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppHost {
  private static final Path SAVED = Paths.get(System.getProperty("apphost.data", "target/appdata"));
  /** The phone's pictures (in its media store) and its storage outside the app's data dir, kept beside the app's data. */
  private static final Path GALLERY = SAVED.resolveSibling("gallery"), STORAGE = SAVED.resolveSibling("storage");
  private static final String USAGE = "? tap ID|TEXT, long ID|TEXT, type ID TEXT, scroll ID [up], draw ID X,Y X,Y…,"
      + " back, wait SECONDS, allow, deny, pick FILE…, cancel, open URI, push JSON, js HANDLER JSON, show, shot FILE.png, quit";
  /** The phone's own apps: camera, gallery, file picker and chooser; its browser, settings and dialler. */
  private static final String[] PICKERS = {MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE,
      Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT, Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_CHOOSER};
  private static final String[] PHONE = {Intent.ACTION_VIEW, "android.settings.SETTINGS", "android.settings.WIFI_SETTINGS",
      "android.settings.APPLICATION_DETAILS_SETTINGS", Intent.ACTION_DIAL, Intent.ACTION_CALL, BluetoothAdapter.ACTION_REQUEST_ENABLE};

  /** An activity started for a result: who asked, with what. */
  private record Request(Activity caller, Intent intent) {}

  private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
  private final Map<Activity, Request> requests = new HashMap<>();
  private final Set<PermissionsRequest> seen = new HashSet<>();
  private final List<String> events = new ArrayList<>();
  private Application app;
  private Request system;       // the last request for a result that a phone app answers
  private Activity askedBy;     // the permission request waiting for allow/deny
  private PermissionsRequest asked;
  private Intent screen;        // the permission screen it started, whose result allow/deny hands back
  private long clock = System.nanoTime();
  private WebView page;         // the page last called with js, and the last script the app sent it
  private String script;
  /** The phone's clock for the backend stand-in: milliseconds it is ahead of real time, in the stand-in's data dir. */
  private static final Path CLOCK = Paths.get(System.getProperty("stubserver.dir", "target/stubserver"), "clock");
  private static volatile long ahead; // how far wait and the commands' pace moved the phone's clock on from real time
  private long done;                  // the phone's time when the last command was answered
  private final Set<Object> answered = new HashSet<>(); // the scripts' answers given

  @Test
  @Config(shadows = Recorder.class)
  public void run() throws Exception {
    stubserver.StubServer.ensureRunning();
    if (Files.exists(CLOCK)) ahead = Long.parseLong(Files.readString(CLOCK).trim()); // the phone's clock from the last run
    // the data dir Robolectric gives the package, filled before the Application is made
    Path data = RuntimeEnvironment.getTempDirectory().createIfNotExists(com.drabelia.student.R.class.getPackage().getName() + "-dataDir");
    copy(SAVED, data);
    ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(STORAGE).toAbsolutePath()); // recordings and downloads stay
    ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE.toAbsolutePath()); // and the app's external files dir under it
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0)); // every source plays 10 s
    app = RuntimeEnvironment.getApplication();
    phone();
    dalvik.system.CloseGuard.setEnabled(false); // no leak reports on the app's screen output
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    for (String extra : System.getProperty("apphost.extras", "").trim().split("\\s+")) { // as a partner app starts it
      if (extra.contains("=")) launch.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
    }
    open(launch, null);
    settle();
    print();
    BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    Thread reader = new Thread(() -> {
      try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
        for (String line; (line = in.readLine()) != null; ) lines.add(line);
      } catch (IOException e) {
        // the end of the input
      }
      lines.add("quit");
    });
    reader.setDaemon(true);
    reader.start();
    while (true) {
      String line = lines.poll(50, TimeUnit.MILLISECONDS);
      if (line == null) { tick(); continue; } // the clock runs between commands
      String[] cmd = line.trim().split("\\s+", 3);
      String rest = line.trim().substring(cmd[0].length()).trim();
      if (now() - done < 1000) pass(1000 - (now() - done)); // a person's pace: each command a second or more after the last
      try {
        switch (cmd[0]) {
          case "quit": save(data); return;
          case "back": back(layers().get(0).view); break;
          case "tap": climb(view(rest), View::isClickable).performClick(); break;
          case "long": climb(view(rest), View::isLongClickable).performLongClick(); break;
          case "type": editText(view(cmd[1])).setText(cmd.length > 2 ? cmd[2] : ""); break;
          case "scroll": scroll(view(cmd[1]), rest.endsWith(" up")); break;
          case "draw": draw(view(cmd[1]), cmd[2].split("\\s+")); break;
          case "wait": pass((long) (Double.parseDouble(cmd[1]) * 1000)); break;
          case "allow": case "deny": answer("allow".equals(cmd[0])); break;
          case "pick": pick(rest.split("\\s+")); break;
          case "cancel": reply(Activity.RESULT_CANCELED, null); break;
          case "open": app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rest)).addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); break;
          case "push": push(new JSONObject(rest)); break;
          case "js": js(cmd[1], cmd.length > 2 ? cmd[2] : null); break;
          case "shot": shot(cmd[1]); break;
          case "show": case "": break;
          default: System.out.println(USAGE);
        }
      } catch (Exception e) {
        System.out.println("! " + e);
      }
      settle();
      print();
      save(data);
      done = now();
    }
  }

  /** An activity's result is the one it holds when it first finishes, as on a phone: a setResult after finish changes nothing. */
  @Implements(Activity.class)
  public static class FirstResult extends ShadowActivity {
    @Implementation
    @Override
    protected void setResult(int resultCode) {
      if (!isFinishing()) super.setResult(resultCode);
    }

    @Implementation
    @Override
    protected void setResult(int resultCode, Intent data) {
      if (!isFinishing()) super.setResult(resultCode, data);
    }
  }

  /** The phone's clock: real time and what wait and the commands' pace moved it on. The app's classes read it (premain). */
  public static long now() {
    return System.currentTimeMillis() + ahead;
  }

  /** Moves the phone's clock on, the backend stand-in's with it. */
  private static void ahead(long millis) throws IOException {
    ahead += millis;
    Files.createDirectories(CLOCK.getParent());
    Files.writeString(CLOCK, Long.toString(ahead));
  }

  /**
   * The start command's agent (-javaagent, its argument the app's classes dir): in the app's classes, as Robolectric
   * loads them, System.currentTimeMillis(), new Date() and Calendar.getInstance() read the phone's clock ({@link #now}).
   */
  public static void premain(String classes, Instrumentation inst) {
    Path dir = Paths.get(classes).toAbsolutePath();
    inst.addTransformer(new ClassFileTransformer() {
      @Override
      public byte[] transform(ClassLoader loader, String name, Class<?> old, ProtectionDomain pd, byte[] bytes) {
        try {
          java.net.URL at = loader == null || loader == ClassLoader.getSystemClassLoader() ? null : loader.getResource(name + ".class");
          if (at == null || !"file".equals(at.getProtocol()) || !Paths.get(at.toURI()).startsWith(dir)) return null;
          ClassReader reader = new ClassReader(bytes);
          ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
          reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String m, String desc, String sig, String[] exceptions) {
              return new MethodVisitor(Opcodes.ASM9, super.visitMethod(access, m, desc, sig, exceptions)) {
                @Override
                public void visitMethodInsn(int op, String owner, String called, String type, boolean itf) {
                  boolean date = owner.equals("java/util/Date") && called.equals("<init>") && type.equals("()V");
                  if (date || owner.equals("java/lang/System") && called.equals("currentTimeMillis")) {
                    super.visitMethodInsn(Opcodes.INVOKESTATIC, "host/AppHost", "now", "()J", false);
                    if (date) super.visitMethodInsn(op, owner, called, "(J)V", false);
                    return;
                  }
                  super.visitMethodInsn(op, owner, called, type, itf);
                  if (owner.equals("java/util/Calendar") && called.equals("getInstance")) { // the calendar set to the phone's time
                    super.visitInsn(Opcodes.DUP);
                    super.visitMethodInsn(Opcodes.INVOKESTATIC, "host/AppHost", "now", "()J", false);
                    super.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/util/Calendar", "setTimeInMillis", "(J)V", false);
                  }
                }
              };
            }
          }, 0);
          return writer.toByteArray();
        } catch (Exception | LinkageError e) {
          System.err.println("apphost: " + name + " keeps the real clock: " + e);
          return null;
        }
      }
    });
  }

  /** The phone around the app: online on Wi-Fi, a back camera, Bluetooth on, its own apps; no other app installed. */
  private void phone() throws Exception {
    ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
    NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
    shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    Camera.CameraInfo back = new Camera.CameraInfo();
    back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    ShadowCamera.addCameraInfo(0, back);
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    ComponentName system = new ComponentName("android", "android.app.Phone");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(system);
    for (String action : PICKERS) {
      IntentFilter any = filter(action), typed = filter(action), files = filter(action);
      typed.addDataType("*/*");
      files.addDataScheme("content");
      files.addDataScheme("file");
      for (IntentFilter f : new IntentFilter[] {any, typed, files}) shadowOf(app.getPackageManager()).addIntentFilterForActivity(system, f);
    }
    for (String action : PHONE) {
      IntentFilter f = filter(action), plain = filter(action);
      for (String scheme : new String[] {"http", "https", "package", "tel"}) f.addDataScheme(scheme);
      shadowOf(app.getPackageManager()).addIntentFilterForActivity(system, f);
      if (!Intent.ACTION_VIEW.equals(action)) shadowOf(app.getPackageManager()).addIntentFilterForActivity(system, plain);
    }
    IntentFilter installer = filter(Intent.ACTION_VIEW); // the package installer: a package the app hands it
    installer.addDataType("application/vnd.android.package-archive");
    installer.addDataScheme("content");
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(system, installer);
    ComponentName dialog = new ComponentName(app.getPackageManager().getPermissionControllerPackageName(), "PermissionDialog");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(dialog);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(dialog, filter(PackageManager.ACTION_REQUEST_PERMISSIONS));
    shadowOf(app).checkActivities(true); // an intent nothing installed handles fails, as on a phone
    RxJavaPlugins.setComputationSchedulerHandler(PhoneClock::new); // RxJava's timers on the phone's clock, which wait moves on
    Files.createDirectories(GALLERY);
    ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery());
  }

  /** RxJava's computation scheduler on the phone's clock: a delay waits on the main looper, then the work runs on the real scheduler. */
  static final class PhoneClock extends Scheduler {
    private final Scheduler real;
    private final Handler main = new Handler(Looper.getMainLooper());

    PhoneClock(Scheduler real) { this.real = real; }

    @Override public long now(TimeUnit unit) { return unit.convert(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS); }

    @Override public Worker createWorker() {
      Worker worker = real.createWorker();
      return new Worker() {
        @Override public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
          if (delay <= 0) return worker.schedule(run);
          Runnable due = () -> { if (!worker.isDisposed()) worker.schedule(run); };
          main.postDelayed(due, unit.toMillis(delay));
          return Disposables.fromRunnable(() -> main.removeCallbacks(due));
        }
        @Override public long now(TimeUnit unit) { return PhoneClock.this.now(unit); }
        @Override public void dispose() { worker.dispose(); }
        @Override public boolean isDisposed() { return worker.isDisposed(); }
      };
    }
  }

  /** The phone's media store: the files of the gallery folder, newest first; a picture the app saves to it goes there. */
  public static class Gallery extends ContentProvider {
    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
      File[] files = GALLERY.toFile().listFiles(File::isFile);
      Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
      String[] columns = projection != null ? projection : new String[] {"_id", "_data", "_display_name", "mime_type", "_size", "date_added"};
      MatrixCursor cursor = new MatrixCursor(columns);
      for (int i = 0; i < files.length; i++) {
        File f = files[i];
        Map<String, Object> row = Map.of("_id", i + 1, "_data", f.getAbsolutePath(), "_display_name", f.getName(),
            "mime_type", getType(Uri.fromFile(f)), "_size", f.length(), "date_added", f.lastModified() / 1000, "date_modified", f.lastModified() / 1000);
        cursor.addRow(Arrays.stream(columns).map(row::get).toArray());
      }
      return cursor;
    }

    @Override
    public String getType(Uri uri) {
      String type = java.net.URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
      return type != null ? type : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
      return Uri.withAppendedPath(uri, name != null ? name : System.currentTimeMillis() + ".jpg");
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
      return ParcelFileDescriptor.open(GALLERY.resolve(uri.getLastPathSegment()).toFile(), ParcelFileDescriptor.parseMode(mode));
    }

    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  /** The phone's recorder: once stopped, the file at its output path holds what it recorded (MPEG-4 boxes around silence), as a device leaves it. */
  @Implements(MediaRecorder.class)
  public static class Recorder extends ShadowMediaRecorder {
    private long started;

    @Implementation
    @Override
    protected void start() {
      super.start();
      started = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
      super.stop();
      if (getOutputPath() == null) return;
      int silence = (int) (SystemClock.uptimeMillis() - started) * 2; // 16 kbit/s
      ByteBuffer mp4 = ByteBuffer.allocate(32 + silence).putInt(24).put("ftypisom".getBytes()).putInt(0x200).put("isommp42".getBytes())
          .putInt(8 + silence).put("mdat".getBytes());
      try {
        Files.write(Paths.get(getOutputPath()), mp4.array());
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  private static IntentFilter filter(String action) {
    IntentFilter f = new IntentFilter(action);
    f.addCategory(Intent.CATEGORY_DEFAULT);
    f.addCategory(Intent.CATEGORY_OPENABLE);
    f.addCategory(Intent.CATEGORY_BROWSABLE);
    return f;
  }

  private static void save(Path data) throws Exception {
    android.app.QueuedWork.waitToFinish(); // preferences written with apply()
    if (Files.exists(SAVED)) try (var old = Files.walk(SAVED)) { old.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
    copy(data, SAVED);
  }

  private static void copy(Path from, Path to) throws Exception {
    if (!Files.isDirectory(from)) return;
    try (var all = Files.walk(from)) {
      for (Path p : (Iterable<Path>) all::iterator) {
        Path t = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(t); else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /** Opens an activity of the app over the others, which pause and stop. */
  private void open(Intent intent, Request request) throws Exception {
    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    ActivityController<? extends Activity> below = stack.peek();
    if (below != null) below.pause();
    ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
    stack.push(c);
    c.setup();
    if (request != null) requests.put(c.get(), request);
    if (below != null) below.stop();
  }

  private Activity top() { return stack.peek().get(); }

  /**
   * Moves the clock on to real time and runs what is due; opens the activities the app started,
   * hands what the phone does to the phone, closes finished activities (their results to whoever
   * asked) and shows permission requests. Returns whether any of that happened.
   */
  private boolean tick() throws Exception {
    long now = System.nanoTime();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - clock));
    clock = now;
    boolean busy = false;
    for (View w : stack.isEmpty() ? List.<View>of() : windows()) busy |= frame(w);
    Deque<IntentForResult> started = new ArrayDeque<>();
    for (IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; ) started.push(r); // oldest first
    Activity caller = stack.isEmpty() ? null : top();
    Intent permissions = null;
    for (IntentForResult r : started) {
      busy = true;
      if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(r.intent.getAction())) { permissions = r.intent; continue; } // shown as its permissions
      Request request = r.requestCode >= 0 ? new Request(caller, r.intent) : null;
      ComponentName c = r.intent.getComponent();
      ResolveInfo ri = c == null ? app.getPackageManager().resolveActivity(r.intent, PackageManager.MATCH_DEFAULT_ONLY) : null;
      if (ri != null) c = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
      if (c != null && c.getPackageName().equals(app.getPackageName())) { open(new Intent(r.intent).setComponent(c), request); continue; }
      events.add("system: " + describe(r.intent));
      if (request != null) system = request;
    }
    for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
      if (!c.get().isFinishing()) continue;
      busy = true;
      boolean wasTop = c == stack.peek();
      stack.remove(c);
      if (wasTop) c.pause();
      if (wasTop && !stack.isEmpty()) stack.peek().restart();
      Request r = requests.remove(c.get());
      if (r != null && !r.caller.isDestroyed()) shadowOf(r.caller).receiveResult(r.intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
      if (wasTop && !stack.isEmpty()) stack.peek().resume();
      (wasTop ? c.stop() : c).destroy();
    }
    if (stack.isEmpty()) { System.out.println("(no activity left)"); save(app.getDataDir().toPath()); System.exit(0); }
    for (ActivityController<? extends Activity> c : stack) {
      PermissionsRequest p = shadowOf(c.get()).getLastRequestedPermission();
      if (p == null || seen.contains(p) || permissions == null) continue; // none started yet (a screen opening asks after the drain), or refused at once
      if (!Arrays.equals(p.requestedPermissions, permissions.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))) continue; // another's
      seen.add(p);
      busy = true;
      askedBy = c.get();
      asked = p;
      screen = permissions;
      boolean granted = true;
      for (String name : p.requestedPermissions) granted &= app.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
      if (granted) answer(true); else events.add("permission: " + String.join(" ", p.requestedPermissions));
    }
    return userAgent() | busy;
  }

  /** A page answers the app's script navigator.userAgent (the sign-on page's) with its web view's user agent. */
  private boolean userAgent() {
    List<View> pages = new ArrayList<>();
    for (View w : stack.isEmpty() ? List.<View>of() : windows()) all(w, v -> v instanceof WebView, pages);
    for (View v : pages) {
      android.webkit.ValueCallback<String> answer = shadowOf((WebView) v).getLastEvaluatedJavascriptCallback();
      if (!"navigator.userAgent".equals(shadowOf((WebView) v).getLastEvaluatedJavascript()) || answer == null || !answered.add(answer)) continue;
      answer.onReceiveValue(JSONObject.quote(((WebView) v).getSettings().getUserAgentString()));
      return true;
    }
    return false;
  }

  /** Moves the views' scrollers (a pager's smooth scroll) on to the clock, as each frame's drawing does on a phone; Robolectric draws none. Whether one moved. */
  private static boolean frame(View v) {
    if (v.getVisibility() != View.VISIBLE) return false;
    int x = v.getScrollX(), y = v.getScrollY();
    v.computeScroll();
    boolean moved = x != v.getScrollX() || y != v.getScrollY();
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) moved |= frame(((ViewGroup) v).getChildAt(i));
    return moved;
  }

  private static String describe(Intent intent) {
    Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
    if (Intent.ACTION_CHOOSER.equals(intent.getAction()) && inner != null) return intent.getAction() + " " + describe(inner);
    return intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "") + (intent.getType() != null ? " " + intent.getType() : "");
  }

  /** Runs the app until it is quiet: nothing due on the main looper, no request to the stand-in in flight. */
  private void settle() throws Exception {
    long end = System.currentTimeMillis() + 30_000;
    for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; Thread.sleep(20)) {
      quiet = tick() | inFlight() | !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
    }
  }

  /** Whether a thread is in an HTTP call (OkHttp's or the JDK's). */
  private static boolean inFlight() {
    for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
      for (StackTraceElement e : stack) {
        if (e.getClassName().startsWith("okhttp3.internal.connection.RealCall") || e.getClassName().startsWith("sun.net.www.protocol.http.HttpURLConnection")) return true;
      }
    }
    return false;
  }

  /** Lets that much more time pass, a second at a time, the app answering as it goes. */
  private void pass(long millis) throws Exception {
    for (long left = millis; left > 0; left -= 1000) {
      ahead(Math.min(1000, left));
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(1000, left)));
      if (tick() | inFlight()) settle();
    }
  }

  private void answer(boolean allow) {
    if (asked == null) throw new IllegalStateException("no permission asked");
    String[] names = asked.requestedPermissions;
    if (allow) shadowOf(app).grantPermissions(names); else shadowOf(app).denyPermissions(names);
    int[] results = new int[names.length];
    for (int i = 0; i < names.length; i++) results[i] = app.checkSelfPermission(names[i]);
    asked = null;
    Intent result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
    shadowOf(askedBy).receiveResult(screen, Activity.RESULT_OK, result); // the permission screen's result, through the activity's own result path
  }

  /** Answers the last camera, gallery or picker request with these files; with none, the camera on screen sees the first. */
  private void pick(String[] files) throws Exception {
    for (String f : files) if (!new File(f).isFile()) throw new IllegalArgumentException("no file " + f);
    if (system == null) {
      Camera camera = camera(windows().get(0));
      if (camera == null) camera = (Camera) held(top(), Camera.class); // a screen that owns its camera (the scan screen)
      if (camera == null) throw new IllegalStateException("no camera, gallery or picker asked");
      Camera.Size size = camera.getParameters().getPreviewSize();
      shadowOf(camera).invokePreviewCallback(nv21(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(files[0]), size.width, size.height, true)));
      return;
    }
    Intent request = system.intent;
    if (Intent.ACTION_CHOOSER.equals(request.getAction())) request = request.getParcelableExtra(Intent.EXTRA_INTENT);
    Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    if (output != null) { // the camera writes its picture or video there
      try (OutputStream out = app.getContentResolver().openOutputStream(output)) { Files.copy(Paths.get(files[0]), out); }
      reply(Activity.RESULT_OK, null);
      return;
    }
    Intent data = new Intent().setData(Uri.fromFile(new File(files[0]).getAbsoluteFile()));
    if (files.length > 1) {
      ClipData clip = ClipData.newRawUri("", data.getData());
      for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(new File(files[i]).getAbsoluteFile())));
      data.setClipData(clip);
    }
    reply(Activity.RESULT_OK, data);
  }

  private void reply(int resultCode, Intent data) {
    if (system == null) throw new IllegalStateException("no camera, gallery or picker asked");
    Request r = system;
    system = null;
    shadowOf(r.caller).receiveResult(r.intent, resultCode, data);
  }

  /** The camera a view on screen holds open. */
  private static Camera camera(View v) throws IllegalAccessException {
    for (Class<?> c = v.getClass(); c != View.class; c = c.getSuperclass()) {
      for (Field f : c.getDeclaredFields()) {
        if (f.getType() != Camera.class) continue;
        f.setAccessible(true);
        if (f.get(v) != null) return (Camera) f.get(v);
      }
    }
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
      Camera c = camera(((ViewGroup) v).getChildAt(i));
      if (c != null) return c;
    }
    return null;
  }

  /** The value of the first field of an object's class (or the classes it extends) with that type that is set. */
  private static Object held(Object o, Class<?> type) throws IllegalAccessException {
    for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
      for (Field f : c.getDeclaredFields()) {
        if (f.getType() != type) continue;
        f.setAccessible(true);
        if (f.get(o) != null) return f.get(o);
      }
    }
    return null;
  }

  /** A picture as a camera's preview frame (NV21: the Y plane, then V and U for each 2×2 block). */
  private static byte[] nv21(Bitmap b) {
    int w = b.getWidth(), h = b.getHeight();
    byte[] out = new byte[w * h * 3 / 2];
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        int c = b.getPixel(x, y), r = Color.red(c), g = Color.green(c), bl = Color.blue(c);
        out[y * w + x] = (byte) (((66 * r + 129 * g + 25 * bl + 128) >> 8) + 16);
        if (y % 2 == 0 && x % 2 == 0) {
          int at = w * h + (y / 2) * w + x;
          out[at] = (byte) (((112 * r - 94 * g - 18 * bl + 128) >> 8) + 128);
          out[at + 1] = (byte) (((-38 * r - 74 * g + 112 * bl + 128) >> 8) + 128);
        }
      }
    }
    return out;
  }

  /** A push message (type message, notification, opened, …) to the push receiver, or type vendor: a vendor-channel message. */
  private void push(JSONObject message) throws Exception {
    Intent intent = new Intent(com.alibaba.sdk.android.push.MessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName());
    if ("vendor".equals(message.optString("type"))) {
      for (ActivityInfo a : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
        if (com.alibaba.sdk.android.push.AndroidPopupActivity.class.isAssignableFrom(Class.forName(a.name))) intent = new Intent().setClassName(app, a.name);
      }
    }
    for (String key : (Iterable<String>) message::keys) {
      Object value = message.get(key);
      if (value instanceof Integer) intent.putExtra(key, (int) value); else intent.putExtra(key, String.valueOf(value));
    }
    if (intent.getComponent() != null) app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); else app.sendBroadcast(intent);
  }

  /**
   * Calls a page's bridge handler NAME (or OBJECT.METHOD of an object the app put into the page) as its script would, on the
   * page on screen that has it; a method of several parameters takes a JSON array of their values.
   */
  private void js(String name, String data) throws Exception {
    WebView web = page(name);
    page = web;
    if (name.contains(".")) {
      Object target = shadowOf(web).getJavascriptInterface(name.substring(0, name.indexOf('.')));
      JSONArray values = null;
      try { values = new JSONArray(data); } catch (RuntimeException | org.json.JSONException e) { /* one value */ }
      for (Method m : target == null ? new Method[0] : target.getClass().getMethods()) {
        int n = m.getParameterCount();
        if (!m.getName().equals(name.substring(name.indexOf('.') + 1)) || n != (data == null ? 0 : n > 1 && values != null && values.length() == n ? n : 1)) continue;
        Object[] args = new Object[n];
        for (int i = 0; i < n; i++) args[i] = arg(m.getParameterTypes()[i], n > 1 ? values.get(i) : data);
        m.setAccessible(true);
        Object answer = m.invoke(target, args);
        if (answer != null) events.add("page: " + answer);
        return;
      }
      throw new IllegalArgumentException("the page has no " + name + " for " + (data == null ? "no value" : data));
    }
    JSONObject message = new JSONObject().put("handlerName", name).put("callbackId", "host_" + System.nanoTime())
        .put("data", data == null ? JSONObject.NULL : data);
    String queue = URLEncoder.encode(new JSONArray().put(message).toString(), "UTF-8").replace("+", "%20");
    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + queue);
  }

  /** The page on screen (the ones a person sees first, topmost first) whose bridge has handler NAME, or whose OBJECT has METHOD. */
  private WebView page(String name) throws Exception {
    Field handlers = com.github.lzyzsd.jsbridge.BridgeWebView.class.getDeclaredField("handlers");
    handlers.setAccessible(true);
    List<View> pages = new ArrayList<>();
    for (Layer layer : layers()) all(layer.view, v -> v instanceof WebView, pages);
    if (pages.isEmpty()) throw new IllegalStateException("no page on screen");
    pages.sort(Comparator.comparing(v -> !inSight(v)));
    for (View v : pages) {
      if (!name.contains(".")) {
        if (v instanceof com.github.lzyzsd.jsbridge.BridgeWebView && ((Map<?, ?>) handlers.get(v)).containsKey(name)) return (WebView) v;
        continue;
      }
      Object target = shadowOf((WebView) v).getJavascriptInterface(name.substring(0, name.indexOf('.')));
      for (Method m : target == null ? new Method[0] : target.getClass().getMethods()) {
        if (m.getName().equals(name.substring(name.indexOf('.') + 1))) return (WebView) v;
      }
    }
    throw new IllegalArgumentException("no page on screen has " + name);
  }

  /**
   * Whether a person sees some of a page. Robolectric's web view shows no content, so it (and a view that wraps it) is 0 high
   * where a phone's has its page's height: the nearest view around it with a size is on screen, and none between was laid
   * out empty though it does not wrap its content (a collapsed part of the screen).
   */
  private static boolean inSight(View page) {
    for (View v = page; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
      if (v.getWidth() > 0 && v.getHeight() > 0) return onScreen(v);
      ViewGroup.LayoutParams lp = v.getLayoutParams();
      if (v != page && lp != null && (v.getWidth() == 0 && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT
          || v.getHeight() == 0 && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT)) return false;
    }
    return false;
  }

  /** A value the page passes, as the parameter's type. */
  private static Object arg(Class<?> type, Object value) {
    String s = value == JSONObject.NULL ? null : String.valueOf(value);
    if (type == int.class || type == Integer.class) return Integer.parseInt(s);
    if (type == long.class || type == Long.class) return Long.parseLong(s);
    if (type == double.class || type == Double.class) return Double.parseDouble(s);
    if (type == float.class || type == Float.class) return Float.parseFloat(s);
    if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(s);
    return s;
  }

  /** The app's windows on screen, topmost first: the top activity's and those opened over it (theirs above it, in the order opened). */
  private List<View> windows() {
    View decor = top().getWindow().getDecorView();
    List<Object> tokens = new ArrayList<>(List.of(decor.getWindowToken(), ((WindowManager.LayoutParams) decor.getLayoutParams()).token));
    List<View> out = new ArrayList<>(List.of(decor));
    for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
      if (w == decor || w.getVisibility() != View.VISIBLE || !tokens.contains(((WindowManager.LayoutParams) w.getLayoutParams()).token)) continue;
      out.add(0, w);
      tokens.add(w.getWindowToken());
    }
    return out;
  }

  /** A window, or a view laid over a window's content (a popup view), under its name. */
  private record Layer(String name, View view) {}

  /** What is on screen, topmost first: each window's popup views over its content, then the window. */
  private List<Layer> layers() {
    List<Layer> out = new ArrayList<>();
    for (View w : windows()) {
      ViewGroup root = w instanceof ViewGroup && ((ViewGroup) w).getChildCount() > 0 ? (ViewGroup) w : null;
      for (int i = root == null ? 0 : root.getChildCount() - 1; i > 0; i--) {
        if (root.getChildAt(i) instanceof ViewGroup) out.add(new Layer("popup " + cls(root.getChildAt(i)), root.getChildAt(i)));
      }
      out.add(new Layer(title(w), root == null ? w : root.getChildAt(0)));
    }
    return out;
  }

  /** A window's name: the activity, a dialog (or its dialog fragment), or a popup (by what made it). */
  private String title(View window) {
    if (window == top().getWindow().getDecorView()) return top().getClass().getName();
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      if (d.getWindow() == null || d.getWindow().peekDecorView() != window) continue;
      Fragment f = top() instanceof FragmentActivity ? dialogFragment(((FragmentActivity) top()).getSupportFragmentManager(), d) : null;
      return "dialog " + cls(f != null ? f : d);
    }
    Object popup = outer(window), content = popup instanceof PopupWindow ? ((PopupWindow) popup).getContentView() : null;
    Object owner = popup != null && !popup.getClass().getName().startsWith("android.") ? popup : outer(content) != null ? outer(content) : content;
    return "popup " + cls(owner != null ? owner : window);
  }

  private static String cls(Object o) {
    return o.getClass().getName().substring(o.getClass().getName().lastIndexOf('.') + 1);
  }

  private static Fragment dialogFragment(FragmentManager fm, Dialog d) {
    for (Fragment f : fm.getFragments()) {
      if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() == d) return f;
      Fragment inner = f.isAdded() ? dialogFragment(f.getChildFragmentManager(), d) : null;
      if (inner != null) return inner;
    }
    return null;
  }

  /** The object an inner class's instance belongs to (a popup window's, for its views). */
  private static Object outer(Object o) {
    try {
      Field f = o.getClass().getDeclaredField("this$0");
      f.setAccessible(true);
      return f.get(o);
    } catch (ReflectiveOperationException | RuntimeException e) {
      return null;
    }
  }

  private void print() {
    String toast = ShadowToast.getTextOfLatestToast(); // shown since the last command
    if (toast != null) System.out.println("toast: " + toast);
    ShadowToast.reset();
    String sent = page == null ? null : shadowOf(page).getLastEvaluatedJavascript();
    if (sent != null && !sent.equals(script) && sent.contains("_handleMessageFromNative('")) { // the bridge's answer to the page
      events.add("page: " + sent.substring(sent.indexOf("('") + 2, sent.lastIndexOf("')")).replace("\\'", "'").replace("\\\\", "\\"));
    }
    script = sent;
    events.forEach(System.out::println);
    events.clear();
    for (Layer layer : layers()) {
      System.out.println("== " + layer.name);
      dump(layer.view, "");
    }
    System.out.println("==");
  }

  private void dump(View v, String indent) {
    if (v.getVisibility() != View.VISIBLE) return;
    String id = v.getId() != View.NO_ID && (v.getId() >>> 24) != 0 ? name(v) : ""; // a resource id, not a generated one
    String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : "";
    if (text.isEmpty() && v instanceof EditText && ((EditText) v).getHint() != null) text = "(" + ((EditText) v).getHint() + ")";
    if (v instanceof TextView && ((TextView) v).getError() != null) text += " ! " + ((TextView) v).getError();
    if ((!id.isEmpty() || !text.isEmpty()) && onScreen(v)) System.out.println(indent + v.getClass().getSimpleName() + " " + id + (text.isEmpty() ? "" : " \"" + text + "\""));
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
  }

  private static String name(View v) {
    try { return v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { return "#" + v.getId(); }
  }

  /** The first view on screen, topmost first, that has this id name or text. */
  private View view(String key) {
    View v = first(c -> (c.getId() != View.NO_ID && (c.getId() >>> 24) != 0 && key.equals(name(c)))
        || (c instanceof TextView && key.equals(String.valueOf(((TextView) c).getText()))));
    if (v == null) throw new IllegalArgumentException("no visible view " + key);
    return v;
  }

  private View first(Predicate<View> match) {
    for (Layer layer : layers()) {
      View v = first(layer.view, match);
      if (v != null) return v;
    }
    return null;
  }

  private static View first(View v, Predicate<View> match) {
    if (v.getVisibility() != View.VISIBLE) return null;
    if (match.test(v) && onScreen(v)) return v;
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
      View f = first(((ViewGroup) v).getChildAt(i), match);
      if (f != null) return f;
    }
    return null;
  }

  /** Whether some of the view lies within its window, after its parents' scroll and clipping (a pager's other pages are out of view). */
  private static boolean onScreen(View v) {
    return v.getGlobalVisibleRect(new Rect());
  }

  private static void all(View v, Predicate<View> match, List<View> out) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (match.test(v)) out.add(v);
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), match, out);
  }

  /** The view, or the nearest view around it that takes the gesture (a row's text is tapped through its row). */
  private static View climb(View v, Predicate<View> takes) {
    for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) if (takes.test(c)) return c;
    return v;
  }

  /** The view itself, or the first text field inside it (an input view wraps its field). */
  private static EditText editText(View v) {
    if (v instanceof EditText) return (EditText) v;
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
      EditText e = editText(((ViewGroup) v).getChildAt(i));
      if (e != null) return e;
    }
    return null;
  }

  /** The back key, to the topmost layer: a popup view over a window's content, or the window. */
  private static void back(View layer) {
    View to = layer.getParent() instanceof ViewGroup && layer == ((ViewGroup) layer.getParent()).getChildAt(0) ? layer.getRootView() : layer;
    to.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    to.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
  }

  /** Moves a list or scroll view one screen on (or back): down, or across when it only scrolls across. */
  private static void scroll(View v, boolean up) {
    int way = up ? -1 : 1;
    boolean across = !v.canScrollVertically(way) && v.canScrollHorizontally(way);
    if (across) v.scrollBy(way * v.getWidth(), 0);
    else if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(way * v.getHeight());
    else v.scrollBy(0, way * v.getHeight());
  }

  /** One stroke on a view through these points (pixels from its top left). */
  private static void draw(View v, String[] points) {
    long start = SystemClock.uptimeMillis();
    for (int i = 0; i <= points.length; i++) {
      String[] xy = points[Math.min(i, points.length - 1)].split(",");
      int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      MotionEvent e = MotionEvent.obtain(start, start + 16L * i, action, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0);
      v.dispatchTouchEvent(e);
      e.recycle();
    }
  }

  private void shot(String file) throws Exception {
    View root = top().getWindow().getDecorView();
    Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bmp);
    List<View> windows = windows();
    for (int i = windows.size() - 1; i >= 0; i--) { // bottom up, each window at its place, dimming what is behind
      View w = windows.get(i);
      WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
      if (w != root && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
      int[] at = new int[2];
      w.getLocationOnScreen(at);
      if (w != root && lp.type == WindowManager.LayoutParams.TYPE_APPLICATION) { // a dialog: where the window manager puts it
        Rect frame = new Rect();
        Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), new Rect(0, 0, root.getWidth(), root.getHeight()), lp.x, lp.y, frame);
        at = new int[] {frame.left, frame.top};
      }
      canvas.save();
      canvas.translate(at[0], at[1]);
      w.draw(canvas);
      canvas.restore();
    }
    try (FileOutputStream out = new FileOutputStream(file)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
    System.out.println("saved " + file);
  }
}
