/*
 * Builds question HTML strings from the question models by concatenation. The stem comes from the
 * whole question. Each small question then adds its q_html, optionally lettered option divs, and
 * optionally titled answer and explanation parts. The public builders differ only in which of
 * these pieces they include and whether answers are shown. prepareModel builds a model's empty
 * q_html and html from the same pieces and writes them back into the model. Null text is treated
 * as an empty string.
 */
package app.homework.tiku;

import android.text.TextUtils;

import com.brasavia.homework.dotikuhomework.model.TikuModel.TiKuQuesModel;
import com.brasavia.homework.dotikuhomework.model.TikuModel.TiKuSmallQuesBean;

import java.util.List;

/**
 * 题目与作答 HTML 的拼装：题干、小题、选项（class "opt"，data-opt 为选项字母）、答案与解析（class
 * "part"），由题目页（tikuweb/mathjax.html）显示。
 */
public class QuesHtmlBuilder {

    /**
     * The letters set the maximum number of options: the loop in options stops after "Z", so any
     * 27th option is dropped.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * 数学类科目（科目 2、11）的公式作答用数学键盘，其它科目用文本键盘
     */
    public static boolean isMathSubject(String subjectId) {
        return "2".equals(subjectId) || "11".equals(subjectId);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static String stem(TiKuQuesModel model) {
        return model == null ? "" : text(model.getStem());
    }

    /**
     * Uses opts_htmls when it is non-null and non-empty, else opts. Example: with three options
     * the output is three divs with data-opt "A", "B" and "C", showing "A. text", "B. text" and
     * "C. text".
     */
    private static String options(TiKuSmallQuesBean ques) {
        StringBuilder sb = new StringBuilder();
        List<String> opts = ques.getOpts_htmls() != null && !ques.getOpts_htmls().isEmpty()
                ? ques.getOpts_htmls() : ques.getOpts();
        if (opts == null) {
            return "";
        }
        for (int i = 0; i < opts.size() && i < LETTERS.length(); i++) {
            String letter = String.valueOf(LETTERS.charAt(i));
            sb.append("<div class=\"opt\" data-opt=\"").append(letter).append("\">")
                    .append(letter).append(". ").append(text(opts.get(i))).append("</div>");
        }
        return sb.toString();
    }

    /**
     * A list answer is joined with a full-width comma, so ["A","C"] becomes "A，C". Any other
     * object uses its toString, and null gives an empty string.
     */
    private static String answerText(TiKuSmallQuesBean ques) {
        Object ans = ques.getAns();
        if (ans == null) {
            return "";
        }
        if (ans instanceof List) {
            StringBuilder sb = new StringBuilder();
            for (Object a : (List<?>) ans) {
                if (sb.length() > 0) {
                    sb.append("，");
                }
                sb.append(a);
            }
            return sb.toString();
        }
        return ans.toString();
    }

    /**
     * Null or empty html gives nothing, so a missing answer or explanation leaves no empty titled
     * block.
     */
    private static String part(String title, String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        return "<div class=\"part\"><b>" + title + "</b>" + html + "</div>";
    }

    /**
     * q_html may be empty, in which case the result holds only the options and, if asked for, the
     * answer parts.
     */
    private static String smallQues(TiKuSmallQuesBean ques, boolean withOptions, boolean withAnswer) {
        StringBuilder sb = new StringBuilder(text(ques.getQ_html()));
        if (withOptions) {
            sb.append(options(ques));
        }
        if (withAnswer) {
            sb.append(part("答案：", answerText(ques))).append(part("解析：", ques.getExp()));
        }
        return sb.toString();
    }

    /**
     * 作答用的题目：题干（model 为空时不要）加一道小题（small 为空时不要）；填空作答（isTalriMex）不列选项
     */
    public static String buildHomeWorkQuesHtml(TiKuQuesModel model, TiKuSmallQuesBean small, boolean isTalriMex) {
        // When isTalriMex is true and small is present, the result is the stem plus that small
        // question's q_html only.
        StringBuilder sb = new StringBuilder(stem(model));
        if (small != null) {
            sb.append(smallQues(small, !isTalriMex, false));
        }
        return sb.toString();
    }

    /**
     * 报告里的整道题：题干与全部小题，答案发布后（isPublishAnswer 为 1）附答案与解析
     */
    public static String buildReportQuesHtml(int isPublishAnswer, TiKuQuesModel model) {
        StringBuilder sb = new StringBuilder(stem(model));
        if (model != null) {
            // Every small question gets its options. Answers follow only when isPublishAnswer is
            // exactly 1; any other value hides them.
            for (TiKuSmallQuesBean ques : model.getQs()) {
                sb.append(smallQues(ques, true, isPublishAnswer == 1));
            }
        }
        return sb.toString();
    }

    /**
     * 报告里的复合题题干（小题另行拼装），答案发布后附整题解析
     */
    public static String buildReportCompositeQuesHtml(int isPublishAnswer, TiKuQuesModel model) {
        String html = stem(model);
        // Only the whole question's desc_html is added here. Each small question's own answer
        // comes from buildReportSmallQuesHtml.
        if (isPublishAnswer == 1 && model != null) {
            html += part("解析：", model.getDesc_html());
        }
        return html;
    }

    /**
     * 报告里的一道小题，答案发布后附答案与解析
     */
    public static String buildReportSmallQuesHtml(int isPublishAnswer, TiKuSmallQuesBean data, TiKuQuesModel model) {
        // model is not read. A null data returns an empty string, not the stem.
        return data == null ? "" : smallQues(data, true, isPublishAnswer == 1);
    }

    /**
     * 带答案的大题：序号、题干，以及各小题的选项、答案与解析
     */
    public static String buildBigQuesHtml(int index, TiKuQuesModel model) {
        // For example, index 3 starts the string with "<b>3.</b>" before the stem. Every small
        // question here shows its answer and explanation, whether or not answers are published.
        StringBuilder sb = new StringBuilder("<b>" + index + ".</b>").append(stem(model));
        if (model != null) {
            for (TiKuSmallQuesBean ques : model.getQs()) {
                sb.append(smallQues(ques, true, true));
            }
        }
        return sb.toString();
    }

    /**
     * 带答案的小题：序号、小题（没有小题题干时用整题题干）、选项、答案与解析
     */
    public static String buildSmallQuesHtml(int index, TiKuSmallQuesBean small, TiKuQuesModel model) {
        StringBuilder sb = new StringBuilder("<b>" + index + ".</b>");
        // The stem stands in for the small question's own text, so a small question with an empty
        // q_html still shows what is asked.
        if (small == null || TextUtils.isEmpty(small.getQ_html())) {
            sb.append(stem(model));
        }
        if (small != null) {
            sb.append(smallQues(small, true, true));
        }
        return sb.toString();
    }

    /**
     * 只有题干与小题数据的题目（题型 105）：拼出作答用的 q_html 与带答案的 html
     */
    public static void prepareModel(TiKuQuesModel model) {
        if (model == null) {
            return;
        }
        // Each field is built only when it is empty. A model that already carries q_html or html
        // keeps it, and calls after the first change nothing.
        if (TextUtils.isEmpty(model.getQ_html())) {
            StringBuilder q = new StringBuilder(stem(model));
            for (TiKuSmallQuesBean ques : model.getQs()) {
                q.append(smallQues(ques, true, false));
            }
            model.setQ_html(q.toString());
        }
        if (TextUtils.isEmpty(model.getHtml())) {
            // Passes 1, so the stored html always includes answers and explanations.
            model.setHtml(buildReportQuesHtml(1, model));
        }
    }

    /**
     * Both this method and processQuesHtml only run prepareModel.
     */
    public static void prepareQuesData(TiKuQuesModel model) {
        prepareModel(model);
    }

    public static void processQuesHtml(TiKuQuesModel model) {
        prepareModel(model);
    }
}
