/*
 * Plain data holder for one student resource: its type, id, count, sort position, duration and two
 * URLs. Members only store and return fields, with no checks. Int fields read 0 and strings null
 * until they are set.
 */
package com.brasavia.lib_mutral_correct.mark.model;

public class StuResListBean {
    private int duration;
    private int resType;
    private String resId;
    private int resCount;
    /**
     * url and originalUrl are stored separately, and nothing here derives one from the other.
     */
    private String url;
    private int resSort;
    private String originalUrl;

    public int getDuration() {
        return duration;
    }

    public int getResType() {
        return resType;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public int getResCount() {
        return resCount;
    }

    public void setResCount(int resCount) {
        this.resCount = resCount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getResSort() {
        return resSort;
    }

    public void setResSort(int resSort) {
        this.resSort = resSort;
    }
}
