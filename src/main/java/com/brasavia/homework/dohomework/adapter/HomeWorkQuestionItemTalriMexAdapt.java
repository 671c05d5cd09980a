/*
 * Lists one row per fill-in blank. The rows come from TalriMexAnswerConverter.getStuAnswerOrEmpty,
 * which combines the question's answer with the student's answer. Each row shows plain text in a
 * TextView, or renders the answer in a web view when it contains a formula. Both views are
 * registered as child click targets so the host can handle taps. refreshAnswers rebuilds the rows
 * from an updated bean.
 */
package com.brasavia.homework.dohomework.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexShowAnswerBean;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexStuAnswerBean;
import com.brasavia.homework.dohomework.talrimex.view.TalriMexShowAnswerWebView;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;

import res.LayoutIds;
import res.ViewIds;

import app.talriMex.TalriMexAnswerConverter;

import app.homework.tiku.QuesHtmlBuilder;

/**
 * HomeWorkQuestionItemTalriMexAdapt 填空
 */

public class HomeWorkQuestionItemTalriMexAdapt extends BaseQuickAdapter<TalriMexStuAnswerBean.AnswerBean, BaseViewHolder> {

    /**
     * Passed to QuesHtmlBuilder.isMathSubject to choose math rendering for formula answers.
     */
    private String cacheKey;

    public HomeWorkQuestionItemTalriMexAdapt(HomeWorkSmallQuesBean smallQuesBean, String cacheKey) {
        super(LayoutIds.item_fill_eva_view_home_work_question, TalriMexAnswerConverter.getStuAnswerOrEmpty(smallQuesBean.getAnswer(), smallQuesBean.getStuAnswer()).getAnswer());
        this.cacheKey = cacheKey;
    }

    @Override
    protected void convert(BaseViewHolder helper, TalriMexStuAnswerBean.AnswerBean item) {
        // The blank label is one-based: adapter position 0 shows "空1", and position 2 shows "空3".
        final int pos = helper.getAdapterPosition();
        helper.setText(ViewIds.sort, "空" + String.valueOf(pos + 1));
        // Rows are recycled, so both views are reset and the text is cleared first; otherwise a
        // reused row could still show an earlier formula or text.
        helper.setVisible(ViewIds.mWebView, false);
        helper.setVisible(ViewIds.tv_answer, true);
        helper.addOnClickListener(ViewIds.tv_answer).addOnClickListener(ViewIds.mWebView);
        TextView tvAnswer = helper.getView(ViewIds.tv_answer);
        tvAnswer.setText("");

        // A null student answer leaves the row as an empty text field.
        if (item.getStuAnswer() != null) {
            if (!item.isContainFormula()) {
                helper.setVisible(ViewIds.mWebView, false);
                helper.setVisible(ViewIds.tv_answer, true);
                tvAnswer.setText(item.getStuAnswer());
            } else {
                helper.setVisible(ViewIds.mWebView, true);
                helper.setVisible(ViewIds.tv_answer, false);
                TalriMexShowAnswerWebView showAnswerWebView = helper.getView(ViewIds.mWebView);
                String html = item.getStuAnswer();
                // The web view is reloaded for every bind, so the formula always matches the
                // current row.
                showAnswerWebView.reLoadWebView(new TalriMexShowAnswerBean(html), QuesHtmlBuilder.isMathSubject(cacheKey));
                showAnswerWebView.setCanClick(true);
            }
        }
    }

    /**
     * Only the row data is replaced; cacheKey keeps the value given to the constructor.
     */
    public void refreshAnswers(HomeWorkSmallQuesBean smallQuesBean) {
        this.setNewData(TalriMexAnswerConverter.getStuAnswerOrEmpty(smallQuesBean.getAnswer(), smallQuesBean.getStuAnswer()).getAnswer());
    }
}
