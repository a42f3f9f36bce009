// Stand-in for the app's backend, written from the app's callers: the school part (school
// search, grades with their class codes (PINs), subjects, teachers joining a school, children
// joining grades, subscribers and blocking, the coordinator's approvals).
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;
import static backend.BackendServer.on;
import static backend.BackendServer.reply;
import static backend.BackendServer.store;

import backend.Store.Rec;

import com.google.gson.JsonParser;
import com.zalriren.snaphomework.ServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

final class School {
  private static final Random RANDOM = new Random();
  /** Grades every school starts from (rows with school_id 0). */
  private static final String[] MASTER_GRADES = {"Nursery", "LKG", "UKG", "Class 1", "Class 2", "Class 3",
      "Class 4", "Class 5", "Class 6", "Class 7", "Class 8", "Class 9", "Class 10", "Class 11", "Class 12"};
  /** Subjects every school starts from (rows with school_id 0), with their colours. */
  private static final String[][] MASTER_SUBJECTS = {{"English", "#1e88e5"}, {"Mathematics", "#e53935"},
      {"Science", "#43a047"}, {"Social Studies", "#fb8c00"}, {"Hindi", "#8e24aa"}, {"Computer", "#00897b"},
      {"Art", "#d81b60"}, {"Sports", "#6d4c41"}};

  private School() {
  }

