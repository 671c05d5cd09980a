/*
 * Serves report and statistics routes by reading the homework definitions and per-student answer
 * records held in the shared State; the handlers only read that state and write nothing back.
 * register() binds seven paths on the StubServer, and each handler first loads the homework or the
 * student record named by the request, throwing ApiError when it is absent. submitted() supplies
 * the set of handed-in records (isSubmit 1), limited to one class when a class id is given. Every
 * figure is then derived from those records' per-small-question "scores" map: the score sheet and
 * rank, per-question and per-big-question class rates, tag totals for knowledge points or core
 * literacy, the sorted high-score page, and the answers marked excellent. A rank counts the
 * records with a strictly higher score and adds one, so equal scores share a rank.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports and statistics, computed from the answers stored: a student's score sheet and rank, the
 * class's per-question results, knowledge points and core literacy, the high-score list and the
 * excellent answers (ENDPOINTS.md, "Reports").
 */
final class ReportApi {
    private final StubServer s;
    private final State st;

    ReportApi(StubServer s) {
        this.s = s;
        this.st = s.state;
    }

    void register() {
        s.route("/homework/statsanalysis/getStuWorkStats", r -> HomeworkApi.both(scoreSheet(shwOf(r))));
        s.route("/homework/statsanalysis/getShwScoreInfo", r -> HomeworkApi.both(scoreSheet(shwOf(r))));
        s.route("/homework/statsanalysis/getAnswerStatic", this::answerStatic);
        s.route("/homeworkstatic/analysis/getKnowledgePointAnalysis", r -> analysis(r, "points", "pointId", "pointName"));
        s.route("/homeworkstatic/analysis/getWorkQualityStat", r -> analysis(r, "cores", "code", "name"));
        s.route("/homework/stuhomework/getHighScoreList", this::highScores);
        s.route("/homework/stuhomework/getWorkExcellentList", this::excellent);
    }

    private JsonObject shwOf(Req r) {
        JsonObject shw = st.shw(r.p("shwId"));
        if (shw == null) throw ApiError.of("作业不存在");
        return shw;
    }

    private JsonObject work(Req r) {
        JsonObject w = st.work(r.p("workId"));
        if (w == null) throw ApiError.of("作业不存在");
        return w;
    }

