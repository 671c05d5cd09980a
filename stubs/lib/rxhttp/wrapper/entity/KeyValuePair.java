// A stand-in for RxHttp 2.x (KeyValuePair), which no registry here serves.
package rxhttp.wrapper.entity;

/** One request parameter. */
public final class KeyValuePair {
    private final String key;
    private final Object value;

    public KeyValuePair(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
