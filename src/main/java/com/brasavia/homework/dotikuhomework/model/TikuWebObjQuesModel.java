/*
 * Builds the data for one objective question shown in a web view from one of several question-bank
 * sources: type, stem, correct and student answers, a publish flag and labelled options. Every
 * constructor sets typeid, stem and isPublish first, then fills answers and options only for
 * objective types, so on other questions answer, stuAnswer and opts stay null. True/false
 * questions (type "2") get two options coded "A" and "B", with display labels chosen by option
 * type. Other types take option names and contents from the source. The object passes through an
 * Android Parcel field by field in a fixed order.
 */
package com.brasavia.homework.dotikuhomework.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dotikuhomework.model.JYTikuModel.JYTiKuQuesModel;
import com.brasavia.homework.dotikuhomework.model.TikuModel.TiKuSmallQuesBean;
import com.brasavia.homework.dotikuhomework.model.TikuSimilar.TiKuSimilarQuesItemModel;
import com.brasavia.homework.dotikuhomework.model.XueKeModel.XkwTiKuDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.homework.tiku.TikuSimilarSubmitHelper;

public class TikuWebObjQuesModel implements Parcelable {

    /**
     * Question type as text; "2" marks true/false, and "7" is what isTalriMex checks.
     */
    private String typeid;
    private List<TikuWebObjQuesOptModel> opts;
    private String answer;
    private String stuAnswer;
    private String stem;
    /**
     * Method, Analyse and Discuss are set only by the constructors taking a JY or Xkw model; the
     * others leave them null.
     */
    private String Method;
    private String Analyse;
    private String Discuss;
    /**
     * Held as "1" or "0" rather than a boolean; the JY and Xkw constructors that take a
     * small-question bean always use "0".
     */
    private String isPublish;
    /**
     * Set to the opposite of the publish or read flag, and only once the question is known to be
     * objective; it is not parceled, so a rebuilt copy holds false.
     */
    private boolean canClick;
    /**
     * Knowledge-point names, filled only by the JY and Xkw constructors and not parceled.
     */
    private List<String> points;

    /**
     * The stem is passed in, not read from the bean. Non-true/false options are named from the
     * bean's option list, and each takes its HTML from tiKuSmallQuesBean at the same index, or ""
     * when that bean, its HTML list or that index is missing.
     */
    public TikuWebObjQuesModel(HomeWorkSmallQuesBean smallQuesBean, String stem, TiKuSmallQuesBean tiKuSmallQuesBean, boolean isPublish, boolean isMathJax) {
        this.typeid = smallQuesBean.getTypeId();
        this.stem = stem;
        this.isPublish = isPublish ? "1" : "0";
        // A non-objective question stops here, with answer, stuAnswer and opts null and canClick
        // false.
        if (!smallQuesBean.isObjQues()) return;
        this.answer = smallQuesBean.getAnswer();
        this.stuAnswer = smallQuesBean.getStuAnswer();
        opts = new ArrayList<>();
        canClick = !isPublish;
        // Codes stay "A" and "B" whatever the label, so answers compare against letters while the
        // view shows, for example, "T" and "F" for option type 2.
        if (smallQuesBean.getTypeId().equals("2")) {
            String A = "A";
            String B = "B";
            // parseInt throws NumberFormatException if the option type is null or not a number;
            // any number other than 1 to 4 falls to the default labels.
            switch (Integer.parseInt(smallQuesBean.getOptionType())) {
                case 1:
                    A = "√";
                    B = "X";
                    break;
                case 2:
                    A = "T";
                    B = "F";
                    break;
                case 3:
                    A = "是";
                    B = "否";
                    break;
                case 4:
                    A = "A";
                    B = "B";
                    break;
                default:
                    A = "正确";
                    B = "错误";
            }
            opts.add(new TikuWebObjQuesOptModel("A", A));
            opts.add(new TikuWebObjQuesOptModel("B", B));
        } else {
            for (int i = 0; i < smallQuesBean.getOptionStringList().size(); i++) {
                String optName = (String) smallQuesBean.getOptionStringList().get(i);
                if (tiKuSmallQuesBean == null || tiKuSmallQuesBean.getOpts_htmls() == null || tiKuSmallQuesBean.getOpts_htmls().size() <= i) {
                    opts.add(new TikuWebObjQuesOptModel(optName, ""));
                } else {
                    String optContent = TikuSimilarSubmitHelper.replaceColClasses((String) tiKuSmallQuesBean.getOpts_htmls().get(i));
                    // When isMathJax is set, content that has a backslash but no "\(" is wrapped
                    // as inline math, so "\frac{1}{2}" becomes "\(\frac{1}{2}\)"; content already
                    // holding "\(" is left alone.
                    if (!optContent.contains("\\(") && optContent.contains("\\") && isMathJax) {
                        optContent = "\\(" + optContent + "\\)";
                    }
                    // The unescape runs after the wrap: "a\/b" is first wrapped to "\(a\/b\)",
                    // then becomes "\(a/b\)".
                    optContent = optContent.replace("\\/", "/");
                    opts.add(new TikuWebObjQuesOptModel(optName, optContent));
                }
            }
        }
    }

