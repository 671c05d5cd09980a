package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in, the account, the school's settings and its theme: the calls of the start, login, home and
 * "me" screens (ENDPOINTS.md, "Accounts and school").
 */
final class AccountApi {
    private final StubServer s;
    private final State st;

    AccountApi(StubServer s) {
        this.s = s;
        this.st = s.state;
    }

    void register() {
        s.openRoute("/base/baselogin/login", r -> login(r, r.any("account"), r.any("passWord", "password")));
        s.openRoute("/userMgr/baselogin/gzzdUserLogin", r -> login(r, r.any("username"), r.any("password")));
        s.openRoute("/userMgr/baselogin/xhwlLogin", r -> login(r, r.any("username"), r.any("password")));
        s.openRoute("/base/baselogin/validateToken", this::validateToken);
        s.route("/base/register/checkPass", this::checkPass);
        s.openRoute("/base/baselogin/checkUserEnabled", this::checkUserEnabled);
        s.openRoute("/base/baselogin/getLoginUserInfo", this::loginUserInfo);
        // open: the login screen asks for it before the new token is stored
        s.openRoute("/base/baselogin/getUserInfo", this::userDetail);
        s.route("/base/product/getClassProductEnable", this::classProductEnable);
        s.route("/base/baselogin/modifyPassWord", this::modifyPassword);
        s.route("/base/baselogin/modifyUserBasicsInfo", this::modifyUserInfo);
        s.route("/userMgr/baselogin/getAvatarList", r -> st.root.get("avatars"));
        s.route("/base/baselogin/get17TokenByUserId", r -> "yq-" + s.caller(r).get("id").getAsString() + "-" + Long.toHexString(State.now()));
        s.openRoute("/userMgr/baserelation/getSystemIdByThirdParty", this::systemIdByThirdParty);
        s.route("/userMgr/third/bindUserThirdId", this::bindThird);
        // single sign-on: the sign-on sites' login issues a ticket (tgt / tokenId); the app checks it here
        s.openRoute("/sso/login", this::ssoLogin);
        s.openRoute("/userMgr/sso/validateTgt", this::ssoUser);
        s.openRoute("/userMgr/sso/validateShenmuTgt", this::ssoUser);
        s.openRoute("/userMgr/sso/refreshTgt", this::ssoRefresh);
        s.openRoute("/userMgr/sso/refreshShenmuTgt", this::ssoRefresh);
        s.openRoute("/userMgr/sso/getUserInfoByJlwxTokenId", this::ssoUserInfo);
        // password reset by SMS
        s.openRoute("/base/register/getsafetyid", r -> newSafety());
        s.openRoute("/base/register/findsmscodebymobile", this::sendSmsCode);
        s.openRoute("/base/register/validateCheckCode", this::validateSmsCode);
        s.openRoute("/base/register/resetPassword", this::resetPassword);
        s.openRoute("/base/verificationCode/getAppId", r -> 190000001); // the captcha page reads a number
        // school
        s.route("/public/config/getPublicConfigBySchoolInfo", this::schoolConfig);
        s.route("/base/basesubject/getSubjectListByPhase", this::subjects);
        s.route("/homeworkstatic/common/getSchoolYearList", r -> st.root.get("schoolYears"));
        s.route("/appmgr/theme/getUserUseThemeByVersionCode", this::theme);
        s.route("/appmgr/desktopapp/getAppAndVersionByCptTypeCodes", this::appCategories);
        s.route("/appmgr/appversion/getInsideAppVersionByVersionCode", this::insideAppVersions);
        s.openRoute("/appmgr/school/getAppinfoByPackageName", this::appInfo);
        // a list of support contacts: the about screen and the password screen show the first
        s.openRoute("/public/commonPublic/getTechnicalSupport", r -> {
            JsonArray list = new JsonArray();
            list.add(st.root.getAsJsonObject("technicalSupport"));
            return list;
        });
        s.route("/base/feedback/addFeedBack", this::feedback);
    }

    // ------------------------------------------------------------------ accounts

    JsonObject account(String account) {
        for (JsonObject u : st.list("users")) {
            if (!account.isEmpty() && (Json.str(u, "user_name").equals(account) || Json.str(u, "mobile").equals(account))) {
                return u;
            }
        }
        return null;
    }

    /** The account as UserInfoModel.data carries it (no password). */
    JsonObject userInfo(JsonObject u) {
        JsonObject school = st.school(Json.str(u, "schoolid"));
        JsonObject clazz = st.clazz(Json.str(u, "classId"));
        return Json.obj(
                "id", Json.str(u, "id"),
                "user_name", Json.str(u, "user_name"),
                "realname", Json.str(u, "realname"),
                "mobile", Json.str(u, "mobile"),
                "schoolid", Json.str(u, "schoolid"),
                "school_name", Json.str(school, "name"),
                "phase", Json.str(u, "phase").isEmpty() ? Json.str(school, "phase") : Json.str(u, "phase"),
                "user_type", Json.integer(u, "user_type"),
                "avatar", Json.str(u, "avatar"),
                "sex", Json.integer(u, "sex"),
                "classId", Json.str(u, "classId"),
                "className", Json.str(clazz, "name"));
    }

