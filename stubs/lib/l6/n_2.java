// A stand-in for Tencent X5's WebResourceError (here l6.n_2), which no registry here serves.
package l6;

/** A load error: a() the description, b() the error code. */
public class n_2 {
    private final CharSequence description;
    private final int code;

    public n_2(int code, CharSequence description) {
        this.code = code;
        this.description = description;
    }

    public CharSequence a() {
        return description;
    }

    public int b() {
        return code;
    }
}
