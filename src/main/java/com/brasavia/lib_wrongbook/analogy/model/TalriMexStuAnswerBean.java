/*
 * Holds a fill-in answer made up of per-blank entries, each with the student's text, a correctness
 * flag, a score, an address, a formula flag and a default prefix. The adapter builds it from JSON,
 * edits one blank and serializes it back, and uses isRight to judge correctness and choose
 * colours. Both the outer class and AnswerBean are Parcelable. Each writes its fields in a fixed
 * order and its Parcel constructor reads them back in that same order.
 */
package com.brasavia.lib_wrongbook.analogy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TalriMexStuAnswerBean implements Parcelable {

    /**
     * Kept apart from the list; the adapter checks a blank index against this count, not against
     * the list size.
     */
    private int blankCount;
    private List<AnswerBean> answer;

    public List<AnswerBean> getAnswer() {
        return answer;
    }

    public int getBlankCount() {
        return blankCount;
    }

    public void setAnswer(List<AnswerBean> answer) {
        this.answer = answer;
    }

    public void setBlankCount(int blankCount) {
        this.blankCount = blankCount;
    }

    public TalriMexStuAnswerBean() {
    }

    public static class AnswerBean implements Parcelable {

        /**
         * The adapter treats 0 as wrong when judging the whole answer and 1 as right when
         * colouring, so any other value counts as right in one place and shows red in the other.
         */
        private int isRight;
        private String stuAddress;
        private String stuAnswer;
        private String stuScore;
        private boolean containFormula;
        private String defaultPrefix;

        public String getDefaultPrefix() {
            return defaultPrefix;
        }

        public int getIsRight() {
            return isRight;
        }

        public String getStuAddress() {
            return stuAddress;
        }

        public String getStuAnswer() {
            return stuAnswer;
        }

        public String getStuScore() {
            return stuScore;
        }

        public boolean isContainFormula() {
            return containFormula;
        }

        public void setContainFormula(boolean containFormula) {
            this.containFormula = containFormula;
        }

        public void setDefaultPrefix(String defaultPrefix) {
            this.defaultPrefix = defaultPrefix;
        }

        public void setIsRight(int isRight) {
            this.isRight = isRight;
        }

        public void setStuAddress(String stuAddress) {
            this.stuAddress = stuAddress;
        }

        public void setStuAnswer(String stuAnswer) {
            this.stuAnswer = stuAnswer;
        }

        public void setStuScore(String stuScore) {
            this.stuScore = stuScore;
        }

        public AnswerBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.isRight);
            dest.writeString(this.stuAddress);
            dest.writeString(this.stuAnswer);
            dest.writeString(this.stuScore);
            // Parcel has no boolean writer here, so the flag is stored as the byte 1 or 0 and read
            // back as true for any nonzero byte.
            dest.writeByte(this.containFormula ? (byte) 1 : (byte) 0);
            dest.writeString(this.defaultPrefix);
        }

        /**
         * The reads must match writeToParcel field for field; adding or reordering a field on one
         * side only would shift every later value.
         */
        protected AnswerBean(Parcel in) {
            this.isRight = in.readInt();
            this.stuAddress = in.readString();
            this.stuAnswer = in.readString();
            this.stuScore = in.readString();
            this.containFormula = in.readByte() != 0;
            this.defaultPrefix = in.readString();
        }

        /**
         * Used by createTypedArrayList in the outer class to rebuild each blank.
         */
        public static final Creator<AnswerBean> CREATOR = new Creator<AnswerBean>() {
            @Override
            public AnswerBean createFromParcel(Parcel source) {
                return new AnswerBean(source);
            }

            @Override
            public AnswerBean[] newArray(int size) {
                return new AnswerBean[size];
            }
        };
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.blankCount);
        // Writes the blank list with each element's own writeToParcel.
        dest.writeTypedList(this.answer);
    }

    protected TalriMexStuAnswerBean(Parcel in) {
        this.blankCount = in.readInt();
        // Reads the blanks back through AnswerBean.CREATOR in the order written.
        this.answer = in.createTypedArrayList(AnswerBean.CREATOR);
    }

    public static final Parcelable.Creator<TalriMexStuAnswerBean> CREATOR = new Parcelable.Creator<TalriMexStuAnswerBean>() {
        @Override
        public TalriMexStuAnswerBean createFromParcel(Parcel source) {
            return new TalriMexStuAnswerBean(source);
        }

        @Override
        public TalriMexStuAnswerBean[] newArray(int size) {
            return new TalriMexStuAnswerBean[size];
        }
    };
}
