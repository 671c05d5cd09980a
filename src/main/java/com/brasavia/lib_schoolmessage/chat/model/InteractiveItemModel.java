/*
 * Represents one chat message for a multi-type list adapter: getItemType turns the message type
 * and sender role into a view-type number, and the path getters prefer an existing local file and
 * fall back to the content string. The two constructors set different defaults: the no-argument
 * one marks the message completed, while the type constructor stamps the current time, starts in
 * initial state and sets the sender role to 2. State records the upload and server-request steps a
 * message goes through.
 */
package com.brasavia.lib_schoolmessage.chat.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.FileUtils;

public class InteractiveItemModel implements MultiItemEntity {
    private String  createTime;   //发送时间

    private String avatar;//用户头像
    private int     sendRole;     // 1=老师 ； 2=学生
    private int     progress;
    private int     rowNum;
    private int     timeLength;   // 语音时长
    private boolean isPlaying;

    private long   id;
    private String content; //消息内容：文本/图片url/声音url/视频url
    private String localPath; //对应的本地文件路径
    private int    isRead;  //0=未读；1=已读

    private long  timeStamp;  //发送消息时的当前时间戳

    private int     type; //1=HTML;2=Video;3=Audio;4=image;5=text;6=face
    private State   state;//消息状态


    /**
     * Leaves every other field at its default, including type 0, which getItemType maps to 0.
     */
    public InteractiveItemModel() {
        this.state = State.completed;
    }

    /**
     * Answers only for type 3: the local file when its path is set and the file exists, otherwise
     * the content; every other case, including a type 3 message with neither, gives "".
     */
    public String getAudioPath() {
        if (type == 3) {
            if (!TextUtils.isEmpty(localPath) && FileUtils.isFileExists(localPath)) {
                return localPath;
            }
            if (!TextUtils.isEmpty(content)) {
                return content;
            }
        }
        return "";
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    /**
     * Type 4 follows the same local-file-then-content order as the audio and video getters; type 6
     * instead parses the content as JSON into an EmoticonsModel and returns its path, giving ""
     * when parsing yields null.
     */
    public String getImagePath() {
        if (type == 4) {
            if (!TextUtils.isEmpty(localPath) && FileUtils.isFileExists(localPath)) {
                return localPath;
            }
            if (!TextUtils.isEmpty(content)) {
                return content;
            }
        }else if (type == 6){
            EmoticonsModel emoticonsModel = GsonUtil.fromJson(content,EmoticonsModel.class);
            if (emoticonsModel!=null){
                return emoticonsModel.getPath();
            }
        }
        return "";
    }

    public int getIsRead() {
        return isRead;
    }

    @Override
    public int getItemType() {
        switch (type) {
            case 1:
                if (sendRole == 2) {
                    return 5;
                } else {
                    return 1;
                }
            case 2:
                if (sendRole == 2) {
                    return 8;
                }else{
                    return 4;
                }
            case 3:
                if (sendRole == 2) {
                    return 7;
                } else {
                    return 3;
                }
            case 4:
            case 6:
                if (sendRole == 2) {
                    return 6;
                } else {
                    return 2;
                }
            case 5:
                return 9;
        }
        return 0;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getProgress() {
        return progress;
    }

    public int getRowNum() {
        return rowNum;
    }

    public int getSendRole() {
        return sendRole;
    }

    public State getState() {
        return state;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getType() {
        return type;
    }

    public String getVideoPath() {
        if (type == 2) {
            if (!TextUtils.isEmpty(localPath) && FileUtils.isFileExists(localPath)) {
                return localPath;
            }
            if (!TextUtils.isEmpty(content)) {
                return content;
            }
        }
        return "";
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Only type 5 messages qualify; their content must be an integer string, otherwise
     * Integer.parseInt throws NumberFormatException. Content 1 makes this true and content 0 makes
     * isUnProhibitMessage true.
     */
    public boolean isProhibitMessage() {
        return getItemType() == 9 && Integer.parseInt(getContent()) == 1;
    }

    public boolean isUnProhibitMessage() {
        return getItemType() == 9 && Integer.parseInt(getContent()) == 0;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public void setSendRole(int sendRole) {
        this.sendRole = sendRole;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sets the timestamp from System.currentTimeMillis() when the object is created, not from any
     * server time.
     */
    public InteractiveItemModel(int type) {
        this.type = type;
        this.timeStamp = System.currentTimeMillis();
        this.state = State.initial;
        this.sendRole = 2;
    }

    /**
     * A message created with the type constructor starts at initial, and one created with the
     * no-argument constructor starts at completed.
     */
    public enum  State{
        initial,        //初始状态
        file_uploading,   //上传中
        file_fail,         // 上传失败
        file_success,       // 上传成功
        http_fail,          //请求服务器失败
        completed //请求服务器成功
    }
}
