/*
 * Holds one small homework question: ids, type, options, answers, scores, state flags, answer
 * resources and nested sub-questions in smallSubQuesList. Three getters build derived data on
 * first call and cache it: option strings split from optionList, micro-lesson models parsed from
 * two JSON strings, and an evaluation answer bean built from answer and stuAnswer. Later changes
 * to those source fields are not seen until the cached value is replaced through its setter. The
 * resource-list getters remove entries whose isAddButton() is true on every call, while the
 * WithAdd variants append fresh ones. Instances move between Android components as Parcelables,
 * and clone() gives a shallow copy.
 */
package com.brasavia.homework.dohomework.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.homework.dohomework.talrimex.bean.TalriMexComAnswerBean;
import com.brasavia.homework.dotikuhomework.model.TikuWebObjQuesModel;
import com.brasavia.lib_microlesson.model.MicroLessonModel;
import com.drabelia.mkbase.utils.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.flags.DebugFlags;

public class HomeWorkSmallQuesBean implements Parcelable, Cloneable {
    private float score;
    private String smallId;
    private String smallSubId;
    private String answer;
    private String typeName;
    private String optionType;
    private String optionList;//选择题答案列表
    private String typeId;//题型
    private String title;
    private String stuAnswer;
    /**
     * Set to true by the one-argument setStuAnswer; the two-argument form lets the caller pick the
     * value.
     */
    private boolean editStuAnswer;//学生答案是否有更改
    private int isPhoto;//是否拍照上传
    private int sort;
    private String bigId;
    private int optionCount;
    private float stuScores;
    private List<HomeWorkAnswerResBean> answerResList;
    private List<HomeWorkAnswerResBean> correctList;
    private int isRevise;
    private int reviseState;
    private int correctState;
    private int correctMethod;
    /**
     * Starts as an empty list, but setSmallSubQuesList and the Parcel constructor can replace it,
     * and the Parcel constructor yields null when null was written.
     */
    private List<HomeWorkSmallQuesBean> smallSubQuesList = new ArrayList<>();
    private String questionId;
    private String tikuQuesTagIdsStr;
    private String tikuQuesQualityStr;
    private String questionStem;//题干
    private String questionStemHtml;
    private TikuWebObjQuesModel questionWebModel;
    //填空评价题
    private TalriMexComAnswerBean avaComAnswerBean;
    private List<String> optionStringList;
    private int bigIndex;//大题序号
    private int smallIndex;//小题序号
    private int index;//小题序号
    private int selectSmallQuesIndex;//选中序号
    private boolean isObjQues;
    private String comment = "";//点评
    private String commonMicroCourse = "";//微课（通用）
    private String stuMicroCourse = "";//微课（学生私有）
    /**
     * Not written to the parcel, so a restored copy rebuilds it from commonMicroCourse and
     * stuMicroCourse on its first getLessonModels call.
     */
    private List<MicroLessonModel> mLessonModels;
    private String topicName = "";//主题
    private int isCorrect;
    //排序显示字段
    private String sortName;

    public HomeWorkSmallQuesBean() {
        correctMethod = 0;
    }

    public String getOptionList() {
        return optionList;
    }

    public void setOptionList(String optionList) {
        this.optionList = optionList;
    }

    public int getOptionCount() {
        return optionCount;
    }

    public void setOptionCount(int optionCount) {
        this.optionCount = optionCount;
    }

    public float getStuScores() {
        return stuScores;
    }

    public void setStuScores(float stuScores) {
        this.stuScores = stuScores;
    }

    public String getSmallId() {
        return smallId;
    }

    public void setSmallId(String smallId) {
        this.smallId = smallId;
    }

    public int getIsRevise() {
        return isRevise;
    }

    public void setIsRevise(int isRevise) {
        this.isRevise = isRevise;
    }

    public int getReviseState() {
        return reviseState;
    }

    public void setReviseState(int reviseState) {
        this.reviseState = reviseState;
    }

    public int getCorrectState() {
        return correctState;
    }

    public void setCorrectState(int correctState) {
        this.correctState = correctState;
    }

    public String getBigId() {
        return bigId;
    }

    public void setBigId(String bigId) {
        this.bigId = bigId;
    }

    public void setAnswerResList(List<HomeWorkAnswerResBean> answerResList) {
        this.answerResList = answerResList;
    }

