/*
 * Drives an outer ViewPager with one page per big question, built in instantiateItem from the
 * layout chosen for that question. A page can hold a WebView for the stem, a nested ViewPager of
 * small questions, a grid of answer images, and comment and history buttons. Each built page is
 * cached as a soft reference keyed by position, and its PageHolder is stored as the view tag, so
 * the public methods can find a live page and drive its small-question pager. The selected
 * small-question index lives on HomeWorkBigQuesBean, and the inner pager listener keeps it in
 * sync. Stem HTML is pushed into the WebView when the page's script calls back through the bridge.
 */
package com.brasavia.homework.dotikuhomework.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.talriMex.TalriMexAnswerListener;
import app.homework.tiku.TikuSimilarSubmitHelper;
import app.orientation.ScreenOrientationManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.common.utils.DeviceUtil;
import com.brasavia.common.utils.ScreenUtil;
import com.brasavia.common.view.CustomKeyboardView;
import com.brasavia.homework.dohomework.adapter.HomeWorkQuestionItemImageViewAdapt;
import com.brasavia.homework.dohomework.helper.DoHomeWorkImageItemSpaces;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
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
import java.util.Locale;

import res.DimenRes;
import res.LayoutIds;
import res.ViewIds;

public class TikuHomeWorkQuesViewPageAdapter extends PagerAdapter {
    private Context context;
    private HomeWorkInfoBean homeWorkInfo;
    private List<HomeWorkBigQuesBean> bigQuesList;
    private String cardId;
    private String userId;

    /**
     * Views and data for one built page, kept as the page view's tag. A field stays null when its
     * branch did not run: webView only with a questionId, smallViewPager and smallAdapter only
     * when small questions are shown, and the function views and imageRecycler only for photo
     * answers to non-objective questions.
     */
    private class PageHolder {
        TextView titleView;
        TextView indexView;
        HomeWorkBigQuesBean bigQues;
        FrameLayout bigQuesLayout;
        FrameLayout smallQuesLayout;
        RelativeLayout titleLayout;
        RelativeLayout switchLayout;
        WebView webView;
        ViewPager smallViewPager;
        TikuHomeWorkSmallQuesViewPageAdapter smallAdapter;
        RecyclerView imageRecycler;
        ConstraintLayout functionLayout;
        TextView commentMarkView;
        TextView historyAnswerView;
        TextView microLessonView;
    }

    /**
     * Passed to both the image grid adapter and each small-question adapter, and also called
     * directly for the add-image cell.
     */
    private TalriMexAnswerListener addImageListener;
    /**
     * Soft references let the system reclaim pages under memory pressure. destroyItem only
     * detaches a view, so a page still referenced here is reused as is, with the layout it was
     * first built with.
     */
    private SparseArray<SoftReference<View>> viewCache;
    private PageListener pageListener;

    private CustomKeyboardView keyboardView;

    public TikuHomeWorkQuesViewPageAdapter(Context context, String cardId,
                                           HomeWorkInfoBean hwInfo,
                                           List<HomeWorkBigQuesBean> bigQuesList,
                                           String userId,
                                           CustomKeyboardView keyboardView,
                                           TalriMexAnswerListener itemListener,
                                           PageListener pageListener) {
        this.context = context;
        this.homeWorkInfo = hwInfo;
        this.bigQuesList = bigQuesList;
        this.addImageListener = itemListener;
        // Initial capacity only; entries are added as pages are first built.
        viewCache = new SparseArray<>(bigQuesList.size());
        this.pageListener = pageListener;
        this.keyboardView = keyboardView;
        this.cardId = cardId;
        this.userId = userId;
    }

