// Stand-in for the file stores the camera screen picks from, written from the app's callers (the
// Dropbox picker through Dropbox's SDK, the Drive picker through Google's Drive client and the
// Google sign-in stand-in): Dropbox's web sign-in, account, folder listing and shared links, and
// Google's sign-in token and Drive file list. Each lists and serves the files a test added for an
// account: add("dropbox_files", {account, path, content}), add("drive_files", {account, name,
// mime_type, shared, content}); content is text or bytes.
package backend;

import static backend.BackendServer.map;
import static backend.BackendServer.on;
import static backend.BackendServer.store;

import backend.Store.Rec;

import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class Clouds {
  private Clouds() {
  }

  static void register() {
    // Dropbox's web sign-in (AuthActivity opens it in the browser): signs in at once, as the first
    // account that holds files, and sends the browser back to the app with the token
    on("1/connect", r -> {
      List<String> accounts = dropboxAccounts();
      String account = accounts.isEmpty() ? "" : accounts.get(0);
      Rec session = store.t("dropbox_sessions").add("token", Store.token(), "account", account);
      return new BackendServer.Redirect("db-" + r.s("k") + "://1/connect?oauth_token=oauth2:&oauth_token_secret="
          + session.s("token") + "&uid=" + (accounts.indexOf(account) + 1) + "&state=" + enc(r.s("state")));
    });
    on("2/users/get_current_account", r -> {
      String account = dropboxAccount(r);
      String name = account.contains("@") ? account.substring(0, account.indexOf('@')) : account;
      String id = String.format("dbid:%035d", dropboxAccounts().indexOf(account) + 1);
      return map("account_id", id,
          "name", map("given_name", name, "surname", "", "familiar_name", name, "display_name", name,
              "abbreviated_name", name.isEmpty() ? "" : name.substring(0, 1).toUpperCase(Locale.ENGLISH)),
          "email", account, "email_verified", true, "disabled", false, "locale", "en",
          "referral_link", r.base + "dropbox/referrals/" + id, "is_paired", false,
          "account_type", map(".tag", "basic"),
          "root_info", map(".tag", "user", "root_namespace_id", "1", "home_namespace_id", "1"));
    });
    // a folder's entries: its files, and a folder for each deeper path
    on("2/files/list_folder", r -> {
      String account = dropboxAccount(r);
      String folder = r.s("path").toLowerCase(Locale.ENGLISH);
      Map<String, Object> entries = new LinkedHashMap<>();
      for (Rec f : store.t("dropbox_files").where(f -> f.s("account").equals(account))) {
        String path = f.s("path");
        if (!path.toLowerCase(Locale.ENGLISH).startsWith(folder + "/")) {
          continue;
        }
        int slash = path.indexOf('/', folder.length() + 1);
        if (slash < 0) {
          entries.put(path.toLowerCase(Locale.ENGLISH), fileEntry(f));
        } else {
          String sub = path.substring(0, slash);
          entries.putIfAbsent(sub.toLowerCase(Locale.ENGLISH), map(".tag", "folder", "name", sub.substring(sub.lastIndexOf('/') + 1),
              "id", "id:folder" + sub.toLowerCase(Locale.ENGLISH).hashCode(), "path_lower", sub.toLowerCase(Locale.ENGLISH), "path_display", sub));
        }
      }
      return map("entries", new ArrayList<>(entries.values()), "cursor", Store.token(), "has_more", false);
    });
    on("2/sharing/create_shared_link_with_settings", r -> {
      Rec f = dropboxFile(r);
      if (!f.s("link").isEmpty()) {
        throw new BackendServer.Answer(409, map("error_summary", "shared_link_already_exists/",
            "error", map(".tag", "shared_link_already_exists")));
      }
      f.put("link", r.base + "dropbox/s/" + Store.token().substring(0, 15) + "/" + enc(name(f)) + "?dl=0");
      return dropboxLink(f);
    });
    on("2/sharing/list_shared_links", r -> {
      Rec f = dropboxFile(r);
      return map("links", f.s("link").isEmpty() ? List.of() : List.of(dropboxLink(f)), "has_more", false);
    });
    // a shared link, opened
    on("dropbox/s", r -> {
      String link = r.base + "dropbox/s/" + String.join("/", r.rest);
      Rec f = store.t("dropbox_files").first(x -> x.s("link").startsWith(link + "?"));
      if (f == null) {
        throw new BackendServer.Answer(404, map("error", "No such link"));
      }
      return content(f, name(f));
    });

    // Google's sign-in service, as the device's Play services ask it: a token for the account at once
    on("oauth2/token", r -> {
      Rec session = store.t("google_sessions").add("token", Store.token(), "account", r.s("account"), "scope", r.s("scope"));
      return map("access_token", session.s("token"), "token_type", "Bearer");
    });
    // Drive's file list: the signed-in account's files, with who may read them
    on("drive/v3/files", r -> {
      Rec session = store.t("google_sessions").by("token", bearer(r));
      if (session == null) {
        throw new BackendServer.Answer(401, map("error", map("code", 401, "message", "Invalid Credentials")));
      }
      List<Map<String, Object>> files = new ArrayList<>();
      for (Rec f : store.t("drive_files").where(f -> f.s("account").equalsIgnoreCase(session.s("account")))) {
        List<Map<String, Object>> permissions = new ArrayList<>();
        permissions.add(map("id", "owner", "type", "user", "role", "owner", "emailAddress", f.s("account")));
        if (Boolean.TRUE.equals(f.get("shared"))) {
          permissions.add(map("id", "anyoneWithLink", "type", "anyone", "role", "reader"));
        }
        String name = f.s("name");
        files.add(map("id", "drive" + f.i("id"), "name", name, "mimeType", f.s("mime_type"),
            "fileExtension", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "",
            "ownedByMe", true, "permissions", permissions,
            "webContentLink", r.base + "drive/uc?id=drive" + f.i("id") + "&export=download"));
      }
      return map("kind", "drive#fileList", "files", files);
    });
    // a file's download link (anyone may open the shared ones)
    on("drive/uc", r -> {
      Rec f = store.t("drive_files").get(Integer.parseInt("0" + r.s("id").replaceAll("\\D", "")));
      if (f == null || !Boolean.TRUE.equals(f.get("shared"))) {
        throw new BackendServer.Answer(404, map("error", "No such file"));
      }
      return content(f, f.s("name"));
    });
  }

  // ---- Dropbox ----

  /** The accounts that hold files, in the order their first file was added. */
  private static List<String> dropboxAccounts() {
    Set<String> accounts = new LinkedHashSet<>();
    store.t("dropbox_files").all().forEach(f -> accounts.add(f.s("account")));
    return new ArrayList<>(accounts);
  }

  /** The account whose token the request carries (401, as Dropbox answers, for any other). */
  private static String dropboxAccount(Req r) {
    Rec session = store.t("dropbox_sessions").by("token", bearer(r));
    if (session == null) {
      throw new BackendServer.Answer(401, map("error_summary", "invalid_access_token/",
          "error", map(".tag", "invalid_access_token")));
    }
    return session.s("account");
  }

  /** The account's file at the request's path (409 path/not_found for none). */
  private static Rec dropboxFile(Req r) {
    String account = dropboxAccount(r);
    Rec f = store.t("dropbox_files").first(x -> x.s("account").equals(account) && x.s("path").equalsIgnoreCase(r.s("path")));
    if (f == null) {
      throw new BackendServer.Answer(409, map("error_summary", "path/not_found/",
          "error", map(".tag", "path", "path", map(".tag", "not_found"))));
    }
    return f;
  }

  private static Map<String, Object> fileEntry(Rec f) {
    return map(".tag", "file", "name", name(f), "id", "id:file" + f.i("id"),
        "client_modified", modified(f), "server_modified", modified(f), "rev", String.format("%09x", f.i("id")),
        "size", bytes(f).length, "path_lower", f.s("path").toLowerCase(Locale.ENGLISH), "path_display", f.s("path"));
  }

  private static Map<String, Object> dropboxLink(Rec f) {
    Map<String, Object> m = fileEntry(f);
    m.remove("path_display");
    m.put("url", f.s("link"));
    m.put("link_permissions", map("can_revoke", true, "resolved_visibility", map(".tag", "public")));
    return m;
  }

  private static String name(Rec f) {
    return f.s("path").substring(f.s("path").lastIndexOf('/') + 1);
  }

  /** When the file came to the store, in Dropbox's form. */
  private static String modified(Rec f) {
    if (f.s("_modified").isEmpty()) {
      SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
      utc.setTimeZone(TimeZone.getTimeZone("UTC"));
      f.put("_modified", utc.format(new Date()));
    }
    return f.s("_modified");
  }

  // ---- both ----

  private static String bearer(Req r) {
    return r.header("authorization").replaceFirst("(?i)^bearer\\s+", "");
  }

  private static byte[] bytes(Rec f) {
    Object c = f.get("content");
    return c instanceof byte[] b ? b : f.s("content").getBytes(StandardCharsets.UTF_8);
  }

  private static Store.Upload content(Rec f, String name) {
    String type = f.s("mime_type").isEmpty() ? URLConnection.guessContentTypeFromName(name) : f.s("mime_type");
    return new Store.Upload(name, type == null ? "application/octet-stream" : type, bytes(f));
  }

  private static String enc(String s) {
    return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
  }
}
