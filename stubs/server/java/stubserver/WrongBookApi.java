package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The wrong-question book: questions a student got wrong (made from the answers stored when a
 * homework is submitted, and from the questions a student marks wrong on upload-wrong work), per
 * subject with their counts, the week's statistics, the list with filters, mastering, and practice
 * lists of similar questions (ENDPOINTS.md, "Wrong-question book").
 */
final class WrongBookApi {
    private final StubServer s;
    private final State st;

    WrongBookApi(StubServer s) {
        this.s = s;
        this.st = s.state;
    }

    void register() {
        s.route("/homeworkstatic/wrongbook/getStuSubjectQuesInfo", this::subjects);
        s.route("/homeworkstatic/wrongbook/getNearlyWeekWrongQueStats", r -> HomeworkApi.both(week(r)));
        s.route("/homeworkstatic/wrongbook/getWrongQueList", this::list);
        s.route("/homeworkstatic/wrongbook/getStuSchoolYear", r -> st.root.get("schoolYears"));
        s.route("/homeworkstatic/wrongbook/getSubQueType", this::types);
        s.route("/homeworkstatic/wrongbook/getQueReview", this::review);
        s.route("/homeworkstatic/wrongbook/setMasterState", this::master);
        s.route("/homeworkstatic/wrongbook/getQuestionList", this::practice);
        s.route("/homeworkstatic/wrongbook/getBrushQuestionList", this::practice);
    }

    /** Adds each wrong small question of a submitted homework to the student's wrong-question book. */
    static void collect(State st, JsonObject w, JsonObject shw, Collection<String> smallIds, long now) {
        String stuId = Json.str(shw, "stuId");
        for (String smallId : smallIds) {
            JsonObject small = HomeworkApi.small(w, smallId);
            if (small == null) continue;
            String id = Json.str(shw, "shwId") + "_" + smallId;
            if (st.find("wrongQuestions", "id", id) != null) continue;
            JsonObject answers = Json.child(shw, "answers");
            st.array("wrongQuestions").add(Json.obj(
                    "id", id, "stuId", stuId, "shwId", Json.str(shw, "shwId"), "workId", Json.str(w, "workId"),
                    "workTitle", Json.str(w, "title"), "subjectId", Json.str(w, "subjectId"),
                    "subjectName", Json.str(w, "subjectName"), "bigId", Json.str(small, "bigId"), "smallId", smallId,
                    "questionId", Json.str(small, "questionId"), "typeId", Json.str(small, "typeId"),
                    "typeName", Json.str(small, "typeName"), "title", Json.str(small, "title"),
                    "answer", Json.str(small, "answer"),
                    "stuAnswer", answers.has(smallId) ? answers.get(smallId).getAsString() : "",
                    "score", Json.num(small, "score"), "createTime", State.fmt(now), "createTimeStamp", now,
                    "state", 0, "hwTypeCode", Json.str(w, "hwTypeCode"), "teaId", Json.str(w, "teaId"),
                    "points", small.has("points") ? small.get("points") : new JsonArray()));
        }
    }

    private List<JsonObject> mine(String stuId) {
        return Json.filter(st.root.get("wrongQuestions"), q -> Json.str(q, "stuId").equals(stuId));
    }

    /** Whether the student has practised a similar question of this wrong question and got it right. */
    private boolean practised(JsonObject q, boolean right) {
        for (JsonObject rec : st.list("similarRecords")) {
            if (Json.str(rec, "stuId").equals(Json.str(q, "stuId"))
                    && !Json.str(q, "questionId").isEmpty()
                    && Json.str(rec, "oldQuestionId").equals(Json.str(q, "questionId"))) {
                if (!right) return true;
                try {
                    if (Double.parseDouble(Json.str(rec, "stuScore")) >= Double.parseDouble(Json.str(rec, "score"))) return true;
                } catch (NumberFormatException ignored) {
                    // not scored
                }
            }
        }
        return false;
    }

    private boolean passed(JsonObject q) {
        return Json.integer(q, "state") == 1 || practised(q, true);
    }

