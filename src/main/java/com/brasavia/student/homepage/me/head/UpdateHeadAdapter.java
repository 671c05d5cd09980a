/*
 * Shows avatar image paths, loading each through Glide from its full URL and flagging the row
 * whose raw path equals selectedUrl. setSelectedUrl rebinds every row so the flag moves.
 */
package com.brasavia.student.homepage.me.head;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drabelia.student.R;

import api.UrlHelper;

import java.util.List;

public class UpdateHeadAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private String selectedUrl = "";

    public UpdateHeadAdapter(@Nullable List<String> data) {
        super(R.layout.item_select_header, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        Glide.with(mContext).load(UrlHelper.toFullUrl(item)).into((ImageView) helper.getView(R.id.iv_head));
        // The comparison uses the raw item, not the expanded URL, so selectedUrl must match the
        // list's form. An empty or null selection flags no row.
        helper.setGone(R.id.iv_choose, TextUtils.isEmpty(selectedUrl)?false:selectedUrl.contentEquals(item));
    }

    public String getSelectedUrl() {
        return selectedUrl;
    }

    public void setSelectedUrl(String selectedUrl) {
        this.selectedUrl = selectedUrl;
        notifyDataSetChanged();
    }
}
