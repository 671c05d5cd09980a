package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The question banks behind question-bank homework, reports and similar-question practice: a
 * question by id (TiKuQuesModel in its {_id, data, subject} wrapper, or the "JY" model), batches,
 * similar questions for a student with that student's stored practice records, saving a practice
 * answer (scored against the bank's key), resource files and resources linked to knowledge points
 * (ENDPOINTS.md, "Question banks").
 */
final class QuestionApi {
    private final StubServer s;
    private final State st;

    QuestionApi(StubServer s) {
        this.s = s;
        this.st = s.state;
    }

    void register() {
        s.route("/questionbank/17question/getQuesInfos", r -> new StubServer.Raw(tolerantContent(bank(r.any("questionId", "qId")))));
        s.route("/questionbank/17question/getTKHomeWorkQuesDetails", r -> new StubServer.Raw(tolerantContent(bank(r.any("questionId", "qId")))));
        s.route("/testbank/TBQuestion/getQuestionInfoBatch", r -> batch(r.list("qIds")));
        s.route("/testbank/DtQuestion/getDtQuestionBatch", r -> batch(r.list("queIds")));
        s.route("/questionbank/jyeooques/getQues", r -> HomeworkApi.both(jy(r.any("id", "questionId"))));
        s.route("/questionbank/xkw/getXkwQuesInfo", this::xkw);
        s.route("/questionbank/17question/similarQuestionByStu", r -> similar(r, false));
        s.route("/questionbank/jyeooques/getRelativeQuesByStu", r -> similar(r, true));
        s.route("/homework/stuhomework/saveStuSimilarRecord", this::saveSimilar);
        s.route("/resource/file/getResourceFileListByIds", this::files);
        s.route("/ptask/pointResourceRelation/listRes", this::pointResources);
    }

    JsonObject bank(String id) {
        JsonObject q = st.find("questionBank", "_id", id);
        if (q == null) throw ApiError.of("题目不存在");
        return q;
    }

    /** DataBean: {_id, data: TiKuQuesModel, subject}. */
    static JsonObject dataBean(JsonObject q) {
        return Json.obj("_id", Json.str(q, "_id"), "data", q.get("data"), "subject", Json.str(q, "subject"));
    }

    /** DataContentBean: {code, data: DataBean, message}. */
    static JsonObject content(JsonObject q) {
        return Json.obj("code", 1, "data", dataBean(q), "message", "");
    }

    /**
     * DataContentBean for callers that read it from the whole body and for those that read it from
     * "data": each level carries the fields of both readings ({code, message, _id, subject, data}),
     * down to the question, which carries its own fields and its DataBean's.
     */
    static JsonObject tolerantContent(JsonObject q) {
        JsonObject inner = dataBean(q);
        for (java.util.Map.Entry<String, JsonElement> e : q.getAsJsonObject("data").entrySet()) {
            if (!inner.has(e.getKey())) inner.add(e.getKey(), e.getValue());
        }
        JsonObject middle = Json.obj("code", 1, "message", "", "_id", Json.str(q, "_id"), "subject", Json.str(q, "subject"),
                "data", inner);
        JsonObject body = StubServer.envelope(1, "success", middle);
        body.addProperty("message", "");
        return body;
    }

    private Object batch(List<String> ids) {
        JsonArray out = new JsonArray();
        for (String id : ids) {
            JsonObject q = st.find("questionBank", "_id", id);
            if (q != null) out.add(dataBean(q));
        }
        return out;
    }

    JsonObject jy(String id) {
        JsonObject q = st.find("jyQuestions", "ID", id);
        if (q == null) throw ApiError.of("题目不存在");
        return q;
    }

    private Object xkw(Req r) {
        JsonArray out = new JsonArray();
        for (String id : r.list("xkwIds")) {
            JsonObject q = st.find("xkwQuestions", "id", id);
            if (q != null) out.add(q);
        }
        return out;
    }

    private JsonObject record(String stuId, String questionId) {
        for (JsonObject rec : st.list("similarRecords")) {
            if (Json.str(rec, "stuId").equals(stuId) && Json.str(rec, "questionId").equals(questionId)) return rec;
        }
        return null;
    }

    /** Key of a bank question: the answers of its small questions, comma-joined. */
    static String key(JsonObject q) {
        List<String> keys = new ArrayList<>();
        JsonObject data = q.getAsJsonObject("data");
        if (data == null) {
            for (JsonElement e : Json.array(q, "Answers")) keys.add(e.getAsString());
            return String.join(",", keys);
        }
        for (JsonObject small : Json.objects(data.get("qs"))) {
            JsonElement ans = small.get("ans");
            if (ans == null || ans.isJsonNull()) continue;
            if (ans.isJsonArray()) {
                for (JsonElement a : ans.getAsJsonArray()) keys.add(a.getAsString());
            } else {
                keys.add(ans.getAsString());
            }
        }
        return String.join(",", keys);
    }

    /** TiKuSimilarQuesItemModel pages: the similar questions of questionId (5 a page) with my records. */
    private Object similar(Req r, boolean jy) {
        String questionId = r.any("questionId", "id");
        String stuId = r.stu();
        JsonArray ids = new JsonArray();
        JsonObject source = jy ? st.find("jyQuestions", "ID", questionId) : st.find("questionBank", "_id", questionId);
        if (source != null) ids = Json.array(source, "similar");
        List<JsonElement> items = new ArrayList<>();
        int index = 0;
        for (JsonElement e : ids) {
            String id = e.getAsString();
            JsonObject q = jy ? st.find("jyQuestions", "ID", id) : st.find("questionBank", "_id", id);
            if (q == null) continue;
            JsonObject rec = record(stuId, id);
            if (rec == null) {
                // not answered yet: the app reads an empty questionId as "not submitted"
                rec = Json.obj("stuId", stuId, "questionId", "", "oldQuestionId", questionId, "isSubmit", false,
                        "answer", key(q), "typeId", jy ? Json.str(q, "typeId") : Json.str(q.getAsJsonObject("data"), "typeid"),
                        "typeName", jy ? Json.str(q, "typename") : Json.str(q.getAsJsonObject("data"), "typename"),
                        "subjectId", r.any("subId", "subjectId"), "score", jy ? Json.str(q, "Score") : "5",
                        "stuScore", "", "stuAnswer", "", "stuAnswerList", "", "stureslist", "");
            }
            JsonObject item = Json.obj("index", index++, "queId", id, "microCount",
                    Json.filter(st.root.get("microLessons"), m -> Json.str(m, "quesId").equals(id)).size(),
                    "stuSimilarRecords", rec);
            if (jy) item.add("jyeooSimilarQues", q);
            else item.add("stuSimilarQues", q.get("data"));
            items.add(item);
        }
        int page = Math.max(1, r.i("page", 1));
        int limit = Math.max(1, r.i("limit", 5));
        int from = Math.min(items.size(), (page - 1) * limit);
        return Json.arr(items.subList(from, Math.min(items.size(), from + limit)));
    }

    /** Stores a practice answer; an objective one is scored against the bank's key here. */
    private Object saveSimilar(Req r) {
        String stuId = r.stu();
        String questionId = r.p("questionId");
        JsonObject q = st.find("questionBank", "_id", questionId);
        if (q == null) q = st.find("jyQuestions", "ID", questionId);
        if (q == null) throw ApiError.of("题目不存在");
        JsonObject rec = record(stuId, questionId);
        if (rec == null) {
            rec = new JsonObject();
            st.array("similarRecords").add(rec);
        }
        for (String k : new String[]{"workId", "oldQuestionId", "questionId", "teaId", "subjectId", "typeId", "typeName",
                "stuAnswer", "stuAnswerList", "stureslist", "score", "exerciseType"}) {
            rec.addProperty(k, r.p(k));
        }
        rec.addProperty("stuId", stuId);
        String key = key(q);
        rec.addProperty("answer", key);
        rec.addProperty("isSubmit", true);
        JsonObject small = Json.obj("typeId", r.p("typeId"), "answer", key,
                "score", r.p("score").isEmpty() ? 5 : Double.parseDouble(r.p("score")));
        String stuAnswer = r.p("stuAnswer");
        if (stuAnswer.isEmpty() && !r.p("stuAnswerList").isEmpty()) {
            // answered per small question: {"0":"A","1":"C"} in order
            java.util.TreeMap<Integer, String> byIndex = new java.util.TreeMap<>();
            for (Map.Entry<String, JsonElement> e : Json.parse(r.p("stuAnswerList")).getAsJsonObject().entrySet()) {
                byIndex.put(Integer.parseInt(e.getKey()), e.getValue().getAsString());
            }
            stuAnswer = String.join(",", byIndex.values());
        }
        String stuScore = HomeworkApi.objective(small)
                ? State.fmtScore(HomeworkApi.score(small, stuAnswer)) : r.p("stuScore");
        rec.addProperty("stuScore", stuScore);
        rec.addProperty("submitTime", State.fmt(State.now()));
        st.save();
        // Read as data (the wrong book's SubmitTikuSimilarResponse) and from the whole body
        // (the homework's SubmitTikuSimilarResponse.SubmitResult).
        return HomeworkApi.both(rec);
    }

    /** TiKuQuesModel.TitleInfo of each resource file asked for. */
    private Object files(Req r) {
        JsonArray out = new JsonArray();
        for (String id : r.list("ids")) {
            JsonObject f = st.find("resourceFiles", "id", id);
            if (f != null) out.add(f);
        }
        return out;
    }

    private Object pointResources(Req r) {
        List<String> points = r.list("pointId");
        JsonArray out = new JsonArray();
        for (JsonObject res : st.list("pointResources")) {
            if (points.contains(Json.str(res, "pointId"))) out.add(res);
        }
        return out;
    }
}
