/*
 * Holds one big question of a homework: its stem, scoring and grading fields, small questions, and
 * the student's answer and grading resource lists, and passes between Android components as a
 * Parcelable. The resource lists may carry add-button entries for the UI. getAnswerResList and
 * getCorrectList strip those entries, and the WithAdd variants strip them and then append fresh
 * ones, so repeated calls leave one set of buttons. isBigPhoto, isBigCorrect and isObjQues derive
 * answers from correctMethod, isPhoto, isCorrect and typeId. Micro-lesson models are parsed lazily
 * from two JSON strings and cached.
 */
package com.brasavia.homework.dohomework.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.lib_microlesson.model.MicroLessonModel;
import com.drabelia.mkbase.utils.GsonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.flags.DebugFlags;

public class HomeWorkBigQuesBean implements Parcelable, Cloneable {
    public HomeWorkBigQuesBean() {
    }

    /**
     * Object.clone makes a shallow copy: the clone shares the same list objects with the original,
     * so editing smallQuesList or answerResList through either bean changes both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    private String optionList;   // 选项列表
    /**
     * Starts empty for beans built with the no-arg constructor, but the Parcel constructor
     * replaces it, so it can be null after unparcelling if null was written.
     */
    private List<HomeWorkSmallQuesBean> smallQuesList = new ArrayList<>(); // 小题列表
    private List<HomeWorkAnswerResBean> answerResList;  // 答案资源列表
    private List<HomeWorkAnswerResBean> correctList;  // 批改
    private String typeId;   // 题型
    private int sort;  // 排序
    private int isPhoto;  // 是否支持拍照
    private int correctMethod;  // 批改方式
    private String title;  // 题干
    private String bigId;  // id
    private String totalScore;  // 总分
    private int optionCount;  // 选项数量
    private float stuScores;  // 学生得分
    private String comment = "";  // 评论
    private int isRevise;  // 是否补交
    private int reviseState;  // 补交状态
    private int correctState;  // 作业批改状态
    private String questionId;  // 题目id
    private String tikuQuesTagIdsStr;  // 习题标签拼接
    private String tikuQuesQualityStr; // 质量
    private String questionStem;  // 试题内容
    private String questionStemHtml;  // 试题内容html
    private String commonMicroCourse; //老师布置的微课
    private String stuMicroCourse; //学生上传的微课

    private int index;  // 对应当前页面位置，题目为大题是：代表大题所在位置，
    // 题目为小小题时：代表小小题的父级（小题）所在位置
    private int selectSmallQuesIndex;  // 选择的小题位置
    /**
     * Cache filled on the first getLessonModels call; it is not written to the parcel, so an
     * unparcelled bean rebuilds it from the two JSON strings.
     */
    private List<MicroLessonModel> mLessonModels;

    private List<String> selectSmallList = new ArrayList<>(); // 选择的小题列表
    private boolean isObjQues;  // 是否为客观题
    private int isCorrect;  // 客观题批改结果

    public int getCorrectMethod() {
        return correctMethod;
    }

    public List<String> getSelectSmallList() {
        return selectSmallList;
    }

    public void setSelectSmallList(List<String> selectSmallList) {
        this.selectSmallList = selectSmallList;
    }

    public void setCorrectMethod(int correctMethod) {
        this.correctMethod = correctMethod;
    }

    public int getSelectSmallQuesIndex() {
        return selectSmallQuesIndex;
    }

