/*
 * Keeps the call host and the call endpoints on one shared backend store. The constructor puts a
 * new empty "calls" array into that store and registers the routes, so only this instance's
 * endpoints see calls. startAndWait must run before url() is used, because the port is picked when
 * the server binds and getPort() gives 0 until then. The peers map holds one socket per GUID, and
 * onClose removes an entry only while that same socket still holds it, so a reconnect under the
 * same GUID survives the old socket closing. Call ids count up from 7000 in the synchronized
 * create.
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
import java.net.URI;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.function.Function;

/**
 * Stand-in for the call signalling host (PeerJS style, Java-WebSocket's server) on a free port of
 * 127.0.0.1, with the backend's messaging-call endpoints. A socket opened on
 * /peerjs?key=..&id=<GUID>&token=<GUID> is registered under its id and greeted with OPEN; every
 * frame ({type, src, dst, payload}: OFFER, ANSWER, CANDIDATE, LEAVE, VIDEOSTATE) goes unchanged to
 * the socket registered as dst. A frame for an id nobody holds is answered EXPIRE. The endpoints
 * keep each call ("calls" in the store) in the state their requests move it to.
 */
public final class CallStandIn extends WebSocketServer {
    private final BackendStandIn backend;
    private final Map<String, WebSocket> peers = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private long nextId = 7000;

