/*
 * Shows the sub-questions of one similar-question item as ViewPager pages, each with a pooled
 * TiKuWebView that renders the question and gathers the student's answer. Pages are built once in
 * instantiateItem and kept through soft references, so later rebinding, keyboard focus and key
 * presses can reach a page by its position. Answers come back through the web view callback or the
 * shared CustomKeyboardView. They are written both into the item's stuAnswerMap and into the
 * page's web model. bindItemView picks between a submitted view, showing answers and a correctness
 * tip, and an unsubmitted view that only loads the question.
 */
package com.brasavia.lib_wrongbook.analogy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.common.view.CustomKeyboardView;
import com.brasavia.lib_microlesson.MicroLessonActivity;
import com.brasavia.lib_microlesson.view.MicroLessonView;
import com.brasavia.lib_wrongbook.analogy.AnalogyHelper;
import com.brasavia.lib_wrongbook.analogy.FillAnswerParser;
import com.brasavia.lib_wrongbook.analogy.model.TalriMexStuAnswerBean;
import com.brasavia.lib_wrongbook.analogy.model.TiKuSimilarQuesItemModel;
import com.brasavia.lib_wrongbook.analogy.model.TikuQuesTagIdsModel;
import com.brasavia.lib_wrongbook.analogy.model.TikuWebObjQuesModel;
import com.brasavia.lib_wrongbook.view.TiKuWebView;
import com.brasavia.lib_wrongbook.view.TiKuWebViewPool;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.SpanUtils;

import java.lang.ref.SoftReference;
import java.util.List;

import app.resource.IdRes2;
import app.resource.LayoutRes2;

public class TikuSimilarSmallQuesViewPageAdapter extends PagerAdapter implements CustomKeyboardView.KeyPressListener {
  
  /**
   * Passed with every pool request so the pool can tie each web view to this question.
   */
  private final String quesKey;
  private final ViewPager pager;
  private CustomKeyboardView keyboardView;
  private Context context;
  /**
   * One entry per page; its size is the page count and its order gives page positions.
   */
  private List<TikuWebObjQuesModel> webModelList;
  private TiKuSimilarQuesItemModel itemModel;
  /**
   * Keyed by page position; values are soft references, so the GC may clear a page at any time,
   * and each reader must handle a null get().
   */
  private SparseArray<SoftReference<View>> cachedViews;
  
  public TikuSimilarSmallQuesViewPageAdapter(Context context, ViewPager pager, String quesKey, TiKuSimilarQuesItemModel itemModel,
      CustomKeyboardView keyboardView) {
    this.context = context;
    this.pager = pager;
    this.quesKey = quesKey;
    this.itemModel = itemModel;
    this.webModelList = itemModel.getQuestionWebModelList();
    this.cachedViews = new SparseArray<>(webModelList.size());
    this.keyboardView = keyboardView;
  }
  
