/*
 * Holds one wrong-book question record: ids, a mastery flag, error and practice counts, cached
 * review data, and the raw question JSON with its type code. The type code decides which model the
 * JSON is parsed into. Parsing happens lazily in getTiKuQuesModel or getJingYouTiKuQuesModel and
 * is cached in the matching field. getXBhtml and isXb read that field directly, so callers fetch
 * the model first; the list adapter and the review page both do. getXBhtml turns the parsed model
 * into the HTML the web view shows, either the stem alone or a full block with tags, answers and
 * explanations.
 */
package com.brasavia.lib_wrongbook.list.bean;

import android.text.TextUtils;

import com.brasavia.lib_wrongbook.analogy.model.TikuQuesTagIdsBean;
import com.brasavia.lib_wrongbook.review.bean.ReviewModel;
import com.drabelia.mkbase.utils.GsonUtil;

import java.util.List;

public class QuestionListBean {
    private String question_id;
    private int ismaster;
    private TiKuQuesModel tiKuQuesModel;
    private JYTiKuQuesModel jingYouTiKuQuesModel;
    private String hw_type_code;
    private String questionInfo;
    private String subject_id;
    private int dtTypeId;
    /**
     * With bad false, returns the stem with newlines removed and each underline holding only
     * whitespace, such as "<u> </u>", replaced by five underscores. With bad true, it wraps a
     * header in a content block. For each sub-question it then adds, only when there are several,
     * a number and that sub-question's stem, followed by its knowledge tags, answers and
     * explanation. Each of those falls back to the "略" placeholder when empty, and the same
     * cleanup runs over the whole result.
     */
    public String getXBhtml(boolean bad) {
        if (tiKuQuesModel == null)
            return "";
        if (!bad) {
            return tiKuQuesModel.getQ_html()
                    .replace("\n", "")
                    .replaceAll("<u>\\s*</u>", "_____");
        }
        StringBuilder s = new StringBuilder();
        String temp = "";
        // With a single sub-question the header is its own stem, and the loop below skips the
        // number and stem. With several, the shared description heads the block and each stem
        // follows its number.
        if (tiKuQuesModel.getQs().size() > 1) {
            temp = tiKuQuesModel.getDesc_html();
        } else {
            temp = tiKuQuesModel.getQ_html();
        }
        s.append("<div class=\"ques-content\"><div class=\"article-container\">")
                .append(temp)
                .append("</div></div>");
        s.append("<div class=\"auxiliary leaf-q\">");
        // 1-based counter for sub-question numbers, used only when there is more than one.
        int q = 0;
        for (TiKuSmallQuesBean t : tiKuQuesModel.getQs()) {
            if (tiKuQuesModel.getQs().size() > 1) {
                s.append("<div style=\"padding: 5px 18px;\">");
                s.append(++q).append(".</div>");
                s.append("<div style=\"padding: 5px 18px;\">");
                s.append(t.getQ_html()).append("</div>");
            }
            s.append("<div class=\"q_tags\"><div class=\"dt\">知识点：</div>");
            if (t.getTag_ids() != null && t.getTag_ids().size() > 0) {
                for (TikuQuesTagIdsBean b : t.getTag_ids())
                    s.append("<div class=\"dd\">").append(b.getName()).append("</div>");
            } else
                s.append("<div class=\"dd\">略</div>");
            s.append("</div>")
                    .append("<div class=\"answer\"><div class=\"dt\">答案：</div>");
            List<String> ans = t.getAnsList();
            if(ans != null && ans.size() > 0){
                for (String an : ans) {
                    // For this dtTypeId each answer is wrapped in $$ delimiters; other answers are
                    // inserted as they are.
                    if (dtTypeId == 7)
                        s.append("<div class=\"dd\">$$").append(an).append("$$</div>");
                    else
                        s.append("<div class=\"dd\">").append(an).append("</div>");
                }
            }else
                s.append("<div class=\"dd\">略</div>");
            s.append("</div>")
                    .append("<div class=\"exp\"><div class=\"dt\">解析：</div>");
            if (!TextUtils.isEmpty(t.getExp()))
                s.append("<div class=\"dd\">").append(t.getExp()).append("</div>");
            else
                s.append("<div class=\"dd\">略</div>");
            s.append("</div>");
        }
        s.append("</div>");
        return s.toString().replace("\n", "").replaceAll("<u>\\s*</u>", "_____");
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    private String subject_name;

    /**
     * True when neither model applies. Calling it triggers the lazy parse of questionInfo.
     */
    public boolean isEmpty() {
        return getTiKuQuesModel() == null && getJingYouTiKuQuesModel() == null;
    }
    private String work_id;

    public String getWork_id() {
        return work_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public int getIsmaster() {
        return ismaster;
    }

    public void setIsmaster(int ismaster) {
        this.ismaster = ismaster;
    }


    /**
     * On first call with hw_type_code "101", "102" or "104", parses questionInfo into the main
     * model and caches it. Other codes return null unless a model was set directly, and a model
     * set through the setter is never replaced by parsing.
     */
    public TiKuQuesModel getTiKuQuesModel() {
        if (tiKuQuesModel == null &&
                (TextUtils.equals("101", hw_type_code)
                        || TextUtils.equals("102", hw_type_code)
                        || TextUtils.equals("104", hw_type_code)))
            tiKuQuesModel = GsonUtil.fromJson(questionInfo, TiKuQuesModel.class);
        return tiKuQuesModel;
    }

    public void setTiKuQuesModel(TiKuQuesModel tiKuQuesModel) {
        this.tiKuQuesModel = tiKuQuesModel;
    }

    /**
     * Same lazy parse for code "103" into the other model type. The code sets do not overlap, so
     * for a given record at most one of the two getters parses.
     */
    public JYTiKuQuesModel getJingYouTiKuQuesModel() {
        if (jingYouTiKuQuesModel == null && TextUtils.equals("103", hw_type_code))
            jingYouTiKuQuesModel = GsonUtil.fromJson(questionInfo, JYTiKuQuesModel.class);
        return jingYouTiKuQuesModel;
    }

    public void setJingYouTiKuQuesModel(JYTiKuQuesModel jingYouTiKuQuesModel) {
        this.jingYouTiKuQuesModel = jingYouTiKuQuesModel;
    }

    public String getHw_type_code() {
        return hw_type_code;
    }

    public void setHw_type_code(String hw_type_code) {
        this.hw_type_code = hw_type_code;
    }

    public String getQuestionInfo() {
        return questionInfo;
    }

    public void setQuestionInfo(String questionInfo) {
        this.questionInfo = questionInfo;
    }

    public ReviewModel getReviewModel() {
        return reviewModel;
    }

    public void setReviewModel(ReviewModel reviewModel) {
        this.reviewModel = reviewModel;
    }

    /**
     * Review data for this question, stored here by the review page after its first fetch so later
     * visits to that page skip the request.
     */
    private ReviewModel reviewModel;
    /**
     * True only for code "104" once the main model is present. It does not parse, so it returns
     * false before getTiKuQuesModel has run.
     */
    public boolean isXb (){
        return tiKuQuesModel != null && TextUtils.equals("104", hw_type_code);
    }
    public String getStu_id() {
        return stu_id;
    }

    public void setStu_id(String stu_id) {
        this.stu_id = stu_id;
    }

    private String stu_id;
    /**
     * Shown by the list adapter as the two highlighted numbers of the count line, alongside
     * exerciseCount.
     */
    private int errorCount;
    private int exerciseCount;

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }

    public void setExerciseCount(int exerciseCount) {
        this.exerciseCount = exerciseCount;
    }

    public String getTea_id() {
        return tea_id;
    }

    public void setTea_id(String tea_id) {
        this.tea_id = tea_id;
    }

    private String tea_id;

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public int getDtTypeId() {
        return dtTypeId;
    }

    public void setDtTypeId(int dtTypeId) {
        this.dtTypeId = dtTypeId;
    }
}
