// A stand-in for RxHttp 2.x (FormParam, here u9.c_2), which no registry here serves.
package u9;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import rxhttp.wrapper.entity.KeyValuePair;

/** A form POST: its parameters go into the body. */
public class c_2 extends m_2<c_2> {
    private final List<KeyValuePair> body = new ArrayList<>();

    public c_2(String url) {
        super(url);
    }

    @Override
    public c_2 m(String key, Object value) {
        body.add(new KeyValuePair(key, value));
        return this;
    }

    /** The body parameters. */
    public List<KeyValuePair> D() {
        return body;
    }

    @Override
    protected Request build(Request.Builder builder) {
        FormBody.Builder form = new FormBody.Builder();
        for (KeyValuePair p : body) {
            form.add(p.getKey(), p.getValue() == null ? "" : String.valueOf(p.getValue()));
        }
        return builder.post(form.build()).build();
    }
}
