/*
 * Holds a width, a height (both as strings) and an untyped image list, each read and replaced
 * through its own getter and setter with no checks or conversion.
 */
package com.brasavia.homework.dotikuhomework.model;

import java.util.List;

public class BottomImgListModel {
    private String width;
    private String height;
    private List imgList;
    public String getHeight() {
        return height;
    }

    public List getImgList() {
        return imgList;
    }

    public String getWidth() {
        return width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setImgList(List imgList) {
        this.imgList = imgList;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
