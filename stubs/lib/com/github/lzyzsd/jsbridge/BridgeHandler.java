// A stand-in for JsBridge (com.github.lzyzsd.jsbridge), which no registry here serves.
package com.github.lzyzsd.jsbridge;

/** Handles one named call from the page; the answer goes back through function. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
