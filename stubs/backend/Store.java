// Stand-in for the app's backend, written from the app's callers: the in-memory store that the
// handlers fill and read (users, sessions, schools, grades, children, activities, payments, ...)
// and the uploaded files it serves back.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;

final class Store {
  static final String FILES = "files";

  /** An uploaded file as it is kept and served back. */
  record Upload(String name, String type, byte[] bytes) {
  }

  /** An answer of no body but the ETag of what was kept (S3's answer to a part). */
  record Etag(String value) {
  }

  /** An S3 multipart upload under way: the started object's type and its parts by number. */
  private record Multipart(String type, Map<Integer, byte[]> parts) {
  }

  /**
   * One row: its fields under the names the app's parsers read. Fields whose names start with
   * "_" (sets of user ids, the password, ...) are the store's own and never sent out.
   */
  static final class Rec extends LinkedHashMap<String, Object> {
    Rec set(String k, Object v) {
      put(k, v);
      return this;
    }

    String s(String k) {
      Object o = get(k);
      return o == null ? "" : String.valueOf(o);
    }

    int i(String k) {
      Object o = get(k);
      if (o instanceof Number n) {
        return n.intValue();
      }
      try {
        return (int) Double.parseDouble(String.valueOf(o));
      } catch (RuntimeException e) {
        return 0;
      }
    }

    double d(String k) {
      Object o = get(k);
      return o instanceof Number n ? n.doubleValue() : 0;
    }

    /** A set of ids kept on the row (likes, bookmarks, views, payers ...). */
    @SuppressWarnings("unchecked")
    Set<Integer> ids(String k) {
      return (Set<Integer>) computeIfAbsent(k, x -> new LinkedHashSet<Integer>());
    }

    /** A list kept on the row (grade ids, media, comments ...). */
    @SuppressWarnings("unchecked")
    <T> List<T> list(String k) {
      return (List<T>) computeIfAbsent(k, x -> new ArrayList<T>());
    }

    /** The row as sent out: without the store's own fields. */
    Map<String, Object> view() {
      Map<String, Object> m = new LinkedHashMap<>();
      forEach((k, v) -> {
        if (!k.startsWith("_")) {
          m.put(k, v);
        }
      });
      return m;
    }
  }

  /** Rows of one kind by id, in the order they were added. */
  static final class Table {
    final Map<Integer, Rec> rows = new LinkedHashMap<>();
    int next = 1;

    Rec add(Rec r) {
      int id = r.containsKey("id") ? r.i("id") : next;
      next = Math.max(next, id + 1);
      r.put("id", id);
      rows.put(id, r);
      return r;
    }

    Rec add(Object... kv) {
      Rec r = new Rec();
      for (int i = 0; i + 1 < kv.length; i += 2) {
        r.put(String.valueOf(kv[i]), kv[i + 1]);
      }
      return add(r);
    }

    Rec get(int id) {
      return rows.get(id);
    }

    Rec remove(int id) {
      return rows.remove(id);
    }

    Collection<Rec> all() {
      return rows.values();
    }

    List<Rec> where(Predicate<Rec> p) {
      List<Rec> out = new ArrayList<>();
      for (Rec r : rows.values()) {
        if (p.test(r)) {
          out.add(r);
        }
      }
      return out;
    }

    Rec first(Predicate<Rec> p) {
      for (Rec r : rows.values()) {
        if (p.test(r)) {
          return r;
        }
      }
      return null;
    }

    /** The first row whose field equals the value (compared as text, ignoring case). */
    Rec by(String field, Object value) {
      String v = String.valueOf(value);
      return first(r -> r.get(field) != null && r.s(field).equalsIgnoreCase(v));
    }
  }

  private final Map<String, Table> tables = new HashMap<>();
  private final Map<String, Upload> uploads = new LinkedHashMap<>();
  private final Map<String, Multipart> multiparts = new HashMap<>();

  private final Map<String, Consumer<Table>> seeds = new HashMap<>();

  /** A table by name; a new one is first filled by its seed, if a part gave one. */
  synchronized Table t(String name) {
    Table t = tables.get(name);
    if (t == null) {
      t = new Table();
      tables.put(name, t);
      Consumer<Table> seed = seeds.get(name);
      if (seed != null) {
        seed.accept(t);
      }
    }
    return t;
  }

  /** Reference rows a table starts with (master grades, subjects, levels ...). */
  synchronized void seed(String table, Consumer<Table> seed) {
    seeds.put(table, seed);
  }

  synchronized void clear() {
    tables.clear();
    uploads.clear();
    multiparts.clear();
  }

  // ---- files ----

  /** Keeps an upload and gives the address it is served back at. */
  synchronized String save(Req r, Upload u) {
    String name = u.name().replaceAll("[^A-Za-z0-9._-]", "_");
    String key = FILES + "/" + (uploads.size() + 1) + "/" + (name.isEmpty() ? "file" : name);
    uploads.put(key, u);
    return r.base + key;
  }

  /** Keeps an upload at files/<key> and gives the address it is served back at. */
  synchronized String saveAs(Req r, String key, Upload u) {
    uploads.put(FILES + "/" + key, u);
    return r.base + FILES + "/" + key;
  }

