package com.brasavia.homework.dotikuhomework.model;

import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the question grid: a big question's header (t is the big question) or one of its
 * small questions (t is the small question). bigQuesBean is the big question in both.
 */
public class TikuHomeWorkQuesItemModel<T> extends SectionEntity<T> {
    public HomeWorkBigQuesBean bigQuesBean;
    public String typeId;

    public TikuHomeWorkQuesItemModel(HomeWorkBigQuesBean bigQuesBean, T item, boolean isHeader, String typeId) {
        super(item);
        this.isHeader = isHeader;
        this.header = isHeader ? bigQuesBean.getTitle() : null;
        this.bigQuesBean = bigQuesBean;
        this.typeId = typeId;
    }
}
