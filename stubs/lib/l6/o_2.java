// A stand-in for Tencent X5's WebResourceRequest (here l6.o_2), which no registry here serves.
package l6;

import android.net.Uri;

/** A request the page made. */
public class o_2 {
    private final android.webkit.WebResourceRequest request;

    public o_2(android.webkit.WebResourceRequest request) {
        this.request = request;
    }

    public Uri getUrl() {
        return request.getUrl();
    }

    public boolean isForMainFrame() {
        return request.isForMainFrame();
    }
}
