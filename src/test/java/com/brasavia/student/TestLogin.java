package com.brasavia.student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import api.UrlHelper;

import com.brasavia.common.user.UserManager;
import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.common.user.stuuser.UserInfoModel;
import com.brasavia.common.user.tchuser.LoginUserBean;
import com.brasavia.common.utils.PrefsCache;
import com.brasavia.student.themeapp.AppThemeHelper;
import com.brasavia.student.tokenexpired.TokenExpiredHelper;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.utils.ActivityUtils;

import event.LoginEvent;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubserver.StubServer;

/**
 * Test support for the start area: a returning user (agreement accepted, so the app starts its
 * services as it does then), a seeded student signed in against the backend stand-in and stored as
 * the login screen stores a successful login (the login screen has its own test), waits that run
 * the main looper while replies come in from other threads, and a test's end that leaves nothing
 * running into the next test.
 */
public final class TestLogin {
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private TestLogin() {
    }

    /** The agreement accepted: the application starts its services (its LoginEvent subscriber). */
    public static void agreementAccepted() throws Exception {
        StubServer.ensureRunning();
        freshProcess();
        online();
        EventBus.getDefault().removeAllStickyEvents();
        PrefsCache.setAgreementConfirmed(true);
        EventBus.getDefault().post(new LoginEvent());
    }

    /**
     * What a new process would not have: the app's singletons keep an earlier test's unfinished
     * work (its main-thread replies were dropped with that test's looper), which holds off new runs.
     */
    public static void freshProcess() throws Exception {
        AppThemeHelper.INSTANCE.cancelUpdate();
        Field job = TokenExpiredHelper.class.getDeclaredField("job");
        job.setAccessible(true);
        job.set(null, null);
        // earlier tests' applications and screens (never destroyed) leave the bus and the screen list
        Application now = RuntimeEnvironment.getApplication();
        Field bySubscriber = EventBus.class.getDeclaredField("typesBySubscriber");
        bySubscriber.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) bySubscriber.get(EventBus.getDefault())).keySet())) {
            Application of = appOf(subscriber);
            for (Field f : subscriber.getClass().getDeclaredFields()) {
                if (of != null) break;
                if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) continue;
                f.setAccessible(true);
                of = appOf(f.get(subscriber));
            }
            if (of != null && of != now) EventBus.getDefault().unregister(subscriber);
        }
        Field activities = ActivityUtils.class.getDeclaredField("activities");
        activities.setAccessible(true);
        List<?> list = (List<?>) activities.get(null);
        synchronized (list) {
            list.removeIf(a -> ((Activity) a).getApplication() != now);
        }
    }

    private static Application appOf(Object o) {
        if (o instanceof Application) return (Application) o;
        if (o instanceof Activity) return ((Activity) o).getApplication();
        if (o instanceof Fragment && ((Fragment) o).getActivity() != null) return ((Fragment) o).getActivity().getApplication();
        return null;
    }

    /** The device on a network with internet access (as NetworkUtils asks the system). */
    public static void online() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    public static UserInfoModel as(String account, String password) throws Exception {
        agreementAccepted();
        UserInfoModel model = await(MkHttp.postForm(UrlHelper.getBaseLoginUrl())
                .add("account", account)
                .add("passWord", password)
                .requestAs(UserInfoModel.class));
        if (model.getCode() != 1) throw new AssertionError("login refused: " + model.getMsg());
        model.setLoginUserInfoBean(new UserInfoModel.LoginUserInfoBean(account, password));
        model.isLogin = true;
        UserManager.saveLoginUser(new LoginUserBean(account, password, true, model.getData().getId()));
        StuUserHelper.saveUserInfoModel(RuntimeEnvironment.getApplication(), model);
        return model;
    }

    public static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            step();
        }
    }

    public static <T> T await(Single<T> single) {
        TestObserver<T> observer = single.test();
        waitFor(() -> observer.valueCount() > 0 || observer.errorCount() > 0);
        if (observer.errorCount() > 0) throw new AssertionError(observer.errors().get(0));
        return observer.values().get(0);
    }

    /** The screen set up as the system opens it; {@link #settle()} closes it again. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    /**
     * A test's end: the app's calls to the stand-in end and their replies run on the main looper,
     * then the screens opened through {@link #open} close, so that nothing of this test runs while
     * the next one is set up.
     */
    public static void settle() {
        OkHttpClient client = p9.c_2.getOkHttpClient();
        ConnectionPool connections = client.connectionPool(); // a reply is read and parsed before its connection is free
        try {
            waitFor(() -> client.dispatcher().runningCallsCount() == 0 && connections.idleConnectionCount() == connections.connectionCount()
                    && shadowOf(Looper.getMainLooper()).isIdle());
        } finally {
            for (ActivityController<?> screen : screens) screen.close();
            screens.clear();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