    public boolean isEditStuAnswer() {
        return editStuAnswer;
    }

    public void setEditStuAnswer(boolean editStuAnswer) {
        this.editStuAnswer = editStuAnswer;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Always marks the answer as edited, even if the same text is set again.
     */
    public void setStuAnswer(String stuAnswer) {
        this.stuAnswer = stuAnswer;
        this.editStuAnswer = true;
    }

    /**
     * Stores the answer without forcing the edited flag; passing false stores a new answer while
     * it still counts as unchanged.
     */
    public void setStuAnswer(String stuAnswer, boolean editStuAnswer) {
        this.stuAnswer = stuAnswer;
        this.editStuAnswer = editStuAnswer;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getIsPhoto() {
        return isPhoto;
    }

    public void setIsPhoto(int isPhoto) {
        this.isPhoto = isPhoto;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getStuAnswer() {
        return stuAnswer;
    }

    public int getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getSmallSubId() {
        return smallSubId;
    }

    public void setSmallSubId(String smallSubId) {
        this.smallSubId = smallSubId;
    }

    /**
     * Creates the list on first use and removes every add-button placeholder in place. The
     * returned list is the field itself, so anyone holding it sees the removal and any later
     * additions.
     */
    public List<HomeWorkAnswerResBean> getAnswerResList() {
        if (answerResList == null) {
            answerResList = new ArrayList<>();
        }
        for (Iterator<HomeWorkAnswerResBean> iterator = answerResList.iterator(); iterator.hasNext(); ) {
            if (iterator.next().isAddButton()) {
                iterator.remove();
            }
        }
        return answerResList;
    }

    /**
     * Strips placeholders the same way. When nothing is left, it points correctList at the very
     * same list object as answerResList, so later edits through either getter touch both.
     */
    public List<HomeWorkAnswerResBean> getCorrectList() {
        if (correctList == null) {
            correctList = new ArrayList<>();
        }
        for (Iterator<HomeWorkAnswerResBean> iterator = correctList.iterator(); iterator.hasNext(); ) {
            if (iterator.next().isAddButton()) {
                iterator.remove();
            }
        }
        // For example, a correction list holding only an add button is empty after the loop, so it
        // is replaced by the answer resources.
        if (correctList.size() == 0) {
            correctList = getAnswerResList();
        }
        return correctList;
    }

    /**
     * Calls getAnswerResList first so old placeholders are removed before new ones are added,
     * which means repeated calls never stack add buttons. One placeholder is added with argument
     * 0. When DebugFlags.isKindleMode is set, a second one with argument 1 follows. Both carry
     * smallId.
     */
    public List<HomeWorkAnswerResBean> getAnswerResListWithAdd() {
        getAnswerResList();
        answerResList.add(new HomeWorkAnswerResBean(true, 0, smallId));
        if(DebugFlags.isKindleMode){
            answerResList.add(new HomeWorkAnswerResBean(true, 1, smallId));
        }
        return answerResList;
    }

    /**
     * Follows the same pattern with a single placeholder. If getCorrectList fell back to
     * answerResList, this placeholder lands in the answer list too.
     */
    public List<HomeWorkAnswerResBean> getCorrectListWithAdd() {
        getCorrectList();
        correctList.add(new HomeWorkAnswerResBean(true));
        return correctList;
    }

    /**
     * Built once from the answer and stuAnswer current at that moment. A later setStuAnswer does
     * not rebuild it; calling setAvaComAnswerBean(null) makes the next call build a fresh one.
     */
    public TalriMexComAnswerBean getAvaComAnswerBean() {
        if (avaComAnswerBean == null) {
            avaComAnswerBean = new TalriMexComAnswerBean(answer, stuAnswer);
        }
        return avaComAnswerBean;
    }

    public void setAvaComAnswerBean(TalriMexComAnswerBean avaComAnswerBean) {
        this.avaComAnswerBean = avaComAnswerBean;
    }

    public List<HomeWorkSmallQuesBean> getSmallSubQuesList() {
        return smallSubQuesList;
    }

    public void setSmallSubQuesList(List<HomeWorkSmallQuesBean> smallSubQuesList) {
        this.smallSubQuesList = smallSubQuesList;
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

    public TikuWebObjQuesModel getQuestionWebModel() {
        return questionWebModel;
    }

    public void setQuestionWebModel(TikuWebObjQuesModel questionWebModel) {
        this.questionWebModel = questionWebModel;
    }

    /**
     * Splits optionList on commas once and caches the result, so "A,B,C" gives [A, B, C]. Wrapping
     * the result in an ArrayList makes the cached list resizable, which Arrays.asList alone is
     * not. Later changes to optionList are not picked up unless setOptionStringList replaces the
     * cache.
     */
    public List<String> getOptionStringList() {
        if (optionStringList == null) {
            optionStringList = new ArrayList<>(Arrays.asList(TextUtils.split(getOptionList(), ",")));
        }
        return optionStringList;
    }

    public void setOptionStringList(List<String> optionStringList) {
        this.optionStringList = optionStringList;
    }

    public int getBigIndex() {
        return bigIndex;
    }

    public void setBigIndex(int bigIndex) {
        this.bigIndex = bigIndex;
    }

    public int getSmallIndex() {
        return smallIndex;
    }

    public void setSmallIndex(int smallIndex) {
        this.smallIndex = smallIndex;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSelectSmallQuesIndex() {
        return selectSmallQuesIndex;
    }

    public void setSelectSmallQuesIndex(int selectSmallQuesIndex) {
        this.selectSmallQuesIndex = selectSmallQuesIndex;
    }

    public int getCorrectMethod() {
        return correctMethod;
    }

    public void setCorrectMethod(int correctMethod) {
        this.correctMethod = correctMethod;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Parses both JSON strings on the first call only. Common entries come first, tagged with
     * target type "1". Student entries follow, tagged "2" and stamped with the student id and name
     * from StuUserHelper at the moment of this call. Null parse results are skipped, so the method
     * returns an empty list when neither string yields models.
     */
    public List<MicroLessonModel> getLessonModels() {
        if (mLessonModels == null) {
            List<MicroLessonModel> commonMLessonModelTemp = GsonUtil.jsonToList(commonMicroCourse, MicroLessonModel.class);
            List<MicroLessonModel> stuMLessonModelTemp = GsonUtil.jsonToList(stuMicroCourse, MicroLessonModel.class);
            mLessonModels = new ArrayList<>();
            if (commonMLessonModelTemp != null) {
                for (MicroLessonModel model : commonMLessonModelTemp) {
                    model.setTargetType("1");
                    mLessonModels.add(model);
                }
            }
            if (stuMLessonModelTemp != null) {
                for (MicroLessonModel model : stuMLessonModelTemp) {
                    model.setTargetType("2");
                    model.setStuId(StuUserHelper.getStuId());
                    model.setStuName(StuUserHelper.getStuName());
                    mLessonModels.add(model);
                }
            }
        }
        return mLessonModels;
    }

    public void setLessonModels(List<MicroLessonModel> mLessonModels) {
        this.mLessonModels = mLessonModels;
    }

    public void setCommonMicroCourse(String commonMicroCourse) {
        this.commonMicroCourse = commonMicroCourse;
    }

    public String getCommonMicroCourse() {
        return commonMicroCourse;
    }

    public void setStuMicroCourse(String stuMicroCourse) {
        this.stuMicroCourse = stuMicroCourse;
    }

    public String getStuMicroCourse() {
        return stuMicroCourse;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    /**
     * Required by Parcelable. The Parcel constructor also uses it to rebuild nested sub-questions.
     */
    public static final Creator<HomeWorkSmallQuesBean> CREATOR = new Creator<HomeWorkSmallQuesBean>() {
        @Override
        public HomeWorkSmallQuesBean createFromParcel(Parcel source) {
            return new HomeWorkSmallQuesBean(source);
        }

        @Override
        public HomeWorkSmallQuesBean[] newArray(int size) {
            return new HomeWorkSmallQuesBean[size];
        }
    };

    /**
     * Object.clone copies fields only, so the clone shares its lists, sub-questions and nested
     * beans with the original, and changing a list through one changes it for both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later read. correctMethod and
     * mLessonModels are not in the parcel: the first is reset to 0 and the second is rebuilt later
     * by its getter.
     */
    protected HomeWorkSmallQuesBean(Parcel in) {
        this.correctMethod = 0;
        this.score = in.readFloat();
        this.smallId = in.readString();
        this.smallSubId = in.readString();
        this.answer = in.readString();
        this.typeName = in.readString();
        this.optionType = in.readString();
        this.optionList = in.readString();
        this.typeId = in.readString();
        this.sort = in.readInt();
        this.isPhoto = in.readInt();
        this.stuAnswer = in.readString();
        // Booleans are stored as one byte: 1 for true, 0 for false.
        this.editStuAnswer = in.readByte() != 0;
        this.title = in.readString();
        this.bigId = in.readString();
        this.optionCount = in.readInt();
        this.stuScores = in.readFloat();
        // A typed list comes back null when null was written, so answerResList or correctList may
        // be null here; their getters recreate them.
        this.answerResList = in.createTypedArrayList(HomeWorkAnswerResBean.CREATOR);
        this.correctList = in.createTypedArrayList(HomeWorkAnswerResBean.CREATOR);
        this.isRevise = in.readInt();
        this.reviseState = in.readInt();
        this.correctState = in.readInt();
        // Sub-questions are rebuilt recursively through CREATOR, and unlike the field initializer
        // this can leave the list null.
        this.smallSubQuesList = in.createTypedArrayList(HomeWorkSmallQuesBean.CREATOR);
        this.questionId = in.readString();
        this.tikuQuesTagIdsStr = in.readString();
        this.tikuQuesQualityStr = in.readString();
        this.questionStem = in.readString();
        this.questionStemHtml = in.readString();
        this.questionWebModel = in.readParcelable(TikuWebObjQuesModel.class.getClassLoader());
        this.optionStringList = in.createStringArrayList();
        this.bigIndex = in.readInt();
        this.smallIndex = in.readInt();
        this.index = in.readInt();
        this.selectSmallQuesIndex = in.readInt();
        this.isObjQues = in.readByte() != 0;
        this.avaComAnswerBean = in.readParcelable(TalriMexComAnswerBean.class.getClassLoader());
        this.comment = in.readString();
        this.commonMicroCourse = in.readString();
        this.stuMicroCourse = in.readString();
        this.topicName = in.readString();
        this.sortName = in.readString();
        this.isCorrect = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the raw fields rather than going through the getters, so add-button placeholders
     * still in answerResList or correctList are written as they are.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.score);
        dest.writeString(this.smallId);
        dest.writeString(this.smallSubId);
        dest.writeString(this.answer);
        dest.writeString(this.typeName);
        dest.writeString(this.optionType);
        dest.writeString(this.optionList);
        dest.writeString(this.typeId);
        dest.writeInt(this.sort);
        dest.writeInt(this.isPhoto);
        dest.writeString(this.stuAnswer);
        dest.writeByte(this.editStuAnswer ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.bigId);
        dest.writeInt(this.optionCount);
        dest.writeFloat(this.stuScores);
        dest.writeTypedList(this.answerResList);
        dest.writeTypedList(this.correctList);
        dest.writeInt(this.isRevise);
        dest.writeInt(this.reviseState);
        dest.writeInt(this.correctState);
        dest.writeTypedList(this.smallSubQuesList);
        dest.writeString(this.questionId);
        dest.writeString(this.tikuQuesTagIdsStr);
        dest.writeString(this.tikuQuesQualityStr);
        dest.writeString(this.questionStem);
        dest.writeString(this.questionStemHtml);
        dest.writeParcelable(this.questionWebModel, flags);
        dest.writeStringList(this.optionStringList);
        dest.writeInt(this.bigIndex);
        dest.writeInt(this.smallIndex);
        dest.writeInt(this.index);
        dest.writeInt(this.selectSmallQuesIndex);
        dest.writeByte(this.isObjQues ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.avaComAnswerBean, flags);
        dest.writeString(this.comment);
        dest.writeString(this.commonMicroCourse);
        dest.writeString(this.stuMicroCourse);
        dest.writeString(this.topicName);
        dest.writeString(this.sortName);
        dest.writeInt(this.isCorrect);
    }

    /**
     * True only for typeId "7". typeId must be non-null, because equals is called on it.
     */
    public boolean isTalriMex() {
        return getTypeId().equals("7");
    }

    /**
     * Reads typeId only. It is true for "8", "1", "2" or "7", so every question that passes
     * isTalriMex() also passes here.
     */
    public boolean isObjQues() {
        // Needs a non-null typeId, as isTalriMex() does.
        return getTypeId().equals("8") || getTypeId().equals("1") || getTypeId().equals("2") || getTypeId().equals("7");
    }
}
