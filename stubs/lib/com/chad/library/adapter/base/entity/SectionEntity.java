// A stand-in for BaseRecyclerViewAdapterHelper 2.x (SectionEntity), which no registry here serves.
package com.chad.library.adapter.base.entity;

/** A row of a section adapter: a header (isHeader, header) or an item holding t. */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
