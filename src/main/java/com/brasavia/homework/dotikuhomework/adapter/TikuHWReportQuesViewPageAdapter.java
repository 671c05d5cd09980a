/*
 * Builds one page per big question for a homework report pager, and each page's layout depends on
 * whether the question is objective, photo-answered and corrected, and whether it has a question
 * ID. instantiateItem inflates and configures a page and keeps it in a soft-reference cache keyed
 * by position. The public navigation, refresh and audio methods all go through that cache, so they
 * quietly do nothing (or return a default) once a page has been collected. Inside a page, a nested
 * small-question pager drives the title and index text, and a WebView stem loads its HTML only
 * after the page script calls back through the JavaScript bridge.
 */
package com.brasavia.homework.dotikuhomework.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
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
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.common.utils.DeviceUtil;
import com.brasavia.common.utils.ScreenUtil;
import com.brasavia.common.utils.TypefaceCache;
import com.brasavia.homework.dohomework.helper.DoHomeWorkImageItemSpaces;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dotikuhomework.TikuSimilarQuesActivity;
import com.brasavia.homework.history.HwHistoryAnswerFragment;
import com.brasavia.homework.history.entity.LookHistoryEntity;
import com.brasavia.homework.history.pop.HwCommentDialog;
import com.brasavia.homework.homeworkreport.adapter.AnswerImageViewAdapt;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.brasavia.lib_microlesson.MicroLessonActivity;
import com.drabelia.mkbase.ext.DimenExt;
import com.drabelia.mkbase.utils.GsonUtil;

import java.lang.ref.SoftReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.orientation.ScreenOrientationManager;

import app.talriMex.TalriMexAnswerListener;

import res.DimenRes;
import res.LayoutIds;
import res.ViewIds;

import app.homework.tiku.TikuSimilarSubmitHelper;

public class TikuHWReportQuesViewPageAdapter extends PagerAdapter {
    /**
     * Backing data for the pages; getCount reads its size on every call, while the cache capacity
     * is sized from it once in the constructor.
     */
    private List<HomeWorkBigQuesBean> bigQuesList;
    private Context context;
    private TalriMexAnswerListener imageClickListener;
    /**
     * When true, the answer label reads as someone else's answer and the similar-questions button
     * is never shown.
     */
    private boolean teacherView;
    /**
     * Pages keyed by big-question position; soft references let the system reclaim off-screen
     * pages, and destroyItem only detaches a page, so a cached page can be re-added later without
     * rebuilding.
     */
    private SparseArray<SoftReference<View>> viewCache;
    private HomeWorkListBean listBean;
    private HomeWorkInfoBean infoBean;
    /**
     * Written by updateSmallQuesTitle with the small question currently selected on whichever page
     * last updated its title.
     */
    private HomeWorkSmallQuesBean currentSmallQues;
    /**
     * Zero until getScreenHeight first computes and caches the longer screen side.
     */
    private int cachedScreenHeight;
    /**
     * Raw Y of the last accepted drag point, shared by the splitter of every page; it is reset on
     * each ACTION_DOWN, so only one drag is tracked at a time.
     */
    private int lastTouchY;
    private PageCallback pageCallback;

    /**
     * Lets the host react when a page is attached (every instantiateItem call, including reuse of
     * a cached view) and when a page's small-question pager changes selection.
     */
    public interface PageCallback {
        void onViewCreated();

        void onSmallQuesSelected();
    }

    /**
     * Stored as the page view's tag so that later calls can reach a page's widgets and question
     * bean; smallAdapter, smallViewPager, webView, smallQuesLayout and imageRecycler stay null
     * when the page's layout branch does not use them.
     */
    private class QuesViewHolder {
        HomeWorkBigQuesBean bigQues;
        FrameLayout bigQuesLayout;
        RelativeLayout titleLayout;
        TextView titleView;
        TextView indexView;
        FrameLayout smallQuesLayout;
        ViewPager smallViewPager;
        RelativeLayout switchLayout;
        TikuHWReportSmallQuesViewPageAdapter smallAdapter;
        Button moreQuesButton;
        WebView webView;
        ConstraintLayout functionLayout;
        TextView commentMarkView;
        TextView historyAnswerView;
        TextView microLessonView;
        RecyclerView imageRecycler;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == obj;
    }

