package com.brasavia.lib_mutral_correct.mark.model;

/**
 * One page of the correction screen: one answer resource (a picture or a recording) of one
 * question. needSave is set when the page's score, marks or picture changed and not yet submitted.
 */
public class HomeWorkCorrectEntity {
    public HomeWorkQuesSection question;
    public StuResListBean resource;
    private boolean needSave;

    public HomeWorkCorrectEntity(HomeWorkQuesSection question, StuResListBean resource) {
        this.question = question;
        this.resource = resource;
    }

    public boolean isNeedSave() {
        return needSave;
    }

    public void setNeedSave(boolean needSave) {
        this.needSave = needSave;
    }
}
