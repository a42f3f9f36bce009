// Stand-in for the app's backend, written from the app's callers: the activity part (the feeds,
// an activity's details, its likes, bookmarks, views and comments, files reported broken, who
// signed or read it, and deleting, sharing and printing it). Activities are kept with the ids of
// the users who liked, bookmarked, viewed, signed or paid them, and are shown to each caller as
// ActivityLogParsing reads them.
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;
import static backend.BackendServer.on;
import static backend.BackendServer.store;

import backend.Store.Rec;

import com.zalriren.snaphomework.ServerConfig;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;

final class Details {
  static final int ASSIGNMENT = 1;
  static final int NOTICE = 4;
  static final int SNAPSIGN = 8;
  static final int SNAPPAY = 11;
  static final int SCHOOL_FEE = 13;
  static final int NOTES = 14;
  static final int SNAPSHOP = 16;
  static final int PLAYLIST = 17;
  static final int WORKSHOP = 18;
  static final int SOCIAL_CAMPAIGN = 19;
  static final int FEATURE_CARD = 20;

  private Details() {
  }

  static void register() {
    ServerConfig.Companion c = ServerConfig.Companion;
    ServerConfig.NotesApi.Companion notes = ServerConfig.NotesApi.Companion;
    on(notes.getActivity(), Details::feed);
    on(notes.getActivity_details(), r -> {
      Rec a = activity(r.i("activity_id") > 0 ? r.i("activity_id") : r.i("log_id"));
      Rec me = SignIn.me(r);
      seen(a, me.i("id"));
      return ok(view(a, me, r));
    });
    on("v4/activity/update_view_count", r -> {
      Rec a = activity(r.i("activity_id"));
      seen(a, SignIn.me(r).i("id"));
      return ok(reads(a));
    });
    on("v4/activity/update_read_status", r -> {
      Rec a = activity(r.i("activity_id"));
      seen(a, SignIn.me(r).i("id"));
      return ok(1);
    });
    on("v4/activity/like", r -> toggle(r, "_likes", "is_like"));
    on("v4/activity/bookmark", r -> toggle(r, "_bookmarks", "bookmark"));
    on("v4/activity/comment_status", r -> {
      Rec a = own(r);
      a.put("comment_status", r.i("comment_status"));
      return ok(a.i("comment_status"), a.i("comment_status") == 1 ? "Comments are on" : "Comments are off");
    });
    on("v4/activity/update_due_date", r -> {
      Rec a = own(r);
      if (r.s("due_date").isEmpty()) {
        throw fail(114, "Choose the date");
      }
      a.put("due_date", r.s("due_date"));
      a.put("sync_date", Store.now());
      return ok(a.s("due_date"), "The due date is changed");
    });
    on("v4/activity/delete_multiple", r -> {
      Rec me = SignIn.me(r);
      List<Integer> ids = new ArrayList<>();
      for (Object o : Req.items(BackendServer.GSON.fromJson(r.s("activities").isEmpty() ? "[]" : r.s("activities"), List.class))) {
        Object id = o instanceof Map<?, ?> m ? m.get("id") : o;
        ids.add(parse(String.valueOf(id).replaceAll("\\.0$", ""), 0));
      }
      for (int id : ids) {
        Rec a = activity(id);
        if (a.i("user_id") == me.i("id") && a.ids("_paid").isEmpty()) {
          a.put("deleted", 1);
        }
      }
      return ok(ids, ids.size() + " activities are deleted");
    });
    on("v4/activity/callback_notification", r -> {
      Rec me = SignIn.me(r);
      int n = 0;
      for (Object id : BackendServer.GSON.fromJson(r.s("log_ids").isEmpty() ? "[]" : r.s("log_ids"), List.class)) {
        Rec a = store.t("activities").get(parse(String.valueOf(id).replaceAll("\\.0$", ""), 0));
        if (a != null && a.i("user_id") == me.i("id")) {
          for (Rec ch : audience(a)) {
            Home.notify(ch.i("user_id"), a.i("activity_type"), (r.s("is_edit").equals("1") ? "Updated: " : "") + a.s("title"), a.i("id"));
            n++;
          }
        }
      }
      return ok(n);
    });
    // a report of a file that does not open (data[message], its reason; one per user); asked with
    // no reason (the poster opening the post) it only answers: the reports' count and reasons
    on("v4/activity/mark_broken_media", r -> {
      Rec me = SignIn.me(r);
      Rec a = activity(r.i("activity_id"));
      List<Map<String, Object>> reports = a.list("_broken");
      if (!r.s("message").isEmpty()) {
        reports.removeIf(x -> x.get("user_id").equals(me.i("id")));
        reports.add(map("user_id", me.i("id"), "reason", r.s("message")));
        Home.notify(a.i("user_id"), a.i("activity_type"), "A file of " + a.s("title") + " does not open: " + r.s("message"), a.i("id"));
      }
      List<String> reasons = new ArrayList<>();
      reports.forEach(x -> {
        if (!reasons.contains(x.get("reason"))) {
          reasons.add((String) x.get("reason"));
        }
      });
      return ok(map("report_count", String.valueOf(reports.size()), "reason_list", reasons),
          r.s("message").isEmpty() ? "" : "The teacher is told that a file does not open");
    });
    // the poster ignores the reports (data[message], why)
    on("v4/activity/broken_media_status", r -> {
      Rec a = own(r);
      a.list("_broken").clear();
      return ok(0, "The reports are ignored");
    });
    on("v4/activity/issue_report", r -> {
      if (r.s("issue").isEmpty()) {
        throw fail(114, "Describe the problem");
      }
      Rec rep = store.t("reports").add("activity_type", r.i("activity_type"), "ref_id", r.i("id"), "user_id", r.i("user_id"),
          "contact", r.s("contact"), "issue", r.s("issue"), "created", Store.now());
      return ok(rep.i("id"), "Your report is sent; its number is " + rep.i("id"));
    });
    on("v4/activity/action", r -> {
      Rec me = SignIn.me(r);
      Rec a = activity(r.i("activity_id"));
      a.ids("_actions_" + r.s("type")).add(me.i("id"));
      return ok(map("activity_id", a.i("id"), "reference_id", r.s("reference_id"), "type", r.s("type")), "Done");
    });
    on("v4/activity/reference", r -> {
      Rec me = SignIn.me(r);
      Rec a = activity(r.i("reference_id"));
      return ok(view(a, me, r));
    });
    on("v4/activity/update_child", r -> {
      Rec me = SignIn.me(r);
      Rec ch = store.t("children").first(x -> x.i("user_id") == me.i("id") && x.s("parent_student_name").equalsIgnoreCase(r.s("child_name")));
      if (ch == null) {
        throw fail(110, "No such child");
      }
      if ("1".equals(r.s("is_update"))) {
        if (!r.s("student_name").isEmpty() && !"null".equals(r.s("student_name"))) {
          ch.put("parent_student_name", r.s("student_name"));
        }
        if (!r.s("enrollment_no").isEmpty() && !"null".equals(r.s("enrollment_no"))) {
          ch.put("enrollment_no", r.s("enrollment_no"));
        }
      }
      return ok(SignIn.children(me), "Saved");
    });
    on("v4/activity/update_data", r -> {
      Rec me = SignIn.me(r);
      Rec a = activity(r.i("activity_id"));
      Rec ch = store.t("children").first(x -> x.i("user_id") == me.i("id") && x.s("parent_student_name").equalsIgnoreCase(r.s("parent_student_name")));
      if (ch != null && !r.s("enrollment_no").isEmpty() && !"null".equals(r.s("enrollment_no"))) {
        ch.put("enrollment_no", r.s("enrollment_no"));
      }
      return ok(view(a, me, r), "Saved");
    });
    on("v4/comment/list", Details::comments);
    on("v4/comment/add", Details::addComment);
    on("v4/comment/report", r -> {
      Rec c2 = store.t("comments").get(r.i("comment_id"));
      if (c2 == null) {
        throw fail(109, "This comment is no longer there");
      }
      c2.ids("_reports").add(SignIn.me(r).i("id"));
      return ok(1, "Thanks, the comment is reported");
    });
    on("v4/chat/participants", r -> {
      Rec a = store.t("activities").get(r.i("activity_id"));
      Rec me = SignIn.user(r.i("user_id"));
      if (a == null || me == null) {
        throw fail(110, a == null ? "No such activity" : "No such user");
      }
      a.put("dialog_id", r.s("id"));
      List<Map<String, Object>> people = new ArrayList<>();
      for (Rec ch : audience(a)) {
        Rec u = SignIn.user(ch.i("user_id"));
        if (u != null) {
          people.add(map("id", String.valueOf(u.i("id")), "name", u.s("name"), "imagename", u.s("avatar"), "cc_id", u.i("id")));
        }
      }
      Rec t = SignIn.user(a.i("user_id"));
      List<Map<String, Object>> teachers = t == null ? List.of()
          : List.of(map("id", String.valueOf(t.i("id")), "name", t.s("name"), "imagename", t.s("avatar"), "cc_id", t.i("id")));
      return ok(map("dialog_id", r.s("id"), "participant", people, "teacher", teachers));
    });
    on(c.getGETSIGNEDUSER(), Details::signedUsers);
    on("activity/get_snap_signed_users", Details::signedUsers);
    on(c.getRemindSigned(), r -> remindOrIgnore(r, false));
    on(c.getIgoneSigned(), r -> remindOrIgnore(r, true));
    on("activity/signed_remind_notification", r -> remindOrIgnore(r, false));
    on("activity/signed_ignore", r -> remindOrIgnore(r, true));
    on("v3/activity/signed_remind_notification", r -> remindOrIgnore(r, false));
    on("v3/activity/signed_ignore", r -> remindOrIgnore(r, true));
    on("v3/activity/delete_activity", Details::delete);
    on("v3/activity/deleteNotesActivity", Details::delete);
    on("v4/assignment/assignment_user_lists", Details::assignmentUsers);
    on(c.getSubscriberListReadUNread(), Details::readers);
    on("v4/subscriber/update_read_count", r -> {
      Rec me = SignIn.me(r);
      Rec a = activity(r.i("log_id"));
      if (a.i("user_id") != me.i("id") && me.i("role_id") != 2 && me.i("role_id") != 9) {
        throw fail(403, "Only the one who posted it can change it");
      }
      if (r.i("read_count", -1) < 0) {
        throw fail(114, "No read count is given");
      }
      // the count the feeds show from now on: the readers counted, and those who read it later
      a.put("_read_offset", r.i("read_count") - a.ids("_views").size());
      return ok(reads(a), "The read count is saved");
    });
    on(c.getSHARE_LOG_BY_EMAILS(), r -> {
      Rec a = activity(r.i("log_id"));
      List<String> to = new ArrayList<>();
      for (Map<String, Object> e : r.maps("email")) {
        String mail = Req.get(e, "email").trim();
        if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
          throw fail(104, "This email address is not valid: " + mail);
        }
        to.add(mail);
      }
      if (to.isEmpty()) {
        throw fail(104, "Enter an email address");
      }
      store.t("mails").add("from", r.s("name"), "to", to, "log_id", a.i("id"), "subject", a.s("title"), "created", Store.now());
      return ok(to.size(), "The activity is sent to " + String.join(", ", to));
    });
    on(c.getCREATE_PDF(), r -> {
      Rec a = activity(r.i("log_id"));
      byte[] pdf = pdf(a.s("title"), a.s("description"));
      Map<String, Object> m = ok(map("file_path", store.save(r, new Store.Upload("activity_" + a.i("id") + ".pdf", "application/pdf", pdf))));
      m.put("error", false);
      return m;
    });
    on(c.getDISPLAY_MODEL_MEDIA(), r -> sharePage(activity(r.i("model_id"))));
    on(ServerConfig.ElasticSearch.INSTANCE.getBaseurl() + ServerConfig.ElasticSearch.url, Details::search);
    on(ServerConfig.ElasticSearch.INSTANCE.getBaseurl() + ServerConfig.ElasticSearch.cu_search, Details::search);
    // the pages behind the links the app shares (an activity, a workshop, a class code)
    on(c.getWL_SHARING_URL(), r -> sharePage(activity(Integer.parseInt(r.rest.isEmpty() ? "0" : r.rest.get(0)))));
    on(c.getWORKSHOP_SHARING_URL(), r -> sharePage(activity(Integer.parseInt(r.rest.isEmpty() ? "0" : r.rest.get(0)))));
    // the stream addresses of a video link, which the video-link extractor's stand-in asks for:
    // the videos a test gave with BackendServer.add("vimeo", {video_id, streams: {quality: url}})
    on("vimeo/streams", r -> {
      String id = r.rest.isEmpty() ? "" : r.rest.get(0);
      Rec v = store.t("vimeo").by("video_id", id);
      if (v == null || !(v.get("streams") instanceof Map<?, ?> streams) || streams.isEmpty()) {
        throw fail(109, "No streams are known for video " + id);
      }
      return BackendServer.reply(0, "Success", streams);
    });
    on("user/share_link", r -> {
      Rec grade = School.byPin(r.s("pin"));
      if (grade == null) {
        throw new BackendServer.Answer(404, "No class has the code " + r.s("pin"));
      }
      return html(escape(r.s("school_name")) + " - " + escape(grade.s("name")),
          "<p>Join " + escape(grade.s("name")) + " in the app with the class code <b>" + escape(grade.s("pin")) + "</b>.</p>");
    });
  }

  // ---- activities ----

  static Rec activity(int id) {
    Rec a = store.t("activities").get(id);
    if (a == null || a.i("deleted") == 1) {
      throw fail(109, "This activity is no longer available");
    }
    return a;
  }

  /** A new activity from a creator, for the given classes; the caller sets the rest. */
  static Rec newActivity(Rec creator, int type, String title, String description, List<Integer> grades) {
    Rec a = store.t("activities").add("user_id", creator.i("id"), "activity_type", type, "title", title,
        "description", description, "created", Store.now(), "school_id", creator.i("school_id"),
        "due_date", "", "status", 1, "comment_status", 1, "notification_status", 1, "amount", 0);
    a.list("_grades").addAll(grades);
    a.list("Tags");
    a.list("LogMedia");
    a.put("sync_date", a.s("created"));
    return a;
  }

  /**
   * Media rows from data[items][i][file][url|file_name|thumbnail|media_type|ext|source|tag]; their
   * log_type is the activity's type (8: a SnapSign's pages to sign).
   */
  static List<Map<String, Object>> media(Req r, String field, int logType) {
    List<Map<String, Object>> out = new ArrayList<>();
    int n = 1 + store.t("media").rows.size();
    for (Map<String, Object> item : r.maps(field)) {
      Object file = item.containsKey("file") ? item.get("file") : item;
      String url = Req.get(file, "url").isEmpty() ? Req.get(file, "file_url") : Req.get(file, "url");
      if (url.isEmpty()) {
        continue;
      }
      Rec m = store.t("media").add("media_name", url, "file_name", Req.get(file, "file_name"),
          "thumbnail", Req.get(file, "thumbnail"), "thumb", Req.get(file, "thumbnail"),
          "media_type", parse(Req.get(file, "media_type"), 1), "ext", Req.get(file, "ext"),
          "source_type", Req.get(file, "source").isEmpty() ? "aws" : Req.get(file, "source"),
          "tag", Req.get(file, "tag"), "log_type", logType, "is_signed", 0);
      out.add(m.view());
      n++;
    }
    return out;
  }

  static int parse(String s, int def) {
    try {
      return Integer.parseInt(s.trim());
    } catch (NumberFormatException e) {
      return def;
    }
  }

  /** Whether the caller may see the activity: its creator, its school's heads, or its classes. */
  static boolean visible(Rec a, Rec me, Req r) {
    if (a.i("deleted") == 1) {
      return false;
    }
    int role = me.i("role_id");
    if (a.i("user_id") == me.i("id")) {
      return true;
    }
    // an educator's workshop update: those registered for the workshop
    if (!a.<Integer>list("_workshops").isEmpty()) {
      return a.i("status") == 1 && a.<Integer>list("_workshops").stream()
          .anyMatch(w -> store.t("activities").get(w) != null && store.t("activities").get(w).ids("_registered").contains(me.i("id")));
    }
    if (a.i("activity_type") == NOTES || a.i("activity_type") == WORKSHOP || a.i("activity_type") == SOCIAL_CAMPAIGN
        || a.i("activity_type") == PLAYLIST) {
      return a.i("status") == 1;
    }
    if (a.i("status") != 1 && role != 2 && role != 9) {
      return false;
    }
    if (role == 2 || role == 9) {
      return a.i("school_id") == me.i("school_id");
    }
    List<Integer> grades = a.list("_grades");
    if (role == 3) {
      return me.<Integer>list("_grades").stream().anyMatch(grades::contains);
    }
    for (Rec ch : children(me, r)) {
      if (ch.<Integer>list("_grades").stream().anyMatch(grades::contains) && store.t("blocks").first(b ->
          b.i("user_id") == me.i("id") && b.s("parent_student_name").equalsIgnoreCase(ch.s("parent_student_name"))
              && b.i("for_school") == 1) == null) {
        return true;
      }
    }
    return false;
  }

  /** The caller's children the request is about: data[parent_student_id] or all of them. */
  static List<Rec> children(Rec me, Req r) {
    List<Rec> all = store.t("children").where(ch -> ch.i("user_id") == me.i("id"));
    int id = r == null ? 0 : r.i("parent_student_id");
    if (id > 0) {
      all.removeIf(ch -> ch.i("id") != id);
    }
    return all;
  }

  /** The activity as ActivityLogParsing reads it, with what the caller did to it. */
  static Map<String, Object> view(Rec a, Rec me, Req r) {
    Map<String, Object> m = a.view();
    int uid = me == null ? 0 : me.i("id");
    Rec author = SignIn.user(a.i("user_id"));
    Rec school = store.t("schools").get(a.i("school_id"));
    Date created = date(a.s("created"));
    List<String> gradeNames = new ArrayList<>();
    for (int g : a.<Integer>list("_grades")) {
      Rec grade = School.grade(g);
      if (grade != null) {
        gradeNames.add(grade.s("name"));
      }
    }
    m.put("grade_id", a.<Integer>list("_grades").isEmpty() ? 0 : a.<Integer>list("_grades").get(0));
    m.put("grade_name", String.join(", ", gradeNames));
    m.put("school_name", school == null ? "" : school.s("school_name"));
    m.put("sent_by_teacher", author == null ? "" : author.s("name"));
    m.put("teacher_avatar", author == null ? "" : author.s("avatar"));
    m.put("user_name", author == null ? "" : author.s("name"));
    m.put("avatar", author == null ? "" : author.s("avatar"));
    m.put("sent_by_date", new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(created));
    m.put("sent_by_time", new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(created));
    m.put("ago_time", ago(created));
    m.put("is_like", a.ids("_likes").contains(uid) ? 1 : 0);
    m.put("total_likes", a.ids("_likes").size());
    m.put("like_count", a.ids("_likes").size());
    m.put("bookmark", a.ids("_bookmarks").contains(uid) ? 1 : 0);
    m.put("is_bookmark", a.ids("_bookmarks").contains(uid) ? 1 : 0);
    m.put("view_count", reads(a));
    m.put("activityreadstaus", reads(a));
    m.put("read_status", a.ids("_views").contains(uid) ? 1 : 0);
    m.put("comment_count", store.t("comments").where(c -> c.i("log_id") == a.i("id") && c.i("status") != 2).size());
    boolean submitted = store.t("submissions").first(s -> s.i("log_id") == a.i("id") && s.i("user_id") == uid) != null;
    // an assignment (a post with comment_status 2) reads as registered, and as signed once handed in
    boolean assignment = a.i("activity_type") == ASSIGNMENT && a.i("comment_status") == 2;
    m.put("is_signed", a.ids("_signed").contains(uid) || assignment && submitted ? 1 : 0);
    // days from today to the due date (yyyy-MM-dd, maybe with a time), negative once past
    if (a.s("due_date").matches("\\d{4}-\\d{2}-\\d{2}.*")) {
      m.put("day_left", java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(),
          java.time.LocalDate.parse(a.s("due_date").substring(0, 10))));
    }
    m.put("is_submit", submitted ? 1 : 0);
    m.put("is_paid", Store.paid(a, uid) ? 1 : 0);
    m.put("paid_date", Store.paid(a, uid) ? a.s("paid_date") : "");
    m.put("is_registered", a.ids("_registered").contains(uid) || assignment ? 1 : 0);
    // files reported broken: to a parent or student, whether they reported; to staff, whether anyone did
    boolean family = me != null && (me.i("role_id") == 4 || me.i("role_id") == 5);
    m.put("activity_report", a.<Map<String, Object>>list("_broken").stream()
        .anyMatch(x -> !family || x.get("user_id").equals(uid)) ? 1 : 0);
    m.put("is_subscribe", a.ids("_subscribers").contains(uid) ? 1 : 0);
    m.put("subscribers", a.ids("_subscribers").size());
    m.put("lc_type", a.i("lc_type") == 0 ? 1 : a.i("lc_type"));
    m.put("recommended_count", a.ids("_recommend").size());
    m.put("recommended_status", a.ids("_recommend").contains(uid) ? 1 : 0);
    if (a.i("activity_type") == SNAPSIGN || a.i("activity_type") == SNAPPAY || a.i("activity_type") == SCHOOL_FEE
        || a.i("activity_type") == ASSIGNMENT) {
      List<Rec> audience = audience(a);
      long signed = audience.stream().filter(ch -> a.ids("_signed").contains(ch.i("user_id"))).count();
      long paid = audience.stream().filter(ch -> Store.paid(a, ch.i("user_id"))).count();
      long done = audience.stream().filter(ch -> store.t("submissions").first(s -> s.i("log_id") == a.i("id")
          && s.i("user_id") == ch.i("user_id")) != null).count();
      m.put("totalSignedParents", signed);
      m.put("totalUnsignedParents", audience.size() - signed);
      m.put("total_paid_user", paid);
      m.put("total_unpaid_user", audience.size() - paid);
      m.put("total_collected_amount", paid * a.d("amount"));
      m.put("assginment_completed", done);
      m.put("assginment_not_completed", audience.size() - done);
      // type 1 holds class updates and assignments; the app posts an assignment with comment_status 2
      m.put("is_assignment", a.i("activity_type") == ASSIGNMENT && a.i("comment_status") == 2 ? 1 : 0);
    }
    List<Rec> handedIn = store.t("submissions").where(s -> s.i("log_id") == a.i("id") && s.i("user_id") == uid);
    if (!handedIn.isEmpty()) {
      m.put("assignment_lists", Store.views(handedIn));
      m.put("submit_date", handedIn.get(0).s("created"));
      m.put("assignment_remarks", handedIn.get(0).list("remarks"));
    }
    List<Map<String, Object>> media = new ArrayList<>();
    for (Map<String, Object> lm : a.<Map<String, Object>>list("LogMedia")) {
      Map<String, Object> copy = new LinkedHashMap<>(lm);
      copy.put("file_url", lm.get("media_name"));
      // a document the caller signed: signed, its pages (Media) and thumbnail those of the last signing
      List<Rec> signings = store.t("signatures").where(s -> s.i("log_id") == a.i("id") && s.i("user_id") == uid
          && s.i("doc_id") == parse(String.valueOf(lm.get("id")), 0));
      if (!signings.isEmpty()) {
        List<Map<String, Object>> pages = new ArrayList<>();
        for (Map<String, Object> p : signings.get(signings.size() - 1).<Map<String, Object>>list("Media")) {
          pages.add(map("media_name", p.get("image_path"), "thumbnail", p.get("thumbnail")));
        }
        copy.put("is_signed", 1);
        copy.put("Media", pages);
        copy.put("thumbnail", pages.get(0).get("thumbnail"));
      }
      media.add(copy);
    }
    m.put("LogMedia", media);
    m.put("medias", media);
    if (a.i("activity_type") == PLAYLIST) {
      m.put("thumb", media.isEmpty() ? "" : String.valueOf(media.get(0).getOrDefault("thumbnail", "")));
      m.put("media_name", media.isEmpty() ? "" : String.valueOf(media.get(0).get("media_name")));
      m.put("activity_count", a.list("_items").size());
    }
    if (a.i("activity_type") == WORKSHOP) {
      m.put("workshops", workshop(a, uid));
      m.putIfAbsent("course_type", 1);
    }
    return m;
  }

  /**
   * A workshop's details as ActivityLogParsing reads them: what its creator gave (a "workshops"
   * map with amount, location, datetimes, course_material ...) with the caller's registration,
   * payment, the seats left and the ratings given so far.
   */
  static Map<String, Object> workshop(Rec a, int uid) {
    Map<String, Object> w = new LinkedHashMap<>();
    if (a.get("workshops") instanceof Map<?, ?> given) {
      given.forEach((k, v) -> w.put(String.valueOf(k), v));
    }
    Rec author = SignIn.user(a.i("user_id"));
    List<Rec> ratings = store.t("ratings").where(x -> x.i("log_id") == a.i("id"));
    Map<String, Object> rate = map("avg_rating", Classes.rating(a), "total_review", String.valueOf(ratings.size()),
        "message", ratings.isEmpty() ? "" : ratings.get(ratings.size() - 1).s("message"),
        "like_most", ratings.isEmpty() ? "" : ratings.get(ratings.size() - 1).s("liked_most"));
    String[] keys = {"five_rating_percentage", "four_rating_percentage", "third_rating_percentage", "second_rating_percentage",
        "first_rating_percentage"};
    for (int stars = 5; stars >= 1; stars--) {
      final int n = stars;
      long count = ratings.stream().filter(x -> x.i("rating") == n).count();
      rate.put(keys[5 - stars], ratings.isEmpty() ? 0 : (int) (100 * count / ratings.size()));
    }
    w.put("ratings", rate);
    w.putIfAbsent("workshop_status", 1);
    w.putIfAbsent("amount", (int) a.d("amount"));
    w.putIfAbsent("activity_content", a.s("description"));
    w.putIfAbsent("course_material", new ArrayList<>());
    w.putIfAbsent("instructor_id", a.i("user_id"));
    w.putIfAbsent("instructor_name", author == null ? "" : author.s("name"));
    w.putIfAbsent("aboutTeacher", author == null ? "" : author.s("short_bio"));
    w.putIfAbsent("location", "");
    w.putIfAbsent("datetimes", new ArrayList<>());
    w.putIfAbsent("supportedBy", new ArrayList<>());
    w.put("log_workshop_id", a.i("id"));
    w.put("is_registered", a.ids("_registered").contains(uid) ? 1 : 0);
    w.put("is_paid", Store.paid(a, uid) ? 1 : 0);
    int seats = w.get("total_sheets") instanceof Number n ? n.intValue() : 100;
    w.put("available_sheets", Math.max(0, seats - a.ids("_registered").size()));
    return w;
  }

  /** Marks the activity read by the user, with the time of the first reading. */
  @SuppressWarnings("unchecked")
  static void seen(Rec a, int uid) {
    if (a.ids("_views").add(uid)) {
      ((Map<Integer, String>) a.computeIfAbsent("_read_dates", k -> new LinkedHashMap<Integer, String>())).put(uid, Store.now());
    }
  }

  static String readDate(Rec a, int uid) {
    return a.get("_read_dates") instanceof Map<?, ?> dates && dates.get(uid) != null ? String.valueOf(dates.get(uid)) : "";
  }

  /** The read count the feeds show: who read it, as corrected by its author's update_read_count. */
  static int reads(Rec a) {
    return Math.max(0, a.ids("_views").size() + a.i("_read_offset"));
  }

  /** The children (of parents or students) an activity is sent to. */
  static List<Rec> audience(Rec a) {
    List<Integer> grades = a.list("_grades");
    return store.t("children").where(ch -> ch.<Integer>list("_grades").stream().anyMatch(grades::contains));
  }

  static Date date(String s) {
    try {
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(s);
    } catch (Exception e) {
      return new Date();
    }
  }

  static String ago(Date d) {
    long min = Math.max(0, (System.currentTimeMillis() - d.getTime()) / 60000);
    if (min < 1) {
      return "Just now";
    }
    if (min < 60) {
      return min + " min ago";
    }
    if (min < 60 * 24) {
      return (min / 60) + " hours ago";
    }
    return (min / 60 / 24) + " days ago";
  }

  /**
   * The feed the home screens page through: the caller's visible activities of data[type], newest
   * first, older than data[last_sync_date], filtered by grade, like, bookmark, tag or date.
   */
  static Object feed(Req r) {
    Rec me = SignIn.me(r);
    if (r.i("type") == FEATURE_CARD) {
      // feature cards (rows a test adds: activity_type 20, class_name, params, is_out_app) as a list
      List<Map<String, Object>> cards = new ArrayList<>();
      for (Rec a : store.t("activities").where(a -> a.i("activity_type") == FEATURE_CARD && a.i("deleted") == 0)) {
        Map<String, Object> v = view(a, me, r);
        v.put("log_medias", v.get("LogMedia"));
        cards.add(v);
      }
      return ok(cards);
    }
    List<Rec> rows = select(r, me, a -> true);
    return page(r, me, rows, 15);
  }

  static List<Rec> select(Req r, Rec me, Predicate<Rec> extra) {
    // the feed's filter codes (HomeFragment.filterListByActivityType): 1 class updates, 2 school notices, 3 SnapSign, 6 SnapPay
    int type = switch (r.i("type")) {
      case 2 -> NOTICE;
      case 3 -> SNAPSIGN;
      case 6 -> SNAPPAY;
      case 17, 19 -> -2; // 17 reported media, 19 assignments: the lines below pick them
      default -> r.i("type");
    };
    List<Integer> grades = r.ints("grade_id");
    List<Integer> tags = r.ints("tag_id");
    String before = r.s("last_sync_date");
    String day = r.s("date_filter");
    int uid = me.i("id");
    boolean family = me.i("role_id") == 4 || me.i("role_id") == 5;
    List<Rec> rows = store.t("activities").where(a -> visible(a, me, r)
        // the home feed asks for type 4 (its default: every kind), a teacher's list for -1
        && (type == 0 || a.i("activity_type") == type || (r.i("type") == 4 || type < 0) && a.i("activity_type") != NOTES
        && a.i("activity_type") != WORKSHOP && a.i("activity_type") != SOCIAL_CAMPAIGN && a.i("activity_type") != PLAYLIST)
        && (grades.isEmpty() || me.i("role_id") != 3 || a.<Integer>list("_grades").stream().anyMatch(grades::contains)
            || a.i("user_id") == uid)
        && (!"1".equals(r.s("is_like")) || a.ids("_likes").contains(uid))
        && (!"1".equals(r.s("is_bookmark")) || a.ids("_bookmarks").contains(uid))
        && (r.i("type") != 19 || a.i("activity_type") == ASSIGNMENT && a.i("comment_status") == 2)
        && (r.i("type") != 17 || a.<Map<String, Object>>list("_broken").stream().anyMatch(x -> !family || x.get("user_id").equals(uid)))
        && (tags.isEmpty() || a.<Integer>list("_tags").stream().anyMatch(tags::contains))
        && (day.isEmpty() || a.s("created").startsWith(day))
        && (before.isEmpty() || before.startsWith("0000") || a.s("created").compareTo(before) < 0)
        && extra.test(a));
    rows.sort(Comparator.comparing((Rec a) -> a.s("created")).thenComparing(a -> a.i("id")).reversed());
    return rows;
  }

  /** One page of activities as {ActivityLog: [...]}, 109 when there is nothing at all. */
  static Map<String, Object> page(Req r, Rec me, List<Rec> rows, int defLimit) {
    int limit = Math.max(1, r.i("limit", defLimit));
    List<Map<String, Object>> out = new ArrayList<>();
    for (Rec a : rows.subList(0, Math.min(limit, rows.size()))) {
      out.add(view(a, me, r));
    }
    Map<String, Object> m = out.isEmpty() && (r.s("last_sync_date").isEmpty() || r.s("last_sync_date").startsWith("0000"))
        ? BackendServer.reply(109, "Nothing here yet", map("ActivityLog", out))
        : ok(map("ActivityLog", out, "no_of_pages", (rows.size() + limit - 1) / limit));
    m.put("no_of_pages", (rows.size() + limit - 1) / limit);
    return m;
  }

  /** The activity of data[activity_id] if the caller posted it (or heads its school). */
  private static Rec own(Req r) {
    Rec me = SignIn.me(r);
    Rec a = activity(r.i("activity_id"));
    if (a.i("user_id") != me.i("id") && me.i("role_id") != 2 && me.i("role_id") != 9) {
      throw fail(403, "Only the one who posted it can change it");
    }
    return a;
  }

  /** Likes (claps) or bookmarks: data[is_like] or data[bookmark] 1 sets, 0 clears. */
  private static Object toggle(Req r, String set, String field) {
    Rec me = SignIn.me(r);
    Rec a = activity(r.i("activity_id"));
    boolean on = !"0".equals(r.s(field));
    if (on) {
      a.ids(set).add(me.i("id"));
    } else {
      a.ids(set).remove(me.i("id"));
    }
    if (on && set.equals("_likes") && a.i("user_id") != me.i("id")) {
      Home.notify(a.i("user_id"), 12, me.s("name") + " clapped for " + a.s("title"), a.i("id"));
    }
    return ok(map(field, on ? 1 : 0, "total_likes", a.ids("_likes").size()));
  }

  private static Map<String, Object> commentView(Rec c) {
    Rec u = SignIn.user(c.i("user_id"));
    Map<String, Object> m = c.view();
    m.put("id", String.valueOf(c.i("id")));
    m.put("name", u == null ? "" : u.s("name"));
    m.put("imagename", u == null ? "" : u.s("avatar"));
    m.put("avatar", u == null ? "" : u.s("avatar"));
    m.put("comment", c.s("description"));
    m.put("sync_date", c.s("created"));
    return m;
  }

  /** An activity's comments, newest first, ten at a time from data[offset]. */
  private static Object comments(Req r) {
    Rec me = SignIn.me(r);
    Rec a = activity(r.i("activity_id"));
    List<Rec> rows = store.t("comments").where(c -> c.i("log_id") == a.i("id")
        && (c.i("status") == 1 || c.i("user_id") == me.i("id") || a.i("user_id") == me.i("id")));
    rows.sort((x, y) -> y.s("created").compareTo(x.s("created")));
    int from = Math.max(0, r.i("offset"));
    List<Map<String, Object>> out = new ArrayList<>();
    for (Rec c : rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + 10))) {
      out.add(commentView(c));
    }
    if (a.i("activity_type") == NOTES) {
      return ok(out);
    }
    return ok(map("Comments", out, "no_of_pages", (rows.size() + 9) / 10));
  }

  private static Object addComment(Req r) {
    Rec me = SignIn.me(r);
    Rec a = activity(r.i("activity_id"));
    if (a.i("comment_status") == 0 && a.i("user_id") != me.i("id")) {
      throw fail(132, "Comments are turned off for this activity");
    }
    if (me.i("comment_block") == 1) {
      throw fail(132, "You can't comment any more");
    }
    List<Map<String, Object>> media = new ArrayList<>();
    for (Object m : Req.items(r.s("media").startsWith("[") ? BackendServer.GSON.fromJson(r.s("media"), List.class) : List.of())) {
      if (m instanceof Map<?, ?> mm) {
        String path = Req.get(mm, "path").isEmpty() ? Req.get(mm, "media") : Req.get(mm, "path");
        media.add(map("media_name", Req.get(mm, "name"), "thumb", Req.get(mm, "thumb"), "media", path,
            "media_type", parse(Req.get(mm, "type").replaceAll("\\.0$", ""), 1)));
      }
    }
    if (r.s("comment").isBlank() && media.isEmpty()) {
      throw fail(114, "Write a comment");
    }
    Rec c = store.t("comments").add("log_id", a.i("id"), "user_id", me.i("id"), "description", r.s("comment"),
        "created", Store.now(), "status", 1, "status_msg", "", "local_id", r.s("local_id"));
    c.put("medias", media);
    if (a.i("user_id") != me.i("id")) {
      Home.notify(a.i("user_id"), 35, me.s("name") + " commented on " + a.s("title"), a.i("id"));
    }
    Map<String, Object> m = ok(a.i("activity_type") == NOTES ? (Object) c.i("id") : List.of(String.valueOf(c.i("id"))), "Your comment is posted");
    m.put("comment", commentView(c));
    return m;
  }

  private static Object signedUsers(Req r) {
    Rec a = activity(r.i("log_id"));
    List<Map<String, Object>> signed = new ArrayList<>();
    List<Map<String, Object>> unsigned = new ArrayList<>();
    for (Rec ch : audience(a)) {
      Rec owner = SignIn.user(ch.i("user_id"));
      if (owner == null) {
        continue;
      }
      boolean done = a.ids("_signed").contains(owner.i("id"));
      List<Map<String, Object>> images = new ArrayList<>();
      for (Rec s : store.t("signatures").where(s -> s.i("log_id") == a.i("id") && s.i("user_id") == owner.i("id"))) {
        images.add(map("id", s.i("id"), "image_path", s.s("image_path"), "Media", s.list("Media")));
      }
      Map<String, Object> parent = map("id", owner.i("id"), "name", owner.s("name"), "role_id", owner.i("role_id"),
          "student_name", ch.s("parent_student_name"), "student_id", ch.i("id"), "avatar", owner.s("avatar"),
          "is_signed", done ? 1 : 0, "signed_date", done ? a.s("signed_" + owner.i("id")) : "", "signedImages", images);
      (done ? signed : unsigned).add(map("Parent", parent));
    }
    return ok(map("SignedParents", signed, "UnSignedParents", unsigned));
  }

  private static Object remindOrIgnore(Req r, boolean ignore) {
    Rec a = activity(r.i("log_id"));
    Rec u = SignIn.user(r.i("user_id"));
    if (u == null) {
      throw fail(110, "No such user");
    }
    if (ignore) {
      a.ids("_ignored").add(u.i("id"));
      return ok(1, u.s("name") + " will not be asked again");
    }
    Home.notify(u.i("id"), a.i("activity_type"), "Reminder: " + a.s("title"), a.i("id"));
    return ok(1, "A reminder is sent to " + u.s("name"));
  }

  private static Object delete(Req r) {
    Rec me = SignIn.me(r);
    List<Integer> ids = r.ints("log_id");
    if (ids.isEmpty()) {
      ids = r.ints("activity_id");
    }
    if (ids.isEmpty()) {
      throw fail(114, "Choose an activity");
    }
    for (int id : ids) {
      Rec a = activity(id);
      if (a.i("user_id") != me.i("id") && me.i("role_id") != 2 && me.i("role_id") != 9) {
        throw fail(403, "You can delete only your own activities");
      }
      if (!a.ids("_paid").isEmpty()) {
        throw fail(131, "Payments were made for this activity, so it can't be deleted");
      }
      a.put("deleted", 1);
      a.put("void", r.i("void"));
    }
    return ok(ids, ids.size() == 1 ? "The activity is deleted" : ids.size() + " activities are deleted");
  }

  private static Object assignmentUsers(Req r) {
    Rec a = activity(r.i("log_id"));
    List<Map<String, Object>> done = new ArrayList<>();
    List<Map<String, Object>> notDone = new ArrayList<>();
    for (Rec ch : audience(a)) {
      Rec owner = SignIn.user(ch.i("user_id"));
      if (owner == null) {
        continue;
      }
      List<Map<String, Object>> files = new ArrayList<>();
      List<Map<String, Object>> remarks = new ArrayList<>();
      for (Rec s : store.t("submissions").where(s -> s.i("log_id") == a.i("id") && s.i("user_id") == owner.i("id"))) {
        files.add(s.view());
        if (remarks.isEmpty()) {
          remarks.addAll(s.<Map<String, Object>>list("remarks"));
        }
      }
      Map<String, Object> row = map("id", owner.i("id"), "name", owner.s("name"), "role_id", owner.i("role_id"),
          "parent_student_name", ch.s("parent_student_name"), "user_id", ch.i("id"), "avatar", owner.s("avatar"),
          "assignment", files, "assignment_remarks", remarks);
      (files.isEmpty() ? notDone : done).add(row);
    }
    return ok(map("completed", done, "not_completed", notDone));
  }

  /** Who read (type 1) or has not read an activity yet, by teachers, parents and students. */
  private static Object readers(Req r) {
    Rec a = activity(r.i("log_id"));
    boolean read = r.i("type", 1) == 1;
    List<Map<String, Object>> teachers = new ArrayList<>();
    List<Map<String, Object>> parents = new ArrayList<>();
    List<Map<String, Object>> students = new ArrayList<>();
    for (Rec ch : audience(a)) {
      Rec owner = SignIn.user(ch.i("user_id"));
      if (owner == null || a.ids("_views").contains(owner.i("id")) != read) {
        continue;
      }
      if (owner.i("role_id") == 5) {
        students.add(map("id", String.valueOf(owner.i("id")), "name", ch.s("parent_student_name"), "avatar", ch.s("avatar"),
            "parentname", owner.s("name"), "read_date", read ? readDate(a, owner.i("id")) : ""));
      } else {
        parents.add(map("id", String.valueOf(owner.i("id")), "name", owner.s("name"), "avatar", owner.s("avatar"),
            "studentname", ch.s("parent_student_name"), "read_date", read ? readDate(a, owner.i("id")) : ""));
      }
    }
    for (Rec t : School.teachers(a.i("school_id"))) {
      if (t.i("id") != a.i("user_id") && a.ids("_views").contains(t.i("id")) == read
          && t.<Integer>list("_grades").stream().anyMatch(a.<Integer>list("_grades")::contains)) {
        teachers.add(map("id", String.valueOf(t.i("id")), "name", t.s("name"), "avatar", t.s("avatar"), "teachername", t.s("name")));
      }
    }
    return ok(map("teacher", teachers, "parent", parents, "student", students));
  }

  /** The search service's answer: activities whose text has the query's words. */
  @SuppressWarnings("unchecked")
  private static Object search(Req r) {
    // Only the first "query" string found anywhere in the request body is used, together with from
    // and size; any other clause in the body, such as filters or sorting, is ignored here, whereas
    // Elasticsearch applies them. Unlike Elasticsearch, which by default rejects a from plus size
    // beyond 10,000 results, this stub accepts any window.
    String query = findQuery(r.tree).toLowerCase(Locale.ROOT);
    int from = r.i("from", 0);
    int size = r.i("size", 30);
    List<Map<String, Object>> hits = new ArrayList<>();
    // the search rows' dates, as SearchPresenter parses them (UTC)
    SimpleDateFormat created = new SimpleDateFormat("MM/dd/yy, hh:mm aa", Locale.ENGLISH);
    created.setTimeZone(TimeZone.getTimeZone("UTC"));
    List<Rec> found = store.t("activities").where(a -> a.i("deleted") == 0 && a.i("status") == 1
        && (a.s("title") + " " + a.s("description")).toLowerCase(Locale.ROOT).contains(query));
    for (Rec a : found.subList(Math.min(from, found.size()), Math.min(found.size(), from + size))) {
      Rec author = SignIn.user(a.i("user_id"));
      Map<String, Object> src = map("id", a.i("id"), "type", a.i("activity_type"), "title", a.s("title"),
          "description", a.s("description"), "created", created.format(date(a.s("created"))), "user_id", a.i("user_id"),
          "post_user_name", author == null ? "" : author.s("name"), "user_name", author == null ? "" : author.s("name"),
          "avtar", author == null ? "" : author.s("avatar"), "view_count", reads(a),
          "media_count", a.<Object>list("LogMedia").size(), "grade_name", view(a, null, null).get("grade_name"),
          "title_grade", a.s("title"), "thumbnail", "");
      hits.add(map("_id", String.valueOf(a.i("id")), "_source", src));
    }
    // "took" is the fixed string "1" here, whereas Elasticsearch reports the measured milliseconds
    // as a number, and these hits carry no _index or _score.
    return map("took", "1", "timed_out", false, "hits", map("total", found.size(), "hits", hits));
  }

  private static String findQuery(Object node) {
    if (node instanceof Map<?, ?> m) {
      if (m.get("query") instanceof String s) {
        return s;
      }
      for (Object v : m.values()) {
        String q = findQuery(v);
        if (!q.isEmpty()) {
          return q;
        }
      }
    } else if (node instanceof List<?> l) {
      for (Object v : l) {
        String q = findQuery(v);
        if (!q.isEmpty()) {
          return q;
        }
      }
    }
    return "";
  }

  // ---- files made from an activity ----

  static Store.Upload sharePage(Rec a) {
    StringBuilder body = new StringBuilder("<p>").append(escape(a.s("description"))).append("</p>");
    for (Map<String, Object> m : a.<Map<String, Object>>list("LogMedia")) {
      body.append("<p><a href=\"").append(escape(String.valueOf(m.get("media_name")))).append("\">")
          .append(escape(String.valueOf(m.get("file_name")))).append("</a></p>");
    }
    return html(escape(a.s("title")), body.toString());
  }

  static Store.Upload html(String title, String body) {
    String page = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    return new Store.Upload("page.html", "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
  }

  static String escape(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  /** A one-page PDF with the title and the text. */
  static byte[] pdf(String title, String text) {
    StringBuilder content = new StringBuilder("BT /F1 16 Tf 50 790 Td (").append(pdfText(title)).append(") Tj /F1 11 Tf");
    for (String line : (text == null ? "" : text).split("\n")) {
      for (int i = 0; i < line.length() || i == 0; i += 90) {
        content.append(" 0 -16 Td (").append(pdfText(line.substring(i, Math.min(line.length(), i + 90)))).append(") Tj");
      }
    }
    content.append(" ET");
    String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
    StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
    List<Integer> offsets = new ArrayList<>();
    for (int i = 0; i < objects.length; i++) {
      offsets.add(pdf.length());
      pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
    }
    int xref = pdf.length();
    pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
    for (int off : offsets) {
      pdf.append(String.format("%010d 00000 n \n", off));
    }
    pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
    return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
  }

  private static String pdfText(String s) {
    return s.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
  }
}
