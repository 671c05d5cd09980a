/*
 * Carries a student's answers to a question as a blank count and a list of per-blank AnswerBean
 * entries, so that they can travel in Intent extras. Each AnswerBean holds the answer text, its
 * address, score and correctness flag, a formula flag and a default prefix, and writes these six
 * fields to the Parcel in declaration order. The top level writes blankCount before the list, and
 * its Parcel constructor reads them back in that order.
 */
package com.brasavia.homework.dohomework.talrimex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Student's answers to a question, one AnswerBean per blank. A single AnswerBean is what
 * HomeWorkTalriMexActivity edits and returns.
 */
public class TalriMexStuAnswerBean implements Parcelable {

  /**
   * Stored apart from the list; nothing here keeps it equal to answer.size().
   */
  private int blankCount;

  private List<AnswerBean> answer;

  public TalriMexStuAnswerBean() {
  }

  public List<AnswerBean> getAnswer() {
    return answer;
  }

  public int getBlankCount() {
    return blankCount;
  }

  public void setAnswer(
      List<AnswerBean> answer) {
    this.answer = answer;
  }

  public void setBlankCount(int blankCount) {
    this.blankCount = blankCount;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // blankCount must come before the list, because the Parcel constructor reads an int first.
    parcel.writeInt(blankCount);
    parcel.writeTypedList(answer);
  }

  public static class AnswerBean implements Parcelable {

    private int isRight;
    private String stuAddress;
    private String stuAnswer;
    private String stuScore;
    /**
     * 是否含有公式
     */
    private boolean containFormula;
    /**
     * Parceled last, after the formula byte. Any new field has to be added to both the Parcel
     * constructor and writeToParcel in the same position.
     */
    private String defaultPrefix;

    public AnswerBean() {
    }

    /**
     * Reads the six fields in the order writeToParcel writes them; a change to either one breaks
     * unparceling.
     */
    protected AnswerBean(Parcel in) {
      isRight = in.readInt();
      stuAddress = in.readString();
      stuAnswer = in.readString();
      stuScore = in.readString();
      // The boolean travels as a byte, and any non-zero byte reads back as true.
      containFormula = in.readByte() != 0;
      defaultPrefix = in.readString();
    }

    public static final Creator<AnswerBean> CREATOR = new Creator<AnswerBean>() {
      @Override
      public AnswerBean createFromParcel(Parcel in) {
        return new AnswerBean(in);
      }

      @Override
      public AnswerBean[] newArray(int size) {
        return new AnswerBean[size];
      }
    };

    public String getDefaultPrefix() {
      return defaultPrefix;
    }

    public int getIsRight() {
      return isRight;
    }

    public String getStuAddress() {
      return stuAddress;
    }

    /**
     * HomeWorkTalriMexActivity calls length() on this value, so beans passed to it need a non-null
     * answer, even if it is empty.
     */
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

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
      parcel.writeInt(isRight);
      parcel.writeString(stuAddress);
      parcel.writeString(stuAnswer);
      parcel.writeString(stuScore);
      parcel.writeByte(containFormula ? (byte) 1 : (byte) 0);
      parcel.writeString(defaultPrefix);
    }
  }

  protected TalriMexStuAnswerBean(Parcel in) {
    blankCount = in.readInt();
    // Each element is rebuilt through AnswerBean.CREATOR; a null list written by writeTypedList
    // reads back as null.
    answer = in.createTypedArrayList(AnswerBean.CREATOR);
  }

  public static final Creator<TalriMexStuAnswerBean> CREATOR = new Creator<TalriMexStuAnswerBean>() {
    @Override
    public TalriMexStuAnswerBean createFromParcel(Parcel in) {
      return new TalriMexStuAnswerBean(in);
    }

    @Override
    public TalriMexStuAnswerBean[] newArray(int size) {
      return new TalriMexStuAnswerBean[size];
    }
  };
}
