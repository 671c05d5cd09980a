/*
 * Serves the stub's notice, push-binding, ask-teacher and micro-lesson routes from the shared
 * State: register maps each path to a handler, which reads the notices, interactions, users or
 * microLessons lists, and the handlers that change them call st.save before replying. Read state
 * lives in each notice's readBy array of student ids; mark appends an id only when it is absent,
 * so marking twice adds no duplicate, and the notice list derives is_read from that array and can
 * filter on readState 1 or 0. Errors are thrown as ApiError with a message, and list replies are
 * paged through HomeworkApi.page, with page 1 and limit 10 by default.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * School messages and micro lessons: notices per category with read state per student, their
 * files, asking a teacher, binding the push device, and the teachers' and students' micro lessons
 * of a question (ENDPOINTS.md, "Messages and micro lessons").
 */
final class MessageApi {
    private final StubServer s;
    private final State st;

    MessageApi(StubServer s) {
        this.s = s;
        this.st = s.state;
    }

    void register() {
        s.route("/message/notice/getNotificationList", this::notifications);
        s.route("/message/notice/setReadNotice", this::setRead);
        s.route("/message/notice/updateReadState", this::updateRead);
        s.route("/message/notice/clearRead", this::clearRead);
        s.route("/base/push/bindPushId", this::bindPush);
        s.route("/interact/stuinteract/saveInteractContent", this::saveInteract);
        s.route("/interact/stuinteract/getStuInteractList", this::interactList);
        s.route("/microcourse/micro/getTeaMicroCourseList", r -> lessons(r, false));
        s.route("/microcourse/micro/getStuMicroCourseList", r -> lessons(r, true));
    }

    private static boolean read(JsonObject n, String stuId) {
        return WordApi.contains(Json.array(n, "readBy"), stuId);
    }

