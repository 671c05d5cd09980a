/*
 * A plain holder for one resource's fields behind getters and setters, made Parcelable.
 * writeToParcel writes ten values and the protected constructor reads the same ten back in the
 * same order with matching types; CREATOR exposes that constructor to Android.
 */
package com.brasavia.homework.dohomework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One resource of a homework (question or answer material). fileType "1" is a document (converted
 * into imgCount pages under resultUrl when convertState is 1), "2" video, "3" audio, "4" image.
 * fileLocalPath is where a downloaded copy is kept.
 */
public class HomeWorkResourceListBean implements Parcelable {
    private String id;
    private String title;
    /**
     * Empty only for the no-argument constructor; getFileUrl has no null guard, so after
     * setFileUrl(null) or a parcel carrying null it returns null.
     */
    private String fileUrl = "";
    /**
     * Stored as a string; this class does no validation, so any value set or parceled is kept as
     * it is.
     */
    private String fileType;
    private String fileLocalPath;
    private int imgCount;
    private String imgUrl;
    private String resultUrl;
    private int timeLength;
    private int convertState;

    public HomeWorkResourceListBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public int getImgCount() {
        return imgCount;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public int getConvertState() {
        return convertState;
    }

    public void setConvertState(int convertState) {
        this.convertState = convertState;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.fileUrl);
        dest.writeString(this.fileType);
        dest.writeString(this.fileLocalPath);
        // The sixth value; from here ints and strings alternate, so reading imgCount with
        // readString would shift every later field.
        dest.writeInt(this.imgCount);
        dest.writeString(this.imgUrl);
        dest.writeString(this.resultUrl);
        dest.writeInt(this.timeLength);
        dest.writeInt(this.convertState);
    }

    /**
     * Reads in writeToParcel's order: five strings, an int, two strings, then two ints.
     */
    protected HomeWorkResourceListBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        // Overwrites the empty-string default with what was written, null included.
        this.fileUrl = in.readString();
        this.fileType = in.readString();
        this.fileLocalPath = in.readString();
        this.imgCount = in.readInt();
        this.imgUrl = in.readString();
        this.resultUrl = in.readString();
        this.timeLength = in.readInt();
        this.convertState = in.readInt();
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the protected
     * constructor, and newArray only allocates.
     */
    public static final Creator<HomeWorkResourceListBean> CREATOR = new Creator<HomeWorkResourceListBean>() {
        @Override
        public HomeWorkResourceListBean createFromParcel(Parcel source) {
            // Each call reads from the parcel's current position, so several objects written one
            // after another can be read back in turn.
            return new HomeWorkResourceListBean(source);
        }

        @Override
        public HomeWorkResourceListBean[] newArray(int size) {
            return new HomeWorkResourceListBean[size];
        }
    };
}