  static void register() {
    store.seed("grades", t -> {
      for (String g : MASTER_GRADES) {
        t.add("name", g, "school_id", 0, "master_grade_id", 0, "pin", "", "custom_flag", 0);
      }
    });
    store.seed("tags", t -> {
      for (String[] s : MASTER_SUBJECTS) {
        t.add("name", s[0], "color_code", s[1], "school_id", 0, "inreview", 0);
      }
    });
    ServerConfig.Companion c = ServerConfig.Companion;
    on(c.getSCHOOL_SEARCH(), School::search);
    on(c.getGET_GRADES_NEW(), r -> ok(gradeChoices(r.i("school_id"))));
    on(c.getCREATE_TEACHER_INFO(), r -> join(r, 3));
    on(c.getCreateCordinator_PROFILE(), r -> join(r, 0));
    on(c.getDELETE_GRADE(), School::deleteGrade);
    on(c.getGET_GRADES_PARENT_CHILD(), r -> {
      Rec u = SignIn.me(r);
      Rec child = store.t("children").first(ch -> ch.i("user_id") == u.i("id")
          && ch.s("parent_student_name").equalsIgnoreCase(r.s("parent_student_name")));
      int schoolId = child == null || child.<Integer>list("_grades").isEmpty() ? 0
          : grade(child.<Integer>list("_grades").get(0)).i("school_id");
      List<Map<String, Object>> out = new ArrayList<>();
      for (Rec g : store.t("grades").where(g -> g.i("school_id") == schoolId && schoolId > 0)) {
        out.add(map("id", g.i("id"), "name", g.s("name"), "pin", g.s("pin")));
      }
      return ok(out);
    });
    on(c.getGET_TAG(), r -> {
      Rec me = SignIn.caller(r);
      if (me != null && !r.has("school_id") && (me.i("role_id") == 4 || me.i("role_id") == 5)) {
        return ok(SignIn.subjects(me)); // a parent or student: their children's schools' subjects, as at sign-in
      }
      return ok(subjects(r.has("school_id") || me == null ? r.i("school_id") : me.i("school_id")));
    });
    on("v4/workshop/tag_list", r -> ok(subjects(0)));
    on("v4/tag/save_teacher_subjects", r -> {
      Rec me = SignIn.me(r);
      List<Integer> ids = new ArrayList<>();
      for (Object t : Req.items(r.node("tags") instanceof String text && text.startsWith("[")
          ? BackendServer.GSON.fromJson(text, List.class) : r.node("tags"))) {
        Object id = t instanceof Map<?, ?> m ? m.get("id") : t;
        int tagId = Details.parse(String.valueOf(id).replaceAll("\\.0$", ""), 0);
        if (store.t("tags").get(tagId) != null) {
          ids.add(tagId);
        }
      }
      if (ids.isEmpty()) {
        throw fail(114, "Choose your subjects");
      }
      me.put("_tags", ids);
      return ok(subjectsOf(me), "Your subjects are saved");
    });
    on("v4/tag/subjects_by_grades", r -> ok(subjects(SignIn.caller(r) == null ? 0 : SignIn.caller(r).i("school_id"))));
    on("v4/tag/topics_by_grades_subjects", r -> ok(Store.views(store.t("topics").all())));
    on("v4/school/school_info_with_grades", r -> {
      Rec school = store.t("schools").get(r.i("school_id"));
      if (school == null) {
        throw fail(110, "No school has the code " + r.s("school_id"));
      }
      Map<String, Object> m = schoolView(school);
      m.put("Grade", gradeChoices(school.i("id")));
      return ok(m);
    });
    on("v4/timetable/get_timetable", School::timetable);
    on("v4/user/teachers_for_email", r -> {
      SignIn.me(r);
      // the tab's child's class (a Grade as JSON) and school (sent as teacher_id)
      int grade = JsonParser.parseString(r.s("grade")).getAsJsonObject().get("grade_id").getAsInt();
      List<Map<String, Object>> out = new ArrayList<>();
      for (Rec t : store.t("users").where(u -> u.i("role_id") == 3 && u.i("school_id") == r.i("teacher_id") && u.<Integer>list("_grades").contains(grade))) {
        out.add(map("id", t.i("id"), "name", t.s("name"), "email_address", t.s("email_address"), "avatar_thumb", t.s("avatar")));
      }
      return out.isEmpty() ? BackendServer.reply(109, "No teacher of your children has an email address yet", out) : ok(out);
    });
    on("v4/user/email_teachers", r -> {
      Rec me = SignIn.me(r);
      if (r.s("subject").isEmpty() || r.s("message").isEmpty()) {
        throw fail(114, "Write the subject and the message");
      }
      store.t("mails").add("from", me.s("name"), "to", r.s("email"), "subject", r.s("subject"), "message", r.s("message"),
          "created", Store.now());
      return ok(1, "Your email is sent");
    });
    on("v4/ifsc/branch_district", r -> {
      String field = "1".equals(r.s("type")) ? "branch" : "district";
      List<Object> out = new ArrayList<>();
      for (Rec b : store.t("banks").where(b -> b.s("bank").equalsIgnoreCase(r.s("value")) || b.s("district").equalsIgnoreCase(r.s("value")))) {
        if (!out.contains(b.s(field))) {
          out.add(b.s(field));
        }
      }
      return out.isEmpty() ? BackendServer.reply(109, "No branches are known for " + r.s("value"), out) : ok(out);
    });
    on("v4/ifsc/code", r -> {
      Rec b = store.t("banks").first(x -> x.s("bank").equalsIgnoreCase(r.s("bank_name")) && x.s("branch").equalsIgnoreCase(r.s("branch_name")));
      if (b == null) {
        throw fail(109, "No IFSC code is known for this branch");
      }
      return ok(b.view());
    });
    on(c.getADD_TAG(), r -> {
      Rec u = SignIn.me(r);
      String name = !r.s("tag").isEmpty() ? r.s("tag") : r.s("name").isEmpty() ? String.join(",", r.list("tag_name")) : r.s("name");
      if (name.isBlank()) {
        throw fail(114, "Enter the subject");
      }
      Rec tag = store.t("tags").first(t -> t.s("name").equalsIgnoreCase(name)
          && (t.i("school_id") == 0 || t.i("school_id") == r.i("school_id")));
      if (tag == null) {
        tag = store.t("tags").add("name", name, "color_code", String.format("#%06x", RANDOM.nextInt(0xffffff)),
            "school_id", r.i("school_id"), "inreview", 1);
      }
      if (!u.<Integer>list("_tags").contains(tag.i("id"))) {
        u.<Integer>list("_tags").add(tag.i("id"));
      }
      return ok(subjects(r.i("school_id")), "The subject is added");
    });
    on(c.getADD_ENROLLMENT_NO(), r -> {
      Rec u = SignIn.me(r);
      Rec child = store.t("children").first(ch -> ch.i("user_id") == u.i("id")
          && (ch.i("id") == r.i("parent_student_id") || ch.s("parent_student_name").equalsIgnoreCase(r.s("parent_student_name"))));
      if (child == null) {
        throw fail(110, "No such child");
      }
      // the dialog asks for the number only where the school needs one (and checks it there):
      // without one, the names it confirms are kept
      if (!r.s("enrollment_no").isEmpty()) {
        child.put("enrollment_no", r.s("enrollment_no"));
      }
      return ok(map("user_name", u.s("name"), "name", child.s("parent_student_name"), "mother_name", "",
          "enrollment_no", child.s("enrollment_no")), "The admission number is saved");
    });
    on(c.getSubsCriberList(), School::subscribers);
    on(c.getSubscriberListActions(), School::subscriberAction);
    on("v4/block_user/unblockUser", r -> {
      int removed = 0;
      for (Rec b : store.t("blocks").where(b -> b.i("user_id") == r.i("user_id")
          && b.s("parent_student_name").equalsIgnoreCase(r.s("parent_student_name")))) {
        store.t("blocks").remove(b.i("id"));
        removed++;
      }
      for (Rec ch : childrenNamed(r.i("user_id"), r.s("parent_student_name"))) {
        ch.put("user_status", 1);
      }
      if (removed == 0) {
        throw fail(110, "This user is not blocked");
      }
      return ok(removed, "The user is unblocked");
    });
    on("v4/block_user/blockUserList", r -> {
      Rec me = SignIn.me(r);
      List<Integer> grades = r.ints("grade_id");
      List<Map<String, Object>> out = new ArrayList<>();
      for (Rec b : store.t("blocks").where(b -> grades.isEmpty() ? grade(b.i("grade_id")) != null
          && grade(b.i("grade_id")).i("school_id") == me.i("school_id") : grades.contains(b.i("grade_id")))) {
        Rec u = SignIn.user(b.i("user_id"));
        Rec t = SignIn.user(b.i("teacher_id"));
        out.add(map("block_date", b.s("created"), "user_id", b.i("user_id"), "name", u == null ? "" : u.s("name"),
            "role_id", u == null ? "" : String.valueOf(u.i("role_id")), "parent_student_name", b.s("parent_student_name"),
            "avatar", u == null ? "" : u.s("avatar"), "reason", b.s("reason"), "teacher_id", String.valueOf(b.i("teacher_id")),
            "teacher_name", t == null ? "" : t.s("name")));
      }
      return out.isEmpty() ? BackendServer.reply(109, "Nobody is blocked", out) : ok(out);
    });
    on(c.getBLOCK_TEACHER_LIST(), r -> {
      List<String> pins = r.list("pin");
      List<Map<String, Object>> out = new ArrayList<>();
      for (Rec b : store.t("blocks").where(b -> b.i("user_id") == r.i("user_id")
          && b.s("parent_student_name").equalsIgnoreCase(r.s("parent_student_name"))
          && (pins.isEmpty() || grade(b.i("grade_id")) != null && pins.contains(grade(b.i("grade_id")).s("pin"))))) {
        Rec t = SignIn.user(b.i("teacher_id"));
        out.add(map("id", b.i("teacher_id"), "name", t == null ? "" : t.s("name"), "avatar", t == null ? "" : t.s("avatar"),
            "reason", b.s("reason")));
      }
      return ok(out);
    });
    on("v4/SchoolPin/index", r -> {
      Rec u = SignIn.user(Integer.parseInt(r.rest.isEmpty() ? "0" : r.rest.get(0)));
      if (u == null) {
        throw fail(110, "No such account");
      }
      StringBuilder text = new StringBuilder("Class,Class code\n");
      for (Map<String, Object> g : SignIn.grades(u)) {
        text.append(g.get("grade_name")).append(',').append(g.get("pin")).append('\n');
      }
      byte[] bytes = text.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
      return ok(store.save(r, new Store.Upload("class_codes.csv", "text/csv", bytes)));
    });
    // the coordinator's and principal's screens
    on(c.getCORDINATOR_TEACHER_LIST(), r -> {
      List<Integer> grades = r.ints("grade_id");
      List<Map<String, Object>> out = new ArrayList<>();
      Rec me = SignIn.caller(r);
      for (Rec t : teachers(r.has("school_id") || me == null ? r.i("school_id") : me.i("school_id"))) {
        if (grades.isEmpty() || t.<Integer>list("_grades").stream().anyMatch(grades::contains)) {
          List<String> names = new ArrayList<>();
          for (int g : t.<Integer>list("_grades")) {
            names.add(grade(g) == null ? "null" : grade(g).s("name"));
          }
          out.add(map("user_id", t.i("id"), "status", t.i("status") == 117 ? 4 : t.i("status") == 200 ? 1 : 3, "name", t.s("name"), "grade", names,
              "email_address", t.s("email_address"), "mobile_no", t.s("phone_no"), "imagename", t.s("avatar"),
              "avatar_thumb", t.s("avatar"), "last_active", t.s("last_active"), "created", t.s("created")));
        }
      }
      return ok(out);
    });
    on(c.getCORDINATOR_TEACHER_APPROVAL(), r -> {
      if (SignIn.user(r.i("principal_id")) == null && SignIn.caller(r) == null) {
        throw fail(403, "Only the school's principal or coordinator can approve");
      }
      int status = r.i("status");
      int who = r.i("teacher_id") > 0 ? r.i("teacher_id") : r.i("user_id");
      Rec t = SignIn.user(who);
      List<Rec> kids = store.t("children").where(ch -> ch.i("user_id") == who);
      if (t == null) {
        throw fail(110, "No such user");
      }
      if (t.i("role_id") == 4 || t.i("role_id") == 5) {
        kids.forEach(ch -> ch.put("user_status", status));
      } else {
        t.put("status", status == 1 ? 200 : 125);
      }
      // deleted: a teacher leaves the school, a parent's or student's children leave its classes
      if (status == 5) {
        Rec head = SignIn.caller(r) != null ? SignIn.caller(r) : SignIn.user(r.i("principal_id"));
        kids.forEach(ch -> ch.<Integer>list("_grades").removeIf(g -> grade(g) == null || grade(g).i("school_id") == head.i("school_id")));
        if (t.i("role_id") != 4 && t.i("role_id") != 5) {
          t.put("school_id", 0);
          t.<Integer>list("_grades").clear();
        }
      }
      // the screens' codes: 1 approves, 6 rejects, 3 blocks, 5 deletes
      return ok(status, status == 1 ? "Approved" : status == 6 ? "Rejected" : status == 3 ? "Blocked" : "Deleted");
    });
    on(c.getCORDINATOR_TEACHER_APPROVAL_PENDING_COUNT(), r -> ok(map("pending_count",
        teachers(r.i("school_id")).stream().filter(t -> t.i("status") == 117).count())));
    on(c.getCORDINATOR_PARENT_STUDENT_LIST(), r -> {
      List<Map<String, Object>> rows = parentStudents(r, true);
      return ok(map("user_result", rows, "total_counts", rows.size()));
    });
    // the older teacher list's parents and students: a page of rows, each with its grades
    on("v4/cordinator/parent_students", r -> {
      List<Map<String, Object>> rows = new ArrayList<>();
      for (Map<String, Object> p : parentStudents(r, false)) {
        Rec owner = SignIn.user((Integer) p.get("id"));
        String grades = (String) p.get("grade_name");
        rows.add(map("user_id", p.get("id"), "status", p.get("user_status"), "name", p.get("name"),
            "last_active", owner.s("last_active"), "grade", grades.isEmpty() ? List.of() : List.of(grades.split(", ")),
            "email_address", p.get("email_address"), "mobile_no", p.get("phone_no"), "imagename", p.get("imagename"),
            "avatar_thumb", p.get("imagename"), "parent_student_name", p.get("parent_student_name"),
            "created", p.get("created"), "enrollment_no", p.get("enrollment_no")));
      }
      return ok(rows);
    });
    on("pages/statistics", School::statistics);
    on("v4/ParentStudent", r -> {
      List<Map<String, Object>> rows = parentStudents(r, false);
      return ok(map("user_result", rows, "total_counts", rows.size()));
    });
  }

