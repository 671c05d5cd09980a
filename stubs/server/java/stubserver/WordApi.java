package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Word learning: publishers, books with units, lessons and words, the student's chosen book and
 * lesson, quiz questions made from a lesson's words (choices drawn from the book, the right one
 * fixed per question), answers checked here (choice by the option picked, spelling by the word,
 * follow-read by its score), progress and lesson reports, wrong words and favourites, word
 * competitions and word homework (ENDPOINTS.md, "Word learning").
 */
final class WordApi {
    static final String[] LETTERS = {"A", "B", "C", "D"};
    static final List<Integer> DEFAULT_TYPES = List.of(1, 2, 3, 4);

    private final StubServer s;
    private final State st;

    WordApi(StubServer s) {
        this.s = s;
        this.st = s.state;
    }

    void register() {
        s.route("/word/book/getBookInfo", r -> HomeworkApi.both(bookInfo(r)));
        s.route("/word/book/getPublishInfo", r -> st.root.get("wordPublish"));
        s.route("/word/cache/getCommonCatch", this::getCache);
        s.route("/word/cache/saveCommonCatch", this::saveCache);
        s.route("/word/book/getStudentBookInfo", this::studentBookInfo);
        s.route("/word/book/getBookStatistics", this::bookStatistics);
        s.route("/word/book/getStuBookNextUnitLesson", this::nextLesson);
        s.route("/word/task/studentStartWordTask", this::startTask);
        s.route("/word/task/getQuesInfo", this::quesInfo);
        s.route("/word/answer/submitAnswer", this::submitLessonAnswers);
        s.route("/word/answer/submitWrongBookAnswer", this::submitOtherAnswers);
        s.route("/word/word/getQuestionListByWordIds", this::questionsByWords);
        s.route("/word/word/reportWrongWord", this::reportWrongWord);
        s.route("/word/report/createStuUnitLessonReport", this::createLessonReport);
        s.route("/word/report/getStuLessonStatistic", r -> HomeworkApi.both(lessonReport(r)));
        s.route("/word/report/getLessonData", this::lessonData);
        s.route("/word/collect/collectWord", r -> collect(r, true));
        s.route("/word/collect/cancelCollectWord", r -> collect(r, false));
        s.route("/word/collect/getCollectStates", this::collectStates);
        s.route("/word/collect/getCollectWordList", r -> wordList(r, true));
        s.route("/word/collect/deleteWords", r -> collect(r, false));
        s.route("/word/wrong/getWrongWordList", r -> wordList(r, false));
        s.route("/word/wrong/deleteWrongWords", this::deleteWrongWords);
        s.route("/word/setting/getSettingInfo", r -> HomeworkApi.both(settings(r)));
        s.route("/word/setting/saveQuesSelect", this::saveQuesSelect);
        s.route("/word/chivox/getKey", r -> Json.obj("appKey", "stub-speech", "secretKey", "stub-speech"));
        s.route("/word/exam/getCompetitionList", this::competitions);
        s.route("/word/exam/stuDoWordExam", this::examQuestions);
        s.route("/word/exam/submitCompetition", this::submitCompetition);
        s.route("/word/exam/getStuWordExamReport", r -> HomeworkApi.both(examReport(r)));
        s.route("/word/homework/getUnitWords", this::homeworkWords);
        s.route("/word/homework/submitHomework", this::submitHomework);
        s.route("/word/homework/getReportInfo", r -> HomeworkApi.both(homeworkReport(r)));
    }

    // ------------------------------------------------------------------ books

    private List<JsonObject> books() {
        return st.list("wordBooks");
    }

    JsonObject book(String id) {
        JsonObject b = st.find("wordBooks", "book_id", id);
        if (b == null) throw ApiError.of("课本不存在");
        return b;
    }

    JsonObject word(String id) {
        return st.find("words", "wordId", id);
    }

    static JsonObject bookBean(JsonObject b) {
        JsonObject o = b.deepCopy();
        o.remove("units");
        return o;
    }

    /** BookInfoModel: the books of a phase, grouped by publisher; filters as sent. */
    private JsonObject bookInfo(Req r) {
        String level = r.p("clazzLevel");
        String publisher = r.p("publisherId");
        JsonArray groups = new JsonArray();
        java.util.Map<String, JsonArray> byPublisher = new java.util.LinkedHashMap<>();
        for (JsonObject b : books()) {
            if (!level.isEmpty() && !level.equals(Json.str(b, "clazz_level"))) continue;
            if (!publisher.isEmpty() && !publisher.equals(Json.str(b, "publisher_id"))) continue;
            if (!r.p("subjectId").isEmpty() && !r.p("subjectId").equals(Json.str(b, "subjectId"))) continue;
            byPublisher.computeIfAbsent(Json.str(b, "publish_short_name"), k -> new JsonArray()).add(bookBean(b));
        }
        byPublisher.forEach((name, list) -> groups.add(Json.obj("publish_short_name", name, "books", list)));
        return Json.obj("clazz_level", level, "book_list", groups);
    }

