/*
 * Wraps a single push text string, which only the constructor sets and the getter reads back.
 */
package com.brasavia.lib_schoolmessage.push;

public class PushContent {

    private String content;

    public PushContent(String content){
        this.content = content;
    }

    public String getContent(){
        return content;
    }

}
