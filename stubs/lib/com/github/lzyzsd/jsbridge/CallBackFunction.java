// A stand-in for JsBridge (com.github.lzyzsd.jsbridge), which no registry here serves.
package com.github.lzyzsd.jsbridge;

/** Sends an answer back to the page. */
public interface CallBackFunction {
    void onCallBack(String data);
}
