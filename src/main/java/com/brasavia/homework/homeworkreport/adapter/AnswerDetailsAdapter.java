/*
 * Binds each resource of an excellent answer as an image or an audio clip, depending on resType.
 * Type 2 loads the file through Glide into the image view, and type 3 binds it to the horizontal
 * audio player. Both paths first turn the stored file URL into a full URL with UrlHelper.
 */
package com.brasavia.homework.homeworkreport.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.common.audio.play.HorAudioPlayView;
import com.brasavia.homework.homeworkreport.entity.ExcellentAnswerEntity;

import java.util.List;

import api.UrlHelper;
import transform.RoundedCornersTransform;
import res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

public class AnswerDetailsAdapter extends BaseQuickAdapter<ExcellentAnswerEntity.ResourceListBean, BaseViewHolder> {


    public AnswerDetailsAdapter(@Nullable List<ExcellentAnswerEntity.ResourceListBean> data) {
        super(LayoutIds.item_answer_details_body, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExcellentAnswerEntity.ResourceListBean item) {

        // setGone shows a view when its flag is true. Type 2 shows the image and hides the player,
        // type 3 does the reverse, and any other type changes neither view.
        if (item.getResType() == 2) {
            helper.setGone(ViewIds.img_answer_details, true)
                    .setGone(ViewIds.hwap_play_view, false);
            ImageView imageView = (ImageView) helper.getView(ViewIds.img_answer_details);
            // Center crop runs before the rounded-corners transform, so the corners are rounded on
            // the cropped bitmap; the loading and failure drawables cover the wait and any error.
            Glide.with(mContext).load(UrlHelper.toFullUrl(item.getFileUrl()))
                    .error(DrawableIds.img_failed).placeholder(DrawableIds.img_loading)
                    .apply(new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransform())))
                    .into(imageView);
        } else if (item.getResType() == 3) {
            helper.setGone(ViewIds.img_answer_details, false)
                    .setGone(ViewIds.hwap_play_view, true);
            HorAudioPlayView audioPlayView = (HorAudioPlayView) helper.getView(ViewIds.hwap_play_view);
            // The duration is scaled by 1000 before binding, so 30 becomes 30000.
            audioPlayView.bindAudio(UrlHelper.toFullUrl(item.getFileUrl()), item.getDuration() * 1000);
        }
    }
}
