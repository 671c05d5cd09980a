/*
 * Binds high-score rows showing avatar, name, submit time and score. The score is built as a
 * SpannableString whose trailing unit character is drawn smaller than the number.
 */
package com.brasavia.homework.homeworkreport.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.homework.homeworkreport.entity.HighScoreEntity;
import com.drabelia.mkbase.ext.DimenExt;
import com.drabelia.mkbase.utils.DateUtils;

import java.util.List;

import app.flags.DebugFlags;
import res.DimenRes;
import res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

public class HighScoreAdapter extends BaseQuickAdapter<HighScoreEntity, BaseViewHolder> {


    public HighScoreAdapter(@Nullable List<HighScoreEntity> data) {
        super(LayoutIds.item_high_score_body, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HighScoreEntity item) {

        // An empty avatar sets the default drawable directly on the view; otherwise Glide loads
        // the URL.
        if (TextUtils.isEmpty(item.getAvatar())) {
            helper.setImageResource(ViewIds.img_avatar, DrawableIds.home_avatar_login);
        } else {
            ImageView avatarView = (ImageView) helper.getView(ViewIds.img_avatar);
            Glide.with(mContext).load(item.getAvatar()).into(avatarView);
        }
        // The submit timestamp is formatted as yyyy-MM-dd HH:mm. With DebugFlags.reportConfig set,
        // total level replaces the score.
        helper.setText(ViewIds.tv_name, item.getDisplayName())
                .setText(ViewIds.tv_time, String.format("提交时间: %s", DateUtils.millisToString(item.getSubmitTimeStamp(), "yyyy-MM-dd HH:mm")))
                .setText(ViewIds.tv_score_number, DebugFlags.reportConfig? item.getTotalLevel(): buildScoreSpan(String.format("%s分", item.getTotalScore())));
    }

    /**
     * Applies an absolute size of sp_12, in pixels because the dip flag is false, to the last
     * character only; in "95分" just 分 gets the smaller size. The string must be non-empty, which
     * the "%s分" format always ensures.
     */
    private SpannableString buildScoreSpan(String score) {
        SpannableString spannableString = new SpannableString(score);
        spannableString.setSpan(new AbsoluteSizeSpan(DimenExt.getDimensionPx(DimenRes.sp_12), false),
                score.length() - 1, score.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
