// A stand-in for RxHttp 2.x (RxHttpPlugins, here p9.c_2), which no registry here serves.
package p9;

import okhttp3.OkHttpClient;
import u9.m_2;

/** The client every request goes through and the callback that adds to each request. */
public final class c_2 {
    /** Called with each request while it is built. */
    public interface OnParamAssembly {
        void accept(m_2<?> param);
    }

    private static final c_2 INSTANCE = new c_2();
    private static volatile OkHttpClient client;
    private static volatile OnParamAssembly onParamAssembly;
    private static volatile boolean debug;

    private c_2() {
    }

    /** Sets the client. */
    public static c_2 g(OkHttpClient okHttpClient) {
        client = okHttpClient;
        return INSTANCE;
    }

    public static OkHttpClient getOkHttpClient() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    /** Debug logging on or off (the other two arguments shape the log and are not used here). */
    public c_2 j(boolean debug, boolean segmentPrint, int indentSpaces) {
        c_2.debug = debug;
        return this;
    }

    public static boolean isDebug() {
        return debug;
    }

    /** The callback run on each request while it is built. */
    public c_2 k(OnParamAssembly callback) {
        onParamAssembly = callback;
        return this;
    }

    public static void onParamAssembly(m_2<?> param) {
        OnParamAssembly callback = onParamAssembly;
        if (callback != null) callback.accept(param);
    }
}
