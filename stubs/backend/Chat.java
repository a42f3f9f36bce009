// Stand-in for the messaging service the app's chat runs on (its REST API and its XMPP chat
// server), written from the messaging SDK's callers: chat accounts that the app's backend makes
// for its users ("v4/chat/create_user"), sign-in with a session token, dialogs, and the messages
// of a dialog, kept in the stand-in's store; and a small XMPP server on 127.0.0.1 (client port
// only, no TLS) that signs users in with SASL PLAIN, binds a resource and keeps each dialog's
// room, where a groupchat message is stored in the dialog's history and sent to everyone in it.
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;
import static backend.BackendServer.on;
import static backend.BackendServer.store;

import backend.Store.Rec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Chat {
  /** The setting (a Java system property) that the messaging SDK reads the chat server's port from. */
  static final String PORT_SETTING = "snap.chat_port";
  /** The REST API's paths start with this, under the stand-in's base address. */
  static final String API = "messaging/";

  private static ChatServer server;

  private Chat() {
  }

  static void register() {
    startChatServer();
    // the app's backend: a chat account for an app user, with the login and password the app keeps
    on("v4/chat/create_user", r -> {
      Rec u = SignIn.user(r.i("user_id"));
      if (u == null) {
        throw fail(110, "No such user");
      }
      Rec account = account(u.i("id"));
      if (account == null) {
        account = store.t("chat_users").add("id", u.i("id"), "login", "snap" + u.i("id"),
            "password", Store.token(), "full_name", u.s("name"));
      }
      return ok(map("cc_id", account.i("id"), "login", account.s("login"), "password", account.s("password")));
    });
    on(API + "login", r -> {
      Rec account = store.t("chat_users").by("login", r.s("login"));
      if (account == null || !account.s("password").equals(r.s("password"))) {
        throw new BackendServer.Answer(401, map("errors", List.of("Unauthorized")));
      }
      String token = Store.token();
      store.t("chat_sessions").add("token", token, "user_id", account.i("id"));
      return map("token", token, "user", user(account));
    });
    on(API + "logout", r -> {
      Rec session = store.t("chat_sessions").by("token", r.header("Lorvevio-Token"));
      if (session != null) {
        store.t("chat_sessions").remove(session.i("id"));
      }
      return map();
    });
    on(API + "dialogs", r -> {
      Rec me = signedIn(r);
      Rec d = store.t("chat_dialogs").add("name", r.s("name"), "type", r.i("type", 1), "user_id", me.i("id"));
      d.ids("_occupants").add(me.i("id"));
      return dialog(d);
    });
    on(API + "dialogs/subscribe", r -> {
      Rec me = signedIn(r);
      Rec d = dialogOf(r.s("dialog_id"));
      d.ids("_occupants").add(me.i("id"));
      return dialog(d);
    });
    on(API + "messages", r -> {
      signedIn(r);
      Rec d = dialogOf(r.s("chat_dialog_id"));
      String lt = r.fields.get("date_sent[lt]");
      long before = lt == null || lt.isEmpty() ? Long.MAX_VALUE : Long.parseLong(lt);
      int limit = r.i("limit", 100);
      List<Map<String, Object>> items = new ArrayList<>();
      store.t("chat_messages").where(m -> m.i("dialog_id") == d.i("id") && m.d("date_sent") < before).stream()
          .sorted(Comparator.comparingDouble((Rec m) -> m.d("date_sent")).thenComparingInt(m -> m.i("id")).reversed())
          .limit(limit).forEach(m -> items.add(message(m)));
      return map("limit", limit, "items", items);
    });
  }

  private static Rec account(int id) {
    return store.t("chat_users").get(id);
  }

  private static Rec signedIn(Req r) {
    Rec session = store.t("chat_sessions").by("token", r.header("Lorvevio-Token"));
    if (session == null) {
      throw new BackendServer.Answer(401, map("errors", List.of("Token is required")));
    }
    return account(session.i("user_id"));
  }

  private static Rec dialogOf(String id) {
    Rec d;
    try {
      d = store.t("chat_dialogs").get(Integer.parseInt(id));
    } catch (NumberFormatException e) {
      d = null;
    }
    if (d == null) {
      throw new BackendServer.Answer(404, map("errors", List.of("Dialog not found")));
    }
    return d;
  }

  private static Map<String, Object> user(Rec account) {
    return map("id", account.i("id"), "login", account.s("login"), "full_name", account.s("full_name"));
  }

  private static Map<String, Object> dialog(Rec d) {
    String id = String.valueOf(d.i("id"));
    return map("_id", id, "name", d.s("name"), "type", d.i("type"), "user_id", d.i("user_id"),
        "occupants_ids", new ArrayList<>(d.ids("_occupants")), "xmpp_room_jid", id + "@muc." + server.domain);
  }

  private static Map<String, Object> message(Rec m) {
    return map("_id", m.s("message_id"), "chat_dialog_id", String.valueOf(m.i("dialog_id")), "message", m.s("body"),
        "sender_id", m.i("sender_id"), "date_sent", (long) m.d("date_sent"), "properties", m.get("properties"));
  }

  /** Starts the chat server once, on a free port, and gives the port as the setting unless it is set. */
  private static synchronized void startChatServer() {
    if (server != null) {
      return;
    }
    try {
      server = new ChatServer("127.0.0.1", Integer.getInteger(PORT_SETTING, 0));
    } catch (IOException e) {
      throw new IllegalStateException("The chat server cannot start", e);
    }
    if (System.getProperty(PORT_SETTING, "").isEmpty()) {
      System.setProperty(PORT_SETTING, String.valueOf(server.socket.getLocalPort()));
    }
  }

  /** Whether the password is the chat account's (the user's JID local part is the account id). */
  private static boolean auth(String user, String password) {
    synchronized (store) {
      try {
        Rec account = account(Integer.parseInt(user));
        return account != null && account.s("password").equals(password);
      } catch (NumberFormatException e) {
        return false;
      }
    }
  }

  /** Keeps a groupchat message that asks to be saved in its dialog's history. */
  private static void keep(String room, String user, El message) {
    Map<String, Object> properties = new LinkedHashMap<>();
    El extra = message.kid("extraParams");
    if (extra != null) {
      for (El p : extra.kids) {
        properties.put(p.name, p.text.toString());
      }
    }
    if (!"1".equals(properties.remove("save_to_history"))) {
      return;
    }
    properties.remove("dialog_id");
    El body = message.kid("body");
    synchronized (store) {
      store.t("chat_messages").add("dialog_id", Integer.parseInt(room), "sender_id", Integer.parseInt(user),
          "message_id", message.a("id") == null ? Store.token() : message.a("id"),
          "body", body == null ? "" : body.text.toString(), "date_sent", (double) (System.currentTimeMillis() / 1000),
          "properties", properties);
    }
  }

  // ---- the XMPP server ----

  /** An XML element of the stream: name, attributes, children and text. */
  static final class El {
    final String name;
    final Map<String, String> attrs = new LinkedHashMap<>();
    final List<El> kids = new ArrayList<>();
    final StringBuilder text = new StringBuilder();

    El(String name) {
      this.name = name;
    }

    String a(String k) {
      return attrs.get(k);
    }

    El kid(String n) {
      for (El k : kids) {
        if (local(k.name).equals(n)) {
          return k;
        }
      }
      return null;
    }

    String ns() {
      return attrs.getOrDefault("xmlns", "");
    }

    El attr(String k, String v) {
      if (v != null) {
        attrs.put(k, v);
      }
      return this;
    }

    El add(El k) {
      kids.add(k);
      return this;
    }

    El text(String t) {
      text.append(t);
      return this;
    }

    String xml() {
      StringBuilder b = new StringBuilder("<").append(name);
      attrs.forEach((k, v) -> b.append(' ').append(k).append("='").append(esc(v)).append('\''));
      if (kids.isEmpty() && text.length() == 0) {
        return b.append("/>").toString();
      }
      b.append('>').append(esc(text.toString()));
      for (El k : kids) {
        b.append(k.xml());
      }
      return b.append("</").append(name).append('>').toString();
    }
  }

  static String local(String n) {
    int i = n.indexOf(':');
    return i < 0 ? n : n.substring(i + 1);
  }

  static String esc(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
  }

  static String unesc(String s) {
    return s.replace("&lt;", "<").replace("&gt;", ">").replace("&apos;", "'").replace("&quot;", "\"").replace("&amp;", "&");
  }

  /** The chat server: a thread per connection, the rooms by their JID with their occupants by nickname. */
  static final class ChatServer {
    final String domain;
    final ServerSocket socket;
    final Map<String, Map<String, Session>> rooms = new ConcurrentHashMap<>();

    ChatServer(String domain, int port) throws IOException {
      this.domain = domain;
      socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
      Thread t = new Thread(() -> {
        try {
          while (true) {
            Session s = new Session(this, socket.accept());
            Thread st = new Thread(s::run, "chat-stand-in-session");
            st.setDaemon(true);
            st.start();
          }
        } catch (IOException closed) {
          // the server socket is closed
        }
      }, "chat-stand-in");
      t.setDaemon(true);
      t.start();
    }
  }

  /** One client connection: the stream, SASL PLAIN, the bound JID, and the stanzas it sends. */
  static final class Session {
    final ChatServer server;
    final Socket s;
    final Reader in;
    final Writer out;
    String user;
    String jid;

    Session(ChatServer server, Socket s) throws IOException {
      this.server = server;
      this.s = s;
      in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
      out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
    }

    synchronized void send(String xml) {
      try {
        out.write(xml);
        out.flush();
      } catch (IOException e) {
        close();
      }
    }

    void close() {
      try {
        s.close();
      } catch (IOException ignored) {
        // already closed
      }
      for (Map<String, Session> r : server.rooms.values()) {
        r.values().remove(this);
      }
    }

    /** Reads the stream tag by tag; each top-level element under the stream is a stanza. */
    void run() {
      Deque<El> open = new ArrayDeque<>();
      StringBuilder text = new StringBuilder();
      try {
        int c;
        while ((c = in.read()) != -1) {
          if (c != '<') {
            text.append((char) c);
            continue;
          }
          if (!open.isEmpty()) {
            open.peek().text.append(unesc(text.toString()));
          }
          text.setLength(0);
          StringBuilder tag = new StringBuilder();
          char q = 0;
          while ((c = in.read()) != -1) {
            if (q != 0) {
              if (c == q) {
                q = 0;
              }
            } else if (c == '\'' || c == '"') {
              q = (char) c;
            } else if (c == '>') {
              break;
            }
            tag.append((char) c);
          }
          String t = tag.toString();
          if (t.startsWith("?") || t.startsWith("!")) {
            continue;
          }
          if (t.startsWith("/")) {
            if (local(t.substring(1).trim()).equals("stream")) {
              send("</stream:stream>");
              break;
            }
            El done = open.pop();
            if (open.isEmpty()) {
              stanza(done);
            }
            continue;
          }
          boolean empty = t.endsWith("/");
          El e = parseTag(empty ? t.substring(0, t.length() - 1) : t);
          if (local(e.name).equals("stream")) {
            // a new stream, also after SASL success
            open.clear();
            streamStart();
            continue;
          }
          if (!open.isEmpty()) {
            open.peek().add(e);
          }
          if (!empty) {
            open.push(e);
          } else if (open.isEmpty()) {
            stanza(e);
          }
        }
      } catch (IOException ignored) {
        // the client went away
      }
      close();
    }

    El parseTag(String t) {
      int i = 0;
      while (i < t.length() && !Character.isWhitespace(t.charAt(i))) {
        i++;
      }
      El e = new El(t.substring(0, i));
      while (i < t.length()) {
        while (i < t.length() && Character.isWhitespace(t.charAt(i))) {
          i++;
        }
        int eq = t.indexOf('=', i);
        if (eq < 0) {
          break;
        }
        String k = t.substring(i, eq).trim();
        char q = t.charAt(eq + 1);
        int end = t.indexOf(q, eq + 2);
        e.attrs.put(k, unesc(t.substring(eq + 2, end)));
        i = end + 1;
      }
      return e;
    }

    void streamStart() {
      send("<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' from='"
          + server.domain + "' id='" + UUID.randomUUID() + "' version='1.0' xml:lang='en'>");
      send(user == null
          ? "<stream:features><mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms></stream:features>"
          : "<stream:features><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/></stream:features>");
    }

    void stanza(El e) {
      switch (local(e.name)) {
        case "auth" -> auth(e);
        case "iq" -> iq(e);
        case "presence" -> presence(e);
        case "message" -> message(e);
        default -> {
          // nothing else is served
        }
      }
    }

    void auth(El e) {
      String[] parts = new String(Base64.getDecoder().decode(e.text.toString().trim()), StandardCharsets.UTF_8).split("\u0000", -1);
      String login = parts.length > 1 ? parts[1] : "";
      if (login.contains("@")) {
        login = login.substring(0, login.indexOf('@'));
      }
      if (parts.length == 3 && Chat.auth(login, parts[2])) {
        user = login;
        send("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
      } else {
        send("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
      }
    }

    void iq(El e) {
      String type = e.a("type");
      if (!"get".equals(type) && !"set".equals(type)) {
        return;
      }
      El q = e.kids.isEmpty() ? null : e.kids.get(0);
      String ns = q == null ? "" : q.ns();
      String to = e.a("to");
      El reply = new El("iq").attr("type", "result").attr("id", e.a("id")).attr("to", jid).attr("from", to);
      if (user == null) {
        reply.attrs.put("type", "error");
        send(reply.add(error("not-authorized")).xml());
      } else if (ns.equals("urn:ietf:params:xml:ns:xmpp-bind")) {
        El r = q.kid("resource");
        jid = user + "@" + server.domain + "/" + (r == null || r.text.length() == 0 ? UUID.randomUUID() : r.text);
        reply.attrs.put("to", jid);
        send(reply.add(new El("bind").attr("xmlns", ns).add(new El("jid").text(jid))).xml());
      } else if (q == null || ns.equals("urn:ietf:params:xml:ns:xmpp-session") || ns.equals("urn:xmpp:ping")) {
        send(reply.xml());
      } else if (ns.equals("jabber:iq:roster") && "get".equals(type)) {
        send(reply.add(new El("query").attr("xmlns", ns)).xml());
      } else if (ns.equals("http://jabber.org/protocol/disco#info")) {
        El query = new El("query").attr("xmlns", ns);
        if (to != null && to.endsWith("muc." + server.domain)) {
          query.add(new El("identity").attr("category", "conference").attr("type", "text").attr("name", to));
          query.add(new El("feature").attr("var", "http://jabber.org/protocol/muc"));
        } else {
          query.add(new El("identity").attr("category", "server").attr("type", "im"));
        }
        send(reply.add(query.add(new El("feature").attr("var", ns))).xml());
      } else if (ns.equals("http://jabber.org/protocol/disco#items")) {
        send(reply.add(new El("query").attr("xmlns", ns)).xml());
      } else {
        reply.attrs.put("type", "error");
        send(reply.add(error("service-unavailable")).xml());
      }
    }

    El error(String condition) {
      return new El("error").attr("type", "cancel").add(new El(condition).attr("xmlns", "urn:ietf:params:xml:ns:xmpp-stanzas"));
    }

    /** Presence to "room/nick" enters the room (or leaves it when unavailable). */
    void presence(El e) {
      String to = e.a("to");
      if (to == null || !to.contains("@muc." + server.domain + "/")) {
        return;
      }
      String room = to.substring(0, to.indexOf('/'));
      String nick = to.substring(to.indexOf('/') + 1);
      Map<String, Session> occupants = server.rooms.computeIfAbsent(room, r -> new ConcurrentHashMap<>());
      boolean leaving = "unavailable".equals(e.a("type"));
      if (leaving) {
        occupants.remove(nick);
      } else {
        occupants.forEach((n, o) -> {
          if (!n.equals(nick)) {
            send(occupant(room, n, jid, false, false).xml());
          }
        });
        occupants.put(nick, this);
      }
      occupants.forEach((n, o) -> {
        if (o != this) {
          o.send(occupant(room, nick, o.jid, leaving, false).xml());
        }
      });
      send(occupant(room, nick, jid, leaving, true).xml());
    }

    El occupant(String room, String nick, String toJid, boolean leaving, boolean self) {
      El x = new El("x").attr("xmlns", "http://jabber.org/protocol/muc#user")
          .add(new El("item").attr("affiliation", "member").attr("role", leaving ? "none" : "participant"));
      if (self) {
        x.add(new El("status").attr("code", "110"));
      }
      return new El("presence").attr("from", room + "/" + nick).attr("to", toJid).attr("type", leaving ? "unavailable" : null).add(x);
    }

    /** A groupchat message to a room the sender is in: kept, then sent to every occupant. */
    void message(El e) {
      String to = e.a("to");
      if (!"groupchat".equals(e.a("type")) || to == null || !to.endsWith("@muc." + server.domain)) {
        return;
      }
      Map<String, Session> occupants = server.rooms.getOrDefault(to, Map.of());
      String nick = null;
      for (Map.Entry<String, Session> o : occupants.entrySet()) {
        if (o.getValue() == this) {
          nick = o.getKey();
        }
      }
      if (nick == null) {
        send(new El("message").attr("type", "error").attr("id", e.a("id")).attr("from", to).attr("to", jid)
            .add(error("not-acceptable")).xml());
        return;
      }
      keep(to.substring(0, to.indexOf('@')), user, e);
      for (Session o : occupants.values()) {
        El copy = new El("message");
        copy.attrs.putAll(e.attrs);
        copy.attrs.put("from", to + "/" + nick);
        copy.attrs.put("to", o.jid);
        copy.kids.addAll(e.kids);
        o.send(copy.xml());
      }
    }
  }
}
