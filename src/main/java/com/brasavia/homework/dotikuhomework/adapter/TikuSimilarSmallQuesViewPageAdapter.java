/*
 * Shows the small questions of one similar question as ViewPager pages. Each page is a WebView
 * that loads a local MathJax page and then receives its question through JavaScript calls. When
 * the page's script calls back through the "Android" bridge, the adapter pushes one of two
 * payloads: the question JSON before submission, or the question HTML with the student's answer
 * and right/wrong feedback after it. Inflated pages are kept in a position-keyed cache of soft
 * references, which requestKeyboard, reloadAll, pauseAudio6 and onKey use to reach a page's
 * WebView. Key presses and answers reported by the script are written back into the shared
 * TiKuSimilarQuesItemModel and passed to the TalriMexAnswerListener.
 */
package com.brasavia.homework.dotikuhomework.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.common.view.CustomKeyboardView;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexShowAnswerBean;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexStuAnswerBean;
import com.brasavia.homework.dohomework.talrimex.view.TalriMexShowAnswerWebView;
import com.brasavia.homework.dotikuhomework.model.TikuQuesQualityModel;
import com.brasavia.homework.dotikuhomework.model.TikuQuesTagIdsModel;
import com.brasavia.homework.dotikuhomework.model.TikuSimilar.TiKuSimilarQuesItemModel;
import com.brasavia.homework.dotikuhomework.model.TikuWebObjQuesModel;
import com.brasavia.lib_microlesson.view.MicroLessonView;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.SpanUtils;

import java.lang.ref.SoftReference;
import java.util.List;

import app.talriMex.TalriMexAnswerConverter;
import app.talriMex.TalriMexAnswerListener;

import res.LayoutIds;
import res.ViewIds;

import app.homework.tiku.TikuSimilarSubmitHelper;

/**
 * The adapter is also the keyboard's key listener. callKeyBoard passes it to showKeyboard, so
 * onKey receives the presses for whichever page opened the keyboard.
 */
public class TikuSimilarSmallQuesViewPageAdapter extends PagerAdapter implements CustomKeyboardView.KeyPressListener {
    private Context context;
    private TiKuSimilarQuesItemModel quesItem;
    private List<TikuWebObjQuesModel> quesModels;
    private ViewPager viewPager;

    /**
     * Keyed by page position. Soft references let pages be collected under memory pressure, after
     * which instantiateItem inflates and loads a fresh page. destroyItem never removes entries, so
     * views of pages that have left the pager stay reachable here.
     */
    private SparseArray<SoftReference<View>> viewCache;

    private TalriMexAnswerListener answerCallback;

    private CustomKeyboardView keyboardView;

    /**
     * Stored as the tag of each page's root view. quesItem is the same shared object on every
     * page, while quesModel is the model at that page's position.
     */
    private class PageHolder {
        int position;
        WebView webView;
        NestedScrollView contentScroll;
        RelativeLayout myAnswerLayout;
        TextView tipText;
        FrameLayout objAnswerLayout;
        TextView objAnswerText;
        TalriMexShowAnswerWebView objAnswerWebView;
        MicroLessonView microLesson;
        TiKuSimilarQuesItemModel quesItem;
        TikuWebObjQuesModel quesModel;
    }


    public TikuSimilarSmallQuesViewPageAdapter(Context context, ViewPager viewPager, TiKuSimilarQuesItemModel quesItem, List<TikuWebObjQuesModel> quesModels, CustomKeyboardView keyboardView, TalriMexAnswerListener answerCallback) {
        this.context = context;
        this.viewPager = viewPager;
        this.quesItem = quesItem;
        this.quesModels = quesModels;
        this.answerCallback = answerCallback;
        // The size is only a capacity hint, but reading it requires quesModels to be non-null.
        viewCache = new SparseArray<>(quesModels.size());
        this.keyboardView = keyboardView;
    }


