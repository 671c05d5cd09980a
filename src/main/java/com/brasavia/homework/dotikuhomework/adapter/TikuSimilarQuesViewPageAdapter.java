/*
 * Builds one ViewPager page for each similar-question model. Each page has a WebView that shows
 * the question through JavaScript calls. Objective non-JY questions also get a nested
 * small-question pager; subjective questions get an image-answer grid. Pages are cached by
 * position as soft references, so refreshItem, pauseAudio and onKey can find an existing page and
 * its ItemViewHolder tag again. The WebView first loads a local asset page, and the content
 * follows only when that page calls callHtmlData through JsBridge. loadQuestionHtml then picks a
 * script loader from the submission state and question kind, and after submission it also fills in
 * the answer and tip area.
 */
package com.brasavia.homework.dotikuhomework.adapter;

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
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.common.utils.DeviceUtil;
import com.brasavia.common.utils.ScreenUtil;
import com.brasavia.common.view.CustomKeyboardView;
import com.brasavia.homework.dohomework.adapter.HomeWorkQuestionItemImageViewAdapt;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexShowAnswerBean;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexStuAnswerBean;
import com.brasavia.homework.dohomework.talrimex.view.TalriMexShowAnswerWebView;
import com.brasavia.homework.dohomework.helper.DoHomeWorkImageItemSpaces;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dotikuhomework.model.TikuQuesTagIdsModel;
import com.brasavia.homework.dotikuhomework.model.TikuSimilar.TiKuSimilarQuesItemModel;
import com.brasavia.homework.dotikuhomework.model.TikuWebObjQuesModel;
import com.brasavia.homework.homeworkreport.adapter.AnswerImageViewAdapt;
import com.brasavia.lib_microlesson.view.MicroLessonView;
import com.drabelia.mkbase.ext.DimenExt;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.SpanUtils;
import com.drabelia.mkbase.utils.Md5Utils;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Locale;

import res.DimenRes;
import res.LayoutIds;
import res.ViewIds;

import app.talriMex.TalriMexAnswerConverter;
import app.talriMex.TalriMexAnswerListener;

import app.homework.tiku.TikuSimilarSubmitHelper;

/**
 * Implements the keyboard's KeyPressListener so that callKeyBoard can pass this adapter to the
 * shared CustomKeyboardView; each key press then comes back to onKey.
 */
public class TikuSimilarQuesViewPageAdapter extends PagerAdapter implements CustomKeyboardView.KeyPressListener {
    private Context context;
    private List<TiKuSimilarQuesItemModel> models;
    private CustomKeyboardView keyboardView;
    private TalriMexAnswerListener listener;
    /**
     * Raw screen Y of the last accepted drag point. It is set on ACTION_DOWN and moves forward
     * only when dragResize applies a new height. It is a single field for the whole adapter, so
     * all pages share it.
     */
    private int lastTouchY;
    /**
     * Keyed by adapter position. Soft references let the garbage collector drop inflated pages;
     * when that happens, instantiateItem inflates the page again, and refreshItem, pauseAudio and
     * onKey do nothing for it.
     */
    private SparseArray<SoftReference<View>> viewCache;
    /**
     * Longest screen side in pixels, cached lazily; it stays 0 until getMaxSize first runs.
     */
    private int screenSize;

    public TikuSimilarQuesViewPageAdapter(Context context, List<TiKuSimilarQuesItemModel> models, CustomKeyboardView keyboardView, TalriMexAnswerListener listener) {
        this.context = context;
        this.models = models;
        this.listener = listener;
        // Capacity is taken from models.size(), so models must be non-null here.
        viewCache = new SparseArray<>(models.size());
        this.keyboardView = keyboardView;
    }


