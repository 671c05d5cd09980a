package com.brasavia.homework.dohomework.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.SectionMultiEntity;

/**
 * One row of the answer-card list: a big question as a section header, or a small question. t is
 * the HomeWorkBigQuesBean or HomeWorkSmallQuesBean; the item type is the question's typeId, which
 * picks the row layout (an empty typeId gives type 0, the empty row).
 */
public class HomeWorkQuesItemModel extends SectionMultiEntity<Object> {
    private final int itemType;
    private boolean end;

    public HomeWorkQuesItemModel(Object t, boolean isHeader, String typeId) {
        super(t);
        this.isHeader = isHeader;
        int type = 0;
        if (!TextUtils.isEmpty(typeId)) {
            try {
                type = Integer.parseInt(typeId.trim());
            } catch (NumberFormatException e) {
                type = 0;
            }
        }
        this.itemType = type;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * 是否为最后一道题
     */
    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