    public TikuHWReportQuesViewPageAdapter(Context context, boolean isTeacherView, HomeWorkListBean listBean, HomeWorkInfoBean infoBean, List<HomeWorkBigQuesBean> bigQuesList, TalriMexAnswerListener imageClickListener, PageCallback pageCallback) {
        this.context = context;
        this.teacherView = isTeacherView;
        this.listBean = listBean;
        this.infoBean = infoBean;
        this.bigQuesList = bigQuesList;
        this.imageClickListener = imageClickListener;
        // Initial capacity only; the cache grows if the list later gets longer.
        this.viewCache = new SparseArray<>(bigQuesList.size());
        this.pageCallback = pageCallback;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view stays in viewCache, so the next instantiateItem for this position can add the
        // same instance back while its soft reference is still alive.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.bigQuesList.size();
    }

    public void refreshSmallQuesItem(int bigQuesPosition, int smallQuesIndex) {
        // No-op if the page was never built, was collected, or has no small-question pager.
        SoftReference<View> softReference = this.viewCache.get(bigQuesPosition);
        View itemView = softReference != null ? softReference.get() : null;
        if (itemView != null) {
            QuesViewHolder quesViewHolder = (QuesViewHolder) itemView.getTag();
            if (quesViewHolder.smallAdapter == null) {
                return;
            }
            quesViewHolder.smallAdapter.refreshItem(smallQuesIndex);
        }
    }

