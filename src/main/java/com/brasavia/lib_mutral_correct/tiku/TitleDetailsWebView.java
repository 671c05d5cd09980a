/*
 * Web view that loads a local MathJax page and pushes question content into it by calling page
 * JavaScript functions. Each reLoad method stores its input and calls the page only once isInit is
 * true. The page signals readiness through callHtmlData on the "Android" bridge, which sets isInit
 * on the main thread and replays every stored value. Calls made before the page is ready are
 * therefore deferred, not lost, but only the last value of each field is kept.
 */
package com.brasavia.lib_mutral_correct.tiku;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkwebview.FixedBridgeWebView;

import java.util.Calendar;

/**
 * 题目详情
 */
public class TitleDetailsWebView extends FixedBridgeWebView {

    private static final int MAX_CLICK_DURATION = 200;
    private static final String TAG = "TitleDetailsWebView";

    /**
     * Cached inputs replayed by reloadAll. ques is shared by reLoadWebView and reLoadSubWeb, so
     * whichever ran last supplies it, while data and qsTagIds keep their tag ids apart.
     */
    private String ques = "";
    private String data = "";
    private String jingyou = "";
    private String subject = "";
    private String qsTagIds = "";
    private boolean showAnswer = false;
    /**
     * Stays false until the page calls callHtmlData, and nothing resets it.
     */
    private boolean isInit = false;

    private long startClickTime;
    private AudioPlayer mAudioPlay;

    public void setAudioPlay(AudioPlayer audioPlay) {
    }

    public TitleDetailsWebView(Context context) {
        super(context);
        init(context);
    }

    public TitleDetailsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
        // Page scripts reach JsBridge under the name "Android".
        addJavascriptInterface(new JsBridge(), "Android");
        //加载网页
        loadUrl("file:///android_asset/tikuweb/mathjax.html");
        //阻止滚动条的显示
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);

    }

    /**
     * Asks the page to pause its audio and ignores the result.
     */
    public void pauseAudio() {
        evaluateJavascript("javascript:pauseAudio()", value -> {
        });
    }

    public interface AudioPlayer {

    }

    private class JsBridge {
        private Handler handler;

        public JsBridge() {
            // Bridge methods are called off the UI thread, so work is posted to the main looper
            // before it touches the WebView.
            handler = new Handler(Looper.getMainLooper());
        }


        private void reloadAll() {
            // isInit is set first so the reLoad calls below pass their guard. Each call still
            // skips empty values; for example, a stored ques with showAnswer true but empty tag
            // ids loads nothing.
            isInit = true;
            reLoadWebView(ques, data, showAnswer);
            reLoadSubWeb(ques, qsTagIds);
            reLoadJingYouWeb(jingyou);
            reLoadSubjectWeb(subject);
        }


        private void handleAudioPlay() {
        }

        @JavascriptInterface
        public void callHtmlData() {
            handler.post(JsBridge.this::reloadAll);
        }

        @JavascriptInterface
        public void notifyAudioPlay() {
            handler.post(JsBridge.this::handleAudioPlay);
        }
    }


    public void reLoadJingYouWeb(String jingyou) {
        this.jingyou = jingyou;
        if (!TextUtils.isEmpty(jingyou) && isInit) {
            // jingyou is inserted without quotes, so it must already be a JavaScript expression
            // such as the object from createWebObject.
            String js = String.format("javascript:loadJYObjQuesStr(%s)", jingyou);
            evaluateJavascript(js, null);
            LogUtils.log(TAG, js);
        }

    }

    /**
     * 重载加载webView控件
     *
     * @param ques       题目
     * @param qsTagIds   题目标签
     * @param showAnswer 是否显示答案
     */
    public void reLoadWebView(String ques, String qsTagIds, boolean showAnswer) {
        this.ques = ques;
        this.data = qsTagIds;
        this.showAnswer = showAnswer;
        // Showing answers needs both the question and its tag ids; without answers only the
        // question is needed. Only the tag ids are escaped here.
        if (showAnswer) {
            if (!TextUtils.isEmpty(ques) && !TextUtils.isEmpty(qsTagIds) && isInit) {
                String js = String.format("javascript:loadQuesHtmlWithAnswer('%s','%s')", ques, TikuQuesHelper.escapeJsString(qsTagIds));
                evaluateJavascript(js, null);
                LogUtils.log(TAG, js);
            }
        } else {
            if (!TextUtils.isEmpty(ques) && isInit) {
                String js = String.format("javascript:loadQuesHtml('%s')", ques);
                evaluateJavascript(js, null);
                LogUtils.log(TAG, js);
            }
        }

    }

    /***
     * 是否可以点击
     * @param canClick boolean
     */
    public void setCanClick(boolean canClick) {
        // Replaces any earlier listener. A press released within 200 ms calls performClick, so
        // down at 0 ms and up at 150 ms counts as a click and up at 250 ms does not. Returning
        // canClick as true consumes the event before the WebView handles it.
        this.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    startClickTime = Calendar.getInstance().getTimeInMillis();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                    if (clickDuration < MAX_CLICK_DURATION) {
                        performClick();
                    }
                }
            }
            return canClick;
        });
    }

    /**
     * 子母题重载加载webView控件
     */
    public void reLoadSubWeb(String ques, String qsTagIds) {
        this.ques = ques;
        this.qsTagIds = qsTagIds;
        // Needs both the question and its tag ids before calling the page, and as in reLoadWebView
        // only the tag ids are escaped.
        if (!TextUtils.isEmpty(ques) && !TextUtils.isEmpty(qsTagIds) && isInit) {
            String js = String.format("javascript:loadQuesHtmlWithAnswerAndSub('%s','%s')", ques, TikuQuesHelper.escapeJsString(qsTagIds));
            evaluateJavascript(js, null);
            LogUtils.log(TAG, js);
        }
    }


    public void reLoadSubjectWeb(String subject) {
        this.subject = subject;
        if (!TextUtils.isEmpty(subject) && isInit) {
            // Like jingyou, subject goes in without quotes and must be a ready JavaScript
            // expression.
            String js = String.format("javascript:loadSubjectQuestion(%s)", subject);
            evaluateJavascript(js, null);
            LogUtils.log(TAG, js);
        }
    }

}
