/*
 * Builds one swipeable page per sub-question of a homework report, showing the question stem, the
 * student's answer, the score or correction mark, answer images and a bar of comment, micro-lesson
 * and history actions. instantiateItem inflates and binds each page once, then keeps it in
 * viewCache behind a soft reference so later visits reuse it until the memory is reclaimed. The
 * stem is drawn by a local MathJax page in a WebView. That page calls back through JsBridge, whose
 * methods hop to the main thread to inject the question HTML, open previews or hand answers to the
 * shared TalriMexAnswerListener. refreshWebView re-injects the stem into a page that is already
 * cached.
 */
package com.brasavia.homework.dotikuhomework.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.common.utils.DeviceUtil;
import com.brasavia.common.utils.TypefaceCache;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexShowAnswerBean;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexStuAnswerBean;
import com.brasavia.homework.dohomework.talrimex.view.TalriMexShowAnswerWebView;
import com.brasavia.homework.dohomework.helper.DoHomeWorkImageItemSpaces;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dotikuhomework.TikuSimilarQuesActivity;
import com.brasavia.homework.dotikuhomework.model.DocType;
import com.brasavia.homework.dotikuhomework.model.LoadImageModel;
import com.brasavia.homework.history.HwHistoryAnswerFragment;
import com.brasavia.homework.history.entity.LookHistoryEntity;
import com.brasavia.homework.history.pop.HwCommentDialog;
import com.brasavia.homework.homeworkreport.adapter.AnswerImageViewAdapt;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.brasavia.lib_microlesson.MicroLessonActivity;
import com.renmenex.mango.model.MultiplexImage;
import com.drabelia.mkbase.ext.DimenExt;
import com.drabelia.mkbase.utils.ActivityUtils;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.SpanUtils;
import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkwebview.MKWebViewActivity;

import api.UrlHelper;

import app.flags.DebugFlags;

import app.orientation.ScreenOrientationManager;

import app.homework.tiku.DocPreviewHelper;
import app.homework.tiku.TikuSimilarSubmitHelper;

import app.talriMex.TalriMexAnswerListener;

import res.ColorRes;
import res.DimenRes;
import res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