    /** SubjectPieceBean per subject of the student's phase, with the wrong-question counts. */
    private Object subjects(Req r) {
        String stuId = r.stu();
        Map<String, JsonObject> bySubject = new LinkedHashMap<>();
        for (JsonObject sub : st.list("subjects")) {
            String phase = r.p("phase");
            if (!phase.isEmpty() && !("," + Json.str(sub, "phase") + ",").contains("," + phase + ",")) continue;
            bySubject.put(Json.str(sub, "id"), Json.obj("id", bySubject.size() + 1, "subId", Json.str(sub, "id"),
                    "subName", Json.str(sub, "subject_name"), "stuId", stuId, "totalErrorCount", 0, "exerciseCount", 0,
                    "errorPointCount", 0));
        }
        Map<String, Set<String>> points = new LinkedHashMap<>();
        for (JsonObject q : mine(stuId)) {
            JsonObject row = bySubject.get(Json.str(q, "subjectId"));
            if (row == null) continue;
            row.addProperty("totalErrorCount", Json.integer(row, "totalErrorCount") + 1);
            if (practised(q, false)) row.addProperty("exerciseCount", Json.integer(row, "exerciseCount") + 1);
            Set<String> set = points.computeIfAbsent(Json.str(q, "subjectId"), k -> new LinkedHashSet<>());
            for (JsonObject p : Json.objects(q.get("points"))) set.add(Json.str(p, "id"));
            row.addProperty("errorPointCount", set.size());
        }
        return Json.arr(bySubject.values());
    }

    /** WrongQueState of the wrong questions of the last seven days. */
    private JsonObject week(Req r) {
        long from = State.now() - 7 * 24 * 3600_000L;
        int total = 0;
        int pass = 0;
        for (JsonObject q : mine(r.stu())) {
            if (Json.num(q, "createTimeStamp") < from) continue;
            total++;
            if (passed(q)) pass++;
        }
        return Json.obj("totalCount", total, "passCount", pass, "noPassCount", total - pass);
    }

    /** QuestionListBean of one wrong question. */
    private JsonObject bean(JsonObject q) {
        JsonObject bank = Json.str(q, "questionId").isEmpty() ? null : st.find("questionBank", "_id", Json.str(q, "questionId"));
        int exercise = 0;
        for (JsonObject rec : st.list("similarRecords")) {
            if (Json.str(rec, "stuId").equals(Json.str(q, "stuId")) && Json.str(rec, "oldQuestionId").equals(Json.str(q, "questionId"))) exercise++;
        }
        JsonObject o = Json.obj("id", Json.str(q, "id"), "question_id", Json.str(q, "questionId").isEmpty() ? Json.str(q, "id") : Json.str(q, "questionId"),
                "ismaster", Json.integer(q, "state"), "hw_type_code", Json.str(q, "hwTypeCode"),
                "subject_id", Json.str(q, "subjectId"), "subject_name", Json.str(q, "subjectName"),
                "stu_id", Json.str(q, "stuId"), "tea_id", Json.str(q, "teaId"), "work_id", Json.str(q, "workId"),
                "errorCount", 1, "exerciseCount", exercise, "questionInfo", Json.str(q, "title"),
                "dtTypeId", Json.str(q, "typeId").isEmpty() ? 0 : Integer.parseInt(Json.str(q, "typeId")),
                "create_time", Json.str(q, "createTime"));
        if (bank != null) o.add("tiKuQuesModel", bank.get("data"));
        return o;
    }

    /** PageList of QuestionListBean: filters by subject, question type, state and school year. */
    private Object list(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        long from = HomeworkApi.time(r.p("startTime"), Long.MIN_VALUE);
        String year = r.p("schoolYear");
        for (JsonObject y : st.list("schoolYears")) {
            if (Json.str(y, "schoolYear").equals(year)) from = HomeworkApi.time(Json.str(y, "startTime"), Long.MIN_VALUE);
        }
        for (JsonObject q : mine(r.stu())) {
            if (!r.p("subId").isEmpty() && !r.p("subId").equals(Json.str(q, "subjectId"))) continue;
            if (!r.p("queType").isEmpty() && !r.p("queType").equals(Json.str(q, "typeId"))) continue;
            if (!r.p("state").isEmpty() && !"-1".equals(r.p("state")) && Json.integer(q, "state") != r.i("state", 0)) continue;
            if (Json.num(q, "createTimeStamp") < from) continue;
            rows.add(bean(q));
        }
        return HomeworkApi.page(rows, r.i("page", 1), r.i("limit", 5));
    }

