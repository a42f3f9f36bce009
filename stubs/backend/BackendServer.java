// Stand-in for the app's backend, written from the app's callers (NetworkRequest, ApiRequest,
// ApiServices and the Retrofit WebServices): an HTTP server on 127.0.0.1 that takes the forms,
// multipart posts and JSON bodies the app sends and answers with the JSON its callers parse
// (error_code, message, result), computed from an in-memory store of what earlier calls left.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Starts the stand-in and routes each request by its path to the handler that one of the app's
 * parts registered (SignIn, Home, Details, Create, Payments, Classes, School). A path that is not
 * registered as a whole is tried with its last segments cut off, which then reach the handler as
 * {@link Req#rest} (for addresses such as "v4/SchoolPin/index/12").
 */
public final class BackendServer {
  /** The setting (a Java system property) that ServerConfig reads its base address from. */
  public static final String SETTING = "snap.base_url";

  static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
  static final Store store = new Store();
  private static final Map<String, Handler> routes = new HashMap<>();
  private static HttpServer server;
  private static String baseUrl;

  private BackendServer() {
  }

  /** One endpoint: takes the request, gives back what is written as the answer. */
  interface Handler {
    Object handle(Req r) throws Exception;
  }

  /** An answer that sends the app on to another address (short links). */
  record Redirect(String location) {
  }

  /** Thrown by a handler to answer at once, e.g. with an error_code its caller checks. */
  static final class Answer extends RuntimeException {
    final Object body;
    final int status;

    Answer(int status, Object body) {
      super(null, null, false, false);
      this.status = status;
      this.body = body;
    }
  }

  /**
   * Starts the stand-in on 127.0.0.1 at the given port (0 = any free port), sets the setting
   * {@value #SETTING} to its address unless that is already given, and returns the base URL,
   * e.g. "http://127.0.0.1:8080/". A second call returns the running server's address.
   */
  public static synchronized String start(int port) throws IOException {
    if (server != null) {
      return baseUrl;
    }
    HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    s.createContext("/", BackendServer::serve);
    s.setExecutor(Executors.newFixedThreadPool(4, r -> {
      Thread t = new Thread(r, "backend-stand-in");
      t.setDaemon(true);
      return t;
    }));
    s.start();
    server = s;
    baseUrl = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
    if (System.getProperty(SETTING, "").isEmpty()) {
      System.setProperty(SETTING, baseUrl);
    }
    return baseUrl;
  }

  /** Stops the server and forgets everything it stored. */
  public static synchronized void stop() {
    if (server != null) {
      server.stop(0);
      server = null;
      baseUrl = null;
    }
    store.clear();
  }

  /** The running server's base URL, or null. */
  public static synchronized String baseUrl() {
    return baseUrl;
  }

  /**
   * Marks something paid. Only tests call this: every payment, billing and purchase endpoint of
   * the stand-in answers unpaid. The table is "activities" (a SnapPay collection, school fee,
   * shop item or workshop), "fees" (a fee month), "orders" (a pay-later order), "share_orders" or
   * "expert_sessions"; the id is that row's, and the user the one who paid. The row counts as paid
   * by that user from then on, and the user's pending orders for it become successful.
   */
  public static void markPaid(String table, int id, int userId) {
    synchronized (store) {
      store.markPaid(table, id, userId);
    }
  }

  /**
   * Adds a row the app itself never creates (a school's products, fees, buses, timetable periods,
   * bank branches, call-to-expert sessions, the help screen's "pages" {name, title, body}, a
   * video link's "vimeo" {video_id, streams} ...) for a test to start from; returns its id. The
   * fields are those the handlers read, e.g. add("buses", Map.of("school_id", 1, "name", "Bus 1",
   * "latitude", 18.5, "longitude", 73.8)).
   */
  public static int add(String table, Map<String, ?> fields) {
    synchronized (store) {
      Store.Rec row = new Store.Rec();
      row.putAll(fields);
      return store.t(table).add(row).i("id");
    }
  }

  /**
   * Takes the push messages the backend has for a user's device and not yet sent (each is sent
   * once), oldest first: the data pairs of each as the app's push receivers read them ("type",
   * "title", "sub_title", and "activity_id" for a post). A test hands them to the app as the
   * push service does (a com.google.android.c2dm.intent.RECEIVE broadcast with these extras).
   */
  public static List<Map<String, String>> pushes(int userId) {
    synchronized (store) {
      List<Map<String, String>> out = new java.util.ArrayList<>();
      for (Store.Rec n : store.t("notifications").where(n -> n.i("user_id") == userId && n.i("pushed") == 0)) {
        n.put("pushed", 1);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("type", String.valueOf(n.i("type")));
        data.put("title", n.s("title"));
        Store.Rec a = n.i("log_id") > 0 ? store.t("activities").get(n.i("log_id")) : null;
        data.put("sub_title", a == null ? n.s("message") : a.s("description").isEmpty() ? a.s("title") : a.s("description"));
        if (a != null) {
          data.put("activity_id", String.valueOf(a.i("id")));
        }
        out.add(data);
      }
      return out;
    }
  }

  /**
   * Runs the stand-in until the process ends, on the port from the first argument or the system
   * property snap.port, else 8080 (the port of ServerConfig's default address).
   */
  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("snap.port", 8080);
    String url = start(port);
    System.out.println("backend stand-in at " + url + " (the app finds it with -D" + SETTING + "=" + url + ")");
    Thread.currentThread().join();
  }

  static void on(String endpoint, Handler h) {
    routes.put(key(endpoint), h);
  }

  /** An endpoint's path as routed: no query, no leading or trailing slash. */
  static String key(String endpoint) {
    String p = endpoint;
    int q = p.indexOf('?');
    if (q >= 0) {
      p = p.substring(0, q);
    }
    int scheme = p.indexOf("://");
    if (scheme >= 0) {
      int slash = p.indexOf('/', scheme + 3);
      p = slash < 0 ? "" : p.substring(slash);
    }
    while (p.startsWith("/")) {
      p = p.substring(1);
    }
    while (p.endsWith("/")) {
      p = p.substring(0, p.length() - 1);
    }
    return p;
  }

  private static synchronized Map<String, Handler> routes() {
    if (routes.isEmpty()) {
      SignIn.register();
      Home.register();
      Details.register();
      Create.register();
      Payments.register();
      Classes.register();
      School.register();
      Chat.register();
      Clouds.register();
    }
    return routes;
  }

  private static void serve(HttpExchange ex) throws IOException {
    int status = 200;
    Object body;
    try {
      Req r = Req.read(ex, baseUrl);
      body = route(r);
    } catch (Answer a) {
      status = a.status;
      body = a.body;
    } catch (Exception e) {
      e.printStackTrace();
      status = 500;
      body = reply(1001, "The stand-in failed: " + e, "");
    }
    byte[] out;
    String type = "application/json; charset=utf-8";
    if (body instanceof Store.Etag tag) {
      ex.getResponseHeaders().set("ETag", tag.value());
      body = "";
    }
    if (body instanceof Redirect go) {
      ex.getResponseHeaders().set("Location", go.location());
      ex.sendResponseHeaders(302, -1);
      ex.close();
      return;
    }
    if (body instanceof Store.Upload u) {
      out = u.bytes();
      type = u.type();
    } else if (body instanceof String s) {
      out = s.getBytes(StandardCharsets.UTF_8);
      type = "text/plain; charset=utf-8";
    } else {
      out = GSON.toJson(mirror(body)).getBytes(StandardCharsets.UTF_8);
    }
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(out);
    }
  }

  private static Object route(Req r) throws Exception {
    String path = key(r.path);
    if (path.startsWith(Store.FILES)) {
      return store.file(r, path);
    }
    Map<String, Handler> all = routes();
    String p = path;
    while (true) {
      Handler h = all.get(p);
      if (h != null) {
        r.rest = path.length() > p.length() ? List.of(path.substring(p.length() + 1).split("/")) : List.of();
        Object out;
        synchronized (store) {
          out = h.handle(r);
        }
        if (out instanceof Answer a) {
          throw a;
        }
        return out;
      }
      int cut = p.lastIndexOf('/');
      if (cut < 0) {
        throw new Answer(404, reply(404, "No such endpoint in the stand-in: " + path, ""));
      }
      p = p.substring(0, cut);
    }
  }

  // ---- answers in the shape the app's callers read ----

  /**
   * Some callers read error_code, message and result at the top of the answer, others (the
   * Retrofit view models and BaseResponse) read them inside "response"; every answer carries both.
   */
  private static Object mirror(Object body) {
    if (body instanceof Map<?, ?> m && m.containsKey("error_code") && !m.containsKey("response")) {
      Map<String, Object> out = new LinkedHashMap<>();
      m.forEach((k, v) -> out.put(String.valueOf(k), v));
      Map<String, Object> inner = new LinkedHashMap<>(out);
      out.put("response", inner);
      return out;
    }
    return body;
  }

  static Map<String, Object> reply(int code, String message, Object result) {
    Map<String, Object> m = new LinkedHashMap<>();
    m.put("error_code", code);
    m.put("message", message);
    m.put("title", code == 200 ? "Success" : "Error");
    m.put("result", result);
    return m;
  }

  static Map<String, Object> ok(Object result) {
    return reply(200, "Success", result);
  }

  static Map<String, Object> ok(Object result, String message) {
    return reply(200, message, result);
  }

  /** Ends the handler with the given error_code and message (HTTP 200, as the app expects). */
  static Answer fail(int code, String message) {
    return new Answer(200, reply(code, message, ""));
  }

  /** A map from key, value pairs, in order. */
  static Map<String, Object> map(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i + 1 < kv.length; i += 2) {
      m.put(String.valueOf(kv[i]), kv[i + 1]);
    }
    return m;
  }
}
