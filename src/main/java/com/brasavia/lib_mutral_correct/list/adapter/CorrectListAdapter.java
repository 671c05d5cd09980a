/*
 * Binds each homework entry to an item_correct_list row: title, shortened timestamps, a
 * one-character subject label and a button whose text and colours depend on correction state. Rows
 * are grouped by day: the creation date is shown on the first row and wherever it differs from the
 * previous row's date.
 */
package com.brasavia.lib_mutral_correct.list.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.brasavia.lib_mutral_correct.list.model.CorrectListEntity;

import res.ColorRes;
import res.ViewIdRes;
import res.LayoutRes2;

public class CorrectListAdapter extends BaseQuickAdapter<CorrectListEntity, BaseViewHolder> {

    public CorrectListAdapter() {
        super(LayoutRes2.item_correct_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CorrectListEntity item) {

        // Only correction state 2 counts as corrected; any other value gets the uncorrected text
        // and colours.
        boolean isCorrect = item.getCorrect_state() == 2;
        boolean isFirst = helper.getAdapterPosition() == 0;
        // Compares the first 10 characters of create_time with the previous row's; for a
        // yyyy-MM-dd HH:mm:ss timestamp that is the day, so a run of same-day rows shows the date
        // once. isFirst short-circuits so getItem is never asked for position -1.
        boolean showDate = isFirst || !getItem(helper.getAdapterPosition() - 1).getCreate_time().substring(0, 10).equals(item.getCreate_time().substring(0, 10));

        // setGone shows the date view when showDate is true and hides it otherwise. Characters 5
        // to 16 of the end and answer times keep month, day, hour and minute; create_time needs at
        // least 10 characters and the other two at least 16, or substring throws.
        helper.setText(ViewIdRes.tv_title, item.getWork_title())
                .setText(ViewIdRes.tv_create_time, item.getCreate_time().substring(0, 10))
                .setGone(ViewIdRes.tv_create_time, showDate)
                .setText(ViewIdRes.tv_end_time, String.format("截止时间：%s", item.getEnd_time().substring(5, 16)))
                .setText(ViewIdRes.tv_publish_time, String.format("答案公布：%s", item.getAnwser_time().substring(5, 16)))
                .setText(ViewIdRes.subject_txt, subjectAbbreviation(item.getBank_name()))
                .setText(ViewIdRes.tv_correct_btn, isCorrect ? "已批改" : "批\t 改")
                .setTextColor(ViewIdRes.tv_correct_btn, mContext.getResources().getColor(isCorrect ? ColorRes.text_blue : ColorRes.text_white));


        SuperTextView superTextView = (SuperTextView) helper.getView(ViewIdRes.tv_correct_btn);
        if (isCorrect) {
            superTextView.S(mContext.getResources().getColor(ColorRes.text_blue));
            superTextView.Q(mContext.getResources().getColor(ColorRes.color_white));
        } else {
            superTextView.S(0);
            superTextView.Q(mContext.getResources().getColor(ColorRes.text_blue));
        }
    }

    /**
     * Checks run in order and the first contained name wins, so a name holding two subjects gets
     * the earlier one; for example "数学" gives "数", and anything unmatched falls through to "其".
     * subject must not be null.
     */
    public String subjectAbbreviation(String subject) {
        if (subject.contains("语文")) {
            return "语";
        } else if (subject.contains("数学")) {
            return "数";
        } else if (subject.contains("英语")) {
            return "英";
        } else if (subject.contains("物理")) {
            return "物";
        } else if (subject.contains("化学")) {
            return "化";
        } else if (subject.contains("生物")) {
            return "生";
        } else if (subject.contains("政治")) {
            return "政";
        } else if (subject.contains("历史")) {
            return "史";
        } else if (subject.contains("地理")) {
            return "地";
        } else if (subject.contains("信息技术")) {
            return "信";
        } else if (subject.contains("美术")) {
            return "美";
        } else if (subject.contains("思品") || subject.contains("品德")) {
            return "思";
        } else if (subject.contains("科学")) {
            return "科";
        } else {
            return "其";
        }
    }

}
