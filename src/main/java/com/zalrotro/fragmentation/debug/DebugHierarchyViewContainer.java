/*
 * Shows an indented, tappable tree of HierarchyItem rows for debugging. This ScrollView wraps a
 * HorizontalScrollView, which wraps one vertical LinearLayout, so long and wide trees both scroll.
 * setData clears the layout, puts a cached title row on top and adds the top-level items. Tapping
 * a row with children inserts its child rows below it or removes rows by depth. Each row's depth
 * lives in a view tag under TagKeys.hierarchy, and its expanded flag lives under TagKeys.isexpand.
 */
package com.zalrotro.fragmentation.debug;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.util.List;

import resources.DrawableRes;
import resources.StringRes;
import resources.TagKeys;

import hierarchy.HierarchyItem;

public class DebugHierarchyViewContainer extends ScrollView {

    private Context context;
    /**
     * init sets both in pixels converted from dp: rows are 50dp tall, and padding is 16dp, which
     * is also the unit of indentation.
     */
    private int itemHeight, padding;
    private LinearLayout hierarchyLayout;
    private LinearLayout titleLayout;

    public DebugHierarchyViewContainer(Context context) {
        super(context);
        init(context);
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 50dp gives 137.5 + 0.5 = 138.
     */
    private int dpToPx(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView createItemView(HierarchyItem item, int hierarchy) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        if (hierarchy == 0) {
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTextSize(16);
        } else {
            tv.setTextColor(Color.parseColor("#666666"));
        }
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // The indent grows by 1.5 paddings per level: with 16dp padding, depth 0 starts at 16dp
        // and depth 2 starts at 16 + 48 = 64dp.
        tv.setPadding((int) (padding + (hierarchy * padding * 1.5)), 0, padding, 0);
        tv.setCompoundDrawablePadding(padding / 2);

        int[] attrs = {android.R.attr.selectableItemBackground};
        TypedArray typedArray = context.obtainStyledAttributes(attrs);
        tv.setBackground(typedArray.getDrawable(0));
        typedArray.recycle();

        tv.setText(item.title);

        return tv;
    }

    private void expandItems(final List<HierarchyItem> list, final int hierarchy, final TextView parent) {
        addItems(list, hierarchy, parent);
        parent.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.fragmentation_ic_expandable, 0, 0, 0);
    }

    @NonNull
    private LinearLayout getTitleLayout() {
        // Built once and reused. setData detaches it with removeAllViews before adding it again,
        // because a view that still has a parent cannot be added again.
        if (titleLayout != null) return titleLayout;

        titleLayout = new LinearLayout(context);
        titleLayout.setPadding(dpToPx(24), dpToPx(24), 0, dpToPx(8));
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayout.setLayoutParams(layoutParams);

        TextView tv = new TextView(context);
        tv.setText(context.getClass().getSimpleName());
        tv.setTextSize(20);
        tv.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.CENTER_VERTICAL;
        tv.setLayoutParams(tvParams);
        titleLayout.addView(tv);

        ImageView helpIv = new ImageView(context);
        helpIv.setImageResource(DrawableRes.fragmentation_help);
        LinearLayout.LayoutParams helpParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        helpParams.leftMargin = dpToPx(16);
        helpParams.gravity = Gravity.CENTER_VERTICAL;
        helpIv.setLayoutParams(helpParams);
        // The listener sits on the whole title row, so tapping either the name or the icon shows
        // the help toast.
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, StringRes.fragmentation_stack_help, Toast.LENGTH_LONG).show();
            }
        });
        titleLayout.addView(helpIv);

        return titleLayout;
    }

    private void init(final Context context) {
        this.context = context;

        ScrollView scrollView = this;
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
        hierarchyLayout = new LinearLayout(context);
        hierarchyLayout.setOrientation(LinearLayout.VERTICAL);

        horizontalScrollView.addView(hierarchyLayout);
        scrollView.addView(horizontalScrollView);

        itemHeight = dpToPx(50);
        padding = dpToPx(16);
    }

    private void collapseFrom(int hierarchy) {
        // Walks backwards so removing a child doesn't shift the indices still to visit. Every row
        // whose depth tag is at or above the level is removed, not only the tapped item's
        // descendants. The title row has no depth tag, so it always stays.
        for (int i = hierarchyLayout.getChildCount() - 1; i >= 0; i--) {
            View view = hierarchyLayout.getChildAt(i);
            if (view.getTag(TagKeys.hierarchy) != null && (int) view.getTag(TagKeys.hierarchy) >= hierarchy) {
                hierarchyLayout.removeView(view);
            }
        }
    }

    private void addItems(final List<HierarchyItem> list, final int hierarchy, TextView parent) {
        // Iterates from last to first. Under a parent, each row is inserted right after the
        // parent, so the rows keep their list order. At the top level, rows are appended, so the
        // last list entry is shown first.
        for (int i = list.size() - 1; i >= 0; i--) {
            HierarchyItem item = list.get(i);
            final TextView itemView = createItemView(item, hierarchy);
            itemView.setTag(TagKeys.hierarchy, hierarchy);

            // Rows with children get a right arrow and a toggle. Leaf rows get no drawable and one
            // extra left padding instead, so their text lines up with arrow rows at the same
            // depth.
            final List<HierarchyItem> children = item.children;
            if (children != null && children.size() > 0) {
                final int childLevel = hierarchy + 1;
                itemView.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.fragmentation_ic_right, 0, 0, 0);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No tag means the row has never been tapped, so the first tap marks it
                        // expanded and expands it. After that, each tap flips between collapsing
                        // (back to the right arrow, deeper rows removed) and expanding.
                        if (v.getTag(TagKeys.isexpand) != null) {
                            boolean isExpand = (boolean) v.getTag(TagKeys.isexpand);
                            if (isExpand) {
                                itemView.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.fragmentation_ic_right, 0, 0, 0);
                                collapseFrom(childLevel);
                            } else {
                                expandItems(children, childLevel, itemView);
                            }
                            v.setTag(TagKeys.isexpand, !isExpand);
                        } else {
                            itemView.setTag(TagKeys.isexpand, true);
                            expandItems(children, childLevel, itemView);
                        }
                    }
                });
            } else {
                //如果没有child，则补充padding占位
                itemView.setPadding(itemView.getPaddingLeft() + padding, 0, padding, 0);
            }

            // parent is null only for the top-level call from setData. indexOfChild is read again
            // for each item, so each new row lands directly under its parent.
            if (parent == null) {
                hierarchyLayout.addView(itemView);
            } else {
                hierarchyLayout.addView(itemView, hierarchyLayout.indexOfChild(parent) + 1);
            }
        }
    }

    /****************************************  API  ***********************************************/

    public void setData(final List<HierarchyItem> list) {
        // Clearing drops all old rows and detaches the cached title, which is then added again at
        // index 0. A null list leaves only the title.
        hierarchyLayout.removeAllViews();

        LinearLayout titleLayout = getTitleLayout();
        hierarchyLayout.addView(titleLayout);

        if (list == null) return;

        addItems(list, 0, null);
    }

    public DebugHierarchyViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public DebugHierarchyViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }
}
