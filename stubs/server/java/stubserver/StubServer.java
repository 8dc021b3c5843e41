// Stand-in for the app's back-end web service: HTTP server, routing, JSON (ASCII-only, read as GBK by the app) and RSA.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;

public class StubServer {
  static final String BASE = "/ldcy/WaiterOrder/WaiterOrder.asmx/";
  static final Gson OUT = new GsonBuilder().disableHtmlEscaping().setExclusionStrategies(new ExclusionStrategy() {
    public boolean shouldSkipField(FieldAttributes f) { return f.getAnnotation(State.Srv.class) != null; }
    public boolean shouldSkipClass(Class<?> c) { return false; }
  }).create();

  public final State state;
  private final HttpServer http;
  private final ExecutorService pool = Executors.newFixedThreadPool(4);

  /** Thrown by a handler to give the failure reply of its endpoint. */
  static class Fail extends RuntimeException { Fail(String m) { super(m); } }

  /** One request: the decoded GET query / POST form parameters plus the common ones. */
  public static class Req {
    final State s; final Map<String, String> p; final String base;
    Req(State s, Map<String, String> p, String base) { this.s = s; this.p = p; this.base = base; }
    /** A parameter, trimmed; missing or the text "null" gives "". */
    String p(String k) { String v = p.get(k); return v == null || v.trim().equals("null") ? "" : v.trim(); }
    String imei() { return p("IMEI"); }
    /** The user named by strUserID, checked against strUserPWD. */
    State.User user() { return auth(s, p("strUserID"), p("strUserPWD")); }
    /** The table named by parameter k; it must exist. */
    State.Table table(String k) { State.Table t = s.table(p(k)); need(t != null, "桌台不存在"); return t; }
    /** An RSA-encrypted parameter; "" stays "", anything that does not decrypt fails with msg. */
    String rsa(String k, String msg) {
      String v = p(k);
      if (v.isEmpty()) return "";
      String d = decrypt(s.rsaPrivateKey, v);
      if (d == null) throw new Fail(msg);
      return d.trim();
    }
  }

  private StubServer(int port, String dataFile) throws Exception {
    state = State.load(dataFile);
    http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    http.createContext("/", this::handle);
    http.setExecutor(pool);
    http.start();
  }

  public static StubServer start(int port) throws Exception { return start(port, "stubs/server/data.json"); }
  public static StubServer start(int port, String dataFile) throws Exception { return new StubServer(port, dataFile); }
  public int getPort() { return http.getAddress().getPort(); }
  public void stop() { http.stop(0); pool.shutdownNow(); }