    /** The submitted records of a homework in one class (all classes when classId is empty). */
    List<JsonObject> submitted(JsonObject w, String classId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject shw : st.list("studentWork")) {
            if (!Json.str(shw, "workId").equals(Json.str(w, "workId")) || Json.integer(shw, "isSubmit") != 1) continue;
            JsonObject stu = st.user(Json.str(shw, "stuId"));
            if (!classId.isEmpty() && !Json.str(stu, "classId").equals(classId)) continue;
            out.add(shw);
        }
        return out;
    }

    /** 1-based rank by score among the submitted records (equal scores share a rank). */
    static int rank(List<JsonObject> all, JsonObject shw) {
        int rank = 1;
        for (JsonObject o : all) if (Json.num(o, "stuScore") > Json.num(shw, "stuScore")) rank++;
        return rank;
    }

    /** StuHwScoreResponse.ScoreBean. */
    JsonObject scoreSheet(JsonObject shw) {
        JsonObject w = st.work(Json.str(shw, "workId"));
        List<JsonObject> all = submitted(w, Json.str(w, "classId"));
        double full = Json.num(w, "totalScore");
        double sum = 0;
        double time = 0;
        for (JsonObject o : all) {
            sum += Json.num(o, "stuScore");
            time += Json.num(o, "hwDuration");
        }
        int n = Math.max(1, all.size());
        int students = 0;
        for (JsonObject u : st.students()) if (Json.str(u, "classId").equals(Json.str(w, "classId"))) students++;
        boolean submitted = Json.integer(shw, "isSubmit") == 1;
        // "超过年级…%的同学": the share of the others who handed the work in (its students, of one
        // grade) with a lower score
        int others = 0;
        int beaten = 0;
        for (JsonObject o : submitted(w, "")) {
            if (Json.str(o, "shwId").equals(Json.str(shw, "shwId"))) continue;
            others++;
            if (Json.num(o, "stuScore") < Json.num(shw, "stuScore")) beaten++;
        }
        double over = submitted && others > 0 ? Math.round(1000.0 * beaten / others) / 10.0 : 0;
        return Json.obj("id", Json.str(shw, "shwId"), "statsId", Json.str(w, "workId") + "_" + Json.str(w, "classId"),
                "hwDuration", Json.integer(shw, "hwDuration"), "avgUserTime", (int) (time / n),
                "totalScore", Json.num(shw, "stuScore"), "fullScore", full,
                "avgScore", State.fmtScore(Math.round(sum / n * 10) / 10.0),
                "objScore", State.fmtScore(Json.num(shw, "objScore")), "subScore", State.fmtScore(Json.num(shw, "subScore")),
                "classRank", submitted ? rank(all, shw) : 0, "totalRank", submitted ? String.valueOf(rank(all, shw)) : "",
                "studentCount", String.valueOf(students), "correctState", Json.integer(shw, "correctState"),
                "correctType", Json.integer(w, "correctType"), "correctName", Json.str(w, "teaName"),
                "totalLevel", submitted ? HomeworkApi.level(Json.num(shw, "stuScore"), full) : "",
                "avgRightRate", full <= 0 ? 0 : (float) (Math.round(sum / n / full * 1000) / 10.0),
                "overSubmit", State.fmtScore(over));
    }

    private static double scoreOf(JsonObject shw, String smallId) {
        JsonObject scores = Json.child(shw, "scores");
        return scores.has(smallId) ? scores.get(smallId).getAsDouble() : 0;
    }

    private JsonArray resourcesOf(JsonObject shw, String smallId) {
        JsonArray out = new JsonArray();
        for (JsonObject x : Json.objects(shw.get("resources"))) {
            if (Json.str(x, "smallId").equals(smallId)) {
                out.add(Json.obj("resType", Json.integer(x, "resType"), "duration", Json.integer(x, "duration"),
                        "fileUrl", Json.str(x, "url")));
            }
        }
        return out;
    }

    private JsonObject studentEntry(JsonObject shw, String smallId) {
        JsonObject stu = st.user(Json.str(shw, "stuId"));
        JsonArray res = resourcesOf(shw, smallId);
        return Json.obj("stuId", Json.str(shw, "stuId"), "stuScore", State.fmtScore(scoreOf(shw, smallId)),
                "stuDisplayName", Json.str(stu, "realname"), "avatar", Json.str(stu, "avatar"),
                "resourceCount", res.size(), "resourceList", res);
    }

    /** AnswerStaticModel of one small question from the class's stored answers. */
    private JsonObject smallStatic(JsonObject small, List<JsonObject> all, JsonObject mine, boolean key) {
        String smallId = Json.str(small, "smallId");
        double full = Json.num(small, "score");
        int right = 0;
        int wrong = 0;
        int fullCount = 0;
        double sum = 0;
        Map<String, List<JsonObject>> byAnswer = new LinkedHashMap<>();
        JsonArray wrongList = new JsonArray();
        JsonArray excellentList = new JsonArray();
        for (JsonObject shw : all) {
            double sc = scoreOf(shw, smallId);
            sum += sc;
            if (sc >= full && full > 0) {
                right++;
                fullCount++;
            } else {
                wrong++;
                wrongList.add(studentEntry(shw, smallId));
            }
            for (JsonElement e : Json.array(shw, "excellent")) {
                if (e.getAsString().equals(smallId)) excellentList.add(studentEntry(shw, smallId));
            }
            JsonObject answers = Json.child(shw, "answers");
            String a = answers.has(smallId) ? HomeworkApi.norm(answers.get(smallId).getAsString()) : "";
            byAnswer.computeIfAbsent(a, k -> new ArrayList<>()).add(shw);
        }
        JsonArray answerList = new JsonArray();
        if (HomeworkApi.objective(small)) {
            for (Map.Entry<String, List<JsonObject>> e : byAnswer.entrySet()) {
                StringBuilder names = new StringBuilder();
                for (JsonObject shw : e.getValue()) {
                    if (names.length() > 0) names.append("、");
                    names.append(Json.str(st.user(Json.str(shw, "stuId")), "realname"));
                }
                answerList.add(Json.obj("result", e.getKey(), "stuCount", e.getValue().size(), "stuName", names.toString(),
                        "stuId", e.getValue().get(0).get("stuId").getAsString(),
                        "stuScore", State.fmtScore(scoreOf(e.getValue().get(0), smallId))));
            }
        }
        int n = all.size();
        double rate = n == 0 || full <= 0 ? 0 : sum / n / full;
        double myScore = mine == null ? 0 : scoreOf(mine, smallId);
        return Json.obj("questionId", Json.str(small, "questionId"), "bigId", Json.str(small, "bigId"), "smallId", smallId,
                "title", Json.str(small, "title"), "sortName", String.valueOf(Json.integer(small, "sort")),
                "typeid", Json.str(small, "typeId"), "sort", Json.integer(small, "sort"),
                "queScore", (int) Math.round(full), "stuScore", myScore, "count", n,
                "percent", n == 0 ? 0 : (int) Math.round(100.0 * right / n), "classPerScore", (float) rate,
                "wrongCount", wrong, "fullScoreCount", fullCount, "excellentCount", excellentList.size(),
                "answer", key ? Json.str(small, "answer") : "", "answerList", answerList,
                "wrongList", wrongList, "excellentList", excellentList,
                "isPhoto", Json.integer(small, "isPhoto"), "correctMethod", Json.integer(small, "correctMethod"),
                "isObjQues", HomeworkApi.objective(small), "showLevel", 1,
                "classLevel", HomeworkApi.level(rate, 1), "stuLevel", HomeworkApi.level(myScore, full),
                "isHaveCorrect", mine != null && Json.child(mine, "corrected").has(smallId) ? 1 : 0);
    }

    /** One row per big question with its small questions in slist. */
    private Object answerStatic(Req r) {
        JsonObject w = work(r);
        List<JsonObject> all = submitted(w, r.p("classId"));
        JsonObject mine = st.shw(Json.str(w, "workId") + "_" + r.stu());
        boolean key = mine != null && Json.integer(mine, "isSubmit") == 1 && HomeworkApi.published(w);
        JsonArray out = new JsonArray();
        int bigSort = 0;
        for (JsonObject big : Json.objects(w.get("bigQuesList"))) {
            bigSort++;
            JsonArray slist = new JsonArray();
            double full = 0;
            double mineSum = 0;
            for (JsonObject small : Json.objects(big.get("smallQuesList"))) {
                JsonObject row = smallStatic(small, all, mine, key);
                full += Json.num(small, "score");
                mineSum += Json.num(row, "stuScore");
                slist.add(row);
            }
            double bigRate = 0;
            if (!all.isEmpty() && full > 0) {
                double sum = 0;
                for (JsonObject shw : all) {
                    for (JsonObject small : Json.objects(big.get("smallQuesList"))) sum += scoreOf(shw, Json.str(small, "smallId"));
                }
                bigRate = sum / all.size() / full;
            }
            out.add(Json.obj("bigId", Json.str(big, "bigId"), "questionId", Json.str(big, "questionId"),
                    "title", Json.str(big, "title"), "mergeName", Json.str(big, "title"), "typeid", Json.str(big, "typeId"),
                    "sort", bigSort, "sortName", String.valueOf(bigSort), "bigQueSort", "",
                    "queScore", (int) Math.round(full), "stuScore", mineSum, "count", all.size(),
                    "classPerScore", (float) bigRate, "percent", (int) Math.round(bigRate * 100),
                    "isPhoto", Json.integer(big, "isPhoto"), "correctMethod", Json.integer(big, "correctMethod"),
                    "isCorrect", Json.integer(big, "isCorrect"), "slist", slist, "subList", new JsonArray()));
        }
        return out;
    }

    /**
     * Analyse.Point (knowledge points) or Analyse.Core (core literacy): the questions tagged with
     * each, the student's and the class's score on them.
     */
    private Object analysis(Req r, String tags, String idKey, String nameKey) {
        JsonObject w = work(r);
        String classId = r.p("classId").isEmpty() ? Json.str(w, "classId") : r.p("classId");
        List<JsonObject> all = submitted(w, classId);
        JsonObject mine = st.shw(Json.str(w, "workId") + "_" + r.stu());
        Map<String, JsonObject> byTag = new LinkedHashMap<>();
        Map<String, double[]> sums = new LinkedHashMap<>();
        Map<String, List<String>> sorts = new LinkedHashMap<>();
        for (JsonObject small : HomeworkApi.smalls(w)) {
            for (JsonObject tag : Json.objects(small.get(tags))) {
                String id = Json.str(tag, "id");
                byTag.putIfAbsent(id, tag);
                double[] v = sums.computeIfAbsent(id, k -> new double[3]);
                String smallId = Json.str(small, "smallId");
                v[0] += Json.num(small, "score");
                if (mine != null) v[1] += scoreOf(mine, smallId);
                for (JsonObject shw : all) v[2] += scoreOf(shw, smallId) / Math.max(1, all.size());
                sorts.computeIfAbsent(id, k -> new ArrayList<>()).add(String.valueOf(Json.integer(small, "sort")));
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonObject> e : byTag.entrySet()) {
            double[] v = sums.get(e.getKey());
            double stuRate = v[0] <= 0 ? 0 : v[1] / v[0];
            double classRate = v[0] <= 0 ? 0 : v[2] / v[0];
            String name = Json.str(e.getValue(), "name");
            String numbers = String.join(",", sorts.get(e.getKey()));
            JsonObject row = Json.obj(idKey, e.getKey(), nameKey, name, "sort", numbers,
                    "workId", Json.str(w, "workId"), "classId", classId, "schoolId", Json.str(st.clazz(classId), "schoolId"),
                    "queSort", numbers,
                    "score", State.fmtScore(Math.round(v[2] * 10) / 10.0), "fullScore", State.fmtScore(v[0]),
                    "rate", State.fmtScore(Math.round(classRate * 1000) / 10.0),
                    "stuScore", State.fmtScore(v[1]), "stuRate", State.fmtScore(Math.round(stuRate * 1000) / 10.0),
                    "quesScores", State.fmtScore(v[0]), "stuScores", State.fmtScore(Math.round(v[2] * 10) / 10.0),
                    "scoreAverage", State.fmtScore(Math.round(v[2] * 10) / 10.0),
                    "personScore", State.fmtScore(v[1]), "personRate", State.fmtScore(Math.round(stuRate * 1000) / 10.0),
                    "classLevel", HomeworkApi.level(classRate, 1), "personLevel", HomeworkApi.level(stuRate, 1),
                    "stuLevel", HomeworkApi.level(stuRate, 1));
            out.add(row);
        }
        return out;
    }

    /** HighScoreEntity rows, best score first (earlier submit first on a tie), as a PageList. */
    private Object highScores(Req r) {
        JsonObject w = work(r);
        List<JsonObject> all = submitted(w, r.p("classId"));
        all.sort(Comparator.comparingDouble((JsonObject o) -> -Json.num(o, "stuScore"))
                .thenComparingDouble(o -> Json.num(o, "submitTimeStamp")));
        List<JsonObject> rows = new ArrayList<>();
        int i = 0;
        for (JsonObject shw : all) {
            JsonObject stu = st.user(Json.str(shw, "stuId"));
            rows.add(Json.obj("rowNum", ++i, "shwId", Json.str(shw, "shwId"), "stuId", Json.str(shw, "stuId"),
                    "displayName", Json.str(stu, "realname"), "avatar", Json.str(stu, "avatar"),
                    "classId", Json.str(stu, "classId"), "workId", Json.str(w, "workId"), "cardId", Json.str(w, "cardId"),
                    "hwTypeCode", Json.str(w, "hwTypeCode"), "hwDuration", Json.integer(shw, "hwDuration"),
                    "submitTime", Json.str(shw, "submitTime"), "submitTimeStamp", (long) Json.num(shw, "submitTimeStamp"),
                    "totalScore", State.fmtScore(Json.num(shw, "stuScore")),
                    "totalLevel", HomeworkApi.level(Json.num(shw, "stuScore"), Json.num(w, "totalScore"))));
        }
        return HomeworkApi.page(rows, r.i("page", 1), r.i("limit", 20));
    }

    /** ExcellentAnswerResponse.DataBean per question the teacher marked answers of as excellent. */
    private Object excellent(Req r) {
        JsonObject w = work(r);
        List<JsonObject> all = submitted(w, r.p("classId"));
        JsonArray out = new JsonArray();
        for (JsonObject small : HomeworkApi.smalls(w)) {
            String smallId = Json.str(small, "smallId");
            JsonArray list = new JsonArray();
            for (JsonObject shw : all) {
                for (JsonElement e : Json.array(shw, "excellent")) {
                    if (e.getAsString().equals(smallId)) list.add(studentEntry(shw, smallId));
                }
            }
            if (list.size() == 0) continue;
            JsonObject q = Json.obj("bigId", Json.str(small, "bigId"), "smallId", smallId, "typeId", Json.str(small, "typeId"),
                    "rightAnwser", Json.str(small, "answer"), "smallScores", (int) Json.num(small, "score"),
                    "sort", Json.integer(small, "sort"), "isPhoto", Json.integer(small, "isPhoto"),
                    "questionId", Json.str(small, "questionId"), "excellentCount", list.size());
            out.add(Json.obj("title", Json.str(small, "title"), "questionId", Json.str(small, "questionId"),
                    "typeid", Json.str(small, "typeId"), "qs", Json.arr(List.of(q)), "excellentList", list));
        }
        return out;
    }
}
