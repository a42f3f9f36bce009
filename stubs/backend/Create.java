// Stand-in for the app's backend, written from the app's callers: the create part (posting and
// editing activities and notes, signing documents, topics, short links and the uploads whose
// files it keeps and serves back).
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;
import static backend.BackendServer.on;
import static backend.BackendServer.store;

import backend.Store.Rec;

import com.zalriren.snaphomework.ServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Create {
  private Create() {
  }

  static void register() {
    ServerConfig.Companion c = ServerConfig.Companion;
    ServerConfig.NotesApi.Companion notes = ServerConfig.NotesApi.Companion;
    on(notes.getAddNotes(), r -> {
      Rec a = post(r, r.i("type", Details.NOTES));
      return ok(a.i("id"), "Your notes are posted");
    });
    on(notes.getEditNotes(), r -> {
      Rec me = SignIn.me(r);
      Rec a = Details.activity(r.i("activity_id"));
      if (a.i("user_id") != me.i("id")) {
        throw fail(403, "You can edit only your own notes");
      }
      fill(a, r);
      // status 6 publishes (a draft, or an edit of a posted note): the note shows to others again
      if (r.i("status") == 6) {
        a.put("status", 1);
      }
      return ok(a.i("id"), "Your notes are updated");
    });
    on(notes.getCreate_topic(), r -> {
      SignIn.me(r);
      String name = r.s("name").isEmpty() ? String.join(",", r.list("tag_name")) : r.s("name");
      if (name.isBlank()) {
        throw fail(114, "Enter the topic");
      }
      if (store.t("topics").first(t -> t.s("name").equalsIgnoreCase(name)) == null) {
        store.t("topics").add("name", name, "color_code", "#5c6bc0", "school_id", r.i("school_id"));
      }
      return ok(Store.views(store.t("topics").all()), "The topic is added");
    });
    on("v4/activity/add_activity", r -> {
      // with data[log_id], the files of the poster's posted activity sent again (a re-upload of
      // files reported broken): its files are replaced and the reports closed
      if (r.i("log_id") > 0) {
        Rec a = Details.activity(r.i("log_id"));
        if (a.i("user_id") != SignIn.me(r).i("id")) {
          throw fail(403, "You can change only your own activities");
        }
        List<Map<String, Object>> media = Details.media(r, "items", a.i("activity_type"));
        if (media.isEmpty()) {
          throw fail(114, "Attach a file");
        }
        a.put("LogMedia", media);
        a.list("_broken").clear();
        a.put("sync_date", Store.now());
        return ok(Details.view(a, SignIn.me(r), r), "Your files are uploaded again");
      }
      Rec a = post(r, r.i("type", Details.ASSIGNMENT));
      return ok(Details.view(a, SignIn.me(r), r), "Your activity is posted");
    });
    on("v4/activity/edit_activity", r -> {
      Rec me = SignIn.me(r);
      Rec a = Details.activity(r.i("log_id"));
      if (a.i("user_id") != me.i("id")) {
        throw fail(403, "You can edit only your own activities");
      }
      fill(a, r);
      return ok(Details.view(a, me, r), "Your activity is updated");
    });
    // uploads: the file is kept and its address returned as result.path (and url, thumb); a
    // signature's path is "thumb@@path", which SignDocumentViewer splits
    // a profile photo goes to the avatars bucket; its key (user_<id>_<n>.<ext>) is the answer, which
    // the profile screen joins to the bucket's address
    on("v4/upload/profile_image", r -> {
      Rec me = SignIn.me(r);
      if (r.files.isEmpty()) {
        throw fail(114, "Choose a file to upload");
      }
      Store.Upload u = r.files.values().iterator().next();
      String name = u.name();
      String key = "user_" + me.i("id") + "_" + System.currentTimeMillis() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
      store.saveAs(r, "avatars/" + key, u);
      return ok(map("path", key, "url", key, "thumb", key), "The file is uploaded");
    });
    for (String path : new String[] {"v4/upload/image", "v4/upload/signature", "v4/upload/comment_media"}) {
      on(path, r -> {
        SignIn.me(r);
        Map<String, String> urls = store.saveAll(r);
        if (urls.isEmpty()) {
          throw fail(114, "Choose a file to upload");
        }
        String url = urls.values().iterator().next();
        return ok(map("path", path.endsWith("signature") ? url + "@@" + url : url, "url", url, "thumb", url), "The file is uploaded");
      });
    }
    on(c.getV1_UPLOAD_SNAP_SIGNED(), r -> {
      Rec me = SignIn.me(r);
      Rec a = Details.activity(r.i("log_id"));
      List<Map<String, Object>> pages = new ArrayList<>();
      for (Map<String, Object> f : r.maps("file")) {
        pages.add(map("image_path", Req.get(f, "file_url"), "thumbnail", Req.get(f, "thumbnail"), "file_name", Req.get(f, "file_name")));
      }
      store.saveAll(r).forEach((part, url) -> pages.add(map("image_path", url, "thumbnail", url, "file_name", url)));
      if (pages.isEmpty()) {
        throw fail(114, "Sign the document first");
      }
      Rec sig = store.t("signatures").add("log_id", a.i("id"), "user_id", me.i("id"), "doc_id", r.i("doc_id"),
          "parent_student_name", r.s("parent_student_name"), "image_path", pages.get(0).get("image_path"), "created", Store.now());
      sig.list("Media").addAll(pages);
      a.ids("_signed").add(me.i("id"));
      a.put("signed_" + me.i("id"), Store.now());
      // the signed document's pages, as ActivityDetailsScreen reads them back
      List<Map<String, Object>> signed = new ArrayList<>();
      for (Map<String, Object> p : pages) {
        signed.add(map("image_full_path", p.get("image_path"), "thumb", p.get("thumbnail")));
      }
      return ok(map("SnapSigned", signed), "The document is signed");
    });
    on(c.getTINY_URL(), r -> {
      String url = r.s("url");
      if (!url.startsWith("http")) {
        throw fail(114, "Not a link: " + url);
      }
      Rec link = store.t("links").by("url", url);
      if (link == null) {
        link = store.t("links").add("url", url, "created", Store.now());
      }
      return r.base + "t/" + link.i("id");
    });
    on("t", r -> {
      Rec link = store.t("links").get(Details.parse(r.rest.isEmpty() ? "" : r.rest.get(0), 0));
      if (link == null) {
        throw new BackendServer.Answer(404, "No such link");
      }
      return new BackendServer.Redirect(link.s("url"));
    });
  }

  /**
   * A new activity from the posting form: data[user_id], data[school_id], data[grade_id][i],
   * data[title], data[description], data[tag_id][i] or data[category_id][i], data[topic_id][i],
   * data[due_date], data[amount], data[comment_status], data[status] and the media in
   * data[items][i][file][url|file_name|thumbnail|media_type|ext|source|tag].
   */
  static Rec post(Req r, int type) {
    Rec me = SignIn.me(r);
    if (r.s("title").isEmpty() && r.s("description").isEmpty() && r.maps("items").isEmpty()) {
      throw fail(114, "Write a title, a message or attach a file");
    }
    if (me.i("role_id") == 4 || me.i("role_id") == 5) {
      if (type != Details.NOTES) {
        throw fail(403, "Only teachers and the school can post here");
      }
    }
    List<Integer> grades = new ArrayList<>();
    List<Integer> workshops = new ArrayList<>();
    for (int g : r.ints("grade_id")) {
      // -1: every class of the poster's school (a principal's "All Grade")
      if (g == -1) {
        store.t("grades").where(x -> x.i("school_id") == me.i("school_id") && me.i("school_id") > 0).forEach(x -> grades.add(x.i("id")));
        continue;
      }
      // an educator's update names one of the educator's workshops (its picker lists them): it
      // goes to those registered for it
      if (me.i("role_id") == 16) {
        Rec w = store.t("activities").get(g);
        if (w != null && w.i("activity_type") == Details.WORKSHOP && w.i("user_id") == me.i("id")) {
          workshops.add(g);
        }
        continue;
      }
      Rec grade = School.grade(g);
      if (grade == null) {
        continue;
      }
      if (grade.i("school_id") == 0) {
        Rec cls = store.t("grades").first(x -> x.i("master_grade_id") == g && me.<Integer>list("_grades").contains(x.i("id")));
        if (cls != null) {
          grades.add(cls.i("id"));
        }
      } else {
        grades.add(g);
      }
    }
    if (grades.isEmpty() && type != Details.NOTES && me.i("role_id") == 3) {
      throw fail(114, "Choose a class");
    }
    Rec a = Details.newActivity(me, type, r.s("title"), r.s("description"), grades);
    a.list("_workshops").addAll(workshops);
    if (r.i("school_id") > 0) {
      a.put("school_id", r.i("school_id"));
    }
    fill(a, r);
    // a SnapPay created by a teacher of a school with a principal or coordinator waits for approval
    boolean head = store.t("users").first(u -> u.i("school_id") == me.i("school_id") && (u.i("role_id") == 2 || u.i("role_id") == 9)) != null;
    if (type == Details.SNAPPAY && me.i("role_id") == 3 && head) {
      a.put("status", 0);
    }
    for (Rec ch : Details.audience(a)) {
      Home.notify(ch.i("user_id"), type, me.s("name") + ": " + a.s("title"), a.i("id"));
    }
    for (int w : workshops) {
      for (int user : store.t("activities").get(w).ids("_registered")) {
        Home.notify(user, type, me.s("name") + ": " + a.s("title"), a.i("id"));
      }
    }
    return a;
  }

  /** Sets the fields an edit or a post may carry. */
  static void fill(Rec a, Req r) {
    for (String f : new String[] {"title", "description", "due_date", "local_created", "lc_type", "course_type"}) {
      if (r.has(f)) {
        a.put(f, r.s(f));
      }
    }
    for (String f : new String[] {"comment_status", "notification_status", "amount", "status", "category_id", "fee_type"}) {
      if (r.has(f)) {
        a.put(f, f.equals("amount") ? (Object) r.d(f) : (Object) r.i(f));
      }
    }
    List<Integer> tags = new ArrayList<>(r.ints("tag_id"));
    tags.addAll(r.ints("category_id"));
    tags.addAll(r.ints("topic_id"));
    if (!tags.isEmpty()) {
      a.put("_tags", tags);
      List<String> names = new ArrayList<>();
      for (int t : tags) {
        Rec tag = store.t("tags").get(t);
        Rec topic = store.t("topics").get(t);
        if (tag != null || topic != null) {
          names.add((tag != null ? tag : topic).s("name"));
        }
      }
      a.put("Tags", names);
    }
    List<Map<String, Object>> media = Details.media(r, "items", a.i("activity_type"));
    store.saveAll(r).forEach((part, url) -> media.add(store.t("media").add("media_name", url, "file_name",
        url.substring(url.lastIndexOf('/') + 1), "thumbnail", url, "thumb", url, "media_type", url.matches("(?i).*\\.(jpe?g|png|gif|webp)$") ? 1 : 3,
        "ext", url.contains(".") ? url.substring(url.lastIndexOf('.') + 1) : "", "source_type", "aws", "tag", "", "log_type", a.i("activity_type"),
        "is_signed", 0).view()));
    if (!media.isEmpty()) {
      a.put("LogMedia", media);
    }
    a.put("is_updated", 1);
    a.put("sync_date", Store.now());
  }
}
