// Stand-in for the app's backend, written from the app's callers: the classes part (online
// classes and their attendance, workshops and the classes a user joined, educators, the meeting
// service's token calls, the school's day attendance and leaves, timetables and school buses).
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;
import static backend.BackendServer.on;
import static backend.BackendServer.reply;
import static backend.BackendServer.store;

import backend.Store.Rec;

import com.zalriren.snaphomework.ServerConfig;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Classes {
  private Classes() {
  }

  static void register() {
    ServerConfig.Companion c = ServerConfig.Companion;
    ServerConfig.NotesApi.Companion notes = ServerConfig.NotesApi.Companion;
    // workshops (activities of type 18) with playlists (17), which its readers open as such, and
    // the ones the caller joined
    on(notes.getWorkshoplist(), r -> {
      Rec me = SignIn.me(r);
      int course = r.i("course_type");
      return Details.page(r, me, Details.select(r, me, a -> (a.i("activity_type") == Details.WORKSHOP || a.i("activity_type") == Details.PLAYLIST)
          && (course == 0 || a.i("course_type") == course)), 15);
    });
    on(notes.getMyclasses(), r -> {
      Rec me = SignIn.me(r);
      return Details.page(r, me, Details.select(r, me, a -> a.i("activity_type") == Details.WORKSHOP
          && (a.ids("_registered").contains(me.i("id")) || a.i("user_id") == me.i("id"))), 15);
    });
    // online classes
    on(c.getLISTVIRTUALCLASSES(), r -> {
      Rec me = SignIn.me(r);
      String day = r.s("date");
      List<Map<String, Object>> out = new ArrayList<>();
      // a principal (2) or coordinator (9) sees every class of their school, as their list shows
      // each with its teacher's name
      boolean head = (me.i("role_id") == 2 || me.i("role_id") == 9) && me.i("school_id") > 0;
      for (Rec k : store.t("classes").where(k -> (k.i("user_id") == me.i("id") || attends(me, k, r)
          || head && k.i("school_id") == me.i("school_id"))
          && (day.isEmpty() || k.s("class_start_date").equals(day)))) {
        out.add(classView(k));
      }
      return ok(out);
    });
    on("v4/SchoolVirtualClasses/school_view", r -> {
      Rec me = SignIn.me(r);
      List<Map<String, Object>> out = new ArrayList<>();
      for (Rec k : store.t("classes").where(k -> k.i("school_id") == me.i("school_id"))) {
        out.add(classView(k));
      }
      return ok(out);
    });
    on("v4/virtual_classes/add", Classes::addClasses);
    on("v4/virtual_classes/qa_list", r -> {
      Rec me = SignIn.me(r);
      List<Map<String, Object>> out = new ArrayList<>();
      for (Rec a : store.t("activities").where(a -> a.i("activity_type") == Details.WORKSHOP && a.i("deleted") == 0
          && (a.ids("_registered").contains(me.i("id")) || a.i("user_id") == me.i("id")))) {
        out.add(map("id", a.i("id"), "dialog_id", a.s("dialog_id"), "title", a.s("title"), "description", a.s("description"),
            "session_date", a.s("created").substring(0, 10), "session_time", a.s("created").substring(11)));
      }
      return ok(out);
    });
    on("v4/virtual_classes/meeting_details", r -> {
      Rec k = store.t("classes").get(r.i("virtual_class_id"));
      if (k == null || k.i("status") == 2) {
        throw fail(109, k == null ? "No such class" : "This class is cancelled");
      }
      return ok(classView(k));
    });
    on("v4/virtual_classes/update_meeting_url", r -> {
      Rec k = store.t("classes").get(r.i("virtual_class_id"));
      if (k == null) {
        throw fail(109, "No such class");
      }
      k.put(r.i("role_id") == 3 ? "start_meeting_url" : "join_meeting_url", r.s("meeting_url"));
      return ok(classView(k), "Saved");
    });
    on("v4/virtual_classes/notification", r -> {
      Rec me = SignIn.me(r);
      int n = 0;
      for (Object id : BackendServer.GSON.fromJson(r.s("classes").isEmpty() ? "[]" : r.s("classes"), List.class)) {
        Rec k = store.t("classes").get(Details.parse(String.valueOf(id).replaceAll("\\.0$", ""), 0));
        if (k != null && k.i("user_id") == me.i("id")) {
          for (Rec ch : store.t("children").where(ch -> ch.<Integer>list("_grades").stream().anyMatch(k.<Integer>list("_grades")::contains))) {
            Home.notify(ch.i("user_id"), 63, "New online class: " + k.s("title"), k.i("id"));
            n++;
          }
        }
      }
      return ok(n);
    });
    on("v4/virtual_classes/attendance", r -> joined(r, "class_attendance"));
    on("v4/workshop/attendance", r -> joined(r, "workshop_attendance"));
    on("v4/virtual_classes/attendance_list", r -> {
      Rec k = store.t("classes").get(r.i("virtual_class_id"));
      if (k == null) {
        throw fail(109, "No such class");
      }
      List<Map<String, Object>> out = new ArrayList<>();
      for (Rec at : store.t("class_attendance").where(at -> at.i("class_id") == k.i("id"))) {
        Rec u = SignIn.user(at.i("user_id"));
        Rec ch = Details.children(u == null ? new Rec() : u, null).stream()
            .filter(x -> x.s("parent_student_name").equalsIgnoreCase(at.s("parent_student_name"))).findFirst().orElse(null);
        out.add(map("id", at.i("id"), "user_name", u == null ? "" : u.s("name"), "imagename", u == null ? "" : u.s("avatar"),
            "parent_student_name", at.s("parent_student_name"), "start_date_time", at.s("start_date_time"),
            "end_date_time", at.s("end_date_time"), "created", at.s("created"), "enrollment_no", ch == null ? "" : ch.s("enrollment_no")));
      }
      Rec t = SignIn.user(k.i("user_id"));
      return ok(map("results", out, "teachers_name", t == null ? "" : t.s("name"), "user_count", String.valueOf(out.size())));
    });
    // workshops: a free one registers at once, a paid one only once a test marked it paid
    on("v4/workshop/register", r -> {
      Rec me = SignIn.me(r);
      Rec a = Details.activity(r.i("activity_id"));
      double price = a.get("workshops") instanceof Map<?, ?> w && w.get("amount") instanceof Number n ? n.doubleValue() : a.d("amount");
      if (price > 0 && !Store.paid(a, me.i("id"))) {
        throw fail(205, "Pay for " + a.s("title") + " to register");
      }
      a.ids("_registered").add(me.i("id"));
      return ok(1, "You are registered for " + a.s("title"));
    });
    on("v4/workshop/save_payment_info", r -> {
      Rec me = SignIn.me(r);
      Rec a = Details.activity(r.i("activity_id"));
      Rec p = store.t("payments").by("order_id", r.s("order_id"));
      if (p == null) {
        p = Payments.order(me, "workshops", a.i("id"), r.d("amount"), r);
      }
      p.put("ref_kind", "activities");
      p.put("gateway_payment_id", r.s("payment_id"));
      return ok(map("status", p.i("status"), "order_id", p.s("order_id")),
          "The payment is not confirmed, so the registration waits for it");
    });
    on("v4/workshop/rating", r -> {
      Rec me = SignIn.me(r);
      Rec a = Details.activity(r.i("activity_id"));
      int stars = r.i("rating");
      if (stars < 1 || stars > 5) {
        throw fail(114, "Choose from one to five stars");
      }
      store.t("ratings").add("log_id", a.i("id"), "user_id", me.i("id"), "rating", stars, "liked_most", r.s("liked_most"),
          "message", r.s("message"), "created", Store.now());
      return ok(map("avg_rating", rating(a)), "Thanks for rating " + a.s("title"));
    });
    on("v4/workshop/digital_certificate", r -> {
      Rec me = SignIn.me(r);
      Rec a = Details.activity(r.i("activity_id"));
      if (!a.ids("_registered").contains(me.i("id"))) {
        throw fail(403, "Only those registered get a certificate");
      }
      String who = r.s("parent_student_name").isEmpty() || "null".equals(r.s("parent_student_name")) ? me.s("name") : r.s("parent_student_name");
      byte[] pdf = Details.pdf("Certificate of participation", who + " took part in " + a.s("title") + ".\n" + Store.today());
      return ok(store.save(r, new Store.Upload("certificate_" + a.i("id") + ".pdf", "application/pdf", pdf)));
    });
    // assignments handed in, rejected and remarked
    on("v4/assignment/add_assignment", r -> {
      Rec me = SignIn.me(r);
      Rec a = Details.activity(r.i("activity_id"));
      // the files uploaded before, in data[media] (the app's MediaFileInfo list), or sent as parts
      List<String[]> files = new ArrayList<>();
      for (Map<String, Object> f : posted(r)) {
        String url = Req.get(f, "s3_bucket_url").isEmpty() ? Req.get(f, "path") : Req.get(f, "s3_bucket_url");
        if (!url.isEmpty()) {
          files.add(new String[] {url, Req.get(f, "thumbnail").isEmpty() ? url : Req.get(f, "thumbnail"), Req.get(f, "media_type")});
        }
      }
      store.saveAll(r).forEach((part, url) -> files.add(new String[] {url, url, ""}));
      if (files.isEmpty() && r.s("message").isEmpty()) {
        throw fail(114, "Attach your work");
      }
      if (files.isEmpty()) {
        files.add(new String[] {"", "", ""});
      }
      String now = Store.now();
      for (String[] f : files) {
        String url = f[0];
        store.t("submissions").add("log_id", a.i("id"), "user_id", me.i("id"), "media_name", url,
            "file_name", url.isEmpty() ? "" : url.substring(url.lastIndexOf('/') + 1), "thumbnail", f[1], "description", r.s("message"),
            "source_type", "aws", "ext", url.contains(".") ? url.substring(url.lastIndexOf('.') + 1) : "",
            "media_type", Details.parse(f[2].replaceAll("\\.0$", ""), url.matches("(?i).*\\.(jpe?g|png|gif|webp)$") ? 1 : 3),
            "is_evaluate", 0, "created", now);
      }
      Home.notify(a.i("user_id"), Details.ASSIGNMENT, me.s("name") + " handed in " + a.s("title"), a.i("id"));
      return ok(files.size(), "Your work is handed in");
    });
    on("v4/assignment/reject_assignment", r -> {
      Rec a = Details.activity(r.i("activity_id"));
      int student = student(r);
      List<Rec> subs = store.t("submissions").where(x -> x.i("log_id") == a.i("id") && x.i("user_id") == student);
      if (subs.isEmpty()) {
        throw fail(109, "Nothing was handed in");
      }
      subs.forEach(x -> store.t("submissions").remove(x.i("id")));
      Home.notify(student, 67, "Please hand in " + a.s("title") + " again: " + r.s("reason"), a.i("id"));
      return ok(1, "The work is sent back");
    });
    on("v4/assignment/remark_assignment", r -> {
      Rec a = Details.activity(r.i("activity_id"));
      int student = student(r);
      List<Rec> subs = store.t("submissions").where(x -> x.i("log_id") == a.i("id") && x.i("user_id") == student);
      if (subs.isEmpty()) {
        throw fail(109, "Nothing was handed in");
      }
      Map<String, String> urls = store.saveAll(r);
      // the remark as ASGradeRemark reads it
      Map<String, Object> remark = map("remarks", r.s("remark"), "grade_marks", r.s("marks"), "audio_url", urls.getOrDefault("audio", ""),
          "created", Store.now());
      // the handed-in files the teacher marked up come back in data[media] (LogMedia) by id
      for (Map<String, Object> f : posted(r)) {
        Rec x = store.t("submissions").get(Details.parse(Req.get(f, "id").replaceAll("\\.0$", ""), 0));
        if (x != null && subs.contains(x) && !Req.get(f, "media_name").isEmpty()) {
          x.put("media_name", Req.get(f, "media_name"));
          x.put("thumbnail", Req.get(f, "thumb").isEmpty() ? Req.get(f, "media_name") : Req.get(f, "thumb"));
        }
      }
      for (Rec x : subs) {
        x.put("is_evaluate", 1);
        x.put("remarks", new ArrayList<>(List.of(remark)));
      }
      Home.notify(student, 67, "Your work for " + a.s("title") + " is checked", a.i("id"));
      return ok(remark, "The remark is saved");
    });
    on(c.getCANCELVIRTUALCLASSES(), r -> {
      Rec me = SignIn.me(r);
      Rec k = store.t("classes").get(r.i("virtual_class_id") > 0 ? r.i("virtual_class_id") : r.i("id"));
      if (k == null) {
        throw fail(109, "No such class");
      }
      if (k.i("user_id") != me.i("id") && me.i("role_id") != 2 && me.i("role_id") != 9) {
        throw fail(403, "Only the class's teacher can cancel it");
      }
      k.put("status", 2);
      k.put("class_status", 3);
      for (Rec ch : store.t("children").where(ch -> ch.<Integer>list("_grades").stream().anyMatch(k.<Integer>list("_grades")::contains))) {
        Home.notify(ch.i("user_id"), 62, k.s("title") + " is cancelled", k.i("id"));
      }
      return ok(k.i("id"), "The class is cancelled");
    });
    on(c.getOnlineClassReceipt(), r -> ok(Payments.byMonth(r, SignIn.me(r), p -> p.s("ref_kind").equals("workshops")
        && p.i("status") == Payments.SUCCESS)));
    on("v4/virtual_classes/getAttendance", r -> {
      Rec k = store.t("classes").get(Integer.parseInt(r.rest.isEmpty() ? "0" : r.rest.get(0)));
      if (k == null) {
        throw fail(109, "No such class");
      }
      StringBuilder csv = new StringBuilder("Name,Student,Joined,Left\n");
      for (Rec at : store.t("class_attendance").where(at -> at.i("class_id") == k.i("id"))) {
        Rec u = SignIn.user(at.i("user_id"));
        csv.append(u == null ? "" : u.s("name")).append(',').append(at.s("parent_student_name")).append(',')
            .append(at.s("start_date_time")).append(',').append(at.s("end_date_time")).append('\n');
      }
      return new Store.Upload("attendance_" + k.i("id") + ".csv", "text/csv", csv.toString().getBytes(StandardCharsets.UTF_8));
    });
    // educators
    // an educator's workshops: as activities for the profile (data[user_activity] 1), else their
    // sessions as the educator's class list and workshop picker read them (result: [...])
    on(c.getEducatorClassList(), r -> {
      Rec me = SignIn.caller(r);
      int educator = r.i("user_id");
      List<Rec> rows = store.t("activities").where(a -> a.i("user_id") == educator && a.i("activity_type") == Details.WORKSHOP
          && a.i("deleted") == 0);
      List<Map<String, Object>> out = new ArrayList<>();
      for (Rec a : rows) {
        if (r.i("user_activity") == 1) {
          out.add(Details.view(a, me, r));
        } else {
          out.addAll(sessions(a, r.s("date").isEmpty() ? "" : day(r.s("date"))));
        }
      }
      out.sort(Comparator.comparing(x -> String.valueOf(x.getOrDefault("session_date", ""))));
      Object result = r.i("user_activity") == 1 ? map("ActivityLog", out) : out;
      return out.isEmpty() ? reply(109, "No classes yet", result) : ok(result);
    });
    on(c.getEducatorProfile(), r -> {
      Rec u = SignIn.user(r.i("user_id"));
      if (u == null) {
        throw fail(110, "No such educator");
      }
      int subscriber = r.i("subscriber_id");
      return ok(map("id", u.i("id"), "name", u.s("name"), "profile_pic", u.s("avatar"), "designation", u.s("designation"),
          "short_bio", u.s("short_bio"), "is_subscribe", u.ids("_fans").contains(subscriber) ? 1 : 0,
          "courses", store.t("activities").where(a -> a.i("user_id") == u.i("id") && a.i("activity_type") == Details.WORKSHOP).size()));
    });
    // the meeting service's account calls (token, revoke, meeting, zak)
    on("oauth/token", r -> {
      String code = r.s("grant_type").equals("refresh_token") ? r.s("refresh_token") : r.s("code");
      // Any non-empty code is accepted here, and so is a refresh token that was never issued,
      // which gives a new token with a new host address. A real OAuth authorization server instead
      // refuses, with invalid_grant, an authorization code or refresh token that it did not issue
      // or that has expired.
      if (code.isEmpty()) {
        throw new BackendServer.Answer(401, map("reason", "Invalid authorization code", "error", "invalid_request"));
      }
      // a refreshed token stays with its account; a new authorization is a new meeting account
      Rec old = r.s("grant_type").equals("refresh_token") ? store.t("meeting_tokens").by("refresh_token", code) : null;
      Rec t = store.t("meeting_tokens").add("access_token", Store.token(), "refresh_token", Store.token(),
          "token_type", "bearer", "expires_in", 3599, "scope", "meeting:write user:read", "created", Store.now());
      t.put("_host_email", old != null ? old.s("_host_email") : "host" + t.i("id") + "@" + java.net.URI.create(r.base).getHost());
      return t.view();
    });
    on("oauth/revoke", r -> {
      Rec t = store.t("meeting_tokens").by("access_token", r.s("token"));
      if (t != null) {
        store.t("meeting_tokens").remove(t.i("id"));
      }
      return map("status", t == null ? "not found" : "success");
    });
    on("v2/users/me/meetings", r -> meeting(r));
    on("users/me/meetings", r -> meeting(r));
    // The bearer text from the Authorization header comes back as the token without being looked
    // up, so an unknown or empty bearer still gets an answer. An OAuth-protected API refuses a
    // request whose access token is missing or invalid with a 401, as meeting() below does for
    // meeting creation.
    on("v2/users/me/token", r -> map("token", bearer(r)));
    on("users/me/token", r -> map("token", bearer(r)));
    // the school's day attendance and leaves
    on("api/attendances", Classes::studentsForAttendance);
    on("api/attendances/attendanceList", r -> {
      Rec ch = store.t("children").first(x -> x.i("user_id") == r.i("user_id")
          && (r.s("roll_no").isEmpty() || x.s("enrollment_no").equals(r.s("roll_no"))));
      List<Map<String, Object>> out = new ArrayList<>();
      if (ch != null) {
        for (Rec at : store.t("attendance").where(at -> at.i("student_id") == ch.i("id")
            && at.s("date").compareTo(r.s("start_date")) >= 0 && (r.s("end_date").isEmpty() || at.s("date").compareTo(r.s("end_date")) <= 0))) {
          out.add(map("date", at.s("date"), "attendance", at.s("attendance"), "reason", at.s("reason")));
        }
      }
      return result(ch == null ? 110 : 200, ch == null ? "No such student" : "Success", out);
    });
    on("api/attendances/markAttendance", r -> {
      Rec grade = School.grade(r.i("class_id"));
      if (grade == null) {
        throw fail(109, "No such class");
      }
      String day = day(r.s("marked_date"));
      for (Rec ch : School.childrenIn(grade.i("id"))) {
        if (attendance(ch, day) == null) {
          store.t("attendance").add("student_id", ch.i("id"), "class_id", grade.i("id"), "date", day, "attendance", "P",
              "reason", "", "marked_by", r.i("marked_by"));
        }
      }
      store.t("attendance_days").add("class_id", grade.i("id"), "date", day, "marked_by", r.i("marked_by"));
      return result(200, "Attendance is saved for " + day, null);
    });
    on("api/attendances/saveAttendance", r -> {
      Rec ch = store.t("children").get(r.i("erp_student_id"));
      if (ch == null) {
        throw fail(110, "No such student");
      }
      String day = day(r.s("date"));
      Rec at = attendance(ch, day);
      if (at == null) {
        at = store.t("attendance").add("student_id", ch.i("id"), "class_id", r.i("erp_class_id"), "date", day);
      }
      at.put("attendance", r.s("attendance"));
      at.put("reason", r.s("reason"));
      at.put("description", r.s("description"));
      at.put("marked_by", r.i("erp_teacher_id"));
      return result(200, ch.s("parent_student_name") + " is marked " + ("L".equals(r.s("attendance")) ? "on leave" : "absent"), null);
    });
    on("api/attendances/deleteAttendance", r -> {
      Rec ch = store.t("children").get(r.i("erp_student_id"));
      if (ch == null) {
        throw fail(110, "No such student");
      }
      Rec at = attendance(ch, day(r.s("date")));
      if (at != null) {
        at.put("attendance", "P");
        at.put("reason", "");
      }
      return result(200, ch.s("parent_student_name") + " is marked present", null);
    });
    on("api/leaves/applyLeave", r -> {
      Rec ch = store.t("children").first(x -> x.i("user_id") == r.i("user_id")
          && (r.s("admission_no").isEmpty() || x.s("enrollment_no").equals(r.s("admission_no"))));
      if (ch == null || r.s("start_date").isEmpty() || r.s("reason").isEmpty()) {
        return result(ch == null ? 110 : 114, ch == null ? "No such student" : "Choose the dates and write the reason", null);
      }
      String end = r.s("end_date").isEmpty() ? r.s("start_date") : r.s("end_date");
      store.t("leaves").add("student_id", ch.i("id"), "start_date", r.s("start_date"), "end_date", end, "reason", r.s("reason"),
          "created", Store.now());
      for (String day : days(r.s("start_date"), end)) {
        Rec at = attendance(ch, day);
        if (at == null) {
          at = store.t("attendance").add("student_id", ch.i("id"), "class_id",
              ch.<Integer>list("_grades").isEmpty() ? 0 : ch.<Integer>list("_grades").get(0), "date", day);
        }
        at.put("attendance", "L");
        at.put("reason", r.s("reason"));
      }
      return result(200, "The leave is applied", null);
    });
    // school buses (rows a test adds to "buses"; the app only reads them)
    on("v4/activity/transport_tracking_urls", r -> {
      Rec school = store.t("schools").get(r.i("school_id"));
      if (school == null) {
        throw fail(110, "No such school");
      }
      return ok(map("track_pull_list_url", r.base + "v4/transport/buses?school_id=" + school.i("id"),
          "single_tracking_url", r.base + "v4/transport/bus?school_id=" + school.i("id") + "&name="));
    });
    on("v4/transport/buses", r -> {
      List<Map<String, Object>> out = Store.views(store.t("buses").where(b -> b.i("school_id") == r.i("school_id")));
      return map("data", out, "message", out.isEmpty() ? "No buses are tracked for this school" : "Success",
          "status", out.isEmpty() ? "error" : "success");
    });
    on("v4/transport/bus", r -> {
      Rec bus = store.t("buses").first(b -> b.i("school_id") == r.i("school_id") && b.s("name").equalsIgnoreCase(r.s("name")));
      return map("data", bus == null ? null : bus.view(), "message", bus == null ? "No such bus" : "Success",
          "status", bus == null ? "error" : "success");
    });
  }

  // ---- online classes ----

  /** A new online class of a teacher for the given classes. */
  /** The account whose work data[student_id] names: the teacher's list gives the child's row id. */
  private static int student(Req r) {
    Rec child = store.t("children").get(r.i("student_id"));
    return child == null ? r.i("student_id") : child.i("user_id");
  }

  /** The JSON list of files in data[media] (the app's MediaFileInfo or LogMedia items). */
  @SuppressWarnings("unchecked")
  private static List<Map<String, Object>> posted(Req r) {
    Object node = r.node("media");
    List<Map<String, Object>> out = new ArrayList<>();
    for (Object o : Req.items(node instanceof String text && text.startsWith("[") ? BackendServer.GSON.fromJson(text, List.class) : node)) {
      if (o instanceof Map<?, ?> m) {
        out.add((Map<String, Object>) m);
      }
    }
    return out;
  }

  static Rec newClass(Rec teacher, Req r, List<Integer> grades) {
    Rec k = store.t("classes").add("user_id", teacher.i("id"), "school_id", teacher.i("school_id"), "title", r.s("title"),
        "subject_name", r.s("subject_name"), "class_start_date", r.s("class_start_date"), "class_end_date", r.s("class_end_date"),
        "class_time", r.s("class_time"), "class_end_time", r.s("class_end_time"), "duration", r.s("duration"),
        "meeting_id", r.s("meeting_id"), "zoom_pwd", r.s("zoom_pwd"), "join_meeting_url", r.s("join_meeting_url"),
        "start_meeting_url", r.s("start_meeting_url"), "host_email", teacher.s("email_address"),
        "source_type", r.i("source_type", 1), "status", 1, "class_status", 2, "created", Store.now());
    k.list("_grades").addAll(grades);
    return k;
  }

  /** Online classes for each of the dates sent (data[dates]: date, startTime, endTime ...). */
  @SuppressWarnings("unchecked")
  private static Object addClasses(Req r) {
    Rec me = SignIn.me(r);
    List<Integer> grades = new ArrayList<>();
    for (Object g : Req.items(r.s("grades").startsWith("[") ? BackendServer.GSON.fromJson(r.s("grades"), List.class) : r.node("grades"))) {
      Object id = g instanceof Map<?, ?> m ? m.get("grade_id") : g;
      int gid = Details.parse(String.valueOf(id).replaceAll("\\.0$", ""), 0);
      if (School.grade(gid) != null) {
        grades.add(gid);
      }
    }
    List<Object> dates = BackendServer.GSON.fromJson(r.s("dates").isEmpty() ? "[]" : r.s("dates"), List.class);
    if (grades.isEmpty() || dates.isEmpty() || r.s("title").isEmpty()) {
      throw fail(114, "Choose the classes, a title and the dates");
    }
    Rec tag = store.t("tags").get(r.i("tags"));
    List<String> ids = new ArrayList<>();
    for (Object d : dates) {
      Map<String, Object> day = (Map<String, Object>) d;
      Rec k = newClass(me, r, grades);
      k.put("subject_name", tag == null ? "" : tag.s("name"));
      k.put("class_start_date", Req.get(day, "date"));
      k.put("class_end_date", Req.get(day, "endDate").isEmpty() ? Req.get(day, "date") : Req.get(day, "endDate"));
      k.put("class_time", Req.get(day, "startTime"));
      k.put("class_end_time", Req.get(day, "endTime"));
      k.put("duration", Req.get(day, "difference"));
      k.put("meeting_id", Req.get(day, "meeting_id"));
      k.put("zoom_pwd", Req.get(day, "meeting_password"));
      k.put("join_meeting_url", Req.get(day, "join_url"));
      k.put("start_meeting_url", Req.get(day, "startUrl"));
      if (!Req.get(day, "host_email").isEmpty()) {
        k.put("host_email", Req.get(day, "host_email"));
      }
      ids.add(String.valueOf(k.i("id")));
    }
    return ok(ids, ids.size() == 1 ? "The class is scheduled" : ids.size() + " classes are scheduled");
  }

  /** Someone joined (and left) an online class or a workshop session. */
  private static Object joined(Req r, String table) {
    Rec me = SignIn.me(r);
    Rec at = r.i("id") > 0 ? store.t(table).get(r.i("id")) : null;
    if (at == null) {
      at = store.t(table).add("class_id", r.i("virtual_class_id"), "log_id", r.i("log_id"),
          "session_id", r.s("session_id"), "user_id", me.i("id"), "parent_student_name", r.s("name"),
          "start_date_time", r.s("start_time"), "created", Store.now());
    }
    at.put("end_date_time", r.s("end_time"));
    return ok(String.valueOf(at.i("id")));
  }

  static double rating(Rec a) {
    return store.t("ratings").where(x -> x.i("log_id") == a.i("id")).stream().mapToInt(x -> x.i("rating")).average().orElse(0);
  }

  static Map<String, Object> classView(Rec k) {
    Map<String, Object> m = k.view();
    Rec t = SignIn.user(k.i("user_id"));
    List<String> names = new ArrayList<>();
    for (int g : k.<Integer>list("_grades")) {
      if (School.grade(g) != null) {
        names.add(School.grade(g).s("name"));
      }
    }
    m.put("grade_name", String.join(", ", names));
    m.put("teacher_name", t == null ? "" : t.s("name"));
    m.put("zoom_id", k.s("host_email"));
    m.put("class_time", time(k.s("class_time"), "hh:mm a"));
    m.put("class_end_time", time(k.s("class_end_time"), "hh:mm a"));
    m.put("start_date_time", (k.s("class_start_date") + " " + k.s("class_time")).trim());
    m.put("end_date_time", (k.s("class_end_date") + " " + k.s("class_end_time")).trim());
    return m;
  }

  /**
   * A time of day in the form its reader parses: "hh:mm a" (09:05 AM) for the online class lists,
   * "HH:mm:ss" for the educator's; from the "9:5" the create screen sends or a workshop's "09:05 AM".
   */
  static String time(String time, String as) {
    for (String form : new String[] {"hh:mm a", "H:mm"}) {
      try {
        return new SimpleDateFormat(as, Locale.ENGLISH).format(new SimpleDateFormat(form, Locale.ENGLISH).parse(time));
      } catch (java.text.ParseException e) {
        // the next form
      }
    }
    return time;
  }

  /**
   * A workshop's sessions (on the day, if one is given) as rows of the educator's class list:
   * the workshop's id and title with each session's day (yyyy-MM-dd), times and meeting.
   */
  private static List<Map<String, Object>> sessions(Rec a, String onDay) {
    List<Map<String, Object>> out = new ArrayList<>();
    Rec host = SignIn.user(a.i("user_id"));
    for (Object o : Req.items(Details.workshop(a, 0).get("datetimes"))) {
      String date = Req.get(o, "date");
      try {
        date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).parse(date));
      } catch (java.text.ParseException e) {
        // already yyyy-MM-dd
      }
      if (onDay.isEmpty() || onDay.equals(date)) {
        out.add(map("id", a.i("id"), "workshop_id", a.i("id"), "title", a.s("title"), "description", a.s("description"),
            "session_name", Req.get(o, "session_name"), "session_date", date, "start_time", time(Req.get(o, "start_time"), "HH:mm:ss"),
            "end_time", time(Req.get(o, "end_time"), "HH:mm:ss"), "dialog_id", a.s("dialog_id"), "grade_name", Req.get(o, "course_description"),
            "source_stream", Details.parse(Req.get(o, "source_stream").replaceAll("\\.0$", ""), 1) == 2 ? "zoom" : "youtube", "meeting_id", Req.get(o, "meeting_number"),
            "zoom_pwd", Req.get(o, "zoom_pwd"), "class_status", 2, "zoom_id", host == null ? "" : host.s("email_address")));
      }
    }
    return out;
  }

  private static boolean attends(Rec me, Rec k, Req r) {
    for (Rec ch : Details.children(me, r)) {
      if (ch.<Integer>list("_grades").stream().anyMatch(k.<Integer>list("_grades")::contains)) {
        return true;
      }
    }
    return me.i("role_id") == 3 && me.<Integer>list("_grades").stream().anyMatch(k.<Integer>list("_grades")::contains);
  }

  /** The meeting service's "create meeting": a meeting with its join and start addresses. */
  private static Object meeting(Req r) {
    Rec account = store.t("meeting_tokens").by("access_token", bearer(r));
    if (account == null) {
      throw new BackendServer.Answer(401, map("code", 124, "message", "Invalid access token."));
    }
    Rec m = store.t("meetings").add("topic", r.s("topic"), "type", r.i("type", 2), "start_time", r.s("start_time"),
        "duration", r.i("duration", 40), "timezone", r.s("timezone"), "password", String.valueOf(100000 + store.t("meetings").next),
        "created_at", Store.now());
    m.put("uuid", Store.token());
    m.put("join_url", r.base + "meeting/" + m.i("id") + "/join");
    m.put("start_url", r.base + "meeting/" + m.i("id") + "/start");
    m.put("host_email", account.s("_host_email"));
    return m.view();
  }

  private static String bearer(Req r) {
    String h = r.header("Authorization");
    return h.startsWith("Bearer ") ? h.substring(7) : h;
  }

  // ---- day attendance ----

  private static Object studentsForAttendance(Req r) {
    Rec grade = School.byPin(r.s("class_code"));
    if (grade == null) {
      return result(109, "No such class", map("attedance_marked_status", "", "student_lists", List.of()));
    }
    String day = day(r.s("date"));
    List<Map<String, Object>> out = new ArrayList<>();
    for (Rec ch : School.childrenIn(grade.i("id"))) {
      Rec at = attendance(ch, day);
      out.add(map("sid", ch.i("id"), "sname", ch.s("parent_student_name"), "admission_no", ch.s("enrollment_no"),
          "attd_date", day, "attendance", at == null ? "" : at.s("attendance"), "reason", at == null ? "" : at.s("reason"),
          "classId", grade.i("id")));
    }
    boolean marked = store.t("attendance_days").first(d -> d.i("class_id") == grade.i("id") && d.s("date").equals(day)) != null;
    return result(200, "Success", map("attedance_marked_status", marked ? "1" : "", "student_lists", out));
  }

  /** A day as the attendance rows keep it (yyyy-MM-dd), from the app's yyyy/MM/dd or yyyy/M/d; today when empty. */
  private static String day(String date) {
    String[] p = date.split("[/-]");
    return p.length == 3 ? String.format("%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2])) : Store.today();
  }

  private static Rec attendance(Rec child, String day) {
    return store.t("attendance").first(at -> at.i("student_id") == child.i("id") && at.s("date").equals(day));
  }

  /** The attendance services' answer shape: error_code, status, message, result. */
  private static Map<String, Object> result(int code, String message, Object result) {
    Map<String, Object> m = reply(code, message, result);
    m.put("status", code == 200 ? "success" : "error");
    return m;
  }

  private static List<String> days(String from, String to) {
    List<String> out = new ArrayList<>();
    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    try {
      Calendar cal = Calendar.getInstance();
      cal.setTime(f.parse(from));
      Date end = f.parse(to);
      while (!cal.getTime().after(end) && out.size() < 366) {
        out.add(f.format(cal.getTime()));
        cal.add(Calendar.DATE, 1);
      }
    } catch (Exception e) {
      out.add(from);
    }
    return out;
  }
}
