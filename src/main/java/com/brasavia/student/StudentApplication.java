/*
 * Application entry for the student app. onCreate sets up shared utilities in every process, then,
 * in the main process only, sets launcher flags or runs full init depending on the channel. It
 * then registers on EventBus and starts services at once if the agreement was confirmed earlier;
 * otherwise initServices waits for a LoginEvent. onPostInit hands AppBootstrap callbacks for
 * config, login state and session checks. Three subscribers handle agreement, login results and
 * token expiry on the main thread.
 */
package com.brasavia.student;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.brasavia.common.base.CommonApplication;
import com.brasavia.common.config.AppChannel;
import com.brasavia.common.config.AppConfig;
import com.brasavia.common.config.AppFlags;
import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.common.user.UserManager;
import com.brasavia.common.utils.EyeUtils;
import com.brasavia.common.utils.PrefsCache;
import com.brasavia.lib_schoolmessage.push.TokenExpiredEvent;
import com.brasavia.login.CommLoginActivity;
import com.brasavia.login.helper.LoginHelper;
import com.brasavia.student.homepage.HomeActivity;
import com.brasavia.student.tokenexpired.TokenExpiredHelper;
import com.drabelia.mkbase.oss.OssHelper;
import com.drabelia.mkbase.utils.ActivityUtils;
import com.drabelia.mkbase.utils.AppUtils;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.ProcessUtils;

import api.UrlHelper;

import app.bootstrap.AppBootstrap;
import app.bootstrap.StudentInfoProvider;

import app.env.EnvironmentSwitcher;

