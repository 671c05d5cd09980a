/*
 * Lists students with excellent answers grouped under section headers. Header rows show the
 * section title, and body rows show the student's avatar and display name, taken from the
 * section's t payload.
 */
package com.brasavia.homework.homeworkreport.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.homework.homeworkreport.entity.ExcellentAnswerSection;

import java.util.List;

import res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

public class ExcellentAnswerAdapter extends BaseSectionQuickAdapter<ExcellentAnswerSection, BaseViewHolder> {

    public ExcellentAnswerAdapter(List<ExcellentAnswerSection> sections) {
        super(LayoutIds.item_excellent_answer_body,
                LayoutIds.item_excellent_answer_header,
                sections);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExcellentAnswerSection item) {

        ImageView avatarView = (ImageView) helper.getView(ViewIds.img_avatar);
        // An empty avatar URL falls back to the default avatar drawable, loaded through Glide like
        // the URL case.
        if (TextUtils.isEmpty(item.t.getAvatar())) {
            Glide.with(mContext).load(DrawableIds.home_avatar_login).into(avatarView);
        } else {
            Glide.with(mContext).load(item.t.getAvatar()).into(avatarView);
        }
        helper.setText(ViewIds.tv_name, item.t.getStuDisplayName());
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ExcellentAnswerSection item) {
        // Header sections take their title from the header field rather than from t.
        helper.setText(ViewIds.tv_excellent_answer_title, item.header);
    }

}
