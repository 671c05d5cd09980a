/*
 * Builds one ViewPager page per outer question in smallQuesList. Each page's layout and sizing
 * depend on orientation, on whether the question has sub-questions, on its photo flag and on
 * typeCode. Every page hosts a WebView that loads a local MathJax page and talks back through a
 * WebJsBridge registered as "Android": the bridge sends the question content, opens the custom
 * keyboard or the formula editor for a blank, and stores typed answers on the bean. Pages that
 * show sub-questions embed a nested ViewPager driven by TikuHomeWorkSubQuesViewPageAdapter, plus a
 * horizontal index strip; both stay in step through the bean's selected sub-question index. Built
 * pages are kept as soft references keyed by page position, and every public method looks pages up
 * by that same key, so they act only on pages still in the cache.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.common.utils.DeviceUtil;
import com.brasavia.common.utils.ScreenUtil;
import com.brasavia.common.view.CustomKeyboardView;
import com.brasavia.homework.dohomework.adapter.HomeWorkQuestionItemImageViewAdapt;
import com.brasavia.homework.dohomework.talrimex.HomeWorkTalriMexActivity;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexStuAnswerBean;
import com.brasavia.homework.dohomework.helper.DoHomeWorkImageItemSpaces;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.history.HomeWorkBigSmallAdapter;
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

import app.talriMex.TalriMexAnswerConverter;
import app.talriMex.TalriMexAnswerListener;
import app.orientation.ScreenOrientationManager;
import app.homework.tiku.TikuSimilarSubmitHelper;

/**
 * description:小题组viewPager适配器
 * 小题viewPager: TikuHomeWorkSmallQuesViewPageAdapter --> TikuHomeWorkSubQuesViewPageAdapter
 */
public class TikuHomeWorkSmallQuesViewPageAdapter extends PagerAdapter implements CustomKeyboardView.KeyPressListener {
  /**
   * One bean per page, and getCount returns the list's size. The adapter writes into these beans
   * (selected sub-question index, student answer), so the list also carries the page state.
   */
  private List<HomeWorkSmallQuesBean> smallQuesList;
  private HomeWorkInfoBean homeWorkInfo;
  private Context context;
  private TalriMexAnswerListener callback;
  /**
   * Keyed by outer page position. Soft references let the system reclaim pages; once one is
   * cleared, instantiateItem rebuilds it and every lookup method does nothing for that position
   * until then.
   */
  private SparseArray<SoftReference<View>> viewCache;
  /**
   * Notified each time the inner sub-question pager selects a page.
   */
  private TikuHomeWorkQuesViewPageAdapter.PageListener parentCallback;
  /**
   * Shared keyboard that may be null. callKeyBoard shows it for English homework, and onKey hides
   * it when Enter is pressed in the last blank.
   */
  private CustomKeyboardView keyboardView;
  private String cardId;
  /**
   * Compared in instantiateItem against three fixed codes to set isSpecialType; equals is called
   * on it, so it has to be non-null.
   */
  private String typeCode;

  public TikuHomeWorkSmallQuesViewPageAdapter(Context context, String cardId, HomeWorkInfoBean shwInfoBean,
      List<HomeWorkSmallQuesBean> smallQuesList, TalriMexAnswerListener callback,
      TikuHomeWorkQuesViewPageAdapter.PageListener parentCallback, CustomKeyboardView keyboardView, String typeCode) {
    this.context = context;
    this.homeWorkInfo = shwInfoBean;
    this.smallQuesList = smallQuesList;
    this.callback = callback;
    // Initial capacity only; the cache starts empty and fills as pages are built.
    this.viewCache = new SparseArray<>(smallQuesList.size());
    this.parentCallback = parentCallback;
    this.keyboardView = keyboardView;
    this.cardId = cardId;
    this.typeCode = typeCode;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    container.removeView((View) object);
  }

  @Override
  public int getCount() {
    return smallQuesList.size();
  }

