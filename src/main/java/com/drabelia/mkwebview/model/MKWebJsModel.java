package com.drabelia.mkwebview.model;

import androidx.annotation.Keep;

/**
 * What a page sends with a camera, album or record call: how many pictures, how long a recording
 * may last (seconds) and whether it may be paused.
 */
@Keep
public class MKWebJsModel {
    private int maxCount = 1;
    private int maxDuration = 0;
    private boolean supportPause = false;

    public int getMaxCount() {
        return maxCount > 0 ? maxCount : 1;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /** Seconds; 0 leaves the recorder's own limit. */
    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public boolean isSupportPause() {
        return supportPause;
    }

    public void setSupportPause(boolean supportPause) {
        this.supportPause = supportPause;
    }
}