    public void setSelectSmallQuesIndex(int selectSmallQuesIndex) {
        this.selectSmallQuesIndex = selectSmallQuesIndex;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    public int getCorrectState() {
        return correctState;
    }

    public void setCorrectState(int correctState) {
        this.correctState = correctState;
    }

    /**
     * Creates the list when null and removes every add-button entry. If nothing remains, it falls
     * back to the stripped answer list by assigning that same list object, so from then on
     * correctList and answerResList are one list. Example: a correct list of [button] and answers
     * of [img, button] both become [img], held by both fields.
     */
    public List<HomeWorkAnswerResBean> getCorrectList() {
        if (correctList == null) {
            correctList = new ArrayList<>();
        }
        Iterator<HomeWorkAnswerResBean> it = correctList.iterator();
        while (it.hasNext()) {
            HomeWorkAnswerResBean answerResBean = it.next();
            if (answerResBean.isAddButton()) {
                it.remove();
            }
        }
        if (correctList.isEmpty()) {
            correctList = getAnswerResList();
        }
        return correctList;
    }

    /**
     * Strips through getCorrectList before appending one add button, so calling twice still leaves
     * a single trailing button. When the fallback applied, the button also shows up in
     * answerResList, since both fields hold the same list.
     */
    public List<HomeWorkAnswerResBean> getCorrectListWithAdd() {
        getCorrectList();
        this.correctList.add(new HomeWorkAnswerResBean(true));
        return this.correctList;
    }


    public void setCorrectList(List<HomeWorkAnswerResBean> correctList) {
        this.correctList = correctList;
    }

    public int getReviseState() {
        return reviseState;
    }

    public void setReviseState(int reviseState) {
        this.reviseState = reviseState;
    }

    public int getIsRevise() {
        return isRevise;
    }

    public void setIsRevise(int isRevise) {
        this.isRevise = isRevise;
    }


    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getTikuQuesTagIdsStr() {
        return tikuQuesTagIdsStr;
    }

    public void setTikuQuesTagIdsStr(String tikuQuesTagIdsStr) {
        this.tikuQuesTagIdsStr = tikuQuesTagIdsStr;
    }

    public String getTikuQuesQualityStr() {
        return tikuQuesQualityStr;
    }

    public void setTikuQuesQualityStr(String tikuQuesQualityStr) {
        this.tikuQuesQualityStr = tikuQuesQualityStr;
    }


    public String getOptionList() {
        return optionList;
    }

    public void setOptionList(String optionList) {
        this.optionList = optionList;
    }

    public List<HomeWorkSmallQuesBean> getSmallQuesList() {
        return smallQuesList;
    }

    public void setSmallQuesList(List<HomeWorkSmallQuesBean> smallQuesList) {
        this.smallQuesList = smallQuesList;
    }


    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getIsPhoto() {
        return isPhoto;
    }

    public void setIsPhoto(int isPhoto) {
        this.isPhoto = isPhoto;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBigId() {
        return bigId;
    }

    public void setBigId(String bigId) {
        this.bigId = bigId;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public int getOptionCount() {
        return optionCount;
    }

    public void setOptionCount(int optionCount) {
        this.optionCount = optionCount;
    }

    public String getQuestionStem() {
        return questionStem;
    }

    public void setQuestionStem(String questionStem) {
        this.questionStem = questionStem;
    }


    public String getQuestionStemHtml() {
        return questionStemHtml;
    }

    public void setQuestionStemHtml(String questionStemHtml) {
        this.questionStemHtml = questionStemHtml;
    }


    public String getCommonMicroCourse() {
        return commonMicroCourse;
    }

    public void setCommonMicroCourse(String commonMicroCourse) {
        this.commonMicroCourse = commonMicroCourse;
    }

    public String getStuMicroCourse() {
        return stuMicroCourse;
    }

    public void setStuMicroCourse(String stuMicroCourse) {
        this.stuMicroCourse = stuMicroCourse;
    }

    public float getStuScores() {
        return stuScores;
    }

    public void setStuScores(float stuScores) {
        this.stuScores = stuScores;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * 答案资源列表（已去除添加按钮）
     * @return 答案资源列表
     */
    public List<HomeWorkAnswerResBean> getAnswerResList() {
        if (answerResList == null) {
            answerResList = new ArrayList<>();
        }
        // Removes through the iterator because removing from the list inside a for-each loop would
        // throw ConcurrentModificationException.
        Iterator<HomeWorkAnswerResBean> it = answerResList.iterator();
        while (it.hasNext()) {
            HomeWorkAnswerResBean answerResBean = it.next();
            if (answerResBean.isAddButton()) {
                it.remove();
            }
        }
        return answerResList;
    }

    /**
     * 是否没有作答资源（不算添加按钮）. Only reads: the list may be an adapter's data with its add
     * button, which getAnswerResList would strip.
     */
    public boolean isAnswerResEmpty() {
        if (answerResList == null) return true;
        for (HomeWorkAnswerResBean res : answerResList) {
            if (!res.isAddButton()) return false;
        }
        return true;
    }

    /**
     * 答案资源列表，末尾追加添加按钮
     * @return 答案资源列表
     */
    public List<HomeWorkAnswerResBean> getAnswerResListWithAdd() {
        // Stripping first keeps exactly one set of buttons at the end. For example, [img, btn]
        // becomes [img, btn0], or [img, btn0, btn1] when DebugFlags.isKindleMode is set. The
        // second constructor argument tells the two buttons apart, and bigId ties each button to
        // this question.
        getAnswerResList();
        this.answerResList.add(new HomeWorkAnswerResBean(true, 0, bigId));
        if (DebugFlags.isKindleMode) {
            this.answerResList.add(new HomeWorkAnswerResBean(true, 1, bigId));
        }
        return this.answerResList;
    }

    /**
     * 答案资源列表
     * @param answerResList 答案资源列表
     */
    public void setAnswerResList(List<HomeWorkAnswerResBean> answerResList) {
        this.answerResList = answerResList;
    }

    /**
     * 是否能够拍照
     * @return 能否拍照
     */
    public boolean isBigPhoto() {
        // correctMethod 0 defers to isPhoto, where 1 means yes. Methods 1 and 3 always allow
        // photos, and any other value, such as 2, gives false.
        if (getCorrectMethod() == 0) {
            return getIsPhoto() == 1;
        } else if (getCorrectMethod() == 1 || getCorrectMethod() == 3) {
            return true;
        }
        return false;
    }

    /**
     * 是否正确
     * @return 是否正确
     */
    public boolean isBigCorrect() {
        // correctMethod 0 reads the stored grading result, where 1 counts as correct. Method 3
        // always counts as correct, and any other method gives false.
        if (getCorrectMethod() == 0) {
            return getIsCorrect() == 1;
        } else if (getCorrectMethod() == 3) {
            return true;
        }
        return false;
    }

    /**
     * 是否是客观题
     * @return 是否是客观题
     */
    public boolean isObjQues() {
        // Tests typeId against four fixed codes and does not consult the isObjQues field. typeId
        // must be non-null here, because equals is called on it.
        return getTypeId().equals("8") ||
                getTypeId().equals("1") ||
                getTypeId().equals("2") ||
                getTypeId().equals("7");
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data carries no field names, so this write order must match the read order in the
        // Parcel constructor exactly; a new field has to go at the same position in both. sortName
        // and mLessonModels are not written, so they come back null.
        dest.writeString(this.optionList);
        dest.writeString(this.typeId);
        dest.writeInt(this.sort);
        dest.writeInt(this.isPhoto);
        dest.writeString(this.title);
        dest.writeString(this.bigId);
        dest.writeString(this.totalScore);
        dest.writeInt(this.optionCount);
        dest.writeFloat(this.stuScores);
        // A null list is written as a marker, and createTypedArrayList reads it back as null.
        dest.writeTypedList(this.smallQuesList);
        dest.writeTypedList(this.answerResList);
        dest.writeTypedList(this.correctList);
        dest.writeString(this.comment);
        dest.writeInt(this.isRevise);
        dest.writeInt(this.reviseState);
        dest.writeInt(this.correctState);
        dest.writeString(this.questionId);
        dest.writeString(this.tikuQuesTagIdsStr);
        dest.writeString(this.tikuQuesQualityStr);
        dest.writeString(this.questionStem);
        dest.writeString(this.questionStemHtml);
        dest.writeString(this.commonMicroCourse);
        dest.writeString(this.stuMicroCourse);
        dest.writeInt(this.index);
        dest.writeInt(this.selectSmallQuesIndex);
        dest.writeStringList(this.selectSmallList);
        // The boolean goes out as one byte and is read back as true for any nonzero value.
        dest.writeByte(this.isObjQues ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isCorrect);
        dest.writeInt(this.correctMethod);
        dest.writeString(this.mergeName);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; CREATOR calls it.
     */
    protected HomeWorkBigQuesBean(Parcel in) {
        this.optionList = in.readString();
        this.typeId = in.readString();
        this.sort = in.readInt();
        this.isPhoto = in.readInt();
        this.title = in.readString();
        this.bigId = in.readString();
        this.totalScore = in.readString();
        this.optionCount = in.readInt();
        this.stuScores = in.readFloat();
        this.smallQuesList = in.createTypedArrayList(HomeWorkSmallQuesBean.CREATOR);
        this.answerResList = in.createTypedArrayList(HomeWorkAnswerResBean.CREATOR);
        this.correctList = in.createTypedArrayList(HomeWorkAnswerResBean.CREATOR);
        this.comment = in.readString();
        this.isRevise = in.readInt();
        this.reviseState = in.readInt();
        this.correctState = in.readInt();
        this.questionId = in.readString();
        this.tikuQuesTagIdsStr = in.readString();
        this.tikuQuesQualityStr = in.readString();
        this.questionStem = in.readString();
        this.questionStemHtml = in.readString();
        this.commonMicroCourse = in.readString();
        this.stuMicroCourse = in.readString();
        this.index = in.readInt();
        this.selectSmallQuesIndex = in.readInt();
        this.selectSmallList = in.createStringArrayList();
        this.isObjQues = in.readByte() != 0;
        this.isCorrect = in.readInt();
        this.correctMethod = in.readInt();
        this.mergeName = in.readString();
    }

    public static final Creator<HomeWorkBigQuesBean> CREATOR = new Creator<HomeWorkBigQuesBean>() {
        @Override
        public HomeWorkBigQuesBean createFromParcel(Parcel source) {
            return new HomeWorkBigQuesBean(source);
        }

        @Override
        public HomeWorkBigQuesBean[] newArray(int size) {
            return new HomeWorkBigQuesBean[size];
        }
    };

    /**
     * Built once and cached, so later changes to commonMicroCourse or stuMicroCourse are not
     * reflected. Teacher entries come first with target type "1", then student entries with type
     * "2", stamped with the current student's id and name from StuUserHelper. For example, two
     * teacher items and one student item give three models in that order. A null parse result adds
     * nothing.
     */
    public List<MicroLessonModel> getLessonModels() {
        if (mLessonModels == null) {
            List<MicroLessonModel> teacherList = GsonUtil.jsonToList(commonMicroCourse, MicroLessonModel.class);
            List<MicroLessonModel> studentList = GsonUtil.jsonToList(stuMicroCourse, MicroLessonModel.class);
            mLessonModels = new ArrayList<>();
            if (teacherList != null) {
                for (MicroLessonModel lessonModel : teacherList) {
                    lessonModel.setTargetType("1");
                    mLessonModels.add(lessonModel);
                }
            }
            if (studentList != null) {
                for (MicroLessonModel lessonModel : studentList) {
                    lessonModel.setTargetType("2");
                    lessonModel.setStuId(StuUserHelper.getStuId());
                    lessonModel.setStuName(StuUserHelper.getStuName());
                    mLessonModels.add(lessonModel);
                }
            }
        }
        return mLessonModels;
    }

    /**
     * Not part of the parcel, so it is lost on any parcel round trip.
     */
    private String sortName;

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    /**
     * Written last in writeToParcel and read last in the Parcel constructor.
     */
    private String mergeName;

    public String getMergeName() {
        return mergeName;
    }

    public void setMergeName(String mergeName) {
        this.mergeName = mergeName;
    }
}