  /**
   * Re-read from the saved orientation lock each time a page is instantiated, so pages built after
   * the lock changes use the new layouts while pages already cached keep theirs.
   */
  private Boolean isLandscape;

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    isLandscape = ScreenOrientationManager.readSavedLock();
    // On a cache hit the whole build block is skipped and the stored view is only re-added to the
    // container.
    View view = viewCache.get(position) != null ? viewCache.get(position).get() : null;
    boolean isSpecialType = false;
    // isSpecialType affects only layout choice, sizing, the image add button and whether the
    // sub-question container is hidden.
    if (typeCode.equals("104") ||
      typeCode.equals("112") ||
      typeCode.equals("110")) {
      isSpecialType = true;
    }
    // The build runs in this order: pick a layout, size the question area, set up the WebView and
    // bridge, the drag handle, the image grid and the function buttons, and then the inner pager.
    // The holder is tagged and cached last.
    if (view == null) {
      HomeWorkSmallQuesBean smallQuesBean = smallQuesList.get(position);
      ItemViewHolder holder = new ItemViewHolder();
      holder.bean = smallQuesBean;

      //布局的选择
      if (holder.bean.getSmallSubQuesList() != null && holder.bean.getSmallSubQuesList().size() > 0) {
        if (isLandscape) {
          if (holder.bean.getIsPhoto() == 1 && isSpecialType) {
            //矫正布局，横屏
            view = LayoutInflater.from(this.context)
              .inflate(LayoutIds.tiku_hw_small_correct_land, container, false);
          } else {
            view = LayoutInflater.from(this.context)
              .inflate(LayoutIds.do_tiku_hw_bigques_stem_land, container, false);
          }
        } else {
          if (holder.bean.getIsPhoto() == 1 && isSpecialType) {
            //矫正布局
            view = LayoutInflater.from(this.context)
              .inflate(LayoutIds.tiku_hw_small_big_correct, container, false);
          } else {
            view = LayoutInflater.from(this.context)
              .inflate(LayoutIds.do_tiku_hw_bigques_stem, container, false);
          }
        }
      } else {
        if (holder.bean.getIsPhoto() != 1) {
          //无小题，不是图片题
          view = LayoutInflater.from(this.context)
            .inflate(LayoutIds.do_tiku_hw_fill_short_stem, container, false);
        } else {
          //无小题，图片题
          view = LayoutInflater.from(this.context)
            .inflate(LayoutIds.do_tiku_hw_bigques_stem, container, false);
        }
      }

      holder.tv_title = view.findViewById(ViewIds.tv_title);
      holder.tv_index = view.findViewById(ViewIds.tv_index);
      holder.layout_bigQues = view.findViewById(ViewIds.layout_bigQues);
      holder.rl_title = view.findViewById(ViewIds.rl_title);
      holder.layout_smallQues = view.findViewById(ViewIds.layout_smallQues);
      holder.cl_function = view.findViewById(ViewIds.cl_function);
      holder.tv_comment_mark = view.findViewById(ViewIds.tv_comment_mark);
      holder.tv_history_answer = view.findViewById(ViewIds.tv_history_answer);
      holder.tv_micro_lesson = view.findViewById(ViewIds.tv_micro_lesson);

      //有小题的是由ViewPager的
      boolean isContainSmallQues = false;
      //是否可拖动调整大题高度
      boolean isShowSwitchLayout = false;
      // Example: with sub-questions, photo, not objective and not special, the big area fills the
      // page and no inner pager is built. Any other page with sub-questions gets the inner pager,
      // and the drag handle only in portrait. Without sub-questions, non-photo questions shrink
      // the big area to a dp_5 strip.
      if (holder.bean.getSmallSubQuesList() != null && holder.bean.getSmallSubQuesList().size() > 0) {
        if (holder.bean.isObjQues() || holder.bean.getIsPhoto() != 1 || isSpecialType) {
          isShowSwitchLayout = !isLandscape;
          isContainSmallQues = true;
        } else {
          ViewGroup.LayoutParams lp = holder.layout_bigQues.getLayoutParams();
          lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
          holder.layout_bigQues.setLayoutParams(lp);
          isShowSwitchLayout = false;
          isContainSmallQues = false;
        }
      } else {
        isContainSmallQues = false;
        if (holder.bean.getIsPhoto() != 1) {
          ViewGroup.LayoutParams lp = holder.layout_bigQues.getLayoutParams();
          lp.height = DimenExt.getDimensionPixelSize(DimenRes.dp_5);
          holder.layout_bigQues.setLayoutParams(lp);
        } else {
          if (isLandscape) {
            ViewGroup.LayoutParams lp = holder.layout_bigQues.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.layout_bigQues.setLayoutParams(lp);
          } else {
            ViewGroup.LayoutParams lp = holder.layout_bigQues.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.layout_bigQues.setLayoutParams(lp);
          }
        }
        isShowSwitchLayout = false;
      }

      // The topic view is looked up and shown only when a topic name exists; otherwise
      // stv_topic_title stays null in the holder.
      if (!TextUtils.isEmpty(holder.bean.getTopicName())) {
        holder.stv_topic_title = view.findViewById(ViewIds.stv_topic_title);
        holder.stv_topic_title.setVisibility(View.VISIBLE);
        holder.stv_topic_title.setText(holder.bean.getTopicName());
      }

      //使用混合WebView+Native 布局
      holder.webView = view.findViewById(ViewIds.bigQuesWebView);
      // The question content is not sent here. loadQuestionHtml pushes it when the page's script
      // calls callHtmlData on the bridge, and reloadPage pushes it again later.
      holder.webView.getSettings().setJavaScriptEnabled(true);
      holder.webView.loadUrl("file:///android_asset/tikuweb/mathjax.html");
      // The bridge captures this page's position, which later becomes the key used to find this
      // page in viewCache for keyboard and editor input.
      holder.webView.addJavascriptInterface(new WebJsBridge(holder.webView, holder.bean, position), "Android");

      // DOWN records the raw Y position, and each MOVE resizes the big area against it. Returning
      // true consumes every event on the handle.
      if (isShowSwitchLayout) {
        holder.switchlayout = view.findViewById(ViewIds.switchlayout);
        holder.switchlayout.setOnTouchListener((v, event) -> {
          int action = event.getAction();
          switch (action) {
            case MotionEvent.ACTION_DOWN:
              lastTouchY = (int) event.getRawY();
              break;
            case MotionEvent.ACTION_MOVE:
              int rawY = (int) event.getRawY();
              // Minimum height is 50dp; 130dp is subtracted from four fifths of the longer screen
              // side to give the maximum (see dragResize).
              dragResize(holder.layout_bigQues, rawY, DimenExt.dp2px(50), DimenExt.dp2px(130));
              break;
            default:
              break;
          }
          return true;
        });
      } else {
        holder.switchlayout = view.findViewById(ViewIds.switchlayout);
        holder.switchlayout.setVisibility(View.GONE);
      }

      // The answer image grid is only for photo questions that are not objective. Its column count
      // comes from DeviceUtil.calcColumnCount.
      if (holder.bean.getIsPhoto() == 1 && !smallQuesBean.isObjQues()) {
        //1.set layoutManager
        holder.recyclerViewImg = view.findViewById(ViewIds.recyclerViewImg);
        int calcColumnCount = DeviceUtil
            .calcColumnCount(20, 100);//每行显示列数
        GridLayoutManager layoutManager = new GridLayoutManager(context, calcColumnCount);
        holder.recyclerViewImg.setLayoutManager(layoutManager);
        //2.set decoration
        DoHomeWorkImageItemSpaces decoration = new DoHomeWorkImageItemSpaces(calcColumnCount,
            DimenExt.getDimensionPixelSize(DimenRes.dp_5));
        holder.recyclerViewImg.addItemDecoration(decoration);
        //3.set adapter
        boolean isContainAddIcon = false;
        // The add icon is offered only when the question has sub-questions and the type is
        // special.
        if (holder.bean.getSmallSubQuesList().size() > 0 && isSpecialType) {
          isContainAddIcon = true;
        }
        HomeWorkQuestionItemImageViewAdapt adapter = new HomeWorkQuestionItemImageViewAdapt(
            context,
            holder.bean.getAnswerResListWithAdd(),
            homeWorkInfo,
            holder.bean.getComment(),
            callback,
            isContainAddIcon);
        holder.recyclerViewImg.setAdapter(adapter);
        //4.set listener
        adapter.setOnItemClickListener((baseQuickAdapter, adapView, position12) -> {
          HomeWorkAnswerResBean item = adapter.getItem(position12);
          if (item == null) {
            return;
          }
          //点击“+”
          if (item.isAddButton()) {
            if (callback != null) {
              callback.onAnswersChanged(baseQuickAdapter, adapter.getData(), position12);
            }
          } else {
            //点击预览大图
            HomeWorkResCommentFragment.Companion
                .start(context, adapter.getData(), position12, holder.bean.getComment());
          }
        });
      }

      // Runs before the inner pager exists, so it reads the sub-question index already stored on
      // the bean.
      updateFunctionButtons(holder);

      // The inner pager replaces the title row with the sub-question index strip. A tap on the
      // strip stores the index on the bean, refreshes, and scrolls smoothly to it.
      if (isContainSmallQues) {
        HomeWorkSmallQuesBean copy = holder.bean;
        //小题viewPage初始化
        holder.smallViewPager = view.findViewById(ViewIds.smallViewPager);
        holder.subQuesViewPageAdapter = new TikuHomeWorkSubQuesViewPageAdapter(context, cardId,
            homeWorkInfo, copy.getSmallSubQuesList(), keyboardView, callback);
        holder.smallViewPager.setAdapter(holder.subQuesViewPageAdapter);
        // Keeps one neighbouring sub-question page on each side alive.
        holder.smallViewPager.setOffscreenPageLimit(1);
        holder.rl_title.setVisibility(View.GONE);
        view.findViewById(ViewIds.cl_small_change).setVisibility(View.VISIBLE);
        holder.rv_small_change = view.findViewById(ViewIds.rv_small_change);
        holder.bigSmallAdapter = new HomeWorkBigSmallAdapter(copy.getSmallSubQuesList());
        holder.bigSmallAdapter.setOnItemClickListener((baseQuickAdapter, adapView, position1) -> {
          holder.bean.setSelectSmallQuesIndex(position1);
          refreshSmallQues(holder);
          holder.smallViewPager.setCurrentItem(holder.bean.getSelectSmallQuesIndex(), true);
        });
        holder.bigSmallAdapter.setSelectedPosition(holder.bean.getSelectSmallQuesIndex());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rv_small_change.setLayoutManager(layoutManager);
        holder.rv_small_change.setAdapter(holder.bigSmallAdapter);

        holder.smallViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
          @Override
          public void onPageScrolled(int i, float v, int i1) {

          }

          @Override
          public void onPageSelected(int position) {
            // The index is stored first because refreshSmallQues and updateTitleIndex read it back
            // from the bean. After that, the keyboard is requested for the new sub-question, the
            // parent is told, and the strip highlight moves.
            holder.bean.setSelectSmallQuesIndex(position);
            refreshSmallQues(holder);
            updateTitleIndex(holder);
            holder.subQuesViewPageAdapter.requestKeyboard(position);
            if (parentCallback != null) {
              parentCallback.onSmallQuesSelected();
            }
            if (holder.bigSmallAdapter != null) {
              holder.bigSmallAdapter.setSelectedPosition(position);
            }
          }

          @Override
          public void onPageScrollStateChanged(int i) {

          }
        });
        // Restores the previously selected sub-question without animation. The title and counter
        // are written directly afterwards rather than left to the page listener.
        refreshSmallQues(holder);
        holder.smallViewPager.setCurrentItem(holder.bean.getSelectSmallQuesIndex());
        //子题的序号
        updateTitleIndex(holder);
      } else {
        // A page with sub-questions but no inner pager hides the sub-question container, unless
        // the type is special.
        if (!isSpecialType && holder.bean.getSmallSubQuesList() != null
            && holder.bean.getSmallSubQuesList().size() > 0) {
          holder.layout_smallQues.setVisibility(View.GONE);
        }
      }

      // Every lookup method casts getTag() back to ItemViewHolder, so the tag must be set before
      // the view is used.
      view.setTag(holder);

      // Cached only after the build completes, under the same position the bridge holds.
      viewCache.put(position, new SoftReference<>(view));
    }

    // Runs for both new and cached views; destroyItem removed the view earlier, so it is not
    // attached twice.
    container.addView(view);

    return view;
  }

  /**
   * Only photo questions are handled. The function bar shows when repulseNum is above 0 or the
   * question has its own comment. The comment mark is hidden when neither the question nor the
   * selected sub-question has a comment, or when the selected sub-question is objective. Example:
   * no own comment, correctMethod 1, selected sub-question 1 has a comment and is not objective,
   * so the mark shows and opens that sub-question's comment.
   */
  private void updateFunctionButtons(ItemViewHolder holder) {
    HomeWorkSmallQuesBean smallQuesBean = holder.bean;
    if (smallQuesBean.getIsPhoto() == 1) {
      boolean isHasComment = !TextUtils.isEmpty(holder.bean.getComment());

      //隐藏讲解视频按钮
      holder.tv_micro_lesson.setVisibility(View.GONE);
      //是否显示按钮容器
      boolean shouldShowFunction = homeWorkInfo.getRepulseNum() > 0 ||
        isHasComment;
      boolean shouldShowComment = false;
      if (shouldShowFunction) {
        holder.cl_function.setVisibility(View.VISIBLE);
        // False when there are no sub-questions; otherwise this is the objective flag of the
        // currently selected sub-question.
        boolean isObjQues = holder.bean.getSmallSubQuesList().size() > 0 && holder
            .bean
            .getSmallSubQuesList()
            .get(holder.bean.getSelectSmallQuesIndex())
            .isObjQues();

        boolean isHasCorrectComment = false;
        // A sub-question comment is looked for only when the question has none of its own and
        // correctMethod is 1. The size check guards a stale selected index.
        if (!isHasComment &&
          smallQuesBean.getCorrectMethod() == 1) {
          List<HomeWorkSmallQuesBean> smallQueList = smallQuesBean.getSmallSubQuesList();
          if (smallQueList != null && smallQueList.size() > 0) {
            int selectSmallQueIndex = holder.bean.getSelectSmallQuesIndex();
            if (smallQueList.size() > selectSmallQueIndex) {
              HomeWorkSmallQuesBean selectSmallQue =
                  smallQueList.get(selectSmallQueIndex);
              isHasCorrectComment = !TextUtils.isEmpty(selectSmallQue.getComment());
            }
          }
        }
        // 为true时查看当前小题的评语
        shouldShowComment = isHasCorrectComment;
        //查看评语，小题是选择题时不显示
        if (!(isHasComment || isHasCorrectComment) || isObjQues) {
          holder.tv_comment_mark.setVisibility(View.GONE);
        } else {
          holder.tv_comment_mark.setVisibility(View.VISIBLE);
        }
        //作答记录
        if (homeWorkInfo.getRepulseNum() > 0) {
          holder.tv_history_answer.setVisibility(View.VISIBLE);
        } else {
          holder.tv_history_answer.setVisibility(View.GONE);
        }
      } else {
        holder.cl_function.setVisibility(View.GONE);
      }

      // The listeners are replaced on every call, and the flag is a snapshot. Because
      // refreshSmallQues calls this again after each sub-question change, the click target follows
      // the current sub-question.
      holder.tv_history_answer.setOnClickListener((v) -> openHistoryAnswer(smallQuesBean, v));
      boolean finalIsHasComment = shouldShowComment;
      holder.tv_comment_mark
          .setOnClickListener((v) -> showComment(finalIsHasComment, holder, v));
    }
  }

  /**
   * Sends level "2", the question id, cardId, repulseNum and shwId to the history screen as JSON.
   * When sub-questions exist and an index is selected, the selected sub-question's id is added as
   * the default.
   */
  private void openHistoryAnswer(HomeWorkSmallQuesBean smallQuesBean, View v) {
    // 作答记录
    LookHistoryEntity historyEntity = new LookHistoryEntity();
    historyEntity.setCardId(cardId);
    historyEntity.setRepulseNum(homeWorkInfo.getRepulseNum());
    historyEntity.setQueId(smallQuesBean.getSmallId());
    historyEntity.setQueLevel("2");
    if (smallQuesBean.getSmallSubQuesList().size() > 0) {
      int selectSmallQueIndex = smallQuesBean.getSelectSmallQuesIndex();
      if (selectSmallQueIndex > -1) {
        List<HomeWorkSmallQuesBean> smallChildQueList =
            smallQuesBean.getSmallSubQuesList();
        historyEntity
            .setDefaultId(smallChildQueList.get(selectSmallQueIndex).getSmallSubId());
      }
    }
    historyEntity.setShwId(homeWorkInfo.getShwId());
    HwHistoryAnswerFragment.Companion.start(context, GsonUtil.toJson(historyEntity));
  }

  /**
   * True shows the selected sub-question's comment, false the question's own comment, both in the
   * same dialog setup.
   */
  private void showComment(boolean isHasComment, ItemViewHolder holder, View v) {
    if (isHasComment) {
      int selectSmallQueIndex = holder.bean.getSelectSmallQuesIndex();
      List<HomeWorkSmallQuesBean> smallChildQueList =
          holder.bean.getSmallSubQuesList();
      HwCommentDialog hwCommentDialog = new HwCommentDialog(context,
          smallChildQueList.get(selectSmallQueIndex).getComment(),
          new ArrayList<>(), true, -1);
      hwCommentDialog.showPopupWindow();
    } else {
      HwCommentDialog hwCommentDialog = new HwCommentDialog(context,
          holder.bean.getComment(),
          new ArrayList<>(), true, -1);
      hwCommentDialog.showPopupWindow();
    }
  }

  private void updateTitleIndex(ItemViewHolder holder) {
    //当前小题对应bean
    HomeWorkSmallQuesBean homeWorkSmallQuesBean = holder.bean.getSmallSubQuesList()
        .get(holder.bean.getSelectSmallQuesIndex());
    String typeName = TikuSimilarSubmitHelper
        .getSubQuesTypeName(Integer.parseInt(homeWorkSmallQuesBean.getTypeId()));
    holder.tv_title.setText(typeName);
    //小题中的小题，例如：（1/2）（2/2）
    String quesIndexStr = String.valueOf(holder.bean.getSelectSmallQuesIndex() + 1);
    // Example: selected index 1 of 5 gives "（2/5）". The full-width bracket sits at offset 0, so
    // both spans cover offsets 1 to 2, the digit "2". For index 9 of 12, "10" is covered from 1 to
    // 3.
    String indexString = String.format(
        Locale.CHINA,
        "（%s/%d）",
        quesIndexStr,
        holder.bean.getSmallSubQuesList().size());
    SpannableString indexTagStr = new SpannableString(indexString);
    indexTagStr.setSpan(new RelativeSizeSpan(1.3f), 1, 1 + quesIndexStr.length(),
        0);
    indexTagStr.setSpan(
        new ForegroundColorSpan(Color.parseColor("#508DE8")),
        1,
        1 + quesIndexStr.length(),
        0);
    holder.tv_index.setText(indexTagStr);
  }

  /**
   * The code is picked by hwTypeCode. "103" always sends the question model JSON to
   * loadJYObjQuesStr. "108" does the same only for objective questions without sub-questions, and
   * otherwise sends stem HTML to loadQuesHtml. Any other code uses loadObjQuesStr for objective
   * leaf questions and loadQuesHtml otherwise.
   */
  private void loadQuestionHtml(HomeWorkSmallQuesBean smallQuesBean, WebView webView) {
    String javascriptStr;
    if ("108".equals(homeWorkInfo.getHwTypeCode())) {
      if (smallQuesBean.isObjQues()
          && (smallQuesBean.getSmallSubQuesList() == null
              || smallQuesBean.getSmallSubQuesList().size() == 0)) {
        String objQuestionJson = GsonUtil.toJson(smallQuesBean.getQuestionWebModel());
        // The JSON is placed directly as the function argument, so it arrives as an object
        // literal. A null result produces a call with no argument.
        javascriptStr = "javascript:loadJYObjQuesStr("
            + (objQuestionJson != null ? objQuestionJson : "")
            + ")";
      } else {
        String quesHtml = smallQuesBean.getQuestionStem();
        if (smallQuesBean.getIsPhoto() == 1) {
          quesHtml = smallQuesBean.getQuestionStemHtml();
        }
        // HTML is wrapped in single quotes, which is why it has to pass through escapeJsString
        // first.
        javascriptStr = "javascript:loadQuesHtml('" + escapeJsString(quesHtml) + "')";
      }
    } else if ("103".equals(homeWorkInfo.getHwTypeCode())) {
      String objQuestionJson = GsonUtil.toJson(smallQuesBean.getQuestionWebModel());

      javascriptStr =
          "javascript:loadJYObjQuesStr(" + (objQuestionJson != null ? objQuestionJson : "") + ")";
    } else {
      if (smallQuesBean.isObjQues()
          && (smallQuesBean.getSmallSubQuesList() == null
              || smallQuesBean.getSmallSubQuesList().size() == 0)) {
        String objQuestionJson = GsonUtil.toJson(smallQuesBean.getQuestionWebModel());
        // 选择、填空、判断
        javascriptStr =
            "javascript:loadObjQuesStr(" + (objQuestionJson != null ? objQuestionJson : "") + ")";
      } else {
        String quesHtml = smallQuesBean.getQuestionStem();
        // Photo questions, and non-photo questions without sub-questions, send the stem HTML
        // instead of the plain stem.
        if (smallQuesBean.getIsPhoto() == 1) {
          quesHtml = smallQuesBean.getQuestionStemHtml();
        } else {
          if (smallQuesBean.getSmallSubQuesList().isEmpty()) {
            quesHtml = smallQuesBean.getQuestionStemHtml();
          }
        }
        javascriptStr = "javascript:loadQuesHtml('" + escapeJsString(quesHtml) + "')";
      }
    }
    // For photo questions the finished script goes through removeEditableAttr, so whichever branch
    // built it, it is filtered the same way.
    if (smallQuesBean.getIsPhoto() == 1) {
      javascriptStr = TikuSimilarSubmitHelper.removeEditableAttr(javascriptStr);
    }
    LogUtils.debug("evaluateJavascript", javascriptStr);
    webView.evaluateJavascript(javascriptStr, result -> {

    });
  }

  /**
   * Escapes the characters that would end or break a single-quoted JavaScript string: backslash,
   * single quote, CR, LF, U+2028 and U+2029. Example: it's\n becomes it\'s\\n. Double quotes are
   * left alone because the callers wrap the text in single quotes. Null gives an empty string.
   */
  private static String escapeJsString(String text) {
    if (text == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\\') {
        sb.append("\\\\");
      } else if (c == '\'') {
        sb.append("\\'");
      } else if (c == '\n') {
        sb.append("\\n");
      } else if (c == '\r') {
        sb.append("\\r");
      } else if (c == (char) 0x2028) {
        sb.append("\\u2028");
      } else if (c == (char) 0x2029) {
        sb.append("\\u2029");
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
    // instantiateItem returns the page view itself as its key, so identity is enough.
    return view == o;//表示相同key的是同一个对象
  }

  /**
   * One value shared by all pages. It is set on touch down and moves only when a resize is
   * actually applied.
   */
  private int lastTouchY;

  /**
   * Each applied move changes the height by moveY minus lastTouchY. A move is dropped when the new
   * height is below minHeight or above four fifths of the longer screen side minus maxHeight.
   * Example: long side 2000px, maxHeight 260px gives a cap of 1340px; height 400, last 800 and
   * move 830 apply 430 and set last to 830. lastTouchY stays put on a rejected move, so the next
   * move is measured from the last accepted point.
   */
  private void dragResize(View layoutBig, int moveY, int minHeight, int maxHeight) {
    int offset = moveY - lastTouchY;
    if (offset == 0) {
      return;
    }
    ViewGroup.LayoutParams params = layoutBig.getLayoutParams();

    int resultHeight = params.height + offset;
    if (resultHeight < minHeight) {//截取下最小高度
      return;
    }
    if (resultHeight > getScreenSize() * 4 / 5 - maxHeight) {//截取下最大高度
      return;
    }

    params.height = resultHeight;
    layoutBig.setLayoutParams(params);

    lastTouchY = moveY;
  }

  private int screenSize = 0;

  /**
   * Computed once, from the longer screen side, and reused afterwards.
   */
  public int getScreenSize() {
    if (screenSize <= 0) {
      screenSize = Math.max(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
    }
    return screenSize;
  }

  /**
   * 键盘输入
   */
  @Override
  public void onKey(CustomKeyboardView.KeyItem item) {
    // item.param.id is the outer page index, taken from WebJsBridge.quesIndex, which is the
    // key viewCache uses. The page's JavaScript receives every key first.
    View view = viewCache.get(item.param.id) != null ? viewCache.get(item.param.id).get() : null;
    // A key for a page no longer in the cache is dropped entirely.
    if (view != null) {
      ItemViewHolder holder = (ItemViewHolder) view.getTag();
      // Every key is forwarded to the page's keyboardMsg with its code, the blank index, the total
      // and the escaped label.
      holder.webView.evaluateJavascript(
          String.format(
              "javascript:keyboardMsg(%s,%s,%s,'%s')",
              item.keyCode,
              item.param.index,
              item.param.total,
              TikuSimilarSubmitHelper.escapeQuote(item.label)), null);
      // For key code -3 the stored answer is rebuilt for param.total blanks. The label and hint go
      // into the blank only when the index is in range, the JSON is saved on both the bean and its
      // web model, and onBlankInputChanged is called whether or not an answer bean was built.
      if (item.keyCode == -3) {
        TalriMexStuAnswerBean answerBean = TalriMexAnswerConverter.createStuAnswer(holder.bean.getStuAnswer(), item.param.total);
        if (answerBean != null && item.param.index >= 0 && answerBean.getBlankCount() > item.param.index) {
          answerBean.getAnswer().get(item.param.index).setStuAnswer(item.label);
          answerBean.getAnswer().get(item.param.index).setDefaultPrefix(item.param.hint);
        }
        if (answerBean != null) {
          // 做题区本地更改答案
          holder.bean.setStuAnswer(GsonUtil.toJson(answerBean));
          holder.bean.getQuestionWebModel().setStuAnswer(GsonUtil.toJson(answerBean));
        }
        // 刷新作答
        this.callback.onBlankInputChanged(null, null,holder.bean.getSmallId(), item.param.index);
      } else if (item.keyCode == -2
          && item.param.index == item.param.total - 1) {
        // 最后一个输入框回车，关闭键盘
        if (keyboardView!= null) {
          keyboardView.hideKeyboard();
        }
      }
    }
  }

  /**
   * 请求键盘
   *
   * @param position 大题的下标
   */
  public void requestKeyboardFocus(int position) {
    // Applies only to English homework when the school configuration enables it. The page's
    // WebView is asked first, then the inner adapter; the inner call is posted so it runs after
    // the current message, using the bean's selected sub-question index.
    if (!homeWorkInfo.isEnglish()) {
      return;
    }

    // 没有开启键盘配置 不需要请求焦点
    if (!SchoolConfigHelper.isCode066Enabled()) {
      return;
    }

    View view = viewCache.get(position) != null ? viewCache.get(position).get() : null;
    if (view != null) {
      ItemViewHolder holder = (ItemViewHolder) view.getTag();
      if (holder.webView != null) {
        holder.webView.evaluateJavascript("javascript:requestKeyBoard()", value -> {
        });
      }
     if (holder.smallViewPager != null && holder.subQuesViewPageAdapter != null) {
       // 请求当前选中的小题
       view.post(()->holder.subQuesViewPageAdapter.requestKeyboard(holder.bean.getSelectSmallQuesIndex()));
     }
    }
  }

  /**
   * Bridge methods are called from the WebView's own background thread, so each one posts its work
   * to the main looper before touching views or beans. quesIndex is the page position used to find
   * the page in viewCache.
   */
  private class WebJsBridge {
    private WebView webView;
    private HomeWorkSmallQuesBean bean;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int quesIndex;

    public WebJsBridge(WebView webView, HomeWorkSmallQuesBean smallQuesBean, int position) {
      this.webView = webView;
      this.bean = smallQuesBean;
      this.quesIndex = position;
    }

    @JavascriptInterface
    public void callHtmlData() {
      // Called by the page's script when it is ready for content; the content is pushed on the
      // main thread.
      handler.post(new Runnable() {
        @Override
        public void run() {
          loadQuestionHtml(bean, webView);
        }
      });
    }


    @JavascriptInterface
    public void callKeyBoard(int key, int group, String content, String placeholder) {
      handler.post(() -> {
        // The page position is passed as the param id, so onKey and openTalriMexEditor can find
        // this page again. English homework with a keyboard uses the custom keyboard, with this
        // adapter receiving the keys; anything else opens the formula editor.
        CustomKeyboardView.InputParam param = new CustomKeyboardView.InputParam(quesIndex, key, group, content, placeholder);
        if (keyboardView != null && homeWorkInfo.isEnglish()) {
          keyboardView.showKeyboard(param, TikuHomeWorkSmallQuesViewPageAdapter.this);
        } else {
          openTalriMexEditor(param);
        }
      });
    }

    /**
     * 保存题目的作答
     */
    @JavascriptInterface
    public void setQuesStuAnswer(String content) {
      // The answer is stored only when a callback exists; it then goes on the bean and its web
      // model. Type ids "8", "1" and "2" each notify a different callback method, and other ids
      // are stored without any notification.
      handler.post(() -> {
        if (callback != null) {
          // 本地保存
          bean.setStuAnswer(content);
          bean.getQuestionWebModel().setStuAnswer(content);
          if (bean.getTypeId().equals("8")) {
            callback.onQuestionAction(bean, bean.getSmallIndex());
          } else if (bean.getTypeId().equals("1")) {
            callback.onQuestionReset(bean, bean.getSmallIndex());
          } else if (bean.getTypeId().equals("2")) {
            callback.onQuestionClick(bean, bean.getSmallIndex());
          }
        }
      });
    }
  }

  /**
   * One per built page, kept as the view's tag. Fields stay null on branches that don't set them:
   * the inner pager, its adapters and the strip exist only for pages with an inner pager,
   * recyclerViewImg only for non-objective photo questions, and stv_topic_title only when there is
   * a topic name.
   */
  private class ItemViewHolder {
    TextView tv_title;
    TextView tv_index;
    ViewPager smallViewPager;
    HomeWorkSmallQuesBean bean;
    WebView webView;
    RecyclerView recyclerViewImg;
    RelativeLayout rl_title;
    FrameLayout layout_bigQues;
    FrameLayout layout_smallQues;
    RelativeLayout switchlayout;
    TextView stv_topic_title;
    ConstraintLayout cl_function;
    /**
     * 查看评语
     */
    TextView tv_comment_mark;
    /**
     * 作答记录
     */
    TextView tv_history_answer;
    /**
     * 讲解视频
     */
    TextView tv_micro_lesson;
    /**
     * 小题viewPage适配器
     */
    TikuHomeWorkSubQuesViewPageAdapter subQuesViewPageAdapter;
    HomeWorkBigSmallAdapter bigSmallAdapter;
    RecyclerView rv_small_change;
  }

  /**
   * Puts the editor's result in the blank at param.index, saves the JSON on the bean and its web
   * model, then sends keyboardMsg code -4 with the value as an unquoted JSON object and "1" or "0"
   * for whether it contains a formula.
   */
  private static void updateFillAnswer(
      TalriMexStuAnswerBean answerBean,
      CustomKeyboardView.InputParam param,
      ItemViewHolder holder,
      TalriMexStuAnswerBean.AnswerBean value) {
    answerBean.getAnswer().set(param.index, value);
    holder.bean.setStuAnswer(GsonUtil.toJson(answerBean));
    holder.bean.getQuestionWebModel().setStuAnswer(GsonUtil.toJson(answerBean));
    holder.webView.evaluateJavascript(
        String.format(
            "javascript:keyboardMsg(%s,%s,%s,%s,%s)",
            -4,
            param.index,
            param.total,
            GsonUtil.toJson(value),
            value.isContainFormula() ? "1" : "0"), null);
  }

  /**
   * 填空题输入
   */
  @SuppressLint("CheckResult")
  public void openTalriMexEditor(CustomKeyboardView.InputParam param) {
    // Uses the page position carried in param.id. It returns silently when the page is no longer
    // cached, the answer can't be built, or the index is outside the blank count. Otherwise it
    // opens the editor with that blank and applies the result through updateFillAnswer.
    View view = viewCache.get(param.id) != null ? viewCache.get(param.id).get() : null;
    if (view != null) {
      ItemViewHolder holder = (ItemViewHolder) view.getTag();
      TalriMexStuAnswerBean answerBean =
          TalriMexAnswerConverter.createStuAnswer(holder.bean.getStuAnswer(), param.total);
      if (answerBean == null || param.index < 0 || answerBean.getBlankCount() <= param.index) {
        return;
      }
      HomeWorkTalriMexActivity.startForAnswer(context, answerBean.getAnswer().get(param.index), homeWorkInfo.getSubjectId())
          .subscribe(e -> updateFillAnswer(answerBean, param, holder, e));
    }
  }

  /**
   * 选择上一道小题
   * @param index 大题的下标
   */
  public boolean gotoPrevSmallQues(int index) {
    // Returns true only when the page is cached, has an inner pager and is not on its first
    // sub-question; false means nothing moved. refreshSmallQues runs here with the old index, and
    // onPageSelected refreshes again with the new one.
    View view = viewCache.get(index) != null ? viewCache.get(index).get() : null;
    if (view != null) {
      ItemViewHolder holder = (ItemViewHolder) view.getTag();
      if (holder.smallViewPager != null && holder.smallViewPager.getCurrentItem() - 1 >= 0) {
        refreshSmallQues(holder);// 刷新界面
        holder.smallViewPager.setCurrentItem(holder.smallViewPager.getCurrentItem() - 1, true);
        return true;
      }
    }
    return false;
  }

  /**
   * 选择下一道小题
   * @param index 大题的下标
   */
  public boolean gotoNextSmallQues(int index) {
    View view = viewCache.get(index) != null ? viewCache.get(index).get() : null;
    if (view != null) {
      ItemViewHolder holder = (ItemViewHolder) view.getTag();
      // Example: with 3 sub-questions on index 2, 3 < 3 fails, so false is returned and the pager
      // stays put.
      if (holder.smallViewPager != null && holder.smallViewPager.getCurrentItem() + 1 < holder.subQuesViewPageAdapter.getCount()) {
        refreshSmallQues(holder);// 刷新界面
        holder.smallViewPager.setCurrentItem(holder.smallViewPager.getCurrentItem() + 1, true);
        return true;
      }
    }
    return false;
  }

  /**
   * Takes no index of its own; it moves the inner pager to whatever index is already stored on the
   * bean.
   */
  public void setCurrentSmallQues(int position, boolean smoothScroll) {
    View view = viewCache.get(position) != null ? viewCache.get(position).get() : null;
    if (view != null) {
      ItemViewHolder holder = (ItemViewHolder) view.getTag();
      if (holder.smallViewPager != null) {
        refreshSmallQues(holder);// 刷新界面
        holder.smallViewPager.setCurrentItem(holder.bean.getSelectSmallQuesIndex(), smoothScroll);
      }
    }
  }

  /**
   * 刷新小题
   */
  private void refreshSmallQues(ItemViewHolder holder) {
    // Without sub-questions there is nothing to refresh. Otherwise the image grid is hidden while
    // the selected sub-question is objective, and the function buttons are recomputed for it.
    if (holder.bean.getSmallSubQuesList().size() == 0) {
      return;
    }
    HomeWorkSmallQuesBean subQuesBean = holder.bean.getSmallSubQuesList()
        .get(holder.bean.getSelectSmallQuesIndex());

    //选中的小题是客观题时隐藏作答图片
    if (holder.recyclerViewImg != null) {
      if (subQuesBean.isObjQues()) {
        holder.recyclerViewImg.setVisibility(View.GONE);
      } else {
        holder.recyclerViewImg.setVisibility(View.VISIBLE);
      }
    }

    //功能按钮
    updateFunctionButtons(holder);
  }

  /**
   * Pauses audio only in a cached page's WebView; for other positions the call does nothing.
   */
  public void pauseAudio4(int position) {
    View view = viewCache.get(position) != null ? viewCache.get(position).get() : null;
    if (view != null) {
      ItemViewHolder holder = (ItemViewHolder) view.getTag();
      if (holder.webView != null) {
        holder.webView.evaluateJavascript("javascript:pauseAudio()", value -> {

        });
      }
    }
  }

  /**
   * 刷新当前页 webView 的题目及各小题页面
   * @param position 大题的下标
   */
  public void reloadPage(int position) {
    // Sends the question content to the page's WebView again, then reloads every inner
    // sub-question page by index.
    View view = viewCache.get(position) != null ? viewCache.get(position).get() : null;
    if (view != null) {
      ItemViewHolder holder = (ItemViewHolder) view.getTag();
      if (holder.webView != null) {
        loadQuestionHtml(holder.bean, holder.webView);
      }
      if (holder.subQuesViewPageAdapter != null) {
        for (int i = 0; i < holder.subQuesViewPageAdapter.getCount(); i++) {
          holder.subQuesViewPageAdapter.reloadQuesWeb(i);
        }
      }
    }
  }

  /**
   * 判断是否是最后一题小题
   * @param index 大题的下标
   */
  public boolean isLastSmallQues(int index) {
    // Reads beans rather than the view cache, so it works for pages not built yet. It returns true
    // for a null list, an index past the end, or a question without sub-questions. Example: 4
    // sub-questions with index 3 selected gives 4 >= 4, true; with index 2 it gives false.
    if (smallQuesList == null || index >= smallQuesList.size()) {
      return true;
    }
    HomeWorkSmallQuesBean quesBean = smallQuesList.get(index);
    if (quesBean.getSmallSubQuesList() == null || quesBean.getSmallSubQuesList().size() <= 0) {
      return true;// 没有小题返回true
    }
    // 是否选中了最后一道小题
    return quesBean.getSmallSubQuesList() != null
        && quesBean.getSelectSmallQuesIndex() + 1 >= quesBean.getSmallSubQuesList().size();
  }


}
