/*
 * Binds answer-image entries to grid items. The add-button entry shows a camera icon, and every
 * other entry shows its image from a local path or remote url with rounded corners. Clicks on the
 * image and delete views are registered for the host to handle.
 */
package com.brasavia.lib_wrongbook.analogy.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.lib_wrongbook.analogy.model.HomeWorkAnswerResBean;
import com.drabelia.mkbase.ext.DimenExt;
import com.drabelia.mkbase.ext.ImageExt;

import java.util.List;

import app.resource.DimenRes;
import app.resource.DrawableRes2;
import app.resource.IdRes2;
import app.resource.LayoutRes2;

/**
 * 答案图片适配器
 */
public class AnswerImageViewAdapter extends BaseQuickAdapter<HomeWorkAnswerResBean, BaseViewHolder> {

    public AnswerImageViewAdapter(@Nullable List<HomeWorkAnswerResBean> data) {
        super(LayoutRes2.item_image_view_recycler_homework_question, data);
    }

    /**
     * The delete view shows only for entries that are not the add button and have an empty resId.
     * Images uploaded by AnalogyHelper get a resId and so can no longer be removed here.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeWorkAnswerResBean item) {
        // 删除按钮显隐及点击事件
        helper.setGone(IdRes2.dele, !item.isAddButton() && TextUtils.isEmpty(item.getResId()))
                .addOnClickListener(IdRes2.dele)
                .addOnClickListener(IdRes2.img);
        // 显示图片
        ImageView img = helper.getView(IdRes2.img);
        if (item.isAddButton()) {
            // 添加照片的位置设置为拍摄照片的按钮
            Glide.with(mContext)
                    .load(DrawableRes2.icon_camera)
                    .fitCenter()
                    .into(img);
        } else {
            // 显示照片
            ImageExt.loadRound(img, item.getPathOrRealUrl(), DimenExt.dimenToPx(DimenRes.dp_5));
        }
    }
}
