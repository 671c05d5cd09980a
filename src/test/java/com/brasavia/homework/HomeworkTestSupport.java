package com.brasavia.homework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import api.UrlHelper;
import app.bootstrap.AppBootstrap;
import app.bootstrap.StudentInfoProvider;
import app.talriMex.CountdownManager;
import app.talriMex.SubmitHomeWorkHelper;

import com.brasavia.common.user.UserManager;
import com.brasavia.common.utils.DeviceUtil;
import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.common.user.stuuser.UserInfoModel;
import com.brasavia.common.user.tchuser.LoginUserBean;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.oss.OssHelper;
import com.drabelia.mkbase.utils.ThrottleUtils;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The app as the homework tests need it: the base services started as StudentApplication starts
 * them (the account provider is UserManager's), a student signed in through the login endpoint and
 * saved as the login code saves it, and waits that run the main looper without draining it
 * (CountdownManager re-posts itself every second).
 */
public final class HomeworkTestSupport {
    private HomeworkTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the backend stand-in and the base services, then signs the student in. */
    public static UserInfoModel signIn(String account, String password) throws Exception {
        StubServer.ensureRunning();
        freshClickThrottle();
        freshProcessState();
        AppBootstrap.INSTANCE.init(app(), new Callback(), null);
        UserInfoModel user = await(MkHttp.postForm(UrlHelper.getBaseLoginUrl())
                .add("account", account)
                .add("passWord", password)
                .add("userType", "2")
                .requestAs(UserInfoModel.class));
        if (user.getCode() != 1) throw new AssertionError("login refused: " + user.getMsg());
        user.setLoginUserInfoBean(new UserInfoModel.LoginUserInfoBean(account, password));
        user.isLogin = true;
        StuUserHelper.saveUserInfo(app(), user);
        UserManager.saveLoginUser(new LoginUserBean(account, password, true, user.getData().getId()));
        return user;
    }

    /**
     * A new process starts with no click remembered. Robolectric keeps static state between tests
     * while its clock starts again, so a tap could look like a repeat of the last test's tap.
     */
    static void freshClickThrottle() throws Exception {
        Field lastTimes = ThrottleUtils.class.getDeclaredField("lastTimes");
        lastTimes.setAccessible(true);
        ((Map<?, ?>) lastTimes.get(null)).clear();
        Field lastCall = DeviceUtil.class.getDeclaredField("lastCallTime");
        lastCall.setAccessible(true);
        lastCall.setLong(null, 0L);
    }

    /**
     * Nor a deadline countdown (its 1 s tick was posted on an earlier test's main looper), nor a
     * submit in flight (an earlier test may have ended before its upload did).
     */
    static void freshProcessState() throws Exception {
        Field countdown = CountdownManager.class.getDeclaredField("instance");
        countdown.setAccessible(true);
        countdown.set(null, null);
        Field submits = SubmitHomeWorkHelper.class.getDeclaredField("pendingSubmits");
        submits.setAccessible(true);
        ((Map<?, ?>) submits.get(null)).clear();
    }

    /** Runs the main looper's due tasks, then lets background work go on for a moment. */
    public static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            step();
        }
    }

    public static <T> T await(Single<T> single) {
        TestObserver<T> observer = single.test();
        waitUntil(() -> observer.valueCount() > 0 || observer.errorCount() > 0);
        if (observer.errorCount() > 0) throw new AssertionError(observer.errors().get(0));
        return observer.values().get(0);
    }

    private static final class Callback implements AppBootstrap.BootstrapCallback {
        @Override public StudentInfoProvider getAccountProvider() { return UserManager.INSTANCE.getInfoProvider(); }
        @Override public boolean isLoggedIn() { return true; }
        @Override public String getToken() { return UrlHelper.getBaseUrl(); }
        @Override public boolean isVerified() { return false; }
        @Override public OssHelper.StsCredentials getOssConfig() { return new OssHelper.StsCredentials("", "", "", ""); }
        @Override public boolean isDebugMode() { return false; }
        @Override public int getVersionCode() { return 6; }
        @Override public String getAppName() { return "13.0"; }
        @Override public String getUserId() { return StuUserHelper.getUserId(); }
    }
}
