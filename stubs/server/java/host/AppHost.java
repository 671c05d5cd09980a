package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The Android host of the start command (not a test; surefire skips it, see the README): runs the
 * backend stand-in, then the manifest's Application and launcher activity in Robolectric, as a phone would, and reads typed
 * commands from standard input: tap ID|TEXT, type ID TEXT, back, show, shot FILE.png, quit. After
 * each command it prints the current activity and the visible views' ids and texts. The app's data
 * (its preferences and files) is kept in apphost.data between runs, as a phone keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi") // a phone's screen
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppHost {
  private static final Path SAVED = Paths.get(System.getProperty("apphost.data", "target/appdata"));
  private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

  @Test
  public void run() throws Exception {
    stubserver.StubServer.ensureRunning();
    // the data dir Robolectric gives the package, filled before the Application is made
    Path data = RuntimeEnvironment.getTempDirectory().createIfNotExists(com.drabelia.student.R.class.getPackage().getName() + "-dataDir");
    copy(SAVED, data);
    Application app = RuntimeEnvironment.getApplication();
    dalvik.system.CloseGuard.setEnabled(false); // no leak reports on the app's screen output
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    open(launch);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = in.readLine()) != null; ) {
      String[] cmd = line.trim().split("\\s+", 3);
      try {
        switch (cmd[0]) {
          case "quit": save(data); return;
          case "back": top().onBackPressed(); break;
          case "tap": find(top().getWindow().getDecorView(), line.trim().substring(4)).performClick(); break;
          case "type": editText(find(top().getWindow().getDecorView(), cmd[1])).setText(cmd.length > 2 ? cmd[2] : ""); break;
          case "shot": shot(cmd[1]); break;
          case "show": case "": break;
          default: System.out.println("? tap ID|TEXT, type ID TEXT, back, show, shot FILE.png, quit");
        }
      } catch (RuntimeException e) {
        System.out.println("! " + e);
      }
      settle();
      print();
      save(data);
    }
    save(data);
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

  private void open(Intent intent) throws Exception {
    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    stack.push(Robolectric.buildActivity(cls, intent).setup());
    settle();
    print();
  }

  private Activity top() { return stack.peek().get(); }

  /** Runs the main looper until the app is quiet: network replies arrive from other threads. */
  private void settle() throws Exception {
    for (int quiet = 0; quiet < 10; ) {
      shadowOf(Looper.getMainLooper()).idle();
      Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      if (next == null && !stack.isEmpty()) next = shadowOf(top()).getNextStartedActivity();
      if (next != null && next.getComponent() != null) { open(next); quiet = 0; continue; }
      while (!stack.isEmpty() && top().isFinishing()) { stack.pop().pause().stop().destroy(); quiet = 0; }
      if (stack.isEmpty()) { System.out.println("(no activity left)"); save(RuntimeEnvironment.getApplication().getDataDir().toPath()); System.exit(0); }
      Thread.sleep(100);
      quiet++;
    }
  }

  private void print() {
    String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast(); // shown since the last command
    if (toast != null) System.out.println("toast: " + toast);
    org.robolectric.shadows.ShadowToast.reset();
    System.out.println("== " + top().getClass().getName());
    dump(top().getWindow().getDecorView(), "");
    System.out.println("==");
  }

  private void dump(View v, String indent) {
    if (v.getVisibility() != View.VISIBLE) return;
    String id = v.getId() != View.NO_ID && (v.getId() >>> 24) != 0 ? name(v) : ""; // a resource id, not a generated one
    String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : "";
    if (text.isEmpty() && v instanceof EditText && ((EditText) v).getHint() != null) text = "(" + ((EditText) v).getHint() + ")";
    if (v instanceof TextView && ((TextView) v).getError() != null) text += " ! " + ((TextView) v).getError();
    if (!id.isEmpty() || !text.isEmpty()) System.out.println(indent + v.getClass().getSimpleName() + " " + id + (text.isEmpty() ? "" : " \"" + text + "\""));
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
  }

  private static String name(View v) {
    try { return v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { return "#" + v.getId(); }
  }

  private static View find(View v, String key) {
    if (v.getVisibility() != View.VISIBLE) return null;
    if ((v.getId() != View.NO_ID && (v.getId() >>> 24) != 0 && key.equals(name(v))) || (v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText())))) {
      View c = v;
      while (c != null && !c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
      return c != null && c.isClickable() ? c : v;
    }
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
      View f = find(((ViewGroup) v).getChildAt(i), key);
      if (f != null) return f;
    }
    if (v == v.getRootView()) throw new IllegalArgumentException("no visible view " + key);
    return null;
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

  private void shot(String file) throws Exception {
    View root = top().getWindow().getDecorView();
    Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bmp));
    try (FileOutputStream out = new FileOutputStream(file)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
    System.out.println("saved " + file);
  }
}
