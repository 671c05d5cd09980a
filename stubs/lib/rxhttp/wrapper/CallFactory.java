// A stand-in for RxHttp 2.x (rxhttp.wrapper.CallFactory), which no registry here serves.
package rxhttp.wrapper;

import okhttp3.Call;

/** Supplies the OkHttp call of a request. */
public interface CallFactory {
    Call getCall();
}