    /** A refused password gets {code:0,msg}; a disabled account the same shape with its own text. */
    private Object login(Req r, String account, String password) {
        JsonObject u = account(account);
        if (u == null || !Json.str(u, "password").equals(password)) {
            throw ApiError.of("用户名或密码错误");
        }
        if (u.has("enabled") && !u.get("enabled").getAsBoolean()) {
            throw ApiError.of("该账号已停用，请联系管理员");
        }
        // the app asks for its own kind of account (userType 2 student, 1 teacher)
        String type = r.p("userType");
        if (!type.isEmpty() && !type.equals(String.valueOf(Json.integer(u, "user_type")))) {
            throw ApiError.of("2".equals(type) ? "请使用学生账号登录。" : "请使用教师账号登录。");
        }
        JsonObject data = signedIn(u);
        data.addProperty("token", st.issueToken(Json.str(u, "id")));
        st.save();
        return data;
    }

    /**
     * The account as a sign-in answers it: the avatar as the address the app loads (the file
     * host's, as the avatar screen stores it after a change), the state keeping its path.
     */
    private JsonObject signedIn(JsonObject u) {
        JsonObject data = userInfo(u);
        String avatar = Json.str(u, "avatar");
        if (!avatar.isEmpty() && !avatar.startsWith("http")) data.addProperty("avatar", "https://files.secure.example/" + avatar);
        return data;
    }

    private Object validateToken(Req r) {
        String token = r.p("token");
        if (token.isEmpty() || st.tokenUser(token) == null) throw new ApiError(401, "登录已失效，请重新登录");
        return true;
    }

    /** The token check the homework screens make; its reply's responsetime is the server clock. */
    private Object checkPass(Req r) {
        if (r.userId == null) throw new ApiError(401, "登录已失效，请重新登录");
        return Json.obj("userId", r.userId);
    }

    private JsonObject known(String userId) {
        JsonObject u = st.user(userId);
        if (u == null) throw ApiError.of("用户不存在");
        return u;
    }

    private Object checkUserEnabled(Req r) {
        JsonObject u = known(r.p("userId"));
        if (u.has("enabled") && !u.get("enabled").getAsBoolean()) throw ApiError.of("该账号已停用，请联系管理员");
        return userInfo(u);
    }

    /** Used by the sign-on and third-party flows after the account is known: issues a token too. */
    private Object loginUserInfo(Req r) {
        JsonObject u = known(r.p("userId"));
        JsonObject data = signedIn(u);
        data.addProperty("token", r.userId != null && r.userId.equals(Json.str(u, "id")) ? r.token()
                : st.issueToken(Json.str(u, "id")));
        st.save();
        return data;
    }

    /** The sign-on site's login (what its page does before calling the app): a ticket for the account. */
    private Object ssoLogin(Req r) {
        JsonObject u = account(r.any("account", "loginName", "username"));
        if (u == null || !Json.str(u, "password").equals(r.any("password", "passWord"))) {
            throw ApiError.of("用户名或密码错误");
        }
        String ticket = "TGT-" + java.util.UUID.randomUUID().toString().replace("-", "");
        Json.child(st.root, "ssoTickets").addProperty(ticket, Json.str(u, "id"));
        st.save();
        return Json.obj("loginName", Json.str(u, "user_name"), "tgt", ticket, "tokenId", ticket);
    }

    private JsonObject ticketUser(String ticket) {
        JsonElement id = Json.child(st.root, "ssoTickets").get(ticket);
        if (ticket.isEmpty() || id == null) throw ApiError.of("登录票据无效，请重新登录");
        return known(id.getAsString());
    }

    /** validateTgt: the ticket's account id. */
    private Object ssoUser(Req r) {
        return Json.str(ticketUser(r.p("tgt")), "id");
    }

    /** refreshTgt: the ticket stays valid. */
    private Object ssoRefresh(Req r) {
        ticketUser(r.p("tgt"));
        return r.p("tgt");
    }

    /** getUserInfoByJlwxTokenId: the account with a new token (the whole envelope is read as UserInfoModel). */
    private Object ssoUserInfo(Req r) {
        JsonObject data = signedIn(ticketUser(r.p("tokenId")));
        data.addProperty("token", st.issueToken(Json.str(data, "id")));
        st.save();
        return data;
    }

