/*
 * WebView that hosts a local answer-input page in the student role and relays the typed answer
 * back to native code. load opens the page with an isMQ flag picked by subject. When the page
 * signals through the "Android" bridge that it is ready, the view marks itself initialized and
 * pushes the most recently stored answer data into the page. Answers entered in the page arrive as
 * JSON through the bridge, are reduced to the first detail answer and handed to the registered
 * listener.
 */
package com.brasavia.homework.dohomework.talrimex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import app.homework.tiku.QuesHtmlBuilder;

import com.brasavia.common.config.AppFlags;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexRightAnswerBean;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexShowAnswerBean;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexStuAnswerBean;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkwebview.FixedBridgeWebView;
import com.zalrotro.fragmentation.d;

import java.util.Calendar;

public class TalriMexSetAnswerWebView extends FixedBridgeWebView {

    /**
     * Set once the page calls callHtmlData; until then reLoadWebView only stores the bean.
     */
    private boolean isInit = false;
    private TalriMexShowAnswerBean answerBean;
    private static final String TAG = "TalriMexSetAnswerWebView";
    private OnAnswerSetListener onAnswerSetListener;
    /**
     * "1" in teacher mode, "2" otherwise; passed to the page as loadOption's second argument.
     */
    private String isApp;


    public TalriMexSetAnswerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TalriMexSetAnswerWebView(Context context) {
        this(context, null);
    }


    @SuppressLint("JavascriptInterface")
    @SuppressWarnings("all")
    private void init(Context context) {
        WebSettings ws = getSettings();
        ws.setJavaScriptEnabled(true);
        // Exposes SetAnswerJsBridge to page scripts under the name Android; callHtmlData and
        // setAnswer are its only entry points.
        addJavascriptInterface(new SetAnswerJsBridge(), "Android");
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    private void showInput() {
        d.k(this);
    }


    @NonNull
    @Override
    public WebViewClient getWebViewClient() {
        return super.getWebViewClient();
    }

    public void load(String subjectId) {
        // A math subject gives isMQ=1 in the query string, any other subject isMQ=0.
        String isMQ = QuesHtmlBuilder.isMathSubject(subjectId) ? "1" : "0";
        loadUrl("file:///android_asset/keyboard/index.html?role=student&isMQ=" + isMQ);
    }
    public void reLoadWebView(TalriMexShowAnswerBean answerBean) {
        // The bean is kept even when the page is not ready, so initPage can send it later.
        this.answerBean = answerBean;
        if (AppFlags.TeacherFlags.teacherMode) {
            isApp = "1";
        } else {
            isApp = "2";
        }
        if (answerBean != null && answerBean.getDetailAnswer() != null&&isInit) {
            // The bean's JSON is inserted as a raw JavaScript object literal, while isApp is
            // quoted as a string.
            String eval = String.format("javascript:loadOption(%s,'%s')", GsonUtil.toJson(this.answerBean),isApp);
            evaluateJavascript(eval, null);
            LogUtils.log(TAG, eval);
        }
    }


    private class SetAnswerJsBridge {
        /**
         * JavaScript interface methods are called off the main thread, so each one posts its work
         * to this main-looper handler.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        private void initPage() {
            isInit = true;
            showInput();
            reLoadWebView(answerBean);
        }

        @JavascriptInterface
        public void callHtmlData(String jsonStr) {
            // The JSON argument is not read; the call only acts as the page-ready signal.
            handler.post(()-> initPage());
        }


        @JavascriptInterface
        public void setAnswer(String answer) {
            handler.post(()-> {
                if (onAnswerSetListener != null && !TextUtils.isEmpty(answer)) {
                    TalriMexRightAnswerBean.AnswerBean answerBean = GsonUtil.fromJson(answer, TalriMexRightAnswerBean.AnswerBean.class);
                    // Only the first entry of detailAnswer is used; a null result, a null list or
                    // an empty list means the listener is not called.
                    if (answerBean != null && answerBean.getDetailAnswer() != null && answerBean.getDetailAnswer().size() > 0) {
                        TalriMexStuAnswerBean.AnswerBean answerBean1 = new TalriMexStuAnswerBean.AnswerBean();
                        answerBean1.setStuAddress(answerBean.getDetailAnswer().get(0).getAnswerAddress());
                        answerBean1.setContainFormula(answerBean.getDetailAnswer().get(0).isContainFormula());
                        answerBean1.setStuAnswer(answerBean.getDetailAnswer().get(0).getBlankAnswer());
                        onAnswerSetListener.onAnswerSet(answerBean1);
                    }
                }
            });
        }
    }

    private long startClickTime;
    private static final int MAX_CLICK_DURATION = 200;

    public void setCanClick(boolean canClick) {
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        startClickTime = Calendar.getInstance().getTimeInMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                        if (clickDuration < MAX_CLICK_DURATION) {
                            //点击事件
                            performClick();
                        }
                }
                // Returning true consumes every touch, so the WebView itself gets none; with false
                // it still handles them after the timing check.
                return canClick;
            }
        });
    }

    public void setOnAnswerSetListener(OnAnswerSetListener onAnswerSetListener) {
        this.onAnswerSetListener = onAnswerSetListener;
    }

    public interface OnAnswerSetListener {
        void onAnswerSet(TalriMexStuAnswerBean.AnswerBean answerBean);
    }
}