    // Builds the view for the big question at the given position; caches it in viewCache.
    // Adds function bar (comment mark / history / micro-lesson), WebView for stem, small-question pager,
    // and answer images with score for corrected photo answers.
    @Override
    @SuppressLint({"SetTextI18n"})
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Reuse path: a live cached view skips all setup and is only re-attached below.
        SoftReference<View> softReference = this.viewCache.get(position);
        View itemView = softReference != null ? softReference.get() : null;
        if (itemView == null) {
            final HomeWorkBigQuesBean bigQuesBean = this.bigQuesList.get(position);
            final QuesViewHolder quesViewHolder = new QuesViewHolder();
            quesViewHolder.bigQues = bigQuesBean;
            // Only a non-objective question that is both photo-answered and corrected gets the
            // fill/short-answer stem layout; every other case uses the regular big-question
            // layout.
            if (bigQuesBean.isObjQues() || quesViewHolder.bigQues.getIsPhoto() != 1 || quesViewHolder.bigQues.getIsCorrect() != 1) {
                itemView = LayoutInflater.from(this.context).inflate(LayoutIds.do_tiku_hw_bigques_stem, container, false);
            } else {
                itemView = LayoutInflater.from(this.context).inflate(LayoutIds.do_tiku_hw_fill_short_stem, container, false);
            }
            RelativeLayout answerLayout = itemView.findViewById(ViewIds.layout_myanswer);
            TextView answerTitle = itemView.findViewById(ViewIds.tv_my_answer_title);
            // The label reads "TA的作答" in teacher view and "我的作答" for the student.
            answerTitle.setText(this.teacherView ? "TA的作答" : "我的作答");
            ConstraintLayout scoreLayout = itemView.findViewById(ViewIds.cl_score);
            quesViewHolder.moreQuesButton = (Button) itemView.findViewById(ViewIds.btn_moreQues);
            quesViewHolder.titleView = (TextView) itemView.findViewById(ViewIds.tv_title);
            quesViewHolder.indexView = (TextView) itemView.findViewById(ViewIds.tv_index);
            quesViewHolder.bigQuesLayout = (FrameLayout) itemView.findViewById(ViewIds.layout_bigQues);
            quesViewHolder.titleLayout = itemView.findViewById(ViewIds.rl_title);
            itemView.findViewById(ViewIds.cl_micro_lesson);
            quesViewHolder.functionLayout = (ConstraintLayout) itemView.findViewById(ViewIds.cl_function);
            quesViewHolder.commentMarkView = (TextView) itemView.findViewById(ViewIds.tv_comment_mark);
            quesViewHolder.historyAnswerView = (TextView) itemView.findViewById(ViewIds.tv_history_answer);
            quesViewHolder.microLessonView = (TextView) itemView.findViewById(ViewIds.tv_micro_lesson);
            // For a corrected photo question the mark depends on the big question's own comment;
            // otherwise it appears if any small question has a non-empty comment.
            boolean hasAnyComment = quesViewHolder.bigQues.getIsPhoto() == 1 && quesViewHolder.bigQues.getIsCorrect() == 1 ? !TextUtils.isEmpty(quesViewHolder.bigQues.getComment()) : hasAnyComment(quesViewHolder.bigQues);
            // History is offered only when the homework has at least one repulse recorded.
            boolean hasRecord = this.infoBean.getRepulseNum() > 0;
            // Either micro-course field being non-empty shows the entry, and the count in its
            // label is the size of getLessonModels rather than of those two fields.
            boolean hasMicroLesson = !isEmptyValue(bigQuesBean.getCommonMicroCourse()) || !isEmptyValue(bigQuesBean.getStuMicroCourse());
            if (hasAnyComment || hasMicroLesson || hasRecord) {
                quesViewHolder.functionLayout.setVisibility(View.VISIBLE);
                if (hasAnyComment) {
                    quesViewHolder.commentMarkView.setVisibility(View.VISIBLE);
                } else {
                    quesViewHolder.commentMarkView.setVisibility(View.GONE);
                }
                if (hasMicroLesson) {
                    quesViewHolder.microLessonView.setText("学习微课(" + bigQuesBean.getLessonModels().size() + ")");
                    quesViewHolder.microLessonView.setVisibility(View.VISIBLE);
                    quesViewHolder.microLessonView.setOnClickListener(v -> openMicroLesson(bigQuesBean, v));
                } else {
                    quesViewHolder.microLessonView.setVisibility(View.GONE);
                }
                if (hasRecord) {
                    quesViewHolder.historyAnswerView.setVisibility(View.VISIBLE);
                } else {
                    quesViewHolder.historyAnswerView.setVisibility(View.GONE);
                }
            } else {
                quesViewHolder.functionLayout.setVisibility(View.GONE);
            }
            // Listeners are attached even when the views are hidden, so becoming visible later
            // needs no extra wiring.
            quesViewHolder.commentMarkView.setOnClickListener(v -> showComment(quesViewHolder, position, v));
            quesViewHolder.historyAnswerView.setOnClickListener(v -> openHistoryAnswer(bigQuesBean, v));
            // Which parts of the page are used: resizable stem, own answer with score, small-question pager
            boolean canResizeStem;
            boolean showMyAnswer;
            boolean showSmallQues;
            String questionId = quesViewHolder.bigQues.getQuestionId();
            // A question ID means the stem is rendered in the WebView; without one, the stem area
            // is either a fixed-height resizable box or collapsed entirely.
            if (!TextUtils.isEmpty(questionId)) {
                if (quesViewHolder.bigQues.isObjQues()) {
                    canResizeStem = true;
                    showMyAnswer = false;
                    showSmallQues = true;
                } else {
                    // The similar-questions entry is student-only and also requires
                    // SchoolConfigHelper.isNeverEnabled() to return true.
                    if (!this.teacherView && SchoolConfigHelper.isNeverEnabled()) {
                        quesViewHolder.moreQuesButton.setVisibility(View.VISIBLE);
                        quesViewHolder.moreQuesButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TikuSimilarQuesActivity.start(TikuHWReportQuesViewPageAdapter.this.context, TikuHWReportQuesViewPageAdapter.this.listBean, TikuHWReportQuesViewPageAdapter.this.infoBean, quesViewHolder.bigQues.getQuestionId());
                            }
                        });
                    }
                    ViewGroup.LayoutParams layoutParams = quesViewHolder.bigQuesLayout.getLayoutParams();
                    // -1 is MATCH_PARENT, so the stem takes the full page height and the splitter
                    // is hidden further down.
                    layoutParams.height = -1;
                    quesViewHolder.bigQuesLayout.setLayoutParams(layoutParams);
                    canResizeStem = false;
                    showMyAnswer = true;
                    showSmallQues = false;
                }
                WebView webView = (WebView) itemView.findViewById(ViewIds.bigQuesWebView);
                quesViewHolder.webView = webView;
                // The stem page relies on scripts; loading the asset page and registering the
                // bridge as "Android" lets that page ask for its content through callHtmlData once
                // it is ready.
                webView.getSettings().setJavaScriptEnabled(true);
                quesViewHolder.webView.loadUrl("file:///android_asset/tikuweb/mathjax.html");
                quesViewHolder.webView.addJavascriptInterface(new ScoreJsBridge(quesViewHolder.webView, quesViewHolder.bigQues), "Android");
            } else {
                if (!bigQuesBean.isObjQues() && quesViewHolder.bigQues.getIsPhoto() == 1 && quesViewHolder.bigQues.getIsCorrect() == 1) {
                    if (!this.teacherView && SchoolConfigHelper.isNeverEnabled()) {
                        quesViewHolder.moreQuesButton.setVisibility(View.VISIBLE);
                        quesViewHolder.moreQuesButton.setOnClickListener(v -> openSimilarQues(quesViewHolder, v));
                    }
                    ViewGroup.LayoutParams layoutParams2 = quesViewHolder.bigQuesLayout.getLayoutParams();
                    // Integer division comes first; for example, a 2100 px screen gives 2100 / 7 *
                    // 4 = 300 * 4 = 1200 px for the stem.
                    layoutParams2.height = (ScreenUtil.getScreenHeight() / 7) * 4;
                    quesViewHolder.bigQuesLayout.setLayoutParams(layoutParams2);
                    canResizeStem = true;
                    showMyAnswer = true;
                } else {
                    ViewGroup.LayoutParams layoutParams3 = quesViewHolder.bigQuesLayout.getLayoutParams();
                    // Without an ID, and not a corrected photo question, the stem area and title
                    // are collapsed, leaving only the small-question pager.
                    layoutParams3.height = 0;
                    quesViewHolder.bigQuesLayout.setLayoutParams(layoutParams3);
                    quesViewHolder.titleLayout.setVisibility(View.GONE);
                    canResizeStem = false;
                    showMyAnswer = false;
                }
                showSmallQues = true;
            }
            if (showMyAnswer) {
                answerLayout.setVisibility(View.VISIBLE);
                scoreLayout.setVisibility(View.VISIBLE);
            }
            // Only resizable stems keep the drag splitter; its touch handler changes
            // bigQuesLayout's height.
            if (canResizeStem) {
                quesViewHolder.smallQuesLayout = (FrameLayout) itemView.findViewById(ViewIds.layout_smallQues);
                quesViewHolder.switchLayout = (RelativeLayout) itemView.findViewById(ViewIds.switchlayout);
                quesViewHolder.switchLayout.setOnTouchListener((v, event) -> onSwitchTouch(quesViewHolder, v, event));
            } else {
                quesViewHolder.switchLayout = (RelativeLayout) itemView.findViewById(ViewIds.switchlayout);
                quesViewHolder.switchLayout.setVisibility(View.GONE);
            }
            // Same condition as the stem layout choice at the top: only corrected, non-objective
            // photo answers show the rotated score stamp and answer images.
            if (quesViewHolder.bigQues.getIsPhoto() == 1 && quesViewHolder.bigQues.getIsCorrect() == 1 && !bigQuesBean.isObjQues()) {
                Typeface typeFace = TypefaceCache.getTypeface("fonts/font.ttf");
                TextView scoreView = itemView.findViewById(ViewIds.tv_score);
                scoreView.setVisibility(View.VISIBLE);
                scoreView.setRotation(-10.0f);
                scoreView.setTypeface(typeFace);
                // The stamp reads as pending correction, pending publication, or the formatted
                // score, depending on the question's correct state and the homework's publish
                // flag.
                scoreView.setText(formatScore(quesViewHolder.bigQues.getCorrectState() == 1, this.infoBean.getIsPublishAnswer() != 0, quesViewHolder.bigQues.getStuScores()));
                // Homework-level revise mode needs all three: revise enabled, not yet revised, and
                // correct state 2.
                boolean isNeedShowRevise = this.infoBean.getIsRevise() == 1 && this.infoBean.getReviseState() == 0 && this.infoBean.getCorrectState() == 2;
                // In revise mode, a question that itself still needs revising shows its correction
                // list with added items; otherwise a corrected question shows its correction list
                // and an uncorrected one shows the raw answers.
                List<HomeWorkAnswerResBean> showList = (!isNeedShowRevise || quesViewHolder.bigQues.getIsRevise() != 1 || quesViewHolder.bigQues.getReviseState() != 0) ? quesViewHolder.bigQues.getCorrectState() == 1 ? quesViewHolder.bigQues.getCorrectList() : quesViewHolder.bigQues.getAnswerResList() : quesViewHolder.bigQues.getCorrectListWithAdd();
                if (showList == null || showList.size() <= 0) {
                    // Nothing was answered
                    itemView.findViewById(ViewIds.tv_answer_title_unanswered).setVisibility(View.VISIBLE);
                }
                quesViewHolder.imageRecycler = itemView.findViewById(ViewIds.recyclerViewImg);
                // The same column count feeds both the grid and the spacing decoration, so the
                // gaps line up with the columns.
                int col = DeviceUtil.calcColumnCount(20, 100);
                quesViewHolder.imageRecycler.setLayoutManager(new GridLayoutManager(this.context, col));
                quesViewHolder.imageRecycler.addItemDecoration(new DoHomeWorkImageItemSpaces(col, DimenExt.dimenToPx(DimenRes.dp_5)));
                AnswerImageViewAdapt imgAdapt = new AnswerImageViewAdapt(showList, this.infoBean, true, quesViewHolder.bigQues.getComment(), this.imageClickListener);
                quesViewHolder.imageRecycler.setAdapter(imgAdapt);
                imgAdapt.setOnItemClickListener((adapter, view, position2) -> onImageItemClick(adapter, view, position2));
            }
            if (showSmallQues) {
                quesViewHolder.smallViewPager = (ViewPager) itemView.findViewById(ViewIds.smallViewPager);
                quesViewHolder.smallAdapter = new TikuHWReportSmallQuesViewPageAdapter(this.context, this.teacherView, this.listBean, this.infoBean, quesViewHolder.bigQues, quesViewHolder.bigQues.getSmallQuesList(), this.imageClickListener, this.pageCallback);
                quesViewHolder.smallViewPager.setAdapter(quesViewHolder.smallAdapter);
                // Keeps one neighbour on each side alive, so swiping between small questions does
                // not rebuild their pages.
                quesViewHolder.smallViewPager.setOffscreenPageLimit(1);
                // Restores the small question last selected on this big question; the adapter must
                // already be set for the index to take effect.
                quesViewHolder.smallViewPager.setCurrentItem(quesViewHolder.bigQues.getSelectSmallQuesIndex());
                quesViewHolder.smallViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position2, float offset, int offsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position2) {
                        // Pauses audio at the old index before storing the new one, because
                        // getSelectSmallQuesIndex still returns the previous selection at this
                        // point.
                        quesViewHolder.smallAdapter.pauseAudioAt(quesViewHolder.bigQues.getSelectSmallQuesIndex());
                        quesViewHolder.bigQues.setSelectSmallQuesIndex(position2);
                        TikuHWReportQuesViewPageAdapter.this.updateSmallQuesTitle(quesViewHolder);
                        if (TikuHWReportQuesViewPageAdapter.this.pageCallback != null) {
                            TikuHWReportQuesViewPageAdapter.this.pageCallback.onSmallQuesSelected();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                // The page-change listener was added after setCurrentItem, so it did not fire for
                // the initial selection; the title is filled in here instead.
                updateSmallQuesTitle(quesViewHolder);
            }
            itemView.setTag(quesViewHolder);
            this.viewCache.put(position, new SoftReference<>(itemView));
        }
        container.addView(itemView);
        // Fires on every attach, not only when a page is first built.
        if (this.pageCallback != null) {
            this.pageCallback.onViewCreated();
        }
        return itemView;
    }

    // Loads the question stem (and, once answers are published, the tag IDs) into the question WebView.
    private void loadQuesHtml2(HomeWorkBigQuesBean bigQuesBean, WebView webView) {
        String quesHtml = bigQuesBean.getQuestionStem();
        // Photo-answered, non-objective questions use the HTML version of the stem; a null stem
        // becomes empty so the script call always receives a string.
        if (bigQuesBean.getIsPhoto() == 1 && !bigQuesBean.isObjQues()) {
            quesHtml = bigQuesBean.getQuestionStemHtml();
        }
        if (quesHtml == null) {
            quesHtml = "";
        }
        // Once answers are published the page script also receives the question's tag ID string;
        // both calls wrap arguments in single quotes, which is why the stem is escaped.
        String js = this.infoBean.getIsPublishAnswer() == 1 ? String.format("javascript:loadQuesHtmlWithAnswer('%s','%s')", escapeJs(quesHtml), bigQuesBean.getTikuQuesTagIdsStr()) : "javascript:loadQuesHtml('" + escapeJs(quesHtml) + "')";
        if (bigQuesBean.getIsPhoto() == 1 && !bigQuesBean.isObjQues()) {
            js = TikuSimilarSubmitHelper.removeEditableAttr(js);
        }
        // The script result is not used, so the callback is empty.
        webView.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    /**
     * Backslashes are doubled first; otherwise the backslashes added for quotes and newlines would
     * be doubled again. For example, it's becomes it\'s, and a\b becomes a\\b.
     */
    private static String escapeJs(String s) {
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private static boolean isEmptyValue(Object value) {
        // Treats null, and any object whose toString is empty, as missing.
        return value == null || TextUtils.isEmpty(value.toString());
    }

    private String formatScore(boolean isCorrectDone, boolean isPublished, float stuScores) {
        if (isCorrectDone) {
            if (isPublished) {
                // China locale symbols make the decimal separator a dot, which the ".0" strip
                // below depends on. For example, 7.5 gives "7.5分" and 8.0 gives "8.0", then "8分".
                DecimalFormat decimalFormat = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.CHINA));
                decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                return decimalFormat.format(Double.valueOf((double) stuScores)).replace(".0", "") + "分";
            }
            return "待公布";
        }
        return "待批改";
    }

    private void openMicroLesson(HomeWorkBigQuesBean bigQuesBean, View v) {
        // Opens the lesson list together with the saved screen-orientation lock.
        MicroLessonActivity.startWithList(this.context, bigQuesBean.getLessonModels(), ScreenOrientationManager.readSavedLock());
    }

    private void showComment(final QuesViewHolder quesViewHolder, int position, View v) {
        // Chooses the comment source: a corrected photo question uses the big question's comment;
        // an uncorrected photo question passes empty text plus all small questions and the
        // selected index; any other question uses the selected small question's comment.
        if (quesViewHolder.bigQues.getIsPhoto() == 1 && quesViewHolder.bigQues.getIsCorrect() == 1) {
            new HwCommentDialog(this.context, quesViewHolder.bigQues.getComment(), new ArrayList<>(), true, -1).dismissPopup();
        } else if (quesViewHolder.bigQues.getIsPhoto() == 1 && quesViewHolder.bigQues.getIsCorrect() == 0) {
            new HwCommentDialog(this.context, "", quesViewHolder.bigQues.getSmallQuesList(), false, quesViewHolder.bigQues.getSelectSmallQuesIndex()).dismissPopup();
        } else {
            new HwCommentDialog(this.context, quesViewHolder.bigQues.getSmallQuesList().get(quesViewHolder.bigQues.getSelectSmallQuesIndex()).getComment(), new ArrayList<>(), true, -1).dismissPopup();
        }
    }

    private void openHistoryAnswer(HomeWorkBigQuesBean bigQuesBean, View v) {
        // The request is serialized to JSON and handed to the history screen, with the homework's
        // repulse count and card and shw IDs, this big question's ID, level "1" and the report
        // flag set.
        LookHistoryEntity dataEntity = new LookHistoryEntity();
        dataEntity.setCardId(this.listBean.getCardId());
        dataEntity.setRepulseNum(this.infoBean.getRepulseNum());
        dataEntity.setQueId(bigQuesBean.getBigId());
        dataEntity.setQueLevel("1");
        dataEntity.setTikuReport(true);
        dataEntity.setShwId(this.infoBean.getShwId());
        HwHistoryAnswerFragment.Companion.start(this.context, GsonUtil.toJson(dataEntity));
    }

    private void openSimilarQues(QuesViewHolder quesViewHolder, View v) {
        TikuSimilarQuesActivity.start(this.context, this.listBean, this.infoBean, quesViewHolder.bigQues.getQuestionId());
    }

    // Returns true if any sub-question in bigQues has a non-empty comment; used to show comment icon.
    private boolean hasAnyComment(HomeWorkBigQuesBean bigQuesBean) {
        // Stops at the first small question with a non-empty comment; an empty list yields false.
        for (HomeWorkSmallQuesBean item : bigQuesBean.getSmallQuesList()) {
            if (!TextUtils.isEmpty(item.getComment())) {
                return true;
            }
        }
        return false;
    }

    private boolean onSwitchTouch(QuesViewHolder quesViewHolder, View view, MotionEvent event) {
        // Action 0 is ACTION_DOWN and records the start point; action 2 is ACTION_MOVE and
        // resizes. Returning true consumes every event, so the drag never reaches the enclosing
        // pagers.
        switch (event.getAction()) {
            case 0:
                this.lastTouchY = (int) event.getRawY();
                break;
            case 2:
                int nowY = (int) event.getRawY();
                // Minimum stem height 50dp; 130dp is kept free below the stem's maximum.
                int minHeight = DimenExt.dpToPx(50.0f);
                int bottomh = DimenExt.dpToPx(130.0f);
                resizeSmallQuesArea(quesViewHolder.bigQuesLayout, nowY, minHeight, bottomh);
                break;
        }
        return true;
    }

    // Drag handler for the splitter below the big-question stem, adjusting the stem height via rawY delta.
    private void resizeSmallQuesArea(View view, int rawY, int minHeight, int bottomh) {
        // The delta is measured from the last accepted point. A rejected move leaves lastTouchY
        // unchanged, so the next move is measured from there.
        int offset = rawY - this.lastTouchY;
        if (offset != 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int newHeight = params.height;
            int newHeight2 = newHeight + offset;
            // Example: longer screen side 2000 px, density 3, so bottomh is 390 px and the cap is
            // 2000 * 4 / 5 - 390 = 1210 px; a 600 px stem dragged down 40 px becomes 640 px and is
            // accepted.
            if (newHeight2 >= minHeight && newHeight2 <= ((getScreenHeight() * 4) / 5) - bottomh) {
                params.height = newHeight2;
                view.setLayoutParams(params);
                this.lastTouchY = rawY;
            }
        }
    }

    private void onImageItemClick(BaseQuickAdapter adapter, View view, int position2) {
        if (this.imageClickListener != null) {
            // Forwards the adapter, its full data list and the tapped index; nothing happens
            // without a listener.
            this.imageClickListener.onAnswersChanged(adapter, ((AnswerImageViewAdapt) adapter).getData(), position2);
        }
    }

    private void updateSmallQuesTitle(final QuesViewHolder quesViewHolder) {
        // Guards an index past the list end, which also covers an empty small-question list.
        if (quesViewHolder.bigQues.getSelectSmallQuesIndex() >= quesViewHolder.bigQues.getSmallQuesList().size()) {
            return;
        }
        this.currentSmallQues = quesViewHolder.bigQues.getSmallQuesList().get(quesViewHolder.bigQues.getSelectSmallQuesIndex());
        // The small question's typeId string is parsed to an int to look up the sub-question type
        // name.
        quesViewHolder.titleView.setText(TikuSimilarSubmitHelper.getSubQuesTypeName(Integer.parseInt(this.currentSmallQues.getTypeId())));
        String format = String.valueOf(quesViewHolder.bigQues.getSelectSmallQuesIndex() + 1);
        // Example: selected index 2 of 5 gives "（3/5）". The full-width parenthesis is character 0,
        // so the span from 1 to format.length() + 1 covers exactly the "3", or both digits of
        // "12".
        String indexStr = String.format(Locale.CHINA, "（%s/%d）", format, Integer.valueOf(quesViewHolder.bigQues.getSmallQuesList().size()));
        SpannableString spannableString = new SpannableString(indexStr);
        spannableString.setSpan(new RelativeSizeSpan(1.3f), 1, format.length() + 1, 0);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#508DE8")), 1, format.length() + 1, 0);
        quesViewHolder.indexView.setText(spannableString);
    }

    /**
     * <p>Description:根据Index选中大题里的某个小题</p>
     */
    public void selectSmallQues(int bigQuesIndex, boolean smoothScroll) {
        // Scrolls to the index already stored on the bean, so callers must update the bean's
        // selection before calling this.
        SoftReference<View> softReference = this.viewCache.get(bigQuesIndex);
        View view = softReference != null ? softReference.get() : null;
        if (view != null) {
            QuesViewHolder quesViewHolder = (QuesViewHolder) view.getTag();
            if (quesViewHolder.smallViewPager != null) {
                quesViewHolder.smallViewPager.setCurrentItem(quesViewHolder.bigQues.getSelectSmallQuesIndex(), smoothScroll);
            }
        }
    }

    /**
     * Stops audio both in the selected small-question page and in the stem WebView's page script.
     */
    public void pauseAudio2(int position) {
        SoftReference<View> softReference = this.viewCache.get(position);
        View view = softReference != null ? softReference.get() : null;
        if (view != null) {
            QuesViewHolder quesViewHolder = (QuesViewHolder) view.getTag();
            if (quesViewHolder.smallAdapter != null) {
                quesViewHolder.smallAdapter.pauseAudioAt(quesViewHolder.bigQues.getSelectSmallQuesIndex());
            }
            if (quesViewHolder.webView != null) {
                quesViewHolder.webView.evaluateJavascript("javascript:pauseAudio()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        }
    }

    /**
     * Returns true for an uncached page. With a small adapter, it is true only when that adapter
     * reports the last small question and the pager shows its last page.
     */
    public boolean isAtLast(int bigQuesIndex) {
        SoftReference<View> softReference = this.viewCache.get(bigQuesIndex);
        View view = softReference != null ? softReference.get() : null;
        if (view != null) {
            QuesViewHolder quesViewHolder = (QuesViewHolder) view.getTag();
            if (quesViewHolder.smallAdapter != null) {
                return quesViewHolder.smallAdapter.isLastSmallQues(quesViewHolder.bigQues.getSelectSmallQuesIndex()) && quesViewHolder.smallViewPager != null && quesViewHolder.smallViewPager.getCurrentItem() + 1 >= quesViewHolder.smallAdapter.getCount();
            }
            if (quesViewHolder.smallViewPager != null && quesViewHolder.smallViewPager.getCurrentItem() + 1 < quesViewHolder.smallAdapter.getCount()) {
                return false;
            }
        }
        return true;
    }

    /**
     * First lets the small adapter advance within the current small question, then moves the small
     * pager forward; false means this big question is finished and the caller can move to the next
     * page.
     */
    public boolean goNext(int bigQuesIndex) {
        SoftReference<View> softReference = this.viewCache.get(bigQuesIndex);
        View view = softReference != null ? softReference.get() : null;
        if (view != null) {
            QuesViewHolder quesViewHolder = (QuesViewHolder) view.getTag();
            if (quesViewHolder.smallAdapter != null && quesViewHolder.smallAdapter.goNext(quesViewHolder.bigQues.getSelectSmallQuesIndex())) {
                return true;
            }
            if (quesViewHolder.smallViewPager != null && quesViewHolder.smallViewPager.getCurrentItem() + 1 < quesViewHolder.smallAdapter.getCount()) {
                quesViewHolder.smallViewPager.setCurrentItem(quesViewHolder.smallViewPager.getCurrentItem() + 1, true);
                return true;
            }
        }
        return false;
    }

    /**
     * Mirror of goNext: tries the small adapter first, then the small pager's previous page, and
     * returns false at the first small question.
     */
    public boolean goPrevious(int bigQuesIndex) {
        SoftReference<View> softReference = this.viewCache.get(bigQuesIndex);
        View view = softReference != null ? softReference.get() : null;
        if (view != null) {
            QuesViewHolder quesViewHolder = (QuesViewHolder) view.getTag();
            if (quesViewHolder.smallAdapter != null && quesViewHolder.smallAdapter.goPrevious(quesViewHolder.bigQues.getSelectSmallQuesIndex())) {
                return true;
            }
            if (quesViewHolder.smallViewPager != null && quesViewHolder.smallViewPager.getCurrentItem() - 1 >= 0) {
                quesViewHolder.smallViewPager.setCurrentItem(quesViewHolder.smallViewPager.getCurrentItem() - 1, true);
                return true;
            }
        }
        return false;
    }

    public int getScreenHeight() {
        if (this.cachedScreenHeight <= 0) {
            // Uses the longer side, so the value stays the same in landscape; it is computed once
            // and then cached.
            this.cachedScreenHeight = Math.max(ScreenUtil.getScreenHeight(), ScreenUtil.getScreenWidth());
        }
        return this.cachedScreenHeight;
    }

    /**
     * Exposed to the stem page under the name "Android"; each instance is tied to one page's
     * WebView and question.
     */
    private class ScoreJsBridge {
        private Handler handler;
        private HomeWorkBigQuesBean bigQuesBean;
        private WebView webView;

        public ScoreJsBridge(WebView webView, HomeWorkBigQuesBean bigQuesBean) {
            this.handler = new Handler(Looper.getMainLooper());
            this.webView = webView;
            this.bigQuesBean = bigQuesBean;
        }

        @JavascriptInterface
        public void callHtmlData() {
            // JavascriptInterface calls arrive off the main thread, and the WebView may only be
            // driven from the main looper, so the load is posted there.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    TikuHWReportQuesViewPageAdapter.this.loadQuesHtml2(ScoreJsBridge.this.bigQuesBean, ScoreJsBridge.this.webView);
                }
            });
        }
    }

    /**
     * Re-sends the stem HTML to the page script and refreshes every small-question page; it does
     * nothing if the page is not cached.
     */
    public void refreshPage(int bigQuesIndex) {
        SoftReference<View> softReference = this.viewCache.get(bigQuesIndex);
        View view = softReference != null ? softReference.get() : null;
        if (view != null) {
            QuesViewHolder quesViewHolder = (QuesViewHolder) view.getTag();
            if (quesViewHolder.webView != null) {
                loadQuesHtml2(quesViewHolder.bigQues, quesViewHolder.webView);
            }
            if (quesViewHolder.smallAdapter != null) {
                for (int i = 0; i < quesViewHolder.smallAdapter.getCount(); i++) {
                    quesViewHolder.smallAdapter.refreshItem(i);
                }
            }
        }
    }
}
