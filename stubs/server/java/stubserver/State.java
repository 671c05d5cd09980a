package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The server's state: the seed file's records (school, classes, subjects, accounts, homework, word
 * books, notices, micro lessons) plus what calls add (tokens, student homework records with their
 * answers and scores, wrong questions, word progress, read marks, uploads). Seed times are given
 * relative to the moment the state is made ("sendHoursAgo", "endInHours"), so deadlines stay ahead.
 */
final class State {
    final JsonObject root;
    private final Path saveFile;
    final long startedAt = now();

    private State(JsonObject root, Path saveFile) {
        this.root = root;
        this.saveFile = saveFile;
    }

    /** A fresh state from the seed, or the saved one when keep is set and a save exists. */
    static State load(Path seed, Path saveFile, boolean keep) throws IOException {
        if (keep && saveFile != null && Files.exists(saveFile)) {
            JsonObject saved = Json.parse(Files.readString(saveFile, StandardCharsets.UTF_8)).getAsJsonObject();
            return new State(saved, saveFile);
        }
        JsonObject root = Json.parse(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        State s = new State(root, saveFile);
        s.prepare();
        s.save();
        return s;
    }

    /**
     * The time now on the phone's clock, which the start command's host moves on with its wait and
     * its commands' pace: real time plus the milliseconds in the data dir's file clock (none: real time).
     */
    static long now() {
        try {
            Path clock = StubServer.dataDir().resolve("clock");
            if (Files.exists(clock)) ahead = Long.parseLong(Files.readString(clock).trim());
        } catch (IOException | NumberFormatException e) {
            // being written: the last value read
        }
        return System.currentTimeMillis() + ahead;
    }

    private static volatile long ahead;

    static String fmt(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String id(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    /** Turns relative seed times into dates and makes one student record per homework and student. */
    private void prepare() {
        long now = startedAt;
        for (JsonObject w : list("homework")) {
            long send = now - (long) (Json.num(w, "sendHoursAgo") * 3600_000L);
            long end = now + (long) (Json.num(w, "endInHours") * 3600_000L);
            long answer = w.has("answerInHours") ? now + (long) (Json.num(w, "answerInHours") * 3600_000L) : end;
            w.addProperty("sendTimeStamp", send);
            w.addProperty("sendTime", fmt(send));
            w.addProperty("createTimeStamp", send);
            w.addProperty("createTime", fmt(send));
            w.addProperty("endTimeStamp", end);
            w.addProperty("endTime", fmt(end));
            w.addProperty("anwserTimeStamp", answer);
            w.addProperty("anwserTime", fmt(answer));
            double total = 0;
            for (JsonObject big : Json.objects(w.get("bigQuesList"))) {
                double bigTotal = 0;
                for (JsonObject small : Json.objects(big.get("smallQuesList"))) {
                    small.addProperty("bigId", Json.str(big, "bigId"));
                    bigTotal += Json.num(small, "score");
                }
                big.addProperty("totalScore", fmtScore(bigTotal));
                total += bigTotal;
            }
            for (JsonObject q : Json.objects(w.get("questions"))) total += Json.num(q, "score");
            w.addProperty("totalScore", total);
            for (JsonObject stu : students()) {
                if (!Json.str(stu, "classId").equals(Json.str(w, "classId"))) continue;
                JsonObject shw = Json.obj(
                        "shwId", Json.str(w, "workId") + "_" + Json.str(stu, "id"),
                        "workId", Json.str(w, "workId"),
                        "stuId", Json.str(stu, "id"),
                        "isSubmit", 0, "correctState", 0, "repulseNum", 0, "isRevise", 0, "reviseState", 0,
                        "hwDuration", 0, "stuScore", 0, "answers", new JsonObject(), "resources", new JsonArray(),
                        "scores", new JsonObject(), "correct", new JsonObject(), "attempts", new JsonArray());
                array("studentWork").add(shw);
            }
        }
        for (JsonObject n : list("notices")) {
            long send = now - (long) (Json.num(n, "sendHoursAgo") * 3600_000L);
            n.addProperty("sendTime", fmt(send));
            n.addProperty("sendTimeStamp", send);
            n.add("readBy", new JsonArray());
        }
        for (JsonObject rel : list("releases")) {
            JsonObject tip = rel.getAsJsonObject("tip");
            if (tip == null) continue;
            JsonObject data = tip.deepCopy();
            data.addProperty("startShowTime", fmt(now - (long) (Json.num(tip, "showFromHoursAgo") * 3600_000L)));
            data.addProperty("endShowTime", fmt(now + (long) (Json.num(tip, "showForHours") * 3600_000L)));
            data.remove("showFromHoursAgo");
            data.remove("showForHours");
            rel.addProperty("datas", Json.GSON.toJson(data));
            rel.remove("tip");
        }
        root.add("tokens", new JsonObject());
        if (!root.has("schoolYears")) root.add("schoolYears", schoolYears(now));
    }

    /** The current school year (from 1 September) and the two before it, newest first. */
    static JsonArray schoolYears(long now) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(now);
        int start = c.get(java.util.Calendar.MONTH) >= java.util.Calendar.SEPTEMBER ? c.get(java.util.Calendar.YEAR) : c.get(java.util.Calendar.YEAR) - 1;
        JsonArray out = new JsonArray();
        for (int y = start; y > start - 3; y--) {
            out.add(Json.obj("schoolYear", y + "-" + (y + 1) + "学年", "startTime", y + "-09-01", "endTime", (y + 1) + "-08-31"));
        }
        return out;
    }

    static String fmtScore(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    JsonArray array(String key) {
        return Json.array(root, key);
    }

    List<JsonObject> list(String key) {
        return Json.objects(root.get(key));
    }

    JsonObject find(String key, String field, String value) {
        for (JsonObject o : list(key)) if (Json.str(o, field).equals(value)) return o;
        return null;
    }

    List<JsonObject> students() {
        return Json.filter(root.get("users"), u -> Json.integer(u, "user_type") == 2);
    }

    JsonObject user(String id) {
        return find("users", "id", id);
    }

    JsonObject school(String id) {
        return find("schools", "id", id);
    }

    JsonObject clazz(String id) {
        return find("classes", "id", id);
    }

    JsonObject subject(String id) {
        return find("subjects", "id", id);
    }

    JsonObject work(String workId) {
        return find("homework", "workId", workId);
    }

    JsonObject shw(String shwId) {
        return find("studentWork", "shwId", shwId);
    }

    /** The token's account, or null for an unknown token. */
    String tokenUser(String token) {
        JsonElement e = Json.child(root, "tokens").get(token);
        return e == null ? null : e.getAsString();
    }

    String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        Json.child(root, "tokens").addProperty(token, userId);
        return token;
    }

    void dropTokens(String userId) {
        JsonObject tokens = Json.child(root, "tokens");
        for (Map.Entry<String, JsonElement> e : List.copyOf(tokens.entrySet())) {
            if (e.getValue().getAsString().equals(userId)) tokens.remove(e.getKey());
        }
    }

    /** Writes the state to its save file (target/stubserver/state.json); a failure is only printed. */
    synchronized void save() {
        if (saveFile == null) return;
        try {
            Files.createDirectories(saveFile.getParent());
            Path tmp = saveFile.resolveSibling(saveFile.getFileName() + ".tmp");
            Files.writeString(tmp, Json.GSON.toJson(root), StandardCharsets.UTF_8);
            Files.move(tmp, saveFile, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            System.err.println("stubserver: state not saved: " + e);
        }
    }
}
