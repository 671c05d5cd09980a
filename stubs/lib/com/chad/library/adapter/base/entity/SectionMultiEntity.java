// A stand-in for BaseRecyclerViewAdapterHelper 2.x (SectionMultiEntity), which no registry here serves.
package com.chad.library.adapter.base.entity;

/** A section row whose items also carry a type. */
public abstract class SectionMultiEntity<T> extends SectionEntity<T> implements MultiItemEntity {
    public SectionMultiEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SectionMultiEntity(T t) {
        super(t);
    }
}
