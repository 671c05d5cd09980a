// A stand-in for BaseRecyclerViewAdapterHelper 2.x (AbstractExpandableItem), which no registry here serves.
package com.chad.library.adapter.base.entity;

import java.util.List;

/** An item that holds sub-items; BaseQuickAdapter.expand/collapse show and hide them below it. */
public abstract class AbstractExpandableItem<T> {
    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    public boolean isExpanded() {
        return mExpandable;
    }

    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    public List<T> getSubItems() {
        return mSubItems;
    }

    public void setSubItems(List<T> list) {
        mSubItems = list;
    }

    public abstract int getLevel();
}