import java.lang.ref.SoftReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TikuHWReportSubQuesViewPageAdapter extends PagerAdapter {

    private Context context;
    /**
     * When true the page shows another student's work: the answer title changes, the
     * similar-question button stays hidden and the re-correction image list is not used.
     */
    private boolean isOtherStudent;
    private HomeWorkListBean homeWorkList;
    private HomeWorkInfoBean homeWorkInfo;
    /**
     * Fallback question id for the similar-question screen, used when a sub-question carries an
     * empty questionId.
     */
    private String defaultQuesId;
    private List<HomeWorkSmallQuesBean> smallQuesList;
    /**
     * Receives image clicks and the answers posted back from the stem page. It may be null, in
     * which case both paths do nothing.
     */
    private TalriMexAnswerListener clickListener;
    /**
     * Keyed by pager position. Soft references let the system reclaim page views under memory
     * pressure, after which instantiateItem rebuilds them.
     */
    private SparseArray<SoftReference<View>> viewCache;

    public TikuHWReportSubQuesViewPageAdapter(Context context, boolean isOtherStudent, HomeWorkListBean homeWorkList,
            HomeWorkInfoBean homeWorkInfo, String defaultQuesId, List<HomeWorkSmallQuesBean> smallQuesList,
            TalriMexAnswerListener clickListener) {
        this.context = context;
        this.isOtherStudent = isOtherStudent;
        this.homeWorkList = homeWorkList;
        this.homeWorkInfo = homeWorkInfo;
        this.defaultQuesId = defaultQuesId;
        this.smallQuesList = smallQuesList;
        this.clickListener = clickListener;
        // The list size is only an initial capacity; entries are added lazily as pages are
        // instantiated.
        viewCache = new SparseArray<>(smallQuesList.size());
    }

    /**
     * Attached to each page view as its tag, so refreshWebView can recover the bean and WebView of
     * a cached page.
     */
    private class ViewHolder {
        HomeWorkSmallQuesBean bean;
        WebView webView;
        FrameLayout objAnswerLayout;
        TextView objAnswerText;

        TalriMexShowAnswerWebView talriMexWebView;
        RecyclerView imageList;

        Button moreQuesBtn;
        TextView myAnswerTitle;

        ConstraintLayout functionLayout;
        TextView commentMark;
        TextView microLessonBtn;
        TextView historyAnswerBtn;
    }

    @Override
    public int getCount() {
        return smallQuesList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are returned directly as views from instantiateItem, so identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View convertView;
        // A missing entry and a reference cleared by the garbage collector both end with
        // convertView null and trigger a fresh build.
        SoftReference<View> softReference = viewCache.get(position);
        if (softReference != null) {
            convertView = softReference.get();
        } else {
            convertView = null;
        }
        if (convertView == null) {
            HomeWorkSmallQuesBean item = smallQuesList.get(position);
            ViewHolder holder = new ViewHolder();
            holder.bean = item;
            convertView = LayoutInflater.from(context).inflate(LayoutIds.do_tiku_hw_smallques_stem, container, false);
            RelativeLayout myAnswerLayout = convertView.findViewById(ViewIds.layout_myanswer);
            holder.moreQuesBtn = convertView.findViewById(ViewIds.btn_moreQues);
            holder.webView = convertView.findViewById(ViewIds.smallQuesWebView);
            // JavaScript must be on for the MathJax asset page and for the "Android" bridge. The
            // load is asynchronous, so the stem is not injected here but when the page calls
            // callHtmlData.
            holder.webView.getSettings().setJavaScriptEnabled(true);
            holder.webView.loadUrl("file:///android_asset/tikuweb/mathjax.html");
            holder.webView.addJavascriptInterface(new JsBridge(holder.webView, holder.bean), "Android");
            holder.objAnswerLayout = convertView.findViewById(ViewIds.fl_obj_answer);
            holder.objAnswerText = convertView.findViewById(ViewIds.tv_obj_answer);
            holder.talriMexWebView = convertView.findViewById(ViewIds.wb_obj_answer);
            holder.functionLayout = convertView.findViewById(ViewIds.cl_function);
            holder.commentMark = convertView.findViewById(ViewIds.tv_comment_mark);
            holder.microLessonBtn = convertView.findViewById(ViewIds.tv_micro_lesson);
            holder.historyAnswerBtn = convertView.findViewById(ViewIds.tv_history_answer);
            bindFunctionBar(holder);

            // The score badge is skipped only for questions with correct method 3 that are not
            // objective; every other combination shows it.
            if (!(item.getCorrectMethod() == 3 && !item.isObjQues())) {
                myAnswerLayout.setVisibility(View.VISIBLE);
                Typeface typeface = TypefaceCache.getTypeface("fonts/font.ttf");
                TextView scoreText = convertView.findViewById(ViewIds.tv_score);
                scoreText.setVisibility(View.VISIBLE);
                scoreText.setRotation(-10);
                scoreText.setTypeface(typeface);
                // With this flag on, the badge is an icon instead of text, except that an
                // uncorrected question (state 0) shows a pending label and no background.
                if(DebugFlags.reportConfig){
                    int resId = 0;
                    if(holder.bean.getCorrectState() == 0){
                        scoreText.setText("待批阅");
                        scoreText.setBackground(null);
                    }else{
                        scoreText.setText("");
                        // The icon is picked by comparing earned and full score. For example, 0 of
                        // 5 gives the wrong icon, 5 of 5 the correct icon, and 3 of 5 the partial
                        // icon. The comparison is exact float equality.
                        if(holder.bean.getStuScores() == 0){
                            resId = DrawableIds.report_pigai_cuo24;
                        }else if(holder.bean.getStuScores() == holder.bean.getScore()){
                            resId = DrawableIds.report_pigai_dui24;
                        }else{
                            resId = DrawableIds.report_pigai_bandui24;
                        }
                        scoreText.setBackgroundResource(resId);
                    }

                }else{
                    scoreText.setBackground(null);
                    // A question counts as scored when its correct state is 1, and the publish
                    // flag is any non-zero value here, although loadQuesHtml checks for exactly 1.
                    scoreText.setText(getScoreText(holder.bean.getCorrectState() == 1,
                            homeWorkInfo.getIsPublishAnswer() != 0, holder.bean.isObjQues(),
                            holder.bean.getStuScores()));
                }
            }
            holder.myAnswerTitle = convertView.findViewById(ViewIds.tv_my_answer_title);
            // The answer title appears unless the method is 3 without a photo. Later branches may
            // still show or hide it again.
            if (holder.bean.getCorrectMethod() != 3 || holder.bean.getIsPhoto() == 1) {
                holder.myAnswerTitle.setVisibility(View.VISIBLE);
            } else {
                holder.myAnswerTitle.setVisibility(View.GONE);
            }
            // The similar-question button stays hidden for other students' work and when the
            // school config check fails. Its click falls back to defaultQuesId.
            if (!isOtherStudent && SchoolConfigHelper.isNeverEnabled()) {
                holder.moreQuesBtn.setVisibility(View.VISIBLE);
                holder.moreQuesBtn.setOnClickListener(v -> openSimilarQues(holder, v));
            }
            if (item.isObjQues()) {
                if (holder.myAnswerTitle != null) {
                    holder.myAnswerTitle.setVisibility(View.VISIBLE);
                }
                holder.objAnswerLayout.setVisibility(View.VISIBLE);
                // For type "2" the stored answer is compared with "A" exactly: "A" shows one
                // label, any other non-empty value shows the other.
                if (holder.bean.getTypeId().equals("2")) {
                    if (TextUtils.isEmpty(holder.bean.getStuAnswer())) {
                        holder.objAnswerText.setText("该题未作答");
                        holder.objAnswerText.setTextColor(context.getResources().getColor(ColorRes.text_black_9));
                    } else {
                        if (TextUtils.equals("A", holder.bean.getStuAnswer())) {
                            holder.objAnswerText.setText("正确");
                        } else {
                            holder.objAnswerText.setText("错误");
                        }
                    }
                } else if (holder.bean.getTypeId().equals("7")) {
                    // For type "7" the answer is JSON with one entry per blank. If parsing yields
                    // null or no entries, nothing is written and the answer text keeps its layout
                    // default.
                    TalriMexStuAnswerBean talriMexStuAnswerBean = GsonUtil.fromJson(holder.bean.getStuAnswer(), TalriMexStuAnswerBean.class);
                    if (talriMexStuAnswerBean != null && talriMexStuAnswerBean.getAnswer() != null && !talriMexStuAnswerBean.getAnswer().isEmpty()) {
                        String talriMexAnswer = "";
                        boolean isHtml = false;
                        for (TalriMexStuAnswerBean.AnswerBean itemAnswerBean : talriMexStuAnswerBean.getAnswer()) {
                            // A single blank containing a formula switches every blank to HTML
                            // rendering in the custom WebView, because plain spans cannot show
                            // formulas.
                            if (itemAnswerBean.isContainFormula()) {
                                isHtml = true;
                                break;
                            }
                        }
                        if (isHtml) {
                            for (int i = 0; i < talriMexStuAnswerBean.getAnswer().size(); i++) {
                                // Builds "空1：a；空2：b；" with no colouring, so an empty blank here
                                // shows its raw value rather than the unanswered label.
                                talriMexAnswer = talriMexAnswer + "空" + (i + 1) + "：" + talriMexStuAnswerBean.getAnswer().get(i).getStuAnswer() + "；";
                            }
                            holder.objAnswerText.setVisibility(View.GONE);
                            holder.talriMexWebView.setVisibility(View.VISIBLE);
                            TalriMexShowAnswerBean talriMexShowAnswerBean = new TalriMexShowAnswerBean(talriMexAnswer);
                            holder.talriMexWebView.reLoadWebView(talriMexShowAnswerBean);
                            holder.talriMexWebView.setCanClick(false);
                        } else {
                            holder.objAnswerText.setVisibility(View.VISIBLE);
                            holder.talriMexWebView.setVisibility(View.GONE);
                            SpanUtils spanUtils = SpanUtils.with(holder.objAnswerText);
                            for (int i = 0; i < talriMexStuAnswerBean.getAnswer().size(); i++) {
                                String stuAnswer = talriMexStuAnswerBean.getAnswer().get(i).getStuAnswer();
                                // Each blank becomes "空n：answer；". For example, answers "x" and ""
                                // give "空1：x；空2：该题未作答；", with the second blank in grey.
                                spanUtils.append("空" + (i + 1)).append("：").append(TextUtils.isEmpty(stuAnswer) ? "该题未作答" : stuAnswer);
                                if (TextUtils.isEmpty(stuAnswer)) {
                                    spanUtils.setForegroundColor(context.getResources().getColor(ColorRes.text_black_9));
                                } else {
                                    // Right/wrong colours are applied only once answers are
                                    // published. Green is used when isRight is 1 and red for any
                                    // other value.
                                    if (homeWorkInfo.getIsPublishAnswer() != 0) {
                                        int correctColor = talriMexStuAnswerBean.getAnswer().get(i).getIsRight() == 1 ? Color.parseColor("#07C29D") : Color.parseColor("#EA5757");
                                        spanUtils.setForegroundColor(correctColor);
                                    }
                                }
                                spanUtils.append("；");
                            }
                            spanUtils.create();
                        }
                    }

                } else {
                    // Other objective types show the raw answer string, or the grey unanswered
                    // label when it is empty.
                    if (TextUtils.isEmpty(holder.bean.getStuAnswer())) {
                        holder.objAnswerText.setText("该题未作答");
                        holder.objAnswerText.setTextColor(context.getResources().getColor(ColorRes.text_black_9));
                    } else {
                        holder.objAnswerText.setText(holder.bean.getStuAnswer());
                    }
                }
                holder.myAnswerTitle.setText(isOtherStudent ? "TA的作答" : "我的作答");
            } else {
                holder.objAnswerLayout.setVisibility(View.GONE);
                if (holder.myAnswerTitle != null) {
                    holder.myAnswerTitle.setVisibility(View.GONE);
                }
            }

            boolean showImages;
            // Non-photo method-3 questions and objective questions show images only after
            // revision, when correction images exist. All other questions always show the grid.
            if (holder.bean.getCorrectMethod() == 3 && holder.bean.getIsPhoto() != 1) {
                // 非拍照题只在已订正且有批改图片时展示
                showImages = holder.bean.getIsRevise() == 1 && holder.bean.getCorrectList().size() > 0;
            } else {
                showImages = true;
                if (item.isObjQues()) {
                    showImages = holder.bean.getIsRevise() == 1 && holder.bean.getCorrectList().size() > 0;
                }
            }

            if (showImages) {
                holder.imageList = convertView.findViewById(ViewIds.recyclerViewImg);
                if (holder.myAnswerTitle != null) {
                    holder.myAnswerTitle.setVisibility(View.VISIBLE);
                }
                // The whole homework needs re-correction when revision is on, not yet revised and
                // correct state is 2. Only then, for the student's own view of a sub-question in
                // the same state, are the images from getCorrectListWithAdd shown.
                boolean needReCorrect = homeWorkInfo.getIsRevise() == 1 && homeWorkInfo.getReviseState() == 0
                        && homeWorkInfo.getCorrectState() == 2;
                List<HomeWorkAnswerResBean> realShowImageList;
                if (!isOtherStudent && needReCorrect && holder.bean.getIsRevise() == 1 && holder.bean.getReviseState() == 0) {
                    realShowImageList = holder.bean.getCorrectListWithAdd();
                } else {
                    // Otherwise a corrected sub-question (state 1) shows its correction images and
                    // any other state shows the original answer images.
                    if (holder.bean.getCorrectState() == 1) {
                        realShowImageList = holder.bean.getCorrectList();
                    } else {
                        realShowImageList = holder.bean.getAnswerResList();
                    }
                }
                // With no images the unanswered label is shown, but the grid is still built with
                // the null or empty list.
                if (realShowImageList == null || realShowImageList.size() <= 0) {
                    TextView answerTitleUnanswered = convertView.findViewById(ViewIds.tv_answer_title_unanswered);
                    answerTitleUnanswered.setVisibility(View.VISIBLE);
                }
                // The column count comes from the device width helper. The same value drives both
                // the grid and the spacing decoration, so cells and gaps line up.
                int column = DeviceUtil.calcColumnCount(20, 100);
                holder.imageList.setLayoutManager(new GridLayoutManager(context, column));
                holder.imageList.addItemDecoration(new DoHomeWorkImageItemSpaces(column, DimenExt.getDimenPx(DimenRes.dp_5)));
                BaseQuickAdapter answerAdapter = new AnswerImageViewAdapt(realShowImageList,
                        homeWorkInfo, true, holder.bean.getComment(), clickListener);
                holder.imageList.setAdapter(answerAdapter);
                answerAdapter.setOnItemClickListener((adapter, view, position1) -> onAnswerImageItemClick(adapter, view, position1));
            }

            // The tag must be set before caching, because refreshWebView casts getTag() back to
            // ViewHolder.
            convertView.setTag(holder);
            viewCache.put(position, new SoftReference<>(convertView));
        }
        // Cached views are detached in destroyItem, so re-adding them here does not find an
        // existing parent.
        container.addView(convertView);
        return convertView;
    }

    private void openSimilarQues(ViewHolder holder, View v) {
        String quesId = holder.bean.getQuestionId();
        if (TextUtils.isEmpty(holder.bean.getQuestionId())) {
            quesId = defaultQuesId;
        }
        TikuSimilarQuesActivity.start(context, homeWorkList, homeWorkInfo, quesId);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaching does not evict the cache entry, so the same bound view can be re-added without
        // rebinding.
        container.removeView((View) object);
    }

    /**
     * Does nothing if the page was never built or its soft reference was cleared. Otherwise it
     * re-sends the stem to the existing WebView without reloading the asset page.
     */
    public void refreshWebView(int position) {
        SoftReference<View> softReference = viewCache.get(position);
        View convertView = null;
        if (softReference != null) {
            convertView = softReference.get();
        }
        if (convertView != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder.webView != null) {
                loadQuesHtml(holder.bean, holder.webView);
            }
        }
    }

    /**
     * Produces the badge text. A score is shown when the question is scored or objective and
     * answers are published; otherwise a pending-publish or pending-correction label is returned.
     */
    private String getScoreText(boolean hasScores, boolean isPublish, boolean isObjQues, float stuScores) {
        String scoreText;
        if (hasScores || isObjQues) {
            if (isPublish) {
                // HALF_UP to one decimal, with Locale.CHINA symbols so the decimal separator is
                // '.', which the replace below relies on.
                DecimalFormat scoreDf = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.CHINA));
                scoreDf.setRoundingMode(RoundingMode.HALF_UP);
                // Drops a trailing ".0": 8f formats as "8.0" and becomes "8分", while 7.5f stays
                // "7.5分".
                scoreText = scoreDf.format(stuScores).replace(".0", "") + "分";
            } else {
                scoreText = "待公布";
            }
        } else {
            scoreText = "待批改";
        }
        return scoreText;
    }

    /**
     * The cast holds because every grid in this adapter is given an AnswerImageViewAdapt. The
     * whole data list and clicked index are passed so the listener can open a gallery at that
     * image.
     */
    private void onAnswerImageItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (clickListener != null) {
            //noinspection unchecked
            clickListener.onAnswersChanged(adapter, ((AnswerImageViewAdapt) adapter).getData(), position);
        }
    }

    /**
     * Exposed to the stem page as "Android". Each instance is bound to one page's WebView and
     * bean.
     */
    private class JsBridge {

        private WebView webView;
        private Handler mainHandler;
        private HomeWorkSmallQuesBean bean;

        public JsBridge(WebView webView, HomeWorkSmallQuesBean bean) {
            // JavascriptInterface methods run on a WebView background thread, so every call is
            // posted to the main looper before touching views or starting screens.
            this.mainHandler = new Handler(Looper.getMainLooper());
            this.webView = webView;
            this.bean = bean;
        }

        @JavascriptInterface
        public void callHtmlData() {
            // Called by the asset page once it is ready to receive content. This is the point
            // where the question HTML is first injected.
            mainHandler.post(this::reloadQues);
        }

        @JavascriptInterface
        public void quesClick(String fileUrl, String fileTitle, String quesId, String type, String resultUrl,
                String filename, String imgNum, String imgUrl) {
            mainHandler.post(() -> handleQuesClick(type, quesId, imgUrl, fileUrl, fileTitle, resultUrl, imgNum, filename));
        }

        @JavascriptInterface
        public void resClick(String url) {
            mainHandler.post(() -> openResource(url));
        }

        @JavascriptInterface
        public void setQuesStuAnswer(String stuAnswer) {
            mainHandler.post(() -> saveStuAnswer(stuAnswer));
        }

        private void reloadQues() {
            loadQuesHtml(bean, webView);
        }

        private void handleQuesClick(String type, String quesId, String imgUrl, String fileUrl, String fileTitle,
                String resultUrl, String imgNum, String filename) {
            // For type "2" a numeric status in quesId is checked first; a not-ready status shows a
            // toast and cancels the click.
            if (type.equals("2") && !isResourceReady(quesId)) {
                return;
            }
            // An empty image url opens fileUrl in the in-app web page. Otherwise the type picks
            // document preview ("1"), titled web page ("3") or an image list.
            if (imgUrl.isEmpty()) {
                MKWebViewActivity.start(ActivityUtils.getTopActivity(), fileUrl, this::configPreviewNav);
            } else {
                if (type.equals("1")) {
                    DocPreviewHelper.openPreview(ActivityUtils.getTopActivity(), fileUrl, fileTitle, false);
                } else if (type.equals("3")) {
                    MKWebViewActivity.start(ActivityUtils.getTopActivity(), fileUrl, webConfig -> configPreviewTitled(fileTitle, webConfig));
                } else {
                    // imgNum and quesId must be decimal integers here, or Integer.parseInt throws
                    // NumberFormatException on the main thread.
                    LoadImageModel model = new LoadImageModel(fileUrl, resultUrl, Integer.parseInt(imgNum), Integer.parseInt(quesId), filename);
                    List<MultiplexImage> multiplexImages = buildImages(model);
                    DocPreviewHelper.showImageList(ActivityUtils.getTopActivity(), fileTitle, multiplexImages);
                }
            }
        }

        private void openResource(String url) {
            LogUtils.log("resClick", url);
            // For one fixed site prefix, the path gains "play" after "component" unless already
            // present, for example ".../component/12" becomes ".../component/play/12", and a fixed
            // query string is then appended.
            if (url.startsWith("https://www.huohuaschool.com/")) {
                if (!url.contains("component/play")) {
                    url = url.replace("component", "component/play");
                }
                LogUtils.log("resClick huohua", url);
                url = url + "?token=HUOHUA_TOKEN_PLACEHOLDER&appkey=HUOHUA_APP_KEY_PLACEHOLDER";
            }
            MKWebViewActivity.start(context, url, this::configPreviewLandscape);
        }

        /**
         * The answer is stored on the bean before the listener is told. Without a listener the
         * answer is not stored at all.
         */
        private void saveStuAnswer(String answer) {
            if (clickListener != null) {
                bean.setStuAnswer(answer);
                // The type id selects which listener callback fires; types other than "8", "1" and
                // "2" only have the answer stored.
                if (bean.getTypeId().equals("8")) {
                    clickListener.onQuestionAction(bean, bean.getSmallIndex());
                } else if (bean.getTypeId().equals("1")) {
                    clickListener.onQuestionReset(bean, bean.getSmallIndex());
                } else if (bean.getTypeId().equals("2")) {
                    clickListener.onQuestionClick(bean, 1);
                }
            }
        }

        /**
         * The web screen takes a Kotlin function type, so these configurators return kotlin.Unit;
         * returning null is accepted from Java.
         */
        private kotlin.Unit configPreviewNav(com.drabelia.mkwebview.model.MKWebConfig config) {
            config.setShowNav(true);
            config.setTitle("资源预览");
            config.setShowWebTitle(false);
            config.setLandscape(true);
            return null;
        }

        private kotlin.Unit configPreviewTitled(String fileTitle,
                com.drabelia.mkwebview.model.MKWebConfig webConfig) {
            webConfig.setShowNav(true);
            webConfig.setTitle(fileTitle);
            webConfig.setShowWebTitle(false);
            webConfig.setLandscape(true);
            return null;
        }

        private kotlin.Unit configPreviewLandscape(com.drabelia.mkwebview.model.MKWebConfig webConfig) {
            webConfig.setShowNav(true);
            webConfig.setTitle("资源预览");
            webConfig.setShowWebTitle(false);
            webConfig.setLandscape(true);
            return null;
        }

    }

    /**
     * Returns false and shows a toast for the status codes "-2", "-1" and "0". Any other value,
     * including ids, counts as ready.
     */
    private Boolean isResourceReady(String quesId) {
        switch (quesId) {
            case "-2":
                ToastUtils.show("资源转换失败");
                return false;
            case "-1":
                ToastUtils.show("资源转换中");
                return false;
            case "0":
                ToastUtils.show("资源待转换");
                return false;
            default:
                return true;
        }
    }

    /**
     * Turns one resource into preview image urls. Unconverted, empty-result, zero-page and video
     * resources yield at most the original file when it is an image.
     */
    private List<MultiplexImage> buildImages(LoadImageModel imageModel) {
        List<MultiplexImage> multiplexImages = new ArrayList<>();
        DocType docType = DocPreviewHelper.resolveDocType(imageModel.getFile_url());
        if (imageModel.getConvert_state() != 1 || TextUtils.isEmpty(imageModel.getResult_url()) || imageModel.getImg_count() <= 0
                || docType == DocType.video) {
            if (docType == DocType.image) {
                MultiplexImage multiplexImage = new MultiplexImage(UrlHelper.toFullUrl(imageModel.getFile_url()));
                multiplexImages.add(multiplexImage);
            }
            return multiplexImages;
        }

        if (docType == DocType.image) {
            MultiplexImage multiplexImage = new MultiplexImage(UrlHelper.toFullUrl(imageModel.getImg_url()));
            multiplexImages.add(multiplexImage);
        } else {
            // Converted documents expose one page image per index. For example, a count of 3 gives
            // result url plus "/0.0.1.png", "/0.0.2.png" and "/0.0.3.png".
            int index = 1;
            while (index <= imageModel.getImg_count()) {
                String reslutUrl = UrlHelper.toFullUrl(imageModel.getResult_url()) + "/0.0." + index + ".png";
                MultiplexImage multiplexImage = new MultiplexImage(reslutUrl);
                multiplexImages.add(multiplexImage);
                index++;
            }
        }

        return multiplexImages;
    }

    /**
     * Packs card, shw id, repulse count and sub-question id into JSON for the history screen, with
     * the question level fixed at "3" and the report flag set.
     */
    private void openHistoryAnswer(HomeWorkSmallQuesBean itemData, View v) {
        LookHistoryEntity entity = new LookHistoryEntity();
        entity.setCardId(homeWorkList.getCardId());
        entity.setRepulseNum(homeWorkInfo.getRepulseNum());
        entity.setQueId(itemData.getSmallSubId());
        entity.setQueLevel("3");
        entity.setTikuReport(true);
        entity.setShwId(homeWorkInfo.getShwId());
        HwHistoryAnswerFragment.Companion.start(context, GsonUtil.toJson(entity));
    }

    private void showCommentDialog(String comment, View view) {
        HwCommentDialog dialog = new HwCommentDialog(context, comment, new ArrayList<>(), true, -1);
        dialog.dismissPopup();
    }

    private void openMicroLesson(List lessonModels, View view) {
        MicroLessonActivity.startWithList(context, lessonModels, ScreenOrientationManager.readSavedLock());
    }

    /**
     * Decides the action bar from the bean and homework: comment text, micro-course ids and a
     * positive repulse count enable their buttons.
     */
    private void bindFunctionBar(final ViewHolder holder) {
        HomeWorkSmallQuesBean item = holder.bean;
        String comment = item.getComment();
        String microCourseIds = item.getCommonMicroCourse() + item.getStuMicroCourse();
        List lessonModels = item.getLessonModels();
        boolean commentEnable = !TextUtils.isEmpty(comment);
        boolean lessonEnable = !TextUtils.isEmpty(microCourseIds);
        boolean historyEnable = homeWorkInfo.getRepulseNum() > 0;
        // The bar is hidden only when there is no comment and no lesson, and either there is no
        // history or the method is 3. For example, with a comment, method 3 and repulse count 2,
        // the bar and the history button both show.
        if (!commentEnable && !lessonEnable && (!historyEnable
                || item.getCorrectMethod() == 3)) {
            holder.functionLayout.setVisibility(View.GONE);
        } else {
            holder.functionLayout.setVisibility(View.VISIBLE);
            if (commentEnable) {
                holder.commentMark.setVisibility(View.VISIBLE);
            } else {
                holder.commentMark.setVisibility(View.GONE);
            }
            if (lessonEnable) {
                // The label shows the lesson count from getLessonModels, not the length of the id
                // string that enabled it.
                holder.microLessonBtn.setText("学习微课(" + lessonModels.size() + ")");
                holder.microLessonBtn.setVisibility(View.VISIBLE);
                holder.microLessonBtn.setOnClickListener(v -> openMicroLesson(lessonModels, v));
            } else {
                holder.microLessonBtn.setVisibility(View.GONE);
            }
            if (historyEnable) {
                holder.historyAnswerBtn.setVisibility(View.VISIBLE);
            } else {
                holder.historyAnswerBtn.setVisibility(View.GONE);
            }
        }
        // Click handlers are attached even when the views are hidden, so they act as soon as the
        // views become visible.
        holder.commentMark.setOnClickListener(v -> showCommentDialog(comment, v));
        holder.historyAnswerBtn.setOnClickListener(v -> openHistoryAnswer(item, v));
    }

    /**
     * A null stem becomes an empty string. Strings are escaped before being placed inside
     * single-quoted JS arguments so quotes or newlines cannot break the call.
     */
    private void loadQuesHtml(HomeWorkSmallQuesBean quesBean, WebView webView) {
        String stem = quesBean.getQuestionStem() == null ? "" : quesBean.getQuestionStem();
        String url;
        // Only a publish flag of exactly 1 passes the tag ids and the student answer. The answer
        // is quoted by the helper and passed without extra quotes.
        if (homeWorkInfo.getIsPublishAnswer() == 1) {
            url = String.format("javascript:loadQuesHtmlWithAnswer('%s','%s',%s)",
                    escapeJsString(stem), escapeJsString(quesBean.getTikuQuesTagIdsStr()),
                    TikuSimilarSubmitHelper.quoteJsString(quesBean.getStuAnswer(), quesBean.isTalriMex()));
        } else {
            url = "javascript:loadQuesHtml('" + escapeJsString(stem) + "')";
        }
        webView.evaluateJavascript(url, TikuHWReportSubQuesViewPageAdapter::onJsResult);
    }

    /**
     * Escapes backslash, both quote characters, CR, LF, U+2028 and U+2029. These would otherwise
     * end or break a JavaScript string literal, for example "it's" becomes "it\'s".
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case (char) 0x2028: sb.append("\\u2028"); break;
                case (char) 0x2029: sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Results of the injected script are ignored; evaluateJavascript just needs a callback.
     */
    private static void onJsResult(String s) {
    }
}