    /** SubQueTypeResponse: the question types met in the subject's wrong questions. */
    private Object types(Req r) {
        Map<String, String> names = new LinkedHashMap<>();
        for (JsonObject q : st.list("wrongQuestions")) {
            if (Json.str(q, "subjectId").equals(r.p("subId"))) names.put(Json.str(q, "typeId"), Json.str(q, "typeName"));
        }
        JsonArray out = new JsonArray();
        names.forEach((id, name) -> out.add(Json.obj("id", id, "typeId", id, "name", name, "typeName", name)));
        return new StubServer.Raw(StubServer.envelope(1, "success", out));
    }

    private JsonObject find(Req r) {
        for (JsonObject q : mine(r.stu())) {
            if (Json.str(q, "questionId").equals(r.p("queId")) || Json.str(q, "id").equals(r.p("queId"))) return q;
        }
        throw ApiError.of("错题不存在");
    }

    /**
     * A wrong question's review (ReviewModel): how often I answered it and how often wrongly, one
     * attempt per homework I got it wrong in (my answer, the pictures I uploaded), with the key.
     */
    private Object review(Req r) {
        JsonObject q = find(r);
        JsonArray attempts = new JsonArray();
        for (JsonObject other : mine(Json.str(q, "stuId"))) {
            boolean same = Json.str(q, "questionId").isEmpty() ? Json.str(other, "id").equals(Json.str(q, "id"))
                    : Json.str(other, "questionId").equals(Json.str(q, "questionId"));
            if (!same) continue;
            JsonArray pictures = new JsonArray();
            JsonObject shw = st.shw(Json.str(other, "shwId"));
            if (shw != null) {
                for (JsonObject x : Json.objects(shw.get("resources"))) {
                    if (Json.str(x, "smallId").equals(Json.str(other, "smallId"))) pictures.add(Json.str(x, "url"));
                }
            }
            attempts.add(Json.obj("stuAnswers", pictures, "isright", 0,
                    "dtType", Json.str(other, "typeId").isEmpty() ? 0 : Integer.parseInt(Json.str(other, "typeId")),
                    "answer", Json.str(other, "stuAnswer"), "subName", Json.str(other, "subjectName"),
                    "createTime", Json.str(other, "createTime"), "workTitle", Json.str(other, "workTitle")));
        }
        return Json.obj("queId", r.p("queId"), "answer", Json.str(q, "answer"), "ismaster", Json.integer(q, "state"),
                "answerCount", attempts.size(), "answerErrorCount", attempts.size(), "stuAnswerInfo", attempts);
    }

    private Object master(Req r) {
        JsonObject q = find(r);
        q.addProperty("state", r.i("state", 0) == 1 ? 1 : 0);
        st.save();
        return "";
    }

    /**
     * Practice without a source question: TiKuSimilarQuesItemModel of the similar questions of the
     * student's wrong questions in the subject (idList narrows to some wrong questions).
     */
    private Object practice(Req r) {
        List<String> only = r.list("idList");
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject q : mine(r.stu())) {
            if (!r.p("subjectId").isEmpty() && !r.p("subjectId").equals(Json.str(q, "subjectId"))) continue;
            if (!only.isEmpty() && !only.contains(Json.str(q, "questionId")) && !only.contains(Json.str(q, "id"))) continue;
            JsonObject bank = st.find("questionBank", "_id", Json.str(q, "questionId"));
            if (bank == null) continue;
            for (JsonElement e : Json.array(bank, "similar")) {
                JsonObject sim = st.find("questionBank", "_id", e.getAsString());
                if (sim == null) continue;
                items.add(Json.obj("index", items.size(), "queId", e.getAsString(), "stuSimilarQues", sim.get("data"),
                        "microCount", 0, "stuSimilarRecords", Json.obj("stuId", r.stu(), "questionId", "",
                                "oldQuestionId", Json.str(q, "questionId"), "workId", Json.str(q, "workId"),
                                "isSubmit", false, "answer", QuestionApi.key(sim), "subjectId", Json.str(q, "subjectId"),
                                "teaId", Json.str(q, "teaId"), "typeId", Json.str(sim.getAsJsonObject("data"), "typeid"),
                                "typeName", Json.str(sim.getAsJsonObject("data"), "typename"), "score", "5")));
            }
        }
        int page = Math.max(1, r.i("page", 1));
        int limit = Math.max(1, r.i("limit", 5));
        int from = Math.min(items.size(), (page - 1) * limit);
        return Json.arr(items.subList(from, Math.min(items.size(), from + limit)));
    }
}
