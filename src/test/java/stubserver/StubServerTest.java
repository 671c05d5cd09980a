/*
 * Brings the shared StubServer up once for the class, then posts forms to its host over HTTPS with
 * a plain OkHttpClient. The single test logs in with a wrong and then a right password, submits
 * homework with the returned token and checks the score, and expects 401 for an unknown token.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The backend stand-in reached as the app reaches it: its own host name over HTTPS, resolved by the
 * hosts file and trusted through the trust store that surefire's argLine names.
 */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {
    private static final String BASE = "https://main.release.example/";
    /**
     * The default client; the host resolves and is trusted through the test JVM's setup.
     */
    private final OkHttpClient http = new OkHttpClient();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.ensureRunning();
    }

    /**
     * kv holds alternating names and values, so an odd count throws
     * ArrayIndexOutOfBoundsException. The token header is sent only when token is non-null.
     */
    private JsonObject post(String path, String token, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request.Builder req = new Request.Builder().url(BASE + path).post(form.build());
        if (token != null) req.header("token", token);
        try (Response res = http.newCall(req.build()).execute()) {
            // The body must be a JSON object, or getAsJsonObject throws.
            return JsonParser.parseString(res.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void wrongPasswordIsRefusedAndObjectiveAnswersAreScoredAgainstTheKey() throws Exception {
        JsonObject refused = post("/base/baselogin/login", null, "account", "stu03", "passWord", "wrong-one");
        // A refusal still comes back as a JSON body with code 0.
        assertEquals(0, refused.get("code").getAsInt());

        JsonObject login = post("/base/baselogin/login", null, "account", "stu03", "passWord", "Study3003");
        assertEquals(1, login.get("code").getAsInt());
        String token = login.getAsJsonObject("data").get("token").getAsString();
        assertFalse(token.isEmpty());

        // w207 has one single-choice question worth 10 with key "A".
        JsonObject submitted = post("/homework/stuhomework/stuSubmitHomework", token, "shwId", "w207_s3",
                "userId", "s3", "hwDuration", "60", "submitType", "0", "uploadJson", "[]",
                "workJson", "[{\"bigId\":\"w207b1\",\"smallId\":\"w207q1\",\"smallSubId\":\"\",\"answer\":\"a\"}]");
        // The answer is lower-case a, yet the test expects the full 10, so the scoring is expected
        // to ignore case.
        assertEquals(1, submitted.get("code").getAsInt());
        assertEquals("10", submitted.getAsJsonObject("data").get("stuScore").getAsString());

        // No form fields are sent; the unknown token alone decides the 401 code in the body.
        assertEquals(401, post("/base/register/checkPass", "not-a-token").get("code").getAsInt());
    }
}
