/*
 * Maps a subject name to a one-character code by testing substrings in a fixed order, returning
 * the first match or "其" when nothing matches.
 */
package subject;

public class SubjectClassifier {

    public static String getSubjectCode(String subjectName) {
        // The order decides ties: a name containing both 数学 and 物理 gets "数". A null name throws
        // NullPointerException at this first contains call.
        if (subjectName.contains("语文")) {
            return "语";
        }
        if (subjectName.contains("数学")) {
            return "数";
        }
        if (subjectName.contains("英语")) {
            return "英";
        }
        if (subjectName.contains("物理")) {
            return "物";
        }
        if (subjectName.contains("化学")) {
            return "化";
        }
        if (subjectName.contains("生物")) {
            return "生";
        }
        if (subjectName.contains("政治")) {
            return "政";
        }
        if (subjectName.contains("历史")) {
            return "史";
        }
        if (subjectName.contains("地理")) {
            return "地";
        }
        if (subjectName.contains("信息技术")) {
            return "信";
        }
        if (subjectName.contains("美术")) {
            return "美";
        }
        if (subjectName.contains("思品") || subjectName.contains("品德")) {
            return "思";
        }
        if (subjectName.contains("科学")) {
            return "科";
        }
        return "其";
    }
}
