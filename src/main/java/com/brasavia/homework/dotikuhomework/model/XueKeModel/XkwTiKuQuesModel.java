package com.brasavia.homework.dotikuhomework.model.XueKeModel;

/**
 * One entry of the Xkw question list: its id and the question itself.
 */
public class XkwTiKuQuesModel {
    private String id;
    private XkwTiKuDataModel data;

    public String getId() {
        return id;
    }

    public XkwTiKuDataModel getDataModel() {
        return data;
    }
}
