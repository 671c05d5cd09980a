/*
 * Shows a placeholder for two states, "no data" and "load failed", each in its own child panel of
 * the inflated layout. The constructor inflates the layout, fills the tip text and image from XML
 * attributes, and sends clicks on both panels to one handler. The setters choose which panel is
 * visible and update its image or text. A click hides the whole view and passes the event on, but
 * only when a listener has been registered.
 */
package com.brasavia.homework.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.StyleableIds;
import resources.ViewIds;

public class NoDataTipView extends RelativeLayout implements View.OnClickListener {

    /**
     * Holds this same view so onClick hides the whole placeholder rather than only the panel that
     * was clicked.
     */
    private NoDataTipView selfView;
    private RelativeLayout failLayout, noDataLayout;

    public NoDataTipView(Context context) {
        this(context, null);
    }

    public NoDataTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.layout_no_data_tip, this);
        // Attributes are read after inflation so the inflated child views already exist. The tip
        // image falls back to DrawableIds.icon_nodata when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.NoDataTipView);
        String tipStr = typedArray.getString(StyleableIds.NoDataTipView_tipString);
        int tipImg = typedArray.getResourceId(StyleableIds.NoDataTipView_tipImage, DrawableIds.icon_nodata);
        // recycle must come after the last read from typedArray, because the array may be reused
        // once it is released.
        typedArray.recycle();
        ImageView tipImgView = findViewById(ViewIds.tipImageView);
        TextView tipTextView = findViewById(ViewIds.tipText);
        // A missing or empty tipString attribute gets the built-in reload prompt instead.
        tipTextView.setText(TextUtils.isEmpty(tipStr) ? "没有数据，请点击重新加载" : tipStr);
        tipImgView.setImageResource(tipImg);
        noDataLayout = findViewById(ViewIds.rl_nodata);
        failLayout = findViewById(ViewIds.rl_fail);
        selfView = this;
        // Both panels share onClick, so a listener can tell them apart only by the View it
        // receives.
        failLayout.setOnClickListener(this);
        noDataLayout.setOnClickListener(this);
    }

    public interface OnNoDataClickListener {
        void onNoDataClick(View view);
    }

    private OnNoDataClickListener onNoDataClickListener;

    public void setOnNoDataClickListener(OnNoDataClickListener onRefreshClickListener) {
        this.onNoDataClickListener = onRefreshClickListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click does nothing and the placeholder stays visible.
        if (onNoDataClickListener != null) {
            // The view is hidden before the callback runs. The setters below only toggle the child
            // panels, so a caller has to make this view visible again itself.
            selfView.setVisibility(GONE);
            onNoDataClickListener.onNoDataClick(v);
        }
    }

    /**
     * setTipImage and setTipText show the no-data panel and hide the fail panel. setLoadFailText
     * does the reverse.
     */
    public void setTipImage(int resId) {
        failLayout.setVisibility(GONE);
        noDataLayout.setVisibility(VISIBLE);
        ImageView tipImgView = findViewById(ViewIds.tipImageView);
        tipImgView.setImageResource(resId);
    }

    public void setTipText(String text) {
        failLayout.setVisibility(GONE);
        noDataLayout.setVisibility(VISIBLE);
        TextView tipTextView = findViewById(ViewIds.tipText);
        tipTextView.setText(text);
    }

    public void setLoadFailText(String text) {
        failLayout.setVisibility(VISIBLE);
        noDataLayout.setVisibility(GONE);
        TextView tipTextView = findViewById(ViewIds.tv_fail);
        tipTextView.setText(text);
    }
}
