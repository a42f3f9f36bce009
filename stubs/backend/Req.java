// Stand-in for the app's backend, written from the app's callers: one request as the handlers
// read it. Form fields ("data[user_id]", "data[grade_id][0]", "data[items][0][file][url]"),
// multipart parts and JSON bodies all land in one tree, read by the field's inner name.
package backend;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {
  final String method;
  final String path;
  final String base;
  final Map<String, String> headers = new LinkedHashMap<>();
  /** Every field by its full name, e.g. "data[grade_id][0]", from the query, form or parts. */
  final Map<String, String> fields = new LinkedHashMap<>();
  /** The same fields as a tree: "data[a][0][b]" is tree.data.a.0.b; a JSON body is merged in. */
  final Map<String, Object> tree = new LinkedHashMap<>();
  /** Uploaded files by part name. */
  final Map<String, Store.Upload> files = new LinkedHashMap<>();
  byte[] body = new byte[0];
  /** The path segments after the routed endpoint (path parameters). */
  List<String> rest = List.of();

  private Req(String method, String path, String base) {
    this.method = method;
    this.path = path;
    this.base = base;
  }

  static Req read(HttpExchange ex, String base) throws IOException {
    String raw = ex.getRequestURI().getRawPath();
    Req r = new Req(ex.getRequestMethod(), raw.contains("&") ? raw.substring(0, raw.indexOf('&')) : raw, base);
    ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
    r.form(ex.getRequestURI().getRawQuery());
    try (InputStream in = ex.getRequestBody()) {
      r.body = in.readAllBytes();
    }
    String type = r.header("content-type");
    if (type.startsWith("multipart/")) {
      r.multipart(type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
    } else if (type.contains("json") || (r.body.length > 0 && (r.body[0] == '{' || r.body[0] == '['))) {
      r.json(new String(r.body, StandardCharsets.UTF_8));
    } else if (r.body.length > 0 && !"PUT".equals(r.method)) {
      r.form(new String(r.body, StandardCharsets.UTF_8));
    }
    if (raw.contains("&")) {
      // an address built as base + "path/&a=1&b=2" (the clap boards): the rest is a query
      r.form(raw.substring(raw.indexOf('&') + 1));
    }
    r.fields.forEach(r::put);
    return r;
  }

  String header(String name) {
    return headers.getOrDefault(name.toLowerCase(), "");
  }

  // ---- reading fields ----

  /** The node under a name: first data[name], then name at the top (query or JSON). */
  Object node(String name) {
    Object data = tree.get("data");
    if (data instanceof Map<?, ?> m && m.containsKey(name)) {
      return m.get(name);
    }
    return tree.get(name);
  }

  boolean has(String name) {
    return node(name) != null;
  }

  /** A field as text, "" when absent. */
  String s(String name) {
    Object o = node(name);
    if (o == null || o instanceof Map || o instanceof List) {
      return "";
    }
    return o instanceof Double d && d == Math.rint(d) ? String.valueOf(d.longValue()) : String.valueOf(o).trim();
  }

  /** A field as a number, def when absent or not a number. */
  int i(String name, int def) {
    try {
      return (int) Double.parseDouble(s(name));
    } catch (NumberFormatException e) {
      return def;
    }
  }

  int i(String name) {
    return i(name, 0);
  }

  double d(String name) {
    try {
      return Double.parseDouble(s(name));
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /** A repeated field (data[name][0], data[name][1], data[name][], "1,2,3") as texts. */
  List<String> list(String name) {
    List<String> out = new ArrayList<>();
    for (Object o : items(node(name))) {
      if (!(o instanceof Map) && !(o instanceof List)) {
        String v = String.valueOf(o).trim();
        if (o instanceof Double d && d == Math.rint(d)) {
          v = String.valueOf(d.longValue());
        }
        for (String part : v.replaceAll("^\\[|]$", "").split(",")) {
          if (!part.isBlank()) {
            out.add(part.trim().replaceAll("^\"|\"$", ""));
          }
        }
      }
    }
    return out;
  }

  List<Integer> ints(String name) {
    List<Integer> out = new ArrayList<>();
    for (String v : list(name)) {
      try {
        out.add((int) Double.parseDouble(v));
      } catch (NumberFormatException ignored) {
        // not a number: left out
      }
    }
    return out;
  }

  /** Repeated groups (data[items][0][file][url] ...) as maps, in index order. */
  @SuppressWarnings("unchecked")
  List<Map<String, Object>> maps(String name) {
    List<Map<String, Object>> out = new ArrayList<>();
    for (Object o : items(node(name))) {
      if (o instanceof Map<?, ?> m) {
        out.add((Map<String, Object>) m);
      }
    }
    return out;
  }

  /** A node's members: a list as it is, a map with index keys as its values, else itself. */
  static List<Object> items(Object node) {
    if (node == null) {
      return List.of();
    }
    if (node instanceof List<?> l) {
      return new ArrayList<>(l);
    }
    if (node instanceof Map<?, ?> m && !m.isEmpty()
        && m.keySet().stream().allMatch(k -> String.valueOf(k).matches("\\d*"))) {
      return new ArrayList<>(m.values());
    }
    return List.of(node);
  }

  /** Text under a path inside a map, e.g. get(item, "file", "url"). */
  static String get(Object node, String... path) {
    Object o = node;
    for (String p : path) {
      o = o instanceof Map<?, ?> m ? m.get(p) : null;
    }
    return o == null || o instanceof Map || o instanceof List ? "" : String.valueOf(o);
  }

  // ---- parsing ----

  private void form(String raw) {
    if (raw == null || raw.isEmpty()) {
      return;
    }
    for (String pair : raw.split("&")) {
      int eq = pair.indexOf('=');
      String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
      String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
      add(k, v);
    }
  }

  private void add(String k, String v) {
    if (k.endsWith("[]")) {
      int n = 0;
      while (fields.containsKey(k.substring(0, k.length() - 2) + "[" + n + "]")) {
        n++;
      }
      k = k.substring(0, k.length() - 2) + "[" + n + "]";
    }
    fields.put(k, v);
  }

  @SuppressWarnings("unchecked")
  private void put(String name, Object value) {
    List<String> keys = new ArrayList<>();
    int b = name.indexOf('[');
    keys.add(b < 0 ? name : name.substring(0, b));
    if (b >= 0) {
      for (String k : name.substring(b + 1).split("\\]\\[?")) {
        keys.add(k.replace("]", ""));
      }
    }
    Map<String, Object> m = tree;
    for (int i = 0; i < keys.size() - 1; i++) {
      Object next = m.get(keys.get(i));
      if (!(next instanceof Map)) {
        next = new LinkedHashMap<String, Object>();
        m.put(keys.get(i), next);
      }
      m = (Map<String, Object>) next;
    }
    m.put(keys.get(keys.size() - 1), value);
  }

  @SuppressWarnings("unchecked")
  private void json(String text) {
    try {
      Object o = BackendServer.GSON.fromJson(JsonParser.parseString(text), Object.class);
      if (o instanceof Map<?, ?> m) {
        m.forEach((k, v) -> {
          String key = String.valueOf(k);
          if (key.contains("[")) {
            put(key, v);
          } else {
            tree.put(key, v);
          }
        });
        if (m.get("data") instanceof Map<?, ?> d) {
          tree.put("data", new LinkedHashMap<>((Map<String, Object>) d));
        }
      } else {
        tree.put("body", o);
      }
    } catch (RuntimeException e) {
      form(text);
    }
  }

  private void multipart(String boundary) {
    byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
    int at = indexOf(body, sep, 0);
    while (at >= 0) {
      int start = at + sep.length;
      if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
        break;
      }
      start += 2;
      int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
      int next = indexOf(body, sep, start);
      if (headEnd < 0 || next < 0) {
        break;
      }
      String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
      int end = next - 2;
      byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
      String name = value(head, "name");
      String file = value(head, "filename");
      if (file != null) {
        String type = head.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1");
        Store.Upload u = new Store.Upload(file, type.equals(head) ? "application/octet-stream" : type.trim(), content);
        files.put(name, u);
      } else if (name != null) {
        add(name, new String(content, StandardCharsets.UTF_8));
      }
      at = next;
    }
  }

  private static String value(String head, String key) {
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
    return m.find() ? m.group(1) : null;
  }

  private static int indexOf(byte[] a, byte[] b, int from) {
    outer:
    for (int i = from; i <= a.length - b.length; i++) {
      for (int j = 0; j < b.length; j++) {
        if (a[i + j] != b[j]) {
          continue outer;
        }
      }
      return i;
    }
    return -1;
  }

}