    @Override
    public int getCount() {
        // bigQuesList must not be null, because the constructor already reads its size.
        return bigQuesList.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Read on every call, but it only affects pages built now; a cached page keeps the
        // orientation layout it was built with.
        isLandscape = ScreenOrientationManager.readSavedLock();
        // get() returns null once the view has been collected, and the page is then rebuilt from
        // scratch.
        View view = viewCache.get(position) != null ? viewCache.get(position).get() : null;
        if (view == null) {
            HomeWorkBigQuesBean bigQues = bigQuesList.get(position);

            PageHolder holder = new PageHolder();
            holder.bigQues = bigQues;

            // Objective and non-photo questions share the stem layout. Photo answers to
            // non-objective questions use the short-stem layout, in its landscape or portrait
            // form.
            if (bigQues.isObjQues() || (holder.bigQues.getIsPhoto() != 1)) {
                view = LayoutInflater.from(context).inflate(LayoutIds.do_tiku_hw_bigques_stem, container, false);
            } else {
                if (isLandscape) {
                    view = LayoutInflater.from(context).inflate(LayoutIds.do_tiku_hw_fill_short_stem_land, container, false);
                } else {
                    view = LayoutInflater.from(context).inflate(LayoutIds.do_tiku_hw_fill_short_stem, container, false);
                }
            }

            holder.titleView = view.findViewById(ViewIds.tv_title);
            holder.indexView = view.findViewById(ViewIds.tv_index);
            holder.bigQuesLayout = view.findViewById(ViewIds.layout_bigQues);
            holder.titleLayout = view.findViewById(ViewIds.rl_title);

            boolean showSmallQues = false;
            boolean showSwitch = false;

            // With a questionId the stem comes from the WebView. Objective questions also get the
            // drag switch and the small pager, while other questions let the stem area fill the
            // page and show no small pager.
            if (!TextUtils.isEmpty(holder.bigQues.getQuestionId())) {
                showSwitch = holder.bigQues.isObjQues();
                showSmallQues = holder.bigQues.isObjQues();

                if (!holder.bigQues.isObjQues()) {
                    ViewGroup.LayoutParams lp = holder.bigQuesLayout.getLayoutParams();
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.bigQuesLayout.setLayoutParams(lp);
                }
                holder.webView = view.findViewById(ViewIds.bigQuesWebView);
                holder.webView.getSettings().setJavaScriptEnabled(true);
                holder.webView.loadUrl("file:///android_asset/tikuweb/mathjax.html");
                // Exposes the bridge to the page's script under the name Android, so it can call
                // Android.callHtmlData to request the stem.
                holder.webView.addJavascriptInterface(new JsBridge(holder.webView, holder.bigQues), "Android");
            } else {
                // Without a questionId there is no stem view. Objective or non-photo questions
                // collapse the stem area to zero height and show only the small pager. Photo
                // questions in portrait give the stem 4/7 of the screen with a drag switch, and in
                // landscape show the pager without a switch.
                if (bigQues.isObjQues() || (holder.bigQues.getIsPhoto() != 1)) {
                    ViewGroup.LayoutParams lp = holder.bigQuesLayout.getLayoutParams();
                    lp.height = 0;
                    holder.bigQuesLayout.setLayoutParams(lp);
                    holder.titleLayout.setVisibility(View.GONE);
                    showSmallQues = true;
                } else {
                    if (!isLandscape) {
                        ViewGroup.LayoutParams lp = holder.bigQuesLayout.getLayoutParams();
                        // Divides before multiplying, for example a height of 2100 gives 2100 / 7
                        // * 4 = 1200 px.
                        lp.height = (ScreenUtil.getScreenHeight() / 7 * 4);
                        holder.bigQuesLayout.setLayoutParams(lp);
                        showSmallQues = true;
                        showSwitch = true;
                    } else {
                        showSmallQues = true;
                    }

                }
            }

            if (showSwitch) {
                holder.smallQuesLayout = view.findViewById(ViewIds.layout_smallQues);
                holder.switchLayout = view.findViewById(ViewIds.switchlayout);
                // Dragging the switch resizes bigQuesLayout; see onSwitchTouch.
                holder.switchLayout.setOnTouchListener((v, event) -> onSwitchTouch(holder, v, event));
            } else {
                holder.switchLayout = view.findViewById(ViewIds.switchlayout);
                holder.switchLayout.setVisibility(View.GONE);
            }

            // The function bar and image grid exist only for photo answers to non-objective
            // questions.
            if (!bigQues.isObjQues() && (holder.bigQues.getIsPhoto() == 1)) {
                holder.functionLayout = view.findViewById(ViewIds.cl_function);
                holder.commentMarkView = view.findViewById(ViewIds.tv_comment_mark);
                holder.historyAnswerView = view.findViewById(ViewIds.tv_history_answer);
                holder.microLessonView = view.findViewById(ViewIds.tv_micro_lesson);
                holder.microLessonView.setVisibility(View.GONE);
                boolean hasComment;
                // A corrected photo answer reads the big question's own comment. Otherwise the
                // comment mark appears if any small question has a non-empty comment.
                if ((holder.bigQues.getIsPhoto() == 1)) {
                    if (holder.bigQues.getIsCorrect() == 1) {
                        hasComment = !TextUtils.isEmpty(holder.bigQues.getComment());
                    } else {
                        hasComment = hasComment(holder.bigQues);
                    }
                } else {
                    hasComment = hasComment(holder.bigQues);
                }


                // The bar is hidden only when there are no resubmissions and no comment. Otherwise
                // each button shows on its own condition.
                if (homeWorkInfo.getRepulseNum() <= 0 && !hasComment) {
                    holder.functionLayout.setVisibility(View.GONE);
                } else {
                    holder.functionLayout.setVisibility(View.VISIBLE);
                    if (hasComment) {
                        holder.commentMarkView.setVisibility(View.VISIBLE);
                    } else {
                        holder.commentMarkView.setVisibility(View.GONE);
                    }
                    if (homeWorkInfo.getRepulseNum() > 0) {
                        holder.historyAnswerView.setVisibility(View.VISIBLE);
                    } else {
                        holder.historyAnswerView.setVisibility(View.GONE);
                    }
                }

                //查看历史答案
                holder.historyAnswerView.setOnClickListener(v -> {
                    openHistoryAnswer(bigQues, v);
                });
                //查看批注
                holder.commentMarkView.setOnClickListener(v -> {
                    // Captures position, which showComment receives but does not use.
                    showComment(holder, position, v);
                });


                holder.imageRecycler = view.findViewById(ViewIds.recyclerViewImg);
                // In landscape the columns fill half the screen width after 20dp, in 100dp cells,
                // using integer division. For example, width 2400 px at density 3 gives (1200 -
                // 60) / 300 = 3. GridLayoutManager needs a span of at least 1.
                final int span = isLandscape ? ((ScreenUtil.getScreenWidth() / 2
                        - DimenExt.dimenToPx(DimenRes.dp_20))
                        / DimenExt.dimenToPx(DimenRes.dp_100)) : DeviceUtil.calcColumnCount(20, 100);
                holder.imageRecycler.setLayoutManager(new GridLayoutManager(context, span));
                holder.imageRecycler.addItemDecoration(new DoHomeWorkImageItemSpaces(span, DimenExt.dimenToPx(DimenRes.dp_5)));
                // The final flag is true for any correct method other than 2.
                HomeWorkQuestionItemImageViewAdapt iAdapt = new HomeWorkQuestionItemImageViewAdapt(context, holder.bigQues.getAnswerResListWithAdd(),
                        homeWorkInfo, holder.bigQues.getComment(), addImageListener, holder.bigQues.getCorrectMethod() != 2);
                holder.imageRecycler.setAdapter(iAdapt);
                iAdapt.setOnItemClickListener((adapter, view1, position2) -> {
                    onImageItemClick(iAdapt, holder, adapter, view1, position2);
                });
            }

            // Each page owns its own small-question adapter, built on the same listeners,
            // keyboard, cardId and userId as this adapter.
            if (showSmallQues) {
                holder.smallViewPager = view.findViewById(ViewIds.smallViewPager);
                holder.smallAdapter = new TikuHomeWorkSmallQuesViewPageAdapter(context,
                        cardId,
                        homeWorkInfo,
                        holder.bigQues.getSmallQuesList(),
                        addImageListener,
                        pageListener,
                        keyboardView,
                        userId);
                holder.smallViewPager.setAdapter(holder.smallAdapter);
                // Keeps one small page on each side of the current one alive.
                holder.smallViewPager.setOffscreenPageLimit(1);
                holder.smallViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Runs before the index is updated, so it pauses the small question being
                        // left, not the one selected.
                        holder.smallAdapter.pauseAudio4(holder.bigQues.getSelectSmallQuesIndex());
                        holder.bigQues.setSelectSmallQuesIndex(position);//同步状态
                        holder.smallAdapter.requestKeyboardFocus(position);//切换小题时手动设置键盘焦点
                        updateSmallQuesTitle(holder);
                        if (pageListener != null) {
                            pageListener.onSmallQuesSelected();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Restores the saved small question. Selecting index 0 on a new pager fires no
                // onPageSelected, so the title is set explicitly on the next line.
                holder.smallViewPager.setCurrentItem(holder.bigQues.getSelectSmallQuesIndex());
                updateSmallQuesTitle(holder);
            }
            view.setTag(holder);
            // Only built pages are cached; a reused cached page skips this block.
            viewCache.put(position, new SoftReference<>(view));
        }
        // Runs for both new and cached views; a cached view was detached earlier by destroyItem.
        container.addView(view);
        if (pageListener != null) {
            // Fires for every instantiation, including pages reused from the cache.
            pageListener.onPageReady();
        }
        return view;
    }

    /**
     * Returns true on the first small question with a non-empty comment, and false for an empty
     * list.
     */
    private boolean hasComment(HomeWorkBigQuesBean bigQuesBean) {
        for (HomeWorkSmallQuesBean smallQuesBean : bigQuesBean.getSmallQuesList()) {
            if (!TextUtils.isEmpty(smallQuesBean.getComment())) {
                return true;
            }
        }
        return false;
    }


    /**
     * 查看批注
     */
    private void showComment(PageHolder holder, int position, View v) {
        // A corrected photo answer shows the big question's comment. An uncorrected photo answer
        // passes the full small-question list and the selected index. Any other case shows the
        // selected small question's comment.
        if (holder.bigQues.getIsPhoto() == 1 && holder.bigQues.getIsCorrect() == 1) {
            HwCommentDialog hwCommentDialog = new HwCommentDialog(context, holder.bigQues.getComment(), new ArrayList<>(), true, -1);
            hwCommentDialog.showPopupWindow();
        } else if (holder.bigQues.getIsPhoto() == 1 && holder.bigQues.getIsCorrect() == 0) {
            HwCommentDialog hwCommentDialog = new HwCommentDialog(context, "", holder.bigQues.getSmallQuesList(), false, holder.bigQues.getSelectSmallQuesIndex());
            hwCommentDialog.showPopupWindow();
        } else {
            HwCommentDialog hwCommentDialog = new HwCommentDialog(context, holder.bigQues.getSmallQuesList().get(holder.bigQues.getSelectSmallQuesIndex()).getComment(), new ArrayList<>(), true, -1);
            hwCommentDialog.showPopupWindow();
        }
    }

    /**
     * 查看历史答案
     */
    private void openHistoryAnswer(HomeWorkBigQuesBean bigQues, View v) {
        // Passes the history screen a JSON description of this big question, with level "1" and
        // the current resubmission count.
        LookHistoryEntity entity = new LookHistoryEntity();
        entity.setCardId(cardId);
        entity.setRepulseNum(homeWorkInfo.getRepulseNum());
        entity.setQueId(bigQues.getBigId());
        entity.setQueLevel("1");
        entity.setShwId(homeWorkInfo.getShwId());
        HwHistoryAnswerFragment.Companion.start(context, GsonUtil.toJson(entity));
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page object is its root view, as returned by instantiateItem.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Detaches only; the soft-reference cache keeps the view so instantiateItem can reuse it.
        container.removeView((View) object);
    }

    /**
     * Does nothing when the page was never built or was reclaimed, or when it has no small pager.
     */
    public void refreshItem(int position) {
        View view = viewCache.get(position) != null ? viewCache.get(position).get() : null;
        if (view != null) {
            PageHolder holder = (PageHolder) view.getTag();
            if (holder.smallAdapter != null) {
                // 延后到视图消息队列中执行
                view.post(() -> refreshSmallQues(holder));
            }
        }
    }

    private static void refreshSmallQues(PageHolder holder) {
        holder.smallAdapter.requestKeyboardFocus(holder.bigQues.getSelectSmallQuesIndex());
    }

    /**
     * Returns true when no live page exists. With a small adapter, returns true only if that
     * adapter reports the last position and the pager shows its last page.
     */
    public boolean isLastSmallQues(int position) {
        View view = viewCache.get(position) != null ? viewCache.get(position).get() : null;
        if (view != null) {
            PageHolder holder = (PageHolder) view.getTag();
            if (holder.smallAdapter != null) {
                return holder.smallAdapter.isLastSmallQues(holder.bigQues.getSelectSmallQuesIndex())
                        && holder.smallViewPager != null
                        && holder.smallViewPager.getCurrentItem() + 1 >= holder.smallAdapter.getCount();
            }
            if (holder.smallViewPager != null && holder.smallViewPager.getCurrentItem() + 1 < holder.smallAdapter.getCount()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Lets the small adapter try to advance first, then moves the small pager one page. false
     * tells the caller there is nothing further on this big question.
     */
    public boolean goNextSmallQues(int position) {
        View view = viewCache.get(position) != null ? viewCache.get(position).get() : null;
        if (view != null) {
            PageHolder holder = (PageHolder) view.getTag();
            if (holder.smallAdapter != null && (holder.smallAdapter.gotoNextSmallQues(holder.bigQues.getSelectSmallQuesIndex()))) {
                return true;
            } else if (holder.smallViewPager != null && (holder.smallViewPager.getCurrentItem() + 1 < holder.smallAdapter.getCount())) {
                holder.smallViewPager.setCurrentItem(holder.smallViewPager.getCurrentItem() + 1, true);
                return true;
            }
        }
        return false;
    }

    /**
     * Mirrors goNextSmallQues: the small adapter gets the first try, then the pager steps back one
     * page while it is not on page 0.
     */
    public boolean goPrevSmallQues(int position) {
        View view = viewCache.get(position) != null ? viewCache.get(position).get() : null;
        if (view != null) {
            PageHolder holder = (PageHolder) view.getTag();
            if (holder.smallAdapter != null && (holder.smallAdapter.gotoPrevSmallQues(holder.bigQues.getSelectSmallQuesIndex()))) {
                return true;
            } else if (holder.smallViewPager != null && (holder.smallViewPager.getCurrentItem() - 1 >= 0)) {
                holder.smallViewPager.setCurrentItem(holder.smallViewPager.getCurrentItem() - 1, true);
                return true;
            }
        }
        return false;
    }


    /**
     * Moves both the small pager and the small adapter to the index stored on the bean, so an
     * index changed elsewhere is shown.
     */
    public void setCurrentQues(int position, boolean smoothScroll) {
        View view = viewCache.get(position) != null ? viewCache.get(position).get() : null;
        if (view != null) {
            PageHolder holder = (PageHolder) view.getTag();
            if (holder.smallViewPager != null) {
                holder.smallViewPager.setCurrentItem(holder.bigQues.getSelectSmallQuesIndex(), smoothScroll);
            }
            if (holder.smallAdapter != null) {
                holder.smallAdapter.setCurrentSmallQues(holder.bigQues.getSelectSmallQuesIndex(), smoothScroll);
            }
        }
    }

    /**
     * Pushes the stem HTML again, reloads every small page, then requests keyboard focus for the
     * selected small question.
     */
    public void reloadPage(int position) {
        View view = viewCache.get(position) != null ? viewCache.get(position).get() : null;
        if (view != null) {
            PageHolder holder = (PageHolder) view.getTag();
            if (holder.webView != null) {
                loadQuesHtml5(holder.bigQues, holder.webView);
            }
            if (holder.smallAdapter != null) {
                for (int i = 0; i < holder.smallAdapter.getCount(); i++) {
                    holder.smallAdapter.reloadPage(i);
                }
            }
            refreshItem(position);
        }
    }

    /**
     * Reloads and focuses the given small question without changing the pager's current page.
     */
    public void selectSmallQues(int position, int smallQuesIndex) {
        View view = viewCache.get(position) != null ? viewCache.get(position).get() : null;
        if (view != null) {
            PageHolder holder = (PageHolder) view.getTag();
            if (holder.smallAdapter != null) {
                holder.smallAdapter.reloadPage(smallQuesIndex);
                holder.smallAdapter.requestKeyboardFocus(smallQuesIndex);
            }
        }
    }

    /**
     * Photo answers to non-objective questions use the HTML stem with editable attributes removed.
     * Other questions use the plain stem, and a null stem becomes an empty string.
     */
    private void loadQuesHtml5(HomeWorkBigQuesBean bigQues, WebView webView) {
        String text = bigQues.getQuestionStem();
        if ((bigQues.getIsPhoto() == 1) && !bigQues.isObjQues())
            text = bigQues.getQuestionStemHtml();

        if (text == null) {
            text = "";
        }

        if ((bigQues.getIsPhoto() == 1) && !bigQues.isObjQues())
            text = TikuSimilarSubmitHelper.removeEditableAttr(text);

        // The text goes inside a single-quoted JS literal, so it is escaped to keep a quote in the
        // text from ending it. For example, it's becomes it\'s.
        String exec = "javascript:loadQuesHtml('" + escapeJsString(text) + "')";

        webView.evaluateJavascript(exec, value -> {
            onLoadHtmlResult(value);
        });
    }

    /**
     * Escapes backslash first in the same pass, so no added escape is escaped again. U+2028 and
     * U+2029 are escaped because older JavaScript treats them as line terminators inside string
     * literals.
     */
    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Called from the page's script on a WebView-owned thread. The handler moves the work to the
     * main thread, where WebView calls must run.
     */
    private class JsBridge {
        private WebView webView;
        private HomeWorkBigQuesBean bigQues;
        private Handler handler = new Handler(Looper.getMainLooper());

        public JsBridge(WebView webView, HomeWorkBigQuesBean bigQues) {
            this.webView = webView;
            this.bigQues = bigQues;
        }

        private void loadHtml() {
            loadQuesHtml5(bigQues, webView);
        }

        /**
         * Only methods with this annotation are callable from JavaScript on current Android
         * versions.
         */
        @JavascriptInterface
        public void callHtmlData() {
            handler.post(this::loadHtml);
        }
    }

    /**
     * The result of loadQuesHtml is ignored.
     */
    private static void onLoadHtmlResult(String value) {
    }

    /**
     * Stops audio in both the selected small question and the stem page, which must define
     * pauseAudio().
     */
    public void pauseAudio3(int position) {
        View view = viewCache.get(position) != null ? viewCache.get(position).get() : null;
        if (view != null) {
            PageHolder holder = (PageHolder) view.getTag();
            if (holder.smallAdapter != null) {
                holder.smallAdapter.pauseAudio4(holder.bigQues.getSelectSmallQuesIndex());
            }
            if (holder.webView != null) {
                holder.webView.evaluateJavascript("javascript:pauseAudio()",
                        TikuHomeWorkQuesViewPageAdapter::onPauseAudioResult);
            }
        }
    }

    private static void onPauseAudioResult(String value) {
    }

    /**
     * Logs and leaves the title unchanged when the saved index is past the end of the list.
     */
    private void updateSmallQuesTitle(PageHolder holder) {
        if (holder.bigQues.getSelectSmallQuesIndex() >= holder.bigQues.getSmallQuesList().size()) {
            LogUtils.i("错误的小题数量 bigId = " + holder.bigQues.getBigId());
            return;
        }
        HomeWorkSmallQuesBean smallQues = holder.bigQues.getSmallQuesList().get(holder.bigQues.getSelectSmallQuesIndex());
        // typeId must be a decimal integer string, or parseInt throws NumberFormatException.
        int subQuesType = Integer.parseInt(smallQues.getTypeId());
        String typeName = TikuSimilarSubmitHelper.getSubQuesTypeName(subQuesType);
        holder.titleView.setText(typeName);
        String numStr = String.valueOf(holder.bigQues.getSelectSmallQuesIndex() + 1);
        // For index 1 of 5 this gives "（2/5）". The spans cover characters from 1 to 1 + the length
        // of numStr, which is just "2", making it 1.3 times larger and colored.
        String indexStr = String.format(Locale.CHINA, "（%s/%d）", numStr, holder.bigQues.getSmallQuesList().size());
        SpannableString spannableString = new SpannableString(indexStr);
        spannableString.setSpan(new RelativeSizeSpan(1.3f), 1, 1 + numStr.length(), 0);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#508DE8")), 1, 1 + numStr.length(), 0);
        holder.indexView.setText(spannableString);
    }

    private boolean isLandscape;


    /**
     * onPageReady fires after each page is attached, and onSmallQuesSelected after the inner pager
     * changes page.
     */
    public interface PageListener {
        void onPageReady();

        void onSmallQuesSelected();
    }

    //触摸的y坐标
    private int lastTouchY;

    /**
     * Returns true on every event so the switch keeps getting the move events. DOWN records the
     * starting raw Y, and each MOVE resizes the stem area.
     */
    private boolean onSwitchTouch(PageHolder holder, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int touchY = (int) event.getRawY();
                // The stem area may not shrink below 50dp, and 130dp is reserved below the resize
                // limit.
                resizeSwitchLayout(holder.bigQuesLayout, touchY, DimenExt.dpToPx(50.0F), DimenExt.dpToPx(130.0F));
                break;
        }
        return true;
    }

    /**
     * The offset is measured from the last accepted Y. A move outside the bounds is ignored
     * without updating lastTouchY, so the drag resumes from the last valid point. For example,
     * height 1200, last Y 800 and touch 850 give 1250. On a 2400 px screen at density 3 the limit
     * is 1920 - 390 = 1530, so 1250 is accepted.
     */
    private void resizeSwitchLayout(View v, int touchY, int minHeight, int toolBarHeight) {
        int offset = touchY - lastTouchY;
        if (offset == 0) {
            return;
        }
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        int newHeight = lp.height + offset;
        int minScreenSize = getMaxScreenSize();
        int maxHeight = minScreenSize * 4 / 5 - toolBarHeight;
        if (newHeight < minHeight || newHeight > maxHeight) {
            return;
        }
        lp.height = newHeight;
        v.setLayoutParams(lp);
        lastTouchY = touchY;
    }

    /**
     * Computed once from the larger of the two screen sides, so the limit does not change on
     * rotation.
     */
    private int maxScreenSize;

    public int getMaxScreenSize() {
        if (maxScreenSize <= 0) {
            maxScreenSize = Math.max(ScreenUtil.getScreenHeight(), ScreenUtil.getScreenWidth());
        }
        return maxScreenSize;
    }

    /**
     * The add cell hands the adapter's data to addImageListener. Any other image opens the comment
     * screen with all images, the tapped index and the big question's comment.
     */
    private void onImageItemClick(HomeWorkQuestionItemImageViewAdapt iAdapt, PageHolder holder, BaseQuickAdapter adapter, View view1, int position2) {
        HomeWorkAnswerResBean res = iAdapt.getItem(position2);
        if (res == null) {
            return;
        }
        if (res.isAddButton()) {
            if (addImageListener != null) {
                addImageListener.onAnswersChanged(adapter, ((HomeWorkQuestionItemImageViewAdapt) adapter).getData(), position2);
            }
            return;
        }
        HomeWorkResCommentFragment.Companion.start(context, iAdapt.getData(), position2, holder.bigQues.getComment());
    }
}