import event.LoginEvent;
import event.LoginResultEvent;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentApplication extends CommonApplication {

    /**
     * The constructor runs before onCreate recomputes this, so the superclass receives the initial
     * false.
     */
    static Boolean isNonDefaultChannel =
            false;


    public StudentApplication() {
        super(isNonDefaultChannel);
    }

    private void initFragmentation() {
        com.zalrotro.fragmentation.a_2.a()
                .i(2)
                .g(false)
                .h();
    }

    /**
     * For the default channel initAll and initApp run here, after the agreement; for other
     * channels onCreate has already run them, so each channel takes exactly one path.
     */
    private void initServices() {
        EyeUtils.INSTANCE.register();
        if (!isNonDefaultChannel) {
            initAll();
            initApp();
        }
        SdkInitHelper.INSTANCE.preInit(this);
        SdkInitHelper.INSTANCE.init(this);
        LogUtils.INSTANCE.getConfig().setLogSwitch(true);
        // Uncaught exceptions are logged here, then passed on to the previously installed default
        // handler.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            logUncaughtException(t, e);
            if (previousHandler != null) {
                previousHandler.uncaughtException(t, e);
            }
        });
    }

    private static void logUncaughtException(Thread t, Throwable e) {
        // The throwable is serialised to JSON with GsonUtil for the log entry.
        LogUtils.logError("异常捕获", "线程名：" + t.getName() + ",线程id：" + t.getId() + ";异常信息：", GsonUtil.toJson(e));
    }

    @Override
    protected void onPreInit() {
        // The same channel value is set again in onCreate.
        AppConfig.appChannel = AppChannel.valueInt(1);
        // Student mode is on only when the package name matches exactly.
        AppFlags.StudentFlags
                .applyMode(TextUtils.equals(getPackageName(), "com.drabelia.student"));
    }

    @Override
    protected void onPostInit() {

        AppBootstrap.INSTANCE.init(this,
                new AppBootstrap.BootstrapCallback() {
                    @Override
                    public String getAppName() {
                        return "13.0";
                    }

                    @Override
                    public boolean isDebugMode() {
                        return EnvironmentSwitcher.isDebug();
                    }

                    @Override
                    public int getVersionCode() {
                        return 6;
                    }

                    @Override
                    public StudentInfoProvider getAccountProvider() {
                        return UserManager.INSTANCE.getInfoProvider();
                    }

                    @Override
                    public boolean isLoggedIn() {
                        // When defaultEnabled is off the app always counts as logged in; otherwise
                        // the school config decides.
                        if (AppFlags.defaultEnabled) {
                            return SchoolConfigHelper.isCode058Enabled();
                        }
                        return true;
                    }

                    @Override
                    public String getToken() {
                        // Throws NullPointerException when no base URL is set.
                        return Objects.requireNonNull(UrlHelper.getBaseUrl());
                    }

                    @Override
                    public String getUserId() {
                        return AppConfig.getUserId();
                    }

                    @Override
                    public boolean isVerified() {
                        return UrlHelper.INSTANCE.isDebugEnvironment();
                    }

                    @Override
                    public OssHelper.StsCredentials getOssConfig() {
                        return new OssHelper.StsCredentials(
                                "YOUR_OSS_ACCESS_KEY_ID",
                                "YOUR_OSS_ACCESS_KEY_SECRET",
                                "https://oss-cn-hangzhou.aliyuncs.com",
                                "");
                    }
                }, new AppBootstrap.SessionCallback() {
                    @Override
                    public boolean isInitialized() {
                        return true;
                    }

                    @Override
                    public boolean isVerified() {
                        // Finishes the top activity and logs out, then reports false on every
                        // call.
                        ActivityUtils.getTopActivity().finish();
                        LoginHelper.INSTANCE.logout(ActivityUtils.getTopActivity());
                        return false;
                    }

                    @Override
                    public boolean checkSession(@NonNull String uid, @NonNull String uToken) {
                        // Only a token that matches the current one while no login is in progress
                        // triggers expiry handling and returns true; for example, a matching token
                        // during a running login returns false without action.
                        if (uToken.equals(AppBootstrap.getUserInfoProvider().getToken())) {
                            if (!LoginHelper.INSTANCE.isLoginRunning()) {
                                TokenExpiredHelper.INSTANCE.tokenExpired(false);
                                return true;
                            }
                        }
                        return false;
                    }

                    @NonNull
                    @Override
                    public String getSessionToken() {
                        // The session token is the push service's device id.
                        return PushServiceFactory.getCloudPushService().getDeviceId();
                    }
                });

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is set before anything below reads PrefsCache or tracks activities.
        AppUtils.init(this);
        initFragmentation();
        AppConfig.appChannel = AppChannel.valueInt(1);
        // True for every channel except iClass30DateduToB; this picks between setting flags and
        // running init immediately below.
        isNonDefaultChannel = AppConfig.appChannel != AppChannel.iClass30DateduToB;
        // Init happens only in the main process. AppUtils.init above runs in every process.
        if (ProcessUtils.isMainProcess()) {
            if (!isNonDefaultChannel) {
                AppFlags.StudentFlags.launcherMode = true;
                AppFlags.StudentFlags.studentMode = true;
            } else {
                initAll();
                initApp();
            }
            // Registration comes first so that a later agreement, sent as a LoginEvent, still
            // reaches initServices.
            EventBus.getDefault().register(this);
            // An agreement confirmed in an earlier run starts services immediately; otherwise they
            // wait for subscribeAgreementConfirmEvent.
            if (PrefsCache.isAgreementConfirmed()) {
                initServices();
                LogUtils.log("ThirdLoginActivity", "application getAgreementConfirm");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeAgreementConfirmEvent(LoginEvent event) {
        initServices();
    }

    /**
     * Delivered on the main thread. A login made on the login screen opens the home screen, unless
     * it is already open, or the launcher still waits for the login (registered for it, the
     * launcher opens home itself).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeLoginEvent(LoginResultEvent event) {
        if (event.isLogin() && !event.isBackground() && ActivityUtils.isActivityExists(CommLoginActivity.class)
                && !ActivityUtils.isActivityExists(HomeActivity.class)
                && ActivityUtils.getActivityList().stream().noneMatch(a -> a instanceof SplashActivity && EventBus.getDefault().isRegistered(a))) {
            HomeActivity.Companion.start(ActivityUtils.getTopActivity());
        }
    }

    /** A pass-through push saying the token has expired (signed in on another device). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeTokenExpiredEvent(TokenExpiredEvent event) {
        TokenExpiredHelper.INSTANCE.tokenExpired(true);
    }
}
