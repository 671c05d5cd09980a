package com.brasavia.homework;


import android.app.Application;

import api.UrlHelper;
import app.talriMex.CountdownManager;
import app.talriMex.SubmitHomeWorkHelper;

import com.brasavia.common.user.UserManager;
import com.brasavia.common.utils.DeviceUtil;
import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.common.user.stuuser.UserInfoModel;
import com.brasavia.common.user.tchuser.LoginUserBean;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.utils.ThrottleUtils;

import io.reactivex.Single;

import java.lang.reflect.Field;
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
        // the agreement accepted: the app's own application starts its services
        com.brasavia.student.TestLogin.agreementAccepted();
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
        com.brasavia.student.TestLogin.step();
    }

    public static void waitUntil(BooleanSupplier condition) {
        com.brasavia.student.TestLogin.waitFor(condition);
    }

    public static <T> T await(Single<T> single) {
        return com.brasavia.student.TestLogin.await(single);
    }

}