  public static void main(String[] a) throws Exception {
    StubServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080, a.length > 1 ? a[1] : "stubs/server/data.json");
    System.out.println("stub server listening on 127.0.0.1:" + s.getPort());
  }

  private void handle(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath();
      String host = ex.getRequestHeaders().getFirst("Host");
      String base = "http://" + (host == null ? "127.0.0.1:" + getPort() : host);
      if (path.startsWith("/download/") || path.startsWith("/images/")) { file(ex, path); return; }
      String name = path.endsWith("/SelectVersion") ? "SelectVersion" : path.startsWith(BASE) ? path.substring(BASE.length()) : "";
      Method m = null;
      for (Class<?> c : new Class<?>[]{Handlers.class, Checkout.class})
        try { m = c.getMethod(name, Req.class); } catch (NoSuchMethodException ignored) { }
      if (m == null) { send(ex, 404, "text/plain", "no such method".getBytes()); return; }
      Map<String, String> p = new LinkedHashMap<>();
      parse(ex.getRequestURI().getRawQuery(), p);
      if ("POST".equals(ex.getRequestMethod())) parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
      Object reply;
      synchronized (state) {
        try { reply = m.invoke(null, new Req(state, p, base)); }
        catch (InvocationTargetException e) {
          if (!(e.getCause() instanceof RuntimeException)) throw e.getCause();
          if (!(e.getCause() instanceof Fail)) e.getCause().printStackTrace();
          reply = failure(name, e.getCause() instanceof Fail ? e.getCause().getMessage() : "请求数据错误");
        }
      }
      send(ex, 200, "application/json; charset=gbk", ascii(OUT.toJson(reply)).getBytes(StandardCharsets.US_ASCII));
    } catch (Throwable t) {
      t.printStackTrace();
      send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
    } finally { ex.close(); }
  }

  static final String RB = " KT CT ChangePassword HT ReturnDish ZZTC GiftDish UrgeTable UrgeDish AddDish GetMobilePaymentMode MobileCashier"
      + " MobileCashierNew PrintAccount MobilePaymentForAliAndWx ", DM = " NoPayUnlock UpdateAuthorizeStatus InsertOtherIncomeDetails InsertOutlayDetails InsertBankBillDetails ";

  /** The failure shape each endpoint's bean reads. */
  static Object failure(String n, String msg) {
    if (n.startsWith("User")) return m("Result", false, "Message", msg);
    if (n.equals("SelectVersion")) return m("Result", false, "ErrorInfo", msg);
    if (n.equals("SelectAccountTable")) return m("Result", false, "StrInfo", msg);
    if (DM.contains(" " + n + " ")) return m("Data", msg, "IsResult", false, "Message", msg);
    return RB.contains(" " + n + " ") ? R(false, msg, "") : m("IsResult", false, "Message", msg);
  }

  private void file(HttpExchange ex, String path) throws IOException {
    byte[] body = null; String type = "image/jpeg";
    synchronized (state) {
      if (path.equals("/download/" + state.version.fileName)) {
        body = state.version.fileContent.getBytes(StandardCharsets.UTF_8); type = "application/vnd.android.package-archive";
      } else for (State.FinRecord r : state.financialRecords) if (path.equals("/images/" + r.KeyID + ".jpg")) body = r.image;
    }
    if (body == null) send(ex, 404, "text/plain", "not found".getBytes());
    else send(ex, 200, type, body);
  }

  private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, body.length);
    ex.getResponseBody().write(body);
  }

  private static void parse(String raw, Map<String, String> into) {
    if (raw == null || raw.isEmpty()) return;
    for (String kv : raw.split("&")) {
      int i = kv.indexOf('=');
      String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
      into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
    }
  }

  /** Escapes every non-ASCII char as \\uXXXX (they only occur inside JSON strings). */
  static String ascii(String json) {
    StringBuilder b = new StringBuilder(json.length());
    for (char c : json.toCharArray()) if (c < 128) b.append(c); else b.append(String.format("\\u%04x", (int) c));
    return b.toString();
  }

  /** RSA/ECB/PKCS1Padding with the PKCS#8 key; null if the text is not such a ciphertext. */
  static String decrypt(String pkcs8, String b64) {
    try {
      Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      c.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pkcs8))));
      return new String(c.doFinal(Base64.getMimeDecoder().decode(b64.replace(' ', '+'))), StandardCharsets.UTF_8);
    } catch (Exception e) { return null; }
  }

  // ---- small helpers shared by the handlers ----
  static Map<String, Object> m(Object... kv) {
    Map<String, Object> r = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
    return r;
  }
  /** The bean's fields of a state object plus extra key/values. */
  static JsonObject obj(Object base, Object... kv) {
    JsonObject o = base == null ? new JsonObject() : OUT.toJsonTree(base).getAsJsonObject();
    for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], OUT.toJsonTree(kv[i + 1]));
    return o;
  }
  static Map<String, Object> R(boolean ok, String msg, String info) { return m("Result", ok, "ErrorInfo", msg, "Info", info); }
  static Map<String, Object> D(Object data, String msg) { return m("Data", data, "IsResult", true, "Message", msg); }
  static void need(boolean ok, String msg) { if (!ok) throw new Fail(msg); }
  static String now(String fmt) { return new SimpleDateFormat(fmt == null ? "yyyy-MM-dd'T'HH:mm:ss" : fmt).format(new Date()); }
  static String f2(double d) { return String.format(Locale.ROOT, "%.2f", d); }
  static double r2(double d) { return Math.round(d * 100) / 100.0; }
  /** A number, or NaN when the text is none. */
  static double num(String s) { try { return Double.parseDouble(s.trim()); } catch (Exception e) { return Double.NaN; } }
  /** Parses JSON text that must be an object (or an array when array is set). */
  static JsonElement json(String s, boolean array, String msg) {
    try { JsonElement e = JsonParser.parseString(s); need(array ? e.isJsonArray() : e.isJsonObject(), msg); return e; }
    catch (JsonParseException e) { throw new Fail(msg); }
  }
  /** A member of a JSON object, by name ignoring case; "" when missing or null. */
  static String str(JsonElement o, String k) {
    for (Map.Entry<String, JsonElement> e : o.getAsJsonObject().entrySet())
      if (e.getKey().equalsIgnoreCase(k) && e.getValue().isJsonPrimitive()) return e.getValue().getAsString().trim();
    return "";
  }
  static JsonArray arr(JsonElement o, String k) {
    for (Map.Entry<String, JsonElement> e : o.getAsJsonObject().entrySet()) if (e.getKey().equalsIgnoreCase(k) && e.getValue().isJsonArray()) return e.getValue().getAsJsonArray();
    return new JsonArray();
  }
  /** Checks a user id + password pair (strUserID/strUserPWD and the like). */
  static State.User auth(State s, String id, String pwd) {
    State.User u = s.user(id);
    need(u != null && u.password.equals(pwd), "用户名或密码错误");
    return u;
  }
}