    /** UserInfoModel.UserDetailModel: the student's class and school. */
    private Object userDetail(Req r) {
        JsonObject u = known(r.any("userId", "stuId"));
        JsonObject clazz = st.clazz(Json.str(u, "classId"));
        JsonObject school = st.school(Json.str(u, "schoolid"));
        return Json.obj(
                "id", Json.str(u, "id"),
                "userId", Json.str(u, "id"),
                "stuId", Json.str(u, "id"),
                "realname", Json.str(u, "realname"),
                "user_name", Json.str(u, "user_name"),
                "studentNo", Json.str(u, "studentNo"),
                "avatar", Json.str(u, "avatar"),
                "sex", Json.integer(u, "sex"),
                "schoolId", Json.str(u, "schoolid"),
                "schoolName", Json.str(school, "name"),
                "phase", Json.str(school, "phase"),
                "classId", Json.str(clazz, "id"),
                "className", Json.str(clazz, "name"),
                "classNames", Json.str(clazz, "name"),
                "gradeId", Json.str(clazz, "gradeId"),
                "gradeName", Json.str(clazz, "gradeName"));
    }

    /**
     * The pad entitlement ("XSJ"), a licence check: 1 only when the class holds the product, which
     * no class in the seed does; 0 otherwise.
     */
    private Object classProductEnable(Req r) {
        JsonObject clazz = st.clazz(r.p("classId"));
        if (clazz == null) return 0;
        for (JsonElement p : Json.array(clazz, "products")) {
            if (p.getAsString().equals(r.p("productId"))) return 1;
        }
        return 0;
    }

    private Object modifyPassword(Req r) {
        JsonObject u = known(r.p("userId"));
        String old = r.p("oldPassWord");
        String neu = r.p("newPassWord");
        if (!old.isEmpty() && !Json.str(u, "password").equals(old)) throw ApiError.of("原密码错误");
        if (neu.length() < 6 || neu.length() > 16) throw ApiError.of("密码长度为6-16位");
        u.addProperty("password", neu);
        st.save();
        return "";
    }

    private Object modifyUserInfo(Req r) {
        JsonObject u = known(r.p("userId"));
        if (r.params.containsKey("avatar")) u.addProperty("avatar", r.p("avatar"));
        if (r.params.containsKey("realname")) u.addProperty("realname", r.p("realname"));
        st.save();
        return userInfo(u);
    }

    private Object systemIdByThirdParty(Req r) {
        for (JsonObject u : st.list("users")) {
            for (JsonObject t : Json.objects(u.get("third"))) {
                if (Json.str(t, "thirdId").equals(r.p("thirdPartyId"))
                        && (r.p("thirdPartyType").isEmpty() || Json.str(t, "thirdType").equals(r.p("thirdPartyType")))) {
                    return userInfo(u);
                }
            }
        }
        throw ApiError.of("该账号未绑定");
    }

    /** ThirdPartyBean is the envelope itself: {code, msg}. */
    private Object bindThird(Req r) {
        JsonObject u = known(r.p("userId"));
        if (r.userId == null || !r.userId.equals(Json.str(u, "id"))) throw new ApiError(401, "登录已失效，请重新登录");
        Json.array(u, "third").add(Json.obj("thirdId", r.p("thirdId"), "thirdType", r.p("thirdType")));
        st.save();
        return Json.obj("userId", Json.str(u, "id"));
    }

    // ------------------------------------------------------------------ password reset

    private Object newSafety() {
        String guid = State.id("g");
        Json.array(st.root, "safety").add(Json.obj("guid", guid));
        return guid;
    }

    private JsonObject safety(String guid) {
        for (JsonObject g : st.list("safety")) if (Json.str(g, "guid").equals(guid)) return g;
        throw ApiError.of("安全码已失效，请重新获取验证码");
    }