  // ---- schools and grades ----

  static Rec grade(int id) {
    return store.t("grades").get(id);
  }

  /** A class as UserInfo's grade JSON and the feeds read it. */
  static Map<String, Object> gradeEntry(Rec g) {
    Rec s = store.t("schools").get(g.i("school_id"));
    return map("id", g.i("id"), "grade_id", g.i("id"), "grade_name", g.s("name"), "name", g.s("name"),
        "pin", g.s("pin"), "school_id", g.i("school_id"), "school_name", s == null ? "" : s.s("school_name"),
        "school_logo", s == null ? "" : s.s("school_logo"), "master_grade_id", g.i("master_grade_id"),
        "reference_grade_id", String.valueOf(g.i("id")),
        "online_classes", 1, "admission_no_skip", 1, "school_academic_year_id", 1);
  }

  /** What a school's grade pickers show: the master grades and the school's own ones. */
  static List<Map<String, Object>> gradeChoices(int schoolId) {
    List<Map<String, Object>> out = new ArrayList<>();
    for (Rec g : store.t("grades").where(g -> g.i("school_id") == 0
        || g.i("school_id") == schoolId && schoolId > 0 && g.i("custom_flag") == 1)) {
      out.add(map("id", g.i("id"), "name", g.s("name"), "grade_id", g.i("id"), "grade_name", g.s("name"),
          "master_grade_id", g.i("master_grade_id") == 0 ? g.i("id") : g.i("master_grade_id"), "custom_flag", g.i("custom_flag")));
    }
    return out;
  }

