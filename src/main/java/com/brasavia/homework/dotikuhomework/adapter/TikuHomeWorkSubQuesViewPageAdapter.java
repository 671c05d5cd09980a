/*
 * Supplies a ViewPager with one page per small question, each page a WebView that loads a local
 * MathJax page and talks back through a JsBridge registered under the name "Android". The page
 * asks for its data through callHtmlData, which pushes the question's web model as JSON into
 * loadObjQuesStr. Blank taps arrive through callKeyBoard and go either to the CustomKeyboardView
 * or to the TalriMex editor activity. Both paths rewrite the bean's student answer JSON and echo
 * the change to the page through keyboardMsg. Built pages live in a soft-reference cache keyed by
 * pager position, which every lookup method shares.
 */
package com.brasavia.homework.dotikuhomework.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.common.utils.DeviceUtil;
import com.brasavia.common.view.CustomKeyboardView;
import com.brasavia.homework.dohomework.adapter.HomeWorkQuestionItemImageViewAdapt;
import com.brasavia.homework.dohomework.talrimex.HomeWorkTalriMexActivity;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexStuAnswerBean;
import com.brasavia.homework.dohomework.helper.DoHomeWorkImageItemSpaces;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.history.HwHistoryAnswerFragment;
import com.brasavia.homework.history.entity.LookHistoryEntity;
import com.brasavia.homework.history.pop.HwCommentDialog;
import com.brasavia.homework.homeworkreport.comment.HomeWorkResCommentFragment;
import com.drabelia.mkbase.ext.DimenExt;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import res.DimenRes;
import res.LayoutIds;
import res.ViewIds;

import app.talriMex.TalriMexAnswerConverter;
import app.talriMex.TalriMexAnswerListener;

import app.homework.tiku.TikuSimilarSubmitHelper;

/**
 * Also serves as the keyboard's KeyPressListener, so keys typed on any page come back to this one
 * adapter and are routed by the InputParam id.
 */
public class TikuHomeWorkSubQuesViewPageAdapter extends PagerAdapter implements CustomKeyboardView.KeyPressListener {

    private Context                         context;
    private HomeWorkInfoBean                homeWorkInfo;
    private List<HomeWorkSmallQuesBean>     smallQuesList;
    /**
     * Maps pager position to the inflated page. Soft references let the system reclaim off-screen
     * pages under memory pressure, after which instantiateItem builds them again.
     */
    private SparseArray<SoftReference<View>> viewCache;

    /**
     * May be null, in which case openKeyboard always falls back to the TalriMex editor.
     */
    private CustomKeyboardView keyboardView;
    /**
     * Receives answer and image changes from every page; saveAnswer and onImageItemClick skip
     * calling it when it is null.
     */
    private TalriMexAnswerListener listener;
    /**
     * Used only to fill the history lookup in onHistoryClick.
     */
    private String cardId;

    public TikuHomeWorkSubQuesViewPageAdapter(Context context,String cardId, HomeWorkInfoBean homeWorkInfo, List<HomeWorkSmallQuesBean> smallQuesList, CustomKeyboardView keyboardView, TalriMexAnswerListener listener) {
        this.context = context;
        this.homeWorkInfo = homeWorkInfo;
        this.smallQuesList = smallQuesList;
        this.listener = listener;
        viewCache = new SparseArray<>(smallQuesList.size());
        this.keyboardView = keyboardView;
        this.cardId =cardId;
    }

    /**
     * Stored as the page's tag, so lookups by position reach the WebView and bean without
     * searching the view tree again.
     */
    private class ItemViewTag {
        HomeWorkSmallQuesBean quesBean;
        WebView webView;

        /**
         * Set only for photo, non-objective questions and stays null otherwise.
         */
        RecyclerView imageList;

        ConstraintLayout functionLayout;
        TextView commentMark;
        TextView historyAnswer;
        TextView microLesson;
    }

