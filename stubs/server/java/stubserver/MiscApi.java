package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Student mutual correction (each student of a "互批" homework corrects the next classmate's
 * submitted work: the list, the work to correct, submitting scores and corrected pictures, which
 * then count for that classmate), and the device log (ENDPOINTS.md, "Mutual correction", "Other").
 */
final class MiscApi {
    private final StubServer s;
    private final State st;

    MiscApi(StubServer s) {
        this.s = s;
        this.st = s.state;
    }

    void register() {
        s.route("/homework/mutualcorrect/getCorrectList", this::correctList);
        s.route("/homework/mutualcorrect/getCorrectInfo", this::correctInfo);
        s.route("/homework/mutualcorrect/submitCorrect", this::submitCorrect);
        s.openRoute("/log/log_service/save_device_log", r -> "");
        s.route("/pen/device/queryUserPenByUserId", this::userPen);
        s.route("/pen/device/bindPen", this::bindPen);
        s.route("/pen/device/unbindPen", this::unbindPen);
        s.route("/pen/paper/getPaperByCodeKey", this::paper);
        s.route("/pen/correct/submitPenData", this::submitPenData);
        s.route("/pen/card/getStudentByCodeKey", this::cardStudent);
    }

    // ------------------------------------------------------------------ smart pen

    /** The pen bound to the account: {userId, mac, name, bindTime}, or code 0 when none is. */
    private Object userPen(Req r) {
        JsonObject u = s.caller(r);
        JsonObject pen = u.getAsJsonObject("pen");
        if (pen == null) throw ApiError.of("未绑定智能笔");
        return pen;
    }

    /** Binds a pen (by its MAC) to the account; a pen bound to another account is refused. */
    private Object bindPen(Req r) {
        JsonObject u = s.caller(r);
        String mac = r.p("mac");
        if (mac.isEmpty()) throw ApiError.of("笔的地址为空");
        for (JsonObject other : st.list("users")) {
            JsonObject pen = other.getAsJsonObject("pen");
            if (pen != null && Json.str(pen, "mac").equalsIgnoreCase(mac) && other != u) throw ApiError.of("该笔已被其他账号绑定");
        }
        JsonObject pen = Json.obj("userId", Json.str(u, "id"), "userRealname", Json.str(u, "realname"), "mac", mac, "name", r.p("name"),
                "bindTime", State.fmt(State.now()));
        u.add("pen", pen);
        st.save();
        return pen;
    }

    private Object unbindPen(Req r) {
        JsonObject u = s.caller(r);
        u.remove("pen");
        st.save();
        return "";
    }

    /**
     * The printed paper a pen page belongs to, by its code key: {codeKey, relationType (2/3/6/7
     * homework pages, 4 micro-lesson recording), workId, shwId of the caller, pageIndex}.
     */
    private Object paper(Req r) {
        JsonObject paper = st.find("penPapers", "codeKey", r.p("codeKey"));
        if (paper == null) throw ApiError.of("未识别的纸张");
        JsonObject out = paper.deepCopy();
        JsonObject u = s.caller(r);
        if (!Json.str(paper, "workId").isEmpty()) out.addProperty("shwId", Json.str(paper, "workId") + "_" + Json.str(u, "id"));
        return out;
    }

    /**
     * The student a pen's student card belongs to, by the card's page code: {userId, userName,
     * classId, className}; only a student of the caller's class is told.
     */
    private Object cardStudent(Req r) {
        JsonObject u = s.caller(r);
        String code = r.p("codeKey");
        for (JsonObject stu : st.students()) {
            if (code.isEmpty() || !code.equals(Json.str(stu, "penCard"))) continue;
            if (!Json.str(stu, "classId").equals(Json.str(u, "classId"))) break;
            JsonObject cls = st.find("classes", "id", Json.str(stu, "classId"));
            return Json.obj("userId", Json.str(stu, "id"), "userName", Json.str(stu, "realname"),
                    "classId", Json.str(stu, "classId"), "className", cls == null ? "" : Json.str(cls, "name"));
        }
        throw ApiError.of("未识别的学生卡");
    }

    /**
     * Pen writing for one page of a pen homework: the dots (JSON) and/or the drawn page's URL are
     * stored with the student's work (penWorkUrl of the detail) and its page count.
     */
    private Object submitPenData(Req r) {
        JsonObject shw = st.shw(r.p("shwId"));
        if (shw == null) throw ApiError.of("作业不存在");
        JsonObject u = s.caller(r);
        if (!Json.str(shw, "stuId").equals(Json.str(u, "id"))) throw ApiError.of("无权提交该作业");
        JsonArray pages = Json.array(shw, "penPages");
        pages.add(Json.obj("codeKey", r.p("codeKey"), "pageIndex", r.i("pageIndex", 0), "url", r.p("url"),
                "dots", r.p("dots"), "time", State.fmt(State.now())));
        if (!r.p("url").isEmpty()) shw.addProperty("penWorkUrl", r.p("url"));
        st.save();
        return Json.obj("shwId", Json.str(shw, "shwId"), "pageCount", pages.size());
    }

