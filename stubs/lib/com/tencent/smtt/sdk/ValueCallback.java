// A stand-in for Tencent X5 (com.tencent.smtt.sdk) over Android's WebView, which no registry here serves.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
