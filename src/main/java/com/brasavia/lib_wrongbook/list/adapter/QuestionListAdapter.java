/*
 * Binds each wrong-question row. Each row gets a count line with two highlighted numbers, click
 * targets handed to the adapter's child-click listener, and a pooled web view that renders the
 * question. QuestionListBean decides per row whether the view gets HTML, a serialized model or is
 * cleared. When a row's web view starts audio, its callback pauses the web views of every other
 * row, so one row plays at a time. pauseAllAudio lets the host stop all rows at once.
 */
package com.brasavia.lib_wrongbook.list.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.lib_wrongbook.analogy.AnalogyHelper;
import com.brasavia.lib_wrongbook.analogy.model.TikuWebObjQuesModel;
import com.brasavia.lib_wrongbook.list.bean.QuestionListBean;
import com.brasavia.lib_wrongbook.view.TiKuWebView;
import com.brasavia.lib_wrongbook.view.TiKuWebViewPool;
import com.drabelia.mkbase.ext.DimenExt;
import com.drabelia.mkbase.utils.GsonUtil;

import app.resource.DimenRes;
import app.resource.IdRes2;
import app.resource.LayoutRes2;

public class QuestionListAdapter extends BaseQuickAdapter<QuestionListBean, BaseViewHolder> {

    /**
     * Pool key passed with every web view this adapter obtains.
     */
    private final String tag;

    public QuestionListAdapter(String tag) {
        super(LayoutRes2.item_question);
        this.tag = tag;
    }

    /**
     * Colors and enlarges both numbers. The first number is found with indexOf and the second with
     * lastIndexOf, so they stay apart even when equal. For "3" and "5" the text is "错3次  强化5题",
     * giving spans [1,2) and [7,8). For "2" and "2", indexOf gives 1 and lastIndexOf gives 7.
     */
    private SpannableString buildErrorCountSpan(String errorCount, String extraCount) {
        String text = String.format("错%s次  强化%s题", errorCount, extraCount);
        SpannableString ss = new SpannableString(text);
        int s0 = text.indexOf(errorCount);
        int e0 = s0 + errorCount.length();
        int s1 = text.lastIndexOf(extraCount);
        int e1 = s1 + extraCount.length();
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#508de8")), s0, e0,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(DimenExt.dimenPx(DimenRes.sp_16), false), s0, e0,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#508de8")), s1, e1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(DimenExt.dimenPx(DimenRes.sp_16), false), s1, e1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionListBean item) {
        helper.setText(IdRes2.tv_question_count, buildErrorCountSpan(item.getErrorCount() + "", item.getExerciseCount()+""))
                .setGone(IdRes2.tv_analogy, SchoolConfigHelper.isNeverEnabled())
                .addOnClickListener(IdRes2.tv_analogy, IdRes2.view_mark_touch, IdRes2.tv_review);
        // The web view is looked up from the pool for this row's container on every bind. Each
        // branch below then loads a question or clears it, so a row without a model shows no
        // question.
        TiKuWebView mTiKuWebView = TiKuWebViewPool.getInstance().obtainPooled(
                (ViewGroup) helper.getView(IdRes2.fl_webview), tag, true);
        // getTiKuQuesModel parses questionInfo lazily and must run before isXb, which only checks
        // the already parsed field.
        if (item.getTiKuQuesModel() != null) {
            String html;
            // For these rows the HTML comes from getXBhtml(false): the stem alone, with newlines
            // removed and blank underlines turned into underscores.
            if (item.isXb()) {
                html = item.getXBhtml(false);
            } else {
                html = item.getTiKuQuesModel().getHtml();
            }
            if (!TextUtils.isEmpty(html)) {
                mTiKuWebView.loadQuesHtml(AnalogyHelper.escapeForJs(html), "", false);
            }
        } else if (item.getJingYouTiKuQuesModel() != null) {
            // The bean's type id is copied into the model before it is serialized, so the web view
            // receives it in the JSON.
            item.getJingYouTiKuQuesModel().setTypeId(item.getDtTypeId());
            TikuWebObjQuesModel model = new TikuWebObjQuesModel("", item.getJingYouTiKuQuesModel(), false);
            mTiKuWebView.loadJYQuestion(GsonUtil.toJson(model));
        } else {
            mTiKuWebView.clearQuestion();
        }
        // A new callback is set on every bind. onAudioPlay reads the holder's adapter position
        // when audio starts, not at bind time, so it names the row's current position.
        mTiKuWebView.setCallBack(new TiKuWebView.WebViewCallback() {
            @Override
            public void onQuesStuAnswer(String json) {
            }

            @Override
            public void onKeyBoardInput(int type, int iconId, String contentType, String inputValue) {

            }

            @Override
            public void onAudioPlay() {
                pauseOtherAudio(helper.getAdapterPosition());
            }
        });
    }

    /**
     * Walks every adapter position and pauses audio in the web view found in that row's container,
     * skipping rows where none is found.
     */
    public void pauseAllAudio() {
        for (int i = 0; i < getItemCount(); i++) {
            ViewGroup frameLayout = (ViewGroup) getViewByPosition(i, IdRes2.fl_webview);
            TiKuWebView mTiKuWebView = TiKuWebViewPool.getInstance().findAttachedView(frameLayout);
            if (mTiKuWebView != null) {
                mTiKuWebView.pauseAudio();
            }
        }
    }

    /**
     * Same walk as pauseAllAudio but skips position, so the row that just started playing keeps
     * playing.
     */
    public void pauseOtherAudio(int position) {
        for (int i = 0; i < getItemCount(); i++) {
            if (i == position) {
                continue;
            }
            ViewGroup frameLayout = (ViewGroup)
                    getViewByPosition(i, IdRes2.fl_webview);
            TiKuWebView mTiKuWebView = TiKuWebViewPool.getInstance().findAttachedView(frameLayout);
            if (mTiKuWebView != null) {
                mTiKuWebView.pauseAudio();
            }
        }
    }
}
