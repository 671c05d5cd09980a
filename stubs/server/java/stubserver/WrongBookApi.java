package stubserver;

import com.google.gson.JsonObject;

import java.util.Collection;

/** The wrong-question book: questions a student got wrong, made from the answers stored. */
final class WrongBookApi {
    private final StubServer s;
    private final State st;

    WrongBookApi(StubServer s) {
        this.s = s;
        this.st = s.state;
    }

    void register() {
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
                    "state", 0, "hwTypeCode", Json.str(w, "hwTypeCode"), "teaId", Json.str(w, "teaId")));
        }
    }
}
