// A stand-in for RxHttp 2.x (the request Param, here u9.m_2), which no registry here serves.
package u9;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A request being put together: its URL, headers and parameters. buildRequest() lets the
 * plugins' param-assembly callback (p9.c_2.k) add to it, then builds the OkHttp request.
 */
public abstract class m_2<P extends m_2<P>> {
    private final String url;
    private final Headers.Builder headers = new Headers.Builder();

    protected m_2(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** Adds a header (a null value adds nothing). */
    @SuppressWarnings("unchecked")
    public P o(String key, String value) {
        if (value != null) headers.add(key, value);
        return (P) this;
    }

    /** Adds a parameter. */
    public abstract P m(String key, Object value);

    public Request buildRequest() {
        p9.c_2.onParamAssembly(this);
        Request.Builder builder = new Request.Builder().url(httpUrl()).headers(headers.build());
        return build(builder);
    }

    protected HttpUrl httpUrl() {
        return HttpUrl.get(url);
    }

    protected abstract Request build(Request.Builder builder);
}