  /** The class of a school for a picked grade id: a master grade becomes the school's class. */
  static Rec classFor(Rec school, int gradeId) {
    Rec g = grade(gradeId);
    if (g == null) {
      return null;
    }
    if (g.i("school_id") == school.i("id")) {
      return g;
    }
    Rec own = store.t("grades").first(x -> x.i("school_id") == school.i("id") && x.i("master_grade_id") == gradeId);
    return own != null ? own : store.t("grades").add("name", g.s("name"), "school_id", school.i("id"),
        "master_grade_id", gradeId, "pin", newPin(), "custom_flag", 0);
  }

  static String newPin() {
    String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    while (true) {
      StringBuilder p = new StringBuilder();
      for (int i = 0; i < 6; i++) {
        p.append(chars.charAt(RANDOM.nextInt(chars.length())));
      }
      if (store.t("grades").by("pin", p) == null) {
        return p.toString();
      }
    }
  }

  static Rec byPin(String pin) {
    return pin == null || pin.isBlank() ? null : store.t("grades").by("pin", pin.trim());
  }

  static Map<String, Object> schoolView(Rec s) {
    Map<String, Object> m = s.view();
    m.putIfAbsent("verified", 1);
    return m;
  }

  private static Object search(Req r) {
    String word = r.s("keyword").toLowerCase(Locale.ROOT);
    int limit = Math.max(1, r.i("limit", 10));
    int page = Math.max(1, r.i("page", 1));
    List<Rec> found = store.t("schools").where(s -> (s.s("school_name") + " " + s.s("city")).toLowerCase(Locale.ROOT).contains(word));
    List<Map<String, Object>> out = new ArrayList<>();
    for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
      out.add(schoolView(found.get(i)));
    }
    Map<String, Object> m = ok(out);
    m.put("no_of_pages", (found.size() + limit - 1) / limit);
    m.put("current_page", page);
    m.put("total_counts", found.size());
    return m;
  }

  /** A school by data[school_id], or a new one from the school fields a teacher filled in. */
  static Rec schoolFrom(Req r) {
    if (r.i("school_id") > 0) {
      Rec s = store.t("schools").get(r.i("school_id"));
      if (s == null) {
        throw fail(110, "No such school");
      }
      return s;
    }
    if (r.s("school_name").isEmpty()) {
      throw fail(114, "Choose your school");
    }
    return store.t("schools").add("school_name", r.s("school_name"), "address1", r.s("address"),
        "address2", r.s("address2"), "city", r.s("city"), "state", r.s("state"), "country", r.s("country"),
        "zip", r.s("zip"), "phone", r.s("phone"), "verified", 0, "school_activation", 1, "school_logo", "",
        "school_pay_status", 0, "contact_person", r.s("contact_person"));
  }

  /**
   * A teacher (role 3) or a coordinator or principal (their own role) joins a school with the
   * picked grades and custom grades. A teacher joining a school that has a coordinator or
   * principal waits for approval (117) until one approves.
   */
  private static Object join(Req r, int role) {
    Rec u = SignIn.me(r);
    Rec school = schoolFrom(r);
    boolean hasHead = store.t("users").first(x -> x != u && x.i("school_id") == school.i("id")
        && (x.i("role_id") == 2 || x.i("role_id") == 9)) != null;
    u.put("role_id", role == 0 ? (r.i("role_id") == 0 ? u.i("role_id") : r.i("role_id")) : role);
    if (u.i("school_id") != school.i("id")) {
      u.put("status", role == 3 && hasHead ? 117 : 200);
    }
    u.put("school_id", school.i("id"));
    List<Integer> mine = u.list("_grades");
    if ("2".equals(r.s("is_creation"))) {
      mine.clear();
    }
    for (int g : r.ints("grade_id")) {
      Rec cls = classFor(school, g);
      if (cls != null && !mine.contains(cls.i("id"))) {
        mine.add(cls.i("id"));
      }
    }
    for (Map<String, Object> custom : r.maps("custom_grades")) {
      String name = Req.get(custom, "name").trim();
      if (!name.isEmpty()) {
        Rec cls = store.t("grades").first(x -> x.i("school_id") == school.i("id") && x.s("name").equalsIgnoreCase(name));
        if (cls == null) {
          cls = store.t("grades").add("name", name, "school_id", school.i("id"), "master_grade_id", 0, "pin", newPin(),
              "custom_flag", 1);
        }
        if (!mine.contains(cls.i("id"))) {
          mine.add(cls.i("id"));
        }
      }
    }
    Map<String, Object> m = reply(u.i("status") == 117 ? 117 : 200,
        u.i("status") == 117 ? "Your school will approve your account" : "Your classes are saved", SignIn.profile(u));
    m.put("token", u.s("_token"));
    m.put("common_message", new ArrayList<>());
    return m;
  }

  private static Object deleteGrade(Req r) {
    Rec u = SignIn.me(r);
    List<Integer> ids = r.ints("grade_id");
    for (int g : ids) {
      if (store.t("activities").first(a -> a.i("user_id") == u.i("id") && a.i("activity_type") == Details.SNAPPAY
          && a.<Integer>list("_grades").contains(g)) != null) {
        throw fail(131, "A payment is open in this class, so it can't be removed");
      }
    }
    u.<Integer>list("_grades").removeIf(ids::contains);
    return ok(map("Grade", SignIn.grades(u)), "The class is removed");
  }

  /**
   * The week's periods (rows a test adds to "periods": grade_id, teacher_id, day, period_no,
   * period_name, start_time, end_time, tag_id): for a teacher seven {day: [...]} objects, for a
   * parent one object with the same for each child's id.
   */
  private static Object timetable(Req r) {
    Rec me = SignIn.me(r);
    String[] days = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    java.util.function.Function<Predicate<Rec>, List<Map<String, Object>>> week = p -> {
      List<Map<String, Object>> out = new ArrayList<>();
      for (String day : days) {
        List<Map<String, Object>> periods = new ArrayList<>();
        for (Rec pr : store.t("periods").where(x -> x.s("day").equalsIgnoreCase(day) && p.test(x))) {
          Rec tag = store.t("tags").get(pr.i("tag_id"));
          Map<String, Object> m = pr.view();
          m.put("period_id", pr.i("id"));
          m.put("alarm_id", pr.i("id"));
          m.putIfAbsent("color_code", 0);
          m.putIfAbsent("description", "");
          m.putIfAbsent("alertTime", "");
          m.put("tag", map("id", tag == null ? 0 : tag.i("id"), "name", tag == null ? pr.s("period_name") : tag.s("name")));
          periods.add(m);
        }
        out.add(map(day, periods));
      }
      return out;
    };
    if (me.i("role_id") == 3) {
      return ok(week.apply(x -> x.i("teacher_id") == me.i("id") || me.<Integer>list("_grades").contains(x.i("grade_id"))));
    }
    Map<String, Object> byChild = new java.util.LinkedHashMap<>();
    for (Rec ch : Details.children(me, null)) {
      byChild.put(String.valueOf(ch.i("id")), week.apply(x -> ch.<Integer>list("_grades").contains(x.i("grade_id"))));
    }
    return ok(List.of(byChild));
  }

  // ---- subjects ----

  static List<Map<String, Object>> subjects(int schoolId) {
    return Store.views(store.t("tags").where(t -> t.i("school_id") == 0 || t.i("school_id") == schoolId));
  }

  static List<Map<String, Object>> subjectsOf(Rec u) {
    List<Map<String, Object>> out = new ArrayList<>();
    for (int id : u.<Integer>list("_tags")) {
      Rec t = store.t("tags").get(id);
      if (t != null) {
        out.add(t.view());
      }
    }
    return out;
  }

  /** The page of the principal's and coordinator's statistics screen: what the school holds. */
  private static Store.Upload statistics(Req r) {
    Rec school = store.t("schools").get(r.i("school_id"));
    Rec me = SignIn.user(r.i("user_id"));
    if (school == null || me == null || me.i("school_id") != school.i("id") || me.i("role_id") != 2 && me.i("role_id") != 9) {
      throw new BackendServer.Answer(403, Details.html("Statistics", "<p>Only the school's principal or coordinator sees them.</p>"));
    }
    int id = school.i("id");
    List<Rec> kids = store.t("children").where(ch -> ch.<Integer>list("_grades").stream().anyMatch(g -> grade(g) != null
        && grade(g).i("school_id") == id));
    List<Rec> posts = store.t("activities").where(a -> a.i("school_id") == id && a.i("deleted") == 0);
    Object[][] rows = {{"Classes", store.t("grades").where(g -> g.i("school_id") == id).size()},
        {"Teachers", teachers(id).size()}, {"Children in classes", kids.size()},
        {"Parents", kids.stream().map(ch -> SignIn.user(ch.i("user_id"))).filter(u -> u != null && u.i("role_id") == 4).distinct().count()},
        {"Students", kids.stream().map(ch -> SignIn.user(ch.i("user_id"))).filter(u -> u != null && u.i("role_id") == 5).distinct().count()},
        {"Activities posted", posts.size()}, {"Reads", posts.stream().mapToInt(Details::reads).sum()},
        {"Comments", store.t("comments").where(c -> posts.stream().anyMatch(a -> a.i("id") == c.i("log_id"))).size()}};
    StringBuilder table = new StringBuilder("<table>");
    for (Object[] row : rows) {
      table.append("<tr><td>").append(row[0]).append("</td><td>").append(row[1]).append("</td></tr>");
    }
    return Details.html(Details.escape(school.s("school_name")), table.append("</table>").toString());
  }

  // ---- people of a school ----

  static List<Rec> teachers(int schoolId) {
    return store.t("users").where(u -> u.i("school_id") == schoolId && u.i("role_id") == 3);
  }

  /** Children (of parents and students) in a class. */
  static List<Rec> childrenIn(int gradeId) {
    return store.t("children").where(ch -> ch.<Integer>list("_grades").contains(gradeId));
  }

  static List<Rec> childrenNamed(int userId, String name) {
    return store.t("children").where(ch -> ch.i("user_id") == userId && ch.s("parent_student_name").equalsIgnoreCase(name));
  }

  private static Object subscribers(Req r) {
    if (!r.has("grade_id")) {
      Rec me = SignIn.me(r);
      List<Map<String, Object>> out = new ArrayList<>();
      for (int id : me.ids("_fans")) {
        Rec f = SignIn.user(id);
        if (f != null && f.i("id") > r.i("last_id")) {
          out.add(map("id", f.i("id"), "name", f.s("name"), "avatar", f.s("avatar"), "created", f.s("created")));
        }
      }
      return out.isEmpty() ? BackendServer.reply(109, "No subscribers yet", map("user_list", out)) : ok(map("user_list", out));
    }
    List<Map<String, Object>> parents = new ArrayList<>();
    List<Map<String, Object>> students = new ArrayList<>();
    for (Rec ch : childrenIn(r.i("grade_id"))) {
      Rec owner = SignIn.user(ch.i("user_id"));
      if (owner == null) {
        continue;
      }
      Rec block = store.t("blocks").first(b -> b.i("user_id") == owner.i("id")
          && b.s("parent_student_name").equalsIgnoreCase(ch.s("parent_student_name")));
      Map<String, Object> row = map("id", String.valueOf(owner.i("id")), "user_status", block != null ? 3 : ch.i("user_status"),
          "avatar", ch.s("avatar"), "block_reason", block == null ? "" : block.s("reason"),
          "enrollment_no", ch.s("enrollment_no"));
      if (owner.i("role_id") == 5) {
        row.put("name", ch.s("parent_student_name"));
        row.put("parentname", owner.s("name"));
        students.add(row);
      } else {
        row.put("studentname", ch.s("parent_student_name"));
        row.put("name", owner.s("name"));
        parents.add(row);
      }
    }
    if (parents.isEmpty() && students.isEmpty()) {
      throw fail(109, "No parent or student has joined this class yet");
    }
    return ok(List.of(map("parent", parents, "student", students)));
  }

  private static Object subscriberAction(Req r) {
    String action = r.s("action");
    List<Rec> kids = childrenNamed(r.i("user_id"), r.s("parent_student_name"));
    if (kids.isEmpty()) {
      throw fail(110, "No such student");
    }
    if ("block".equalsIgnoreCase(action)) {
      if (r.s("reason_text").isEmpty()) {
        throw fail(114, "Enter the reason");
      }
      store.t("blocks").add("user_id", r.i("user_id"), "parent_student_name", r.s("parent_student_name"),
          "teacher_id", r.i("teacher_id"), "grade_id", r.i("grade_id"), "reason", r.s("reason_text"),
          "for_school", r.i("block_for_school"), "created", Store.now());
      kids.forEach(ch -> ch.put("user_status", 3));
      return ok(1, "The user is blocked");
    }
    kids.forEach(ch -> ch.<Integer>list("_grades").remove(Integer.valueOf(r.i("grade_id"))));
    return ok(1, "The user is removed from the class");
  }

  /** Parents and students of a school; only those waiting for approval when pending is set. */
  private static List<Map<String, Object>> parentStudents(Req r, boolean pending) {
    Rec me = SignIn.caller(r);
    int schoolId = r.has("school_id") || me == null ? r.i("school_id") : me.i("school_id");
    String word = (r.s("keywords").isEmpty() ? r.s("keyword") : r.s("keywords")).toLowerCase(Locale.ROOT);
    String enrollment = r.s("enrollment_no");
    List<Map<String, Object>> out = new ArrayList<>();
    for (Rec ch : store.t("children").all()) {
      Rec owner = SignIn.user(ch.i("user_id"));
      List<String> names = new ArrayList<>();
      boolean inSchool = false;
      for (int g : ch.<Integer>list("_grades")) {
        Rec grade = grade(g);
        if (grade != null && grade.i("school_id") == schoolId) {
          inSchool = true;
          names.add(grade.s("name"));
        }
      }
      if (owner == null || !inSchool || pending && ch.i("user_status") != 4
          || !word.isEmpty() && !(ch.s("parent_student_name") + " " + owner.s("name")).toLowerCase(Locale.ROOT).contains(word)
          || !enrollment.isEmpty() && !enrollment.equalsIgnoreCase(ch.s("enrollment_no"))) {
        continue;
      }
      out.add(map("id", owner.i("id"), "name", owner.s("name"), "grade_name", String.join(", ", names),
          "email_address", owner.s("email_address"), "phone_no", owner.s("phone_no"), "imagename", ch.s("avatar"),
          "parent_student_name", ch.s("parent_student_name"), "enrollment_no", ch.s("enrollment_no"),
          "created", ch.s("created"), "user_status", ch.i("user_status")));
    }
    int limit = r.i("limit", 0);
    if (limit > 0) {
      int page = Math.max(1, r.i("page", 1));
      out = out.subList(Math.min(out.size(), (page - 1) * limit), Math.min(out.size(), page * limit));
    }
    return out;
  }
}
