package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Homework: the student's list (per state, subject, exam or not, school year), a homework's detail
 * with its questions, submitting (objective answers scored against the key, the rest left for the
 * teacher), saving a draft, revising, resources, and the practice ("autonomy") work
 * (ENDPOINTS.md, "Homework").
 */
final class HomeworkApi {
    /** Question types scored against the key (the app's ids): single choice 8, multiple choice 1, judge 2, fill-in 7. */
    static final List<String> OBJECTIVE = List.of("8", "1", "2", "7");
    /** How late an automatic submit (submitType 2) is still taken, in ms. */
    static final long AUTO_SUBMIT_GRACE = 5 * 60_000L;

    private final StubServer s;
    private final State st;

    HomeworkApi(StubServer s) {
        this.s = s;
        this.st = s.state;
    }

    void register() {
        s.route("/homework/stuhomework/getStuWorkList", this::list);
        s.route("/homeworkstatic/analysis/getHistoryStuHomeWorkList", this::history);
        s.route("/homework/stuhomework/getStuHwInfo", r -> stuHwInfo(shwOf(r)));
        s.route("/homework/stuhomework/getStuSingleWorkInfo", r -> stuHwInfo(shwByWork(r.p("workId"), r.stu())));
        s.route("/homework/stuhomework/stuDoHomework", this::detail);
        s.route("/homework/stuhomework/stuDoHomework_TK", this::detail);
        s.route("/learningmachine/learnautonomy/stuDoAutonomyWork", this::detail);
        s.route("/learningmachine/learnautonomy/getAutonomyWorkReport", this::detail);
        s.route("/homework/stuhomework/stuSubmitHomework", this::submit);
        s.route("/homework/stuhomework/stuSubmitHomework_TK", this::submit);
        s.route("/learningmachine/learnautonomy/stuSubmitAutonomyWork", this::submit);
        s.route("/homework/stuhomework/stuSubmitRevise", this::revise);
        s.route("/homework/stuhomework/stuSubmitRevise_TK", this::revise);
        s.route("/homework/stuhomework/deleteStuWorkResource", this::deleteResource);
        s.route("/learningmachine/learnautonomy/getStuAutonomyWorkInfo", this::autonomyInfo);
        s.route("/learningmachine/learnautonomy/createAutonomyWork", this::createAutonomyWork);
        s.route("/homework/stuhomework/getQuesHistory", this::quesHistory);
        s.route("/homework/stuhomework/getStuQueHistoryAnswer", this::stuQueHistoryAnswer);
    }

    /** Runs the seed's "presubmit" answers (and the teacher's scores) once, on a fresh state. */
    void presubmit() {
        for (JsonObject w : st.list("homework")) {
            JsonObject pre = w.getAsJsonObject("presubmit");
            if (pre == null) continue;
            for (String stuId : pre.keySet()) {
                JsonObject p = pre.getAsJsonObject(stuId);
                JsonObject shw = st.shw(Json.str(w, "workId") + "_" + stuId);
                if (shw == null) continue;
                JsonArray work = new JsonArray();
                JsonObject answers = Json.child(p, "answers");
                for (String smallId : answers.keySet()) {
                    JsonObject small = small(w, smallId);
                    work.add(Json.obj("bigId", Json.str(small, "bigId"), "smallId", smallId, "smallSubId", "",
                            "answer", answers.get(smallId).getAsString()));
                }
                doSubmit(w, shw, work, Json.array(p, "uploads"), "0", Json.num(p, "hwDuration") > 0 ? Json.integer(p, "hwDuration") : 600,
                        List.of(), State.now() - 3600_000L);
                JsonObject teacher = p.getAsJsonObject("teacherScores");
                if (teacher != null) {
                    for (String smallId : teacher.keySet()) {
                        Json.child(shw, "scores").addProperty(smallId, teacher.get(smallId).getAsDouble());
                        Json.child(shw, "corrected").addProperty(smallId, 1);
                    }
                    rescore(w, shw);
                }
                if (p.has("isRevise")) shw.addProperty("isRevise", Json.integer(p, "isRevise"));
                if (p.has("excellent")) shw.add("excellent", p.get("excellent").deepCopy());
                if (p.has("comments")) shw.add("comments", p.get("comments").deepCopy());
                if (p.has("repulse") && p.get("repulse").getAsBoolean()) repulse(w, shw);
            }
        }
    }

    // ------------------------------------------------------------------ lookups

    JsonObject shwOf(Req r) {
        JsonObject shw = st.shw(r.p("shwId"));
        if (shw == null) throw ApiError.of("作业不存在");
        return shw;
    }

    JsonObject shwByWork(String workId, String stuId) {
        JsonObject shw = st.shw(workId + "_" + stuId);
        if (shw == null) throw ApiError.of("作业不存在");
        return shw;
    }

    JsonObject workOf(JsonObject shw) {
        return st.work(Json.str(shw, "workId"));
    }

    static JsonObject small(JsonObject w, String smallId) {
        for (JsonObject big : Json.objects(w.get("bigQuesList"))) {
            for (JsonObject small : Json.objects(big.get("smallQuesList"))) {
                if (Json.str(small, "smallId").equals(smallId)) return small;
            }
        }
        return null;
    }