    @Override
    public int getCount() {
        return smallQuesList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Pages are the View objects themselves, as returned by instantiateItem.
        return view == o;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View ret;
        // Reuses the page built earlier for this position when it is still in memory; destroyItem
        // only detaches it, so the WebView keeps its loaded content.
        if (viewCache.get(position) != null) {
            ret = viewCache.get(position).get();
        } else {
            ret = null;
        }
        // A cache entry whose soft reference was cleared yields null here and is rebuilt from
        // scratch.
        if (ret == null) {
            HomeWorkSmallQuesBean bean = smallQuesList.get(position);
            ItemViewTag viewTag = new ItemViewTag();
            viewTag.quesBean = bean;
            ret = LayoutInflater.from(context).inflate(LayoutIds.do_tiku_hw_smallques_stem,
                    container, false);
            viewTag.webView = ret.findViewById(ViewIds.smallQuesWebView);
            final WebSettings webSettings = viewTag.webView.getSettings();
            //设置能够解析Javascript
            webSettings.setJavaScriptEnabled(true);

            //进行网页的加载
            viewTag.webView.loadUrl("file:///android_asset/tikuweb/mathjax.html");
            // The bridge is bound to this page's WebView, bean and position, and its position
            // later becomes the InputParam id.
            viewTag.webView.addJavascriptInterface(new JsBridge(viewTag.webView, viewTag.quesBean, position), "Android");

            viewTag.functionLayout = ret.findViewById(ViewIds.cl_function);
            viewTag.commentMark = ret.findViewById(ViewIds.tv_comment_mark);
            viewTag.historyAnswer = ret.findViewById(ViewIds.tv_history_answer);
            viewTag.microLesson = ret.findViewById(ViewIds.tv_micro_lesson);
            // Photo answers to non-objective questions get the function bar and an image grid; the
            // micro lesson entry is always hidden in this branch.
            if(viewTag.quesBean.getIsPhoto()==1 && !bean.isObjQues()){
                boolean haveComment = !TextUtils.isEmpty(viewTag.quesBean.getComment());
                viewTag.microLesson.setVisibility(View.GONE);
                if (homeWorkInfo.getRepulseNum() > 0 || haveComment) { //有发回次数或者老师有批改时显示功能布局
                    viewTag.functionLayout.setVisibility(View.VISIBLE);
                    if (haveComment) { //老师有批改时显示点评标记
                        viewTag.commentMark.setVisibility(View.VISIBLE);
                    } else {
                        viewTag.commentMark.setVisibility(View.GONE);
                    }
                    // History also needs correct method 2, so a commented question with no
                    // send-backs shows the bar with only the comment mark.
                    if(homeWorkInfo.getRepulseNum() > 0 && viewTag.quesBean.getCorrectMethod() == 2){
                        viewTag.historyAnswer.setVisibility(View.VISIBLE);
                    }else{
                        viewTag.historyAnswer.setVisibility(View.GONE);
                    }
                } else {
                    viewTag.functionLayout.setVisibility(View.GONE);
                }

                viewTag.commentMark.setOnClickListener(v -> showCommentDialog(viewTag, v));
                viewTag.imageList = ret.findViewById(ViewIds.recyclerViewImg);
                // The same column count feeds both the grid and the spacing decoration, so the
                // gaps line up with the columns.
                int columnCount = DeviceUtil.calcColumnCount(20, 100);
                viewTag.imageList.setLayoutManager(new GridLayoutManager(context, columnCount));
                viewTag.imageList.addItemDecoration(new DoHomeWorkImageItemSpaces(columnCount, DimenExt.getDimenPx(DimenRes.dp_5)));
                // Items from getAnswerResListWithAdd can include an add-button entry, which
                // onImageItemClick tells apart through isAddButton.
                HomeWorkQuestionItemImageViewAdapt imageAdapter = new HomeWorkQuestionItemImageViewAdapt(context,
                        viewTag.quesBean.getAnswerResListWithAdd(), homeWorkInfo, viewTag.quesBean.getComment(), listener);
                viewTag.imageList.setAdapter(imageAdapter);
                imageAdapter.setOnItemClickListener((adapter, view, position1) -> onImageItemClick(imageAdapter, viewTag, adapter, view, position1));
            }
            // Objective questions never enter the block above, so this test alone sets their bar:
            // history only, under the same send-back and correct method 2 condition.
            if(bean.isObjQues()){
                if(homeWorkInfo.getRepulseNum() > 0 && viewTag.quesBean.getCorrectMethod() == 2){
                    viewTag.functionLayout.setVisibility(View.VISIBLE);
                    viewTag.historyAnswer.setVisibility(View.VISIBLE);
                    viewTag.commentMark.setVisibility(View.GONE);
                    viewTag.microLesson.setVisibility(View.GONE);
                }else{
                    viewTag.functionLayout.setVisibility(View.GONE);
                }
            }
            viewTag.historyAnswer.setOnClickListener(v -> onHistoryClick(bean,v));

            ret.setTag(viewTag);
            // The page is cached only after its tag is set, so any lookup that finds a view can
            // cast its tag to ItemViewTag.
            viewCache.put(position, new SoftReference<>(ret));
        }
        // A reused page was detached by destroyItem, so it has no parent when it is added back.
        container.addView(ret);
        return ret;
    }

