/*
 * Binds a list of student answer image paths into rounded thumbnails. Each path is expanded with
 * UrlHelper.toFullUrl and loaded by Glide into the row's image view, so the list holds paths
 * rather than full URLs.
 */
package com.brasavia.lib_wrongbook.review.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drabelia.mkbase.ext.DimenExt;

import java.util.List;

import api.UrlHelper;
import app.resource.DimenRes;
import app.resource.DrawableRes2;
import app.resource.IdRes2;
import app.resource.LayoutRes2;

public class StuAnswerImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public StuAnswerImageAdapter(@Nullable List<String> data) {
        super(LayoutRes2.item_stu_answer_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView ivStuAnswer = helper.getView(IdRes2.img_stu_answer);
        // Glide shows the loading drawable until the image arrives and the failed drawable if the
        // load errors; corners are rounded by the pixel size of dp_2.
        Glide.with(mContext)
                .load(UrlHelper.toFullUrl(item))
                .apply(new RequestOptions().placeholder(DrawableRes2.img_loading).error(DrawableRes2.img_failed)
                .transform(new RoundedCorners(DimenExt.getDimensionPixelSize(DimenRes.dp_2))))
                .into(ivStuAnswer);
    }
}
