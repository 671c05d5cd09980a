/*
 * Shows an empty-state panel inflated from a layout with two alternative sections, one for no data
 * and one for a load failure. The constructor reads the tip text and image from attributes,
 * falling back to a built-in message and icon_no_data, and registers this view as click listener
 * on both sections. setTipText and setTipImage show the no-data section and hide the failure one;
 * setLoadFailText does the reverse and writes the failure message.
 */
package com.brasavia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import res.IdRes2;
import res.RLayout;
import res.MipmapRes;
import res.StyleableRes;

public class NoDataTipView extends RelativeLayout implements OnClickListener {

    private RelativeLayout noDataLayout, failLayout;

    private NoDataTipView rootView;

    public NoDataTipView(Context context) {
        this(context, null);
    }

    public NoDataTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(RLayout.layout_no_data_tip, this);
        // attrs may be null from the one-argument constructor; the lookups then return their
        // defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.NoDataTipView);
        String tipString = typedArray.getString(StyleableRes.NoDataTipView_tipString);
        int tipResId = typedArray.getResourceId(StyleableRes.NoDataTipView_tipImage, MipmapRes.icon_no_data);
        typedArray.recycle();
        ImageView imageView = findViewById(IdRes2.tipImageView);
        TextView textView = findViewById(IdRes2.tipText);

        // A missing or empty attribute uses the built-in message.
        textView.setText(TextUtils.isEmpty(tipString) ? "没有数据，请点击重新加载" : tipString);
        imageView.setImageResource(tipResId);
        noDataLayout = findViewById(IdRes2.rl_nodata);
        failLayout = findViewById(IdRes2.rl_fail);
        rootView = this;

        failLayout.setOnClickListener(this);
        noDataLayout.setOnClickListener(this);
    }

    public void setOnNoDataClickListener(OnNoDataClickListener listener) {

    }

    public void setTipText(String tipText) {
        failLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        // Only the no-data text changes; the image keeps whatever was last set.
        TextView textView = findViewById(IdRes2.tipText);
        textView.setText(tipText);
    }

    public void setLoadFailText(String tipText) {
        failLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        // Writes to the failure section's own text view, not to the no-data tip text.
        TextView textView = findViewById(IdRes2.tv_fail);
        textView.setText(tipText);
    }

    public void setTipImage(int resId) {
        failLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        ImageView imageView = findViewById(IdRes2.tipImageView);
        imageView.setImageResource(resId);
    }

    public interface OnNoDataClickListener {

    }

    @Override
    public void onClick(View v) {

    }
}
