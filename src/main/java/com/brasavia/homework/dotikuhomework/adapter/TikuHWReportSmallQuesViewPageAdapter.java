/*
 * Builds one ViewPager page per small question of a single big question in a homework report,
 * choosing a layout from sub-question presence, the saved orientation lock and the homework type
 * code. Each page shows the stem in a WebView that loads a local asset page and then receives the
 * stem through JavaScript calls. Depending on the question, a page also shows a score stamp or
 * score text, the student's answer, answer images, a function bar and a nested ViewPager of
 * sub-questions. Built pages are cached as soft references keyed by position, with an ItemHolder
 * set as the view tag, so the public navigation and refresh methods can find a page's widgets
 * again. JsBridge takes calls from the page's script and posts them to the main thread before
 * touching views or beans.
 */
package com.brasavia.homework.dotikuhomework.adapter;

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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.common.utils.DeviceUtil;
import com.brasavia.common.utils.ScreenUtil;
import com.brasavia.common.utils.TypefaceCache;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexShowAnswerBean;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexStuAnswerBean;
import com.brasavia.homework.dohomework.talrimex.view.TalriMexShowAnswerWebView;
import com.brasavia.homework.dohomework.helper.DoHomeWorkImageItemSpaces;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dotikuhomework.TikuSimilarQuesActivity;
import com.brasavia.homework.dotikuhomework.model.DocType;
import com.brasavia.homework.dotikuhomework.model.LoadImageModel;
import com.brasavia.homework.history.HomeWorkBigSmallAdapter;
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
import com.drabelia.mkwebview.model.MKWebConfig;

import kotlin.Unit;

import res.ColorRes;
import res.DimenRes;
import res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

import app.flags.DebugFlags;
import app.orientation.ScreenOrientationManager;
import app.talriMex.TalriMexAnswerListener;
import api.UrlHelper;
import app.homework.tiku.DocPreviewHelper;
import app.homework.tiku.TikuSimilarSubmitHelper;

import java.lang.ref.SoftReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 题库作业--大小题适配器
 */
public class TikuHWReportSmallQuesViewPageAdapter extends PagerAdapter {
    private Context                      context;
    /** 是否ta作业 */
    private boolean                      isTaView;
    private List<HomeWorkSmallQuesBean>  smallQuesList;
    /**
     * Soft references let the system reclaim page views under memory pressure. instantiateItem
     * rebuilds a page whenever its reference is missing or has been cleared. destroyItem leaves
     * the entry in place, so a page that scrolls back in reuses its old view while the reference
     * still holds it.
     */
    private SparseArray<SoftReference<View>>   viewCache;
    /**
     * Receives answer-image clicks, answer saves coming from JsBridge, and is passed on to the
     * answer-image adapter and the sub-question pager adapter.
     */
    private TalriMexAnswerListener        smallQuesListener; //小问答案变化监听器
    private HomeWorkListBean             homeWork;
    private HomeWorkInfoBean             hwInfo;
    private HomeWorkBigQuesBean          bigQues;       // 大问
    /**
     * Shared by every page's drag bar. ACTION_DOWN sets it, and resizeSmallQuesArea moves it
     * forward only when a resize is accepted.
     */
    private int                          lastTouchY;    //touch事件最近一次的Y轴位置
    /**
     * Boxed and overwritten from the saved orientation lock at the start of every instantiateItem
     * call, so each page uses the lock as it was when that page was built.
     */
    private Boolean                      isLandscape;

    /**
     * Zero until getScreenSide first computes it; after that the stored value is reused.
     */
    private int cachedScreenSize; //会频繁使用这个值的地方缓存一下

    //换页及刷新回调
    private TikuHWReportQuesViewPageAdapter.PageCallback pageListener;

    /**
     * smallQuesList must be non-null because its size is read at once. The adapter keeps this list
     * reference and reads it for getCount, instantiateItem and isLastSmallQues.
     */
    public TikuHWReportSmallQuesViewPageAdapter(Context context, boolean isTaView,
                                                HomeWorkListBean homeWork, HomeWorkInfoBean hwInfo, HomeWorkBigQuesBean bigQues,
                                                List<HomeWorkSmallQuesBean> smallQuesList,
                                                TalriMexAnswerListener smallQuesListener,
                                                TikuHWReportQuesViewPageAdapter.PageCallback pageListener) {
        this.context = context;
        this.isTaView = isTaView;
        this.homeWork = homeWork;
        this.hwInfo = hwInfo;
        this.bigQues = bigQues;
        this.smallQuesList = smallQuesList;
        this.smallQuesListener = smallQuesListener;
        // The initial capacity matches the number of pages. Positions map one-to-one to indexes in
        // smallQuesList.
        viewCache = new SparseArray<>(smallQuesList.size());

        this.pageListener = pageListener;
    }

