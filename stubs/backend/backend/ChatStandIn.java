/*
 * Socket frames and HTTP endpoints share the backend's store, so a message sent over a socket
 * shows up in getMessagesInConversation and raises the unread count that the list reports. A
 * socket may send other frames only after AUTH maps it to a user id. Until then, or when its
 * conversation id is unknown, every frame gets ERR. Relayed frames go to each authenticated open
 * socket whose user is the doctor or the conversation's patient, except the sender's. The sendAs,
 * typingAs and readAs helpers pass -1 as the sender, so none is skipped. The constructor adds only
 * the missing message, request, follow and attachment arrays, and expects "conversations" and
 * "doctor" to exist already. Times are stored as UTC "yyyy-MM-dd HH:mm:ss" strings, so string
 * comparison orders them in time to the second, and two messages in the same second tie. Message
 * ids count up from 9000. onMessage and the public helpers are synchronized, but the HTTP handlers
 * are not.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.function.Function;

/**
 * Stand-in for the chat websocket host (Java-WebSocket's server) on a free port of 127.0.0.1, with
 * the backend's conversation endpoints. It speaks the frames of /JioWebSocket/conversation: AUTH
 * (answered AUTH_S, or ERR for a wrong token), CONV (stored, acknowledged with CONV_S, relayed as CONV
 * to the other members), CONV_T and CONV_R (relayed); the endpoints read and write the same store
 * ("conversations", "messages", "chatRequests", "follows" of the backend's data). A patient's side
 * is played with {@link #sendAs}, {@link #typingAs}, {@link #readAs}, and {@link #remind} (MESS_S).
 */
public final class ChatStandIn extends WebSocketServer {
    private final BackendStandIn backend;
    private final Map<WebSocket, Long> users = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private long nextId = 9000;

