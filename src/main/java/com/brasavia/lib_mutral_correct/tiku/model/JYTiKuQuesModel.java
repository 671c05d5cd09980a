/*
 * Holds one question-bank item (stem, options, answers, explanation texts, points and counters)
 * behind plain getters and setters, and turns it into a JSON string for a web page. All three
 * createWebObject methods go through createWebObjectWithAnswer, which builds a fresh WebObject
 * from the current getter values and serializes it with GsonUtil. WebObject copies the texts,
 * reduces the points to their values, and for types 1, 2 and 8 builds lettered WebObjectOpt
 * entries along with the passed answers. Because the snapshot reads the getters when it is built,
 * the model must be fully filled before any createWebObject call.
 */
package com.brasavia.lib_mutral_correct.tiku.model;

import com.drabelia.mkbase.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class JYTiKuQuesModel extends ITikuQuesModel {

    private String ID;
    private int Subject;
    private int Cate;
    private String Content;
    private float Degree;
    private String Discuss;
    private String Analyse;
    private String Method;
    private double Score;
    private int DownCount;
    private int ViewCount;
    private int FavTime;
    private int RealCount;
    private int PaperCount;
    private int Seq;
    private String Teacher;
    private String Label;
    private String CateName;
    private String LabelReportID;
    private String UserAnswers;
    private String UserScores;
    private String ParentID;
    private String ParentContent;
    /**
     * Option texts in display order; WebObject labels the entry at index i with the letter 'A' +
     * i, so reordering this list changes which letter each text gets.
     */
    private List<String> Options;
    private List<String> Answers;
    /**
     * Only each bean's Value reaches the web object and Key is dropped. WebObject iterates this
     * list without a null check, so it must be at least an empty list before any createWebObject
     * call.
     */
    private List<PointsBean> Points;
    private List<?> QuesChilds;
    private List<?> QuesFiles;
    private String Topics;

    public JYTiKuQuesModel() {
        super(true);
    }

    /**
     * Uses type 0, which matches none of the option-building branches in WebObject, so the JSON
     * carries texts and points with answer, stuAnswer and opts left unset, and isPublish is "1".
     */
    public String createWebObject() {
        return createWebObjectWithAnswer(0, 0, "", "", true);
    }

    /**
     * Builds option entries for types 1, 2 and 8 but passes empty answer strings and false for
     * showing the answer, so isPublish becomes "0".
     */
    public String createWebObject(int type, int chooseOptionType) {
        return createWebObjectWithAnswer(type, chooseOptionType, "", "", false);
    }

    /**
     * answer and stuAnswer reach the JSON only when type is 1, 2 or 8 and are ignored otherwise. A
     * new snapshot is built on each call, so later setter calls affect only later JSON strings.
     */
    public String createWebObjectWithAnswer(int type, int chooseOptionType, String answer, String stuAnswer, boolean isShowAnswer) {

        return GsonUtil.toJson(new WebObject(this, type, chooseOptionType, answer, stuAnswer, isShowAnswer));
    }

    @Override
    public String getID() {
        return ID;
    }

    public int getSubject() {
        return Subject;
    }

    public int getCate() {
        return Cate;
    }

    public String getContent() {
        return Content;
    }

    public float getDegree() {
        return Degree;
    }

    public String getDiscuss() {
        return Discuss;
    }

    public void setDiscuss(String discuss) {
        Discuss = discuss;
    }

    public String getAnalyse() {
        return Analyse;
    }

    public String getMethod() {
        return Method;
    }

    public double getScore() {
        return Score;
    }

    public int getDownCount() {
        return DownCount;
    }

    public int getViewCount() {
        return ViewCount;
    }

    public int getFavTime() {
        return FavTime;
    }

    public int getRealCount() {
        return RealCount;
    }

    public int getPaperCount() {
        return PaperCount;
    }

    public int getSeq() {
        return Seq;
    }

    public String getTeacher() {
        return Teacher;
    }

    public String getLabel() {
        return Label;
    }

    public String getCateName() {
        return CateName;
    }

    public String getLabelReportID() {
        return LabelReportID;
    }

    public String getUserAnswers() {
        return UserAnswers;
    }

    public String getUserScores() {
        return UserScores;
    }

    public String getParentID() {
        return ParentID;
    }

    public String getParentContent() {
        return ParentContent;
    }

    public List<String> getOptions() {
        return Options;
    }

    public List<String> getAnswers() {
        return Answers;
    }

    public List<PointsBean> getPoints() {
        return Points;
    }

    public List<?> getQuesChilds() {
        return QuesChilds;
    }

    public List<?> getQuesFiles() {
        return QuesFiles;
    }

    public String getTopics() {
        return Topics;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setSubject(int Subject) {
        this.Subject = Subject;
    }

    public void setCate(int Cate) {
        this.Cate = Cate;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public void setDegree(float Degree) {
        this.Degree = Degree;
    }

    public void setAnalyse(String Analyse) {
        this.Analyse = Analyse;
    }

    public void setMethod(String Method) {
        this.Method = Method;
    }

    public void setScore(double Score) {
        this.Score = Score;
    }

    public void setDownCount(int DownCount) {
        this.DownCount = DownCount;
    }

    public void setViewCount(int ViewCount) {
        this.ViewCount = ViewCount;
    }

    public void setFavTime(int FavTime) {
        this.FavTime = FavTime;
    }

    public void setRealCount(int RealCount) {
        this.RealCount = RealCount;
    }

    public void setPaperCount(int PaperCount) {
        this.PaperCount = PaperCount;
    }

    public void setSeq(int Seq) {
        this.Seq = Seq;
    }

    public void setTeacher(String Teacher) {
        this.Teacher = Teacher;
    }

    public void setLabel(String Label) {
        this.Label = Label;
    }

    public void setCateName(String CateName) {
        this.CateName = CateName;
    }

    public void setLabelReportID(String LabelReportID) {
        this.LabelReportID = LabelReportID;
    }

    public void setUserAnswers(String UserAnswers) {
        this.UserAnswers = UserAnswers;
    }

    public void setUserScores(String UserScores) {
        this.UserScores = UserScores;
    }

    public void setParentID(String ParentID) {
        this.ParentID = ParentID;
    }

    public void setParentContent(String ParentContent) {
        this.ParentContent = ParentContent;
    }

    public void setOptions(List<String> Options) {
        this.Options = Options;
    }

    public void setAnswers(List<String> Answers) {
        this.Answers = Answers;
    }

    public void setPoints(List<PointsBean> Points) {
        this.Points = Points;
    }

    public void setQuesChilds(List<?> QuesChilds) {
        this.QuesChilds = QuesChilds;
    }

    public void setQuesFiles(List<?> QuesFiles) {
        this.QuesFiles = QuesFiles;
    }

    public void setTopics(String topics) {
        this.Topics = topics;
    }

    public static class PointsBean {

        private String Key;
        private String Value;

        public String getKey() {
            return Key;
        }

        public String getValue() {
            return Value;
        }

        public void setKey(String Key) {
            this.Key = Key;
        }

        public void setValue(String Value) {
            this.Value = Value;
        }
    }


    /**
     * Payload shape for the web page: texts, a publish flag, answers, lettered options and point
     * names. It is filled once in the constructor and exposes no getters or setters, so its fields
     * are only there to be serialized.
     */
    public static class WebObject {

        private String stem;
        /**
         * Kept as a string, "1" when the answer is to be shown and "0" otherwise, not as a
         * boolean.
         */
        private String isPublish;

        private String answer;
        private String stuAnswer;
        private String typeid;
        private String Method;    //思路或点拨
        private String Analyse;//  解析
        private String Discuss;

        private List<WebObjectOpt> opts;
        private List<String> points;

        public WebObject(JYTiKuQuesModel jyques, int type, int chooseOptionType, String answer, String stuAnswer,
                         boolean isShowAnswer) {
            // The numeric question type is sent as its decimal string, for example 8 becomes "8".
            typeid = String.valueOf(type);
            stem = jyques.getContent();
            Method = jyques.getMethod();
            Analyse = jyques.getAnalyse();
            Discuss = jyques.getDiscuss();

            isPublish = isShowAnswer ? "1" : "0";

            points = new ArrayList<>();
            // Copies values in list order; a null Points list throws here, and an empty list
            // yields an empty points array.
            for (PointsBean item : jyques.getPoints()) {
                points.add(item.getValue());
            }

            // Only these three types copy the passed answers and build opts; for any other type
            // answer, stuAnswer and opts all stay null.
            if (type == 1 || type == 8 || type == 2) {

                this.answer = answer;
                this.stuAnswer = stuAnswer;
                opts = new ArrayList<>();
                // 类型 2 为判断题，选项文字取决于选项样式
                if (type == 2) {
                    String A = "正确";
                    String B = "错误";
                    // chooseOptionType picks the label pair for the two fixed options; values 1 to
                    // 4 each replace both labels, and any other value keeps the default pair set
                    // just above.
                    switch (chooseOptionType) {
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
                            break;
                    }

                    // Type 2 always gets exactly two options lettered A and B, whatever the
                    // Options list holds.
                    opts.add(new WebObjectOpt("A", A));
                    opts.add(new WebObjectOpt("B", B));

                } else {
                    // Letters come from the index: index 0 gives 'A', index 2 gives 'A' + 2 = 'C'.
                    // Options must be non-null for types 1 and 8; an empty list yields an empty
                    // opts list.
                    for (int i = 0; i < jyques.getOptions().size(); i++) {
                        String option = String.valueOf((char) ('A' + i));
                        opts.add(new WebObjectOpt(option, jyques.getOptions().get(i)));
                    }
                }

            }

        }
    }


    /**
     * One option as sent to the web page: its letter and its text.
     */
    public static class WebObjectOpt {

        private String opt;
        private String content;

        public WebObjectOpt(String opt, String content) {
            this.opt = opt;
            this.content = content;
        }
    }

}
