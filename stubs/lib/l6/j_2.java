// A stand-in for Tencent X5's JsResult (here l6.j_2), which no registry here serves.
package l6;

/** The answer to a page's alert, confirm or prompt: confirm or cancel. */
public class j_2 {
    private final android.webkit.JsResult result;

    public j_2(android.webkit.JsResult result) {
        this.result = result;
    }

    public void confirm() {
        result.confirm();
    }

    public void cancel() {
        result.cancel();
    }
}
