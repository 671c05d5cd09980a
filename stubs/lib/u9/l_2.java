// A stand-in for RxHttp 2.x (NoBodyParam, here u9.l_2), which no registry here serves.
package u9;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import rxhttp.wrapper.entity.KeyValuePair;

/** A GET request: its parameters go into the query. */
public class l_2 extends m_2<l_2> {
    private final List<KeyValuePair> query = new ArrayList<>();

    public l_2(String url) {
        super(url);
    }

    @Override
    public l_2 m(String key, Object value) {
        query.add(new KeyValuePair(key, value));
        return this;
    }

    /** The query parameters. */
    public List<KeyValuePair> x() {
        return query;
    }

    @Override
    protected HttpUrl httpUrl() {
        HttpUrl.Builder builder = super.httpUrl().newBuilder();
        for (KeyValuePair p : query) {
            builder.addQueryParameter(p.getKey(), p.getValue() == null ? "" : String.valueOf(p.getValue()));
        }
        return builder.build();
    }

    @Override
    protected Request build(Request.Builder builder) {
        return builder.get().build();
    }
}
