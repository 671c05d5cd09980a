/*
 * A WebView that shows question content by calling JavaScript functions in a bundled local page.
 * Each load method first stores its arguments and records itself as the current method, but only
 * runs the script once the page has reported that it is ready. The page reports readiness by
 * calling callHtmlData on the object registered as "Android"; the bridge then marks the view ready
 * on the main thread and replays the last requested load from the stored fields. Later page calls
 * for keyboard input, audio playback and the student's answer are likewise posted to the main
 * thread and forwarded to the optional WebViewCallback.
 */
package com.brasavia.lib_wrongbook.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.drabelia.mkbase.utils.LogUtils;

public class TiKuWebView extends WebView {

    private static final String TAG = TiKuWebView.class.getSimpleName();
    private static final String METHOD_LOAD_OBJ_QUES = "Method_load_obj_ques";
    private static final String METHOD_LOAD_QUES_HTML = "Method_load_ques_html";
    private static final String METHOD_LOAD_QUES_STU_ANSWER = "Method_load_ques_stu_answer";
    private static final String METHOD_LOAD_JY_QUESTION = "Method_load_jy_question";
    private static final String METHOD_LOAD_JY_WEB = "Method_load_jy_web";
    private static final String METHOD_LOAD_FILL_EVA_FORMULA = "Method_load_fill_eva_formula";
    private static final String METHOD_RELOAD_SUB = "Method_reload_sub";
    /**
     * Arguments of the latest load calls, kept so the load can be replayed once the page is ready.
     */
    private String ques = "";
    private String answerJson = "";
    private String jingyou = "";
    private boolean showAnswer = false;
    private String fill= "";
    private long startClickTime;
    private String stuAnswer = "";
    private String objQues = "";

    /**
     * Set to true only by the bridge when the page calls callHtmlData; while false, every load,
     * clear and pause call sends no script.
     */
    private boolean isInit = false;
    /**
     * Names the load to replay; an empty string means nothing has been requested yet, and the
     * replay then does nothing.
     */
    private String mCurrentMethod = "";

    private WebViewCallback mCallBack;

    public TiKuWebView(Context context) {
        super(context);
        init(context);
    }

    public TiKuWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // Inflating this view from layout XML therefore always throws, so instances can only be
        // made with the one-argument constructor.
        throw new IllegalArgumentException("只能通过缓存池初始化");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        WebSettings localWebSettings1 = getSettings();
        // 支持javascript脚本语言
        localWebSettings1.setJavaScriptEnabled(true);
        // The page reaches the bridge methods marked @JavascriptInterface through this object
        // under the name "Android".
        addJavascriptInterface(new JsBridge(), "Android");
        loadUrl("file:///android_asset/tikuweb/mathjax.html");
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * Before the page is ready there is no question to clear, so the call returns without running
     * any script.
     */
    public void clearQuestion() {
        if (!isInit) {
            return;
        }
        evaluateJavascript("javascript:clearQuestion()", value -> {
                }
        );
    }

    public void loadTalriMexWithFormula(String shuxing) {
        fill = shuxing;
        mCurrentMethod = METHOD_LOAD_FILL_EVA_FORMULA;
        // The argument is placed in the call with no quotes, so it must already be a valid
        // JavaScript expression such as an object literal; an empty value is stored but sends
        // nothing.
        if (!TextUtils.isEmpty(fill) && isInit) {
            String strFormat = String.format("javascript:loadTalriMexWithFormula(%s)", fill);
            evaluateJavascript(strFormat, null);
            LogUtils.log(TAG, strFormat);
        }
    }


    public void loadJYQuestion(String jyQuestion) {
        jingyou = jyQuestion;
        mCurrentMethod = METHOD_LOAD_JY_QUESTION;
        if (!TextUtils.isEmpty(jingyou) && isInit) {
            String strFormat = String.format("javascript:loadJYQuestion(%s)", jingyou);
            evaluateJavascript(strFormat, null);
            LogUtils.log(TAG, strFormat);
        }
    }

    /**
     * Shares the jingyou field with loadJYQuestion; mCurrentMethod decides which of the two a
     * replay calls.
     */
    public void loadJYWeb(String jyQuestion) {
        jingyou = jyQuestion;
        mCurrentMethod = METHOD_LOAD_JY_WEB;
        if (!TextUtils.isEmpty(jingyou) && isInit) {
            String strFormat = String.format("javascript:loadJYObjQuesStr(%s)", jingyou);
            evaluateJavascript(strFormat, null);
            LogUtils.log(TAG, strFormat);
        }
    }

    public void loadObjQues(String objQuesJson) {
        objQues = objQuesJson;
        mCurrentMethod = METHOD_LOAD_OBJ_QUES;
        if (!TextUtils.isEmpty(objQues) && isInit) {
            String strFormat = String.format("javascript:loadObjQuesStr(%s)", objQues);
            evaluateJavascript(strFormat, null);
            LogUtils.log(TAG, "Method = " + mCurrentMethod, strFormat);
        }
    }

