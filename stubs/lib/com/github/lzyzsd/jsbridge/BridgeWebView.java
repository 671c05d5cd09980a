// A stand-in for JsBridge (com.github.lzyzsd.jsbridge), which no registry here serves.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose page calls native handlers by name. The page's bridge script queues each call
 * as {handlerName, data, callbackId} and signals through a yy:// URL; the native side fetches
 * the queue (yy://return/_fetchQueue/<json>), runs the registered handler and answers with
 * {responseId, responseData}.
 */
public class BridgeWebView extends WebView {
    static final String SCHEME = "yy://";
    static final String RETURN_DATA = SCHEME + "return/";
    private static final String FETCH_QUEUE = RETURN_DATA + "_fetchQueue/";

    /** The page side of the bridge, put into every finished page. */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge)return;"
            + "var queue=[],handlers={},callbacks={},uid=0;"
            + "function signal(src){var f=document.createElement('iframe');f.style.display='none';f.src=src;"
            + "document.documentElement.appendChild(f);setTimeout(function(){f.parentNode.removeChild(f);},0);}"
            + "function send(m,cb){if(cb){var id='cb_'+(++uid)+'_'+Date.now();callbacks[id]=cb;m.callbackId=id;}"
            + "queue.push(m);signal('yy://__QUEUE_MESSAGE__/');}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){send({handlerName:n,data:d},cb);},"
            + "send:function(d,cb){send({data:d},cb);},"
            + "_fetchQueue:function(){var s=JSON.stringify(queue);queue=[];signal('" + FETCH_QUEUE + "'+encodeURIComponent(s));},"
            + "_handleMessageFromNative:function(j){var m=JSON.parse(j);"
            + "if(m.responseId){var cb=callbacks[m.responseId];if(cb){cb(m.responseData);delete callbacks[m.responseId];}return;}"
            + "var h=handlers[m.handlerName];if(h)h(m.data,function(r){if(m.callbackId)send({responseId:m.callbackId,responseData:r});});}"
            + "};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** The page may now call this handler by name. */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) handlers.put(handlerName, handler);
    }

    void injectBridge() {
        loadUrl("javascript:" + BRIDGE_JS);
    }

    /** Asks the page for its queued calls. */
    void flushMessageQueue() {
        loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();");
    }

    /** Runs the calls the page sent in a yy://return/_fetchQueue/ URL. */
    void handleReturnData(String url) {
        if (!url.startsWith(FETCH_QUEUE)) return;
        String json;
        try {
            json = URLDecoder.decode(url.substring(FETCH_QUEUE.length()), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return;
        }
        JSONArray messages;
        try {
            messages = new JSONArray(json);
        } catch (JSONException e) {
            return;
        }
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            // Answers from the page are dropped in this stub, unlike JsBridge, which passes each
            // one to the callback it stored when it sent the page a call.
            if (message == null || message.has("responseId")) continue;
            BridgeHandler handler = handlers.get(message.optString("handlerName"));
            // A call whose name is missing or not registered is skipped in this stub, unlike
            // JsBridge, which hands calls with no name to its default handler.
            if (handler == null) continue;
            String callbackId = message.has("callbackId") ? message.optString("callbackId") : null;
            String data = message.isNull("data") ? null : message.optString("data");
            handler.handler(data, responseData -> respond(callbackId, responseData));
        }
    }

    private void respond(String callbackId, String responseData) {
        if (callbackId == null) return;
        JSONObject response = new JSONObject();
        try {
            response.put("responseId", callbackId);
            response.put("responseData", responseData);
        } catch (JSONException e) {
            return;
        }
        String escaped = response.toString().replace("\\", "\\\\").replace("'", "\\'")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        Runnable send = () -> loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative('" + escaped + "');");
        if (Looper.myLooper() == Looper.getMainLooper()) send.run();
        else new Handler(Looper.getMainLooper()).post(send);
    }
}
