// A stand-in for Tencent X5's WebResourceResponse (here l6.p_2), which no registry here serves.
package l6;

/** A response the page got. */
public class p_2 {
    private final android.webkit.WebResourceResponse response;

    public p_2(android.webkit.WebResourceResponse response) {
        this.response = response;
    }

    public int getStatusCode() {
        return response.getStatusCode();
    }

    @Override
    public String toString() {
        return response.getStatusCode() + " " + response.getReasonPhrase();
    }
}
