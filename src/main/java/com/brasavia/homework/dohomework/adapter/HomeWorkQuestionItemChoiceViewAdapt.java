/*
 * Renders a small question's option strings as labels and styles each label as selected when the
 * student's answer contains that option. The adapter keeps the current HomeWorkSmallQuesBean, and
 * convert reads it for every row. refreshData swaps the bean and the option list together, so rows
 * are always compared against the matching answer. updateOptionStyle is public so a caller can
 * restyle a single label directly.
 */
package com.brasavia.homework.dohomework.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;

import res.ColorRes;
import res.DrawableRes2;
import res.LayoutIds;
import res.ViewIds;

public class HomeWorkQuestionItemChoiceViewAdapt extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;
    private HomeWorkSmallQuesBean quesBean;

    public HomeWorkQuestionItemChoiceViewAdapt(Context context, HomeWorkSmallQuesBean quesBean) {
        super(LayoutIds.item_choice_view_recycler_homework_question, quesBean.getOptionStringList());
        this.context = context;
        this.quesBean = quesBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(ViewIds.option, item);
        TextView option = helper.getView(ViewIds.option);
        // Selection is decided by getStuAnswer().contains(item), so the option text itself must
        // appear in the stored answer for the label to show as chosen.
        boolean isSelect = quesBean.getStuAnswer().contains(item);
        // Type id 8 uses the round choice shapes; every other type id uses the judgment-style
        // shapes.
        boolean isRoundStyle = Integer.valueOf(quesBean.getTypeId()) == 8;
        updateOptionStyle(option, isSelect, isRoundStyle);
    }

    public HomeWorkSmallQuesBean getQuesBean() {
        return quesBean;
    }

    public void updateOptionStyle(TextView view, boolean isSelect, boolean isRoundStyle) {
        // A selected label gets white text on the select shape, and an unselected one gets light
        // blue text on the default shape.
        view.setTextColor(context.getResources().getColor(isSelect ? ColorRes.text_white : ColorRes.color_text_blue_light));
        if (isRoundStyle) {
            view.setBackground(context.getResources().getDrawable(isSelect ?
                    DrawableRes2.item_choice_view_homeworkquestion_shape_select :
                    DrawableRes2.item_choice_view_homeworkquestion_shape_def
            ));
        } else {
            view.setBackground(context.getResources().getDrawable(isSelect ?
                    DrawableRes2.item_judgment_view_homeworkquestion_shape_select :
                    DrawableRes2.item_judgment_view_homeworkquestion_shape_def
            ));
        }
    }

    /**
     * The bean is replaced before setNewData so that the rebinding triggered by the new list
     * already checks against the new answer.
     */
    public void refreshData(HomeWorkSmallQuesBean smallQuesBean) {
        this.quesBean = smallQuesBean;
        this.setNewData(smallQuesBean.getOptionStringList());
    }
}
