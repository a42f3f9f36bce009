// Stand-in for the app's backend, written from the app's callers: the home part (the learning
// centre and club feeds, claps and ranks, challenges, social campaigns, the celebrity feed,
// notifications and their counts).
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
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Home {
  /** Clap levels: name and the claps a level starts and ends at. */
  private static final Object[][] LEVELS = {{"Starter", 0, 49}, {"Achiever", 50, 199}, {"Star", 200, 499},
      {"Super Star", 500, 999}, {"Legend", 1000, 1000000}};

  private Home() {
  }

  static void register() {
    store.seed("levels", t -> {
      for (Object[] l : LEVELS) {
        t.add("name", l[0], "range_low", String.valueOf(l[1]), "range_high", String.valueOf(l[2]));
      }
    });
    ServerConfig.Companion c = ServerConfig.Companion;
    on("v4/lc_activity", r -> {
      Rec me = SignIn.me(r);
      int lcType = r.i("lc_type");
      // a note posted without an lc_type is a recommendation (1), as its view reports it; only
      // notes: ActivityLogParsing.parseLCActivity reads every row as one (playlists come with the
      // workshop list, as the Learning Centre's online courses)
      List<Rec> rows = Details.select(r, me, a -> a.i("activity_type") == Details.NOTES
          && (lcType == 0 || (a.i("lc_type") == 0 ? 1 : a.i("lc_type")) == lcType));
      // a page of notes as a plain array, as LearningCentreViewModel.wl reads it
      List<Map<String, Object>> out = new ArrayList<>();
      for (Rec a : rows.subList(0, Math.min(rows.size(), Math.max(1, r.i("limit", 15))))) {
        out.add(Details.view(a, me, r));
      }
      return out.isEmpty() ? reply(109, "Nothing here yet", out) : ok(out);
    });
    on("v4/lc_activity/tag_lists", r -> ok(School.subjects(r.i("school_id"))));
    on("v4/club", r -> {
      Rec me = SignIn.me(r);
      // posts of workshops: of the one whose page asks (data[activity_id]), else of all the caller sees (an educator's Home)
      return Details.page(r, me, Details.select(r, me, a -> r.i("activity_id") == 0 ? !a.list("_workshops").isEmpty()
          : a.<Integer>list("_workshops").contains(r.i("activity_id"))), 15);
    });
    on(c.getSocial_pending_activitie_new(), r -> {
      Rec me = SignIn.me(r);
      return Details.page(r, me, Details.select(r, me, a -> a.i("activity_type") == Details.SOCIAL_CAMPAIGN
          && !a.ids("_registered").contains(me.i("id"))), 15);
    });
    on(c.getSocial_campaign_details(), r -> {
      Rec me = SignIn.me(r);
      Rec a = Details.activity(r.i("log_id") > 0 ? r.i("log_id") : r.i("activity_id"));
      Details.seen(a, me.i("id"));
      return ok(Details.view(a, me, r));
    });
    on(c.getSocial_campaign_invite(), r -> {
      Rec me = SignIn.me(r);
      Rec a = Details.activity(r.i("log_id"));
      List<Integer> invited = r.ints("invitee_id");
      if (invited.isEmpty()) {
        throw fail(114, "Choose whom to invite");
      }
      for (int id : invited) {
        notify(id, 37, me.s("name") + " invites you to " + a.s("title"), a.i("id"));
      }
      return ok(invited.size(), "The invitation is sent");
    });
    on(c.getCaptureWlSearchTerm(), r -> {
      store.t("search_terms").add("q", r.s("q"), "user_id", r.i("user_id"), "school_id", r.s("school_id"), "created", Store.now());
      return ok(1);
    });
    on(ServerConfig.ElasticSearch.INSTANCE.getBaseurl() + ServerConfig.ElasticSearch.user_search, Home::searchUsers);
    // claps: a clap is a like on an activity; a teacher's claps are the likes on their activities
    on(c.getTOTAL_CLAP_COUNT(), r -> ok(claps(SignIn.me(r))));
    on(c.getSNAP_WORLD(), Home::topClappers);
    on(c.getSNAP_WORLD_GRADES(), r -> {
      Rec u = SignIn.user(r.i("user_id"));
      List<Map<String, Object>> out = new ArrayList<>();
      for (Rec g : store.t("grades").where(g -> u != null && g.i("school_id") == u.i("school_id"))) {
        out.add(map("id", g.i("id"), "name", g.s("name")));
      }
      return ok(out);
    });
    on(c.getTOP_SCHOOLS(), r -> {
      List<Map<String, Object>> out = new ArrayList<>();
      List<Rec> schools = new ArrayList<>(store.t("schools").all());
      schools.sort(Comparator.comparingInt(Home::schoolScore).reversed());
      int rank = 1;
      for (Rec s : schools) {
        Rec head = store.t("users").first(u -> u.i("school_id") == s.i("id") && (u.i("role_id") == 2 || u.i("role_id") == 9));
        out.add(map("school_id", String.valueOf(s.i("id")), "school_logo", s.s("school_logo"), "school_name", s.s("school_name"),
            "rank", String.valueOf(rank++), "school_score", String.valueOf(schoolScore(s)), "school_city", s.s("city"),
            "principal_id", head == null ? "" : String.valueOf(head.i("id")), "principal_name", head == null ? "" : head.s("name"),
            "principal_image", head == null ? "" : head.s("avatar")));
      }
      return ok(out);
    });
    on(c.getGetUserRank(), r -> {
      Rec u = SignIn.user(r.i("user_id"));
      if (u == null) {
        throw fail(110, "No such user");
      }
      return ok(map("teacher_rank", String.valueOf(rank(u)), "clap", claps(u)));
    });
    on("v4/lc_activity/lc_profile", r -> {
      if (r.has("lc_user_id")) {
        Rec me = SignIn.me(r);
        List<Map<String, Object>> out = new ArrayList<>();
        // notes only: their readers take every row as one (playlists come with the workshop list)
        for (Rec a : Details.select(r, me, a -> a.i("user_id") == r.i("lc_user_id") && a.i("activity_type") == Details.NOTES)) {
          out.add(Details.view(a, me, r));
        }
        return ok(out.subList(0, Math.min(out.size(), Math.max(1, r.i("limit", 15)))));
      }
      Rec u = SignIn.user(r.i("profile_user_id"));
      if (u == null) {
        throw fail(110, "No such user");
      }
      Rec s = store.t("schools").get(u.i("school_id"));
      Rec head = s == null ? null : store.t("users").first(x -> x.i("school_id") == s.i("id") && (x.i("role_id") == 2 || x.i("role_id") == 9));
      Rec level = level(claps(u));
      Map<String, Object> m = map("role_id", u.i("role_id"), "label_id", String.valueOf(level.i("id")), "label_name", level.s("name"),
          "principal_id", s == null ? "0" : head == null ? "" : String.valueOf(head.i("id")), "principal_img", head == null ? "" : head.s("avatar"),
          "principal_name", head == null ? "" : head.s("name"), "school_logo", s == null ? "" : s.s("school_logo"),
          "school_id", s == null ? "" : String.valueOf(s.i("id")), "school_address", s == null ? "" : s.s("address1"),
          "school_country", s == null ? "" : s.s("country"), "school_name", s == null ? "" : s.s("school_name"),
          "school_state", s == null ? "" : s.s("state"), "school_city", s == null ? "" : s.s("city"),
          "avatar", u.s("avatar"), "name", u.s("name"), "teacher_rank", String.valueOf(rank(u)), "clap", claps(u),
          "user_bio", u.s("user_bio"), "school_rank", s == null ? "0" : String.valueOf(schoolRank(s)), "is_ranking", s != null, "rating", "",
          "country_code", u.s("country_code"));
      m.putAll(activityStats(u, ""));
      if (head != null) {
        m.putAll(activityStats(head, "principal_"));
      }
      Rec me = SignIn.caller(r);
      Rec ch = me == null ? null : running(me, u);
      if (ch != null) {
        Map<String, Object> d = challengeData(me, u, ch);
        m.put("challenge_status", d.get("challenge_status"));
        m.put("challenge_end_days", d.get("challenge_end_days"));
      }
      return ok(m);
    });
    on(c.getCLAP_USER_CHALLENGER_LIST(), r -> {
      // the challenges of the viewed user (the caller's own by default), in a class if one is given,
      // 15 a page, older than the date_created of the last row shown ("0000-00-00 00:00:00": the first page)
      Rec me = r.i("profile_user_id") > 0 && SignIn.user(r.i("profile_user_id")) != null ? SignIn.user(r.i("profile_user_id")) : SignIn.me(r);
      String before = r.s("date_created").startsWith("0000") ? "" : r.s("date_created");
      int grade = r.i("grade_id");
      List<Rec> rows = store.t("challenges").where(ch -> (ch.i("challenger_id") == me.i("id") || ch.i("challenge_to") == me.i("id"))
          && (before.isEmpty() || ch.s("created").compareTo(before) < 0) && (grade <= 0 || SignIn.user(ch.i("challenger_id")
          == me.i("id") ? ch.i("challenge_to") : ch.i("challenger_id")).<Integer>list("_grades").contains(grade)));
      rows.sort((x, y) -> y.s("created").compareTo(x.s("created")));
      List<Map<String, Object>> out = new ArrayList<>();
      for (Rec ch : rows.subList(0, Math.min(rows.size(), 15))) {
        out.add(challenge(ch, me));
      }
      return out.isEmpty() && before.isEmpty() ? reply(109, "No challenges yet", out) : ok(out);
    });
    on("v4/clap/challenge_data", r -> {
      Rec me = SignIn.me(r);
      Rec ch = store.t("challenges").get(r.i("challenge_id"));
      Rec other = SignIn.user(r.i("challenger_id"));
      if (other == null) {
        throw fail(110, "No such user");
      }
      return ok(challengeData(me, other, ch));
    });
    on("v4/clap/challenge_details", r -> {
      Rec me = SignIn.me(r);
      Rec other = SignIn.user(r.i("profile_user_id"));
      if (other == null) {
        throw fail(110, "No such user");
      }
      Rec ch = r.i("challenge_id") > 0 ? store.t("challenges").get(r.i("challenge_id")) : running(me, other);
      return ok(challengeData(me, other, ch));
    });
    on("v4/clap/start_challenge", r -> startChallenge(r, r.i("challenge_user_id"), r.s("days")));
    on("v4/clap/send_challenge", r -> {
      Rec me = SignIn.me(r);
      Rec ch = store.t("challenges").get(r.i("challenge_id"));
      if (ch == null) {
        Rec other = SignIn.user(r.i("challenge_id"));
        if (other == null) {
          throw fail(110, "No such user");
        }
        return startChallenge(r, other.i("id"), r.s("days"));
      }
      ch.put("description", r.s("description"));
      return ok(map("challenge_id", String.valueOf(ch.i("id"))), "The challenge is sent");
    });
    on("v4/clap/challenge_action", r -> {
      Rec me = SignIn.me(r);
      Rec ch = store.t("challenges").first(x -> x.i("challenge_to") == me.i("id") && x.i("challenger_id") == r.i("challenger_id")
          && x.i("status") == 0);
      if (ch == null) {
        throw fail(109, "This challenge is no longer waiting for you");
      }
      boolean accept = "1".equals(r.s("action")) || "accept".equalsIgnoreCase(r.s("action"));
      ch.put("status", accept ? 1 : 2);
      ch.put("created", Store.now());
      notify(ch.i("challenger_id"), accept ? 33 : 34, me.s("name") + (accept ? " accepted" : " declined") + " your challenge", ch.i("id"));
      return ok(challenge(ch, me), accept ? "The challenge has started" : "The challenge is declined");
    });
    on("v4/clap/give_claps", r -> {
      Rec me = SignIn.me(r);
      Rec ch = running(me, SignIn.user(r.i("challenger_id")));
      int points = r.i("points");
      if (ch == null || points <= 0) {
        throw fail(ch == null ? 109 : 114, ch == null ? "There is no running challenge" : "Give at least one clap");
      }
      ch.put("points_" + r.i("challenge_user_id"), ch.i("points_" + r.i("challenge_user_id")) + points);
      return ok(ch.i("points_" + r.i("challenge_user_id")), "Claps are given");
    });
    on("v4/clap/approve_reject", r -> {
      Rec me = SignIn.me(r);
      // a challenge waiting for the caller (reason = its id): action 2 accepts it, 3 declines it
      Rec ch = store.t("challenges").get(r.i("reason"));
      if (ch != null && ch.i("challenge_to") == me.i("id") && ch.i("status") == 0) {
        ch.put("status", r.i("action") == 2 ? 1 : 2);
        ch.put("created", Store.now());
        notify(ch.i("challenger_id"), r.i("action") == 2 ? 33 : 34, me.s("name") + (r.i("action") == 2 ? " accepted" : " declined")
            + " your challenge", ch.i("id"));
      }
      store.t("clap_requests").add("user_id", me.i("id"), "action", r.i("action"), "reason", r.s("reason"), "created", Store.now());
      return ok(r.i("action"), r.i("action") == 2 ? "Approved" : "Rejected");
    });
    on("v4/clap/top_contributor", r -> {
      Rec u = SignIn.user(r.i("user_id"));
      java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
      for (Rec a : store.t("activities").where(a -> u != null && a.i("user_id") == u.i("id") || u == null
          && a.i("school_id") == r.i("school_id"))) {
        for (int id : a.ids("_likes")) {
          counts.merge(id, 1, Integer::sum);
        }
      }
      List<Map<String, Object>> out = new ArrayList<>();
      counts.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).forEach(e -> {
        Rec f = SignIn.user(e.getKey());
        if (f != null) {
          out.add(map("id", f.i("id"), "name", f.s("name"), "avatar", f.s("avatar"), "clap_count", e.getValue()));
        }
      });
      return ok(map("user_list", out));
    });
    on("v4/clap/top_contributors", r -> {
      Rec me = SignIn.me(r);
      List<Rec> teachers = School.teachers(me.i("school_id"));
      teachers.sort(Comparator.comparingInt(Home::claps).reversed());
      if (teachers.isEmpty() || claps(teachers.get(0)) == 0) {
        throw fail(109, "No claps yet");
      }
      StringBuilder text = new StringBuilder();
      for (Rec t : teachers.subList(0, Math.min(5, teachers.size()))) {
        text.append(t.s("name")).append(": ").append(claps(t)).append(" claps\n");
      }
      Rec top = teachers.get(0);
      return ok(map("id", 0, "user_id", top.i("id"), "activity_type", 27, "title", "Top contributors", "created", Store.now(),
          "teacher_avatar", top.s("avatar"), "description", text.toString().trim(), "sent_by_teacher", top.s("name"),
          "grade_name", "", "due_date", "", "sent_by_date", new java.text.SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
              .format(new java.util.Date()), "sent_by_time", "", "school_id", me.i("school_id")));
    });
    // the learning centre
    on("v4/lc_activity/recommended", r -> {
      Rec me = SignIn.me(r);
      List<Rec> notes = Details.select(r, me, a -> (a.i("activity_type") == Details.NOTES || a.i("activity_type") == Details.PLAYLIST)
          && a.i("user_id") != me.i("id") && !a.ids("_views").contains(me.i("id")));
      notes.sort(Comparator.comparingInt((Rec a) -> a.ids("_recommend").size() + a.ids("_likes").size()).reversed());
      if (notes.isEmpty()) {
        throw fail(109, "Nothing to recommend yet");
      }
      return ok(Details.view(notes.get(0), me, r));
    });
    on("v4/lc_activity/recommend", r -> {
      Rec me = SignIn.me(r);
      Rec a = Details.activity(r.i("activity_id"));
      if ("1".equals(r.s("recommend"))) {
        a.ids("_recommend").add(me.i("id"));
      } else {
        a.ids("_recommend").remove(me.i("id"));
      }
      return ok(map("recommended_count", a.ids("_recommend").size()));
    });
    on("v4/lc_activity/tag_preference", r -> {
      Rec me = SignIn.me(r);
      if (!me.<Integer>list("_tag_preferences").contains(r.i("tag_id"))) {
        me.<Integer>list("_tag_preferences").add(r.i("tag_id"));
      }
      return ok(me.list("_tag_preferences"));
    });
    on("v4/lc_activity/categories", r -> {
      List<Map<String, Object>> out = new ArrayList<>();
      for (Rec t : store.t("tags").where(t -> t.i("school_id") == 0)) {
        out.add(map("id", t.i("id"), "name", t.s("name"), "icon", "", "video_thumb", "", "video_url", "", "youtube_url", ""));
      }
      return ok(out);
    });
    on("v4/lc_activity/bookmarks", r -> {
      Rec me = SignIn.me(r);
      List<Rec> rows = Details.select(r, me, a -> a.ids("_bookmarks").contains(me.i("id"))
          && a.i("activity_type") == Details.NOTES);
      List<Map<String, Object>> out = new ArrayList<>();
      for (Rec a : rows.subList(0, Math.min(rows.size(), Math.max(1, r.i("limit", 15))))) {
        out.add(Details.view(a, me, r));
      }
      return out.isEmpty() ? reply(109, "No bookmarks yet", out) : ok(out);
    });
    on("v4/lc_activity/my_library", r -> {
      Rec me = SignIn.me(r);
      int owner = r.i("user_id") > 0 ? r.i("user_id") : me.i("id");
      return Details.page(r, me, Details.select(r, me, a -> a.i("user_id") == owner
          && (a.i("activity_type") == Details.NOTES || a.i("activity_type") == Details.PLAYLIST)), 15);
    });
    on("v4/educator/self_classes", r -> {
      Rec me = SignIn.me(r);
      int owner = r.i("user_id") > 0 ? r.i("user_id") : me.i("id");
      return Details.page(r, me, Details.select(r, me, a -> a.i("user_id") == owner && a.i("activity_type") == Details.WORKSHOP), 15);
    });
    on("v4/lc_activity/playlist", r -> {
      Rec me = SignIn.me(r);
      Rec list = Details.activity(r.i("playlist_id"));
      List<Map<String, Object>> out = new ArrayList<>();
      for (int id : list.<Integer>list("_items")) {
        Rec a = store.t("activities").get(id);
        if (a != null && a.i("deleted") == 0) {
          out.add(Details.view(a, me, r));
        }
      }
      return ok(out);
    });
    on("v4/notes/save_profile", r -> {
      Rec me = SignIn.me(r);
      List<Map<String, Object>> grades = new ArrayList<>();
      for (int g : r.ints("grade_id")) {
        Rec grade = School.grade(g);
        if (grade != null) {
          grades.add(School.gradeEntry(grade));
        }
      }
      List<Map<String, Object>> tags = new ArrayList<>();
      for (int t : r.ints("tag_id")) {
        Rec tag = store.t("tags").get(t);
        if (tag != null) {
          tags.add(tag.view());
        }
      }
      me.put("notes_grades", grades);
      me.put("notes_tags", tags);
      return ok(map("notes_grades", grades, "notes_tags", tags), "Your notes profile is saved");
    });
    // social campaigns
    on("v4/social/register", r -> {
      Rec me = SignIn.me(r);
      Rec a = Details.activity(r.i("activity_id"));
      if (r.s("student_name").isEmpty() || r.s("email").isEmpty()) {
        throw fail(114, "Enter the student's name and an email");
      }
      a.ids("_registered").add(me.i("id"));
      store.t("campaign_entries").add("log_id", a.i("id"), "user_id", me.i("id"), "student_name", r.s("student_name"),
          "grade_name", r.s("grade_name"), "phone_no", r.s("phone_no"), "email", r.s("email"), "school_id", r.i("school_id"),
          "created", Store.now());
      return ok(1, "You are registered for " + a.s("title"));
    });
    on("v4/social/post", r -> {
      Rec me = SignIn.me(r);
      Rec a = Details.activity(r.i("activity_id"));
      // the app offers registration only for a campaign without a challenge, and the challenge only with one
      if (a.i("social_camp_challange_status") != 1) {
        throw fail(403, "This campaign has no challenge");
      }
      if (r.s("image").isEmpty()) {
        throw fail(114, "Add a photo");
      }
      store.t("campaign_posts").add("log_id", a.i("id"), "user_id", me.i("id"), "role_id", me.i("role_id"), "name", me.s("name"),
          "avtar", me.s("avatar"), "geo_location", r.s("location"), "media_name", r.s("image"), "thumbnail", r.s("thumb"),
          "school_id", me.i("school_id"), "created", Store.now());
      return ok(1, "Your post is shared");
    });
    on("v4/social/campaign_posts", r -> {
      Rec a = Details.activity(r.i("activity_id"));
      String before = r.s("last_date");
      List<Rec> rows = store.t("campaign_posts").where(p -> p.i("log_id") == a.i("id")
          && (before.isEmpty() || before.startsWith("0000") || p.s("created").compareTo(before) < 0));
      rows.sort((x, y) -> y.s("created").compareTo(x.s("created")));
      return ok(map("social_list", Store.views(rows), "total_count", rows.size()));
    });
    // the pages behind shared profile links
    on(c.getCLAP_PROFILE_SHARE(), r -> profilePage(SignIn.user(Details.parse(r.rest.isEmpty() ? "" : r.rest.get(0), 0))));
    on(c.getPRINCIPAL_PROFILE_SHARE(), r -> profilePage(SignIn.user(Details.parse(r.rest.isEmpty() ? "" : r.rest.get(0), 0))));
    on(c.getSCHOOL_PROFILE_SHARE(), r -> {
      Rec s = store.t("schools").get(Details.parse(r.rest.isEmpty() ? "" : r.rest.get(0), 0));
      if (s == null) {
        throw new BackendServer.Answer(404, "No such school");
      }
      return Details.html(Details.escape(s.s("school_name")), "<p>" + Details.escape(s.s("city")) + "</p><p>Rank "
          + schoolRank(s) + ", " + schoolScore(s) + " claps</p>");
    });
    on(c.getCheck_notification_count(), r -> {
      Rec me = SignIn.me(r);
      String from = r.s("start_date");
      String to = r.s("end_date");
      long n = store.t("activities").where(a -> Details.visible(a, me, r) && a.i("user_id") != me.i("id")
          && (from.isEmpty() || a.s("created").compareTo(from) >= 0) && (to.isEmpty() || a.s("created").compareTo(to + "~") <= 0)).size();
      return ok(map("logcount", n > 0, "count", n, "title", n + " new updates", "sub_title", "Open the app to see them"));
    });
    // the celebrity feed: posts with videos, followers (fans)
    on("v3/activity/my_feed", Home::celebrityFeed);
    on("activity/my_feed", Home::celebrityFeed);
    on("v3/activity/my_follower", r -> {
      Rec me = SignIn.me(r);
      List<Map<String, Object>> out = new ArrayList<>();
      for (Rec u : store.t("users").where(u -> u.i("celebrity") == 1)) {
        out.add(map("user_id", u.i("id"), "user_name", u.s("name"), "image_url", u.s("avatar"), "created", u.s("created"),
            "profilevideo", u.s("profile_video"), "profilevideothumb", u.s("profile_video_thumb"),
            "total_activity", store.t("feeds").where(f -> f.i("user_id") == u.i("id")).size(),
            "total_fan", u.ids("_fans").size(), "following", u.ids("_fans").contains(me.i("id")), "total_celeb", 0));
      }
      return ok(out);
    });
    on("v3/user/become_fan", r -> fan(r, true));
    on("user/become_fan", r -> fan(r, true));
    on("v3/user/remove_fan", r -> fan(r, false));
    on("user/remove_fan", r -> fan(r, false));
    on("v3/user/questions", r -> {
      Rec me = SignIn.caller(r);
      List<Map<String, Object>> out = new ArrayList<>();
      String[] questions = {"What do you do?", "What are you known for?", "What would you tell students?"};
      for (int i = 0; i < questions.length; i++) {
        out.add(map("id", i + 1, "question", questions[i], "answer", me == null ? "" : me.s("answer" + i)));
      }
      return ok(out);
    });
    on("v3/user/upload_video", r -> {
      Rec me = SignIn.me(r);
      Map<String, String> urls = store.saveAll(r);
      String video = urls.values().stream().filter(u -> !u.matches("(?i).*\\.(jpe?g|png)$")).findFirst().orElse("");
      String thumb = urls.values().stream().filter(u -> u.matches("(?i).*\\.(jpe?g|png)$")).findFirst().orElse(video);
      if (video.isEmpty()) {
        throw fail(114, "Choose a video");
      }
      Map<String, Object> result = map("path", video, "url", video, "thumb", thumb);
      if (r.has("title") || r.has("answer0")) {
        for (int i = 0; r.has("answer" + i); i++) {
          me.put("answer" + i, r.s("answer" + i));
        }
        me.put("celebrity", 1);
        me.put("profile_video", video);
        me.put("profile_video_thumb", thumb);
        Rec feed = store.t("feeds").add("user_id", me.i("id"), "title", r.s("title"), "description", r.s("description"),
            "created", Store.now(), "feed_type", 2);
        feed.list("Videos").add(map("video_url", video, "video_thumb", thumb, "duration", r.s("duration")));
        result.put("video", map("feed_id", feed.i("id"), "created", feed.s("created"),
            "video_urls", List.of(map("video", video, "thumb", thumb))));
      }
      return ok(result, "The video is uploaded");
    });
    on("v3/activity/post_comments", r -> {
      Rec me = SignIn.me(r);
      Rec feed = store.t("feeds").get(r.i("feed_id"));
      if (feed == null) {
        throw fail(109, "This post is no longer available");
      }
      if (r.s("description").isEmpty()) {
        throw fail(114, "Write a comment");
      }
      feed.list("comments").add(map("user_id", me.i("id"), "name", me.s("name"), "description", r.s("description"),
          "created", Store.now()));
      return ok(feed.list("comments").size(), "Your comment is posted");
    });
    // the help screen's pages (pages/help, faq, about, terms_of_service, privacy_policy): the text
    // a test gave with BackendServer.add("pages", {name, title, body (HTML)}), else none yet
    on("pages", r -> {
      Rec page = store.t("pages").by("name", r.rest.isEmpty() ? "" : r.rest.get(0));
      if (page == null) {
        throw new BackendServer.Answer(404, Details.html("No page", "<p>This page has no text yet.</p>"));
      }
      return Details.html(Details.escape(page.s("title")), page.s("body"));
    });
  }

  // ---- claps and levels ----

  static List<Map<String, Object>> levels() {
    return Store.views(store.t("levels").all());
  }

  static int claps(Rec u) {
    int n = 0;
    for (Rec a : store.t("activities").where(a -> a.i("user_id") == u.i("id") && a.i("deleted") == 0)) {
      n += a.ids("_likes").size();
    }
    return n;
  }

  /** What a clappers' board counts: the claps a teacher got (top teachers), those anyone else gave (top clappers). */
  static int boardClaps(Rec u) {
    return u.i("role_id") == 3 ? claps(u) : store.t("activities").where(a -> a.i("deleted") == 0 && a.ids("_likes").contains(u.i("id"))).size();
  }

  /** A user's posts and the claps they got, as the clap profiles read them (prefix "principal_" for the head's). */
  static Map<String, Object> activityStats(Rec u, String prefix) {
    List<Rec> posts = store.t("activities").where(a -> a.i("user_id") == u.i("id") && a.i("deleted") == 0);
    int most = posts.stream().mapToInt(a -> a.ids("_likes").size()).max().orElse(0);
    return map(prefix + "total_activity", String.valueOf(posts.size()),
        prefix + "per_activity_claps", String.valueOf(posts.isEmpty() ? 0 : claps(u) / posts.size()), prefix + "most_claps", String.valueOf(most));
  }

  static Rec level(int claps) {
    Rec out = store.t("levels").all().iterator().next();
    for (Rec l : store.t("levels").all()) {
      if (claps >= Integer.parseInt(l.s("range_low"))) {
        out = l;
      }
    }
    return out;
  }

  static int rank(Rec u) {
    int mine = claps(u);
    return 1 + store.t("users").where(x -> x.i("role_id") == u.i("role_id") && claps(x) > mine).size();
  }

  static int schoolScore(Rec s) {
    return School.teachers(s.i("id")).stream().mapToInt(Home::claps).sum();
  }

  static int schoolRank(Rec s) {
    int mine = schoolScore(s);
    return 1 + store.t("schools").where(x -> schoolScore(x) > mine).size();
  }

  /** The clappers' board: teachers (role 3) or parents (role 4) by claps, filtered and paged. */
  private static Object topClappers(Req r) {
    int role = r.i("role_id", 3);
    String name = r.s("name").toLowerCase(Locale.ROOT);
    List<Rec> people = store.t("users").where(u -> u.i("role_id") == role
        && (r.i("school_id") == 0 || u.i("school_id") == r.i("school_id"))
        && (r.i("grade_id") == 0 || u.<Integer>list("_grades").contains(r.i("grade_id")))
        && u.s("name").toLowerCase(Locale.ROOT).contains(name));
    people.sort(Comparator.comparingInt(Home::boardClaps).reversed());
    List<Map<String, Object>> top = new ArrayList<>();
    int rank = 1;
    for (Rec u : people) {
      top.add(map("rank", String.valueOf(rank), "rank_offset", String.valueOf(rank - 1), "imagename", u.s("avatar"),
          "school_id", String.valueOf(u.i("school_id")), "total_likes", String.valueOf(boardClaps(u)), "user_name", u.s("name"),
          "teacher_id", String.valueOf(u.i("id")), "label_name", level(boardClaps(u)).s("name")));
      rank++;
    }
    return ok(map("top_users", top, "page_count", 1, "total_clappers", top.size()));
  }

  /** The running (accepted or waiting) challenge between two users, if any. */
  static Rec running(Rec me, Rec other) {
    if (other == null) {
      return null;
    }
    return store.t("challenges").first(ch -> ch.i("status") != 2
        && (ch.i("challenger_id") == me.i("id") && ch.i("challenge_to") == other.i("id")
        || ch.i("challenger_id") == other.i("id") && ch.i("challenge_to") == me.i("id")));
  }

  private static Object startChallenge(Req r, int otherId, String days) {
    Rec me = SignIn.me(r);
    Rec other = SignIn.user(otherId);
    if (other == null || other.i("id") == me.i("id")) {
      throw fail(110, other == null ? "No such user" : "You can't challenge yourself");
    }
    if (running(me, other) != null) {
      throw fail(116, "You already have a challenge with " + other.s("name"));
    }
    Rec ch = store.t("challenges").add("challenger_id", me.i("id"), "challenge_to", other.i("id"), "status", 0,
        "days", Details.parse(days, 7), "created", Store.now(), "description", r.s("description"));
    notify(other.i("id"), 33, me.s("name") + " challenges you", ch.i("id"));
    return ok(map("challenge_id", String.valueOf(ch.i("id"))), "The challenge is sent to " + other.s("name"));
  }

  /** The head-to-head the challenge screens show: claps, points and both users' records. */
  static Map<String, Object> challengeData(Rec me, Rec other, Rec ch) {
    int[] record = {0, 0, 0, 0, 0, 0};
    for (Rec done : store.t("challenges").where(x -> x.i("status") == 1 && Details.date(x.s("created")).getTime()
        + x.i("days") * 86_400_000L < System.currentTimeMillis())) {
      int a = done.i("points_" + done.i("challenger_id"));
      int b = done.i("points_" + done.i("challenge_to"));
      for (int side = 0; side < 2; side++) {
        int uid = side == 0 ? me.i("id") : other.i("id");
        if (done.i("challenger_id") == uid || done.i("challenge_to") == uid) {
          int mine = done.i("challenger_id") == uid ? a : b;
          int theirs = done.i("challenger_id") == uid ? b : a;
          record[side * 3 + (mine > theirs ? 0 : mine < theirs ? 1 : 2)]++;
        }
      }
    }
    long days = ch == null ? 0 : Math.max(0, ch.i("days") - (System.currentTimeMillis() - Details.date(ch.s("created")).getTime()) / 86_400_000L);
    return map("user_id", String.valueOf(me.i("id")), "user_name", me.s("name"), "user_imagename", me.s("avatar"),
        "user_claps_count", String.valueOf(claps(me)), "challenger_id", String.valueOf(other.i("id")),
        "challenger_name", other.s("name"), "challenger_imagename", other.s("avatar"),
        "challenger_claps_count", String.valueOf(claps(other)),
        "userPointCount", String.valueOf(ch == null ? 0 : ch.i("points_" + me.i("id"))),
        "challengePointCount", String.valueOf(ch == null ? 0 : ch.i("points_" + other.i("id"))),
        "userChallengeDrawPointCount", "0", "challenge_end_days", String.valueOf(days),
        "challenge_status", ch == null ? -1 : ch.i("status"), "challenge_id", ch == null ? "" : String.valueOf(ch.i("id")),
        "userOverAllWin", String.valueOf(record[0]), "userOverAllLoss", String.valueOf(record[1]),
        "userOverAllDraw", String.valueOf(record[2]), "challengerOverAllWin", String.valueOf(record[3]),
        "challengerOverAllLoss", String.valueOf(record[4]), "challengerOverAllDraw", String.valueOf(record[5]),
        "has_challenger", ch == null ? 0 : 1);
  }

  static Map<String, Object> challenge(Rec ch, Rec me) {
    Rec other = SignIn.user(ch.i("challenger_id") == me.i("id") ? ch.i("challenge_to") : ch.i("challenger_id"));
    Rec to = SignIn.user(ch.i("challenge_to"));
    // as the list reads a row: the other side is the "challenger", challenge_to is "me" when the
    // challenge came to the viewer; status 1 waits for an answer, 2 accepted, 3 declined; a
    // finished one (running_status 2) shows challenge_status 2 won, 3 lost, 4 draw, 5 not accepted
    long left = ch.i("days") - (ch.i("status") == 0 ? 0 : (System.currentTimeMillis() - Details.date(ch.s("created")).getTime()) / 86_400_000L);
    int mine = ch.i("points_" + me.i("id"));
    int theirs = other == null ? 0 : ch.i("points_" + other.i("id"));
    int result = ch.i("status") == 2 ? 5 : left >= 0 ? 1 : mine > theirs ? 2 : mine < theirs ? 3 : 4;
    String[] states = {"", "In Progress", "Won", "Lost", "Draw", "Not accepted"};
    return map("id", other == null ? 0 : other.i("id"), "name", other == null ? "" : other.s("name"),
        "avatar", other == null ? "" : other.s("avatar"), "challenge_id", String.valueOf(ch.i("id")),
        "challenge_status", result, "challenge_status_message", states[result],
        "challenger_name", other == null ? "" : other.s("name"), "challenger_id", String.valueOf(other == null ? 0 : other.i("id")),
        "challenger_image", other == null ? "" : other.s("avatar"), "status", ch.i("status") + 1,
        "challenge_to", ch.i("challenge_to") == me.i("id") ? "me" : String.valueOf(ch.i("challenge_to")),
        "challenge_to_name", to == null ? "" : to.s("name"),
        "created_date", ch.s("created"), "challenge_end_days", (int) left, "running_status", result == 1 ? 1 : 2,
        "is_leading", mine > theirs ? "me" : mine < theirs ? "challenger" : "draw", "points", mine);
  }

  private static Store.Upload profilePage(Rec u) {
    if (u == null) {
      throw new BackendServer.Answer(404, "No such profile");
    }
    return Details.html(Details.escape(u.s("name")), "<p>" + level(claps(u)).s("name") + ", " + claps(u) + " claps, rank "
        + rank(u) + "</p>");
  }

  // ---- notifications ----

  /** Keeps a notification for a user (the lists and counts read these). */
  static Rec notify(int userId, int type, String text, int logId) {
    return store.t("notifications").add("user_id", userId, "type", type, "title", text, "message", text,
        "log_id", logId, "created", Store.now(), "read", 0);
  }

  // ---- search and celebrities ----

  private static Object searchUsers(Req r) {
    // Only the first "query":"..." string found in the request's query field is used, and it is
    // matched as a lower-cased substring of user names, in store order. Elasticsearch instead
    // evaluates the whole query DSL, analysing the text and ordering hits by relevance score.
    String query = "";
    Object q = r.tree.get("query");
    String text = BackendServer.GSON.toJson(q == null ? "" : q);
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"query\":\"([^\"]*)\"").matcher(text);
    if (m.find()) {
      query = m.group(1).toLowerCase(Locale.ROOT);
    }
    String word = query;
    int from = r.i("from", 0);
    int size = r.i("size", 30);
    List<Map<String, Object>> hits = new ArrayList<>();
    List<Rec> found = store.t("users").where(u -> u.s("name").toLowerCase(Locale.ROOT).contains(word));
    for (Rec u : found.subList(Math.min(from, found.size()), Math.min(found.size(), from + size))) {
      Rec ch = store.t("children").by("user_id", u.i("id"));
      Map<String, Object> src = map("id", u.i("id"), "user_name", u.s("name"), "post_user_name", u.s("name"),
          "avtar", u.s("avatar"), "role_id", u.i("role_id"), "school_id", u.i("school_id"), "status", 1,
          "grade_name", ch == null || ch.<Integer>list("_grades").isEmpty() || School.grade(ch.<Integer>list("_grades").get(0)) == null
              ? "" : School.grade(ch.<Integer>list("_grades").get(0)).s("name"),
          "parent_student_name", ch == null ? "" : ch.s("parent_student_name"), "child_image", ch == null ? "" : ch.s("avatar"),
          "role", String.valueOf(u.i("role_id")));
      hits.add(map("_id", String.valueOf(u.i("id")), "_source", src));
    }
    // "took" is always "1" and "timed_out" is always false in this stub, whereas Elasticsearch
    // reports the search's real duration in milliseconds and whether it actually timed out.
    return map("took", "1", "timed_out", false, "hits", map("total", found.size(), "hits", hits));
  }

  private static Object celebrityFeed(Req r) {
    Rec me = SignIn.me(r);
    String before = r.s("last_sync_date");
    List<Rec> rows = store.t("feeds").where(f -> (!"2".equals(r.s("feed_type")) || f.i("user_id") == r.i("user_id"))
        && (before.isEmpty() || f.s("created").compareTo(before) < 0));
    rows.sort((x, y) -> y.s("created").compareTo(x.s("created")));
    List<Map<String, Object>> out = new ArrayList<>();
    for (Rec f : rows) {
      Rec u = SignIn.user(f.i("user_id"));
      out.add(map("feed_id", f.i("id"), "user_id", f.i("user_id"), "user_name", u == null ? "" : u.s("name"),
          "profile_pic", u == null ? "" : u.s("avatar"), "title", f.s("title"), "description", f.s("description"),
          "created", f.s("created"), "ago_time", Details.ago(Details.date(f.s("created"))),
          "like", f.ids("_likes").contains(me.i("id")) ? 1 : 0, "total_like", f.ids("_likes").size(),
          "total_comment", f.list("comments").size(), "total_share", 0, "feed_type", f.i("feed_type"), "Videos", f.list("Videos")));
    }
    return out.isEmpty() ? reply(109, "No posts yet", map("Feed", out, "no_of_pages", 0)) : ok(map("Feed", out, "no_of_pages", 1));
  }

  private static Object fan(Req r, boolean become) {
    Rec me = SignIn.me(r);
    Rec celeb = SignIn.user(r.i("celeb_id"));
    if (celeb == null) {
      throw fail(110, "No such profile");
    }
    if (become) {
      celeb.ids("_fans").add(me.i("id"));
    } else {
      celeb.ids("_fans").remove(me.i("id"));
    }
    return ok(map("total_fan", celeb.ids("_fans").size()), become ? "You follow " + celeb.s("name") : "You no longer follow " + celeb.s("name"));
  }
}