    ChatStandIn(BackendStandIn backend) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.backend = backend;
        setReuseAddr(true);
        for (String key : new String[]{"messages", "chatRequests", "follows", "attachments"}) {
            if (!store().has(key)) {
                store().add(key, new JsonArray());
            }
        }
        routes();
    }

    void startAndWait() throws InterruptedException {
        start();
        started.await();
    }

    /** The host the app environment hands out (the app adds /JioWebSocket/conversation). */
    public String url() {
        return "ws://127.0.0.1:" + getPort();
    }

    private JsonObject store() {
        return backend.store();
    }

    private long doctorId() {
        return store().getAsJsonObject("doctor").get("userID").getAsLong();
    }

    private static String utc(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String text) {
        JsonObject f;
        try {
            f = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            conn.send("{\"c\":\"ERR\"}");
            return;
        }
        String c = f.has("c") ? f.get("c").getAsString().toUpperCase() : "";
        if (c.equals("AUTH")) {
            String user = f.has("u") ? f.get("u").getAsString() : "";
            if (backend.validToken(user, f.has("t") ? f.get("t").getAsString() : null)) {
                users.put(conn, Long.parseLong(user));
                conn.send("{\"c\":\"AUTH_S\"}");
            } else {
                conn.send("{\"c\":\"ERR\"}");
            }
            return;
        }
        Long user = users.get(conn);
        if (user == null || conversation(f.get("n").getAsLong()) == null) {
            conn.send("{\"c\":\"ERR\"}");
            return;
        }
        long n = f.get("n").getAsLong();
        if (c.equals("CONV")) {
            JsonObject m = store(user, n, f.get("b").getAsString(), f.has("a") ? f.get("a").getAsString() : "");
            JsonObject ack = new JsonObject();
            ack.addProperty("c", "CONV_S");
            ack.add("g", f.get("g"));
            ack.addProperty("n", n);
            ack.add("m", m.get("conversationMessageID"));
            ack.add("s", m.get("millis"));
            conn.send(ack.toString());
        } else if (c.equals("CONV_T")) {
            relay(user, n, frame("CONV_T", n, user, "t", f.get("t")));
        } else if (c.equals("CONV_R")) {
            conversation(n).addProperty("timeSeenTo", utc(System.currentTimeMillis()));
            conversation(n).add("readUpTo", f.get("m"));
            JsonObject r = frame("CONV_R", n, user, "m", f.get("m"));
            r.addProperty("s", System.currentTimeMillis());
            relay(user, n, r);
        }
    }

    private static JsonObject frame(String c, long n, long user, String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("c", c);
        o.addProperty("n", n);
        o.addProperty("u", user);
        o.add(key, value);
        return o;
    }

    /** Stores a message and hands it, as a CONV frame, to the other member's open sockets. */
    private JsonObject store(long from, long n, String text, String attachmentGuid) {
        long now = System.currentTimeMillis();
        JsonObject m = new JsonObject();
        m.addProperty("conversationMessageID", nextId++);
        m.addProperty("conversationID", n);
        m.addProperty("userID", from);
        m.addProperty("messageText", text);
        m.addProperty("attachmentGUID", attachmentGuid);
        for (JsonElement e : store().getAsJsonArray("attachments")) {
            if (e.getAsJsonObject().get("attachmentGUID").getAsString().equals(attachmentGuid)) {
                m.add("attachmentUrl", e.getAsJsonObject().get("fileUrl"));
                m.add("attachmentThumbUrl", e.getAsJsonObject().get("thumbUrl"));
            }
        }
        m.addProperty("utcTime", utc(now));
        m.addProperty("millis", now);
        store().getAsJsonArray("messages").add(m);
        JsonObject conv = conversation(n);
        if (from != doctorId()) {
            conv.addProperty("unread", conv.get("unread").getAsInt() + 1);
        }
        JsonObject out = frame("CONV", n, from, "b", m.get("messageText"));
        out.add("m", m.get("conversationMessageID"));
        out.addProperty("s", now);
        if (m.has("attachmentUrl")) {
            out.add("au", m.get("attachmentUrl"));
            out.add("tu", m.get("attachmentThumbUrl"));
        }
        relay(from, n, out);
        return m;
    }

    private void relay(long from, long n, JsonObject frame) {
        JsonObject conv = conversation(n);
        users.forEach((socket, user) -> {
            boolean member = user == doctorId() || user == conv.get("withUserID").getAsLong();
            if (user != from && member && socket.isOpen()) {
                socket.send(frame.toString());
            }
        });
    }

    /** The patient of conversation n writes a message; returns its id. */
    public synchronized long sendAs(long n, String text) {
        return store(conversation(n).get("withUserID").getAsLong(), n, text, "").get("conversationMessageID").getAsLong();
    }

    public synchronized void typingAs(long n, boolean typing) {
        relay(-1, n, frame("CONV_T", n, conversation(n).get("withUserID").getAsLong(), "t", JsonParser.parseString(String.valueOf(typing))));
    }

    public synchronized void readAs(long n, long messageId) {
        JsonObject r = frame("CONV_R", n, conversation(n).get("withUserID").getAsLong(), "m", JsonParser.parseString(String.valueOf(messageId)));
        r.addProperty("s", System.currentTimeMillis());
        relay(-1, n, r);
    }

    /** The server's telemedicine reminder for an appointment (MESS_S) to the doctor's sockets. */
    public synchronized void remind(long appointmentId, String patientName) {
        JsonObject d = new JsonObject();
        d.addProperty("appointmentID", appointmentId);
        d.addProperty("patientName", patientName);
        JsonObject f = new JsonObject();
        f.addProperty("c", "MESS_S");
        f.addProperty("t", "TELEMED_REMIND_DOCTOR");
        f.add("d", d);
        users.forEach((socket, user) -> {
            if (user == doctorId() && socket.isOpen()) {
                socket.send(f.toString());
            }
        });
    }

    /** The unread count of conversation n. */
    public synchronized int unread(long n) {
        return conversation(n).get("unread").getAsInt();
    }

    /** The message id of the last read receipt (CONV_R) sent in conversation n, 0 before one. */
    public synchronized long readUpTo(long n) {
        JsonObject conv = conversation(n);
        return conv.has("readUpTo") ? conv.get("readUpTo").getAsLong() : 0;
    }

    /** The messages the store holds for conversation n, oldest first. */
    public synchronized JsonArray messages(long n) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store().getAsJsonArray("messages")) {
            if (e.getAsJsonObject().get("conversationID").getAsLong() == n) {
                out.add(e);
            }
        }
        return out;
    }

    private JsonObject conversation(long n) {
        for (JsonElement e : store().getAsJsonArray("conversations")) {
            if (e.getAsJsonObject().get("conversationID").getAsLong() == n) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject conversationInfo(JsonObject conv) {
        JsonObject o = new JsonObject();
        long n = conv.get("conversationID").getAsLong();
        o.addProperty("conversationID", n);
        o.add("topic", conv.get("topic"));
        o.add("unreadCount", conv.get("unread"));
        o.add("timeSeenTo", conv.get("timeSeenTo"));
        JsonArray messages = messages(n);
        if (messages.size() > 0) {
            JsonObject last = messages.get(messages.size() - 1).getAsJsonObject();
            o.add("lastConversationMessageID", last.get("conversationMessageID"));
            o.add("lastMessage", last.get("messageText"));
            o.add("lastAttachmentGUID", last.get("attachmentGUID"));
            o.add("lastMessageTimeUTC", last.get("utcTime"));
            o.add("lastUserID", last.get("userID"));
        }
        JsonArray related = new JsonArray();
        JsonObject patient = backend.patient(conv.get("withUserID").getAsLong());
        JsonObject u = new JsonObject();
        u.add("userID", patient.get("userID"));
        u.add("firstName", patient.get("firstName"));
        u.add("lastName", patient.get("lastName"));
        u.addProperty("physician", false);
        u.addProperty("roleType", "PATIENT");
        u.addProperty("connected", true);
        related.add(u);
        // The doctor is the other member; the screens tell the two apart by user id.
        JsonObject doctor = store().getAsJsonObject("doctor");
        JsonObject d = new JsonObject();
        for (String k : new String[]{"userID", "firstName", "lastName"}) {
            d.add(k, doctor.get(k));
        }
        d.addProperty("physician", true);
        d.addProperty("roleType", "CP");
        d.addProperty("connected", true);
        related.add(d);
        o.add("relatedUsers", related);
        return o;
    }

    /** The page of the list the offset and limit parameters ask for (all from offset 0 without them). */
    private static JsonArray page(JsonArray all, Map<String, String> p) {
        int offset = Integer.parseInt(p.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(p.getOrDefault("limit", String.valueOf(all.size())));
        JsonArray out = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private Function<Map<String, String>, Object> withConversation(Function<JsonObject, Object> handler) {
        return backend.authed(p -> {
            JsonObject conv = conversation(Long.parseLong(p.getOrDefault("conversationID", "0")));
            return conv == null ? BackendStandIn.fail("Unknown conversation") : handler.apply(conv);
        });
    }

    private void routes() {
        backend.route("/jio/getConversationList", backend.authed(p -> {
            int offset = Integer.parseInt(p.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(p.getOrDefault("limit", "10"));
            // Newest last message first, as the list shows them (those without messages last).
            List<JsonObject> all = new ArrayList<>();
            store().getAsJsonArray("conversations").forEach(e -> all.add(conversationInfo(e.getAsJsonObject())));
            all.sort(Comparator.comparing((JsonObject c) -> c.has("lastMessageTimeUTC") ? c.get("lastMessageTimeUTC").getAsString() : "").reversed());
            JsonArray list = new JsonArray();
            for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
                list.add(all.get(i));
            }
            JsonObject r = BackendStandIn.ok();
            r.add("conversationList", list);
            return r;
        }));
        backend.route("/jio/getConversationInfo", withConversation(conv -> {
            JsonObject r = BackendStandIn.ok();
            r.add("conversation", conversationInfo(conv));
            return r;
        }));
        backend.route("/jio/getMessagesInConversation", backend.authed(p -> {
            // earliestUtcTime: messages after it (the newer page); latestUtcTime: the newest
            // messages before it (the older page). Up to limit, newest first.
            String after = p.getOrDefault("earliestUtcTime", "");
            String before = p.getOrDefault("latestUtcTime", "");
            int limit = Integer.parseInt(p.getOrDefault("limit", "10"));
            JsonArray all = messages(Long.parseLong(p.getOrDefault("conversationID", "0")));
            JsonArray list = new JsonArray();
            for (int i = all.size() - 1; i >= 0 && list.size() < limit; i--) {
                String at = all.get(i).getAsJsonObject().get("utcTime").getAsString();
                if ((after.isEmpty() || at.compareTo(after) > 0) && (before.isEmpty() || at.compareTo(before) < 0)) {
                    list.add(all.get(i));
                }
            }
            JsonObject r = BackendStandIn.ok();
            r.add("conversationMessageList", list);
            return r;
        }));
        backend.route("/jio/updateConversationMessageRead", withConversation(conv -> {
            conv.addProperty("unread", 0);
            return BackendStandIn.ok();
        }));
        backend.route("/jio/getConversationIDWithUserID", backend.authed(p -> {
            JsonObject r = BackendStandIn.ok();
            r.addProperty("conversationID", 0);
            for (JsonElement e : store().getAsJsonArray("conversations")) {
                if (e.getAsJsonObject().get("withUserID").getAsString().equals(p.get("withUserID"))) {
                    r.add("conversationID", e.getAsJsonObject().get("conversationID"));
                }
            }
            return r;
        }));
        backend.route("/jio/createConversation", backend.authed(p -> {
            JsonObject conv = new JsonObject();
            long id = 4000 + store().getAsJsonArray("conversations").size() + store().getAsJsonArray("chatRequests").size() + 1;
            conv.addProperty("conversationID", id);
            conv.addProperty("withUserID", Long.parseLong(p.get("invitedUserIDs")));
            conv.addProperty("topic", p.getOrDefault("topic", ""));
            conv.addProperty("unread", 0);
            store().getAsJsonArray("conversations").add(conv);
            JsonObject r = BackendStandIn.ok();
            r.addProperty("id", id);
            return r;
        }));
        backend.route("/jio/getAttachmentUploadURL", withConversation(conv -> {
            String guid = UUID.randomUUID().toString();
            JsonObject a = new JsonObject();
            a.addProperty("attachmentGUID", guid);
            a.addProperty("fileUrl", backend.baseUrl() + "/upload/" + guid);
            a.addProperty("thumbUrl", backend.baseUrl() + "/upload/" + guid + "-thumb");
            store().getAsJsonArray("attachments").add(a);
            // The app PUTs the full image and the thumbnail to these two URLs: the backend's upload host keeps them.
            JsonObject r = BackendStandIn.ok();
            r.add("conversationMessage", a);
            return r;
        }));
        backend.route("/jio/getUserChatRequestList", backend.authed(p -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store().getAsJsonArray("chatRequests")) {
                if (!e.getAsJsonObject().has("acceptedByUserID")) {
                    list.add(e);
                }
            }
            list = page(list, p);
            JsonObject r = BackendStandIn.ok();
            r.add("userChatRequestList", list);
            return r;
        }));
        backend.route("/jio/acceptChatRequest", backend.authed(p -> {
            // The accepted request becomes a conversation of the doctor's list.
            for (JsonElement e : store().getAsJsonArray("chatRequests")) {
                JsonObject req = e.getAsJsonObject();
                if (req.get("conversationID").getAsString().equals(p.get("conversationID")) && !req.has("acceptedByUserID")) {
                    req.addProperty("acceptedByUserID", doctorId());
                    JsonObject conv = new JsonObject();
                    conv.add("conversationID", req.get("conversationID"));
                    conv.add("withUserID", req.get("userID"));
                    conv.add("topic", req.get("patientChatRequest"));
                    conv.addProperty("unread", 0);
                    store().getAsJsonArray("conversations").add(conv);
                    return BackendStandIn.ok();
                }
            }
            return BackendStandIn.fail("Unknown chat request");
        }));
        Function<Map<String, String>, Object> follows = backend.authed(p -> {
            String keyword = p.getOrDefault("keyword", p.getOrDefault("searchParam", "")).toLowerCase();
            JsonArray list = new JsonArray();
            for (JsonElement e : store().getAsJsonArray("follows")) {
                JsonObject f = e.getAsJsonObject();
                if (f.get("fullNameWithFallback").getAsString().toLowerCase().contains(keyword)) {
                    list.add(f);
                }
            }
            JsonObject r = BackendStandIn.ok();
            r.add("follows", page(list, p));
            return r;
        });
        backend.route("/jio/getHaloListNameSearch", follows);
        // A nurse's list: the clinic's patients (searchParam filters by name), whether the doctor follows them or not.
        backend.route("/jio/getChatListForNurse", backend.authed(p -> {
            String keyword = p.getOrDefault("searchParam", "").toLowerCase();
            JsonArray list = new JsonArray();
            for (JsonElement e : store().getAsJsonArray("patients")) {
                JsonObject pt = e.getAsJsonObject();
                String name = pt.get("firstName").getAsString() + " " + pt.get("lastName").getAsString();
                if (name.toLowerCase().contains(keyword)) {
                    JsonObject f = new JsonObject();
                    f.add("userID", pt.get("userID"));
                    f.addProperty("fullNameWithFallback", name);
                    if (pt.has("dob")) {
                        f.addProperty("dob", pt.get("dob").getAsString() + " 00:00:00"); // as the contact list gives it
                    }
                    list.add(f);
                }
            }
            JsonObject r = BackendStandIn.ok();
            r.add("follows", page(list, p));
            return r;
        }));
    }
}