    public String getAnswer() {
        return this.answer;
    }

    /**
     * True only when typeid equals "7"; the constructors that get no small-question bean set
     * typeid to "", which gives false.
     */
    public boolean isTalriMex() {
        return typeid.equals("7");
    }

    public String getIsPublish() {
        return this.isPublish;
    }

    public String getStem() {
        return this.stem;
    }

    public String getStuAnswer() {
        return this.stuAnswer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setIsPublish(String isPublish) {
        this.isPublish = isPublish;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public void setStuAnswer(String stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly, because a Parcel is read by
        // position; canClick and points are not written.
        dest.writeString(this.typeid);
        dest.writeString(this.stem);
        dest.writeString(this.Method);
        dest.writeString(this.Analyse);
        dest.writeString(this.Discuss);
        dest.writeString(this.answer);
        dest.writeString(this.isPublish);
        dest.writeString(this.stuAnswer);
        dest.writeTypedList(this.opts);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them, and rebuilds opts through the
     * option class's CREATOR.
     */
    protected TikuWebObjQuesModel(Parcel in) {
        this.typeid = in.readString();
        this.stem = in.readString();
        this.Method = in.readString();
        this.Analyse = in.readString();
        this.Discuss = in.readString();
        this.answer = in.readString();
        this.isPublish = in.readString();
        this.stuAnswer = in.readString();
        this.opts = in.createTypedArrayList(TikuWebObjQuesOptModel.CREATOR);
    }

    public static final Creator<TikuWebObjQuesModel> CREATOR = new Creator<TikuWebObjQuesModel>() {
        @Override
        public TikuWebObjQuesModel createFromParcel(Parcel source) {
            return new TikuWebObjQuesModel(source);
        }

        @Override
        public TikuWebObjQuesModel[] newArray(int size) {
            return new TikuWebObjQuesModel[size];
        }
    };

    /**
     * An option is added only at indexes that have HTML, so opts can be shorter than the option
     * list. getOpts_htmls() must not be null. When published is true, isPublish is "1" and
     * clicking is off.
     */
    public TikuWebObjQuesModel(TiKuSimilarQuesItemModel tiKuSimilarQuesItemModel, TiKuSmallQuesBean tiKuSmallQuesBean, String stuAnswer, boolean published) {
        this.typeid = String.valueOf(tiKuSimilarQuesItemModel.getStuSimilarQues().getTypeid());
        this.stem = tiKuSmallQuesBean.getQ_html();
        this.answer = String.valueOf(tiKuSmallQuesBean.getAns());
        this.stuAnswer = stuAnswer;
        this.isPublish = published ? "1" : "0";
        this.canClick = !published;
        this.opts = new ArrayList<>();
        // Here type 2 ignores any option type and always shows 正确 and 错误.
        if (tiKuSimilarQuesItemModel.getStuSimilarQues().getTypeid() == 2) {
            this.opts.add(new TikuWebObjQuesOptModel("A", "正确"));
            this.opts.add(new TikuWebObjQuesOptModel("B", "错误"));
        } else {
            for (int i = 0; i < tiKuSimilarQuesItemModel.getStuSimilarQues().getOptionList().size(); i++) {
                String optionName = (String) tiKuSimilarQuesItemModel.getStuSimilarQues().getOptionList().get(i);
                if (i < tiKuSmallQuesBean.getOpts_htmls().size()) {
                    String optionContent = TikuSimilarSubmitHelper.replaceColClasses((String) tiKuSmallQuesBean.getOpts_htmls().get(i));
                    this.opts.add(new TikuWebObjQuesOptModel(optionName, optionContent));
                }
            }
        }
    }

    /**
     * With a null smallQuesBean, only the JY stem, method, analysis, discussion and points are
     * set. Options whose index lies past the JY option list are skipped rather than given empty
     * content, so four names and three JY options give three entries.
     */
    public TikuWebObjQuesModel(HomeWorkSmallQuesBean smallQuesBean, JYTiKuQuesModel jY_quesModel, boolean isRead) {
        this.typeid = smallQuesBean != null ? smallQuesBean.getTypeId() : "";
        this.stem = jY_quesModel.getContent();
        this.Method = jY_quesModel.getMethod();
        this.Analyse = jY_quesModel.getAnalyse();
        this.Discuss = jY_quesModel.getDiscuss();
        this.isPublish = "0";
        this.points = new ArrayList<>();
        // Point values keep their source order, duplicates included.
        for (JYTiKuQuesModel.PointsBean pointsBean : jY_quesModel.getPoints()) {
            this.points.add(pointsBean.getValue());
        }
        if (smallQuesBean == null) return;
        if (!smallQuesBean.isObjQues()) return;
        this.answer = smallQuesBean.getAnswer();
        this.stuAnswer = smallQuesBean.getStuAnswer();
        opts = new ArrayList<>();
        // Clicking is off when the question is opened read-only.
        canClick = !isRead;
        if (smallQuesBean.getTypeId().equals("2")) {
            String A = "A";
            String B = "B";
            switch (Integer.parseInt(smallQuesBean.getOptionType())) {
                case 1:
                    A = "√";
                    B = "X";
                    break;
                case 2:
                    A = "T";
                    B = "F";
                    break;
                case 3:
                    A = "是";
                    B = "否";
                    break;
                case 4:
                    A = "A";
                    B = "B";
                    break;
                default:
                    A = "正确";
                    B = "错误";
            }
            opts.add(new TikuWebObjQuesOptModel("A", A));
            opts.add(new TikuWebObjQuesOptModel("B", B));
        } else {
            for (int i = 0; i < smallQuesBean.getOptionStringList().size(); i++) {
                if (jY_quesModel.getOptions().size() <= i) continue;
                String optName = (String) smallQuesBean.getOptionStringList().get(i);
                String optContent = (String) jY_quesModel.getOptions().get(i);
                opts.add(new TikuWebObjQuesOptModel(optName, optContent));
            }
        }
    }

    /**
     * Built from a JY question alone: the type and option contents come from the JY model, and
     * option names are generated by position.
     */
    public TikuWebObjQuesModel(boolean isMathJax, String stuAnswer, JYTiKuQuesModel jY_quesModel, boolean isPublish) {
        String typeid = String.valueOf(jY_quesModel.getTypeId());
        // Answers are joined with commas, so the list ["A", "C"] gives "A,C".
        String str_answer = TextUtils.join(",", jY_quesModel.getAnswers());
        this.typeid = typeid;
        this.stem = jY_quesModel.getContent();
        this.Method = jY_quesModel.getMethod();
        this.Analyse = jY_quesModel.getAnalyse();
        this.Discuss = jY_quesModel.getDiscuss();
        this.isPublish = isPublish ? "1" : "0";
        this.points = new ArrayList<>();
        for (JYTiKuQuesModel.PointsBean pointsBean : jY_quesModel.getPoints()) {
            this.points.add(pointsBean.getValue());
        }
        // Only types 8, 1, 2 and 7 go on; any other type keeps answer, stuAnswer and opts null.
        if (!typeid.equals("8") && !typeid.equals("1") && !typeid.equals("2") && !typeid.equals("7")) {
            return;
        }
        // The correct answer is exposed only once published; before that it is the empty string.
        this.answer = isPublish ? str_answer : "";
        this.stuAnswer = stuAnswer;
        this.opts = new ArrayList<>();
        this.canClick = !isPublish;
        if (typeid.equals("2")) {
            this.opts.add(new TikuWebObjQuesOptModel("A", "正确"));
            this.opts.add(new TikuWebObjQuesOptModel("B", "错误"));
        } else {
            List<String> nums = Arrays.asList(new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"});
            for (int i = 0; i < jY_quesModel.getOptions().size(); i++) {
                // Letters run from A to Z by index, so the 27th option and any later ones are
                // named "-".
                String optName = nums.size() > i ? nums.get(i) : "-";
                String optContent = (String) jY_quesModel.getOptions().get(i);
                opts.add(new TikuWebObjQuesOptModel(optName, optContent));
            }
        }
    }

    /**
     * The Xkw answer text goes into Method and its parse into Analyse, and Discuss is blank; with
     * a null smallQuesBean, only these, the stem and the points are set.
     */
    public TikuWebObjQuesModel(HomeWorkSmallQuesBean smallQuesBean, XkwTiKuDataModel xkwTiKuDataModel, boolean isRead, boolean isMathJax) {
        this.typeid = smallQuesBean != null ? smallQuesBean.getTypeId() : "";
        this.stem = xkwTiKuDataModel.getQuesBody();
        this.Method = xkwTiKuDataModel.getQuesAnswer();
        this.Analyse = xkwTiKuDataModel.getQuesParse();
        this.Discuss = "";
        this.isPublish = "0";
        this.points = new ArrayList<>();
        for (List<XkwTiKuDataModel.CategoriesBean> list : xkwTiKuDataModel.getCategories()) {
            for (XkwTiKuDataModel.CategoriesBean categoriesBean : list) {
                // Category names are deduplicated by a contains check that keeps first-seen order,
                // so [[x, y], [y, z]] gives points x, y, z.
                if (points.contains(categoriesBean.getName())) continue;
                points.add(categoriesBean.getName());
            }
        }
        if (smallQuesBean == null) return;
        if (!smallQuesBean.isObjQues()) return;
        this.answer = smallQuesBean.getAnswer();
        this.stuAnswer = smallQuesBean.getStuAnswer();
        opts = new ArrayList<>();
        canClick = !isRead;
        if (smallQuesBean.getTypeId().equals("2")) {
            String A = "A";
            String B = "B";
            switch (Integer.parseInt(smallQuesBean.getOptionType())) {
                case 1:
                    A = "√";
                    B = "X";
                    break;
                case 2:
                    A = "T";
                    B = "F";
                    break;
                case 3:
                    A = "是";
                    B = "否";
                    break;
                case 4:
                    A = "A";
                    B = "B";
                    break;
                default:
                    A = "正确";
                    B = "错误";
            }
            opts.add(new TikuWebObjQuesOptModel("A", A));
            opts.add(new TikuWebObjQuesOptModel("B", B));
        } else {
            for (int i = 0; i < smallQuesBean.getOptionStringList().size(); i++) {
                String optName = (String) smallQuesBean.getOptionStringList().get(i);
                // Each option gets "." as content instead of real text; only the names come from
                // the bean.
                opts.add(new TikuWebObjQuesOptModel(optName, "."));
            }
        }
    }
}