    /**
     * The classmate whose work stuId corrects: the next student of the class in seed order (accounts
     * that are switched off take no part).
     */
    String target(JsonObject w, String stuId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject u : st.students()) {
            boolean enabled = !u.has("enabled") || u.get("enabled").getAsBoolean();
            if (enabled && Json.str(u, "classId").equals(Json.str(w, "classId"))) ids.add(Json.str(u, "id"));
        }
        int i = ids.indexOf(stuId);
        if (i < 0 || ids.size() < 2) return null;
        return ids.get((i + 1) % ids.size());
    }

    /** PageList of CorrectListEntity: the classmates' works this student corrects. */
    private Object correctList(Req r) {
        String stuId = r.stu();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : st.list("homework")) {
            if (Json.integer(w, "correctType") != 1) continue;
            String other = target(w, stuId);
            if (other == null) continue;
            JsonObject theirs = st.shw(Json.str(w, "workId") + "_" + other);
            JsonObject mine = st.shw(Json.str(w, "workId") + "_" + stuId);
            if (theirs == null || mine == null) continue;
            rows.add(Json.obj("id", Json.str(theirs, "shwId"), "ownHwId", Json.str(mine, "shwId"),
                    "display_name", Json.str(st.user(other), "realname"), "stuid", other,
                    "issubmit", Json.integer(theirs, "isSubmit"),
                    "correct_state", stuId.equals(Json.str(theirs, "correctedBy")) ? 2 : 0,
                    "teaid", Json.str(w, "teaId"), "hw_type", Json.integer(w, "hwType"),
                    "hw_type_code", Json.str(w, "hwTypeCode"), "work_title", Json.str(w, "title"),
                    "bank_name", Json.str(w, "subjectName"), "create_time", Json.str(w, "createTime"),
                    "end_time", Json.str(w, "endTime"), "anwser_time", Json.str(w, "anwserTime")));
        }
        return HomeworkApi.page(rows, r.i("page", 1), r.i("limit", 20));
    }

    private JsonObject[] assigned(Req r) {
        JsonObject theirs = st.shw(r.p("shwId"));
        if (theirs == null) throw ApiError.of("作业不存在");
        JsonObject w = st.work(Json.str(theirs, "workId"));
        String me = r.userId != null ? r.userId : r.p("userId");
        if (Json.integer(w, "correctType") != 1 || !Json.str(theirs, "stuId").equals(target(w, me))) {
            throw ApiError.of("无权批改该作业");
        }
        JsonObject mine = st.shw(Json.str(w, "workId") + "_" + me);
        if (mine == null || Json.integer(mine, "isSubmit") != 1) throw ApiError.of("请先提交作业再批改");
        if (Json.integer(theirs, "isSubmit") != 1) throw ApiError.of("该同学的作业尚未提交");
        return new JsonObject[]{w, theirs};
    }

    private static JsonArray res(JsonObject shw, String bigId, String smallId) {
        JsonArray out = new JsonArray();
        int sort = 0;
        for (JsonObject x : Json.objects(shw.get("resources"))) {
            // smallId null: every answer of the big question (a big question answered by photo as a whole)
            if (!Json.str(x, "bigId").equals(bigId) || (smallId != null && !Json.str(x, "smallId").equals(smallId))) continue;
            out.add(Json.obj("resId", Json.str(x, "resId"), "url", Json.str(x, "url"),
                    "originalUrl", x.has("originalUrl") ? Json.str(x, "originalUrl") : Json.str(x, "url"), "resType", Json.integer(x, "resType"),
                    "duration", Json.integer(x, "duration"), "resSort", ++sort));
        }
        for (JsonElement e : out) e.getAsJsonObject().addProperty("resCount", out.size());
        return out;
    }

    /** HomeWorkCorrectResponse.DataBean: the classmate's questions with answers and scores so far. */
    private Object correctInfo(Req r) {
        JsonObject[] a = assigned(r);
        JsonObject w = a[0];
        JsonObject theirs = a[1];
        JsonObject scores = Json.child(theirs, "scores");
        JsonObject corrected = Json.child(theirs, "corrected");
        JsonArray bigs = new JsonArray();
        for (JsonObject big : Json.objects(w.get("bigQuesList"))) {
            JsonArray smalls = new JsonArray();
            double bigScore = 0;
            for (JsonObject small : Json.objects(big.get("smallQuesList"))) {
                String id = Json.str(small, "smallId");
                double sc = scores.has(id) ? scores.get(id).getAsDouble() : 0;
                bigScore += sc;
                smalls.add(Json.obj("bigId", Json.str(big, "bigId"), "smallId", id, "smallSubId", "",
                        "questionId", Json.str(small, "questionId"), "title", Json.str(small, "title"),
                        "typeId", Integer.parseInt(Json.str(small, "typeId")), "typeName", Json.str(small, "typeName"),
                        "score", State.fmtScore(Json.num(small, "score")), "stuScore", State.fmtScore(sc),
                        "sort", Json.integer(small, "sort"), "isPhoto", Json.integer(small, "isPhoto"),
                        "correctMethod", Json.integer(small, "correctMethod"),
                        "stuCorrectState", corrected.has(id) ? 1 : 0, "evaluateState", 0, "reviseState", 0,
                        "isCorrect", HomeworkApi.objective(small) ? 1 : 0,
                        "stuResList", res(theirs, Json.str(big, "bigId"), id)));
            }
            bigs.add(Json.obj("bigId", Json.str(big, "bigId"), "questionId", Json.str(big, "questionId"),
                    "title", Json.str(big, "title"), "mergeName", Json.str(big, "title"),
                    "typeId", Integer.parseInt(Json.str(big, "typeId")), "typeName", Json.str(big, "title"),
                    "score", Json.str(big, "totalScore"), "stuScore", State.fmtScore(bigScore),
                    "isPhoto", Json.integer(big, "isPhoto"), "isCorrect", Json.integer(big, "isCorrect"),
                    "correctMethod", Json.integer(big, "correctMethod"), "stuCorrectState", 0, "evaluateState", 0,
                    "reviseState", 0, "smallQuesList", smalls,
                    "stuResList", res(theirs, Json.str(big, "bigId"), Json.integer(big, "isPhoto") == 1 ? null : "")));
        }
        return Json.obj("shwId", Json.str(theirs, "shwId"), "bankId", Json.str(w, "subjectId"),
                "workTitle", Json.str(w, "title"), "isPublishAnswer", HomeworkApi.published(w), "bigQuesList", bigs);
    }

    /** Scores from correctJson count for the classmate (at most each question's full score). */
    private Object submitCorrect(Req r) {
        JsonObject[] a = assigned(r);
        JsonObject w = a[0];
        JsonObject theirs = a[1];
        JsonObject body = Json.parse(r.p("correctJson")).getAsJsonObject();
        JsonObject scores = Json.child(theirs, "scores");
        JsonObject corrected = Json.child(theirs, "corrected");
        for (JsonObject big : Json.objects(body.get("ques"))) {
            List<JsonObject> smalls = Json.objects(big.get("smallques"));
            if (smalls.isEmpty()) {
                // a big question scored as a whole: its score goes to its only small question
                for (JsonObject bigDef : Json.objects(w.get("bigQuesList"))) {
                    if (!Json.str(bigDef, "bigId").equals(Json.str(big, "mainid"))) continue;
                    List<JsonObject> defs = Json.objects(bigDef.get("smallQuesList"));
                    if (defs.size() == 1) smalls = List.of(Json.obj("opid", Json.str(defs.get(0), "smallId"), "score", Json.str(big, "score")));
                }
            }
            for (JsonObject small : smalls) {
                JsonObject def = HomeworkApi.small(w, Json.str(small, "opid"));
                if (def == null || HomeworkApi.objective(def)) continue;
                double sc = Math.max(0, Math.min(Json.num(def, "score"), Double.parseDouble(Json.str(small, "score").isEmpty() ? "0" : Json.str(small, "score"))));
                scores.addProperty(Json.str(def, "smallId"), sc);
                corrected.addProperty(Json.str(def, "smallId"), 1);
            }
            // corrected pictures: on the big question, on its small questions or on their sub-questions
            List<JsonObject> sources = new ArrayList<>(Json.objects(big.get("sources")));
            for (JsonObject small : Json.objects(big.get("smallques"))) {
                sources.addAll(Json.objects(small.get("sources")));
                for (JsonObject sub : Json.objects(small.get("qs"))) sources.addAll(Json.objects(sub.get("sources")));
            }
            for (JsonObject src : sources) {
                for (JsonObject x : Json.objects(theirs.get("resources"))) {
                    if (Json.str(x, "resId").equals(Json.str(src, "resId")) && !Json.str(src, "source").equals(Json.str(x, "url"))) {
                        // the marked picture replaces the student's (who then sees it); the original is kept
                        if (!x.has("originalUrl")) x.addProperty("originalUrl", Json.str(x, "url"));
                        x.addProperty("url", Json.str(src, "source"));
                    }
                }
            }
        }
        theirs.addProperty("correctedBy", r.userId != null ? r.userId : r.p("userId"));
        theirs.addProperty("correctName", r.p("realname"));
        HomeworkApi.rescore(w, theirs);
        st.save();
        return Json.obj("shwId", Json.str(theirs, "shwId"), "stuScore", State.fmtScore(Json.num(theirs, "stuScore")),
                "correctState", Json.integer(theirs, "correctState"));
    }
}
