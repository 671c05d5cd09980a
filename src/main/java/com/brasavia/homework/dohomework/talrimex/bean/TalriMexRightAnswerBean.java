/*
 * Describes the correct answer to a question: a total score, a blank count, and one AnswerBean per
 * blank. Each AnswerBean holds that blank's score, an int correctness flag, and a list of
 * DetailAnswerBean alternatives, each giving an answer text, an address and a formula flag. All
 * three levels are Parcelable. The per-blank list uses writeTypedList and createTypedArrayList,
 * while the detail list uses writeList and readList, which write each element's class name and
 * rebuild it through the given class loader.
 */
package com.brasavia.homework.dohomework.talrimex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TalriMexRightAnswerBean implements Parcelable {

  private String score;
  /**
   * Stored independently of the answer list; nothing here keeps it equal to answer.size().
   */
  private int blankCount;

  private List<AnswerBean> answer;

  public TalriMexRightAnswerBean() {
  }

  public List<AnswerBean> getAnswer() {
    return answer;
  }

  public int getBlankCount() {
    return blankCount;
  }

  public String getScore() {
    return score;
  }

  public void setAnswer(
      List<AnswerBean> answer) {
    this.answer = answer;
  }

  public void setBlankCount(int blankCount) {
    this.blankCount = blankCount;
  }

  public void setScore(String score) {
    this.score = score;
  }

  public static class AnswerBean implements Parcelable {

    private String blankScore;

    /**
     * Several accepted answers for one blank, any of which may count as right.
     */
    private List<DetailAnswerBean> detailAnswer;
    private int isRightAnswer;

    public AnswerBean() {
    }

    protected AnswerBean(Parcel in) {
      blankScore = in.readString();
      // readList fills a list it is given rather than returning one, so a new ArrayList is created
      // first, and detailAnswer is therefore never null after unparceling.
      detailAnswer = new ArrayList<>();
      // The class loader lets readList find DetailAnswerBean's CREATOR for each element.
      in.readList(detailAnswer, DetailAnswerBean.class.getClassLoader());
      isRightAnswer = in.readInt();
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

    public String getBlankScore() {
      return blankScore;
    }

    public List<DetailAnswerBean> getDetailAnswer() {
      return detailAnswer;
    }

    public int getIsRightAnswer() {
      return isRightAnswer;
    }

    public void setBlankScore(String blankScore) {
      this.blankScore = blankScore;
    }

    public void setDetailAnswer(
        List<DetailAnswerBean> detailAnswer) {
      this.detailAnswer = detailAnswer;
    }

    public void setIsRightAnswer(int isRightAnswer) {
      this.isRightAnswer = isRightAnswer;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    public static class DetailAnswerBean implements Parcelable {

      private String blankAnswer;
      private boolean containFormula;
      private String answerAddress;

      public DetailAnswerBean() {
      }

      /**
       * Reads blankAnswer, answerAddress, then the formula byte, which is not the field
       * declaration order but matches writeToParcel.
       */
      protected DetailAnswerBean(Parcel in) {
        blankAnswer = in.readString();
        answerAddress = in.readString();
        containFormula = in.readByte() != 0;
      }

      public static final Creator<DetailAnswerBean> CREATOR = new Creator<DetailAnswerBean>() {
        @Override
        public DetailAnswerBean createFromParcel(Parcel in) {
          return new DetailAnswerBean(in);
        }

        @Override
        public DetailAnswerBean[] newArray(int size) {
          return new DetailAnswerBean[size];
        }
      };

      public String getAnswerAddress() {
        return answerAddress;
      }

      public String getBlankAnswer() {
        return blankAnswer;
      }

      public boolean isContainFormula() {
        return containFormula;
      }

      /**
       * Returns this so that calls chain, for example new
       * DetailAnswerBean().setBlankAnswer(a).setAnswerAddress(b); setContainFormula returns void
       * and ends a chain.
       */
      public DetailAnswerBean setAnswerAddress(String answerAddress) {
        this.answerAddress = answerAddress;
        return this;
      }

      public DetailAnswerBean setBlankAnswer(String blankAnswer) {
        this.blankAnswer = blankAnswer;
        return this;
      }

      public void setContainFormula(boolean containFormula) {
        this.containFormula = containFormula;
      }

      @Override
      public int describeContents() {
        return 0;
      }

      @Override
      public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(blankAnswer);
        parcel.writeString(answerAddress);
        parcel.writeByte(containFormula ? (byte) 1 : (byte) 0);
      }
    }

    /**
     * Writes blankScore, the detail list, then isRightAnswer, the order the Parcel constructor
     * reads them in.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
      parcel.writeString(blankScore);
      parcel.writeList(detailAnswer);
      parcel.writeInt(isRightAnswer);
    }
  }

  /**
   * Reads score, blankCount, then the typed list, matching writeToParcel below.
   */
  protected TalriMexRightAnswerBean(Parcel in) {
    score = in.readString();
    blankCount = in.readInt();
    answer = in.createTypedArrayList(AnswerBean.CREATOR);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(score);
    dest.writeInt(blankCount);
    dest.writeTypedList(answer);
  }

  public static final Creator<TalriMexRightAnswerBean> CREATOR = new Creator<TalriMexRightAnswerBean>() {
    @Override
    public TalriMexRightAnswerBean createFromParcel(Parcel in) {
      return new TalriMexRightAnswerBean(in);
    }

    @Override
    public TalriMexRightAnswerBean[] newArray(int size) {
      return new TalriMexRightAnswerBean[size];
    }
  };
}