    CallStandIn(BackendStandIn backend) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.backend = backend;
        setReuseAddr(true);
        backend.store().add("calls", new JsonArray());
        routes();
    }

    void startAndWait() throws InterruptedException {
        start();
        started.await();
    }

    public String url() {
        return "ws://127.0.0.1:" + getPort();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        // Only the id parameter is read: key and token are not checked, and a second socket under
        // the same id replaces the first. A PeerJS server rejects a wrong key and answers an id
        // already in use with ID-TAKEN.
        String query = URI.create(handshake.getResourceDescriptor()).getRawQuery();
        String id = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("id=")) {
                id = pair.substring(3);
            }
        }
        if (id == null) {
            conn.close();
            return;
        }
        conn.setAttachment(id);
        peers.put(id, conn);
        conn.send("{\"type\":\"OPEN\"}");
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        String id = conn.getAttachment();
        if (id != null) {
            peers.remove(id, conn);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
        WebSocket to = frame.has("dst") ? peers.get(frame.get("dst").getAsString()) : null;
        // A frame for a peer that is absent or closed is answered EXPIRE at once, unless it is a
        // LEAVE. A PeerJS server instead holds such frames for a while and sends EXPIRE only if
        // the peer does not connect in time.
        if (to != null && to.isOpen()) {
            to.send(text);
        } else if (!"LEAVE".equals(frame.get("type").getAsString())) {
            JsonObject expire = new JsonObject();
            expire.addProperty("type", "EXPIRE");
            expire.add("src", frame.get("dst"));
            conn.send(expire.toString());
        }
    }

    /** Whether a peer is registered under this GUID. */
    public boolean registered(String guid) {
        return peers.containsKey(guid);
    }

    /** The call with this id, as the endpoints keep it. */
    public JsonObject call(long messagingCallId) {
        for (JsonElement e : backend.store().getAsJsonArray("calls")) {
            if (e.getAsJsonObject().get("messagingCallID").getAsLong() == messagingCallId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A patient calls the doctor: the call is stored as REQUESTED and its id returned (the push carries it). */
    public long callFromPatient(long patientId, String callType) {
        return callFromPatient(patientId, callType, 0);
    }

    /** The same, about one of the patient's appointments. */
    public long callFromPatient(long patientId, String callType, long appointmentId) {
        return create(patientId, backend.store().getAsJsonObject("doctor").get("userID").getAsLong(), callType, appointmentId).get("messagingCallID").getAsLong();
    }

    private synchronized JsonObject create(long from, long to, String callType, long appointmentId) {
        JsonObject c = new JsonObject();
        c.addProperty("messagingCallID", nextId++);
        c.addProperty("type", callType);
        c.addProperty("fromUserID", from);
        c.addProperty("toUserID", to);
        c.addProperty("appointmentID", appointmentId);
        c.addProperty("fromGUID", UUID.randomUUID().toString());
        c.addProperty("toGUID", UUID.randomUUID().toString());
        c.addProperty("state", "REQUESTED");
        c.add("tracing", new JsonArray());
        backend.store().getAsJsonArray("calls").add(c);
        return c;
    }

    private JsonObject info(JsonObject c) {
        JsonObject r = BackendStandIn.ok();
        for (String k : new String[]{"messagingCallID", "type", "fromGUID", "toGUID", "appointmentID"}) {
            r.add(k, c.get(k));
        }
        r.addProperty("signalServerURL", url());
        r.addProperty("signalServerKey", "jiopeer");
        r.add("turnServerURLs", new JsonArray());
        r.addProperty("turnUser", "");
        r.addProperty("turnPwd", "");
        return r;
    }

    /** An endpoint on a known call of this user, which may move the call to a new state. */
    private Function<Map<String, String>, Object> onCall(String state) {
        return backend.authed(p -> {
            JsonObject c = call(Long.parseLong(p.getOrDefault("messagingCallID", "0")));
            if (c == null) {
                return BackendStandIn.fail("Unknown call");
            }
            if (state != null) {
                c.addProperty("state", state);
                c.addProperty(state.toLowerCase() + "At", System.currentTimeMillis());
            }
            if (p.containsKey("reason")) {
                c.addProperty("reason", p.get("reason"));
            }
            return BackendStandIn.ok();
        });
    }

    private void routes() {
        backend.route("/jio/messagingCallRequest", p -> {
            if (!backend.validToken(p.get("fromUserID"), p.get("token"))) {
                return BackendStandIn.fail(BackendStandIn.INVALID_TOKEN);
            }
            long appointmentId = p.get("appointmentID") == null ? 0 : Long.parseLong(p.get("appointmentID"));
            return info(create(Long.parseLong(p.get("fromUserID")), Long.parseLong(p.get("toUserID")), p.get("callType"), appointmentId));
        });
        backend.route("/jio/messagingGetCallInfo", backend.authed(p -> {
            JsonObject c = call(Long.parseLong(p.getOrDefault("messagingCallID", "0")));
            return c == null ? BackendStandIn.fail("Unknown call") : info(c);
        }));
        backend.route("/jio/messagingGetCallerInfo", backend.authed(p -> {
            JsonObject c = call(Long.parseLong(p.getOrDefault("messagingCallID", "0")));
            if (c == null) {
                return BackendStandIn.fail("Unknown call");
            }
            JsonObject caller = backend.patient(c.get("fromUserID").getAsLong());
            JsonObject r = BackendStandIn.ok();
            r.add("userID", c.get("fromUserID"));
            r.addProperty("fullName", caller.get("firstName").getAsString() + " " + caller.get("lastName").getAsString());
            r.add("imageURL", caller.get("imageURL"));
            return r;
        }));
        backend.route("/jio/messagingCallAliveRequest", backend.authed(p -> {
            JsonObject alive = new JsonObject();
            alive.addProperty("messagingCallID", 0);
            for (JsonElement e : backend.store().getAsJsonArray("calls")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("toUserID").getAsString().equals(p.get("userID")) && c.get("state").getAsString().equals("REQUESTED")) {
                    alive = info(c);
                }
            }
            JsonObject r = BackendStandIn.ok();
            r.add("messagingCall", alive);
            return r;
        }));
        backend.route("/jio/messagingCallRegistered", onCall("REGISTERED"));
        backend.route("/jio/messagingCallConnected", onCall("CONNECTED"));
        backend.route("/jio/messagingCallEnded", onCall("ENDED"));
        backend.route("/jio/messagingCallCancelled", onCall("CANCELLED"));
        backend.route("/jio/messagingHeartBeat", backend.authed(p -> {
            JsonObject c = call(Long.parseLong(p.getOrDefault("messagingCallID", "0")));
            if (c == null) {
                return BackendStandIn.fail("Unknown call");
            }
            c.addProperty("heartbeats", c.has("heartbeats") ? c.get("heartbeats").getAsInt() + 1 : 1);
            return BackendStandIn.ok();
        }));
        backend.route("/jio/addMessagingCallTracing", backend.authed(p -> {
            JsonObject c = call(Long.parseLong(p.getOrDefault("messagingCallID", "0")));
            if (c == null) {
                return BackendStandIn.fail("Unknown call");
            }
            JsonObject t = new JsonObject();
            t.addProperty("networkType", p.get("networkType"));
            t.addProperty("sendSpeedKbps", p.get("sendSpeedKbps"));
            t.addProperty("receiveSpeedKbps", p.get("receiveSpeedKbps"));
            c.getAsJsonArray("tracing").add(t);
            return BackendStandIn.ok();
        }));
        backend.route("/jio/saveDeviceToken", backend.authed(p -> {
            JsonObject device = new JsonObject();
            device.addProperty("phoneToken", p.get("phoneToken"));
            device.addProperty("phoneType", p.get("phoneType"));
            backend.store().getAsJsonObject("doctor").add("device", device);
            return BackendStandIn.ok();
        }));
    }
}