    /** {unit, lesson} of every lesson of a book, in order. */
    private List<JsonObject[]> lessons(JsonObject b) {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonObject u : Json.objects(b.get("units"))) {
            for (JsonObject l : Json.objects(u.get("lessons"))) out.add(new JsonObject[]{u, l});
        }
        return out;
    }

    private JsonObject[] lesson(JsonObject b, String lessonId) {
        for (JsonObject[] ul : lessons(b)) if (Json.str(ul[1], "lessonId").equals(lessonId)) return ul;
        throw ApiError.of("课时不存在");
    }

    // ------------------------------------------------------------------ the student's study record

    private JsonObject study(String stuId) {
        JsonObject all = Json.child(st.root, "wordStudy");
        JsonObject mine = Json.child(all, stuId);
        Json.child(mine, "answers");
        Json.child(mine, "wrong");
        Json.array(mine, "collect");
        Json.child(mine, "tasks");
        Json.child(mine, "reports");
        Json.child(mine, "cache");
        Json.array(mine, "days");
        return mine;
    }

    private void markDay(JsonObject study) {
        String today = State.fmt(State.now()).substring(0, 10);
        JsonArray days = Json.array(study, "days");
        for (JsonElement d : days) if (d.getAsString().equals(today)) return;
        days.add(today);
    }

    private Object getCache(Req r) {
        JsonObject cache = Json.child(study(r.any("uId", "userId", "studentId")), "cache");
        String type = r.p("appType");
        JsonObject o = Json.obj("id", Math.abs(type.hashCode() % 1000), "app_type", type, "uid", r.p("uId"),
                "school_id", Json.str(st.user(r.p("uId")), "schoolid"),
                "catch_list", cache.has(type) ? cache.get(type).getAsString() : "");
        return HomeworkApi.both(o);
    }

    private Object saveCache(Req r) {
        Json.child(study(r.any("uId", "userId", "studentId")), "cache").addProperty(r.p("appType"), r.p("catchList"));
        st.save();
        return "";
    }

    private List<Integer> types(JsonObject study, String lessonId) {
        JsonObject task = Json.child(study, "tasks").getAsJsonObject(lessonId);
        List<Integer> out = new ArrayList<>();
        if (task != null) for (JsonElement e : Json.array(task, "quesTypes")) out.add(e.getAsInt());
        return out.isEmpty() ? DEFAULT_TYPES : out;
    }

    private static String qid(String wordId, int type) {
        return wordId + "_" + type;
    }

    /** BookStatisticModel of one lesson from the answers stored. */
    private JsonObject lessonStats(JsonObject study, JsonObject unit, JsonObject lesson, int sort) {
        String lessonId = Json.str(lesson, "lessonId");
        List<Integer> types = types(study, lessonId);
        JsonObject answers = Json.child(study, "answers");
        int words = Json.array(lesson, "wordIds").size();
        int questions = words * types.size();
        int done = 0;
        int right = 0;
        int learned = 0;
        int correctWords = 0;
        for (JsonElement w : Json.array(lesson, "wordIds")) {
            boolean all = true;
            boolean allRight = true;
            for (int t : types) {
                JsonObject a = answers.getAsJsonObject(qid(w.getAsString(), t));
                if (a == null) {
                    all = false;
                    allRight = false;
                    continue;
                }
                done++;
                if (Json.integer(a, "isCorrect") == 1) right++;
                else allRight = false;
            }
            if (all) learned++;
            if (allRight) correctWords++;
        }
        JsonObject reports = Json.child(study, "reports");
        JsonArray types2 = new JsonArray();
        types.forEach(types2::add);
        return Json.obj("unitName", Json.str(unit, "unitName"), "unitId", Json.str(unit, "unitId"),
                "lesson", Json.str(lesson, "lesson"), "lessonId", lessonId, "wordCount", words,
                "isSubmit", reports.has(lessonId) ? 1 : 0, "correctWord", correctWords,
                "score", questions == 0 ? 0 : Math.round(100f * right / questions), "questionCount", questions,
                "leftCount", questions - done, "learnedCount", learned, "doneCount", done,
                "answerProgress", questions == 0 ? 0 : Math.round(100f * done / questions), "sort", sort,
                // empty until the student picks the types (studentStartWordTask)
                "questionTypes", Json.child(study, "tasks").has(lessonId) ? types2.toString() : "");
    }

    private Object bookStatistics(Req r) {
        JsonObject b = book(r.p("bookId"));
        JsonObject study = study(r.stu());
        JsonArray out = new JsonArray();
        int sort = 0;
        for (JsonObject[] ul : lessons(b)) out.add(lessonStats(study, ul[0], ul[1], ++sort));
        return out;
    }

    /** BookWordModel: words learned (every question of the word answered) of the book's words. */
    private Object studentBookInfo(Req r) {
        JsonObject b = book(r.p("bookId"));
        JsonObject study = study(r.stu());
        int total = 0;
        int learned = 0;
        int sort = 0;
        for (JsonObject[] ul : lessons(b)) {
            JsonObject stats = lessonStats(study, ul[0], ul[1], ++sort);
            total += Json.integer(stats, "wordCount");
            learned += Json.integer(stats, "learnedCount");
        }
        return Json.obj("learnedCount", learned, "totalCount", total);
    }

    private Object nextLesson(Req r) {
        JsonObject study = study(r.stu());
        for (JsonObject b : books()) {
            List<JsonObject[]> ls = lessons(b);
            for (int i = 0; i < ls.size(); i++) {
                if (Json.str(ls.get(i)[1], "lessonId").equals(r.p("lessonId"))) {
                    if (i + 1 >= ls.size()) throw ApiError.of("已经是最后一课");
                    return HomeworkApi.both(lessonStats(study, ls.get(i + 1)[0], ls.get(i + 1)[1], i + 2));
                }
            }
        }
        throw ApiError.of("课时不存在");
    }

    /** Starts (type 1) or restarts (type 2, answers cleared) a lesson with the types chosen: WordTaskModel. */
    private Object startTask(Req r) {
        JsonObject b = book(r.p("bookId"));
        JsonObject[] ul = lesson(b, r.p("lessonId"));
        JsonObject study = study(r.stu());
        JsonArray types = r.p("quesTypes").isEmpty() ? new JsonArray() : Json.parse(r.p("quesTypes")).getAsJsonArray();
        JsonArray ids = new JsonArray();
        for (JsonElement t : types) {
            JsonElement id = t.isJsonObject() ? t.getAsJsonObject().get("queTypeId") : t;
            if (id != null) ids.add(id.getAsInt());
        }
        Json.child(study, "tasks").add(r.p("lessonId"), Json.obj("quesTypes", ids, "bookId", r.p("bookId")));
        if ("2".equals(r.p("type"))) {
            JsonObject answers = Json.child(study, "answers");
            for (JsonElement w : Json.array(ul[1], "wordIds")) {
                for (int t = 1; t <= 6; t++) answers.remove(qid(w.getAsString(), t));
            }
        }
        markDay(study);
        st.save();
        int sort = 0;
        for (JsonObject[] x : lessons(b)) {
            sort++;
            if (x[1] == ul[1]) break;
        }
        JsonObject stats = lessonStats(study, ul[0], ul[1], sort);
        return Json.obj("unitName", Json.str(stats, "unitName"), "unitId", Json.str(stats, "unitId"),
                "lesson", Json.str(stats, "lesson"), "lessonId", Json.str(stats, "lessonId"),
                "wordCount", Json.integer(stats, "wordCount"), "questionCount", Json.integer(stats, "questionCount"),
                "learnedCount", Json.integer(stats, "learnedCount"), "leftCount", Json.integer(stats, "leftCount"),
                "sort", sort);
    }

    // ------------------------------------------------------------------ questions

    private static int stable(String s) {
        return Math.abs(s.hashCode() % 9973);
    }

    /** The four options of a choice question, the right one at a place fixed by the question id. */
    List<String> options(JsonObject w, int type, List<JsonObject> pool) {
        boolean meaning = type == 1 || type == 3;
        String right = Json.str(w, meaning ? "translation" : "word");
        List<JsonObject> others = new ArrayList<>(pool);
        others.removeIf(o -> Json.str(o, "wordId").equals(Json.str(w, "wordId")));
        others.sort(Comparator.comparingInt(o -> stable(Json.str(o, "wordId") + Json.str(w, "wordId"))));
        Set<String> opts = new LinkedHashSet<>();
        for (JsonObject o : others) {
            if (opts.size() == 3) break;
            String v = Json.str(o, meaning ? "translation" : "word");
            if (!v.equals(right)) opts.add(v);
        }
        List<String> list = new ArrayList<>(opts);
        int at = stable(qid(Json.str(w, "wordId"), type)) % (list.size() + 1);
        list.add(at, right);
        return list;
    }

    private List<JsonObject> poolOf(String wordId) {
        for (JsonObject b : books()) {
            for (JsonObject[] ul : lessons(b)) {
                for (JsonElement e : Json.array(ul[1], "wordIds")) {
                    if (e.getAsString().equals(wordId)) {
                        List<JsonObject> pool = new ArrayList<>();
                        for (JsonObject[] x : lessons(b)) {
                            for (JsonElement id : Json.array(x[1], "wordIds")) {
                                JsonObject w = word(id.getAsString());
                                if (w != null) pool.add(w);
                            }
                        }
                        return pool;
                    }
                }
            }
        }
        return st.list("words");
    }

    /** UnitWordModel of one word and question type. */
    JsonObject question(JsonObject w, int type, JsonObject unit, JsonObject lesson, String bookId, int sort,
                        JsonObject study) {
        String wordId = Json.str(w, "wordId");
        JsonObject q = Json.obj("id", qid(wordId, type), "wordId", wordId, "word", Json.str(w, "word"),
                "translation", Json.str(w, "translation"), "enPhoneticSymbol", Json.str(w, "enPhoneticSymbol"),
                "amPhoneticSymbol", Json.str(w, "amPhoneticSymbol"), "wordAudioUrl", Json.str(w, "wordAudioUrl"),
                "amWordAudioUrl", Json.str(w, "amWordAudioUrl"), "chineseAudioUrl", Json.str(w, "chineseAudioUrl"),
                "bookId", bookId, "unitId", Json.str(unit, "unitId"), "unitName", Json.str(unit, "unitName"),
                "lessonId", Json.str(lesson, "lessonId"), "lessonName", Json.str(lesson, "lesson"),
                "questionType", type, "sort", sort,
                "isCollect", study != null && contains(Json.array(study, "collect"), wordId));
        if (type == 1 || type == 2 || type == 3) {
            List<String> opts = options(w, type, poolOf(wordId));
            JsonArray arr = new JsonArray();
            opts.forEach(arr::add);
            q.addProperty("quesList", arr.toString());
            q.addProperty("optionJson", arr.toString());
            String right = Json.str(w, type == 2 ? "word" : "translation");
            q.addProperty("correctAnswer", LETTERS[opts.indexOf(right)]);
        } else {
            JsonArray keys = new JsonArray();
            keys.add(Json.str(w, "word"));
            q.addProperty("answerList", keys.toString());
            q.addProperty("correctAnswer", Json.str(w, "word"));
        }
        if (study != null) {
            JsonObject a = Json.child(study, "answers").getAsJsonObject(qid(wordId, type));
            if (a != null) q.addProperty("lastAnswer", Json.str(a, "studentAnswer"));
        }
        return q;
    }

    static boolean contains(JsonArray arr, String v) {
        for (JsonElement e : arr) if (e.getAsString().equals(v)) return true;
        return false;
    }

    private List<JsonObject> lessonQuestions(JsonObject b, JsonObject[] ul, JsonObject study, List<Integer> types) {
        List<JsonObject> out = new ArrayList<>();
        int sort = 0;
        for (int t : types) {
            for (JsonElement id : Json.array(ul[1], "wordIds")) {
                JsonObject w = word(id.getAsString());
                if (w != null) out.add(question(w, t, ul[0], ul[1], Json.str(b, "book_id"), ++sort, study));
            }
        }
        return out;
    }

    /** A page of the lesson's questions not answered yet (PageList of UnitWordModel). */
    private Object quesInfo(Req r) {
        JsonObject b = book(r.p("bookId"));
        JsonObject[] ul = lesson(b, r.p("lessonId"));
        JsonObject study = study(r.stu());
        JsonObject answers = Json.child(study, "answers");
        List<JsonObject> left = new ArrayList<>();
        for (JsonObject q : lessonQuestions(b, ul, study, types(study, r.p("lessonId")))) {
            if (!answers.has(Json.str(q, "id"))) left.add(q);
        }
        return HomeworkApi.page(left, r.i("page", 1), r.i("limit", 10));
    }

    /** The questions of these words in these types (wrong-word and favourite practice). */
    private Object questionsByWords(Req r) {
        List<Integer> types = new ArrayList<>();
        for (String t : r.list("questionTypes")) types.add(Integer.parseInt(t.trim()));
        if (types.isEmpty()) types = DEFAULT_TYPES;
        JsonObject study = r.userId == null ? null : study(r.userId);
        JsonArray out = new JsonArray();
        int sort = 0;
        for (int t : types) {
            for (String id : r.list("wordIds")) {
                JsonObject w = word(id);
                if (w == null) continue;
                JsonObject[] ul = unitLessonOf(id);
                out.add(question(w, t, ul[0], ul[1], Json.str(ul[2], "book_id"), ++sort, study));
            }
        }
        return out;
    }

    private JsonObject[] unitLessonOf(String wordId) {
        for (JsonObject b : books()) {
            for (JsonObject[] ul : lessons(b)) {
                if (contains(Json.array(ul[1], "wordIds"), wordId)) return new JsonObject[]{ul[0], ul[1], b};
            }
        }
        return new JsonObject[]{new JsonObject(), new JsonObject(), new JsonObject()};
    }

    /**
     * Whether an answer (AnswerInfoModel) is right: a choice by the option letter picked, a spelling
     * by the word (case and outer spaces aside), a follow-read by its score (80 or more).
     */
    boolean check(JsonObject answer) {
        String qid = Json.str(answer, "questionId");
        int cut = qid.lastIndexOf('_');
        if (cut < 0) return Json.integer(answer, "isCorrect") == 1;
        JsonObject w = word(qid.substring(0, cut));
        int type;
        try {
            type = Integer.parseInt(qid.substring(cut + 1));
        } catch (NumberFormatException e) {
            return Json.integer(answer, "isCorrect") == 1;
        }
        if (w == null) return false;
        String got = Json.str(answer, "studentAnswer").trim();
        switch (type) {
            case 1, 2, 3 -> {
                List<String> opts = options(w, type, poolOf(Json.str(w, "wordId")));
                String right = Json.str(w, type == 2 ? "word" : "translation");
                return got.equalsIgnoreCase(LETTERS[opts.indexOf(right)]);
            }
            case 5 -> {
                return Json.integer(answer, "accuracy") >= 80;
            }
            default -> {
                return got.toLowerCase(Locale.ROOT).equals(Json.str(w, "word").trim().toLowerCase(Locale.ROOT));
            }
        }
    }

    /**
     * Stores answers: each checked here, wrong ones counted in the wrong-word book. Only lesson
     * answers count towards the lessons' progress.
     */
    private int store(JsonObject study, JsonArray list, boolean lesson) {
        JsonObject answers = Json.child(study, "answers");
        JsonObject wrong = Json.child(study, "wrong");
        int right = 0;
        long now = State.now();
        for (JsonObject a : Json.objects(list)) {
            boolean ok = check(a);
            JsonObject stored = a.deepCopy();
            stored.addProperty("isCorrect", ok ? 1 : 0);
            stored.addProperty("time", State.fmt(now));
            if (lesson && !Json.str(a, "questionId").isEmpty()) answers.add(Json.str(a, "questionId"), stored);
            String wordId = Json.str(a, "wordId");
            if (ok) {
                right++;
            } else if (!wordId.isEmpty()) {
                JsonObject e = Json.child(wrong, wordId);
                e.addProperty("errorCount", Json.integer(e, "errorCount") + 1);
                e.addProperty("createTime", State.fmt(now));
                e.addProperty("master", 0);
            }
        }
        markDay(study);
        return right;
    }

    private JsonArray parseList(String json) {
        return json.isEmpty() ? new JsonArray() : Json.parse(json).getAsJsonArray();
    }

    private Object submitLessonAnswers(Req r) {
        // Pending wrong-word or favourite practice is sent here too (WordSettingFragment).
        if ("2".equals(r.p("origin")) || "3".equals(r.p("origin"))) return submitOtherAnswers(r);
        JsonObject study = study(r.stu());
        int right = store(study, parseList(r.p("answerJson")), true);
        if ("1".equals(r.p("isSubmit")) && !r.p("lessonId").isEmpty()) {
            lessonReportDone(study, r);
        }
        st.save();
        return Json.obj("correctCount", right);
    }

    /**
     * Answers from the wrong-word book (origin 2), favourites (origin 3) or a competition (with
     * stuExamId): a right one in the wrong-word book masters the word; competition answers go to
     * the competition only.
     */
    private Object submitOtherAnswers(Req r) {
        JsonObject study = study(r.stu());
        JsonArray list = parseList(r.p("answerJson"));
        if (!r.p("stuExamId").isEmpty()) {
            finishExam(r, list);
            st.save();
            int right = 0;
            for (JsonObject a : Json.objects(list)) if (check(a)) right++;
            return Json.obj("correctCount", right);
        }
        int right = store(study, list, false);
        JsonObject wrong = Json.child(study, "wrong");
        for (JsonObject a : Json.objects(list)) {
            if (check(a) && wrong.has(Json.str(a, "wordId")) && "2".equals(r.p("origin"))) {
                wrong.getAsJsonObject(Json.str(a, "wordId")).addProperty("master", 1);
            }
        }
        st.save();
        return Json.obj("correctCount", right);
    }

    private void lessonReportDone(JsonObject study, Req r) {
        JsonObject reports = Json.child(study, "reports");
        JsonObject rep = Json.child(reports, r.p("lessonId"));
        rep.addProperty("bookId", r.p("bookId"));
        rep.addProperty("unitId", r.p("unitId"));
        rep.addProperty("times", Json.integer(rep, "times") + 1);
        rep.addProperty("answerTime", r.p("answerTime"));
        rep.addProperty("submitTime", State.fmt(State.now()));
    }

    private Object createLessonReport(Req r) {
        JsonObject study = study(r.stu());
        lessonReportDone(study, r);
        st.save();
        return "";
    }

    private Object lessonData(Req r) {
        JsonObject rep = Json.child(study(r.stu()), "reports").getAsJsonObject(r.p("lessonId"));
        return String.valueOf(rep == null ? 0 : Json.integer(rep, "times"));
    }

    /** ReportInfoModel of a list of questions and the student's answers to them. */
    private JsonObject report(List<JsonObject> questions, JsonObject answers) {
        java.util.Map<String, JsonObject> byWord = new java.util.LinkedHashMap<>();
        int right = 0;
        int done = 0;
        for (JsonObject q : questions) {
            JsonObject a = answers.getAsJsonObject(Json.str(q, "id"));
            JsonObject entry = byWord.computeIfAbsent(Json.str(q, "wordId"), k -> Json.obj("wordId", k,
                    "word", Json.str(q, "word"), "translation", Json.str(q, "translation"), "answerList", new JsonArray()));
            int ok = a == null ? 0 : Json.integer(a, "isCorrect");
            if (a != null) done++;
            right += ok;
            Json.array(entry, "answerList").add(Json.obj("isCorrect", ok, "questionType", Json.integer(q, "questionType"),
                    "wordId", Json.str(q, "wordId"), "word", Json.str(q, "word"),
                    "studentAnswer", a == null ? "" : Json.str(a, "studentAnswer")));
        }
        int passed = 0;
        for (JsonObject e : byWord.values()) {
            boolean all = true;
            for (JsonObject a : Json.objects(e.get("answerList"))) if (Json.integer(a, "isCorrect") != 1) all = false;
            if (all) passed++;
        }
        return Json.obj("correctCount", right, "totalQuestion", questions.size(), "wordCount", byWord.size(),
                "wordPassCount", passed, "isSubmit", done == questions.size() && !questions.isEmpty() ? 1 : 0,
                "score", questions.isEmpty() ? "0" : String.valueOf(Math.round(100f * right / questions.size())),
                "fullScore", "100", "wordList", Json.arr(byWord.values()));
    }

    private JsonObject lessonReport(Req r) {
        JsonObject study = study(r.stu());
        for (JsonObject b : books()) {
            for (JsonObject[] ul : lessons(b)) {
                if (!Json.str(ul[1], "lessonId").equals(r.p("lessonId"))) continue;
                JsonObject rep = report(lessonQuestions(b, ul, study, types(study, r.p("lessonId"))),
                        Json.child(study, "answers"));
                JsonObject saved = Json.child(study, "reports").getAsJsonObject(r.p("lessonId"));
                rep.addProperty("bookName", Json.str(b, "book_name"));
                rep.addProperty("bookId", Json.str(b, "book_id"));
                rep.addProperty("unitName", Json.str(ul[0], "unitName"));
                rep.addProperty("unitId", Json.str(ul[0], "unitId"));
                rep.addProperty("lesson", Json.str(ul[1], "lesson"));
                rep.addProperty("lessonId", Json.str(ul[1], "lessonId"));
                rep.addProperty("timeLong", saved == null ? "" : Json.str(saved, "answerTime"));
                rep.addProperty("submitTime", saved == null ? "" : Json.str(saved, "submitTime"));
                rep.addProperty("dateModified", saved == null ? "" : Json.str(saved, "submitTime"));
                rep.addProperty("stuName", Json.str(st.user(r.stu()), "realname"));
                return rep;
            }
        }
        throw ApiError.of("课时不存在");
    }

    // ------------------------------------------------------------------ wrong words and favourites

    private Object collect(Req r, boolean add) {
        JsonObject study = study(r.stu());
        JsonArray list = Json.array(study, "collect");
        List<String> ids = r.list("wordIds").isEmpty() ? r.list("wordId") : r.list("wordIds");
        for (String id : ids) {
            if (word(id) == null) throw ApiError.of("单词不存在");
            boolean has = contains(list, id);
            if (add && !has) list.add(id);
            if (!add && has) {
                for (int i = 0; i < list.size(); i++) if (list.get(i).getAsString().equals(id)) list.remove(i--);
            }
            Json.child(Json.child(study, "collectTime"), "t").addProperty(id, State.fmt(State.now()));
        }
        st.save();
        return "";
    }

    private Object collectStates(Req r) {
        JsonArray list = Json.array(study(r.stu()), "collect");
        JsonArray out = new JsonArray();
        List<String> ids = r.list("wordIds").isEmpty() ? r.list("wordId") : r.list("wordIds");
        for (String id : ids) out.add(Json.obj("wordId", id, "state", contains(list, id) ? "1" : "0"));
        return out;
    }

    private Object deleteWrongWords(Req r) {
        JsonObject wrong = Json.child(study(r.stu()), "wrong");
        List<String> ids = r.list("wordIds").isEmpty() ? r.list("wordId") : r.list("wordIds");
        for (String id : ids) wrong.remove(id);
        st.save();
        return "";
    }

    /** PageList of WrongWordBookModel: favourites, or wrong words (master 0) / mastered ones (master 1). */
    private Object wordList(Req r, boolean favourites) {
        JsonObject study = study(r.stu());
        List<JsonObject> rows = new ArrayList<>();
        String kw = r.p("keyWord").toLowerCase(Locale.ROOT);
        if (favourites) {
            JsonObject times = Json.child(Json.child(study, "collectTime"), "t");
            for (JsonElement e : Json.array(study, "collect")) {
                JsonObject w = word(e.getAsString());
                if (w != null) rows.add(row(w, "0", times.has(e.getAsString()) ? times.get(e.getAsString()).getAsString() : ""));
            }
        } else {
            int master = r.i("master", 0);
            JsonObject wrong = Json.child(study, "wrong");
            for (String id : wrong.keySet()) {
                JsonObject e = wrong.getAsJsonObject(id);
                JsonObject w = word(id);
                if (w != null && Json.integer(e, "master") == master) {
                    rows.add(row(w, String.valueOf(Json.integer(e, "errorCount")), Json.str(e, "createTime")));
                }
            }
        }
        rows.removeIf(o -> !kw.isEmpty() && !Json.str(o, "word").toLowerCase(Locale.ROOT).contains(kw)
                && !Json.str(o, "translation").contains(kw));
        // sortType as the word lists send it: 1 by time (added or first wrong), 2 by letters
        Comparator<JsonObject> by = "2".equals(r.p("sortType"))
                ? Comparator.comparing(o -> Json.str(o, "word").toLowerCase(Locale.ROOT))
                : Comparator.comparing(o -> Json.str(o, "createTime"));
        rows.sort("asc".equals(r.p("order")) ? by : by.reversed());
        return HomeworkApi.page(rows, r.i("page", 1), r.i("limit", 20));
    }

    private static JsonObject row(JsonObject w, String errorCount, String time) {
        return Json.obj("id", Json.str(w, "wordId"), "wordId", Json.str(w, "wordId"), "word", Json.str(w, "word"),
                "wordAudioUrl", Json.str(w, "wordAudioUrl"), "amWordAudioUrl", Json.str(w, "amWordAudioUrl"),
                "amPhoneticSymbol", Json.str(w, "amPhoneticSymbol"), "enPhoneticSymbol", Json.str(w, "enPhoneticSymbol"),
                "translation", Json.str(w, "translation"), "errorCount", errorCount, "createTime", time);
    }

    private Object reportWrongWord(Req r) {
        if (r.p("wordId").isEmpty()) throw ApiError.of("请选择单词");
        Json.array(st.root, "wordErrorReports").add(Json.obj("userId", r.p("userId"), "wordId", r.p("wordId"),
                "word", r.p("word"), "questionId", r.p("questionId"), "wrongType", r.p("wrongType"),
                "time", State.fmt(State.now())));
        st.save();
        return "";
    }

    // ------------------------------------------------------------------ settings

    private JsonObject settings(Req r) {
        String stuId = r.stu();
        JsonObject study = study(stuId);
        JsonObject sel = Json.child(study, "settings");
        JsonObject u = st.user(stuId);
        int learned = 0;
        JsonObject answers = Json.child(study, "answers");
        Set<String> words = new LinkedHashSet<>();
        for (String k : answers.keySet()) words.add(k.substring(0, Math.max(0, k.lastIndexOf('_'))));
        learned = words.size();
        return Json.obj("id", "set_" + stuId, "studentId", stuId, "studentRealName", Json.str(u, "realname"),
                "schoolId", Json.str(u, "schoolid"), "classId", Json.str(u, "classId"),
                "insistDays", Json.array(study, "days").size(), "learnedCount", learned,
                "chineseWordSelection", sel.has("chineseWordSel") ? sel.get("chineseWordSel").getAsInt() : 1,
                "listenMeaningSelection", sel.has("listenMeaningSel") ? sel.get("listenMeaningSel").getAsInt() : 1,
                "completeWrite", sel.has("completeWrite") ? sel.get("completeWrite").getAsInt() : 1);
    }

    private Object saveQuesSelect(Req r) {
        JsonObject sel = Json.child(study(r.stu()), "settings");
        for (String k : new String[]{"chineseWordSel", "listenMeaningSel", "completeWrite"}) {
            if (r.params.containsKey(k)) sel.addProperty(k, r.i(k, 1));
        }
        st.save();
        return "";
    }

    // ------------------------------------------------------------------ competitions

    private JsonObject stuExam(JsonObject exam, String stuId) {
        JsonObject recs = Json.child(exam, "students");
        JsonObject rec = Json.child(recs, stuId);
        JsonObject u = st.user(stuId);
        long now = State.now();
        long send = (long) Json.num(exam, "sendTimeStamp");
        long end = (long) Json.num(exam, "endTimeStamp");
        if (send == 0) {
            send = now - (long) (Json.num(exam, "sendHoursAgo") * 3600_000L);
            end = now + (long) (Json.num(exam, "endInHours") * 3600_000L);
            exam.addProperty("sendTimeStamp", send);
            exam.addProperty("endTimeStamp", end);
        }
        return Json.obj("id", Json.str(exam, "examId") + "_" + stuId, "examId", Json.str(exam, "examId"),
                "title", Json.str(exam, "title"), "schoolId", Json.str(u, "schoolid"), "classId", Json.str(u, "classId"),
                "stuId", stuId, "stuName", Json.str(u, "realname"), "sendTime", State.fmt(send), "endTime", State.fmt(end),
                "submitTime", Json.str(rec, "submitTime"), "isSubmit", Json.integer(rec, "isSubmit"),
                "status", now < send ? 0 : now > end ? 2 : 1, "queCount", questionsOf(exam).size(),
                "submitQueCount", Json.integer(rec, "submitQueCount"), "submitType", Json.str(rec, "submitType"),
                "totalScore", Json.str(rec, "totalScore"), "isDelete", 0,
                "dateCreate", State.fmt(send), "dateModify", Json.str(rec, "submitTime"));
    }

    private List<JsonObject> questionsOf(JsonObject exam) {
        List<JsonObject> out = new ArrayList<>();
        int sort = 0;
        for (JsonElement t : Json.array(exam, "questionTypes")) {
            for (JsonElement id : Json.array(exam, "wordIds")) {
                JsonObject w = word(id.getAsString());
                if (w == null) continue;
                JsonObject[] ul = unitLessonOf(id.getAsString());
                out.add(question(w, t.getAsInt(), ul[0], ul[1], Json.str(ul[2], "book_id"), ++sort, null));
            }
        }
        return out;
    }

    private JsonObject exam(String stuExamId) {
        int cut = stuExamId.lastIndexOf('_');
        JsonObject exam = cut < 0 ? null : st.find("wordExams", "examId", stuExamId.substring(0, cut));
        if (exam == null) throw ApiError.of("竞赛不存在");
        return exam;
    }

    private Object competitions(Req r) {
        String stuId = r.stu();
        JsonObject u = st.user(stuId);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject exam : st.list("wordExams")) {
            if (Json.str(exam, "classId").equals(Json.str(u, "classId"))) rows.add(stuExam(exam, stuId));
        }
        return HomeworkApi.page(rows, r.i("page", 1), r.i("limit", 10));
    }

    private Object examQuestions(Req r) {
        JsonObject exam = exam(r.p("stuExamId"));
        JsonObject row = stuExam(exam, r.stu());
        if (Json.integer(row, "status") == 0) throw ApiError.of("竞赛尚未开始");
        if (Json.integer(row, "status") == 2 && Json.integer(row, "isSubmit") == 0) throw ApiError.of("竞赛已结束");
        return Json.arr(questionsOf(exam));
    }

    private void finishExam(Req r, JsonArray list) {
        JsonObject exam = exam(r.p("stuExamId"));
        String stuId = r.stu();
        JsonObject row = stuExam(exam, stuId);
        if (Json.integer(row, "isSubmit") == 1) throw ApiError.of("已提交");
        if (State.now() > (long) Json.num(exam, "endTimeStamp") + HomeworkApi.AUTO_SUBMIT_GRACE) {
            throw ApiError.of("竞赛已结束");
        }
        JsonObject rec = Json.child(Json.child(exam, "students"), stuId);
        JsonObject answers = Json.child(rec, "answers");
        int right = 0;
        for (JsonObject a : Json.objects(list)) {
            boolean ok = check(a);
            JsonObject stored = a.deepCopy();
            stored.addProperty("isCorrect", ok ? 1 : 0);
            answers.add(Json.str(a, "questionId"), stored);
            if (ok) right++;
        }
        int total = questionsOf(exam).size();
        rec.addProperty("isSubmit", 1);
        rec.addProperty("submitTime", State.fmt(State.now()));
        rec.addProperty("submitQueCount", list.size());
        rec.addProperty("submitType", r.p("submitType"));
        rec.addProperty("duration", r.p("duration"));
        rec.addProperty("totalScore", String.valueOf(total == 0 ? 0 : Math.round(100f * right / total)));
    }

    private Object submitCompetition(Req r) {
        finishExam(r, parseList(r.p("answerJson")));
        st.save();
        return "";
    }

    private JsonObject examReport(Req r) {
        JsonObject exam = exam(r.p("stuExamId"));
        String stuId = r.stu();
        JsonObject rec = Json.child(Json.child(exam, "students"), stuId);
        JsonObject rep = report(questionsOf(exam), Json.child(rec, "answers"));
        rep.addProperty("stuExamId", r.p("stuExamId"));
        rep.addProperty("examId", Json.str(exam, "examId"));
        rep.addProperty("title", Json.str(exam, "title"));
        rep.addProperty("stuName", Json.str(st.user(stuId), "realname"));
        rep.addProperty("submitTime", Json.str(rec, "submitTime"));
        rep.addProperty("timeLong", Json.str(rec, "duration"));
        rep.addProperty("isSubmit", Json.integer(rec, "isSubmit"));
        return rep;
    }

    // ------------------------------------------------------------------ word homework (hwTypeCode 114)

    private JsonObject[] homework(Req r) {
        JsonObject shw = st.shw(r.p("shwId"));
        if (shw == null) throw ApiError.of("作业不存在");
        return new JsonObject[]{st.work(Json.str(shw, "workId")), shw};
    }

    private List<JsonObject> homeworkQuestions(JsonObject w) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray types = Json.array(w, "questionTypes");
        if (types.size() == 0) DEFAULT_TYPES.forEach(types::add);
        int sort = 0;
        for (JsonElement t : types) {
            for (JsonElement id : Json.array(w, "wordIds")) {
                JsonObject word = word(id.getAsString());
                if (word == null) continue;
                JsonObject[] ul = unitLessonOf(id.getAsString());
                out.add(question(word, t.getAsInt(), ul[0], ul[1], Json.str(ul[2], "book_id"), ++sort, null));
            }
        }
        return out;
    }

    private Object homeworkWords(Req r) {
        JsonObject[] ws = homework(r);
        if (State.now() < (long) Json.num(ws[0], "sendTimeStamp")) throw ApiError.of("作业尚未开始");
        return Json.arr(homeworkQuestions(ws[0]));
    }

    /** Word homework: answers checked here, score = right share of 100, wrong words to the book. */
    private Object submitHomework(Req r) {
        JsonObject[] ws = homework(r);
        JsonObject w = ws[0];
        JsonObject shw = ws[1];
        String type = r.p("submitType").isEmpty() ? "0" : r.p("submitType");
        long now = State.now();
        if (Json.integer(shw, "isSubmit") == 1) throw ApiError.of("作业已提交，不能重复提交");
        if (now > (long) Json.num(w, "endTimeStamp") + ("2".equals(type) ? HomeworkApi.AUTO_SUBMIT_GRACE : 0)) {
            throw ApiError.of("作业已截止，不允许提交");
        }
        JsonArray list = parseList(r.p("answerJson"));
        JsonObject answers = Json.child(shw, "wordAnswers");
        JsonObject study = study(Json.str(shw, "stuId"));
        JsonObject wrong = Json.child(study, "wrong");
        for (JsonObject a : Json.objects(list)) {
            boolean ok = check(a);
            JsonObject stored = a.deepCopy();
            stored.addProperty("isCorrect", ok ? 1 : 0);
            answers.add(Json.str(a, "questionId"), stored);
            if (!ok && !Json.str(a, "wordId").isEmpty()) {
                JsonObject e = Json.child(wrong, Json.str(a, "wordId"));
                e.addProperty("errorCount", Json.integer(e, "errorCount") + 1);
                e.addProperty("createTime", State.fmt(now));
                e.addProperty("master", 0);
            }
        }
        shw.addProperty("hwDuration", r.i("hwDuration", 0));
        if ("1".equals(type)) {
            st.save();
            return "";
        }
        List<JsonObject> qs = homeworkQuestions(w);
        int right = 0;
        for (JsonObject q : qs) {
            JsonObject a = answers.getAsJsonObject(Json.str(q, "id"));
            if (a != null && Json.integer(a, "isCorrect") == 1) right++;
        }
        double score = qs.isEmpty() ? 0 : Math.round(100.0 * right / qs.size());
        w.addProperty("totalScore", 100);
        shw.addProperty("isSubmit", 1);
        shw.addProperty("submitTime", State.fmt(now));
        shw.addProperty("submitTimeStamp", now);
        shw.addProperty("stuScore", score);
        shw.addProperty("objScore", score);
        shw.addProperty("correctState", 2);
        st.save();
        return Json.obj("shwId", Json.str(shw, "shwId"), "stuScore", State.fmtScore(score));
    }

    private JsonObject homeworkReport(Req r) {
        JsonObject[] ws = homework(r);
        JsonObject rep = report(homeworkQuestions(ws[0]), Json.child(ws[1], "wordAnswers"));
        rep.addProperty("title", Json.str(ws[0], "title"));
        rep.addProperty("isSubmit", Json.integer(ws[1], "isSubmit"));
        rep.addProperty("submitTime", Json.str(ws[1], "submitTime"));
        rep.addProperty("timeLong", String.valueOf(Json.integer(ws[1], "hwDuration")));
        rep.addProperty("stuName", Json.str(st.user(Json.str(ws[1], "stuId")), "realname"));
        return rep;
    }
}
