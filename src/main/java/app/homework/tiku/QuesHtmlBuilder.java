package app.homework.tiku;

/**
 * 题目与作答 HTML 的拼装
 */
public class QuesHtmlBuilder {

    /**
     * 数学类科目（科目 2、11）的公式作答用数学键盘，其它科目用文本键盘
     */
    public static boolean isMathSubject(String subjectId) {
        return "2".equals(subjectId) || "11".equals(subjectId);
    }
}