    /**
     * Returns the larger of screen width and height, computed once. Because it uses the longer
     * side, the 4/5 cap in dragResize is the same in portrait and landscape; a 1080x2340 screen
     * gives 2340.
     */
    public int getMaxSize() {
        if (screenSize <= 0) {
            screenSize = Math.max(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
        }
        return screenSize;
    }

    /**
     * Changes dragView's height by the finger's vertical travel since lastTouchY. Example:
     * lastTouchY 800, moveY 830 and a height of 400 give 430. On a 2340 screen the cap is 1872
     * minus otherVie. A move that breaks either bound is dropped without updating lastTouchY, so
     * the next move is measured from the last accepted point.
     */
    private void dragResize(View dragView, int moveY, int min, int otherVie) {
        int yDiff = moveY - lastTouchY;
        // A zero delta returns early and skips a needless layout pass.
        if (yDiff == 0) {
            return;
        }
        ViewGroup.LayoutParams scrollParams = dragView.getLayoutParams();
        int updatedDragHeight = scrollParams.height + yDiff;
        // 限制高度不小于最小值
        if (updatedDragHeight < min) {
            return;
        }
        // 限制高度不超过屏幕的4/5减去其他视图的高度
        if (updatedDragHeight > getMaxSize() * 4 / 5 - otherVie) {
            return;
        }
        scrollParams.height = updatedDragHeight;
        dragView.setLayoutParams(scrollParams);
        // Updated only after the new height is applied, so rejected moves do not shift the
        // reference point.
        lastTouchY = moveY;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view from the container but keeps it in viewCache. If the soft reference
        // survives, a page that scrolls back in reuses the same view, WebView and holder.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    /**
     * Re-renders a cached page: the nested pager reloads all its pages, and loadQuestionHtml runs
     * again so a change in submission state is shown. If the page was never inflated or has been
     * reclaimed, nothing happens.
     */
    public void refreshItem(int index) {
        View patterView = null;
        if (viewCache.get(index) != null) {
            patterView = viewCache.get(index).get();
        }
        if (patterView != null) {
            // The tag is the ItemViewHolder set in instantiateItem before the view is cached.
            ItemViewHolder holder = (ItemViewHolder) patterView.getTag();
            if (holder.smallAdapter != null) {
                holder.smallAdapter.reloadAll();
            }
            if (holder.webView != null) {
                loadQuestionHtml(holder.model, holder.webView, holder);
            }
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View patterView = null;
        if (viewCache.get(position) != null) {
            patterView = viewCache.get(position).get();
        }

        if (patterView == null) {
            TiKuSimilarQuesItemModel model = models.get(position);
            ItemViewHolder holder = new ItemViewHolder();
            holder.model = model;
            patterView = LayoutInflater.from(context).inflate(LayoutIds.do_tiku_hw_bigques_stem, container, false);

            holder.titleView = patterView.findViewById(ViewIds.tv_title);
            holder.indexView = patterView.findViewById(ViewIds.tv_index);

            holder.quesLayout = patterView.findViewById(ViewIds.layout_bigQues);

            holder.webView = patterView.findViewById(ViewIds.bigQuesWebView);
            WebSettings webSetting = holder.webView.getSettings();
            webSetting.setJavaScriptEnabled(true);
            // The question content is not part of this URL. It is pushed later by
            // loadQuestionHtml, after the page script calls callHtmlData on the "Android" object.
            holder.webView.loadUrl("file:///android_asset/tikuweb/mathjax.html");
            // The bridge keeps this page's position so that keyboard input started from this page
            // carries it as param.id, which onKey uses to find the page in viewCache.
            holder.webView.addJavascriptInterface(new JsBridge(holder.webView, holder.model, holder, position), "Android");

            holder.titleLayout = patterView.findViewById(ViewIds.rl_title);
            holder.answerLayout = patterView.findViewById(ViewIds.layout_myanswer);
            holder.tipView = patterView.findViewById(ViewIds.tv_sim_ques_tip);
            holder.objAnswerLayout = patterView.findViewById(ViewIds.fl_obj_answer);
            holder.objAnswerView = patterView.findViewById(ViewIds.tv_obj_answer);
            holder.fillAnswerWebView = patterView.findViewById(ViewIds.wb_obj_answer);
            holder.microLesson = patterView.findViewById(ViewIds.cl_micro_lesson);
            // Starts with the record's submit flag; after submission loadQuestionHtml calls
            // initMicroLesson again with true.
            holder.microLesson.initMicroLesson(model.getQueId(), StuUserHelper.getUserId(), holder.model.getStuSimilarRecords().isSubmit());
            boolean isNeedMove = false;
            boolean isEvaOrFill = false;
            // Three layouts. For objective non-JY questions, a nested pager is used: with one
            // small question or fewer, the stem area is collapsed to height 0 and the title is
            // hidden; with more, the drag handle is turned on. Objective JY questions only look up
            // their answer views. Subjective questions get the image grid.
            if (holder.model.isObjQues()) {
                if (!holder.model.isJYQues()) {
                    if (holder.model.getQuestionWebModelList().size() <= 1) {
                        ViewGroup.LayoutParams scrollParams = holder.quesLayout.getLayoutParams();
                        scrollParams.height = 0;
                        holder.quesLayout.setLayoutParams(scrollParams);
                        holder.titleLayout.setVisibility(View.GONE);
                    } else {
                        isNeedMove = true;
                    }
                    isEvaOrFill = true;
                } else {
                    holder.answerLayout = patterView.findViewById(ViewIds.layout_myanswer);
                    holder.tipView = patterView.findViewById(ViewIds.tv_sim_ques_tip);
                    holder.objAnswerView = patterView.findViewById(ViewIds.tv_obj_answer);
                }
            } else {
                holder.imageRecycler = patterView.findViewById(ViewIds.recyclerViewImg);
                // The same column count drives both the grid layout manager and the spacing
                // decoration, so the tiles and gaps line up.
                int column = DeviceUtil.calcColumnCount(20, 100);
                holder.imageRecycler.setLayoutManager(new GridLayoutManager(context, column));
                holder.imageRecycler.addItemDecoration(new DoHomeWorkImageItemSpaces(column, DimenExt.getDimenPx(DimenRes.dp_5)));
                // Submitted answers are shown read-only. A trailing add-button entry is removed
                // from the list returned by getAnswerResList first, so no add tile appears.
                if(holder.model.getStuSimilarRecords().isSubmit()){
                    List<HomeWorkAnswerResBean> answerResBeans = holder.model.getStuSimilarRecords().getAnswerResList();
                    if (answerResBeans.size() > 0) {
                        if (answerResBeans.get(answerResBeans.size() - 1).isAddButton()) {
                            answerResBeans.remove(answerResBeans.size() - 1);
                        }
                    }
                    // The image tap is forwarded to the outer listener with the adapter's current
                    // data and the tapped position.
                    BaseQuickAdapter answerRecyclerAdapt = new AnswerImageViewAdapt(answerResBeans, null, true, "",listener);
                    holder.imageRecycler.setAdapter(answerRecyclerAdapt);
                    answerRecyclerAdapt.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (listener != null) {
                                listener.onAnswersChanged(adapter,((AnswerImageViewAdapt)adapter).getData(), position);
                            }
                        }
                    });
                } else {
                    // Before submission the editable adapter is used over getAnswerResListWithAdd,
                    // and its clicks are forwarded to the outer listener the same way.
                    BaseQuickAdapter answerRecyclerAdapt = new HomeWorkQuestionItemImageViewAdapt(context, holder.model.getStuSimilarRecords().getAnswerResListWithAdd(), null, "", listener);
                    holder.imageRecycler.setAdapter(answerRecyclerAdapt);
                    answerRecyclerAdapt.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (listener != null) {
                                listener.onAnswersChanged(adapter,((HomeWorkQuestionItemImageViewAdapt)adapter).getData(), position);
                            }
                        }
                    });
                }
            }

            // isNeedMove is true only for an objective non-JY question with more than one small
            // question; every other page hides the drag handle.
            if (isNeedMove) {
                holder.switchLayout = patterView.findViewById(ViewIds.switchlayout);
                holder.switchLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // Returning true consumes every touch on the handle. DOWN records the
                        // start point and MOVE resizes the stem area with a 50dp minimum and 130dp
                        // reserved for the other views.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                lastTouchY = (int) event.getRawY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                dragResize(holder.quesLayout, (int) event.getRawY(), DimenExt.dp2px(50.0F), DimenExt.dp2px(130.0F));
                                break;
                        }
                        return true;
                    }
                });
            } else {
                holder.switchLayout = patterView.findViewById(ViewIds.switchlayout);
                holder.switchLayout.setVisibility(View.GONE);
            }
            // The nested pager's listener moves to the next small question once the current one
            // has a non-empty stuAnswer. Example: index 0 of 3 with an answer moves to page 1; the
            // last index stays where it is.
            if (isEvaOrFill) {
                holder.smallViewPager = patterView.findViewById(ViewIds.smallViewPager);
                // onSubmit, onBlankInputChanged and onAnswersChanged are empty here, so those
                // events from the small pages do not reach the outer listener.
                holder.smallAdapter = new TikuSimilarSmallQuesViewPageAdapter(context, holder.smallViewPager, holder.model, holder.model.getQuestionWebModelList(), keyboardView,
                        new TalriMexAnswerListener() {
                            @Override
                            public void onSubmit() {

                            }

                            @Override
                            public void onQuestionClick(HomeWorkSmallQuesBean model, int index) {
                                // The cast assumes every element of getQuestionWebModelList is a
                                // TikuWebObjQuesModel.
                                if (!TextUtils.isEmpty(((TikuWebObjQuesModel) holder.model.getQuestionWebModelList().get(index)).getStuAnswer())) {
                                    if (holder.smallViewPager != null && index + 1 < holder.smallAdapter.getCount()) {
                                        holder.smallViewPager.setCurrentItem(index + 1, true);
                                    }
                                }
                            }

                            @Override
                            public void onQuestionAction(HomeWorkSmallQuesBean model, int index) {
                                if (!TextUtils.isEmpty(((TikuWebObjQuesModel) holder.model.getQuestionWebModelList().get(index)).getStuAnswer())) {
                                    if (holder.smallViewPager != null && index + 1 < holder.smallAdapter.getCount()) {
                                        holder.smallViewPager.setCurrentItem(index + 1, true);
                                    }
                                }
                            }

                            @Override
                            public void onQuestionReset(HomeWorkSmallQuesBean model, int index) {
                                if (!TextUtils.isEmpty(((TikuWebObjQuesModel) holder.model.getQuestionWebModelList().get(index)).getStuAnswer())) {
                                    if (holder.smallViewPager != null && index + 1 < holder.smallAdapter.getCount()) {
                                        holder.smallViewPager.setCurrentItem(index + 1, true);
                                    }
                                }
                            }

                            @Override
                            public void onBlankInputChanged(BaseQuickAdapter adapter, TalriMexStuAnswerBean.AnswerBean answer, String input, int index) {

                            }

                            @Override
                            public void onAnswersChanged(BaseQuickAdapter adapter, List<HomeWorkAnswerResBean> answerResList, int index) {

                            }
                        });
                holder.smallViewPager.setAdapter(holder.smallAdapter);
                // Keeps one neighbouring small page alive on each side.
                holder.smallViewPager.setOffscreenPageLimit(1);

                holder.smallViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // On each page change the title is updated to the new position and the
                        // small adapter asks for the keyboard for that page.
                        bindTitle(holder, position);
                        holder.smallAdapter.requestKeyboard(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                // The title is set here for the first small question, because onPageSelected is
                // not called for the starting page.
                bindTitle(holder, 0);
            } else {
                // Pages without a nested pager let the question area fill the page.
                ViewGroup.LayoutParams scrollParams = holder.quesLayout.getLayoutParams();
                scrollParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.quesLayout.setLayoutParams(scrollParams);
            }
            // The holder is tagged and the page cached only after every branch has finished
            // wiring, so lookups through the tag see a complete holder.
            patterView.setTag(holder);
            viewCache.put(position, new SoftReference<>(patterView));
        }

        // Both newly built and cached views are added here. A cached view can be added again
        // because destroyItem removed it from the container.
        container.addView(patterView);
        return patterView;
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Pauses audio on a cached page: the small adapter is called with pauseAudio6(0), then the
     * page script's pauseAudio() is run. Pages that are not cached are skipped.
     */
    public void pauseAudio(int index) {
        View view = null;
        if (viewCache.get(index) != null) {
            view = viewCache.get(index).get();
        }
        if (view != null) {
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            if (holder.smallAdapter != null) {
                holder.smallAdapter.pauseAudio6(0);
            }
            if (holder.webView != null) {
                holder.webView.evaluateJavascript("javascript:pauseAudio()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        }
    }

    @Override
    public void onKey(CustomKeyboardView.KeyItem key) {
        View view = null;
        if (viewCache.get(key.param.id) != null) {
            view = viewCache.get(key.param.id).get();
        }
        if (view != null) {
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            holder.webView.evaluateJavascript(String.format("javascript:keyboardMsg(%s,%s,%s,'%s')",
                    key.keyCode, key.param.index, key.param.total, TikuSimilarSubmitHelper.escapeQuote(key.label)), null);

            // For keyCode -3, the student answer bean is rebuilt from the stored answer for total
            // blanks. The entry at param.index gets the label and hint only if the index is within
            // the blank count. The JSON is then stored on both the record and the first web model,
            // and the listener is told only the blank index.
            if (key.keyCode == -3) {
                TalriMexStuAnswerBean answerBean = TalriMexAnswerConverter.createStuAnswer(holder.model.getStuSimilarRecords().getStuAnswer(), key.param.total);
                if (key.param.index >= 0 && answerBean.getBlankCount() > key.param.index) {
                    answerBean.getAnswer().get(key.param.index).setStuAnswer(key.label);
                    answerBean.getAnswer().get(key.param.index).setDefaultPrefix(key.param.hint);
                }
                holder.model.getStuSimilarRecords().setStuAnswer(GsonUtil.toJson(answerBean));
                ((TikuWebObjQuesModel) holder.model.getQuestionWebModelList().get(0)).setStuAnswer(GsonUtil.toJson(answerBean));
                listener.onBlankInputChanged(null,null,"",key.param.index);
            } else if (key.keyCode == -2) {
                // For keyCode -2, the keyboard hides only on the last blank, for example index 2
                // when total is 3.
                if (key.param.index == key.param.total - 1){
                    keyboardView.hideKeyboard();
                }
            }
        }
    }

    /**
     * Per-page view references plus the model, kept as the page view's tag. imageRecycler,
     * smallViewPager and smallAdapter are set only by the branches that use them and stay null
     * otherwise, which refreshItem, pauseAudio and loadQuestionHtml check before use.
     */
    private class ItemViewHolder {
        TiKuSimilarQuesItemModel model;
        WebView webView;
        RecyclerView imageRecycler;
        RelativeLayout titleLayout;
        FrameLayout quesLayout;
        TextView titleView;
        TextView indexView;
        ViewPager smallViewPager;
        TikuSimilarSmallQuesViewPageAdapter smallAdapter;
        TextView tipView;
        RelativeLayout answerLayout;
        RelativeLayout switchLayout;
        FrameLayout objAnswerLayout;
        TextView objAnswerView;
        TalriMexShowAnswerWebView fillAnswerWebView;
        MicroLessonView microLesson;
    }


    /**
     * Sets the type name and a "（n/total）" counter in full-width parentheses. The span from 1 to
     * length+1 covers just the digits of n: with smallIndex 9 and 12 questions the text is
     * "（10/12）", and characters 1 to 3 ("10") are enlarged 1.3x and coloured.
     */
    private void bindTitle(ItemViewHolder holder, int smallIndex) {
        holder.titleView.setText(holder.model.getTypename());
        String smallIndexStr = String.valueOf(smallIndex + 1);
        String title = String.format(Locale.CHINA, "（%s/%d）", smallIndexStr, holder.model.getQuestionWebModelList().size());
        SpannableString ss = new SpannableString(title);
        ss.setSpan(new RelativeSizeSpan(1.3f), 1, smallIndexStr.length() + 1, 0);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#508DE8")), 1, smallIndexStr.length() + 1, 0);
        holder.indexView.setText(ss);
    }

    /**
     * Page script calls these methods off the main thread. Each one posts its work to a
     * main-looper Handler because it touches views or the model.
     */
    private class JsBridge {
        private WebView webView;
        private TiKuSimilarQuesItemModel model;
        private ItemViewHolder holder;
        private Handler handler = new Handler(Looper.getMainLooper());
        private int position;

        public JsBridge(WebView webView, TiKuSimilarQuesItemModel model, ItemViewHolder holder, int position) {
            this.webView = webView;
            this.model = model;
            this.holder = holder;
            this.position = position;
        }

        /**
         * Called by the asset page when it is ready; it pushes the question content through
         * loadQuestionHtml.
         */
        @JavascriptInterface
        public void callHtmlData() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadQuestionHtml(model, webView, holder);
                }
            });

        }

        /**
         * Opens the shared keyboard with this page's position as the param id and this adapter as
         * the key target, which ties later onKey calls back to this page.
         */
        @JavascriptInterface
        public void callKeyBoard(final int index, final int total, final String html, final String originText) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (keyboardView != null) {
                        keyboardView.showKeyboard(new CustomKeyboardView.InputParam(position, index, total, html, originText), TikuSimilarQuesViewPageAdapter.this);
                    }
                }
            });
        }

        /**
         * Stores the raw answer string on the record and the first web model, then notifies by
         * type id: 8 calls onQuestionAction, 1 onQuestionReset and 2 onQuestionClick, each with
         * model.getIndex(). Other type ids are stored without a notice, and nothing is stored when
         * listener is null.
         */
        @JavascriptInterface
        public void setQuesStuAnswer(final String answer) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        model.getStuSimilarRecords().setStuAnswer(answer);
                        ((TikuWebObjQuesModel) model.getQuestionWebModelList().get(0)).setStuAnswer(answer);
                        if (model.getTypeid() == 8) {
                            listener.onQuestionAction(null,model.getIndex());
                        } else if (model.getTypeid() == 1) {
                            listener.onQuestionReset(null,model.getIndex());
                        } else if (model.getTypeid() == 2) {
                            listener.onQuestionClick(null,model.getIndex());
                        }
                    }
                }
            });

        }
    }


    /**
     * Picks the script call from four cases. A submitted JY question gets loadJYObjQuesStr with
     * the stored answer copied in; another submitted question gets loadQuesHtmlWithAnswer; an
     * unsubmitted JY question gets loadJYObjQuesStr without the answer copy; any other unsubmitted
     * question gets loadQuesHtml. Submitted pages also fill in the answer and tip views.
     */
    private void loadQuestionHtml(TiKuSimilarQuesItemModel model, WebView webView, ItemViewHolder holder) {
        String stuAnswer;
        String text;
        if (model.getStuSimilarRecords().isSubmit()) {
            if (model.isJYQues()) {
                ((TikuWebObjQuesModel) model.getQuestionWebModelList().get(0)).setStuAnswer(model.getStuSimilarRecords().getStuAnswer());
                String html = GsonUtil.toJson(model.getQuestionWebModelList().get(0));
                // The JSON is inserted without quotes, so the script receives an object literal; a
                // null result leaves the call with no argument.
                text = "javascript:loadJYObjQuesStr(" + (html != null ? html : "") + ")";
            } else {
                String jsText = "";
                String html;
                if (model.isObjQues()) {
                    // Objective questions use q_html and others use html; a null value becomes
                    // empty before escaping.
                    html = model.getStuSimilarQues().getQ_html();
                } else {
                    html = model.getStuSimilarQues().getHtml();
                }
                if (html == null) {
                    html = "";
                }
                // The question's tag ids are serialized to JSON and passed as the second argument.
                String tags = GsonUtil.toJson(new TikuQuesTagIdsModel(model.getStuSimilarQues()));
                stuAnswer = model.getStuSimilarRecords().getStuAnswer();
                // The stored answer is quoted differently depending on isTalriMex, and it may be
                // null.
                jsText = String.format("javascript:loadQuesHtmlWithAnswer('%s','%s',%s)",
                        TikuSimilarSubmitHelper.escapeHtmlText(html), tags, TikuSimilarSubmitHelper.quoteJsString(stuAnswer,model.isTalriMex()));
                text = jsText;
            }
            // The answer summary and score tip are shown only for objective JY questions. Type 2
            // shows a right or wrong label depending on whether the answer equals "A". Type 7
            // lists each blank. Any other type shows the raw answer string.
            if (model.isObjQues() && model.isJYQues()) {
                holder.tipView.setVisibility(View.VISIBLE);
                holder.answerLayout.setVisibility(View.VISIBLE);
                holder.objAnswerLayout.setVisibility(View.VISIBLE);
                if (holder.model.getTypeid() == 2) {
                    if (TextUtils.equals("A", holder.model.getStuSimilarRecords().getStuAnswer())) {
                        holder.objAnswerView.setText("正确");
                    } else {
                        holder.objAnswerView.setText("错误");
                    }
                } else if(holder.model.getTypeid() == 7) {
                    TalriMexStuAnswerBean stuAnswerBean = GsonUtil.fromJson(holder.model.getStuSimilarRecords().getStuAnswer(), TalriMexStuAnswerBean.class);
                    // For type 7, if the answer does not parse or has no blanks, objAnswerView is
                    // left as it was.
                    if(stuAnswerBean != null && stuAnswerBean.getAnswer() != null && !stuAnswerBean.getAnswer().isEmpty()){
                        boolean isContainFormula = false;
                        for (TalriMexStuAnswerBean.AnswerBean answerBean : stuAnswerBean.getAnswer()) {
                            // A single blank containing a formula is enough to show every blank in
                            // fillAnswerWebView instead of the text view.
                            if(answerBean.isContainFormula()){
                                isContainFormula = true;
                                break;
                            }
                        }
                        if(isContainFormula){
                            String emptyText = "";
                            // 展示空序号和作答, 空序号从1开始
                            for (int i = 0; i < stuAnswerBean.getAnswer().size(); i++) {
                                // Blanks are numbered from 1; answers "3" and "x" produce
                                // "空1：3；空2：x；".
                                emptyText +="空" + (i + 1) + "：" + stuAnswerBean.getAnswer().get(i).getStuAnswer() + "；";
                            }
                            holder.objAnswerView.setVisibility(View.GONE);
                            holder.fillAnswerWebView.setVisibility(View.VISIBLE);
                            holder.fillAnswerWebView.reLoadWebView(new TalriMexShowAnswerBean(emptyText));
                            holder.fillAnswerWebView.setCanClick(false);
                        } else {
                            holder.objAnswerView.setVisibility(View.VISIBLE);
                            holder.fillAnswerWebView.setVisibility(View.GONE);
                            SpanUtils spanUtils = SpanUtils.with(holder.objAnswerView);
                            // 展示空序号和作答, 空序号从1开始
                            for (int i = 0; i < stuAnswerBean.getAnswer().size(); i++) {
                                // On the text path each blank's answer gets a colour chosen by
                                // isRight: 1 gives the green shade and anything else the red one.
                                spanUtils.append("空" + (i + 1))
                                        .append("：")
                                        .append(stuAnswerBean.getAnswer().get(i).getStuAnswer())
                                        .setForegroundColor(Color.parseColor(stuAnswerBean.getAnswer().get(i).getIsRight() == 1 ? "#07C29D":"#EA5757"));
                                spanUtils.append("；");
                            }
                            spanUtils.create();
                        }
                    }
                } else {
                    holder.objAnswerView.setText(holder.model.getStuSimilarRecords().getStuAnswer());
                }
                // The congratulation tip shows only when isEqual reports score equal to stuScore
                // and score not equal to "0". So "5" against "5" passes, while "5" against "3", or
                // a score of "0", gets the practice tip.
                if (Md5Utils.isEqual(holder.model.getStuSimilarRecords().getScore(), holder.model.getStuSimilarRecords().getStuScore()) &&
                        !Md5Utils.isEqual(holder.model.getStuSimilarRecords().getScore(), "0")) {
                    holder.tipView.setText("恭喜你，答对啦，要继续保持~");
                    holder.tipView.setTextColor(0xff07C29D);
                    holder.tipView.setBackgroundColor(0xffEBF9F2);
                } else {
                    holder.tipView.setText("加强练习，你会掌握的更牢固~");
                    holder.tipView.setTextColor(0xffF56C6C);
                    holder.tipView.setBackgroundColor(0xffFEF0F0);
                }
            } else if (!model.isObjQues()) {
                holder.tipView.setVisibility(View.VISIBLE);
                holder.answerLayout.setVisibility(View.VISIBLE);
                holder.tipView.setText("请认真检查你的作答哦~");
            }
            // The grid is rebuilt read-only, because a page built before submission still holds
            // the editable adapter; the trailing add-button entry is dropped the same way as in
            // instantiateItem.
            if (holder.imageRecycler != null) {
                List<HomeWorkAnswerResBean> answerResBeans = holder.model.getStuSimilarRecords().getAnswerResList();
                if (answerResBeans.size() > 0) {
                    if (answerResBeans.get(answerResBeans.size() - 1).isAddButton()) {
                        answerResBeans.remove(answerResBeans.size() - 1);
                    }
                }
                BaseQuickAdapter answerRecyclerAdapt = new AnswerImageViewAdapt(answerResBeans, null, true, "",listener);
                holder.imageRecycler.setAdapter(answerRecyclerAdapt);
                answerRecyclerAdapt.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (listener != null) {
                            listener.onAnswersChanged(adapter,((AnswerImageViewAdapt)adapter).getData(), position);
                        }
                    }
                });
            }
            // The micro lesson is re-initialised as submitted so that it matches the submitted
            // state.
            holder.microLesson.initMicroLesson(model.getQueId(), StuUserHelper.getUserId(), true);
        } else {
            String jsText = "";
            if (model.isJYQues()) {
                String html = GsonUtil.toJson(model.getQuestionWebModelList().get(0));
                jsText = "javascript:loadJYObjQuesStr(" + (html != null ? html : "") + ")";
                text = jsText;
            } else {
                if (model.isObjQues()) {
                    String html = TikuSimilarSubmitHelper.escapeHtmlText(model.getStuSimilarQues().getQ_html());
                    jsText = "javascript:loadQuesHtml('" + html + "')";
                    text = jsText;
                } else {
                    String html = TikuSimilarSubmitHelper.escapeHtmlText(model.getStuSimilarQues().getHtml());
                    jsText = "javascript:loadQuesHtml('" + html + "')";
                    text = jsText;
                }
            }
        }
        // Every branch above sets text; the script's return value is ignored.
        webView.evaluateJavascript(text, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }
}
