// Stand-in for the app's backend, written from the app's callers: the sign-in part (login,
// registration, OTP, passwords, roles, the account and profile screens). Users are kept by
// mobile number and email address, with their MD5 password, session token and role.
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;
import static backend.BackendServer.on;
import static backend.BackendServer.reply;
import static backend.BackendServer.store;

import backend.Store.Rec;

import com.zalriren.snaphomework.ServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class SignIn {
  private static final Random RANDOM = new Random();

  private SignIn() {
  }

  static void register() {
    ServerConfig.Companion c = ServerConfig.Companion;
    on(c.getLOGIN(), SignIn::login);
    on(c.getREGISTRATION(), SignIn::registration);
    on(c.getLOGOUT(), r -> {
      Rec u = me(r);
      u.remove("_token");
      return ok(1, "You are logged out");
    });
    on(c.getForgot_password(), r -> {
      String login = r.s("email").isEmpty() ? r.s("username") : r.s("email");
      Rec u = find(login);
      if (u == null) {
        throw fail(110, "No account is registered with " + login);
      }
      return ok(map("user_id", String.valueOf(u.i("id")), "otp", map("otp", code(login, u))), "A code is sent to " + login);
    });
    on(c.getChange_Password(), r -> {
      Rec u = user(r.i("user_id"));
      if (u == null || r.s("new_password").isEmpty()) {
        throw fail(u == null ? 110 : 103, u == null ? "No such account" : "Enter a new password");
      }
      u.put("_password", r.s("new_password"));
      return ok(map("id", u.i("id")), "Your password is changed");
    });
    on(c.getROLE_UPDATE(), r -> {
      Rec u = user(r.i("user_id"));
      int role = r.i("role_id");
      if (u == null || role == 0) {
        throw fail(u == null ? 110 : 127, u == null ? "No such account" : "Choose a role");
      }
      u.put("role_id", role);
      return ok(profile(u), "Your role is saved");
    });
    on(c.getACCOUNT_DETAILS(), r -> answer(me(r), "Your account"));
    on(c.getSWITCH_STUDENT_TO_PARENT(), r -> {
      Rec u = me(r);
      if (u.i("role_id") != 5) {
        throw fail(127, "Only a student account can become a parent account");
      }
      u.put("role_id", 4);
      return reply(200, "Your account is now a parent account", profile(u));
    });
    on(c.getCHECK_MAINTENANCE(), r -> ok(store.t("settings").by("name", "maintenance") == null ? 0 : 1));
    on("rest_user_preferences/set_archive_preferences.json", r -> {
      Rec u = me(r);
      u.put("archive_preferences", r.i("user_preference"));
      return ok(map("archive_preferences", u.i("archive_preferences")), "Saved");
    });
    on(c.getEmail_PEREFERENCES(), r -> {
      Rec u = me(r);
      u.put("email_subscription_status", r.i("email_subscription_status"));
      return ok(map("email_subscription_status", u.i("email_subscription_status")),
          u.i("email_subscription_status") == 1 ? "You will get emails" : "You will not get emails");
    });
    on(c.getUPDATE_PROFILE_V1(), SignIn::updateProfile);
    on(c.getDELETE_PROFILE_PIC(), r -> {
      Rec u = me(r);
      Rec child = r.has("parent_student_id") ? child(u, r.i("parent_student_id")) : null;
      (child != null ? child : u).put("avatar", "");
      return ok(map("avatar", ""), "The photo is removed");
    });
    on(c.getCHANGE_AVATAR_V1(), r -> {
      Rec u = me(r);
      Rec child = child(u, r.i("parent_student_id"));
      if (child == null) {
        throw fail(110, "No such child");
      }
      child.put("avatar", r.s("avatar"));
      return ok(children(u), "The photo is changed");
    });
    on(c.getCHANGE_STUDENT_PARENT_NAME(), r -> {
      Rec u = me(r);
      Rec child = child(u, r.i("parent_student_id"));
      if (child == null || r.s("parent_student_name").isEmpty()) {
        throw fail(child == null ? 110 : 114, child == null ? "No such child" : "Enter the name");
      }
      child.put("parent_student_name", r.s("parent_student_name"));
      if (r.has("enrollment_no")) {
        child.put("enrollment_no", r.s("enrollment_no"));
      }
      return ok(children(u), "The name is changed");
    });
    on("v4/user/delete_user", r -> {
      Rec u = me(r);
      if (r.i("delete_user_id") != u.i("id")) {
        throw fail(403, "You can close only your own account");
      }
      store.t("users").remove(u.i("id"));
      return ok(1, "Your account is closed");
    });
    // one-time codes: a new number or address gets one to register, a known one to recover
    on("v4/user/generate_otp", r -> {
      Rec u = find(r.s("username"));
      if ("1".equals(r.s("is_registration")) && u != null) {
        throw fail(107, r.s("username") + " already has an account; log in instead");
      }
      if (!"1".equals(r.s("is_registration")) && u == null) {
        throw fail(110, "No account is registered with " + r.s("username"));
      }
      return ok(map("otp", code(r.s("username"), u)), "A code is sent to " + r.s("username"));
    });
    on("v4/user/resend_otp", r -> ok(map("otp", code(r.s("username"), find(r.s("username")))), "A new code is sent to " + r.s("username")));
    on("v4/user/profile_otp", r -> {
      Rec me = me(r);
      Rec other = find(r.s("username"));
      if (other != null && other != me) {
        throw fail(r.s("username").contains("@") ? 120 : 119, r.s("username") + " belongs to another account");
      }
      return ok(map("otp", code(r.s("username"), null)), "A code is sent to " + r.s("username"));
    });
    on("v4/user/verify_mobile", r -> {
      Rec u = find(r.s("username"));
      if ("1".equals(r.s("is_forgot"))) {
        if (u == null) {
          throw fail(110, "No account is registered with " + r.s("username"));
        }
        return ok(u.i("id"), "Verify your number to reset the password");
      }
      if (u != null) {
        throw fail(119, r.s("username") + " is already registered");
      }
      return ok(0, "Verify your number to continue");
    });
    on("v4/user/verify_delete_user", r -> {
      Rec me = me(r);
      if (!me.s("phone_no").equals(r.s("phone_no"))) {
        throw fail(110, "This number is not the one on your account");
      }
      return ok(map("otp", code(r.s("phone_no"), me)), "A code is sent to " + r.s("phone_no"));
    });
    on("v4/user/check_username", r -> {
      Rec u = find(r.s("username"));
      if (u != null) {
        throw fail(u.s("email_address").equalsIgnoreCase(r.s("username")) ? 120 : 119, r.s("username") + " is already taken");
      }
      return ok(1, r.s("username") + " is free");
    });
    on("v4/user/update_email", r -> {
      Rec me = me(r);
      Rec other = find(r.s("email"));
      if (!r.s("email").contains("@") || other != null && other != me) {
        throw fail(other != null && other != me ? 120 : 104, other != null ? "This email address belongs to another account" : "Enter a valid email address");
      }
      me.put("email_address", r.s("email"));
      return ok(map("email", r.s("email")), "Your email address is saved");
    });
    on("v4/user/email_teacher_permission", r -> {
      me(r).put("email_permission", r.s("email_permission"));
      return ok(1, "Saved");
    });
    on("v4/user/update_bio", r -> {
      me(r).put("short_bio", r.s("short_bio"));
      me(r).put("user_bio", r.s("short_bio"));
      return ok(1, "Your bio is saved");
    });
    on("v4/user/notes_status", r -> {
      Rec me = me(r);
      List<Rec> kids = store.t("children").where(ch -> ch.i("user_id") == me.i("id")
          && (ch.i("id") == r.i("parent_student_id") || ch.s("parent_student_name").equalsIgnoreCase(r.s("parent_student_name"))));
      kids.forEach(ch -> ch.put("notes_status", r.i("notes_status")));
      me.put("notes_status", r.i("notes_status"));
      return ok(children(me), "Saved");
    });
    on("v4/user/update_admission_no", r -> {
      Rec ch = child(me(r), r.i("parent_student_id"));
      if (ch == null || r.s("admission_no").isEmpty()) {
        throw fail(ch == null ? 110 : 114, ch == null ? "No such child" : "Enter the admission number");
      }
      ch.put("enrollment_no", r.s("admission_no"));
      return ok(children(me(r)), "The admission number is saved");
    });
    on("v4/user/add_parent_student_name", r -> {
      Rec me = me(r);
      Rec ch = child(me, r.i("parent_student_id"));
      if (ch == null || r.s("parent_student_name").isEmpty()) {
        throw fail(ch == null ? 110 : 114, ch == null ? "No such child" : "Enter the name");
      }
      ch.put("parent_student_name", r.s("parent_student_name"));
      return ok(children(me), "The name is saved");
    });
    on("v4/user/create_teacher", r -> {
      Rec head = me(r);
      if (r.s("phone_no").isEmpty() || r.s("name").isEmpty()) {
        throw fail(114, "Enter the name and mobile number");
      }
      if (find(r.s("phone_no")) != null) {
        throw fail(119, "This mobile number is already registered");
      }
      String password = "1".equals(r.s("password_auto_generate")) ? String.format("%06d", RANDOM.nextInt(1_000_000)) : "";
      Rec u = store.t("users").add("name", r.s("name"), "email_address", "", "phone_no", r.s("phone_no"),
          "country_code", r.s("country_code"), "role_id", r.i("role_id", 3), "avatar", "", "school_id", head.i("school_id"),
          "status", 200, "created", Store.now());
      u.put("_password", password.isEmpty() ? r.s("password") : md5(password));
      if (u.i("role_id") == 4) {
        Rec ch = store.t("children").add("user_id", u.i("id"), "parent_student_name", r.s("parent_student_name"), "avatar", "",
            "enrollment_no", r.s("enrollment_no"), "user_status", 1, "notes_status", 1, "created", Store.now());
        ch.list("_grades").addAll(r.ints("grades"));
      } else {
        u.list("_grades").addAll(r.ints("grades"));
      }
      return ok(map("id", u.i("id"), "password", password), "The account is created for " + r.s("name"));
    });
    on("v4/user/reset_teacher_password", r -> {
      Rec head = me(r);
      Rec t = user(r.i("teacher_id"));
      if (t == null || t.i("school_id") != head.i("school_id")) {
        throw fail(110, "No such teacher in your school");
      }
      t.put("_password", r.s("password").matches("[0-9a-f]{32}") ? r.s("password") : md5(r.s("password")));
      return ok(1, "The password of " + t.s("name") + " is changed");
    });
    on("v4/user/force_refresh_status", r -> answer(me(r), "Your account is up to date"));
    on("v4/user/create_user_info", SignIn::addChild);
    on("v4/user/add_pin", SignIn::addChild);
    on("v4/user/remove_reset_child", r -> {
      Rec me = me(r);
      Rec ch = child(me, r.i("parent_student_id"));
      if (ch == null) {
        throw fail(110, "No such child");
      }
      // type 1 removes the child (ManageChild), 2 and 3 reset its classes (ManageChild, Settings,
      // SelectGradeParentStudent); BaseActivity.removeResetChild stores the Tag and StudentList
      if (r.i("type") != 1) {
        ch.list("_grades").clear();
        ch.put("grade_reset", 1);
      } else {
        store.t("children").remove(ch.i("id"));
      }
      return ok(map("Tag", subjects(me), "StudentList", children(me)), "Saved");
    });
    on("v4/chat/create_user", r -> {
      Rec me = me(r);
      if (me.s("chat_login").isEmpty()) {
        me.put("chat_login", "user" + me.i("id"));
        me.put("chat_password", Store.token().substring(0, 12));
      }
      return ok(map("id", me.i("id"), "login", me.s("chat_login"), "password", me.s("chat_password"), "full_name", me.s("name")));
    });
    on(c.getI_DONT_HAVE_PIN(), r -> {
      if (r.s("user_name").isEmpty() || r.s("phone_no").isEmpty() || r.s("school_name").isEmpty()) {
        throw fail(114, "Fill in every field");
      }
      Rec req = store.t("pin_requests").add("user_name", r.s("user_name"), "phone_no", r.s("phone_no"),
          "school_name", r.s("school_name"), "grade_name", r.s("grade_name"), "role_id", r.i("role_id"),
          "created", Store.now());
      return ok(req.view(), "Your request is sent to the school");
    });
  }

  // ---- users ----

  static Rec user(int id) {
    return store.t("users").get(id);
  }

  /** The user by email address or mobile number. */
  static Rec find(String login) {
    if (login == null || login.isBlank()) {
      return null;
    }
    String l = login.trim();
    return store.t("users").first(u -> l.equalsIgnoreCase(u.s("email_address")) || l.equals(u.s("phone_no")));
  }

  /** The caller: by the session token header, else by data[user_id]. Unknown callers get 110. */
  static Rec me(Req r) {
    Rec u = caller(r);
    if (u == null) {
      throw fail(110, "This account does not exist");
    }
    return u;
  }

  static Rec caller(Req r) {
    String token = r.header("Token");
    if (token.length() > 5) {
      Rec u = store.t("users").by("_token", token);
      if (u != null) {
        return u;
      }
    }
    return r.i("user_id") > 0 ? user(r.i("user_id")) : null;
  }

  /** A new one-time code for the user (or for a number not yet registered). */
  static String otp(Rec u) {
    String otp = String.format("%06d", RANDOM.nextInt(1_000_000));
    if (u != null) {
      u.put("_otp", otp);
    }
    return otp;
  }

  /** A one-time code kept for the number or address, for the user if there is one. */
  static String code(String login, Rec u) {
    String otp = otp(u);
    store.t("otps").add("login", login, "otp", otp, "created", Store.now());
    return otp;
  }

  static String md5(String s) {
    try {
      byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
      return String.format("%032x", new java.math.BigInteger(1, d));
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * A parent or student adds a child (or themself) by class codes: every code must name a class,
   * and a school that asks for admission numbers gets one (114 when it is missing).
   */
  private static Object addChild(Req r) {
    Rec me = me(r);
    String name = r.s("parent_student_name");
    if (name.isEmpty() || "null".equals(name)) {
      throw fail(114, "Enter the child's name");
    }
    List<Rec> grades = new ArrayList<>();
    List<String> pins = new ArrayList<>(r.list("pins"));
    pins.addAll(r.list("pin"));
    for (String pin : pins) {
      Rec g = School.byPin(pin);
      if (g == null) {
        throw fail(126, "No class has the code " + pin);
      }
      grades.add(g);
    }
    if (grades.isEmpty()) {
      throw fail(114, "Enter a class code");
    }
    Rec ch = r.i("user_grade_id") > 0 && !"1".equals(r.s("new_child")) ? child(me, r.i("user_grade_id"))
        : store.t("children").first(x -> x.i("user_id") == me.i("id") && x.s("parent_student_name").equalsIgnoreCase(name));
    if (ch == null) {
      ch = store.t("children").add("user_id", me.i("id"), "parent_student_name", name, "avatar", "", "enrollment_no", "",
          "user_status", 1, "notes_status", 1, "created", Store.now());
    }
    if ("1".equals(r.s("is_update")) || ch.i("grade_reset") == 1) {
      ch.list("_grades").clear();
      ch.put("grade_reset", 0);
    }
    for (Rec g : grades) {
      if (!ch.<Integer>list("_grades").contains(g.i("id"))) {
        ch.<Integer>list("_grades").add(g.i("id"));
      }
    }
    String admission = r.s("admission_no").isEmpty() ? r.s("enrollment_no") : r.s("admission_no");
    if (!admission.isEmpty()) {
      ch.put("enrollment_no", admission);
    }
    if (me.i("role_id") == 0 || me.i("role_id") == 14) {
      me.put("role_id", r.i("role_id", 4));
    }
    return answer(me, name + " is added to " + grades.get(0).s("name"));
  }

  static Rec child(Rec parent, int childId) {
    Rec c = store.t("children").get(childId);
    return c != null && c.i("user_id") == parent.i("id") ? c : null;
  }

  // ---- answers ----

  private static Object login(Req r) {
    String login = r.s("email_address").isEmpty() ? r.s("username") : r.s("email_address");
    if (login.isEmpty() || r.s("password").isEmpty()) {
      throw fail(103, "Enter your email or mobile number and password");
    }
    Rec u = find(login);
    if (u == null) {
      throw fail(110, "There is no account with " + login);
    }
    if (!u.s("_password").equals(r.s("password"))) {
      throw fail(103, "The password is not correct");
    }
    if (u.i("status") == 125) {
      throw fail(125, "Your account was rejected by the school");
    }
    u.put("_token", Store.token());
    return answer(u, "Welcome " + u.s("name"));
  }

  /**
   * The profile with the code its readers branch on: 202 without a role (0), 201 unfinished.
   * Role 14 (registered without a role, not chosen yet) is a whole account: home offers it the
   * role choice.
   */
  static Map<String, Object> answer(Rec u, String message) {
    int role = u.i("role_id");
    int code = 200;
    if (role == 0) {
      code = 202;
    } else if ((role == 2 || role == 3 || role == 9) && u.i("school_id") == 0
        || (role == 4 || role == 5) && store.t("children").where(c -> c.i("user_id") == u.i("id")).isEmpty()) {
      code = 201;
    } else if (u.i("status") == 117) {
      code = 117;
    }
    Map<String, Object> m = reply(code, message, profile(u));
    m.put("token", u.s("_token"));
    m.put("common_message", new ArrayList<>());
    return m;
  }

  private static Object registration(Req r) {
    String mobile = r.s("mobile");
    String email = r.s("email_address");
    if (mobile.isEmpty() && email.isEmpty()) {
      email = r.s("username").contains("@") ? r.s("username") : "";
      mobile = email.isEmpty() ? r.s("username") : "";
    }
    if (r.s("name").isEmpty() || r.s("password").isEmpty() || mobile.isEmpty() && email.isEmpty()) {
      throw fail(114, "Enter your name, password and email or mobile number");
    }
    if (!mobile.isEmpty() && find(mobile) != null) {
      throw fail(119, "This mobile number is already registered");
    }
    if (!email.isEmpty() && find(email) != null) {
      throw fail(120, "This email address is already registered");
    }
    // without a role the account is of role 14 until its user picks one from home's role choice
    Rec u = store.t("users").add("name", r.s("name"), "email_address", email, "phone_no", mobile,
        "country_code", r.s("country_code"), "role_id", r.i("role_id") == 0 ? 14 : r.i("role_id"), "avatar", "", "school_id", 0,
        "archive_preferences", 0, "email_subscription_status", 1, "current_level_id", 1, "created", Store.now());
    u.put("_password", r.s("password"));
    u.put("_token", Store.token());
    String code = otp(u);
    Map<String, Object> m = answer(u, "Your account is created");
    m.put("otp", code);
    return m;
  }

  private static Object updateProfile(Req r) {
    Rec u = me(r);
    String email = r.s("email");
    String mobile = r.s("mobile");
    Rec other = mobile.isEmpty() ? null : find(mobile);
    if (other != null && other != u) {
      throw fail(119, "This mobile number belongs to another account");
    }
    other = email.isEmpty() ? null : find(email);
    if (other != null && other != u) {
      throw fail(120, "This email address belongs to another account");
    }
    if (!r.s("name").isEmpty()) {
      u.put("name", r.s("name"));
    }
    if (!email.isEmpty()) {
      u.put("email_address", email);
    }
    if (!mobile.isEmpty()) {
      u.put("phone_no", mobile);
    }
    if (r.has("avatar")) {
      u.put("avatar", r.s("avatar"));
    }
    if (r.has("parent_student_id")) {
      Rec child = child(u, r.i("parent_student_id"));
      if (child != null) {
        child.put("parent_student_name", r.s("parent_student_name"));
        child.put("enrollment_no", r.s("enrollment_no"));
      }
    }
    return ok(map("id", u.i("id"), "name", u.s("name"), "email", u.s("email_address"), "mobile", u.s("phone_no"),
        "avatar", u.s("avatar"), "Grade", grades(u)), "Your profile is saved");
  }

  /** The profile that login, registration and the school screens read into UserInfo. */
  static Map<String, Object> profile(Rec u) {
    Map<String, Object> p = u.view();
    Rec school = store.t("schools").get(u.i("school_id"));
    p.put("avatar_thumb", u.s("avatar"));
    p.put("mobile", u.s("phone_no"));
    p.put("school_name", school == null ? "" : school.s("school_name"));
    p.put("school_logo", school == null ? "" : school.s("school_logo"));
    p.put("city", school == null ? "" : school.s("city"));
    p.put("country", school == null ? "" : school.s("country"));
    p.put("school_activation", school == null ? 0 : school.i("school_activation"));
    p.put("school_pay_status", school == null ? 0 : school.i("school_pay_status"));
    p.put("snappay", map("active", school == null ? 0 : school.i("school_pay_status"), "message",
        school != null && school.i("school_pay_status") == 1 ? "" : "Payments are not active for this school"));
    for (String flag : new String[] {"sw_storage", "assignment_status", "premium_status", "wl_status",
        "snap_sign_status", "vc_status", "zoom_status", "google_meet", "school_terminal"}) {
      p.put(flag, school == null ? 0 : school.i(flag));
    }
    if (u.i("role_id") == 16) { // an educator has video calls, Zoom and Meet, as registration gives them
      p.putAll(map("vc_status", 1, "zoom_status", 1, "google_meet", 1));
    }
    p.put("Tag", subjects(u));
    p.put("Level", Home.levels());
    p.put("Grade", grades(u));
    // the same under the names ApiRequest.parseProfileResponse reads
    p.put("user_id", u.i("id"));
    p.put("email", u.s("email_address"));
    p.put("profile_pic", u.s("avatar"));
    p.put("profile_pic_thumb", u.s("avatar"));
    p.put("token", u.s("_token"));
    p.put("Tags", p.get("Tag"));
    p.put("Grades", p.get("Grade"));
    p.put("master_grades", School.gradeChoices(u.i("school_id")));
    return p;
  }

  /**
   * The subjects stored as UserInfo's tags: a teacher's own, a parent's or student's those of the
   * schools their children's classes are in (AddPeriod offers them for a timetable's periods).
   */
  static List<Map<String, Object>> subjects(Rec u) {
    if (u.i("role_id") != 4 && u.i("role_id") != 5) {
      return School.subjectsOf(u);
    }
    List<Integer> schools = new ArrayList<>();
    for (Rec c : store.t("children").where(c -> c.i("user_id") == u.i("id"))) {
      for (int g : c.<Integer>list("_grades")) {
        Rec grade = store.t("grades").get(g);
        if (grade != null) {
          schools.add(grade.i("school_id"));
        }
      }
    }
    return Store.views(store.t("tags").where(t -> t.i("school_id") == 0 || schools.contains(t.i("school_id"))));
  }

  /** The grade list stored as UserInfo's JSON: a teacher's grades, or a parent's children. */
  static List<Map<String, Object>> grades(Rec u) {
    int role = u.i("role_id");
    if (role == 4 || role == 5) {
      return children(u);
    }
    List<Map<String, Object>> out = new ArrayList<>();
    for (int g : u.<Integer>list("_grades")) {
      Rec grade = store.t("grades").get(g);
      if (grade != null) {
        out.add(School.gradeEntry(grade));
      }
    }
    return out;
  }

  static List<Map<String, Object>> children(Rec parent) {
    List<Map<String, Object>> out = new ArrayList<>();
    for (Rec c : store.t("children").where(c -> c.i("user_id") == parent.i("id"))) {
      Map<String, Object> m = c.view();
      m.put("user_grade_id", c.i("id"));
      Rec block = store.t("blocks").first(b -> b.i("user_id") == parent.i("id")
          && b.s("parent_student_name").equalsIgnoreCase(c.s("parent_student_name")));
      m.put("block_status", block == null ? 0 : 1);
      m.put("blocked_msg", block == null ? "" : block.s("reason"));
      List<Map<String, Object>> gs = new ArrayList<>();
      for (int g : c.<Integer>list("_grades")) {
        Rec grade = store.t("grades").get(g);
        if (grade != null) {
          gs.add(School.gradeEntry(grade));
        }
      }
      Rec school = gs.isEmpty() ? null : store.t("schools").get(((Number) gs.get(0).get("school_id")).intValue());
      m.put("school_pay_status", school == null ? 0 : school.i("school_pay_status"));
      m.put("school_terminal", school == null ? 0 : school.i("school_terminal"));
      m.put("Grade", gs);
      out.add(m);
    }
    return out;
  }
}
