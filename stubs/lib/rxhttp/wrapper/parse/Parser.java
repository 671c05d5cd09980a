// A stand-in for RxHttp 2.x (rxhttp.wrapper.parse.Parser), which no registry here serves.
package rxhttp.wrapper.parse;

import java.io.IOException;

import okhttp3.Response;

/** Turns a response into a value. */
public interface Parser<T> {
    T onParse(Response response) throws IOException;
}
