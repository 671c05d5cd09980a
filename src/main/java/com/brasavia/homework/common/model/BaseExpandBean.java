package com.brasavia.homework.common.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

/**
 * 可伸缩布局基类
 * T 展开内容bean类
 */
public abstract class BaseExpandBean<T> extends AbstractExpandableItem<T> {

}