    /**
     * When typeid is 7, the stored student answer is parsed as JSON. The result is false only if a
     * blank has isRight equal to 0 or the JSON or its answer list is null, so an empty blank list
     * counts as correct. Other types compare the answer strings exactly, and TextUtils.equals
     * treats two nulls as equal.
     */
    private boolean isAnswerCorrect(PageHolder holder) {
        if (holder.quesItem.getStuSimilarQues().getTypeid() == 7) {
            TalriMexStuAnswerBean answerBean = GsonUtil.fromJson(holder.quesModel.getStuAnswer(), TalriMexStuAnswerBean.class);
            if (answerBean != null && answerBean.getAnswer() != null) {
                for (TalriMexStuAnswerBean.AnswerBean answer : answerBean.getAnswer()) {
                    if (answer.getIsRight() == 0) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        } else {
            return TextUtils.equals(holder.quesModel.getStuAnswer(), holder.quesModel.getAnswer());
        }
    }

    /**
     * 加载题目
     */
    private void loadQuestion(WebView webView, PageHolder holder, boolean isClearCache) {
        // Builds one script call for the page. isClearCache is true only when called from
        // reloadAll, and it controls the scroll once the script returns.
        String js;
        // The submit flag comes from the adapter's quesItem, which is the same object each holder
        // carries, so every page is in the same mode.
        if (quesItem.getStuSimilarRecords().isSubmit()) {
            holder.myAnswerLayout.setVisibility(View.VISIBLE);
            holder.tipText.setVisibility(View.VISIBLE);
            if (quesItem.isObjQues()) {
                holder.objAnswerLayout.setVisibility(View.VISIBLE);
                // Only a stored answer of exactly "A" selects the first label; any other value,
                // including null, selects the second.
                if (holder.quesItem.getStuSimilarQues().getTypeid() == 2) {
                    //我的答案显示对/错
                    if (TextUtils.equals("A", holder.quesModel.getStuAnswer())) {
                        holder.objAnswerText.setText("正确");
                    } else {
                        holder.objAnswerText.setText("错误");
                    }
                } else if (holder.quesItem.getStuSimilarQues().getTypeid() == 7) {
                    //填空题我的答案需要单独处理渲染
                    TalriMexStuAnswerBean stuAnswerBean = GsonUtil.fromJson(holder.quesModel.getStuAnswer(), TalriMexStuAnswerBean.class);
                    // If parsing fails or the list is empty, the answer views keep whatever text
                    // and visibility they already had.
                    if (stuAnswerBean != null && stuAnswerBean.getAnswer() != null && !stuAnswerBean.getAnswer().isEmpty()) {
                        boolean existFormula = false;
                        for (TalriMexStuAnswerBean.AnswerBean answer : stuAnswerBean.getAnswer()) {
                            if (answer.isContainFormula()) {
                                existFormula = true;
                                break;
                            }
                        }
                        // For example, two blanks answered "x" and "y" give "空1：x；空2：y；", which is
                        // rendered in the answer WebView so formulas can display; the plain text
                        // view is hidden.
                        if (existFormula) {
                            String stuAnswerStr = "";
                            for (int i = 0; i < stuAnswerBean.getAnswer().size(); i++) {
                                stuAnswerStr += "空" + (i + 1) + "：" + stuAnswerBean.getAnswer().get(i).getStuAnswer() + "；";
                            }
                            holder.objAnswerText.setVisibility(View.GONE);
                            holder.objAnswerWebView.setVisibility(View.VISIBLE);
                            holder.objAnswerWebView.reLoadWebView(new TalriMexShowAnswerBean(stuAnswerStr));
                            holder.objAnswerWebView.setCanClick(false);
                        } else {
                            holder.objAnswerText.setVisibility(View.VISIBLE);
                            holder.objAnswerWebView.setVisibility(View.GONE);
                            // Without formulas, each blank is appended as its label plus answer.
                            // The answer segment takes one colour when isRight is 1 and the other
                            // for any other value, and create() applies the spans to
                            // objAnswerText.
                            SpanUtils s = SpanUtils.with(holder.objAnswerText);
                            for (int i = 0; i < stuAnswerBean.getAnswer().size(); i++) {
                                int color;
                                if (stuAnswerBean.getAnswer().get(i).getIsRight() == 1) {
                                    color = 0xff07C29D;
                                } else {
                                    color = 0xffEA5757;
                                }
                                s.append("空" + (i + 1)).append("：").append(stuAnswerBean.getAnswer().get(i).getStuAnswer()).setForegroundColor(color);
                                s.append("；");
                            }
                            s.create();
                        }
                    }
                } else {
                    holder.objAnswerText.setText(holder.quesModel.getStuAnswer());
                }
                // Only objective questions get the right/wrong banner; other questions keep a
                // single reminder text with the default styling.
                if (isAnswerCorrect(holder)) {
                    holder.tipText.setText("恭喜你，答对啦，要继续保持~");
                    holder.tipText.setTextColor(0xff07c29d);
                    holder.tipText.setBackgroundColor(0xffebf9f2);
                } else {
                    holder.tipText.setText("加强练习，你会掌握的更牢固~");
                    holder.tipText.setTextColor(0xfff56c6c);
                    holder.tipText.setBackgroundColor(0xfffef0f0);
                }
            } else {
                holder.tipText.setText("请认真检查你的作答哦~");
            }
            String html;
            String tagIds;
            // A question with zero or one sub-question uses the top-level HTML and tags. Otherwise
            // the page position indexes getQs(), so every position must be below its size.
            if (holder.quesItem.getStuSimilarQues().getQs().size() <= 1) {
                html = holder.quesItem.getStuSimilarQues().getHtml();
                tagIds = GsonUtil.toJson(new TikuQuesTagIdsModel(quesItem.getStuSimilarQues()));
                GsonUtil.toJson(new TikuQuesQualityModel(quesItem.getStuSimilarQues()));
            } else {
                html = holder.quesItem.getStuSimilarQues().getQs().get(holder.position).getQ_html();
                tagIds = GsonUtil.toJson(new TikuQuesTagIdsModel(holder.quesItem.getStuSimilarQues().getQs().get(holder.position)));
                GsonUtil.toJson(new TikuQuesQualityModel(holder.quesItem.getStuSimilarQues().getQs().get(holder.position)));
            }
            // The HTML is escaped and placed in a single-quoted argument, with null becoming
            // empty. The student answer goes through quoteJsString together with the model's
            // isTalriMex flag.
            js = String.format("javascript:loadQuesHtmlWithAnswer('%s','%s',%s)", TikuSimilarSubmitHelper.escapeHtmlText(html != null ? html : ""), tagIds,
                    TikuSimilarSubmitHelper.quoteJsString(holder.quesModel.getStuAnswer(), holder.quesModel.isTalriMex()));
        } else {
            holder.myAnswerLayout.setVisibility(View.GONE);
            // Before submission the whole page model is serialised and passed as a JavaScript
            // literal; a null result gives loadObjQuesStr() with no argument.
            String quesJson = GsonUtil.toJson(holder.quesModel);
            js = "javascript:loadObjQuesStr(" + (quesJson != null ? quesJson : "") + ")";
        }
        // The callback runs after the script finishes, so a reload scrolls to the bottom only once
        // the new content is in place, and only if the scroll view was found.
        webView.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                //需要时滚动到底部
                if (isClearCache && holder.contentScroll != null) {
                    holder.contentScroll.fullScroll(View.FOCUS_DOWN);
                }
            }
        });
    }

    /**
     * 请求弹出键盘
     */
    public void requestKeyboard(int id) {
        // The id is a page position. Nothing happens if that page was never inflated or its view
        // has been collected.
        View cache = null;
        if (viewCache.get(id) != null) {
            cache = viewCache.get(id).get();
        }
        if (cache != null) {
            PageHolder holder = (PageHolder) cache.getTag();
            WebView webView = holder.webView;
            if (webView != null) {
                webView.evaluateJavascript("javascript:requestKeyBoard()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        }
    }


    /**
     * 刷新已缓存页面的题目
     */
    public void reloadAll() {
        // Walks every cached page, attached or not, and re-runs loadQuestion so each page renders
        // the current submit state and answers, then scrolls to its bottom.
        for (int i = 0; i < viewCache.size(); i++) {
            View cache = null;
            if (viewCache.valueAt(i) != null) {
                cache = viewCache.valueAt(i).get();
            }
            if (cache != null) {
                PageHolder holder = (PageHolder) cache.getTag();
                WebView webView = holder.webView;
                if (webView != null) {
                    loadQuestion(webView, holder, true);
                }
            }
        }
    }

    /**
     * 暂停音频播放
     */
    public void pauseAudio6(int id) {
        // Uses the same position lookup as requestKeyboard; a missing or collected page is skipped
        // silently.
        if (viewCache.indexOfKey(id) >= 0) {
            View cache = null;
            if (viewCache.get(id) != null) {
                cache = viewCache.get(id).get();
            }
            if (cache != null) {
                PageHolder holder = (PageHolder) cache.getTag();
                WebView webView = holder.webView;
                if (webView != null) {
                    webView.evaluateJavascript("javascript:pauseAudio()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            }
        }
    }

    @Override
    public int getCount() {
        // The page count comes from quesModels, while loadQuestion indexes getQs() by the same
        // position, so both lists must line up when there are several sub-questions.
        return quesModels.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The object returned by instantiateItem is the page's root view itself.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view. The cache entry remains, so instantiateItem can later re-add the
        // same view; that works only because it was removed from its parent here.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // On the reuse path the cached view is re-added with its WebView state intact and no
        // question reload.
        View cache = null;
        if (viewCache.get(position) != null) {
            cache = viewCache.get(position).get();
        }
        if (cache == null) {
            PageHolder holder = new PageHolder();
            holder.position = position;
            holder.quesItem = quesItem;
            holder.quesModel = quesModels.get(position);
            cache = LayoutInflater.from(context).inflate(LayoutIds.do_tiku_hw_smallques_stem, container, false);
            holder.contentScroll = cache.findViewById(ViewIds.sv_content);
            holder.webView = cache.findViewById(ViewIds.smallQuesWebView);
            // JavaScript must be on for the local page to run. The bridge is registered as
            // "Android" so the page can call callHtmlData, callKeyBoard and setQuesStuAnswer.
            holder.webView.getSettings().setJavaScriptEnabled(true);
            holder.webView.loadUrl("file:///android_asset/tikuweb/mathjax.html");
            holder.webView.addJavascriptInterface(new JsBridge(holder.webView, holder), "Android");
            holder.myAnswerLayout = cache.findViewById(ViewIds.layout_myanswer);
            holder.tipText = cache.findViewById(ViewIds.tv_sim_ques_tip);
            holder.objAnswerLayout = cache.findViewById(ViewIds.fl_obj_answer);
            holder.objAnswerText = cache.findViewById(ViewIds.tv_obj_answer);
            holder.objAnswerWebView = cache.findViewById(ViewIds.wb_obj_answer);
            holder.microLesson = cache.findViewById(ViewIds.cl_micro_lesson);
            // The micro lesson gets the submit flag at inflate time. A reused cached view keeps
            // that flag until the page is inflated again.
            holder.microLesson.initMicroLesson(quesItem.getQueId(), StuUserHelper.getUserId(), holder.quesItem.getStuSimilarRecords().isSubmit());

            cache.setTag(holder);
            viewCache.put(position, new SoftReference<>(cache));
        }
        container.addView(cache);
        return cache;
    }

    @Override
    public void onKey(CustomKeyboardView.KeyItem keyItem) {
        View cache = null;
        // param.id is the page position that callKeyBoard put into InputParam, so presses route
        // back to the page that opened the keyboard.
        if (viewCache.get(keyItem.param.id) != null) {
            cache = viewCache.get(keyItem.param.id).get();
        }
        if (cache != null) {
            PageHolder holder = (PageHolder) cache.getTag();
            // Every key is first forwarded to the page's script with its code, blank index, blank
            // total and quote-escaped label; two codes then get native handling as well.
            String js = String.format("javascript:keyboardMsg(%s,%s,%s,'%s')",
                    keyItem.keyCode, keyItem.param.index, keyItem.param.total, TikuSimilarSubmitHelper.escapeQuote(keyItem.label));
            holder.webView.evaluateJavascript(js, null);
            switch (keyItem.keyCode) {
                case -2:
                    //最后一空时跳到下一题，已是最后一题则收起键盘
                    if (keyItem.param.index == keyItem.param.total - 1) {
                        if (viewPager.getCurrentItem() == getCount() - 1) {
                            keyboardView.hideKeyboard();
                        } else {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                    }
                    break;
                case -3:
                    //更新当前空的作答
                    TalriMexStuAnswerBean stuAnswerBean = TalriMexAnswerConverter.createStuAnswer(holder.quesItem.getStuSimilarRecords().getStuAnswerMap().get(String.valueOf(keyItem.param.id)) + "", keyItem.param.total);
                    if (keyItem.param.index >= 0 && stuAnswerBean.getBlankCount() > keyItem.param.index) {
                        stuAnswerBean.getAnswer().get(keyItem.param.index).setStuAnswer(keyItem.label);
                        stuAnswerBean.getAnswer().get(keyItem.param.index).setDefaultPrefix(keyItem.param.hint);
                    }
                    holder.quesItem.getStuSimilarRecords().getStuAnswerMap().put(String.valueOf(keyItem.param.id), GsonUtil.toJson(stuAnswerBean));
                    //同步到题目数据并通知作答变化
                    holder.quesItem.getQuestionWebModelList().get(keyItem.param.id).setStuAnswer(GsonUtil.toJson(stuAnswerBean));
                    answerCallback.onBlankInputChanged(null, null, "", keyItem.param.index);
                    break;
            }
        }
    }


    /**
     * WebView invokes these methods on its own bridge thread, so each one posts to the main looper
     * before touching views or models. Each page gets its own bridge bound to that page's holder.
     */
    private class JsBridge {
        private WebView webView;
        private Handler handler;
        private PageHolder holder;

        public JsBridge(WebView webView, PageHolder holder) {
            this.handler = new Handler(Looper.getMainLooper());
            this.webView = webView;
            this.holder = holder;
        }

        @JavascriptInterface
        public void callHtmlData() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadQuestion(webView, holder, false);
                }
            });
        }

        @JavascriptInterface
        public void callKeyBoard(int total, int index, String stuAnswer, String prefix) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (keyboardView != null) {
                        keyboardView.showKeyboard(new CustomKeyboardView.InputParam(holder.position, total, index, stuAnswer, prefix), TikuSimilarSmallQuesViewPageAdapter.this);
                    }
                }
            });
        }


        @JavascriptInterface
        public void setQuesStuAnswer(String answer) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (answerCallback != null) {
                        holder.quesItem.getStuSimilarRecords().getStuAnswerMap().put(String.valueOf(holder.position), answer);
                        holder.quesModel.setStuAnswer(answer);
                        if (quesItem.getStuSimilarQues().getTypeid() == 8) {
                            answerCallback.onQuestionAction(null, holder.position);
                        } else if (quesItem.getStuSimilarQues().getTypeid() == 1) {
                            answerCallback.onQuestionReset(null, holder.position);
                        } else if (quesItem.getStuSimilarQues().getTypeid() == 2) {
                            answerCallback.onQuestionClick(null, holder.position);
                        }
                    }
                }
            });
        }
    }

}
