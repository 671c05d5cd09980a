package com.brasavia.lib_schoolmessage.chat.model;

/**
 * A face sent in an ask-teacher message (type 6): its content is this model as JSON, and path is
 * the image to show.
 */
public class EmoticonsModel {
    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
