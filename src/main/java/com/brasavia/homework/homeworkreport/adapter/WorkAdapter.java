/*
 * Binds thumbnails for homework resource files and picks the image source by fileType. It also
 * registers the thumbnail as a child click target, so taps reach the adapter's item-child click
 * listener. Types 2 and 3 show the local img_music drawable. All other types load a full URL with
 * center crop and rounded corners.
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
import com.brasavia.homework.dohomework.model.HomeWorkResourceListBean;

import java.util.List;

import api.UrlHelper;
import transform.RoundedCornersTransform;
import res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

public class WorkAdapter extends BaseQuickAdapter<HomeWorkResourceListBean, BaseViewHolder> {

    public WorkAdapter(@Nullable List<HomeWorkResourceListBean> data) {
        super(LayoutIds.item_work_view_body, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeWorkResourceListBean item) {

        // Registered on every bind so the thumbnail tap on any recycled row reaches the adapter's
        // child click listener.
        helper.addOnClickListener(ViewIds.img_work);
        ImageView imageView = (ImageView) helper.getView(ViewIds.img_work);
        String url = "";
        // A value of -1 means no local drawable was picked; only types 2 and 3 set one.
        int drawableId = -1;
        // Type 1 uses the image URL, while type 4 and any other value use the file URL.
        switch (item.getFileType()) {
            case "1": {
                url = UrlHelper.toFullUrl(item.getImgUrl());
                break;
            }
            case "2":
            case "3": {
                drawableId = DrawableIds.img_music;
                break;
            }
            case "4": {
                url = UrlHelper.toFullUrl(item.getFileUrl());
                break;
            }
            default: {
                url = UrlHelper.toFullUrl(item.getFileUrl());
                break;
            }
        }

        // The local drawable is loaded without the crop and corner transforms that the URL branch
        // applies; both branches share the same loading and failure drawables.
        if (drawableId != -1) {
            Glide.with(mContext)
                    .load(drawableId)
                    .placeholder(DrawableIds.img_loading)
                    .error(DrawableIds.img_failed)
                    .into(imageView);
        } else {
            Glide.with(mContext).load(url)
                    .placeholder(DrawableIds.img_loading)
                    .error(DrawableIds.img_failed)
                    .apply(new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransform())))
                    .into(imageView);
        }
    }
}