    /**
     * Correct method 2 queries by sub-question id at level "3"; any other method queries by small
     * question id at level "2". The default id is the sub-question id either way. The entity
     * reaches the history screen as a JSON string.
     */
    private void onHistoryClick(HomeWorkSmallQuesBean bean, View v){
        LookHistoryEntity entity = new LookHistoryEntity();
        entity.setCardId(cardId);
        entity.setRepulseNum(homeWorkInfo.getRepulseNum());
        if(bean.getCorrectMethod() == 2){
            entity.setQueId(bean.getSmallSubId());
            entity.setQueLevel("3");
        }else{
            entity.setQueId(bean.getSmallId());
            entity.setQueLevel("2");
        }
        entity.setDefaultId(bean.getSmallSubId());
        entity.setShwId(homeWorkInfo.getShwId());
        HwHistoryAnswerFragment.Companion.start(context, GsonUtil.toJson(entity));
    }

    private void showCommentDialog(ItemViewTag viewTag, View v) {
        HwCommentDialog commentDialog = new HwCommentDialog(context, viewTag.quesBean.getComment(), new ArrayList<>(), true, -1);
        commentDialog.dismissPopup();
    }

    /**
     * Clicks on the add-button entry go to the listener with the adapter's full data list and the
     * clicked position. Any other entry opens the preview over all images, starting at that
     * position and carrying the question comment.
     */
    private void onImageItemClick(HomeWorkQuestionItemImageViewAdapt imageAdapter, ItemViewTag viewTag, BaseQuickAdapter adapter, View view, int position) {
        HomeWorkAnswerResBean bean = imageAdapter.getItem(position);
        if (bean == null) {
            return;
        }
        if (bean.isAddButton()) {  //添加新答案图片
            if(listener!=null){
                listener.onAnswersChanged(adapter, ((HomeWorkQuestionItemImageViewAdapt)adapter).getData(),position);
            }
        } else {  //点击预览大图
            HomeWorkResCommentFragment.Companion.start(context,
                    imageAdapter.getData(), position, viewTag.quesBean.getComment());
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches only; the view stays in viewCache, so returning to this position reuses it.
        container.removeView((View) object);
    }

    /**
     * One bridge per page. Its JavascriptInterface methods are not called on the UI thread, so
     * each one posts its work to mainHandler before touching the WebView or the bean.
     */
    private class JsBridge {

        private HomeWorkSmallQuesBean quesBean;

        private WebView webView;
        /**
         * This is the pager position. It becomes InputParam.id, which onKey and openTalriMexEditor
         * use as the viewCache key.
         */
        private int index;
        /**
         * Bound to the main looper so that WebView calls and bean updates run on the UI thread.
         */
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        public JsBridge(WebView webView, HomeWorkSmallQuesBean quesBean, int index) {
            this.webView = webView;
            this.quesBean = quesBean;
            this.index = index;
        }

        @JavascriptInterface
        public void callHtmlData() {
            // The page's request for its question data is answered by pushing the model through
            // loadQuesInWebView.
            mainHandler.post(() -> reloadQues());
        }

        @JavascriptInterface
        public void callKeyBoard(int blankIndex, int blankCount, String stuAnswer, String defaultPrefix) {
            // The blank index, blank count, current answer and prefix from the script join this
            // page's index to form the InputParam.
            mainHandler.post(() -> openKeyboard(blankIndex, blankCount, stuAnswer, defaultPrefix));
        }

        @JavascriptInterface
        public void setQuesStuAnswer(String answer) {
            mainHandler.post(() -> saveAnswer(answer));
        }

        private void reloadQues() {
            loadQuesInWebView(quesBean, webView);
        }

        private void openKeyboard(int blankIndex, int blankCount, String stuAnswer, String defaultPrefix) {
            CustomKeyboardView.InputParam param = new CustomKeyboardView.InputParam(index, blankIndex, blankCount, stuAnswer, defaultPrefix);
            // Non-English homework, or a missing keyboard view, always uses the TalriMex editor.
            // English homework with a keyboard view gets the custom keyboard, whose keys return to
            // onKey.
            if (keyboardView == null || !homeWorkInfo.isEnglish()) {
                openTalriMexEditor(param);
            } else {
                keyboardView.showKeyboard(param, TikuHomeWorkSubQuesViewPageAdapter.this);
            }
        }

        /**
         * When no listener is set, nothing happens, not even the bean update. The answer goes into
         * both the bean and its web model, so a later loadQuesInWebView sends it back to the page.
         * Type ids "8", "1" and "2" each map to a different listener callback; other types are
         * stored without any callback.
         */
        private void saveAnswer(String answer) {
            if (TikuHomeWorkSubQuesViewPageAdapter.this.listener != null) {
                quesBean.setStuAnswer(answer);
                quesBean.getQuestionWebModel().setStuAnswer(answer);
                //缓存答案
                if(quesBean.getTypeId().equals("8")) {
                    listener.onQuestionAction(quesBean,quesBean.getSmallIndex());
                }else if(quesBean.getTypeId().equals("1")){
                    listener.onQuestionReset(quesBean,quesBean.getSmallIndex());
                }else	if(quesBean.getTypeId().equals("2")){
                    listener.onQuestionClick(quesBean,quesBean.getSmallIndex());
                }
            }
        }
    }


    /**
     * Target for evaluateJavascript results that are not needed.
     */
    private static void ignoreJsValue(String value) {

    }

    private static void ignoreJsResult(String value) {

    }

    private void loadQuesInWebView(HomeWorkSmallQuesBean bean, WebView webView) {
        String jsonStr = GsonUtil.toJson(bean.getQuestionWebModel());
        // The JSON is inlined as a script literal rather than a quoted string, so loadObjQuesStr
        // receives an object.
        String jsMsg = "javascript:loadObjQuesStr(" + jsonStr + ")";
        LogUtils.log("evaluateJavascript", jsMsg);
        webView.evaluateJavascript(jsMsg, value -> ignoreJsValue(value));
    }

    /**
     * Skipped for non-English homework and for pages that are not cached or have been reclaimed.
     */
    public void requestKeyboard(int smallQuesIndex) {
        if (!homeWorkInfo.isEnglish()) {
            return;
        }
        View view;
        if (viewCache.get(smallQuesIndex) != null) {
            view = viewCache.get(smallQuesIndex).get();
        } else {
            view = null;
        }
        if (view != null) {
            ItemViewTag args = (ItemViewTag) view.getTag();
            WebView webView = args.webView;
            if (webView != null) {
                webView.evaluateJavascript("javascript:requestKeyBoard()", value -> ignoreJsResult(value));
            }
        }
    }

    @Override
    public void onKey(CustomKeyboardView.KeyItem keyItem) {
        View view;
        if (viewCache.get(keyItem.param.id) != null) {
            view = viewCache.get(keyItem.param.id).get();
        } else {
            view = null;
        }
        if (view != null) {
            ItemViewTag args = (ItemViewTag) view.getTag();
            // Every key is echoed to the page's script with its code, blank index, blank count and
            // label. The label goes through escapeQuote because it sits inside single quotes.
            args.webView.evaluateJavascript(String.format("javascript:keyboardMsg(%s,%s,%s,'%s')", keyItem.keyCode, keyItem.param.index, keyItem.param.total, TikuSimilarSubmitHelper.escapeQuote(keyItem.label)), null);
            // Key code -3 also stores the label: the saved answer is parsed for param.total
            // blanks, blank param.index gets the label and the hint as prefix, and the whole
            // answer is written back as JSON. For example, index 1 with total 3 updates the second
            // of three blanks, while an out-of-range index saves the parsed answer unchanged.
            if (keyItem.keyCode == -3) {
                TalriMexStuAnswerBean stuAnswerBean = TalriMexAnswerConverter.createStuAnswer(args.quesBean.getStuAnswer(), keyItem.param.total);
                if (stuAnswerBean != null && keyItem.param.index >= 0 && stuAnswerBean.getBlankCount() > keyItem.param.index) {
                    stuAnswerBean.getAnswer().get(keyItem.param.index).setStuAnswer(keyItem.label);
                    stuAnswerBean.getAnswer().get(keyItem.param.index).setDefaultPrefix(keyItem.param.hint);
                }
                args.quesBean.setStuAnswer(GsonUtil.toJson(stuAnswerBean));
                args.quesBean.getQuestionWebModel().setStuAnswer(GsonUtil.toJson(stuAnswerBean));
                listener.onBlankInputChanged(null,null,args.quesBean.getSmallId(),keyItem.param.index);
            } else if (keyItem.keyCode == -2 && keyItem.param.index == keyItem.param.total - 1) {
                if (keyboardView != null) {
                    keyboardView.hideKeyboard();
                }
            }
        }
    }

    /**
     * Sends the current question model again to a cached page; uncached or reclaimed pages are
     * skipped.
     */
    public void reloadQuesWeb(int smallQuesIndex) {
        View view;
        if (viewCache.get(smallQuesIndex) != null) {
            view = viewCache.get(smallQuesIndex).get();
        } else {
            view = null;
        }
        if (view != null) {
            ItemViewTag args = (ItemViewTag) view.getTag();
            WebView webView = args.webView;
            if (webView != null) {
                loadQuesInWebView(args.quesBean, webView);
            }
        }
    }

    @SuppressLint("CheckResult")
    public void openTalriMexEditor(CustomKeyboardView.InputParam param) {
        View view;
        if (viewCache.get(param.id) != null) {
            view = viewCache.get(param.id).get();
        } else {
            view = null;
        }
        if (view != null) {
            ItemViewTag args = (ItemViewTag) view.getTag();
            TalriMexStuAnswerBean stuAnswerBean = TalriMexAnswerConverter.createStuAnswer(args.quesBean.getStuAnswer(), param.total);
            if (stuAnswerBean != null && param.index >= 0 && stuAnswerBean.getBlankCount() > param.index) {
                TalriMexStuAnswerBean.AnswerBean answerItem = stuAnswerBean.getAnswer().get(param.index);
                HomeWorkTalriMexActivity.startForAnswer(context, answerItem, homeWorkInfo.getSubjectId())
                        .subscribe(answerBean -> applyTalriMexAnswer(stuAnswerBean, param, args, answerBean));
            }
        }
    }

    /**
     * Replaces the edited blank in the answer parsed when the editor opened, saves the full answer
     * JSON to the bean and its web model, and notifies the page with key code -4. The blank is
     * passed as a JSON object, followed by a 1 or 0 formula flag.
     */
    private static void applyTalriMexAnswer(TalriMexStuAnswerBean stuAnswerBean, CustomKeyboardView.InputParam param, ItemViewTag args, TalriMexStuAnswerBean.AnswerBean answerBean) {
        stuAnswerBean.getAnswer().set(param.index, answerBean);
        args.quesBean.setStuAnswer(GsonUtil.toJson(stuAnswerBean));
        args.quesBean.getQuestionWebModel().setStuAnswer(GsonUtil.toJson(stuAnswerBean));
        args.webView.evaluateJavascript(String.format("javascript:keyboardMsg(%s,%s,%s,%s,%s)", -4, param.index, param.total, GsonUtil.toJson(answerBean), answerBean.isContainFormula() ? "1" : "0"), null);
    }
}