    static List<JsonObject> smalls(JsonObject w) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject big : Json.objects(w.get("bigQuesList"))) out.addAll(Json.objects(big.get("smallQuesList")));
        return out;
    }

    static boolean objective(JsonObject small) {
        return OBJECTIVE.contains(Json.str(small, "typeId")) && !Json.str(small, "answer").isEmpty();
    }

    static boolean published(JsonObject w) {
        return Json.integer(w, "isPublishAnswer") == 1 || State.now() >= (long) Json.num(w, "anwserTimeStamp");
    }

    static boolean allObjective(JsonObject w) {
        for (JsonObject small : smalls(w)) if (!objective(small)) return false;
        return true;
    }

    /** A letter level of a score rate: A from 90%, B from 75%, C from 60%, else D. */
    static String level(double score, double full) {
        if (full <= 0) return "";
        double rate = score / full;
        return rate >= 0.9 ? "A" : rate >= 0.75 ? "B" : rate >= 0.6 ? "C" : "D";
    }

    // ------------------------------------------------------------------ list

    /** HomeWorkListBean of one student's homework. */
    JsonObject row(JsonObject w, JsonObject shw) {
        long now = State.now();
        long end = (long) Json.num(w, "endTimeStamp");
        boolean submitted = Json.integer(shw, "isSubmit") == 1;
        double full = Json.num(w, "totalScore");
        double score = Json.num(shw, "stuScore");
        return Json.obj(
                "shwId", Json.str(shw, "shwId"), "workId", Json.str(w, "workId"), "workTitle", Json.str(w, "title"),
                "hwType", Json.integer(w, "hwType"), "hwTypeCode", Json.str(w, "hwTypeCode"),
                "firstType", Json.integer(w, "firstType"), "classId", Json.str(w, "classId"),
                "teaId", Json.str(w, "teaId"), "teaName", Json.str(w, "teaName"),
                "bankId", Json.str(w, "subjectId"), "bankName", Json.str(w, "subjectName"),
                "cardId", Json.str(w, "cardId"),
                "objOrSub", allObjective(w) ? 1 : 2, "correctType", Json.integer(w, "correctType"),
                "isAutoSubmit", Json.integer(w, "isAutoSubmit"), "isRepulse", Json.integer(shw, "repulseNum") > 0 ? 1 : 0,
                "isPublishAnswer", published(w) ? 1 : 0, "isRevise", Json.integer(shw, "isRevise"),
                "reviseState", Json.integer(shw, "reviseState"), "isSubmit", submitted ? 1 : 0,
                "correctState", Json.integer(shw, "correctState"), "totalScore", score,
                "totalLevel", submitted ? level(score, full) : "",
                "reportConfigState", w.has("reportConfigState") ? Json.str(w, "reportConfigState") : "1",
                "sendTime", Json.str(w, "sendTime"), "sendTimeStamp", (long) Json.num(w, "sendTimeStamp"),
                "createTime", Json.str(w, "createTime"), "createTimeStamp", (long) Json.num(w, "createTimeStamp"),
                "endTime", Json.str(w, "endTime"), "endTimeStamp", end,
                "anwserTime", Json.str(w, "anwserTime"), "anwserTimeStamp", (long) Json.num(w, "anwserTimeStamp"),
                "isOver", now > end ? 1 : 0,
                "isExpire", !submitted && now > end && Json.integer(w, "allowLate") != 1 ? 1 : 0);
    }

    List<JsonObject> studentRows(String stuId, java.util.function.Predicate<JsonObject> keepWork,
                                 java.util.function.Predicate<JsonObject> keepShw) {
        List<JsonObject[]> pairs = new ArrayList<>();
        for (JsonObject shw : st.list("studentWork")) {
            if (!Json.str(shw, "stuId").equals(stuId)) continue;
            JsonObject w = workOf(shw);
            if (w == null || !keepWork.test(w) || !keepShw.test(shw)) continue;
            pairs.add(new JsonObject[]{w, shw});
        }
        pairs.sort(Comparator.comparingDouble((JsonObject[] p) -> -Json.num(p[0], "sendTimeStamp")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject[] p : pairs) {
            JsonObject row = row(p[0], p[1]);
            // the row's number in the whole list (1-based); the app's countdown finds the row by it
            row.addProperty("rowNum", rows.size() + 1);
            rows.add(row);
        }
        return rows;
    }

    /** A page of rows: {page, page_count, rows, total_rows} (the PageList shape). */
    static JsonObject page(List<? extends JsonElement> all, int page, int limit) {
        if (page < 1) page = 1;
        if (limit < 1) limit = 10;
        int from = Math.min(all.size(), (page - 1) * limit);
        int to = Math.min(all.size(), from + limit);
        return Json.obj("page", page, "page_count", (all.size() + limit - 1) / limit,
                "rows", Json.arr(all.subList(from, to)), "total_rows", all.size());
    }

    private boolean kind(JsonObject w, Req r) {
        String subject = r.p("subjectId");
        if (!subject.isEmpty() && !subject.equals(Json.str(w, "subjectId"))) return false;
        // firstType 0 (or none): everything but cloud exams; any other value: that kind only
        // (1 cloud exam, 6 smart-pen work).
        int firstType = r.i("firstType", 0);
        if (firstType == 0 ? Json.integer(w, "firstType") == 1 : Json.integer(w, "firstType") != firstType) return false;
        int hwType = r.i("hwType", -1);
        return hwType == -1 || hwType == Json.integer(w, "hwType");
    }

    /** type 1: to do (not submitted); type 2: done (submitted). */
    private Object list(Req r) {
        String type = r.p("type");
        String stuId = r.stu();
        List<JsonObject> rows = studentRows(stuId, w -> kind(w, r), shw -> switch (type) {
            case "1" -> Json.integer(shw, "isSubmit") == 0;
            case "2" -> Json.integer(shw, "isSubmit") == 1;
            default -> true;
        });
        return page(rows, r.i("page", 1), r.i("limit", 10));
    }

    static long time(String s, long def) {
        if (s == null || s.isEmpty()) return def;
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException ignored) {
            // a date
        }
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(f, Locale.ROOT).parse(s).getTime();
            } catch (ParseException ignored) {
                // next form
            }
        }
        return def;
    }

    /** The history tab: homework sent within [startTime, endTime]; type 0 all, 1 to do, 2 done. */
    private Object history(Req r) {
        long from = time(r.p("startTime"), Long.MIN_VALUE);
        long to = time(r.p("endTime"), Long.MAX_VALUE);
        if (r.p("endTime").length() == 10) to += 24 * 3600_000L - 1;
        final long f = from;
        final long t = to;
        String type = r.p("type");
        List<JsonObject> rows = studentRows(r.stu(), w -> kind(w, r)
                        && Json.num(w, "sendTimeStamp") >= f && Json.num(w, "sendTimeStamp") <= t,
                shw -> type.equals("1") ? Json.integer(shw, "isSubmit") == 0
                        : !type.equals("2") || Json.integer(shw, "isSubmit") == 1);
        return page(rows, r.i("page", 1), r.i("limit", 10));
    }

    /** StuHwInfoModel (snake case) of one student's homework. */
    Object stuHwInfo(JsonObject shw) {
        JsonObject w = workOf(shw);
        JsonObject row = row(w, shw);
        JsonObject stu = st.user(Json.str(shw, "stuId"));
        return Json.obj(
                "id", Json.str(shw, "shwId"), "workid", Json.str(w, "workId"), "stuid", Json.str(shw, "stuId"),
                "schoolid", Json.str(stu, "schoolid"), "classid", Json.str(w, "classId"),
                "work_title", Json.str(w, "title"), "teaid", Json.str(w, "teaId"), "tea_name", Json.str(w, "teaName"),
                "bankid", Json.str(w, "subjectId"), "bank_name", Json.str(w, "subjectName"),
                "cardid", Json.str(w, "cardId"), "hw_type", Json.integer(w, "hwType"),
                "hw_type_code", Json.str(w, "hwTypeCode"), "first_type", Json.integer(w, "firstType"),
                "obj_or_sub", Json.integer(row, "objOrSub"), "is_auto_submit", Json.integer(w, "isAutoSubmit"),
                "correct_type", Json.integer(w, "correctType"), "correct_state", Json.integer(shw, "correctState"),
                "isRepulse", Json.integer(row, "isRepulse"), "isPublishAnswer", Json.integer(row, "isPublishAnswer"),
                "isRevise", Json.integer(shw, "isRevise"), "revise_state", Json.integer(shw, "reviseState"),
                "revise_number", Json.integer(shw, "repulseNum"),
                "issubmit", Json.integer(shw, "isSubmit"), "isover", Json.integer(row, "isOver"), "isdelete", 0,
                "total_score", Json.num(shw, "stuScore"), "obj_score", Json.num(shw, "objScore"),
                "sub_score", Json.num(shw, "subScore"), "total_level", Json.str(row, "totalLevel"),
                "total_rank", Json.integer(shw, "rank"), "class_rank", Json.integer(shw, "rank"),
                "hw_duration", Json.integer(shw, "hwDuration"), "submit_type", Json.integer(shw, "submitType"),
                "submit_time", Json.str(shw, "submitTime"), "comment", Json.str(shw, "comment"),
                "hw_send_time", Json.str(w, "sendTime"), "sendTimeStamp", (long) Json.num(w, "sendTimeStamp"),
                "create_time", Json.str(w, "createTime"), "createTimeStamp", (long) Json.num(w, "createTimeStamp"),
                "end_time", Json.str(w, "endTime"), "endTimeStamp", (long) Json.num(w, "endTimeStamp"),
                "anwser_time", Json.str(w, "anwserTime"), "anwserTimeStamp", (long) Json.num(w, "anwserTimeStamp"),
                "display_name", Json.str(stu, "realname"));
    }

    // ------------------------------------------------------------------ detail

    /** HomeWorkInfoBean of the detail. */
    JsonObject workInfo(JsonObject w, JsonObject shw) {
        JsonObject row = row(w, shw);
        int count = 0;
        int wrong = 0;
        int right = 0;
        JsonObject scores = Json.child(shw, "scores");
        for (JsonObject small : smalls(w)) {
            count++;
            if (objective(small) && Json.integer(shw, "isSubmit") == 1) {
                if (scores.has(Json.str(small, "smallId")) && scores.get(Json.str(small, "smallId")).getAsDouble() >= Json.num(small, "score")) right++;
                else wrong++;
            }
        }
        row.addProperty("title", Json.str(w, "title"));
        row.addProperty("subjectId", Json.str(w, "subjectId"));
        row.addProperty("subjectName", Json.str(w, "subjectName"));
        row.addProperty("remarks", Json.str(w, "remarks"));
        row.addProperty("repulseNum", Json.integer(shw, "repulseNum"));
        row.addProperty("hwDuration", Json.integer(shw, "hwDuration"));
        row.addProperty("submitTime", Json.str(shw, "submitTime"));
        row.addProperty("submitTimeStamp", (long) Json.num(shw, "submitTimeStamp"));
        row.addProperty("stuScore", Json.num(shw, "stuScore"));
        row.addProperty("fullScore", Json.num(w, "totalScore"));
        row.addProperty("totalScore", Json.num(w, "totalScore"));
        row.addProperty("quesCount", count);
        row.addProperty("wrongCount", wrong);
        row.addProperty("rightRate", right + wrong == 0 ? 0 : Math.round(1000.0 * right / (right + wrong)) / 1000.0);
        return row;
    }

    /**
     * HomeWorkDetailModel. Keys of choice and judge questions are sent only once the homework is
     * submitted and its answers are published; num asks for an earlier attempt of sent-back work.
     */
    JsonObject detailModel(JsonObject w, JsonObject shw, int num) {
        boolean showKey = Json.integer(shw, "isSubmit") == 1 && published(w);
        JsonObject source = shw;
        JsonArray attempts = Json.array(shw, "attempts");
        if (num > 0 && num <= attempts.size()) source = attempts.get(num - 1).getAsJsonObject();
        JsonObject answers = Json.child(source, "answers");
        JsonObject scores = Json.child(source, "scores");
        JsonObject corrected = Json.child(source, "corrected");
        JsonObject comments = Json.child(source, "comments");
        JsonArray resources = Json.array(source, "resources");
        JsonArray revised = Json.array(shw, "revised");
        JsonArray bigs = new JsonArray();
        for (JsonObject bigDef : Json.objects(w.get("bigQuesList"))) {
            JsonObject big = bigDef.deepCopy();
            String bigId = Json.str(big, "bigId");
            double bigScore = 0;
            boolean bigCorrected = true;
            boolean bigRevise = false;
            JsonArray smallsOut = new JsonArray();
            for (JsonObject smallDef : Json.objects(bigDef.get("smallQuesList"))) {
                JsonObject small = smallDef.deepCopy();
                String smallId = Json.str(small, "smallId");
                if (!showKey && objective(small)) small.addProperty("answer", fill(small) ? blanksOnly(Json.str(small, "answer")) : "");
                small.addProperty("isObjQues", objective(smallDef));
                // the label pen work (firstType >= 5) shows: the question's number, as getAnswerStatic names it
                small.addProperty("sortName", String.valueOf(Json.integer(smallDef, "sort")));
                small.addProperty("stuAnswer", answers.has(smallId) ? answers.get(smallId).getAsString() : "");
                if (scores.has(smallId)) {
                    small.addProperty("stuScores", scores.get(smallId).getAsDouble());
                    bigScore += scores.get(smallId).getAsDouble();
                }
                boolean done = corrected.has(smallId);
                small.addProperty("correctState", done ? 1 : 0);
                if (!done) bigCorrected = false;
                if (comments.has(smallId)) small.addProperty("comment", writtenComment(comments.get(smallId).getAsString()));
                // Only a question the student can correct is to be revised: not an objective one,
                // and not one given full marks.
                boolean toRevise = Json.integer(shw, "isRevise") == 1 && !objective(smallDef)
                        && !(scores.has(smallId) && scores.get(smallId).getAsDouble() >= Json.num(smallDef, "score"));
                if (toRevise) bigRevise = true;
                small.addProperty("isRevise", toRevise ? 1 : 0);
                small.addProperty("reviseState", Json.integer(shw, "reviseState"));
                JsonArray res = new JsonArray();
                JsonArray corr = new JsonArray();
                for (JsonObject x : Json.objects(resources)) {
                    if (Json.str(x, "smallId").equals(smallId)) res.add(x);
                }
                for (JsonObject x : Json.objects(revised)) {
                    if (Json.str(x, "smallId").equals(smallId)) corr.add(x);
                }
                small.add("answerResList", res);
                small.add("correctList", corr);
                addLessons(small, smallId, Json.str(shw, "stuId"));
                smallsOut.add(small);
            }
            big.add("smallQuesList", smallsOut);
            if (comments.has(bigId)) big.addProperty("comment", writtenComment(comments.get(bigId).getAsString()));
            big.addProperty("stuScores", bigScore);
            big.addProperty("correctState", bigCorrected ? 1 : 0);
            big.addProperty("isRevise", bigRevise ? 1 : 0);
            big.addProperty("reviseState", Json.integer(shw, "reviseState"));
            JsonArray bigRes = new JsonArray();
            for (JsonObject x : Json.objects(resources)) {
                if (Json.str(x, "bigId").equals(bigId) && Json.str(x, "smallId").isEmpty()) bigRes.add(x);
            }
            big.add("answerResList", bigRes);
            big.add("correctList", new JsonArray());
            addLessons(big, bigId, Json.str(shw, "stuId"));
            bigs.add(big);
        }
        JsonObject d = Json.obj("workInfo", workInfo(w, shw),
                "quesResourceList", w.has("quesResourceList") ? w.get("quesResourceList") : new JsonArray(),
                "answerResourceList", showKey && w.has("answerResourceList") ? w.get("answerResourceList") : new JsonArray(),
                "bigQuesList", bigs, "imgList", new JsonArray());
        if (source.has("penWorkUrl")) d.addProperty("penWorkUrl", Json.str(source, "penWorkUrl"));
        return d;
    }

    /**
     * The seed's micro lessons on a question (by its id, or the id of its bank question) as the
     * report reads them: the teachers' in commonMicroCourse and the student's own in
     * stuMicroCourse, each a JSON list of MicroLessonModel, "" when there is none.
     */
    private void addLessons(JsonObject q, String id, String stuId) {
        JsonArray common = new JsonArray();
        JsonArray mine = new JsonArray();
        for (JsonObject m : st.list("microLessons")) {
            String on = Json.str(m, "quesId");
            if (on.isEmpty() || !(on.equals(id) || on.equals(Json.str(q, "questionId")))) continue;
            if (Json.str(m, "stuId").isEmpty()) common.add(m);
            else if (Json.str(m, "stuId").equals(stuId)) mine.add(m);
        }
        q.addProperty("commonMicroCourse", common.isEmpty() ? "" : common.toString());
        q.addProperty("stuMicroCourse", mine.isEmpty() ? "" : mine.toString());
    }

    /**
     * The detail as data and, for the callers that read the whole body as the model, at the top level
     * as well.
     */
    static StubServer.Raw both(JsonObject data) {
        JsonObject body = StubServer.envelope(1, "success", data);
        for (String k : data.keySet()) if (!body.has(k)) body.add(k, data.get(k));
        return new StubServer.Raw(body);
    }

    private Object detail(Req r) {
        JsonObject shw = shwOf(r);
        JsonObject w = workOf(shw);
        if ("2".equals(r.p("queryType")) && Json.integer(shw, "isSubmit") != 1 && Json.array(shw, "attempts").size() == 0) {
            throw ApiError.of("作业尚未提交");
        }
        if (!"2".equals(r.p("queryType")) && State.now() < (long) Json.num(w, "sendTimeStamp")) {
            throw ApiError.of("作业尚未开始");
        }
        return both(detailModel(w, shw, r.i("num", 0)));
    }

    // ------------------------------------------------------------------ submit

    private Object submit(Req r) {
        JsonObject shw = shwOf(r);
        JsonObject w = workOf(shw);
        String submitType = r.p("submitType").isEmpty() ? "0" : r.p("submitType");
        long now = State.now();
        long end = (long) Json.num(w, "endTimeStamp");
        if (Json.integer(shw, "isSubmit") == 1) throw ApiError.of("作业已提交，不能重复提交");
        if (Json.integer(w, "allowLate") != 1 && now > end + ("2".equals(submitType) ? AUTO_SUBMIT_GRACE : 0)) {
            throw ApiError.of("作业已截止，不允许提交");
        }
        JsonArray work = r.p("workJson").isEmpty() ? new JsonArray() : Json.parse(r.p("workJson")).getAsJsonArray();
        JsonArray uploads = r.p("uploadJson").isEmpty() ? new JsonArray() : Json.parse(r.p("uploadJson")).getAsJsonArray();
        List<String> wrong = r.list("wrongQueIds");
        doSubmit(w, shw, work, uploads, submitType, r.i("hwDuration", 0), wrong, now);
        st.save();
        return Json.obj("shwId", Json.str(shw, "shwId"), "stuScore", State.fmtScore(Json.num(shw, "stuScore")),
                "stuScoreLeave", level(Json.num(shw, "stuScore"), Json.num(w, "totalScore")),
                "isSubmit", Json.integer(shw, "isSubmit"), "correctState", Json.integer(shw, "correctState"));
    }

    /** Stores the answers and files; a real submit (type 0 or 2) also scores and closes the work. */
    void doSubmit(JsonObject w, JsonObject shw, JsonArray work, JsonArray uploads, String submitType,
                  int hwDuration, List<String> wrongIds, long now) {
        JsonObject answers = Json.child(shw, "answers");
        for (JsonObject a : Json.objects(work)) {
            String id = Json.str(a, "smallSubId").isEmpty() ? Json.str(a, "smallId") : Json.str(a, "smallSubId");
            answers.addProperty(id, Json.str(a, "answer"));
        }
        // The app sends only the files added since its last save; the ones saved before stay
        // until deleteStuWorkResource removes them.
        JsonArray resources = Json.array(shw, "resources");
        for (JsonObject u : Json.objects(uploads)) {
            JsonObject res = u.deepCopy();
            if (Json.str(res, "resId").isEmpty()) res.addProperty("resId", State.id("r"));
            resources.add(res);
        }
        shw.addProperty("hwDuration", hwDuration);
        shw.addProperty("submitType", Integer.parseInt(submitType));
        if ("1".equals(submitType)) return;
        shw.addProperty("isSubmit", 1);
        shw.addProperty("submitTime", State.fmt(now));
        shw.addProperty("submitTimeStamp", now);
        JsonObject scores = new JsonObject();
        JsonObject corrected = new JsonObject();
        shw.add("scores", scores);
        shw.add("corrected", corrected);
        TreeSet<String> wrong = new TreeSet<>(wrongIds);
        boolean selfMarked = "203".equals(Json.str(w, "hwTypeCode"));
        for (JsonObject small : smalls(w)) {
            String smallId = Json.str(small, "smallId");
            if (selfMarked) {
                // wrong-question upload: the paper is done offline and the student ticks the wrong
                // questions; the ticked ones get 0, the others their full score
                scores.addProperty(smallId, wrong.contains(smallId) ? 0 : Json.num(small, "score"));
                corrected.addProperty(smallId, 1);
                continue;
            }
            if (!objective(small)) continue;
            double score = score(small, answers.has(smallId) ? answers.get(smallId).getAsString() : "");
            scores.addProperty(smallId, score);
            if (fill(small) && answers.has(smallId)) answers.addProperty(smallId, markBlanks(small, answers.get(smallId).getAsString()));
            corrected.addProperty(smallId, 1);
            if (score < Json.num(small, "score")) wrong.add(smallId);
        }
        rescore(w, shw);
        WrongBookApi.collect(st, w, shw, wrong, now);
    }

    /**
     * The score of one objective answer: the full score when it matches the key (letters compared
     * without case, spaces or order), half of it for a multiple choice that picks only right
     * letters, else 0.
     */
    static double score(JsonObject small, String answer) {
        double full = Json.num(small, "score");
        if (fill(small)) {
            double got = 0;
            for (double blank : blankScores(small, answer)) got += blank;
            return got;
        }
        String key = norm(Json.str(small, "answer"));
        String got = norm(answer);
        if (got.isEmpty()) return 0;
        if (got.equals(key)) return full;
        if ("1".equals(Json.str(small, "typeId"))) {
            List<String> keys = Arrays.asList(key.split(","));
            for (String g : got.split(",")) if (!keys.contains(g)) return 0;
            return full / 2;
        }
        return 0;
    }

    static boolean fill(JsonObject small) {
        return "7".equals(Json.str(small, "typeId"));
    }

    /** A fill-in key ({blankCount, score, answer[{blankScore, detailAnswer[{blankAnswer}]}]}) without its answers. */
    /**
     * A teacher's written comment as the app reads it: {type 1, words = Base64 of the URL-encoded
     * text}. A seed comment already in that shape (a JSON object) is served as it is.
     */
    static String writtenComment(String text) {
        if (text.startsWith("{")) return text;
        String words = java.util.Base64.getEncoder().encodeToString(
                java.net.URLEncoder.encode(text, java.nio.charset.StandardCharsets.UTF_8).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        JsonObject comment = new JsonObject();
        comment.addProperty("type", 1);
        comment.addProperty("words", words);
        return comment.toString();
    }

    static String blanksOnly(String key) {
        try {
            JsonObject k = Json.parse(key).getAsJsonObject();
            JsonArray blanks = new JsonArray();
            for (JsonObject b : Json.objects(k.get("answer"))) {
                blanks.add(Json.obj("blankScore", Json.str(b, "blankScore"), "detailAnswer", new JsonArray()));
            }
            return Json.obj("blankCount", Json.integer(k, "blankCount"), "score", Json.str(k, "score"), "answer", blanks).toString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * The score of each blank of a fill-in answer ({blankCount, answer[{stuAnswer}]}): a blank is
     * right when its text equals one of the key's answers for it (spaces and case aside); it then
     * gets its blankScore, or an equal share of the question's score.
     */
    static double[] blankScores(JsonObject small, String answer) {
        JsonObject key;
        JsonObject got;
        try {
            key = Json.parse(Json.str(small, "answer")).getAsJsonObject();
            got = Json.parse(answer).getAsJsonObject();
        } catch (RuntimeException e) {
            return new double[0];
        }
        List<JsonObject> keys = Json.objects(key.get("answer"));
        List<JsonObject> mine = Json.objects(got.get("answer"));
        double[] out = new double[keys.size()];
        for (int i = 0; i < keys.size() && i < mine.size(); i++) {
            String a = Json.str(mine.get(i), "stuAnswer").replaceAll("\\s+", "").toLowerCase(Locale.ROOT);
            if (a.isEmpty()) continue;
            for (JsonObject d : Json.objects(keys.get(i).get("detailAnswer"))) {
                if (Json.str(d, "blankAnswer").replaceAll("\\s+", "").toLowerCase(Locale.ROOT).equals(a)) {
                    double share = Json.num(keys.get(i), "blankScore");
                    out[i] = share > 0 ? share : Json.num(small, "score") / keys.size();
                    break;
                }
            }
        }
        return out;
    }

    /** The student's fill-in answer with each blank marked right (isRight 1) or wrong and its score. */
    static String markBlanks(JsonObject small, String answer) {
        double[] scores = blankScores(small, answer);
        try {
            JsonObject got = Json.parse(answer).getAsJsonObject();
            List<JsonObject> mine = Json.objects(got.get("answer"));
            for (int i = 0; i < mine.size(); i++) {
                double v = i < scores.length ? scores[i] : 0;
                mine.get(i).addProperty("isRight", v > 0 ? 1 : 0);
                mine.get(i).addProperty("stuScore", State.fmtScore(v));
            }
            return got.toString();
        } catch (RuntimeException e) {
            return answer;
        }
    }

    static String norm(String a) {
        String[] parts = a.toUpperCase(Locale.ROOT).replace("，", ",").replaceAll("\\s+", "").split(",");
        if (parts.length == 1 && parts[0].matches("[A-Z]{2,}")) parts = parts[0].split("");
        TreeSet<String> set = new TreeSet<>();
        for (String p : parts) if (!p.isEmpty()) set.add(p);
        return String.join(",", set);
    }

    /** Sums the scores; the work is corrected (state 2) once every question has its score. */
    static void rescore(JsonObject w, JsonObject shw) {
        JsonObject scores = Json.child(shw, "scores");
        JsonObject corrected = Json.child(shw, "corrected");
        double obj = 0;
        double sub = 0;
        boolean all = true;
        for (JsonObject small : smalls(w)) {
            String id = Json.str(small, "smallId");
            double v = scores.has(id) ? scores.get(id).getAsDouble() : 0;
            if (objective(small)) obj += v;
            else sub += v;
            if (!corrected.has(id)) all = false;
        }
        shw.addProperty("objScore", obj);
        shw.addProperty("subScore", sub);
        shw.addProperty("stuScore", obj + sub);
        shw.addProperty("correctState", all ? 2 : 0);
    }

    /** The teacher sends the work back: this attempt goes to the history and the work opens again. */
    void repulse(JsonObject w, JsonObject shw) {
        JsonObject attempt = Json.obj("answers", Json.child(shw, "answers").deepCopy(),
                "scores", Json.child(shw, "scores").deepCopy(), "corrected", Json.child(shw, "corrected").deepCopy(),
                "resources", Json.array(shw, "resources").deepCopy(), "submitTime", Json.str(shw, "submitTime"),
                "stuScore", Json.num(shw, "stuScore"));
        Json.array(shw, "attempts").add(attempt);
        shw.addProperty("repulseNum", Json.integer(shw, "repulseNum") + 1);
        shw.addProperty("isSubmit", 0);
        shw.addProperty("correctState", 0);
    }

    private Object revise(Req r) {
        JsonObject shw = shwOf(r);
        if (Json.integer(shw, "isSubmit") != 1 || Json.integer(shw, "isRevise") != 1) throw ApiError.of("该作业无需订正");
        if (Json.integer(shw, "reviseState") == 1) throw ApiError.of("已提交订正");
        JsonArray list = r.p("reviseJson").isEmpty() ? new JsonArray() : Json.parse(r.p("reviseJson")).getAsJsonArray();
        JsonArray revised = new JsonArray();
        for (JsonObject x : Json.objects(list)) {
            JsonObject res = x.deepCopy();
            if (Json.str(res, "resId").isEmpty()) res.addProperty("resId", State.id("r"));
            revised.add(res);
        }
        shw.add("revised", revised);
        shw.addProperty("reviseState", 1);
        shw.addProperty("reviseTime", State.fmt(State.now()));
        st.save();
        return "";
    }

    private Object deleteResource(Req r) {
        JsonObject shw = shwOf(r);
        String resId = r.p("resId");
        for (String key : new String[]{"resources", "revised"}) {
            JsonArray arr = Json.array(shw, key);
            for (int i = 0; i < arr.size(); i++) {
                if (Json.str(arr.get(i).getAsJsonObject(), "resId").equals(resId)) {
                    // a handed-in answer stays; a revision may still change its own files
                    if (key.equals("resources") && Json.integer(shw, "isSubmit") == 1) throw ApiError.of("作业已提交，不能删除作答数据");
                    arr.remove(i);
                    st.save();
                    return "";
                }
            }
        }
        throw ApiError.of("资源不存在");
    }

    // ------------------------------------------------------------------ practice (autonomy) work

    /** Both HomeWorkListBean (camel case) and AutoHwInfo (workId, firstLabel, secondLabel). */
    private Object autonomyInfo(Req r) {
        JsonObject shw = shwOf(r);
        JsonObject w = workOf(shw);
        JsonObject row = row(w, shw);
        row.addProperty("firstLabel", Json.integer(w, "firstLabel"));
        row.addProperty("secondLabel", Json.integer(w, "secondLabel"));
        row.addProperty("nodeId", Json.str(w, "nodeId"));
        row.addProperty("resourceId", Json.str(w, "resourceId"));
        return row;
    }

    /** A new practice for the student from the seed's practice template; its shwId is the data. */
    private Object createAutonomyWork(Req r) {
        JsonObject stu = s.caller(r);
        JsonObject template = null;
        for (JsonObject w : st.list("homework")) {
            if (Json.integer(w, "firstType") == 2 && Json.integer(w, "template") == 1) template = w;
        }
        if (template == null) throw ApiError.of("暂无可练习的题目");
        JsonObject w = template.deepCopy();
        String workId = State.id("wp");
        long now = State.now();
        w.addProperty("workId", workId);
        w.remove("template");
        w.remove("presubmit");
        w.addProperty("classId", Json.str(stu, "classId"));
        w.addProperty("nodeId", r.p("nodeId"));
        w.addProperty("resourceId", r.p("resourceId"));
        w.addProperty("firstLabel", r.i("firstLabel", 0));
        w.addProperty("secondLabel", r.i("secondLabel", 0));
        w.addProperty("sendTimeStamp", now);
        w.addProperty("sendTime", State.fmt(now));
        w.addProperty("createTimeStamp", now);
        w.addProperty("createTime", State.fmt(now));
        st.array("homework").add(w);
        String shwId = workId + "_" + Json.str(stu, "id");
        st.array("studentWork").add(Json.obj("shwId", shwId, "workId", workId, "stuId", Json.str(stu, "id"),
                "isSubmit", 0, "correctState", 0, "repulseNum", 0, "isRevise", 0, "reviseState", 0,
                "hwDuration", 0, "stuScore", 0));
        st.save();
        return shwId;
    }

    // ------------------------------------------------------------------ answer history

    /**
     * The questions whose earlier attempts can be looked at (QuesHistoryEntity): a photo big
     * question as itself (queLevel 1), any other big question as its small questions, a small
     * question as itself (queLevel 2).
     */
    private Object quesHistory(Req r) {
        JsonObject w = null;
        for (JsonObject x : st.list("homework")) if (Json.str(x, "cardId").equals(r.p("cardId"))) w = x;
        if (w == null) throw ApiError.of("答题卡不存在");
        String queId = r.p("queId");
        boolean big = "1".equals(r.p("queLevel"));
        JsonArray out = new JsonArray();
        for (JsonObject b : Json.objects(w.get("bigQuesList"))) {
            if (big && Json.str(b, "bigId").equals(queId) && Json.integer(b, "isPhoto") == 1) {
                out.add(historyQues(b, b, Json.str(b, "bigId"), "1"));
                continue;
            }
            for (JsonObject small : Json.objects(b.get("smallQuesList"))) {
                if (big ? Json.str(b, "bigId").equals(queId) : Json.str(small, "smallId").equals(queId)) {
                    out.add(historyQues(b, small, Json.str(small, "smallId"), "2"));
                }
            }
        }
        return out;
    }

    private static JsonObject historyQues(JsonObject big, JsonObject q, String queId, String level) {
        String title = Json.str(q, "title");
        return Json.obj("queId", queId, "smallId", "2".equals(level) ? queId : "", "bigId", Json.str(big, "bigId"),
                "typeId", Json.str(q, "typeId"), "queLevel", level, "queSort", Json.str(q, "sort"),
                "sortName", Json.str(big, "title"), "title", title, "showTitle", title, "mergeName", "",
                "isPhoto", Json.integer(q, "isPhoto"), "correctMethod", Json.integer(q, "correctMethod"), "isCorrect", 0);
    }

    /**
     * One question's answer in an earlier attempt (num, counted from 1; StuQueHistoryAnswerEntity):
     * the text answer, the score and the files, with the revision files of a revised work.
     */
    private Object stuQueHistoryAnswer(Req r) {
        JsonObject shw = shwOf(r);
        JsonObject w = workOf(shw);
        int num = r.i("num", 0);
        List<JsonObject> attempts = Json.objects(shw.get("attempts"));
        JsonObject a = num >= 1 && num <= attempts.size() ? attempts.get(num - 1) : shw;
        String queId = r.p("queId");
        JsonArray pics = new JsonArray();
        for (JsonObject x : Json.objects(a.get("resources"))) {
            if (Json.str(x, "smallId").equals(queId) || (Json.str(x, "smallId").isEmpty() && Json.str(x, "bigId").equals(queId))) {
                pics.add(historyPic(x, 0));
            }
        }
        JsonArray revised = new JsonArray();
        if (a == shw) {
            for (JsonObject x : Json.objects(shw.get("revised"))) {
                if (Json.str(x, "smallId").equals(queId) || Json.str(x, "bigId").equals(queId)) revised.add(historyPic(x, 0));
            }
        }
        JsonObject answers = Json.child(a, "answers");
        JsonObject scores = Json.child(a, "scores");
        JsonObject small = small(w, queId);
        JsonObject stu = st.user(Json.str(shw, "stuId"));
        return Json.obj("stuId", Json.str(shw, "stuId"), "stuName", Json.str(stu, "realname"),
                "queAnswerVO", Json.obj("queId", queId,
                        "stuAns", answers.has(queId) ? answers.get(queId).getAsString() : "",
                        "stuScore", scores.has(queId) ? State.fmtScore(scores.get(queId).getAsDouble()) : "",
                        "fullScore", small == null ? "" : State.fmtScore(Json.num(small, "score")),
                        "picList", pics, "revisePicList", revised));
    }

    private static JsonObject historyPic(JsonObject res, int reviseNumber) {
        return Json.obj("id", Json.str(res, "resId"), "resType", Json.integer(res, "resType"), "source", Json.str(res, "url"),
                "oldSource", "", "totalTime", Json.integer(res, "duration"), "reviseNumber", reviseNumber);
    }
}