  /** GET files/... serves an upload; PUT or POST files/... keeps the body under that path. */
  synchronized Object file(Req r, String path) {
    if ("GET".equals(r.method) || "HEAD".equals(r.method)) {
      Upload u = uploads.get(path);
      if (u == null) {
        throw new BackendServer.Answer(404, BackendServer.reply(404, "No such file: " + path, ""));
      }
      return u;
    }
    if (r.has("uploads") || r.has("uploadId")) {
      return multipart(r, path);
    }
    Upload u = r.files.isEmpty()
        ? new Upload(path.substring(path.lastIndexOf('/') + 1), r.header("content-type"), s3Payload(r))
        : r.files.values().iterator().next();
    if (path.equals(FILES)) {
      return BackendServer.ok(BackendServer.map("url", save(r, u)));
    }
    uploads.put(path, u);
    return BackendServer.ok(BackendServer.map("url", r.base + path));
  }

  /**
   * S3's multipart upload, as the storage client makes it for a file over its part size: POST
   * files/bucket/key?uploads starts one and answers its UploadId, each PUT ?partNumber=N&uploadId=
   * keeps a part and answers its ETag (the part's MD5), POST ?uploadId= with the list of parts
   * joins them in that order into the object served back at the path, DELETE ?uploadId= drops
   * them. The answers are S3's XML; the parts' ETags in the list are not checked here.
   */
  private Object multipart(Req r, String path) {
    String bucket = path.substring(FILES.length() + 1, path.indexOf('/', FILES.length() + 1));
    String key = path.substring(FILES.length() + bucket.length() + 2);
    if (r.has("uploads")) {
      String id = token();
      multiparts.put(id, new Multipart(r.header("content-type"), new HashMap<>()));
      return xml("InitiateMultipartUploadResult",
          "<Bucket>" + bucket + "</Bucket><Key>" + key + "</Key><UploadId>" + id + "</UploadId>");
    }
    String id = r.s("uploadId");
    if ("PUT".equals(r.method)) {
      byte[] part = s3Payload(r);
      multiparts.get(id).parts().put(r.i("partNumber"), part);
      return new Etag(md5(part));
    }
    Multipart m = multiparts.remove(id);
    if ("DELETE".equals(r.method)) {
      return "";
    }
    java.io.ByteArrayOutputStream joined = new java.io.ByteArrayOutputStream();
    java.util.regex.Matcher part = java.util.regex.Pattern.compile("<PartNumber>(\\d+)</PartNumber>")
        .matcher(new String(r.body, java.nio.charset.StandardCharsets.UTF_8));
    while (part.find()) {
      joined.writeBytes(m.parts().get(Integer.parseInt(part.group(1))));
    }
    Upload u = new Upload(key.substring(key.lastIndexOf('/') + 1), m.type(), joined.toByteArray());
    uploads.put(path, u);
    return xml("CompleteMultipartUploadResult", "<Location>" + r.base + path + "</Location><Bucket>" + bucket
        + "</Bucket><Key>" + key + "</Key><ETag>" + md5(u.bytes()) + "</ETag>");
  }

  /** An S3 answer: the XML document of the element. */
  private static Upload xml(String element, String content) {
    return new Upload(element, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + element
        + " xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\">" + content + "</" + element + ">")
        .getBytes(java.nio.charset.StandardCharsets.UTF_8));
  }

  /** An ETag as S3 gives it: the bytes' MD5 in hex, quoted. */
  private static String md5(byte[] bytes) {
    try {
      return "\"" + java.util.HexFormat.of().formatHex(java.security.MessageDigest.getInstance("MD5").digest(bytes)) + "\"";
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * The bytes of an S3 PUT. A signed streaming upload (x-amz-content-sha256 STREAMING-...) sends
   * them in chunks, each "size-in-hex;chunk-signature=...\r\n" + bytes + "\r\n", ending with a
   * chunk of size 0; the signatures are not checked here.
   */
  static byte[] s3Payload(Req r) {
    if (!r.header("x-amz-content-sha256").startsWith("STREAMING-")) {
      return r.body;
    }
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    int at = 0;
    while (at < r.body.length) {
      int eol = at;
      while (eol + 1 < r.body.length && !(r.body[eol] == '\r' && r.body[eol + 1] == '\n')) {
        eol++;
      }
      String head = new String(r.body, at, eol - at, java.nio.charset.StandardCharsets.US_ASCII);
      int size = Integer.parseInt(head.split(";")[0].trim(), 16);
      if (size == 0) {
        break;
      }
      out.write(r.body, eol + 2, size);
      at = eol + 2 + size + 2;
    }
    return out.toByteArray();
  }

  /** Keeps every file of a multipart request; returns their addresses by part name. */
  Map<String, String> saveAll(Req r) {
    Map<String, String> out = new LinkedHashMap<>();
    r.files.forEach((part, u) -> out.put(part, save(r, u)));
    return out;
  }

  // ---- payments ----

  synchronized void markPaid(String kind, int id, int userId) {
    Rec row = t(kind).get(id);
    if (row == null) {
      throw new IllegalArgumentException("No " + kind + " with id " + id);
    }
    row.ids("_paid").add(userId);
    row.put("paid_date", now());
    for (Rec p : t("payments").where(p -> p.s("ref_kind").equals(kind) && p.i("ref_id") == id && p.i("user_id") == userId)) {
      p.put("status", 1);
      p.put("payment_status", "Success");
    }
  }

  /** Whether a test has marked the row paid for the user (nothing in the app can). */
  static boolean paid(Rec row, int userId) {
    return row != null && row.ids("_paid").contains(userId);
  }

  // ---- small helpers ----

  static String now() {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
  }

  static String today() {
    return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
  }

  static String token() {
    return UUID.randomUUID().toString().replace("-", "");
  }

  static List<Map<String, Object>> views(Collection<Rec> rows) {
    List<Map<String, Object>> out = new ArrayList<>();
    for (Rec r : rows) {
      out.add(r.view());
    }
    return out;
  }
}
