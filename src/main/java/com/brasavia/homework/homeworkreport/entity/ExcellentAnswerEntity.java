/*
 * A Parcelable data holder that pairs scalar identifiers and display strings with two typed lists:
 * nested ResourceListBean entries and ExcellentBigBigEntity entries. writeToParcel emits the
 * fields in a fixed order, and the protected Parcel constructor, reached through CREATOR, reads
 * them back in that same order. Each nested list is written and rebuilt through its element
 * class's own writeToParcel and CREATOR. The accessors get and set the fields directly, with no
 * validation or copying.
 */
package com.brasavia.homework.homeworkreport.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ExcellentAnswerEntity implements Parcelable {
    private String stuId;
    private int resourceCount;
    private String avatar;
    private String stuDisplayName;
    private List<ResourceListBean> resourceList;
    private int index;
    private String title;
    private String questionId;
    private String typeid;
    /**
     * Objects built with the no-arg constructor start with an empty list here. The Parcel
     * constructor replaces it with whatever createTypedArrayList returns, which is null if a null
     * list was written.
     */
    private List<ExcellentBigBigEntity> qs = new ArrayList<>();

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, so the parcel needs no special
        // content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stuId);
        dest.writeInt(this.resourceCount);
        dest.writeString(this.avatar);
        dest.writeString(this.stuDisplayName);
        // writeTypedList writes a length prefix and then each element through its own
        // writeToParcel. A null list is written as length -1 and comes back as null, not as an
        // empty list.
        dest.writeTypedList(this.resourceList);
        dest.writeInt(this.index);
        dest.writeString(this.title);
        dest.writeString(this.questionId);
        dest.writeString(this.typeid);
        dest.writeTypedList(this.qs);
    }

    public ExcellentAnswerEntity() {
    }

    /**
     * Each read mirrors the write at the same position. For example, the second read is readInt
     * into resourceCount because the second write was writeInt(resourceCount).
     */
    protected ExcellentAnswerEntity(Parcel in) {
        this.stuId = in.readString();
        this.resourceCount = in.readInt();
        this.avatar = in.readString();
        this.stuDisplayName = in.readString();
        // The element CREATOR passed here must belong to the type that writeTypedList stored, or
        // the nested elements are misread.
        this.resourceList = in.createTypedArrayList(ResourceListBean.CREATOR);
        this.index = in.readInt();
        this.title = in.readString();
        this.questionId = in.readString();
        this.typeid = in.readString();
        this.qs = in.createTypedArrayList(ExcellentBigBigEntity.CREATOR);
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public static final and
     * be called CREATOR.
     */
    public static final Parcelable.Creator<ExcellentAnswerEntity> CREATOR = new Parcelable.Creator<ExcellentAnswerEntity>() {
        @Override
        public ExcellentAnswerEntity createFromParcel(Parcel source) {
            return new ExcellentAnswerEntity(source);
        }

        @Override
        public ExcellentAnswerEntity[] newArray(int size) {
            return new ExcellentAnswerEntity[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it change this object's state.
     */
    public List<ExcellentBigBigEntity> getQs() {
        return qs;
    }

    public String getQuestionId() {
        return questionId;
    }

    public int getResourceCount() {
        return resourceCount;
    }

    public List<ResourceListBean> getResourceList() {
        return resourceList;
    }

    public String getStuDisplayName() {
        return stuDisplayName;
    }

    public String getStuId() {
        return stuId;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setQs(List<ExcellentBigBigEntity> qs) {
        this.qs = qs;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setResourceCount(int resourceCount) {
        this.resourceCount = resourceCount;
    }

    public void setResourceList(List<ResourceListBean> resourceList) {
        this.resourceList = resourceList;
    }

    public void setStuDisplayName(String stuDisplayName) {
        this.stuDisplayName = stuDisplayName;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }


    /**
     * Holds one media entry with an int type code, a file location string and an int duration. It
     * parcels them in int, string, int order, and its Parcel constructor reads them back in that
     * same order.
     */
    public static class ResourceListBean implements Parcelable {
        private int resType;
        private String fileUrl;
        private int duration;

        public int getDuration() {
            return duration;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public int getResType() {
            return resType;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setResType(int resType) {
            this.resType = resType;
        }

        @Override
        public int describeContents() {
            // No file descriptors are held, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.resType);
            dest.writeString(this.fileUrl);
            dest.writeInt(this.duration);
        }

        public ResourceListBean() {
        }

        /**
         * Reads must stay in int, string, int order to match writeToParcel. Swapping the two ints
         * would silently exchange resType and duration, because both have the same width.
         */
        protected ResourceListBean(Parcel in) {
            this.resType = in.readInt();
            this.fileUrl = in.readString();
            this.duration = in.readInt();
        }

        public static final Parcelable.Creator<ResourceListBean> CREATOR = new Parcelable.Creator<ResourceListBean>() {
            @Override
            public ResourceListBean createFromParcel(Parcel source) {
                return new ResourceListBean(source);
            }

            @Override
            public ResourceListBean[] newArray(int size) {
                return new ResourceListBean[size];
            }
        };
    }
}