    public void loadQuesHtml(String quesHtml, String answerJson, boolean show_answer) {
        ques = quesHtml;
        this.answerJson = answerJson;
        showAnswer = show_answer;
        mCurrentMethod = METHOD_LOAD_QUES_HTML;
        // With answers shown, both the question and the answer JSON must be non-empty, and the
        // third argument is always an empty string.
        if (showAnswer) {
            if (!TextUtils.isEmpty(ques) && !TextUtils.isEmpty(answerJson) && isInit) {
                // The question HTML goes between single quotes unchanged, so it must already be
                // safe inside a JavaScript string; only the answer JSON passes through
                // escapeJsString.
                String strFormat = String.format("javascript:loadQuesHtmlWithAnswer('%s','%s','%s')", ques, escapeJsString(answerJson), "");
                evaluateJavascript(strFormat, null);
                LogUtils.log(TAG, "Method = " + mCurrentMethod, strFormat);
            }
        } else if (!TextUtils.isEmpty(ques) && isInit) {
            String strFormat = String.format("javascript:loadQuesHtml('%s')", ques);
            evaluateJavascript(strFormat, null);
            LogUtils.log(TAG, "Method = " + mCurrentMethod, strFormat);
        }
    }

    public void loadQuesWithStuAnswer(String quesHtml, String answerJson, String stuAnswer) {
        ques = quesHtml;
        this.answerJson = answerJson;
        this.stuAnswer = stuAnswer;
        mCurrentMethod = METHOD_LOAD_QUES_STU_ANSWER;
        // Same script function as the answer branch of loadQuesHtml, but the third argument
        // carries the escaped student answer.
        if (!TextUtils.isEmpty(ques) && !TextUtils.isEmpty(answerJson) && isInit) {
            String strFormat = String.format("javascript:loadQuesHtmlWithAnswer('%s','%s','%s')", quesHtml, escapeJsString(answerJson), escapeJsString(stuAnswer)
            );
            evaluateJavascript(strFormat, null);
            LogUtils.log(TAG, "Method = " + mCurrentMethod, strFormat);
        }
    }

    /**
     * Makes text safe between single or double quotes in a JavaScript literal by
     * backslash-escaping quotes, backslashes and line breaks; for example it's becomes it\'s, and
     * a real newline becomes the two characters \n. Null becomes an empty string.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }

    public void pauseAudio() {
        if (!isInit) {
            return;
        }
        evaluateJavascript("javascript:pauseAudio()", value -> {
                }
        );
    }

    public void setCallBack(WebViewCallback callBack) {
        mCallBack = callBack;
    }

    private class JsBridge {

        /**
         * The page calls bridge methods on a thread other than the main one, so each call is
         * posted through this main-looper handler before it touches fields or the callback.
         */
        private Handler handler;

        JsBridge() {
            handler = new Handler(Looper.getMainLooper());
        }

        // Page is ready: replay the last requested load
        private void reloadCurrentMethod() {
            LogUtils.log(TAG, "callHtmlData");
            // isInit must be set before the replay, because each load method checks it and would
            // otherwise send nothing again.
            isInit = true;
            // Only the last requested load is replayed, and each later callHtmlData from the page
            // replays it again.
            switch (mCurrentMethod) {
                case METHOD_LOAD_QUES_HTML:
                    loadQuesHtml(ques, answerJson, showAnswer);
                    break;
                case METHOD_LOAD_QUES_STU_ANSWER:
                    loadQuesWithStuAnswer(ques, answerJson, stuAnswer);
                    break;
                case METHOD_LOAD_JY_QUESTION:
                    loadJYQuestion(jingyou);
                    break;
                case METHOD_LOAD_OBJ_QUES:
                    loadObjQues(objQues);
                    break;
                case METHOD_LOAD_JY_WEB:
                    loadJYWeb(jingyou);
                    break;
                case METHOD_LOAD_FILL_EVA_FORMULA:
                    loadTalriMexWithFormula(fill);
                    break;
                default:
                    break;
            }
        }

        @JavascriptInterface
        public void callHtmlData() {
            handler.post(this::reloadCurrentMethod);
        }

        @JavascriptInterface
        public void callKeyBoard(int type, int iconId, String contentType, String inputValue) {
            handler.post(() -> notifyKeyBoard(type, iconId, contentType, inputValue));
        }

        @JavascriptInterface
        public void notifyAudioPlay() {
            handler.post(this::notifyAudioPlayed);
        }

        @JavascriptInterface
        public void setQuesStuAnswer(String answer) {
            handler.post(() -> notifyQuesStuAnswer(answer));
        }

        private void notifyKeyBoard(int type, int iconId, String contentType, String inputValue) {
            // The callback may be null because the pool clears it when a view is released.
            if (mCallBack != null) {
                mCallBack.onKeyBoardInput(type, iconId, contentType, inputValue);
            }
        }

        private void notifyAudioPlayed() {
            if (mCallBack != null) {
                mCallBack.onAudioPlay();
            }
        }

        private void notifyQuesStuAnswer(String answer) {
            if (mCallBack != null) {
                mCallBack.onQuesStuAnswer(answer);
            }
        }

    }


    /**
     * Receives page events, always delivered on the main thread.
     */
    public interface WebViewCallback {
        void onKeyBoardInput(int type, int iconId, String contentType, String inputValue);

        void onAudioPlay();

        void onQuesStuAnswer(String stuAnswer);
    }

}