    /**
     * 拖动切换栏改变大题区域高度
     *
     * @param itemHolder
     * @param v
     * @param event
     * @return
     */
    private boolean onSwitchTouch(ItemHolder itemHolder, View v, MotionEvent event) {
        // Consumes every event by returning true, which keeps the drag bar receiving the MOVE
        // events that follow a DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int rawY = (int) event.getRawY();
                // The minimum height for the big-question area is 50dp. The 130dp value is kept
                // free for the small-question area. For example, with a 2000px long side the upper
                // limit becomes 2000*4/5 = 1600px minus 130dp in pixels.
                resizeSmallQuesArea(itemHolder.bigQuesLayout, rawY, DimenExt.dpToPx(50), DimenExt.dpToPx(110 + 20));
                break;
        }
        return true;
    }

    /**
     * 答案图片列表的图片点击事件处理
     */
    private void onAnswerImageClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast only holds because this handler is registered only on the AnswerImageViewAdapt
        // created in instantiateItem.
        if (smallQuesListener != null) {
            smallQuesListener.onAnswersChanged(adapter, ((AnswerImageViewAdapt) adapter).getData(), position);
        }
    }

    /**
     * 小题列表的点击事件处理
     *
     * @param adapter
     * @param view
     * @param position
     */
    private void onSmallQuesClick(ItemHolder itemHolder, BaseQuickAdapter adapter, View view, int position) {
        // The index is stored on the bean first so that updateSubQuesView reads the newly chosen
        // sub-question. The pager is then moved with animation, and its onPageSelected listener
        // runs the same updates again and also refreshes the index text.
        itemHolder.smallQues.setSelectSmallQuesIndex(position);
        updateSubQuesView(itemHolder);
        itemHolder.smallViewPager.setCurrentItem(itemHolder.smallQues.getSelectSmallQuesIndex(), true);
    }

    /**
     * Empty result callback for the pauseAudio script call; the returned value is ignored.
     */
    private static void onPauseAudioResult(String value) {
    }

    /**
     * Empty result callback for the stem-loading scripts; the returned value is ignored.
     */
    private static void onEvaluateResult(String v) {
    }

    /**
     * 打开微课
     */
    private void openMicroLesson(List lmList, View v) {
        // Passes the saved orientation lock so the micro-lesson screen opens in the same
        // orientation as the report.
        MicroLessonActivity.startWithList(context, lmList, ScreenOrientationManager.readSavedLock());
    }

    /**
     * 显示讲评
     */
    private void showCommentDialog(String comment, View v) {
        HwCommentDialog dialog = new HwCommentDialog(context, comment, new ArrayList<>(), true, -1);
        dialog.dismissPopup();
    }

    /**
     * 历史答案
     */
    private void openHistoryAnswer(HomeWorkSmallQuesBean smallQuesBean, View v) {
        // Collects the card, revision count and question identity, then passes them to the history
        // screen as one JSON string.
        LookHistoryEntity historyEntity = new LookHistoryEntity();
        historyEntity.setCardId(homeWork.getCardId());
        historyEntity.setRepulseNum(hwInfo.getRepulseNum());

        // For a photo big question the whole big question is answered as one unit, so history is
        // keyed by the big question id at level "1". Otherwise the small question id is used at
        // level "2".
        if (bigQues.getIsPhoto() == 1) {
            historyEntity.setQueId(bigQues.getBigId());
            historyEntity.setQueLevel("1");
        } else {
            historyEntity.setQueId(smallQuesBean.getSmallId());
            historyEntity.setQueLevel("2");
        }
        historyEntity.setTikuReport(true);
        // The sub-question list must be non-null here. When a sub-question is selected (index
        // above -1), the history screen opens on that sub-question by default.
        if (smallQuesBean.getSmallSubQuesList().size() > 0) {
            int selectSmallQuesIndex = smallQuesBean.getSelectSmallQuesIndex();
            if (selectSmallQuesIndex > -1) {
                HomeWorkSmallQuesBean homeWorkSmallQuesBean = smallQuesBean.getSmallSubQuesList().get(selectSmallQuesIndex);
                historyEntity.setDefaultId(homeWorkSmallQuesBean.getSmallSubId());
            }
        }
        historyEntity.setShwId(hwInfo.getShwId());

        HwHistoryAnswerFragment.Companion.start(context, GsonUtil.toJson(historyEntity));
    }

    //根据参数构造一组图片
    private List<MultiplexImage> buildImageList(LoadImageModel loadImageModel) {
        // Turns one resource description into preview image URLs. The list can come back empty,
        // for example for an unconverted non-image file or for any video.
        List<MultiplexImage> arrayList = new ArrayList<>();
        DocType docType = DocPreviewHelper.resolveDocType(loadImageModel.getFile_url());

        // The converted output is used only when conversion succeeded (state 1), a result folder
        // exists, at least one page was produced, and the file is not a video.
        if (loadImageModel.getConvert_state() == 1
                && !TextUtils.isEmpty(loadImageModel.getResult_url())
                && loadImageModel.getImg_count() > 0 && docType != DocType.video) {
            if (docType == DocType.image) {
                // A converted image document has a single preview image, taken from img_url.
                arrayList.add(new MultiplexImage(UrlHelper.toFullUrl(loadImageModel.getImg_url())));
            } else {
                // Other converted documents produce one PNG per page. For example, img_count 3
                // gives result_url + "/0.0.1.png", "/0.0.2.png" and "/0.0.3.png", with page
                // numbers starting at 1.
                for (int i = 1; i <= loadImageModel.getImg_count(); i++) {
                    String imgUrl = UrlHelper.toFullUrl(loadImageModel.getResult_url()) + "/0.0." + i + ".png";
                    arrayList.add(new MultiplexImage(imgUrl));
                }
            }
        } else {
            // Without usable conversion output, only an image file can be shown, directly from its
            // original file_url.
            if (docType == DocType.image) {
                arrayList.add(new MultiplexImage(UrlHelper.toFullUrl(loadImageModel.getFile_url())));
            }
        }
        return arrayList;
    }

    /**
     * 更新题目索引显示
     */
    private void updateIndexText(ItemHolder itemHolder) {
        // Needs a non-empty sub-question list and a valid selected index. The type id must be a
        // decimal integer, or Integer.parseInt throws.
        HomeWorkSmallQuesBean homeWorkSmallQuesBean = itemHolder.smallQues.getSmallSubQuesList().get(itemHolder.smallQues.getSelectSmallQuesIndex());
        itemHolder.titleText.setText(TikuSimilarSubmitHelper.getSubQuesTypeName(Integer.parseInt(homeWorkSmallQuesBean.getTypeId())));
        String smallQuesIndex = String.valueOf(itemHolder.smallQues.getSelectSmallQuesIndex() + 1);
        // With index 1 selected out of 4 sub-questions this yields "（2/4）". The span below covers
        // the characters from 1 to length+1, which is just the "2" after the full-width bracket,
        // or both digits of "10".
        String indexText = String.format(Locale.CHINA, "（%s/%d）", smallQuesIndex, itemHolder.smallQues.getSmallSubQuesList().size());
        SpannableString spannableString = new SpannableString(indexText);
        // Enlarges the current number by 1.3 times and gives it the highlight color; the total
        // count keeps the normal style.
        spannableString.setSpan(new RelativeSizeSpan(1.3f), 1, smallQuesIndex.length() + 1, 0);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(  "#508DE8")),
                1, smallQuesIndex.length() + 1, 0);
        itemHolder.indexText.setText(spannableString);
    }

    //把问题题干加载到webview上
    private void loadQuesHtml3(HomeWorkSmallQuesBean smallQuesBean, WebView bigQuesWebView) {
        // Starts from the plain stem and switches to the HTML stem in two cases: a subjective
        // photo question, or an objective question that has a question id and no sub-questions. A
        // null stem becomes an empty string so the script arguments are never null.
        String qs = smallQuesBean.getQuestionStem();
        if ((smallQuesBean.getIsPhoto() == 1 && !smallQuesBean.isObjQues())
                || (smallQuesBean.isObjQues()
                && !TextUtils.isEmpty(smallQuesBean.getQuestionId())
                && (smallQuesBean.getSmallSubQuesList() == null || smallQuesBean.getSmallSubQuesList().size() <= 0))) {
            qs = smallQuesBean.getQuestionStemHtml();
        }
        if (qs == null) {
            qs = "";
        }
        String script;
        // For type codes 103 and 108 the whole question model goes to the page as JSON. Its
        // publish flag is first set on the model itself, "1" or "0", from the homework's
        // publish-answer flag. A null JSON result becomes an empty argument.
        if ("103".equals(hwInfo.getHwTypeCode()) || "108".equals(hwInfo.getHwTypeCode())) {
            if (smallQuesBean.getQuestionWebModel() != null) {
                if (hwInfo.getIsPublishAnswer() == 1) {
                    smallQuesBean.getQuestionWebModel().setIsPublish("1");
                } else {
                    smallQuesBean.getQuestionWebModel().setIsPublish("0");
                }
            }
            String jsonStr = GsonUtil.toJson(smallQuesBean.getQuestionWebModel());
            if (jsonStr == null) {
                jsonStr = "";
            }
            script = "javascript:loadJYObjQuesStr(" + jsonStr + ")";
        } else {
            // When answers are published, the stem, the tag ids and the student answer are passed.
            // The answer is quoted by TikuSimilarSubmitHelper.quoteJsString rather than
            // escapeJsString, which is why the format string gives it no quote marks of its own.
            if (hwInfo.getIsPublishAnswer() == 1) {
                String quesTagId = smallQuesBean.getTikuQuesTagIdsStr();
                String stuAns = smallQuesBean.getStuAnswer();
                stuAns = TikuSimilarSubmitHelper.quoteJsString(stuAns, smallQuesBean.isTalriMex());
                script = String.format("javascript:loadQuesHtmlWithAnswer('%s','%s',%s)", escapeJsString(qs), escapeJsString(quesTagId), stuAns);
            } else {
                script = "javascript:loadQuesHtml('" + escapeJsString(qs) + "')";
            }
        }
        // For subjective photo questions the finished script is passed through removeEditableAttr,
        // whatever branch built it.
        if (smallQuesBean.getIsPhoto() == 1 && !smallQuesBean.isObjQues()) {
            script = TikuSimilarSubmitHelper.removeEditableAttr(script);
        }
        LogUtils.debug("evaluateJavascript", script);
        // evaluateJavascript has to run on the UI thread. Every JsBridge path reaches this method
        // through the main-thread handler.
        bigQuesWebView.evaluateJavascript(script, TikuHWReportSmallQuesViewPageAdapter::onEvaluateResult);

    }

    //转义为单引号JS字符串字面量中的内容
    private static String escapeJsString(String value) {
        // Escapes text for use inside a single-quoted JavaScript literal. Null is returned as null
        // and is not changed to an empty string.
        if (value == null) {
            return null;
        }
        // Sixteen extra characters of capacity leave room for a few two-character escapes before
        // the builder has to grow.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                // The backslash is escaped first among the cases so that the escapes added by the
                // other cases are not doubled. For example, it's becomes it\'s, and a\b becomes
                // a\\b.
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Decides which buttons the bottom function bar shows, using the selected sub-question and the
     * big question's correction settings. It is called when the page is built and every time the
     * selected sub-question changes.
     */
    private void bindFunctionBar(ItemHolder itemHolder) {
        HomeWorkSmallQuesBean smallQuesBean = itemHolder.smallQues;
        String gradeText;
        String microCoursesInBackstageText;
        List lstLessons;
        // A corrected photo big question is reviewed as a whole, so its comment, micro-courses and
        // lessons come from the big question. There, Objects.toString turns null parts into empty
        // strings.
        if (bigQues.getIsCorrect() == 1 && bigQues.getIsPhoto() == 1) {
            gradeText = bigQues.getComment();
            microCoursesInBackstageText = Objects.toString(bigQues.getCommonMicroCourse(), "") + Objects.toString(bigQues.getStuMicroCourse(), "");// 获取微课
            lstLessons = bigQues.getLessonModels();
        } else {
            gradeText = itemHolder.smallQues.getComment();
            microCoursesInBackstageText = smallQuesBean.getCommonMicroCourse() + smallQuesBean.getStuMicroCourse();// 获取微课
            lstLessons = smallQuesBean.getLessonModels();
        }

        boolean hasGrading = !TextUtils.isEmpty(gradeText);// 是否有讲评
        boolean hasMicroCourse = !TextUtils.isEmpty(microCoursesInBackstageText);      // 是否有微课
        // The history-answer button depends only on the homework having been sent back at least
        // once (repulse count above zero).
        boolean hasReferanceAnswer = hwInfo.getRepulseNum() > 0;       // 是否有历史作答
        boolean objectiveQestion = false;
        // Comment and micro-lesson buttons are hidden for an objective selected sub-question. This
        // flag reflects the currently selected sub-question, not the small question itself.
        if (itemHolder.smallQues.getSmallSubQuesList().size() > 0) {
            HomeWorkSmallQuesBean subBean = itemHolder.smallQues.getSmallSubQuesList().get(itemHolder.smallQues.getSelectSmallQuesIndex());
            if (subBean.isObjQues()) {
                objectiveQestion = true;
            }
        }

        // A small question with sub-questions hides the whole bar unless its correction method is
        // 3.
        boolean objectiveBigQuestionResult = smallQuesBean.getSmallSubQuesList().size() > 0 && smallQuesBean.getCorrectMethod() != 3;

        // The bar also hides when there is no comment, no micro-course and no history to show.
        if ((!hasGrading && !hasMicroCourse && !hasReferanceAnswer) || objectiveBigQuestionResult) {
            itemHolder.functionLayout.setVisibility(View.GONE);
        } else {
            itemHolder.functionLayout.setVisibility(View.VISIBLE);
            if (hasGrading && !objectiveQestion) {
                itemHolder.commentMarkText.setVisibility(View.VISIBLE);
            } else {
                itemHolder.commentMarkText.setVisibility(View.GONE);
            }

            if (hasMicroCourse && !objectiveQestion) {
                // The label shows the lesson count, for example "学习微课(2)" for two lessons.
                itemHolder.microLessonText.setText("学习微课(" + lstLessons.size() + ")");
                itemHolder.microLessonText.setVisibility(View.VISIBLE);
                itemHolder.microLessonText.setOnClickListener(v -> openMicroLesson(lstLessons, v));

            } else {
                itemHolder.microLessonText.setVisibility(View.GONE);
            }

            if (hasReferanceAnswer) {
                itemHolder.historyAnswerText.setVisibility(View.VISIBLE);
            } else {
                itemHolder.historyAnswerText.setVisibility(View.GONE);
            }
        }

        // These two listeners are set whether or not their buttons are visible; the visibility set
        // above decides whether they can be clicked.
        itemHolder.commentMarkText.setOnClickListener(v -> showCommentDialog(gradeText, v));
        itemHolder.historyAnswerText.setOnClickListener(v -> openHistoryAnswer(smallQuesBean, v));//打开历史答案界面
    }

    /**
     * 更新子题选项卡
     *
     * @param itemHolder
     */
    private void updateSubQuesView(ItemHolder itemHolder) {
        // Pages without sub-questions have nothing to switch, so they return before indexing the
        // list.
        if (itemHolder.smallQues.getSmallSubQuesList().size() == 0) {
            return;
        }
        HomeWorkSmallQuesBean subBean = itemHolder.smallQues.getSmallSubQuesList().get(itemHolder.smallQues.getSelectSmallQuesIndex());
        //改变回答栏不同的显示
        if (itemHolder.answerImageList != null) {
            if (subBean.isObjQues()) {
                //如果是客观题就不再显示答案
                itemHolder.answerLayout.setVisibility(View.GONE);
                itemHolder.answerImageList.setVisibility(View.GONE);
            } else {
                itemHolder.answerLayout.setVisibility(View.VISIBLE);
                itemHolder.answerImageList.setVisibility(View.VISIBLE);
            }
        }
        // The function bar depends on which sub-question is selected, so it is rebuilt on every
        // switch.
        bindFunctionBar(itemHolder);//更新底栏功能控件
    }

    /**
     * 改变大题和小题的高度
     *
     * @param layout  大题根视图FrameLayout
     * @param rawY    触摸的位置绝对高度
     * @param minSize 大题最小高度限制
     * @param maxSize 大题最大高度限制（小题的最小限制）
     */
    private void resizeSmallQuesArea(View layout, int rawY, int minSize, int maxSize) {
        // Example: height 300, last position 500, new rawY 540 gives diff 40 and a new height of
        // 340. The height is applied only if it stays between minSize and screenSide*4/5 -
        // maxSize.
        int diff = rawY - lastTouchY;
        if (diff == 0) return;
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        int newHeight = params.height + diff;
        if (newHeight >= minSize &&
                newHeight <= (getScreenSide() * 4 / 5 - maxSize)) {
            params.height = newHeight;
            layout.setLayoutParams(params);
            // lastTouchY moves only when a resize is accepted. A rejected move therefore keeps
            // measuring from the last applied position, so the drag resumes without a jump once
            // the finger comes back inside the limits.
            lastTouchY = rawY;
        }
    }

    /**
     * 检查资源状态
     *
     * @param convertState
     * @return false：不允许继续加载资源
     * true：允许继续加载资源
     */
    private Boolean checkResourceStatus(String convertState) {
        // convertState must be non-null, because a switch on a null String throws
        // NullPointerException. The states "-1", "-2" and "0" each show a toast and block loading;
        // any other value, such as "1", lets loading go on.
        boolean resolvable = true;
        switch (convertState) {
            case "-1":
                ToastUtils.show("资源转换中");
                resolvable = false;
                break;
            case "-2":
                ToastUtils.show("资源转换失败");
                resolvable = false;
                break;
            case "0":
                ToastUtils.show("资源待转换");
                resolvable = false;
                break;
        }
        return resolvable;
    }

    /**
     * 获取未修正的小题id
     *
     * @param smallQuesBean
     * @return
     */
    private ArrayList<String> getUnrevisedSubIds(HomeWorkSmallQuesBean smallQuesBean) {
        // Returns the ids of subjective sub-questions that still wait for revision; objective
        // sub-questions are never included. The homework adapter uses these ids as its selected
        // set.
        ArrayList<String> result = new ArrayList<>();
        //照片大题，且可修正，且没有修正
        Boolean isRevised = smallQuesBean.getIsPhoto() == 1
                && smallQuesBean.getIsRevise() == 1
                && smallQuesBean.getReviseState() == 0;
        for (HomeWorkSmallQuesBean subBean : smallQuesBean.getSmallSubQuesList()) {
            if (!subBean.isObjQues()) {
                if (isRevised) {
                    result.add(subBean.getSmallSubId());
                } else {
                    if (subBean.getIsRevise() == 1 && subBean.getReviseState() == 0) {
                        //判断是否可修正并且没有修正
                        result.add(subBean.getSmallSubId());
                    }
                }
            }
        }
        return result;
    }

    /**
     * 是否已批改，是否发布参考答案，是否是客观题，得分 decide score result
     * correctState 批改状态:1已批改
     */
    private String formatScoreText(boolean correct, boolean isPublicAnswer, boolean isObjectQuestion, float stuScores) {
        // Objective questions are scored without a correction step, so they skip the "待批改" case.
        // Unpublished answers show "待公布" instead of a number.
        if (correct || isObjectQuestion) {
            //已经发布参考答案
            if (isPublicAnswer) {
                // Locale.CHINA fixes '.' as the decimal separator, which the replace call depends
                // on. HALF_UP turns 8.25 into "8.3", and 10 becomes "10.0" and then "10", so the
                // results are "8.3分" and "10分".
                DecimalFormat df = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.CHINA));
                df.setRoundingMode(RoundingMode.HALF_UP);
                String score = df.format(stuScores).replace(".0", "");
                return score + "分";
            } else {
                return "待公布";
            }
        } else {
            return "待批改";
        }
    }
    /**
     * 打开相似题界面
     */
    private void openSimilarQues(ItemHolder itemHolder, View view) {
        // Opens the similar-question screen for the page's small question id, together with the
        // homework and homework info.
        TikuSimilarQuesActivity.start(context, homeWork, hwInfo, itemHolder.smallQues.getQuestionId());
    }

    /**
     * 从小题中打开相似题界面
     */
    private void openSimilarQuesFromSmall(ItemHolder itemHolder, View view) {
        // Opens the same screen with the same arguments as openSimilarQues; it is bound to the
        // button shown on pages without sub-questions.
        TikuSimilarQuesActivity.start(context, homeWork, hwInfo, itemHolder.smallQues.getQuestionId());
    }

    /**
     * 刷新指定位置的item界面 大题及小题
     *
     * @param position
     */

    public void refreshItem(final int position) {
        // Does nothing if the page was never built or its soft reference was cleared. Otherwise it
        // reinjects the stem and asks every sub-question page to reload its WebView.
        View view = null;
        if (viewCache.get(position) != null) {
            view = viewCache.get(position).get();
        }
        if (view != null) {
            ItemHolder itemHolder = (ItemHolder) view.getTag();
            if (itemHolder.quesWebView != null) {
                loadQuesHtml3(itemHolder.smallQues, itemHolder.quesWebView);
            }
            if (itemHolder.subQuesAdapter != null) {
                for (int i = 0; i < itemHolder.subQuesAdapter.getCount(); i++) {
                    itemHolder.subQuesAdapter.refreshWebView(i);
                }
            }
        }
    }

    /**
     * 暂停指定页面音频播放
     * @param position 大题位置
     */
    public void pauseAudioAt(final int position){
        // Calls the pauseAudio function of the stem page on the cached page's WebView. It is
        // skipped when the page is not cached.
        View view = null;
        if (viewCache.get(position) != null) {
            view = viewCache.get(position).get();
        }
        if(view != null){
            ItemHolder itemHolder = (ItemHolder) view.getTag();
            WebView webView = itemHolder.quesWebView;
            if (webView != null) {
                String script = "javascript:pauseAudio()";
                webView.evaluateJavascript(script, TikuHWReportSmallQuesViewPageAdapter::onPauseAudioResult);
            }
        }
    }

    /**
     * 前一个小问
     */
    public boolean goPrevious(int position) {
        View view = null;
        if (viewCache.get(position) != null) {
            view = viewCache.get(position).get();
        }
        if (view != null) {
            ItemHolder itemHolder = (ItemHolder) view.getTag();
            // Returns false when the page has no sub-question pager or is already on its first
            // sub-question, so the caller can move the outer pager instead.
            if (itemHolder.smallViewPager != null
                    && itemHolder.smallViewPager.getCurrentItem() - 1 >= 0) {
                updateSubQuesView(itemHolder);
                itemHolder.smallViewPager.setCurrentItem(itemHolder.smallViewPager.getCurrentItem() - 1, true);
                return true;
            }
        }
        return false;
    }

    /**
     * 下一个小问
     */
    public boolean goNext(int position) {
        View view = null;
        if (viewCache.get(position) != null) {
            view = viewCache.get(position).get();
        }
        if (view != null) {
            ItemHolder itemHolder = (ItemHolder) view.getTag();
            // subQuesAdapter is set together with smallViewPager in instantiateItem, so the count
            // read here is non-null whenever the pager is. It returns false on the last
            // sub-question.
            if (itemHolder.smallViewPager != null
                    && itemHolder.smallViewPager.getCurrentItem() + 1 < itemHolder.subQuesAdapter.getCount()) {
                updateSubQuesView(itemHolder);
                itemHolder.smallViewPager.setCurrentItem(itemHolder.smallViewPager.getCurrentItem() + 1, true);
                return true;
            }
        }
        return false;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; the soft-reference cache entry is kept so a later
        // instantiateItem can reuse it.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count tracks the caller's list at each call.
        return smallQuesList.size();
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Either reuses the cached view for this position or builds a new page: it picks a layout,
        // binds the widgets for one of three display modes, sets up the stem WebView, then stores
        // the holder as the tag and in the cache. A cached view is added to the container again
        // without being rebound.
        View view = null;
        isLandscape = ScreenOrientationManager.readSavedLock();
        // Type codes 104, 112 and 110 mark the special homework types. getHwTypeCode must be
        // non-null here.
        boolean isSpecialType = (homeWork.getHwTypeCode().equals("104") || homeWork.getHwTypeCode().equals("112") || homeWork.getHwTypeCode().equals("110"));
        if (viewCache.get(position) != null) {
            view = viewCache.get(position).get();
        }
        if (view == null) {
            HomeWorkSmallQuesBean smallQuesBean = smallQuesList.get(position);
            ItemHolder itemHolder = new ItemHolder();
            itemHolder.smallQues = smallQuesBean;
            itemHolder.bigQues = bigQues;
            // With sub-questions, a photo question with correction method 3 in a special type gets
            // the correction layout, and any other gets the stem layout, each in a landscape or
            // portrait form. Without sub-questions the portrait stem layout is used in both
            // orientations.
            if (smallQuesBean.getSmallSubQuesList() != null && itemHolder.smallQues.getSmallSubQuesList().size() > 0) {
                if (isLandscape) {
                    if (itemHolder.smallQues.getIsPhoto() == 1 && smallQuesBean.getCorrectMethod() == 3 && isSpecialType) {
                        view = LayoutInflater.from(context).inflate(LayoutIds.tiku_hw_small_correct_land, container, false);
                    } else {
                        view = LayoutInflater.from(context).inflate(LayoutIds.do_tiku_hw_bigques_stem_land, container, false);
                    }
                } else {
                    if (itemHolder.smallQues.getIsPhoto() == 1 && smallQuesBean.getCorrectMethod() == 3 && isSpecialType) {
                        view = LayoutInflater.from(context).inflate(LayoutIds.tiku_hw_small_big_correct, container, false);
                    } else {
                        view = LayoutInflater.from(context).inflate(LayoutIds.do_tiku_hw_bigques_stem, container, false);
                    }
                }
            } else {
                view = LayoutInflater.from(context).inflate(LayoutIds.do_tiku_hw_bigques_stem, container, false);
            }
            itemHolder.answerLayout = view.findViewById(ViewIds.layout_myanswer);
            TextView answerTitle = view.findViewById(ViewIds.tv_my_answer_title);
            // The answer heading reads "TA的作答" when viewing another student's work and "我的作答"
            // otherwise.
            answerTitle.setText(isTaView ? "TA的作答" : "我的作答");

            ConstraintLayout scoreLayout=view.findViewById(ViewIds.cl_score);
            //相似题入口
            itemHolder.moreQuesBtn=view.findViewById(ViewIds.btn_moreQues);

            itemHolder.titleText = view.findViewById(ViewIds.tv_title);
            itemHolder.indexText = view.findViewById(ViewIds.tv_index);
            itemHolder.bigQuesLayout = view.findViewById(ViewIds.layout_bigQues);
            itemHolder.titleLayout = view.findViewById(ViewIds.rl_title);
            itemHolder.objAnswerLayout = view.findViewById(ViewIds.fl_obj_answer);
            itemHolder.objAnswerText = view.findViewById(ViewIds.tv_obj_answer);
            itemHolder.objAnswerWebView = view.findViewById(ViewIds.wb_obj_answer);
            itemHolder.functionLayout = view.findViewById(ViewIds.cl_function);

            itemHolder.commentMarkText = view.findViewById(ViewIds.tv_comment_mark);
            itemHolder.microLessonText = view.findViewById(ViewIds.tv_micro_lesson);
            itemHolder.historyAnswerText = view.findViewById(ViewIds.tv_history_answer);
            // Bound before the mode setup below. The corrected-photo-big-question branch can then
            // hide the bar again.
            bindFunctionBar(itemHolder);

            boolean hasScore = false;       // 是否显示分数
            boolean hasSmallQues = false;
            boolean hasSmallViewPager = false;
            // Sub-question pager mode applies to objective, non-photo or special-type questions. A
            // photo question with sub-questions in a normal type shows a score with a full-height
            // stem, and a question without sub-questions shows a score unless its big question is
            // a corrected photo question.
            if (itemHolder.smallQues.getSmallSubQuesList() != null && itemHolder.smallQues.getSmallSubQuesList().size() > 0) {
                if (itemHolder.smallQues.isObjQues() || itemHolder.smallQues.getIsPhoto() != 1 || isSpecialType) {
                    hasSmallViewPager = true;
                    hasSmallQues = true;
                    // In landscape the drag bar is turned off. In portrait the stem area starts at
                    // 130dp, and the drag bar can then resize it.
                    if (isLandscape) {
                        hasSmallQues = false;
                    } else {
                        ViewGroup.LayoutParams param = itemHolder.bigQuesLayout.getLayoutParams();
                        param.height = context.getResources().getDimensionPixelSize(DimenRes.dp_130);
                        itemHolder.bigQuesLayout.setLayoutParams(param);
                    }
                } else {
                    hasScore = true;
                    if (!isTaView) {
                        // The similar-question button appears only for the student's own view and
                        // only when SchoolConfigHelper.isNeverEnabled() returns true.
                        if (SchoolConfigHelper.isNeverEnabled()) {
                            itemHolder.moreQuesBtn.setVisibility(View.VISIBLE);
                            itemHolder.moreQuesBtn.setOnClickListener(v -> {
                                openSimilarQues(itemHolder, v);
                            });
                        }
                    }
                    ViewGroup.LayoutParams params = itemHolder.bigQuesLayout.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    itemHolder.bigQuesLayout.setLayoutParams(params);
                }
            } else {
                // A corrected photo big question is scored on the big question, so this page hides
                // both the function bar and the score area and gives the stem the full height.
                if (bigQues.getIsPhoto() == 1 && bigQues.getIsCorrect() == 1) {//照片大题
                    ViewGroup.LayoutParams params = itemHolder.bigQuesLayout.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    itemHolder.bigQuesLayout.setLayoutParams(params);
                    itemHolder.functionLayout.setVisibility(View.GONE);
                    scoreLayout.setVisibility(View.GONE);
                } else {
                    hasScore = true;
                    if (!isTaView) {
                        if (SchoolConfigHelper.isNeverEnabled()) {
                            itemHolder.moreQuesBtn.setVisibility(View.VISIBLE);
                            itemHolder.moreQuesBtn.setOnClickListener(v -> {
                                openSimilarQuesFromSmall(itemHolder, v);
                            });
                        }
                    }
                    ViewGroup.LayoutParams layoutParams = itemHolder.bigQuesLayout.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    itemHolder.bigQuesLayout.setLayoutParams(layoutParams);
                }
            }

            // The topic title view is only looked up when a topic name exists, so topicTitleText
            // stays null on other pages.
            if (!TextUtils.isEmpty(itemHolder.smallQues.getTopicName())) {
                itemHolder.topicTitleText = view.findViewById(ViewIds.stv_topic_title);
                itemHolder.topicTitleText.setVisibility(View.VISIBLE);
                itemHolder.topicTitleText.setText(smallQuesBean.getTopicName());
            }
            itemHolder.quesWebView = view.findViewById(ViewIds.bigQuesWebView);
            WebSettings webSettings = itemHolder.quesWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // The stem is not injected here. It reaches the page when the page calls callHtmlData
            // through the "Android" interface, or when refreshItem runs.
            itemHolder.quesWebView.loadUrl("file:///android_asset/tikuweb/mathjax.html");
            WebView finalWebView = itemHolder.quesWebView;
            // The bridge is given this page's WebView and bean, so script calls from one page only
            // affect that page.
            itemHolder.quesWebView.addJavascriptInterface(new JsBridge(finalWebView, itemHolder.smallQues), "Android");
            if (hasScore) {
                //显示分数
                Typeface typeface = TypefaceCache.getTypeface("fonts/font.ttf");
                TextView scoreTextView = view.findViewById(ViewIds.tv_score);
                scoreTextView.setVisibility(View.VISIBLE);
                scoreTextView.setRotation(-10);

                scoreTextView.setTypeface(typeface);
                // With DebugFlags.reportConfig set, the score is shown as a right, wrong or
                // half-right stamp image. Otherwise it is shown as formatted text with no
                // background.
                if (DebugFlags.reportConfig) {
                    // A correction state of 0 on the big question means it is still waiting for
                    // review, so text replaces the stamp.
                    if (bigQues.getCorrectState() == 0) {
                        //待批阅
                        scoreTextView.setBackground(null);
                        scoreTextView.setText("待批阅");
                    } else {
                        scoreTextView.setText("");
                        //拍照题
                        if (bigQues.getIsPhoto() == 1 && bigQues.getIsCorrect() == 1) {
                            //对错，半对
                            if (bigQues.getStuScores() == 0) {
                                // Zero points gives the wrong stamp, full marks give the right
                                // stamp, and anything else gives the half-right stamp; for
                                // example, 3 of 5 points shows half-right. The total score string
                                // must parse as a float.
                                scoreTextView.setBackgroundResource(DrawableIds.report_pigai_cuo24);
                            } else if (bigQues.getStuScores() == Float.valueOf(bigQues.getTotalScore())) {
                                scoreTextView.setBackgroundResource(DrawableIds.report_pigai_dui24);
                            } else {
                                scoreTextView.setBackgroundResource(DrawableIds.report_pigai_bandui24);
                            }
                        } else {
                            //对错，半对
                            if (smallQuesBean.getStuScores() == 0) {
                                scoreTextView.setBackgroundResource(DrawableIds.report_pigai_cuo24);
                            } else if (smallQuesBean.getStuScores() == Float.valueOf(smallQuesBean.getScore())) {
                                scoreTextView.setBackgroundResource(DrawableIds.report_pigai_dui24);
                            } else {
                                scoreTextView.setBackgroundResource(DrawableIds.report_pigai_bandui24);
                            }
                        }
                    }
                } else {
                    scoreTextView.setBackground(null);
                    if (bigQues.getIsPhoto() == 1 && bigQues.getIsCorrect() == 1) {
                        //拍照题得分
                        scoreTextView.setText(formatScoreText(bigQues.getCorrectState() == 1, hwInfo.getIsPublishAnswer() != 0, bigQues.isObjQues(), bigQues.getStuScores()));
                    } else {
                        scoreTextView.setText(formatScoreText(smallQuesBean.getCorrectState() == 1, hwInfo.getIsPublishAnswer() != 0, smallQuesBean.isObjQues(), smallQuesBean.getStuScores()));
                    }
                }
                itemHolder.answerLayout.setVisibility(View.VISIBLE);
                scoreLayout.setVisibility(View.VISIBLE);
                if (smallQuesBean.isObjQues()) {
                    itemHolder.objAnswerLayout.setVisibility(View.VISIBLE);
                    // Type "2" is a true/false question: an empty answer shows gray "该题未作答", the
                    // answer "A" shows "正确", and any other answer shows "错误".
                    if (itemHolder.smallQues.getTypeId().equals("2")) {
                        //判断题
                        if (TextUtils.isEmpty(itemHolder.smallQues.getStuAnswer())) {
                            itemHolder.objAnswerText.setText("该题未作答");
                            itemHolder.objAnswerText.setTextColor(context.getResources().getColor(ColorRes.text_black_9));
                        } else if (TextUtils.equals("A", itemHolder.smallQues.getStuAnswer())) {
                            itemHolder.objAnswerText.setText("正确");
                        } else {
                            itemHolder.objAnswerText.setText("错误");
                        }
                    } else if (itemHolder.smallQues.getTypeId().equals("7")) {
                        //填空题
                        TalriMexStuAnswerBean talriMexStuAnswerBean = GsonUtil.fromJson(itemHolder.smallQues.getStuAnswer(), TalriMexStuAnswerBean.class);
                        if (talriMexStuAnswerBean != null && talriMexStuAnswerBean.getAnswer() != null && !talriMexStuAnswerBean.getAnswer().isEmpty()) {
                            boolean isHasLatex = false;
                            // A single blank containing a formula sends every blank to the formula
                            // web view. Otherwise all blanks are shown as styled text.
                            for (TalriMexStuAnswerBean.AnswerBean ans : talriMexStuAnswerBean.getAnswer()) {
                                if (ans.isContainFormula()) {
                                    isHasLatex = true;
                                    break;
                                }
                            }
                            if (isHasLatex) {
                                //含有latex时显示在FillEvaShowAnswerWebView中
                                StringBuilder resultFromTalriMex = new StringBuilder();
                                for (int i = 0; i < talriMexStuAnswerBean.getAnswer().size(); i++) {
                                    // For answers x and y this builds "空1：x；空2：y；", numbering the
                                    // blanks from 1.
                                    resultFromTalriMex.append("空").append(i + 1).append("：").append(talriMexStuAnswerBean.getAnswer().get(i).getStuAnswer()).append("；");
                                }
                                itemHolder.objAnswerText.setVisibility(View.GONE);
                                itemHolder.objAnswerWebView.setVisibility(View.VISIBLE);
                                itemHolder.objAnswerWebView.reLoadWebView(new TalriMexShowAnswerBean(resultFromTalriMex.toString()));
                                itemHolder.objAnswerWebView.setCanClick(false);
                            } else {
                                //不含latex时格式为空1：内容；空2：内容……
                                itemHolder.objAnswerText.setVisibility(View.VISIBLE);
                                itemHolder.objAnswerWebView.setVisibility(View.GONE);
                                //按是否发布参考答案展示颜色
                                SpanUtils spanUtils = SpanUtils.with(itemHolder.objAnswerText);
                                for (int i = 0; i < talriMexStuAnswerBean.getAnswer().size(); i++) {
                                    String ansContent = talriMexStuAnswerBean.getAnswer().get(i).getStuAnswer();
                                    // Each blank is added as "空N：" followed by its answer, or
                                    // "该题未作答" when the blank is empty, so empty blanks keep their
                                    // numbered place.
                                    spanUtils.append("空" + (i + 1)).append("：").append(TextUtils.isEmpty(ansContent) ? "该题未作答" : ansContent);
                                    // Color applies to the segment just added: gray when
                                    // unanswered, and green or red by isRight only when answers
                                    // are published. Before publishing, answered blanks keep the
                                    // default color.
                                    if (TextUtils.isEmpty(ansContent)) {
                                        //未作答都是灰色
                                        spanUtils.setForegroundColor(context.getResources().getColor(ColorRes.text_black_9));
                                    } else {
                                        //如果发布了参考答案判断对错展示，未发布则不设置颜色
                                        if (hwInfo.getIsPublishAnswer() != 0) {
                                            spanUtils.setForegroundColor(Color.parseColor(talriMexStuAnswerBean.getAnswer().get(i).getIsRight() == 1 ? "#07C29D" : "#EA5757"));
                                        }
                                    }
                                    spanUtils.append("；");
                                }
                                // create() applies the finished spannable to objAnswerText;
                                // without it the text built above is never shown.
                                spanUtils.create();
                            }
                        }
                    } else {
                        //作答详情
                        if (TextUtils.isEmpty(itemHolder.smallQues.getStuAnswer())) {
                            // A first type of 5 or more is treated as paper-pen homework here, so
                            // an empty answer gets the smart-pen message in place of the plain
                            // unanswered text.
                            if (homeWork.getFirstType() >= 5) {
                                //纸笔作业
                                itemHolder.objAnswerText.setText("纸笔作业，学生未用智能笔作答");
                            } else {
                                itemHolder.objAnswerText.setText("该题未作答");
                            }
                            itemHolder.objAnswerText.setTextColor(context.getResources().getColor(ColorRes.text_black_9));
                        } else {
                            itemHolder.objAnswerText.setText(itemHolder.smallQues.getStuAnswer());
                        }

                        //纸笔作业才显示正确答案
                        if (!(homeWork.getFirstType() < 5)) {
                            itemHolder.correctObjAnswerLayout = view.findViewById(ViewIds.fl_correct_obj_answer);
                            itemHolder.correctObjAnswerText = view.findViewById(ViewIds.tv_correct_obj_answer);

                            itemHolder.correctAnswerLayout = view.findViewById(ViewIds.layout_correct_answer);
                            itemHolder.correctAnswerLayout.setVisibility(View.VISIBLE);

                            itemHolder.correctObjAnswerLayout.setVisibility(View.VISIBLE);

                            if (TextUtils.isEmpty(itemHolder.smallQues.getAnswer())) {
                                itemHolder.correctObjAnswerText.setText("老师未添加正确答案~");
                                itemHolder.correctObjAnswerText.setTextColor(context.getResources().getColor(ColorRes.text_black_9));
                            } else {
                                itemHolder.correctObjAnswerText.setText(itemHolder.smallQues.getAnswer());
                            }
                        }
                    }
                } else {
                    itemHolder.objAnswerLayout.setVisibility(View.GONE);
                }
            }

            // Only pager mode in portrait keeps the drag bar active; every other mode hides it.
            if (hasSmallQues) {
                itemHolder.smallQuesLayout = view.findViewById(ViewIds.layout_smallQues);
                itemHolder.switchLayout = view.findViewById(ViewIds.switchlayout);
                itemHolder.switchLayout.setOnTouchListener((v, event) -> onSwitchTouch(itemHolder, v, event));
            } else {
                itemHolder.switchLayout = view.findViewById(ViewIds.switchlayout);
                itemHolder.switchLayout.setVisibility(View.GONE);
            }

            // Answer images are shown for a photo small question, or for an uncorrected photo big
            // question. They are not shown for objective questions, or for questions with
            // sub-questions whose correction method is 1.
            boolean hasCorrect = smallQuesBean.getIsPhoto() == 1
                    || (bigQues.getIsPhoto() == 1 && bigQues.getIsCorrect() == 0);
            // 是客观题，应该置hasCorrect为false
            if (smallQuesBean.isObjQues()) {
                hasCorrect = false;
            }

            if (hasCorrect) {
                if (smallQuesBean.getSmallSubQuesList().size() > 0
                        && smallQuesBean.getCorrectMethod() == 1) {
                    hasCorrect = false;
                }
            }

            if (hasCorrect) {
                List<HomeWorkAnswerResBean> answerItems;
                // Revision mode needs the homework to be revisable, not yet revised, and already
                // corrected (correction state 2).
                boolean isRetried = hwInfo.getIsRevise() == 1
                        && hwInfo.getReviseState() == 0
                        && hwInfo.getCorrectState() == 2;//已批改过,并且标记可修正,

                // The answer list comes from the big question when it is a corrected photo
                // question, and from the small question otherwise. The student's own view in
                // revision mode uses the list with an add entry; otherwise the corrected list is
                // used after correction (state 1), else the raw answers.
                if (bigQues.getIsPhoto() == 1 && bigQues.getIsCorrect() == 1) {
                    //修正作业的界面选择对应的展示的答案内容
                    if (!isTaView && isRetried && bigQues.getIsRevise() == 1 && bigQues.getReviseState() == 0) {
                        answerItems = bigQues.getCorrectListWithAdd();
                    } else {
                        if (bigQues.getCorrectState() == 1) {
                            answerItems = bigQues.getCorrectList();
                        } else {
                            answerItems = bigQues.getAnswerResList();
                        }
                    }
                } else {
                    if (!isTaView && isRetried && smallQuesBean.getIsRevise() == 1 && smallQuesBean.getReviseState() == 0) {
                        answerItems = smallQuesBean.getCorrectListWithAdd();
                    } else {
                        if (smallQuesBean.getCorrectState() == 1) {
                            answerItems = smallQuesBean.getCorrectList();
                        } else {
                            answerItems = smallQuesBean.getAnswerResList();
                        }
                    }
                }
                // A null or empty list shows the unanswered notice. For paper-pen homework that
                // notice gets the smart-pen text at 15sp.
                if (answerItems == null || answerItems.size() == 0) {
                    TextView tvUnanswered = view.findViewById(ViewIds.tv_answer_title_unanswered);
                    tvUnanswered.setVisibility(View.VISIBLE);
                    if (hwInfo.getFirstType() >= 5) {//纸笔作业
                        tvUnanswered.setText("纸笔作业，学生未用智能笔作答");
                        tvUnanswered.setTextSize(15);
                    }
                }
                itemHolder.answerImageList = view.findViewById(ViewIds.recyclerViewImg);

                // The number of grid columns is computed for 100-unit items with 20-unit spacing,
                // and the same count is given to the spacing decoration so that gaps line up.
                int spanCount = DeviceUtil.calcColumnCount(20, 100);
                itemHolder.answerImageList.setLayoutManager(new GridLayoutManager(context, spanCount));
                itemHolder.answerImageList.addItemDecoration(new DoHomeWorkImageItemSpaces(spanCount, DimenExt.dimenToPx(DimenRes.dp_5)));

                Boolean isRevise = false;
                // The answer adapter is put into revising mode only for special types with
                // sub-questions and correction method 3.
                if (isSpecialType) {
                    if (itemHolder.smallQues.getSmallSubQuesList().size() > 0
                            && itemHolder.smallQues.getCorrectMethod() == 3) {
                        isRevise = true;
                    }
                }
                AnswerImageViewAdapt answerImageViewAdapt =
                        new AnswerImageViewAdapt(answerItems, hwInfo,
                                true, itemHolder.smallQues.getComment(), smallQuesListener);
                answerImageViewAdapt.setRevising(isRevise);
                itemHolder.answerImageList.setAdapter(answerImageViewAdapt);
                answerImageViewAdapt.setOnItemClickListener(this::onAnswerImageClick);
            }
            if (hasSmallViewPager) {
                //显示小问Viewpage
                itemHolder.smallViewPager = view.findViewById(ViewIds.smallViewPager);
                TikuHWReportSubQuesViewPageAdapter subQuesViewPageAdapter = new TikuHWReportSubQuesViewPageAdapter(context,
                        isTaView, homeWork, hwInfo, itemHolder.smallQues.getQuestionId(),
                        itemHolder.smallQues.getSmallSubQuesList(), smallQuesListener);
                itemHolder.subQuesAdapter = subQuesViewPageAdapter;
                itemHolder.smallViewPager.setAdapter(subQuesViewPageAdapter);
                // Keeps one sub-question page on each side alive, so their WebViews are not
                // rebuilt on every swipe.
                itemHolder.smallViewPager.setOffscreenPageLimit(1);
                //当显示小问Viewpage的时候，应该隐藏标题
                itemHolder.titleLayout.setVisibility(View.GONE);
                View smallChangeLayout = view.findViewById(ViewIds.cl_small_change);
                smallChangeLayout.setVisibility(View.VISIBLE);
                itemHolder.smallChangeList = view.findViewById(ViewIds.rv_small_change);
                itemHolder.smallChangeAdapter = new HomeWorkBigSmallAdapter(itemHolder.smallQues.getSmallSubQuesList());
                // Sub-questions still waiting for revision are marked in the horizontal selector
                // strip.
                ArrayList<String> unrevisedSubIds = getUnrevisedSubIds(itemHolder.smallQues);
                itemHolder.smallChangeAdapter.setSelectedSubIds(unrevisedSubIds);
                itemHolder.smallChangeAdapter.setOnItemClickListener((adapter1, view1, position1) -> onSmallQuesClick(itemHolder, adapter1, view1, position1));
                itemHolder.smallChangeAdapter.setSelectedPosition(itemHolder.smallQues.getSelectSmallQuesIndex());
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                itemHolder.smallChangeList.setLayoutManager(layoutManager);
                itemHolder.smallChangeList.setAdapter(itemHolder.smallChangeAdapter);
                // Run before setCurrentItem so the answer area and function bar match the stored
                // selection at once.
                updateSubQuesView(itemHolder);

                // Restores the selection kept on the bean. The listener is added after this call,
                // which is why updateIndexText is called by hand at the end of this block.
                itemHolder.smallViewPager.setCurrentItem(itemHolder.smallQues.getSelectSmallQuesIndex());
                final ItemHolder finalItemHolder1 = itemHolder;
                itemHolder.smallViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Writing the index back to the bean lets a rebuilt page restore the same
                        // sub-question, and lets isLastSmallQues see it.
                        finalItemHolder1.smallQues.setSelectSmallQuesIndex(position);
                        updateSubQuesView(finalItemHolder1);
                        updateIndexText(finalItemHolder1);//更新小题索引和标题

                        //页面改变的监听回调
                        if (pageListener != null) {
                            // Notifies the outer report so it can react to a sub-question change.
                            pageListener.onSmallQuesSelected();
                        }
                        if (finalItemHolder1.smallChangeAdapter != null) {
                            finalItemHolder1.smallChangeAdapter.setSelectedPosition(position);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                updateIndexText(itemHolder);
            }
            // The holder is stored as the tag so the cache-based public methods can reach this
            // page's widgets.
            view.setTag(itemHolder);
            viewCache.put(position, new SoftReference<View>(view));
        }
        // Runs for both new and cached views. A cached view must already have been detached by
        // destroyItem.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Per-page widget and bean references. Fields that belong to unused modes stay null, such as
     * answerImageList, smallViewPager, subQuesAdapter, the correct-answer views and
     * topicTitleText.
     */
    private class ItemHolder {
        HomeWorkSmallQuesBean smallQues;

        HomeWorkBigQuesBean bigQues;

        WebView quesWebView;
        TalriMexShowAnswerWebView objAnswerWebView;
        FrameLayout objAnswerLayout;
        RelativeLayout answerLayout;
        FrameLayout correctObjAnswerLayout;
        RecyclerView answerImageList;
        TextView objAnswerText;
        TextView correctObjAnswerText;
        RelativeLayout correctAnswerLayout;
        Button moreQuesBtn;
        TextView titleText;
        TextView indexText;
        ViewPager smallViewPager;
        HomeWorkBigSmallAdapter smallChangeAdapter;
        RecyclerView smallChangeList;
        RelativeLayout titleLayout;
        FrameLayout smallQuesLayout;
        FrameLayout bigQuesLayout;
        RelativeLayout switchLayout;
        TextView topicTitleText;
        ConstraintLayout functionLayout;
        TextView commentMarkText;
        TextView historyAnswerText;
        TextView microLessonText;

        TikuHWReportSubQuesViewPageAdapter subQuesAdapter;
    }

    private class JsBridge {
        private Handler mainHandler;
        private WebView webView;
        private HomeWorkSmallQuesBean smallQues;

        public JsBridge(WebView webView, HomeWorkSmallQuesBean smallQues) {
            this.mainHandler = new Handler(Looper.getMainLooper());
            this.webView = webView;
            this.smallQues = smallQues;
        }

        private void reloadQuesHtml() {
            loadQuesHtml3(smallQues, webView);
        }

        @JavascriptInterface
        public void callHtmlData() {
            // Lets the stem page ask for its content once it is ready; the reload goes through
            // loadQuesHtml3 on the main thread.
            mainHandler.post(this::reloadQuesHtml);
        }

        @JavascriptInterface
        public void quesClick(String file_url, String title, String convert_state, String type_id, String img_url, String result_url, String img_count, String result_preview) {
            // The arguments arrive in the page's order and are reordered into handleQuesClick's
            // order.
            mainHandler.post(() -> handleQuesClick(type_id, convert_state, result_preview, file_url, title, img_url, img_count, result_url));
        }

        /**
         * 打开资源
         */
        @JavascriptInterface
        public void resClick(String itemParams) {
            mainHandler.post(() -> openResourceUrl(itemParams));
        }

        private void openResourceUrl(String value) {
            LogUtils.debug("resClick", value);
            // For URLs under one fixed prefix, "component" is rewritten to "component/play" unless
            // the URL already contains that path, and a fixed query string is appended. replace
            // changes every occurrence of "component", and the appended "?" expects the URL to
            // have no query yet.
            if(value.startsWith("https://www.huohuaschool.com/")){
                if(!value.contains("component/play")){
                    value=value.replace("component","component/play");
                }
                LogUtils.debug("resClick huohua", value);
                value=value+"?token=YOUR_TOKEN&appkey=YOUR_APP_KEY";
            }
            // Opens the resource in a landscape web page titled "资源预览", with the web page's own
            // title hidden.
            MKWebViewActivity.start(context, value, JsBridge::configResourcePage);
        }

        /**
         * Passed as a Kotlin configuration function, so it returns null where a Unit result is
         * expected.
         */
        private static Unit configResourcePage(MKWebConfig config) {
            config.setShowNav(true);
            config.setTitle("资源预览");
            config.setShowWebTitle(false);
            config.setLandscape(true);
            return null;
        }

        @JavascriptInterface
        public void setQuesStuAnswer(String answer) {
            mainHandler.post(() -> saveStuAnswer(answer));
        }

        /*
          webview与android交互保存作答
         */
        private void saveStuAnswer(String answer) {
            // The answer is stored only when a listener exists. Type "8" is reported as an action,
            // type "1" as a reset, and type "2" as a click with value 1; other types are stored
            // without notifying anyone.
            if (smallQuesListener != null) {
                smallQues.setStuAnswer(answer);
                if (smallQues.getTypeId().equals("8")) {
                    smallQuesListener.onQuestionAction(smallQues, smallQues.getSmallIndex());
                } else if (smallQues.getTypeId().equals("1")) {
                    smallQuesListener.onQuestionReset(smallQues, smallQues.getSmallIndex());
                } else if (smallQues.getTypeId().equals("2")) {
                    smallQuesListener.onQuestionClick(smallQues, 1);
                }
            }
        }

        private void handleQuesClick(String type_id, String convert_state, String result_preview, String file_url, String title, String img_url, String img_count, String result_url) {//题干点击事件处理
            // Only type "2" resources are checked against their conversion state; a blocked state
            // shows its toast and stops here.
            if (type_id.equals("2")) {
                if (!checkResourceStatus(convert_state)) {
                    //提示转换状态信息，并禁止继续加载该资源
                    return;
                }
            }
            // An empty result_preview opens file_url directly in a web page. Otherwise type "1"
            // opens a document preview, type "3" opens a titled web page, and anything else
            // becomes an image list.
            if (result_preview.isEmpty()) {
                // The top activity is used to start the screens instead of the adapter's context.
                MKWebViewActivity.start(ActivityUtils.getTopActivity(), file_url, JsBridge::configPreviewPage);
            } else {
                if (type_id.equals("1")) {
                    DocPreviewHelper.openPreview(ActivityUtils.getTopActivity(), file_url, title, false);
                } else if (type_id.equals("3")) {
                    MKWebViewActivity.start(ActivityUtils.getTopActivity(), file_url, config -> configTitledPage(title, config));
                } else {
                    //拼接url转换为imageUrls的list
                    LoadImageModel imageModel = new LoadImageModel(file_url, img_url, Integer.parseInt(img_count), Integer.parseInt(convert_state), result_url);
                    List<MultiplexImage> arrayList = buildImageList(imageModel);
                    DocPreviewHelper.showImageList(ActivityUtils.getTopActivity(), title, arrayList);
                }
            }
        }

        /**
         * Like configPreviewPage, but titled with the clicked resource's title.
         */
        private static Unit configTitledPage(String title, MKWebConfig config) {
            config.setShowNav(true);
            config.setTitle(title);
            config.setShowWebTitle(false);
            config.setLandscape(true);
            return null;
        }

        /**
         * Shared settings for direct file previews: navigation bar shown, fixed title "资源预览", web
         * page title hidden, landscape.
         */
        private static Unit configPreviewPage(MKWebConfig config) {
            config.setShowNav(true);
            config.setTitle("资源预览");
            config.setShowWebTitle(false);
            config.setLandscape(true);
            return null;
        }
    }

    public boolean isLastSmallQues(int position) {
        // A position past the end, or a null list, counts as the last one, so callers stop moving
        // forward.
        if (smallQuesList == null || position >= smallQuesList.size()) {
            return true;//没有下一页
        }
        HomeWorkSmallQuesBean smallQuesBean = smallQuesList.get(position);
        // True when there are no sub-questions or the selected one is the last. For example, with
        // 3 sub-questions and index 2, 2+1 >= 3 gives true.
        return smallQuesBean.getSmallSubQuesList() == null ||
                smallQuesBean.getSmallSubQuesList().size() <= 0 ||
                smallQuesBean.getSmallSubQuesList() == null ||
                (smallQuesBean.getSelectSmallQuesIndex() + 1) >= smallQuesBean.getSmallSubQuesList().size();
    }

    //屏幕长边
    public int getScreenSide() {
        // The long side does not change when the screen rotates, so it is computed once on first
        // use and then reused.
        if (cachedScreenSize <= 0) {
            cachedScreenSize = Math.max(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
        }
        return cachedScreenSize;
    }

}
