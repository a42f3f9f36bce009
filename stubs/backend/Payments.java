// Stand-in for the app's backend, written from the app's callers: the payment part (SnapPay
// collections, school fees, the shop's products and orders, receipts, transfers and the payment
// gateway's pages). Every payment, billing and purchase answers unpaid: orders and transactions
// are recorded as pending and the gateway's pages end in "Failure". Only a test's call to
// BackendServer.markPaid marks something paid.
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
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Payments {
  /** Payment statuses as the receipts read them. */
  static final int PENDING = 0;
  static final int SUCCESS = 1;
  private static PublicKey gatewayKey;

  private Payments() {
  }

  static void register() {
    ServerConfig.Companion c = ServerConfig.Companion;
    on(c.getPRODUCT_LIST(), r -> {
      Rec me = SignIn.me(r);
      List<Map<String, Object>> products = new ArrayList<>();
      for (Rec p : store.t("products").where(p -> p.i("school_id") == r.i("school_id") || p.i("school_id") == 0)) {
        Map<String, Object> m = p.view();
        m.putIfAbsent("size_lists", new ArrayList<>());
        m.putIfAbsent("images", new ArrayList<>());
        m.putIfAbsent("created", Store.now());
        products.add(m);
      }
      Map<String, Object> m = products.isEmpty() ? reply(109, "The shop has no products for this school yet", products) : ok(products);
      m.put("shipping", Store.views(store.t("shipping").where(s -> s.i("school_id") == r.i("school_id"))));
      m.put("announcement", "");
      m.put("convince_fee", 0.0);
      m.put("user_id", me.i("id"));
      return m;
    });
    on(c.getADD_PAYMENT_TRANSACTION(), Payments::addTransaction);
    on(c.getPAID_UNPAID_USERS(), Payments::paidUnpaid);
    on(c.getSnappay_pending_activities(), r -> {
      Rec me = SignIn.me(r);
      boolean head = me.i("role_id") == 2 || me.i("role_id") == 9;
      int type = r.i("activity_type", Details.SNAPPAY);
      r.tree.remove("type");
      List<Rec> rows = Details.select(r, me, a -> a.i("activity_type") == type && !a.ids("_ignored").contains(me.i("id"))
          && (head && type == Details.SNAPPAY ? a.i("status") == 0 && a.i("school_id") == me.i("school_id")
          : !Store.paid(a, me.i("id")) && !a.ids("_registered").contains(me.i("id"))));
      return Details.page(r, me, rows, 100);
    });
    on("v4/snapPay/transaction_charges", r -> {
      Rec me = SignIn.me(r);
      Rec school = store.t("schools").get(r.i("school_id") > 0 ? r.i("school_id") : me.i("school_id"));
      Map<String, Object> rates = map("net_banking", rate(school, "net_banking"), "debit_card", rate(school, "debit_card"),
          "credit_card", rate(school, "credit_card"), "upi_charges", rate(school, "upi_charges"));
      return ok(map("snappay_charges", rates, "fee_charges", rates, "convenience_fee",
          map("convenience_charges", (int) rate(school, "convenience_charges"), "convenience_gst", rate(school, "convenience_gst")),
          "transfer_to_bank", rate(school, "transfer_to_bank")));
    });
    on("v4/payment/order_no", r -> startOrder(r, "activities"));
    on("v4/order/order_no", r -> {
      Map<String, Object> m = startOrder(r, "activities");
      if ("1".equals(r.s("pay_later"))) {
        Rec me = SignIn.me(r);
        Rec a = Details.activity(r.i("activity_id"));
        Rec o = store.t("orders").add("user_id", me.i("id"), "log_id", String.valueOf(a.i("id")), "pay_later", 1,
            "order_id", ((Map<?, ?>) m.get("result")).get("order_id"), "total", r.d("amount"), "created", Store.now(),
            "parent_student_name", r.s("parent_student_name"), "admission_no", r.s("enrollment_no"),
            "grade_id", String.valueOf(a.<Integer>list("_grades").isEmpty() ? 0 : a.<Integer>list("_grades").get(0)),
            "grade_name", Details.view(a, me, r).get("grade_name"), "ecv_id", r.s("ecv_id"));
        o.put("lists", List.of(map("item_name", a.s("title"), "price", String.valueOf(r.d("amount")))));
      }
      return m;
    });
    on("v4/snapCash/add_money", r -> startOrder(r, "wallet"));
    on("v4/razorpay/order_id", r -> startOrder(r, "activities"));
    on("v4/razorpay/customer_id", r -> {
      Rec me = SignIn.me(r);
      if (me.s("customer_id").isEmpty()) {
        me.put("customer_id", "cust_" + me.i("id"));
      }
      return ok(map("order_id", me.s("customer_id"), "customer_id", me.s("customer_id")));
    });
    on("v4/ccavenue/transaction_status", r -> {
      Rec p = store.t("payments").by("order_id", r.s("order_id"));
      if (p == null) {
        throw fail(109, "No such order");
      }
      boolean done = p.i("status") == SUCCESS;
      return ok(map("status", p.i("status"), "order_status", done ? "Success" : "Unsuccessful", "payment_id", p.s("order_id")),
          done ? "The payment is complete" : "The payment was not completed");
    });
    on("v4/snapPay/receipt", r -> {
      Rec me = SignIn.me(r);
      Rec p = store.t("payments").first(x -> x.s("order_id").equals(r.s("transaction_id")) && x.i("user_id") == me.i("id"));
      if (p == null || p.i("status") != SUCCESS) {
        throw fail(109, "There is no receipt: this payment is not complete");
      }
      Map<String, Object> m = p.view();
      m.put("payment_mode", Details.parse(p.s("payment_mode"), 0));
      m.putIfAbsent("components", List.of(map("component", p.s("title"), "amount", (int) p.d("amount"))));
      return ok(m);
    });
    on("v4/snapPay/components", r -> {
      Rec a = Details.activity(r.i("activity_id"));
      List<Map<String, Object>> parts = a.list("components");
      if (parts.isEmpty()) {
        return ok(List.of(map("id", a.i("id"), "component", a.s("title"), "amount", (int) a.d("amount"), "is_required", 1,
            "is_multiple", 0, "is_order", 0)));
      }
      return ok(parts);
    });
    on("v4/fee/fee_details", r -> {
      Rec me = SignIn.me(r);
      Rec a = Details.activity(r.i("activity_id"));
      List<Map<String, Object>> out = new ArrayList<>();
      for (Rec f : store.t("fees").where(f -> f.i("activity_id") == a.i("id") || f.i("school_id") == a.i("school_id") && f.i("activity_id") == 0)) {
        Map<String, Object> m = f.view();
        m.put("fee_id", String.valueOf(f.i("id")));
        m.put("paid_status", Store.paid(f, me.i("id")) ? 1 : 0);
        m.put("paid_date", Store.paid(f, me.i("id")) ? f.s("paid_date") : "");
        // what SchoolFee reads of every fee month, paid or not
        m.put("transaction_id", Store.paid(f, me.i("id")) ? "FEE" + f.i("id") + "-" + me.i("id") : "");
        m.putIfAbsent("payment_mode", Store.paid(f, me.i("id")) ? "online" : "");
        m.putIfAbsent("payment_type", "");
        m.putIfAbsent("late_fee_amount", 0);
        m.put("parent_student_fee_map_id", f.i("id") + "-" + r.s("parent_student_id"));
        m.putIfAbsent("Component", new ArrayList<>());
        m.putIfAbsent("late_fee", map("amount", 0, "type", 0));
        out.add(m);
      }
      return out.isEmpty() ? reply(109, "The school has not set its fees yet", out) : ok(out);
    });
    on("v4/fee/fee_receipt", r -> {
      Rec me = SignIn.me(r);
      List<Map<String, Object>> out = new ArrayList<>();
      for (Rec f : store.t("fees").where(f -> Store.paid(f, me.i("id")) && (r.i("activity_id") == 0 || f.i("activity_id") == r.i("activity_id")))) {
        Map<String, Object> m = f.view();
        Rec school = store.t("schools").get(f.i("school_id"));
        m.put("payment_id", "FEE" + f.i("id") + "-" + me.i("id"));
        m.put("payment_date", f.s("paid_date"));
        m.putIfAbsent("payment_mode", "online");
        m.putIfAbsent("discount_amount", 0);
        m.put("parent_student_name", r.s("parent_student_name"));
        m.put("paid_by", me.s("name"));
        m.putIfAbsent("grade", "");
        m.putIfAbsent("Component", new ArrayList<>());
        m.put("school_name", school == null ? "" : school.s("school_name"));
        m.put("school_logo", school == null ? "" : school.s("school_logo"));
        m.put("school_address", school == null ? "" : school.s("address1"));
        out.add(m);
      }
      return out.isEmpty() ? reply(109, "No fee is paid yet", out) : ok(out);
    });
    on("v4/fee/save_transaction_details", r -> {
      Rec me = SignIn.me(r);
      store.t("fee_details").add("user_id", me.i("id"), "label", r.s("label"), "parent_id", r.s("parent_id"),
          "student_name", r.s("student_name"), "admission_no", r.s("admission_no"), "school_id", r.i("school_id"),
          "details", r.s("details"), "created", Store.now());
      return ok(1, "Saved");
    });
    on("v4/snapPay/entrepreneur_share_qty", r -> {
      Rec me = SignIn.me(r);
      Rec a = Details.activity(r.i("activity_id"));
      int bought = 0;
      for (Rec o : store.t("share_orders").where(o -> o.i("activity_id") == a.i("id") && o.i("user_id") == me.i("id") && Store.paid(o, me.i("id")))) {
        bought += o.i("no_of_share");
      }
      int total = a.i("total_units") == 0 ? 100 : a.i("total_units");
      int sold = 0;
      for (Rec o : store.t("share_orders").where(o -> o.i("activity_id") == a.i("id") && !o.ids("_paid").isEmpty())) {
        sold += o.i("no_of_share");
      }
      return ok(map("per_student_buy", a.i("per_student_buy") == 0 ? total : a.i("per_student_buy"),
          "per_unit_price", a.i("per_unit_price") == 0 ? (int) a.d("amount") : a.i("per_unit_price"),
          "remaining_registartion", Math.max(0, total - sold), "unit_purchased", String.valueOf(bought)));
    });
    on("v4/snapPay/save_entrepreneur_share_qty", r -> {
      Rec me = SignIn.me(r);
      if (r.i("no_of_share") <= 0) {
        throw fail(114, "Choose how many shares");
      }
      Rec o = store.t("share_orders").add("activity_id", r.i("activity_id"), "user_id", me.i("id"), "order_id", r.s("order_id"),
          "no_of_share", r.i("no_of_share"), "ecv_id", r.s("ecv_id"), "created", Store.now());
      return ok(map("id", o.i("id"), "status", PENDING), "Your shares are reserved until the payment is complete");
    });
    on("v4/snapCash/child_pins", r -> {
      Rec u = SignIn.user(r.i("user_id"));
      if (u == null) {
        throw fail(110, "No such user");
      }
      List<Map<String, Object>> out = new ArrayList<>();
      for (Rec ch : store.t("children").where(ch -> ch.i("user_id") == u.i("id"))) {
        out.add(map("user_id", ch.i("id"), "parent_student_name", ch.s("parent_student_name"), "qr_pin", ch.s("qr_pin"),
            "enable", ch.s("qr_pin").isEmpty() ? 0 : 1, "pin_created", ch.s("qr_pin").isEmpty() ? 0 : 1, "two_step_auth", 0));
      }
      return ok(out);
    });
    on("v4/snapCash/create_child_pin", r -> {
      Rec u = SignIn.user(r.i("user_id"));
      Rec ch = u == null ? null : store.t("children").first(x -> x.i("user_id") == u.i("id")
          && (x.s("parent_student_name").equalsIgnoreCase(r.s("tag")) || String.valueOf(x.i("id")).equals(r.s("tag"))));
      if (ch == null) {
        throw fail(110, "No such child");
      }
      ch.put("qr_pin", String.format("%04d", 1000 + ch.i("id") * 37 % 9000));
      return ok(map("user_pin", ch.s("qr_pin")), "The PIN is created");
    });
    on(c.getCORDINATOR_SNAPPAY_COUNT(), r -> ok(map("pending_count", store.t("activities").where(a ->
        a.i("activity_type") == Details.SNAPPAY && a.i("status") == 0 && a.i("deleted") == 0
            && a.i("school_id") == r.i("school_id")).size())));
    on(c.getCORDINATOR_SNAPPAY_APPROVE_REJECT(), r -> {
      Rec a = Details.activity(r.i("snappay_id"));
      int status = r.i("status");
      a.put("status", status == 5 ? 5 : 1);
      return ok(status, status == 5 ? "The payment request is rejected" : "The payment request is approved");
    });
    on(c.getMY_PAYMENTS(), r -> ok(byMonth(r, SignIn.me(r), p -> p.i("status") == SUCCESS && p.i("category_id") != 22)));
    on("v4/snapPay/my_entrepreneur_payments", r -> ok(byMonth(r, SignIn.me(r), p -> p.i("status") == SUCCESS && p.i("category_id") == 22)));
    on(c.getPAY_LATER(), r -> {
      Rec me = SignIn.me(r);
      List<Map<String, Object>> out = new ArrayList<>();
      for (Rec o : store.t("orders").where(o -> o.i("user_id") == me.i("id") && o.i("pay_later") == 1
          && !Store.paid(o, me.i("id")) && (r.s("parent_student_name").isEmpty()
          || o.s("parent_student_name").equalsIgnoreCase(r.s("parent_student_name"))))) {
        out.add(o.view());
      }
      return ok(out);
    });
    on(c.getCHECK_OUTSTANDING_BALANCE(), r -> {
      Rec me = SignIn.me(r);
      List<Map<String, Object>> due = new ArrayList<>();
      for (Rec s : store.t("expert_sessions").where(s -> s.i("user_id") == me.i("id") && !Store.paid(s, me.i("id")))) {
        due.add(map("session_date", s.s("session_date"), "duration", s.i("duration"), "amount", s.i("amount"),
            "sessionId", s.i("id"), "expert_id", s.i("expert_id"), "user_id", me.i("id")));
      }
      return due.isEmpty() ? reply(109, "Nothing is due", due) : reply(203, "Please pay what is due first", due);
    });
    on("v3/snapPay/get_snap_pay", r -> {
      Rec me = SignIn.me(r);
      List<Rec> rows = Details.select(r, me, a -> a.i("activity_type") == Details.SNAPPAY && a.i("user_id") == me.i("id"));
      List<Map<String, Object>> out = new ArrayList<>();
      for (Rec a : rows) {
        Map<String, Object> v = Details.view(a, me, r);
        v.put("snap_pay_collected_amount", v.getOrDefault("total_collected_amount", 0));
        v.put("SnapCash", 0);
        v.put("lastSyncDate", a.s("created"));
        out.add(v);
      }
      return ok(map("no_of_pages", 1, "ActivityLog", out));
    });
    on("v3/snapPay/pay_out", r -> {
      Rec me = SignIn.me(r);
      double available = collected(me);
      double amount = r.d("amount");
      if (amount <= 0) {
        throw fail(114, "Enter the amount");
      }
      if (amount + r.d("fee") > available) {
        throw fail(1001, "Only " + available + " is available to transfer");
      }
      store.t("payments").add("user_id", me.i("id"), "amount", amount, "fee", r.d("fee"), "money_status", 2, "status", PENDING,
          "payment_mode", "bank transfer", "created", Store.now(), "title", "Transfer to bank", "name", r.s("name"),
          "bank_name", r.s("bank_name"), "account_no", r.s("account_no"), "ifcs_code", r.s("ifcs_code"), "payment_note", r.s("payment_note"));
      return ok(map("balance", available - amount - r.d("fee")), "The transfer is requested");
    });
    // the bank accounts the caller transferred to before, newest first, ten a page (data[page])
    on("v3/snapPay/beneficiaries", r -> {
      Rec me = SignIn.me(r);
      List<Map<String, Object>> all = new ArrayList<>();
      List<Rec> transfers = store.t("payments").where(p -> p.i("user_id") == me.i("id") && !p.s("account_no").isEmpty());
      Collections.reverse(transfers);
      for (Rec p : transfers) {
        if (all.stream().noneMatch(b -> b.get("account_no").equals(p.s("account_no")) && b.get("ifcs_code").equals(p.s("ifcs_code")))) {
          all.add(map("name", p.s("name"), "bank_name", p.s("bank_name"), "account_no", p.s("account_no"),
              "ifcs_code", p.s("ifcs_code"), "payment_note", p.s("payment_note")));
        }
      }
      int from = Math.max(0, r.i("page", 1) - 1) * 10;
      List<Map<String, Object>> page = all.subList(Math.min(from, all.size()), Math.min(all.size(), from + 10));
      return page.isEmpty() ? reply(109, "No transfers yet", page) : ok(page);
    });
    on("v3/snapPay/tran_history", Payments::history);
    on("snapPay/tran_history", Payments::history);
    on(c.getCREATE_USER_INFO_billing(), r -> {
      Rec me = SignIn.me(r);
      for (String f : new String[] {"email", "address", "phone_no", "city", "state", "postal_code", "admission_no"}) {
        if (r.s(f).isEmpty() && !f.equals("admission_no")) {
          throw fail(114, "Enter your " + f.replace('_', ' '));
        }
        me.put("billing_" + f, r.s(f));
      }
      return ok(SignIn.profile(me), "Your billing details are saved");
    });
    // the payment gateway's pages
    on(c.getRSA_URL(), r -> Base64.getEncoder().encodeToString(key().getEncoded()));
    on(c.getTRANS_URL(), r -> {
      Rec p = store.t("payments").by("order_id", r.s("order_id"));
      if (p != null) {
        p.put("gateway_status", "Failure");
      }
      return page("Payment not completed", "<form action=\"" + c.getCANCEL_URL() + "\" method=\"post\">"
          + "<input type=\"hidden\" name=\"order_id\" value=\"" + Details.escape(r.s("order_id")) + "\"/>"
          + "<p>The payment gateway is not reachable here, so order " + Details.escape(r.s("order_id"))
          + " stays unpaid.</p><button type=\"submit\">Back to the app</button></form>");
    });
    on(c.getREDIRECT_URL(), r -> page("ccavResponseHandler", "Failure: order " + Details.escape(r.s("order_id")) + " is not paid"));
    on(c.getCANCEL_URL(), r -> page("ccavResponseHandler", "Aborted: order " + Details.escape(r.s("order_id")) + " is not paid"
        + "<p><a href=\"javascript:window.HTMLOUT.mypayments()\">My payments</a></p>"));
  }

  // ---- payments ----

  /** A school's charge rate (percent) for a payment mode; 0 unless the school row gives one. */
  private static double rate(Rec school, String mode) {
    return school == null ? 0 : school.d("charge_" + mode);
  }

  /**
   * The start of a payment: an order for the activity (or the wallet) is recorded as pending and
   * its reference returned; the gateway then answers unpaid.
   */
  private static Map<String, Object> startOrder(Req r, String kind) {
    Rec me = SignIn.me(r);
    Rec a = kind.equals("activities") ? Details.activity(r.i("activity_id")) : null;
    double amount = r.d("amount") > 0 ? r.d("amount") : a == null ? 0 : a.d("amount");
    if (amount <= 0) {
      throw fail(114, "Enter the amount");
    }
    if (a != null && Store.paid(a, me.i("id"))) {
      throw fail(1001, "This is already paid");
    }
    Rec p = order(me, kind, a == null ? 0 : a.i("id"), amount, r);
    p.put("title", a == null ? "Money added to the wallet" : a.s("title"));
    p.put("payment_mode", r.s("transaction_mode"));
    return ok(map("refrence_id", p.s("order_id"), "order_id", p.s("order_id"), "transaction_id", "", "is_required", false),
        "The order is created");
  }

  /**
   * A new order for a payment the app starts: recorded as pending, never paid here. Its id is
   * "user_item_n": the app reads the paid-for item's id as the second "_" part.
   */
  static Rec order(Rec me, String kind, int refId, double amount, Req r) {
    String orderId = me.i("id") + "_" + refId + "_" + (store.t("payments").rows.size() + 1);
    return store.t("payments").add("order_id", orderId, "refrence_id", orderId, "user_id", me.i("id"), "ref_kind", kind,
        "ref_id", refId, "amount", amount, "status", PENDING, "payment_status", "Pending", "money_status", 1,
        "parent_student_name", r.s("parent_student_name"), "parent_student_id", r.i("parent_student_id"),
        "payment_mode", r.s("payment_mode"), "category_id", r.i("category_id", 3), "created", Store.now(),
        "created_date", Store.now(), "payment_date", Store.today(), "title", r.s("title"));
  }

  /**
   * A teacher records a payment made outside the app (cash, cheque) or ignores a payer: the
   * record is kept as pending; the payer stays unpaid until a test marks it paid.
   */
  private static Object addTransaction(Req r) {
    Rec a = Details.activity(r.i("log_id"));
    Rec payer = SignIn.user(r.i("user_id"));
    if (payer == null) {
      throw fail(110, "No such parent or student");
    }
    if ("2".equals(r.s("type"))) {
      a.ids("_ignored").add(payer.i("id"));
      return ok(1, payer.s("name") + " is left out of this collection");
    }
    List<String> images = new ArrayList<>();
    r.files.forEach((part, u) -> images.add(store.save(r, u)));
    Rec p = store.t("payments").add("order_id", "OFF" + (store.t("payments").rows.size() + 1), "user_id", payer.i("id"),
        "ref_kind", "activities", "ref_id", a.i("id"), "amount", a.d("amount"), "status", PENDING,
        "payment_status", "Pending", "payment_mode", r.s("payment_mode"), "cheque_no", r.s("cheque_no"),
        "issue_bank", r.s("issue_bank"), "issue_date", r.s("issue_date"), "payment_note", r.s("payment_note"),
        "parent_student_name", r.s("parent_student_name"), "parent_student_id", r.i("parent_student_id"),
        "recorded_by", SignIn.caller(r) == null ? 0 : SignIn.caller(r).i("id"), "created", Store.now(),
        "created_date", Store.now(), "money_status", 1, "category_id", 3);
    p.put("cheque_image", images);
    return ok(map("id", p.i("id"), "status", PENDING), "The payment is recorded and waits for confirmation");
  }

  private static Object paidUnpaid(Req r) {
    Rec a = Details.activity(r.i("log_id"));
    List<Map<String, Object>> paid = new ArrayList<>();
    List<Map<String, Object>> unpaid = new ArrayList<>();
    for (Rec ch : Details.audience(a)) {
      Rec owner = SignIn.user(ch.i("user_id"));
      if (owner == null || a.ids("_ignored").contains(owner.i("id"))) {
        continue;
      }
      boolean done = Store.paid(a, owner.i("id"));
      Rec p = store.t("payments").first(x -> x.s("ref_kind").equals("activities") && x.i("ref_id") == a.i("id")
          && x.i("user_id") == owner.i("id"));
      Map<String, Object> row = map("user_id", owner.i("id"), "is_paid", done ? 1 : 0, "status", done ? SUCCESS : PENDING,
          "name", owner.s("name"), "role_id", owner.i("role_id"), "amount", a.d("amount"),
          "payment_type", p == null ? 0 : Details.parse(p.s("payment_mode"), 0), "payment_mode", p == null ? "" : p.s("payment_mode"),
          "parent_student_name", ch.s("parent_student_name"), "parent_student_id", ch.i("id"), "imagename", owner.s("avatar"),
          "paid_date", done ? a.s("paid_date") : "", "payment_id", p == null ? "" : p.s("order_id"),
          "cheque_no", p == null ? "" : p.s("cheque_no"), "issue_bank", p == null ? "" : p.s("issue_bank"),
          "issue_date", p == null ? "" : p.s("issue_date"), "cheque_image", p == null ? List.of() : p.list("cheque_image"),
          "signedImages", List.of());
      (done ? paid : unpaid).add(row);
    }
    return ok(map("Paid", paid, "UnPaid", unpaid));
  }

  /** Money a teacher collected through paid activities, less what was transferred out. */
  static double collected(Rec me) {
    double in = 0;
    for (Rec a : store.t("activities").where(a -> a.i("user_id") == me.i("id"))) {
      in += a.ids("_paid").size() * a.d("amount");
    }
    for (Rec p : store.t("payments").where(p -> p.i("user_id") == me.i("id") && p.i("money_status") == 2)) {
      in -= p.d("amount") + p.d("fee");
    }
    return Math.max(0, in);
  }

  /** The caller's payments matching the filter, grouped by month as the receipts read them. */
  static Map<String, Object> byMonth(Req r, Rec me, java.util.function.Predicate<Rec> filter) {
    Map<String, List<Map<String, Object>>> months = new LinkedHashMap<>();
    String before = r.s("last_sync_date");
    List<Rec> rows = store.t("payments").where(p -> p.i("user_id") == me.i("id") && filter.test(p)
        && (before.isEmpty() || p.s("created").compareTo(before) < 0));
    rows.sort((x, y) -> y.s("created").compareTo(x.s("created")));
    for (Rec p : rows) {
      Map<String, Object> m = p.view();
      m.put("snappay_id", p.s("order_id"));
      m.put("payment_id", p.s("order_id"));
      m.put("log_id", String.valueOf(p.i("ref_id")));
      m.put("paid_by", me.s("name"));
      m.putIfAbsent("Component", new ArrayList<>());
      m.putIfAbsent("cheque_image", new ArrayList<>());
      String month = new java.text.SimpleDateFormat("MMMM yyyy", java.util.Locale.ENGLISH).format(Details.date(p.s("created")));
      m.put("month", month);
      months.computeIfAbsent(month, k -> new ArrayList<>()).add(m);
    }
    List<Map<String, Object>> out = new ArrayList<>();
    months.forEach((month, list) -> out.add(map("paid_month", month, "month_array", list)));
    return map("payments", out, "no_of_pages", out.isEmpty() ? 0 : 1);
  }

  private static Object history(Req r) {
    Rec me = SignIn.me(r);
    int money = r.i("money_status");
    Map<String, Object> m = byMonth(r, me, p -> money == 0 || p.i("money_status") == money);
    for (Object month : (List<?>) m.get("payments")) {
      for (Object row : (List<?>) ((Map<?, ?>) month).get("month_array")) {
        @SuppressWarnings("unchecked")
        Map<String, Object> t = (Map<String, Object>) row;
        t.put("user_name", me.s("name"));
        t.put("transfer_date", t.get("created"));
        t.putIfAbsent("message", t.getOrDefault("title", ""));
      }
    }
    m.put("ActivityLog", m.get("payments"));
    return ok(m);
  }

  private static synchronized PublicKey key() throws NoSuchAlgorithmException {
    if (gatewayKey == null) {
      KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
      g.initialize(1024);
      gatewayKey = g.generateKeyPair().getPublic();
    }
    return gatewayKey;
  }

  private static Store.Upload page(String title, String body) {
    String html = "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>";
    return new Store.Upload("page.html", "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
  }
}