  @Override
  public int getCount() {
    return webModelList.size();
  }
  
  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
    return view == o;
  }
  
  /**
   * Does nothing if the page at pos was never built or its view has been reclaimed.
   */
  public void requestKeyboardFocus(int pos) {
    View itemView = cachedViews.get(pos) != null ? cachedViews.get(pos).get() : null;
    if (itemView != null) {
      ItemHolder itemHolder = (ItemHolder) itemView.getTag();
      WebView wv = itemHolder.webView;
      if (wv != null) {
        // Asks the page's script to raise its keyboard; whatever the script returns is discarded.
        wv.evaluateJavascript("javascript:requestKeyBoard()", value -> ignoreJsResult(value));
      }
    }
    
  }
  
  // js执行结果无需处理
  private static void ignoreJsResult(String value) {
  }
  
  @Override
  public void destroyItem(@NonNull ViewGroup container, int position,@NonNull Object object) {
    // The view leaves the container but stays in cachedViews, so a later instantiateItem for the
    // same position reuses it without rebinding.
    container.removeView((View) object);
  }
  
  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    // Builds and binds the page only when no live cached view exists; a reused view keeps its
    // earlier binding until refreshAll rebinds it.
    View contentView = cachedViews.get(position) != null ? cachedViews.get(position).get() : null;
    if (contentView == null) {
      ItemHolder holder = new ItemHolder();
      holder.position = position;
      holder.itemModel = itemModel;
      holder.webModel = webModelList.get(position);
      contentView = LayoutInflater.from(context).inflate(LayoutRes2.wb_do_tiku_hw_smallques_stem, container, false);
      holder.scrollView = contentView.findViewById(IdRes2.sv_content);
      // The pool takes the layout's web view placeholder and returns the TiKuWebView that the rest
      // of the holder uses.
      holder.webView = TiKuWebViewPool.getInstance()
          .obtain(contentView.findViewById(IdRes2.smallQuesWebView), quesKey);
      holder.webView.setCallBack(new TiKuWebView.WebViewCallback() {
        @Override
        public void onAudioPlay() {
        }
        
        @Override
        public void onQuesStuAnswer(String aid) {
          // A chosen answer is saved and the pager moves on.
          saveAnswerAndNext(holder, aid);
        }
        
        @Override
        public void onKeyBoardInput(int aType, int aId, String value, String bLength) {
            // The script's blank number and blank length go to the native keyboard as-is.
            showKeyboard(holder, aType, aId, value, bLength);
        }
      });
      
     
      holder.myAnswerLayout = contentView.findViewById(IdRes2.layout_myanswer);
      holder.tipView = contentView.findViewById(IdRes2.tv_sim_ques_tip);
      holder.answerView = contentView.findViewById(IdRes2.tv_obj_answer);
      holder.lessonView = contentView.findViewById(IdRes2.cl_micro_lesson);
      LogUtils.dTag("AAAAAAAA", holder.lessonView);
      holder.lessonView.setOnClickListener(this::onMicroLessonClick);
      // The third argument is the item's submitted flag, which the micro lesson view receives at
      // build time.
      holder.lessonView
          .initMicroLesson(itemModel.getQueId(), StuUserHelper.getUserId(), itemModel.stuSimilarRecords.isSubmit());
      bindItemView(holder);
      // The holder is stored as the view's tag, which every other method reads back by casting.
      contentView.setTag(holder);
      cachedViews.put(position, new SoftReference<>(contentView));
    } 
    container.addView(contentView);
    return contentView;
  }
  
  private void showKeyboard(ItemHolder itemHolder, int keyboardType,int blankNum, String inputValue, String blankLength) {
    if (keyboardView != null) {
      // The page position is the first InputParam argument; onKey later looks up cachedViews with
      // param.id as that position.
      CustomKeyboardView.InputParam param = new CustomKeyboardView.InputParam(itemHolder.position, keyboardType,blankNum, inputValue,blankLength);
      keyboardView.showKeyboard(param, this);
    }
  }
  
  /**
   * Type 7 answers are JSON: the answer counts as right only when every blank's isRight is
   * nonzero, so a parsed but empty blank list returns true. Other types compare plain strings, and
   * two null strings count as equal.
   */
  private boolean isAnswerCorrect(ItemHolder holder) {
    if (holder.itemModel.getStuSimilarQues().getTypeid() == 7) {
      TalriMexStuAnswerBean talriMexStuAnswerBean = GsonUtil
          .fromJson(holder.webModel.getStuAnswer(),
              TalriMexStuAnswerBean.class);
      // A stored answer that fails to parse, or has no answer list, counts as wrong.
      if (talriMexStuAnswerBean == null || talriMexStuAnswerBean.getAnswer() == null) {
        return false;
      }
      
      for (TalriMexStuAnswerBean.AnswerBean answerBean : talriMexStuAnswerBean
          .getAnswer()) {
        if (answerBean.getIsRight() == 0) {
          return false;
        }
      }
      return true;
      
    } else {
      return TextUtils.equals(holder.webModel.getStuAnswer()
          , holder.webModel.getAnswer());
    }
  }
  
  private void onMicroLessonClick(View v) {
    MicroLessonActivity.start(context, itemModel.getQueId());
  }
  
  /**
   * A holder without a web view is skipped, since both branches load content into it.
   */
  private void bindItemView(ItemHolder holder) {
    if (holder == null || holder.webView == null) return;
    // 已提交，显示结果
    if (itemModel.getStuSimilarRecords().isSubmit()) {
      // On this path the answer layout and tip are shown; the unsubmitted branch hides only the
      // answer layout.
      holder.myAnswerLayout.setVisibility(View.VISIBLE);
      holder.tipView.setVisibility(View.VISIBLE);
      // 客观题加载答案
      if (itemModel.isObjQues()) {
        holder.answerView.setVisibility(View.VISIBLE);
        // 判断题
        if (holder.itemModel.getStuSimilarQues().getTypeid() == 2) {
          //A是正确，否则是错误
          if ("A".equals(holder.webModel.getStuAnswer())) {
            holder.answerView.setText("正确");
          } else {
            holder.answerView.setText("错误");
          }
        } else if (holder.itemModel.getStuSimilarQues().getTypeid() == 7) {//填空题
          //解析json，按序号显示每空作答，正确绿色，错误红色
          TalriMexStuAnswerBean talriMexStuAnswerBean = GsonUtil
              .fromJson(holder.webModel.getStuAnswer(),
                  TalriMexStuAnswerBean.class);
          // An empty or unparsable fill answer leaves answerView with its earlier text.
          if (talriMexStuAnswerBean != null && talriMexStuAnswerBean.getAnswer() != null
              && !talriMexStuAnswerBean.getAnswer().isEmpty()) {
            SpanUtils builder = SpanUtils.with(holder.answerView);
            for (int i = 0; i < talriMexStuAnswerBean.getAnswer().size(); i++) {
              // Each blank is appended as "n.answer " and coloured by its own flag: a value of 1
              // is green, and any other value is red. For example, two blanks, right then wrong,
              // give a green "1.x " followed by a red "2.y ".
              builder.append((i + 1) + "").append(".")
                  .append(talriMexStuAnswerBean.getAnswer().get(i).getStuAnswer() + " ")
                  .setForegroundColor(Color.parseColor(talriMexStuAnswerBean.getAnswer().get(i).getIsRight() == 1 ? "#07C29D" : "#EA5757"));
            }
            // Applies the built spans to answerView; without this call the text is not set.
            builder.create();
          }
        } else {
          // Other objective types show the stored answer string as-is.
          holder.answerView.setText(holder.webModel.getStuAnswer());
        }
        // 判定对错，显示对应的提示
        if (isAnswerCorrect(holder)) {
          holder.tipView.setText("恭喜你，答对啦，要继续保持~");
          holder.tipView.setTextColor(0xFF07C29D);
          holder.tipView.setBackgroundColor(0xFFEBF9F2);
        } else {
          holder.tipView.setText("加强练习，你会掌握的更牢固~");
          holder.tipView.setTextColor(0xFFF56C6C);
          holder.tipView.setBackgroundColor(0xFFFEF0F0);
        }
      } else {
        // Non-objective questions get a neutral tip, with no answer text and no verdict.
        holder.tipView.setText("请认真检查你的作答哦~");
      }
      String quesHtml ;
      String quesTagIds ;
      // With zero or one sub-question the whole question's HTML is used; otherwise the page
      // position picks its own entry, for example position 1 of three loads qs.get(1).
      if (holder.itemModel.getStuSimilarQues().getQs().size() <= 1) {
        quesHtml = holder.itemModel.getStuSimilarQues().getRealHtml();
        quesTagIds = GsonUtil
            .toJson(new TikuQuesTagIdsModel(itemModel.getStuSimilarQues()));
      } else {
        quesHtml = holder.itemModel.getStuSimilarQues().getQs().get(holder.position).getQ_html();
        quesTagIds = GsonUtil
            .toJson(new TikuQuesTagIdsModel(holder.itemModel.getStuSimilarQues().getQs()
                .get(holder.position)));
      }
      // Question HTML and the student answer are escaped before being handed to the web view.
      holder.webView.loadQuesWithStuAnswer(AnalogyHelper.escapeForJs(quesHtml),
          quesTagIds, AnalogyHelper.escapeSingleQuotes(holder.webModel.getStuAnswer()));
    } else {// 未提交，加载图文，隐藏答案
      holder.myAnswerLayout.setVisibility(View.GONE);
      // The unsubmitted page gets the whole web model as JSON, with no separate answer.
      holder.webView.loadObjQues(GsonUtil.toJson(holder.webModel));
    }
  }
  
  public void refreshAll() {
    View contentView;
    // Walks the cached pages by index, whichever positions they hold. Only pages still in memory
    // are re-bound. The others pick up changes when they are next built.
    for (int i = 0; i < cachedViews.size(); i++) {
      contentView = cachedViews.valueAt(i) != null ? cachedViews.valueAt(i).get() : null;
      if (contentView != null) {
        bindItemView(((ItemHolder) contentView.getTag()));
      }
    }
  }
  
  /**
   * Stores the answer under the page position as a string key, matching the key onKey reads and
   * writes.
   */
  private void saveAnswerAndNext(ItemHolder holder, String aid) {
    holder.itemModel.getStuSimilarRecords().getStuAnswerMap().put(String.valueOf(holder.position), aid);
    holder.webModel.setStuAnswer(aid);
    // Moves on one page; on the last page this asks for a position past the end.
    pager.setCurrentItem(holder.position + 1);
  }
  
  /**
   * Per-page view and model references, created once per built page and reached through the view's
   * tag.
   */
  private class ItemHolder {
    int position;
    TiKuWebView webView;
    RelativeLayout myAnswerLayout;
    TextView tipView;
    TextView answerView;
    TikuWebObjQuesModel webModel;
    TiKuSimilarQuesItemModel itemModel;
    NestedScrollView scrollView;
    MicroLessonView lessonView;
  }
  
  /**
   * Key events go only to the page named by param.id; if that page's view is gone, the key is
   * dropped before any script call or answer update.
   */
  @Override
  public void onKey(CustomKeyboardView.KeyItem keyItem) {
    View contentView;
    contentView = cachedViews.get(keyItem.param.id) != null ?
        cachedViews.get(keyItem.param.id).get() : null;
    if (contentView == null) {
      return;
    }
    ItemHolder itemHolder = (ItemHolder) contentView.getTag();
    // The key label is wrapped in single quotes in the script call, so its single quotes are
    // escaped first.
    String js = String.format("javascript:keyboardMsg(%s,%s,%s,'%s')",
        keyItem.keyCode, keyItem.param.index, keyItem.param.total
        , AnalogyHelper.escapeSingleQuotes(keyItem.label));
    itemHolder.webView.evaluateJavascript(js, null);
    // -3：更新填空作答
    if (keyItem.keyCode == -3) {
      // Rebuilds the blank list for this page from the stored JSON, sized by the total number of
      // blanks.
      TalriMexStuAnswerBean talriMexStuAnswerBean = FillAnswerParser.parseFillAnswer((String) itemHolder.itemModel
          .getStuSimilarRecords().getStuAnswerMap().get(String.valueOf(keyItem.param.id)),keyItem.param.total);
      // Updates only when the index lies within the parsed blanks; otherwise the answer is saved
      // back unchanged.
      if (keyItem.param.index >=0 && talriMexStuAnswerBean.getBlankCount() > keyItem.param.index) {
        talriMexStuAnswerBean.getAnswer().get(keyItem.param.index)
            .setStuAnswer(keyItem.label);
        talriMexStuAnswerBean.getAnswer().get(keyItem.param.index).setDefaultPrefix(keyItem.param.hint);
      }
      // The same JSON goes into the records map and the page's web model so the two copies agree.
      itemHolder.itemModel.getStuSimilarRecords().getStuAnswerMap()
          .put(String.valueOf(keyItem.param.id), GsonUtil.toJson(talriMexStuAnswerBean));
      itemHolder.itemModel.getQuestionWebModelList().get(keyItem.param.id).setStuAnswer(GsonUtil.toJson(talriMexStuAnswerBean));
    } else if (keyItem.keyCode == -2) {
        // -2：最后一空时翻到下一页，已是最后一页则收起键盘
        if (keyItem.param.index == keyItem.param.total -1) {
            // The page is read from the pager, not from param.id, so this follows whichever page
            // is currently showing.
            int pagePos = pager.getCurrentItem();
            if (pagePos == getCount() -1) {
                keyboardView.hideKeyboard();
            } else {
                pager.setCurrentItem(pagePos +1);
            }
        }
    }
  }
}
