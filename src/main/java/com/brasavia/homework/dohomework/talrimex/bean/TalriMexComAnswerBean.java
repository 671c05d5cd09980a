/*
 * Models a per-blank comparison of a student's answer with the accepted right answers, with all
 * three levels Parcelable. The top level holds a list of ComAnswerBean entries. Each entry carries
 * the student's answer, address, formula flag, correctness flag and score, plus a list of
 * RightAnswerBean alternatives. The list is either set directly or built from two strings by
 * TalriMexAnswerConverter.buildComAnswers. Each writeToParcel writes its fields in exactly the
 * order the matching Parcel constructor reads them, so a field added to one must be added to the
 * other in the same position.
 */
package com.brasavia.homework.dohomework.talrimex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.talriMex.TalriMexAnswerConverter;

/**
 * 填空练习
 */
public class TalriMexComAnswerBean implements Parcelable{

  /**
   * A null list round-trips as null: writeTypedList writes a -1 length and createTypedArrayList
   * turns that back into null.
   */
  private List<ComAnswerBean> comAnswerBeanList;

  public TalriMexComAnswerBean() {
  }

  public List<ComAnswerBean> getComAnswerBeanList() {
    return comAnswerBeanList;
  }

  public void setComAnswerBeanList(
      List<ComAnswerBean> comAnswerBeanList) {
    this.comAnswerBeanList = comAnswerBeanList;
  }

  /**
   * One blank: the student's answer and its score, together with the set of right answers it is
   * judged against.
   */
  public static class ComAnswerBean implements Parcelable{

    private String stuAnswer;
    private String stuAddress;
    private boolean stuContainFormula;

    /**
     * Kept as an int flag; its values are not interpreted anywhere in this class.
     */
    private int isRight;
    private String stuScore;
    private List<RightAnswerBean> rightAnswers;

    public ComAnswerBean() {

    }

    /**
     * Read order is stuAnswer, stuAddress, formula byte, rightAnswers, isRight, stuScore, which
     * differs from the field order but matches writeToParcel below.
     */
    protected ComAnswerBean(Parcel in) {
      stuAnswer = in.readString();
      stuAddress = in.readString();
      // The boolean travels as a byte, and any non-zero byte reads back as true.
      stuContainFormula = in.readByte() != 0;
      // Each element is rebuilt through RightAnswerBean's own Parcel constructor.
      rightAnswers = in.createTypedArrayList(RightAnswerBean.CREATOR);
      isRight = in.readInt();
      stuScore = in.readString();
    }

    public static final Creator<ComAnswerBean> CREATOR = new Creator<ComAnswerBean>() {
      @Override
      public ComAnswerBean createFromParcel(Parcel in) {
        return new ComAnswerBean(in);
      }

      @Override
      public ComAnswerBean[] newArray(int size) {
        return new ComAnswerBean[size];
      }
    };

    public int getIsRight() {
      return isRight;
    }

    public List<RightAnswerBean> getRightAnswers() {
      return rightAnswers;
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

    public boolean isStuContainFormula() {
      return stuContainFormula;
    }

    public void setIsRight(int isRight) {
      this.isRight = isRight;
    }

    public void setRightAnswers(
        List<RightAnswerBean> rightAnswers) {
      this.rightAnswers = rightAnswers;
    }

    public void setStuAddress(String stuAddress) {
      this.stuAddress = stuAddress;
    }

    public void setStuAnswer(String stuAnswer) {
      this.stuAnswer = stuAnswer;
    }

    public void setStuContainFormula(boolean stuContainFormula) {
      this.stuContainFormula = stuContainFormula;
    }

    public void setStuScore(String stuScore) {
      this.stuScore = stuScore;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.stuAnswer);
      dest.writeString(this.stuAddress);
      dest.writeByte(this.stuContainFormula ? (byte) 1 : (byte) 0);
      // The list goes between the formula byte and isRight to mirror the read order in the Parcel
      // constructor.
      dest.writeTypedList(this.rightAnswers);
      dest.writeInt(this.isRight);
      dest.writeString(this.stuScore);
    }

    /**
     * One accepted answer for a blank, with its address and formula flag.
     */
    public static class RightAnswerBean implements Parcelable {

      private String rightAnswer;

      private String rightAddress;

      private boolean containFormula;

      public RightAnswerBean() {
      }

      /**
       * Reads rightAnswer, rightAddress, then the formula byte, the same order writeToParcel
       * writes them.
       */
      protected RightAnswerBean(Parcel in) {
        rightAnswer = in.readString();
        rightAddress = in.readString();
        containFormula = in.readByte() != 0;
      }

      public static final Creator<RightAnswerBean> CREATOR = new Creator<RightAnswerBean>() {
        @Override
        public RightAnswerBean createFromParcel(Parcel in) {
          return new RightAnswerBean(in);
        }

        @Override
        public RightAnswerBean[] newArray(int size) {
          return new RightAnswerBean[size];
        }
      };

      public String getRightAddress() {
        return rightAddress;
      }

      public String getRightAnswer() {
        return rightAnswer;
      }

      public boolean isContainFormula() {
        return containFormula;
      }

      public void setContainFormula(boolean containFormula) {
        this.containFormula = containFormula;
      }

      public void setRightAddress(String rightAddress) {
        this.rightAddress = rightAddress;
      }

      public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
      }

      @Override
      public int describeContents() {
        return 0;
      }

      @Override
      public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rightAnswer);
        dest.writeString(this.rightAddress);
        dest.writeByte(this.containFormula ? (byte) 1 : (byte) 0);
      }
    }
  }

  /**
   * The list's contents come entirely from TalriMexAnswerConverter.buildComAnswers.
   */
  public TalriMexComAnswerBean(String stuAnswer, String rightAnswer) {
    comAnswerBeanList = TalriMexAnswerConverter.buildComAnswers(stuAnswer, rightAnswer);
  }

  protected TalriMexComAnswerBean(Parcel in) {
    // Only the list is parceled at this level; nothing else is stored.
    comAnswerBeanList = in.createTypedArrayList(ComAnswerBean.CREATOR);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(this.comAnswerBeanList);
  }

  /**
   * Lets Intent extras and Bundles rebuild the whole nested structure from a Parcel.
   */
  public static final Creator<TalriMexComAnswerBean> CREATOR = new Creator<TalriMexComAnswerBean>() {
    @Override
    public TalriMexComAnswerBean createFromParcel(Parcel in) {
      return new TalriMexComAnswerBean(in);
    }

    @Override
    public TalriMexComAnswerBean[] newArray(int size) {
      return new TalriMexComAnswerBean[size];
    }
  };
}