    /**
     * The code "sent" by SMS is kept with the safety id; the SMS reaches the phone as a line
     * "NUMBER TEXT" of sms.txt in the state dir (also the reply's data).
     */
    private Object sendSmsCode(Req r) throws java.io.IOException {
        JsonObject g = safety(r.p("guid"));
        JsonObject u = account(r.p("mobile"));
        if (u == null || !Json.str(u, "mobile").equals(r.p("mobile"))) throw ApiError.of("该手机号未绑定账号");
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        g.addProperty("mobile", r.p("mobile"));
        g.addProperty("code", code);
        g.addProperty("verified", false);
        java.nio.file.Files.writeString(s.dataDir.resolve("sms.txt"), r.p("mobile") + " 您正在找回密码，验证码 " + code + "\n",
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        return Json.obj("smsCode", code);
    }

    private Object validateSmsCode(Req r) {
        JsonObject g = safety(r.p("guid"));
        if (!Json.str(g, "mobile").equals(r.p("mobile")) || !Json.str(g, "code").equals(r.p("mobilecode"))) {
            throw ApiError.of("验证码错误");
        }
        g.addProperty("verified", true);
        JsonObject u = account(r.p("mobile"));
        return Json.obj("userName", Json.str(u, "user_name"), "realname", Json.str(u, "realname"),
                "avatar", Json.str(u, "avatar"));
    }

    private Object resetPassword(Req r) {
        JsonObject g = safety(r.p("guid"));
        if (!g.has("verified") || !g.get("verified").getAsBoolean() || !Json.str(g, "mobile").equals(r.p("mobile"))) {
            throw ApiError.of("请先验证手机号");
        }
        if (!r.p("password").equals(r.p("repassword"))) throw ApiError.of("两次输入的密码不一致");
        if (r.p("password").length() < 6 || r.p("password").length() > 16) throw ApiError.of("密码长度为6-16位");
        JsonObject u = account(r.p("mobile"));
        u.addProperty("password", r.p("password"));
        st.dropTokens(Json.str(u, "id"));
        g.addProperty("verified", false);
        st.save();
        return "";
    }

    // ------------------------------------------------------------------ school

    private JsonObject schoolOf(Req r) {
        String id = r.any("schoolId", "schoolid");
        if (id.isEmpty() && r.userId != null) id = Json.str(st.user(r.userId), "schoolid");
        JsonObject school = st.school(id);
        if (school == null) throw ApiError.of("学校不存在");
        return school;
    }

    /** One {dictCode, state} per code asked for; a code the school does not set reads "0". */
    private Object schoolConfig(Req r) {
        JsonObject config = Json.child(schoolOf(r), "config");
        List<JsonElement> out = new ArrayList<>();
        for (String code : r.list("dictCode")) {
            String state = config.has(code) ? config.get(code).getAsString() : "0";
            out.add(Json.obj("dictCode", code, "state", state));
        }
        return Json.arr(out);
    }

    private Object subjects(Req r) {
        String phase = r.p("phase");
        JsonArray out = new JsonArray();
        for (JsonObject sub : st.list("subjects")) {
            if (phase.isEmpty() || Json.str(sub, "phase").isEmpty() || ("," + Json.str(sub, "phase") + ",").contains("," + phase + ",")) {
                out.add(Json.obj("id", Json.str(sub, "id"), "subject_code", Json.str(sub, "subject_code"),
                        "subject_name", Json.str(sub, "subject_name")));
            }
        }
        return out;
    }

    /** ThemeJsonModel: the school's theme as a JSON string in "json". */
    private Object theme(Req r) {
        JsonObject school = schoolOf(r);
        JsonObject theme = school.has("theme") ? school.getAsJsonObject("theme") : st.root.getAsJsonObject("theme");
        return Json.obj("json", Json.GSON.toJson(theme));
    }

    private Object appCategories(Req r) {
        JsonArray out = new JsonArray();
        for (String code : r.list("cptTypeCodes")) {
            JsonArray apps = new JsonArray();
            for (JsonObject a : st.list("apps")) {
                if (Json.str(a, "cptTypeCode").equals(code)) apps.add(a);
            }
            out.add(Json.obj("cptTypeCode", code, "appList", apps));
        }
        return out;
    }

    private Object insideAppVersions(Req r) {
        List<String> ids = r.list("appIds");
        JsonArray out = new JsonArray();
        for (JsonObject a : st.list("insideApps")) {
            if (ids.isEmpty() || ids.contains(Json.str(a, "app_id"))) out.add(a);
        }
        return out;
    }

    /** AppCloudModel per package asked for, from the seed's release list. */
    private Object appInfo(Req r) throws Exception {
        List<String> names = r.list("packageNames");
        JsonArray out = new JsonArray();
        for (JsonObject a : st.list("releases")) {
            if (!names.contains(Json.str(a, "packageName"))) continue;
            JsonObject app = a.deepCopy();
            // the home tip popup's settings (AppCloudModel.dataModel): the state keeps them as the
            // "datas" text, its show window set around the server's start
            if (app.has("datas")) app.add("dataModel", com.google.gson.JsonParser.parseString(Json.str(app, "datas")));
            // the checksum the app checks its download against: of the file served at url
            java.net.URI url = java.net.URI.create(Json.str(app, "url"));
            byte[] file = StubServer.FILE_HOSTS.contains(url.getHost()) ? s.files.bytes(url.getPath()) : null;
            if (file != null) app.addProperty("fileMd5", String.format("%032x",
                    new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(file))));
            out.add(app);
        }
        return out;
    }

    private Object feedback(Req r) {
        if (r.p("description").isEmpty()) throw ApiError.of("请输入反馈内容");
        Json.array(st.root, "feedback").add(Json.obj("creatorId", r.p("creatorId"), "creator", r.p("creator"),
                "description", r.p("description"), "imgUrl", r.p("imgUrl"), "dictType", r.p("dictType"),
                "time", State.fmt(State.now())));
        st.save();
        return "";
    }
}
