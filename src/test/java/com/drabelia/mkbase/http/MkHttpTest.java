/*
 * Tests MkHttp against a local HttpServer that records each request's decoded parameters and token
 * header and answers with whatever reply holds. setUp starts the server and initialises
 * AppBootstrap with a callback whose provider supplies the school id and token, and it must run
 * before any MkHttp call. Each test builds a request, sets reply, waits with await, then checks
 * both the result the caller gets and what the server captured. A code 1 reply is parsed into the
 * model, and a code 0 reply fails with an ApiException that carries msg.
 */
package com.drabelia.mkbase.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.bootstrap.AppBootstrap;
import app.bootstrap.StudentInfoProvider;
import com.brasavia.common.user.stuuser.UserInfoModel;
import com.drabelia.mkbase.oss.OssHelper;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MkHttp as the login and config callers use it: parameters, the added token/school, the parsed model. */
@RunWith(RobolectricTestRunner.class)
public class MkHttpTest {

  /**
   * Created fresh in each setUp and stopped in tearDown.
   */
  private HttpServer server;
  /**
   * Filled on the server's thread; entry i here and in tokens belong to the same request.
   */
  private final List<Map<String, String>> params = new ArrayList<>();
  private final List<String> tokens = new ArrayList<>();
  /**
   * Volatile because the test thread writes it and the server's handler thread reads it.
   */
  private volatile String reply = "";

  @Before
  public void setUp() throws IOException {
    // Port 0 lets the system pick a free port, which url() reads back.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      String query = exchange.getRequestURI().getRawQuery();
      Map<String, String> map = new HashMap<>();
      // Query and body are joined with & so one loop parses both, and a null query counts as
      // empty. For example, query a=1 and body b=2 give a=1&b=2, so {a=1, b=2}. A body key put
      // later overwrites the same query key.
      for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
        int eq = part.indexOf('=');
        // Drops empty parts, parts without =, and parts that start with =.
        if (eq > 0) {
          map.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
        }
      }
      // One lock guards both lists, so a request's params and token are added together.
      synchronized (params) {
        params.add(map);
        tokens.add(exchange.getRequestHeaders().getFirst("token"));
      }
      byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "application/json");
      // The length is the UTF-8 byte count, which differs from the string length when the reply
      // has multi-byte characters.
      exchange.sendResponseHeaders(200, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    });
    server.start();
    AppBootstrap.INSTANCE.init((Application) RuntimeEnvironment.getApplication(), new Callback(), null);
  }

  @After
  public void tearDown() {
    server.stop(0);
  }

  private String url(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  /**
   * Polls for up to 10 s, idling the main looper each round in case the result is delivered there.
   * On timeout it still returns the observer, so the test's values().get(0) or errors().get(0)
   * then throws.
   */
  private static <T> TestObserver<T> await(Single<T> single) throws InterruptedException {
    TestObserver<T> observer = single.test();
    long deadline = System.currentTimeMillis() + 10_000;
    while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
    return observer;
  }

  @Test
  public void requestCarriesTokenAndSchoolAndIsParsedIntoTheCallersModel() throws Exception {
    reply = "{\"code\":1,\"msg\":\"\",\"responsetime\":1700000000000,\"data\":{\"id\":\"u1\",\"user_name\":\"s001\","
        + "\"realname\":\"张三\",\"schoolid\":\"sch-1\",\"user_type\":2,\"token\":\"tok-1\"}}";
    TestObserver<UserInfoModel> observer = await(MkHttp.postForm(url("/base/baselogin/getLoginUserInfo"))
        .param("userId", "u1")
        .requestAs(UserInfoModel.class));

    UserInfoModel model = observer.values().get(0);
    assertEquals(1, model.getCode());
    assertEquals("张三", model.getData().getRealname());
    assertEquals(2, model.getData().getUser_type());
    Map<String, String> sent = params.get(0);
    assertEquals("u1", sent.get("userId"));
    // schoolId comes from Provider.getSchoolId, which the caller never passed.
    assertEquals("sch-1", sent.get("schoolId"));
    // Matches the callback's getAppName value.
    assertEquals("13.0", sent.get("serviceVersion"));
    // The header equals Provider.getToken, not the callback's getToken.
    assertEquals("tok-1", tokens.get(0));
  }

  @Test
  public void refusedReplyFailsWithTheServersMessage() throws Exception {
    reply = "{\"code\":0,\"msg\":\"用户名或密码错误\",\"responsetime\":1,\"data\":null}";
    TestObserver<UserInfoModel.UserInfoBean> observer = await(MkHttp.get(url("/base/baselogin/login"))
        .add("account", "x")
        .asResponse(UserInfoModel.UserInfoBean.class));

    Throwable error = observer.errors().get(0);
    assertTrue(error instanceof ApiException);
    assertEquals("用户名或密码错误", error.getMessage());
    // The server merges query and body, so this holds whichever one the GET used.
    assertEquals("x", params.get(0).get("account"));
  }

  private static final class Callback implements AppBootstrap.BootstrapCallback {
    @Override public StudentInfoProvider getAccountProvider() { return new Provider(); }
    @Override public boolean isLoggedIn() { return true; }
    @Override public String getToken() { return ""; }
    @Override public boolean isVerified() { return true; }
    @Override public OssHelper.StsCredentials getOssConfig() { return new OssHelper.StsCredentials("", "", "", ""); }
    @Override public boolean isDebugMode() { return false; }
    @Override public int getVersionCode() { return 1; }
    @Override public String getAppName() { return "13.0"; }
    @Override public String getUserId() { return "u1"; }
  }

  private static final class Provider implements StudentInfoProvider {
    @Override public String getAccessKey() { return ""; }
    @Override public String getServerUrl() { return ""; }
    @Override public String getDeviceId() { return ""; }
    @Override public void setAccount(String account) { }
    @Override public String getAccount() { return ""; }
    @Override public int getTenantType() { return 0; }
    @Override public String getSchoolId() { return "sch-1"; }
    @Override public String getToken() { return "tok-1"; }
    @Override public String getUserId() { return "u1"; }
    @Override public String getRealName() { return ""; }
    @Override public String getUserName() { return ""; }
  }
}
