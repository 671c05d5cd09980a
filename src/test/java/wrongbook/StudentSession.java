package wrongbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import api.UrlHelper;
import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.common.user.stuuser.UserInfoModel;
import com.drabelia.mkbase.http.MkHttp;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * A student signed in as the app signs in (the login call, the saved user, the request setup the
 * application makes), against the backend stand-in; and waits that let the app's requests finish.
 */
public final class StudentSession {
    private StudentSession() {
    }

    public static void signIn(String account, String password) throws Exception {
        StubServer.ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        // the agreement accepted: the app's own application starts its services
        com.brasavia.student.TestLogin.agreementAccepted();
        UserInfoModel model = await(MkHttp.postForm(UrlHelper.getBaseLoginUrl())
                .add("account", account)
                .add("passWord", password)
                .asClass(UserInfoModel.class));
        model.isLogin = true;
        StuUserHelper.saveUserInfo(app, model);
    }

    public static <T> T await(Single<T> single) throws InterruptedException {
        TestObserver<T> observer = single.test();
        idleUntil(() -> observer.valueCount() > 0 || observer.errorCount() > 0);
        if (observer.errorCount() > 0) {
            throw new AssertionError(observer.errors().get(0));
        }
        return observer.values().get(0);
    }

    /** Runs the main looper until the condition holds (the app's requests answer on it), 15 s at most. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

}