    /** NotificationRowsBean rows, newest first, as a PageList. */
    private Object notifications(Req r) {
        String stuId = r.stu();
        JsonObject stu = st.user(stuId);
        String category = r.p("category");
        String readState = r.p("readState");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : st.list("notices")) {
            if (!Json.str(n, "classId").isEmpty() && stu != null && !Json.str(n, "classId").equals(Json.str(stu, "classId"))) continue;
            if (!category.isEmpty() && !"all".equals(category) && !category.equals(Json.str(n, "category"))) continue;
            if (!r.p("subjectId").isEmpty() && !r.p("subjectId").equals(Json.str(n, "subjectId"))) continue;
            boolean isRead = read(n, stuId);
            if ("1".equals(readState) && !isRead) continue;
            if ("0".equals(readState) && isRead) continue;
            rows.add(Json.obj("id", Json.integer(n, "id"), "notice_id", Json.str(n, "noticeId"), "title", Json.str(n, "title"),
                    "service_type", Json.integer(n, "serviceType"), "gmt_create", (long) Json.num(n, "sendTimeStamp"),
                    "body", n.has("notice") ? Json.GSON.toJson(n.get("notice")) : Json.str(n, "body"),
                    "ext_parameters", n.has("notice") ? Json.GSON.toJson(n.get("notice")) : "",
                    "fileIds", Json.str(n, "fileIds"), "tea_avatar", Json.str(n, "teaAvatar"),
                    "tea_name", Json.str(n, "teaName"), "subject_id", Json.str(n, "subjectId"),
                    "category", Json.str(n, "category"), "is_read", isRead ? 1 : 0));
        }
        rows.sort(Comparator.comparingLong((JsonObject o) -> -o.get("gmt_create").getAsLong()));
        return HomeworkApi.page(rows, r.i("page", 1), r.i("limit", 10));
    }

    private void mark(JsonObject n, String stuId) {
        if (!read(n, stuId)) Json.array(n, "readBy").add(stuId);
    }

    /** Marks notices read by their notice ids. */
    private Object setRead(Req r) {
        String stuId = r.stu();
        for (String id : r.list("noticeIds")) {
            JsonObject n = st.find("notices", "noticeId", id);
            if (n != null) mark(n, stuId);
        }
        st.save();
        return "";
    }

    /** Marks messages read by their row ids (the caller's own account). */
    private Object updateRead(Req r) {
        JsonObject u = s.caller(r);
        for (String id : r.list("id")) {
            for (JsonObject n : st.list("notices")) {
                if (String.valueOf(Json.integer(n, "id")).equals(id.trim())) mark(n, Json.str(u, "id"));
            }
        }
        st.save();
        return "";
    }

    /** Marks every message of the student read: the notices, and the teachers' ask-teacher replies. */
    private Object clearRead(Req r) {
        String stuId = r.stu();
        JsonObject stu = st.user(stuId);
        for (JsonObject n : st.list("notices")) {
            if (Json.str(n, "classId").isEmpty() || stu == null || Json.str(n, "classId").equals(Json.str(stu, "classId"))) {
                mark(n, stuId);
            }
        }
        for (JsonObject m : st.list("interactions")) {
            if (Json.str(m, "stuId").equals(stuId)) m.addProperty("isRead", 1);
        }
        st.save();
        return "";
    }

    private Object bindPush(Req r) {
        if (r.p("deviceid").isEmpty()) throw ApiError.of("设备号为空");
        JsonObject u = st.user(r.any("userid", "userId"));
        if (u == null) throw ApiError.of("用户不存在");
        u.addProperty("pushDeviceId", r.p("deviceid"));
        st.save();
        return "";
    }

    /** A student's question or answer to a teacher (text, or a file URL with its length); replies the new id. */
    private Object saveInteract(Req r) {
        if (st.user(r.p("teaId")) == null) throw ApiError.of("老师不存在");
        if (st.user(r.p("stuId")) == null) throw ApiError.of("学生不存在");
        if (r.p("content").isEmpty()) throw ApiError.of("内容不能为空");
        long id = 1;
        for (JsonObject o : st.list("interactions")) id = Math.max(id, (long) Json.num(o, "id") + 1);
        JsonObject m = Json.obj("id", id, "teaId", r.p("teaId"), "teaName", r.p("teaName"),
                "stuId", r.p("stuId"), "stuName", r.p("stuName"), "schoolId", r.p("schoolId"), "type", r.i("type", 1),
                "content", r.p("content"), "sendRole", r.i("role", 2), "timeLength", r.i("timeLength", 0), "isRead", 1,
                "createTime", State.fmt(State.now()));
        st.array("interactions").add(m);
        st.save();
        return id;
    }

    /** The student's ask-teacher conversation: the class teacher and the messages, oldest first. */
    private Object interactList(Req r) {
        String stuId = r.stu();
        JsonObject stu = st.user(stuId);
        if (stu == null) throw ApiError.of("学生不存在");
        JsonObject tea = null;
        for (JsonObject u : st.list("users")) {
            if (Json.integer(u, "user_type") == 1 && Json.str(u, "classId").equals(Json.str(stu, "classId"))) {
                tea = u;
                break;
            }
        }
        JsonArray rows = new JsonArray();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : st.list("interactions")) if (Json.str(m, "stuId").equals(stuId)) mine.add(m);
        mine.sort(Comparator.comparing((JsonObject m) -> Json.str(m, "createTime")).thenComparingDouble(m -> Json.num(m, "id")));
        for (JsonObject m : mine) rows.add(m);
        return Json.obj("teaId", tea == null ? "" : Json.str(tea, "id"), "teaName", tea == null ? "" : Json.str(tea, "realname"),
                "rows", rows);
    }

    /** MicroLessonModel pages of a question: the teachers' (for everyone) or one student's own. */
    private Object lessons(Req r, boolean student) {
        String quesId = r.p("quesId");
        String stuId = r.p("stuId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : st.list("microLessons")) {
            if (!Json.str(m, "quesId").equals(quesId)) continue;
            boolean mine = !Json.str(m, "stuId").isEmpty();
            if (student != mine) continue;
            if (student && !Json.str(m, "stuId").equals(stuId)) continue;
            rows.add(m);
        }
        return HomeworkApi.page(rows, r.i("page", 1), r.i("limit", 10));
    }
}
