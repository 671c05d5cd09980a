/*
 * WebView that displays an answer in a local fill-answer page. The page is loaded as soon as the
 * view is built. Once the page calls callHtmlData through the Android bridge, the view marks
 * itself initialized, injects viewport settings and sends the stored answer data with the isMq
 * flag. reLoadWebView renders only when the page is ready and skips data whose JSON matches what
 * was already shown.
 */
package com.brasavia.homework.dohomework.talrimex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.brasavia.homework.dohomework.talrimex.bean.TalriMexShowAnswerBean;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkwebview.FixedBridgeWebView;

import java.util.Calendar;

public class TalriMexShowAnswerWebView extends FixedBridgeWebView {

    private boolean isInit = false;
    /**
     * True after the first render; together with equal JSON it makes reLoadWebView return early.
     */
    private boolean isLoad = false;
    /**
     * Defaults to true and is kept between calls, so initPage reuses the last value given to the
     * two-argument reLoadWebView.
     */
    private boolean isMq = true;
    private TalriMexShowAnswerBean showAnswerBean;
    private static final String TAG = "TalriMexShowAnswerWebView";


    public TalriMexShowAnswerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TalriMexShowAnswerWebView(Context context) {
        super(context);
        init(context);
    }


    @SuppressLint("JavascriptInterface")
    @SuppressWarnings("all")
    private void init(Context context) {
        WebSettings ws = getSettings();
        ws.setJavaScriptEnabled(true);
        addJavascriptInterface(new ShowAnswerJsBridge(), "Android");
        loadUrl("file:///android_asset/keyboard/fillAnswer.html");
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        getSettings().setUseWideViewPort(true);
        setAutoScaleJs();
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    private void setAutoScaleJs() {
        String javascript = "var meta = document.createElement('meta'); meta.setAttribute('name', 'viewport'); " +
                "meta.setAttribute('content', 'width=device-width'); " +
                "document.getElementsByTagName('head')[0].appendChild(meta);";
        evaluateJavascript(javascript, null);
    }

    private void setForbidScaleJs() {
        // Adds a second viewport meta that fixes the scale at 1.0 and turns off user zoom;
        // initPage runs it right after setAutoScaleJs.
        String javascript = "var script = document.createElement('meta');" +
                "script.name = 'viewport';" +
                "script.content=\"width=device-width, initial-scale=1.0,maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\";" +
                "document.getElementsByTagName('head')[0].appendChild(script);";
        evaluateJavascript(javascript, null);
    }

    private void setWebHeight(int height) {
    }

    public void reLoadWebView(TalriMexShowAnswerBean showAnswerBean ) {
        // Beans are compared by their JSON text, so two different objects with the same content
        // count as equal; before any render isLoad is false and the check never skips.
        if (TextUtils.equals(GsonUtil.toJson(this.showAnswerBean), GsonUtil.toJson(showAnswerBean)) && isLoad) {
            return;
        }
        this.showAnswerBean = showAnswerBean;
        if (showAnswerBean != null && showAnswerBean.getDetailAnswer() != null&& isInit) {
            // This overload calls loadFillAnswer with the bean only, leaving out the isMq
            // argument.
            String eval = String.format("javascript:loadFillAnswer(%s)", GsonUtil.toJson(showAnswerBean));
            evaluateJavascript(eval, null);
            isLoad = true;
            LogUtils.log(TAG, eval);
        }
    }

    public void reLoadWebView(TalriMexShowAnswerBean showAnswerBean,Boolean isMq) {
        // isMq is stored before the early return, and a null Boolean would fail when unboxed into
        // the field.
        this.isMq = isMq;
        if (TextUtils.equals(GsonUtil.toJson(this.showAnswerBean), GsonUtil.toJson(showAnswerBean)) && isLoad) {
            return;
        }
        this.showAnswerBean = showAnswerBean;
        if (showAnswerBean != null && showAnswerBean.getDetailAnswer() != null&& isInit) {
            // %s turns the flag into the bare JavaScript literal true or false.
            String eval = String.format("javascript:loadFillAnswer(%s,%s)", GsonUtil.toJson(showAnswerBean),isMq);
            evaluateJavascript(eval, null);
            isLoad = true;
            LogUtils.log(TAG, isMq,eval);
        }
    }


    private class ShowAnswerJsBridge {
        /**
         * JavaScript interface calls arrive off the main thread; posting to this handler runs
         * their work on the UI thread.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        private void initPage() {
            isInit = true;
            setAutoScaleJs();
            setForbidScaleJs();
            reLoadWebView(showAnswerBean,isMq);
        }

        @JavascriptInterface
        public void callHtmlData() {
            handler.post(()-> initPage());
        }

        @JavascriptInterface
        public void setHeight(int height) {
             handler.post(new Runnable() {
                 @Override
                 public void run() {
                     setWebHeight(height);
                 }
             });
        }
    }


    private long startClickTime;
    private static final int MAX_CLICK_DURATION = 200;

    public void setCanClick(boolean canClick) {
        setOnTouchListener((v, event) -> {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    startClickTime = Calendar.getInstance().getTimeInMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                    // A press shorter than 200 ms, for example down at 1000 and up at 1150, counts
                    // as a click and calls performClick.
                    if (clickDuration < MAX_CLICK_DURATION) {
                        //点击事件
                        performClick();
                    }
            }
            // Returning true consumes the touch so the page itself does not receive it; false lets
            // the WebView handle it as well.
            return canClick;
        });
    }
}
