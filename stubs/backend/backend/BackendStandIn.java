package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.channels.ClosedSelectorException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Stand-in for the app's backend (the hosts service.clinic-app.example, service.provider.example and
 * the websocket host), run in-process on a free port of 127.0.0.1. It keeps an in-memory store
 * seeded from stubs/backend/backend-data.json and computes each answer from the request and the
 * store. Endpoints that act for a user check the token and user id the app sends (query, form or
 * header) and answer "Access Token is invalid" otherwise. Point the app at it with the system
 * property provider.backend.url (ApiClient.BACKEND_PROPERTY) set to {@link #baseUrl()}.
 */
public final class BackendStandIn {
    public static final String INVALID_TOKEN = "Access Token is invalid";
    public static final String WRONG_PASSWORD = "The email or password you entered is incorrect.";

    private final HttpServer server;
    private final JsonObject store;
    private final long startMillis = System.currentTimeMillis();
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    private String token;
    /** Every token this stand-in gave out; all are retired when it stops. */
    private final Set<String> issued = ConcurrentHashMap.newKeySet();
    /**
     * The tokens of stand-ins already stopped. A late request of an earlier test's session (the port
     * is kept) is refused as by a server that is gone, not as an invalid token, which would sign the
     * next test's user out.
     */
    private static final Set<String> RETIRED_TOKENS = ConcurrentHashMap.newKeySet();
    private ChatStandIn chat;
    private CallStandIn calls;

    private BackendStandIn(JsonObject store) throws IOException {
        this.store = store;
        server = bind();
        lastPort = server.getAddress().getPort();
        server.createContext("/", this::handle);
        routes();
        onboardingRoutes();
        clinicalNoteRoutes();
        pharmacyRoutes();
        patientRoutes();
    }

    /** The port of the run's last stand-in. */
    private static int lastPort;

    /**
     * The port of the run's last stand-in again, so that the clients the app builds once (the
     * shared repositories over ApiService2) reach a later stand-in too; a free port at first or
     * when that one is taken.
     */
    private static HttpServer bind() throws IOException {
        try {
            return HttpServer.create(new InetSocketAddress("127.0.0.1", lastPort), 0);
        } catch (java.net.BindException e) {
            return HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        }
    }

    /** Starts on a free port of 127.0.0.1 with the store seeded from the data file. */
    public static BackendStandIn start() throws IOException {
        Path data = Paths.get(System.getProperty("backend.data", "stubs/backend/backend-data.json"));
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(data), StandardCharsets.UTF_8)).getAsJsonObject();
        BackendStandIn backend = new BackendStandIn(seed);
        backend.server.start();
        backend.startSockets();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        RETIRED_TOKENS.addAll(issued);
        server.stop(0);
        stopSockets();
    }

    // ---- Messaging and calls: the chat socket and the signalling socket, and their endpoints ----

    private void startSockets() {
        try {
            chat = new ChatStandIn(this);
            chat.startAndWait();
            calls = new CallStandIn(this);
            calls.startAndWait();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private void stopSockets() {
        try {
            stopSocket(chat);
            stopSocket(calls);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void stopSocket(WebSocketServer socket) throws InterruptedException {
        try {
            socket.stop(1000);
        } catch (ClosedSelectorException e) {
            // Its selector thread had already shut the server down while a connection was closing.
        }
    }

    public ChatStandIn chat() {
        return chat;
    }

    public CallStandIn calls() {
        return calls;
    }

    void route(String path, Function<Map<String, String>, Object> handler) {
        routes.put(path, handler);
    }

    boolean validToken(String userId, String sent) {
        return token != null && token.equals(sent) && doctor().get("userID").getAsString().equals(userId);
    }

    /** The store, for tests that check what a request changed. */
    public JsonObject store() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn backend = start();
        System.out.println("-D" + "provider.backend.url=" + backend.baseUrl());
    }

    private JsonObject doctor() {
        return store.getAsJsonObject("doctor");
    }

    private void routes() {
        routes.put("/MobileAppEnv/rest/appEnvironment/getAppEnvironment", p -> {
            JsonObject r = ok();
            r.addProperty("host", baseUrl());
            r.addProperty("webSocketHost", chat.url());
            r.addProperty("appCode", p.get("appCode"));
            r.addProperty("version", p.get("version"));
            r.addProperty("environment", "stand-in");
            r.addProperty("mustUpgrade", compareVersions(p.getOrDefault("version", "0"), store.get("minVersion").getAsString()) < 0);
            return r;
        });
        routes.put("/jio/login", p -> {
            JsonObject d = doctor();
            String user = p.getOrDefault("username", "");
            boolean known = user.equalsIgnoreCase(d.get("email").getAsString()) || user.equals(d.get("mobilePhone").getAsString());
            if (!known || !d.get("password").getAsString().equals(p.get("password"))) {
                return fail(WRONG_PASSWORD);
            }
            token = UUID.randomUUID().toString();
            issued.add(token);
            JsonObject r = ok();
            r.addProperty("userId", d.get("userID").getAsLong());
            r.addProperty("accessToken", token);
            r.addProperty("email", d.get("email").getAsString());
            r.add("userRoles", d.get("userRoles"));
            return r;
        });
        routes.put("/jio/updateClientInfo", authed(p -> {
            JsonObject client = new JsonObject();
            for (String k : new String[]{"appVersion", "timeZoneName", "phoneType", "languageCode", "regionCode", "phoneModel"}) {
                client.addProperty(k, p.get(k));
            }
            doctor().add("clientInfo", client);
            return ok();
        }));
        routes.put("/jio/getUserSettings", authed(p -> merge(ok(), doctor().getAsJsonObject("settings"))));
        routes.put("/jio/getConfigurationSetting", authedIfSent(p -> {
            JsonObject r = ok();
            r.add("data", store.get("configuration"));
            return r;
        }));
        routes.put("/jio/getProviderProfile", authed(p -> {
            JsonObject r = merge(ok(), doctor());
            r.remove("password");
            r.remove("pin");
            r.remove("settings");
            r.addProperty("fullName", doctor().get("title").getAsString() + " " + doctor().get("firstName").getAsString() + " " + doctor().get("lastName").getAsString());
            return r;
        }));
        Function<Map<String, String>, Object> countries = p -> list("countryList", "countries", c -> {
            JsonObject o = pick(c, "countryID", "countryCode");
            o.add("name", c.get("countryName"));
            return o;
        });
        routes.put("/jio/getCountryList", countries);
        routes.put("/jio/getCountryListForDegree", countries);
        routes.put("/jio/getPhoneCountryList", p -> list("phoneCountryList", "countries", c -> {
            JsonObject o = pick(c, "countryName", "phoneCountryCode", "formatStrings");
            o.add("phoneCountryID", c.get("countryID"));
            return o;
        }));
        routes.put("/jio/getCurrencyList", p -> list("currencyList", "countries", c -> {
            JsonObject o = pick(c, "currencyCode");
            o.add("name", c.get("currencyName"));
            return o;
        }));
        routes.put("/jio/getLanguageList", authedIfSent(p -> list("languageList", "languages", l -> {
            JsonObject o = l.deepCopy();
            boolean signedIn = !p.getOrDefault("token", "").isEmpty();
            o.addProperty("checked", signedIn && doctor().getAsJsonArray("spokenLanguageCodes").contains(l.get("languageCode")));
            return o;
        })));
        routes.put("/jio/getMedicationFormTable", authed(p -> {
            JsonObject r = new JsonObject();
            r.add("medicationForms", store.get("medicationForms"));
            r.add("result", ok());
            return r;
        }));
        routes.put("/jio/getMedicationStrengthUnits", authed(p -> list("medicationStrengthUnits", "strengthUnits", u -> u)));
        routes.put("/notifications/badges", authed(p -> {
            int unread = 0;
            for (JsonElement c : store.getAsJsonArray("conversations")) {
                unread += c.getAsJsonObject().get("unread").getAsInt();
            }
            int upcoming = upcoming(TimeZone.getDefault()).size();
            // Chat requests that no doctor has accepted yet.
            int requests = 0;
            for (JsonElement e : store.has("chatRequests") ? store.getAsJsonArray("chatRequests") : new JsonArray()) {
                requests += e.getAsJsonObject().has("acceptedByUserID") ? 0 : 1;
            }
            JsonObject data = new JsonObject();
            data.addProperty("unreadMessage", unread);
            data.addProperty("upcomingAppt", upcoming);
            data.addProperty("upcomingChatRequest", requests);
            data.addProperty("badge", unread + upcoming + requests);
            JsonObject r = ok();
            r.add("data", data);
            return r;
        }));
        routes.put("/appointments/upcoming", authed(p -> {
            JsonObject r = ok();
            r.add("appointmentList", upcoming(timeZone(p)));
            return r;
        }));
        appointmentRoutes();
        vitalsRoutes();
        availabilityRoutes();
        profileRoutes();
    }

    // ---- Clinical notes: list, detail, draft create-or-get, save, publish, export ----

    private void clinicalNoteRoutes() {
        routes.put("/clinical-notes/providers", authed(p -> {
            long patient = Long.parseLong(p.getOrDefault("patientID", "0"));
            String ecp = p.get("ecpID");
            java.util.List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonElement e : store.getAsJsonArray("clinicalNotes")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("patientID").getAsLong() == patient && (ecp == null || n.get("ecpID").getAsString().equals(ecp))) {
                    found.add(n);
                }
            }
            found.sort((a, b) -> Long.compare(b.get("dateCreated").getAsLong(), a.get("dateCreated").getAsLong()));
            int offset = Integer.parseInt(p.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(p.getOrDefault("limit", "20"));
            JsonArray data = new JsonArray();
            for (JsonObject n : found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))) {
                JsonObject item = pick(n, "clinicalNoteID", "appointmentID", "title", "status", "isNewFormat", "dateCreated");
                item.add("id", n.get("clinicalNoteID"));
                item.add("ecp", ecp(n));
                item.add("patient", patientOf(n));
                data.add(item);
            }
            JsonObject r = ok();
            r.add("data", data);
            return r;
        }));
        // The file host of note attachments: a PDF with the attachment's page count.
        server.createContext("/clinical-note-files/", exchange -> {
            String guid = exchange.getRequestURI().getPath().replaceAll(".*/|\\.pdf$", "");
            int pages = 0;
            for (JsonElement n : store.getAsJsonArray("clinicalNotes")) {
                for (JsonElement m : n.getAsJsonObject().has("media") ? n.getAsJsonObject().getAsJsonArray("media") : new JsonArray()) {
                    if (m.getAsJsonObject().get("guid").getAsString().equals(guid)) {
                        pages = m.getAsJsonObject().get("pages").getAsInt();
                    }
                }
            }
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Pages /Count " + pages + " >> endobj\n");
            for (int i = 0; i < pages; i++) {
                pdf.append(i + 2).append(" 0 obj << /Type /Page /Parent 1 0 R >> endobj\n");
            }
            byte[] out = pdf.append("%%EOF\n").toString().getBytes(StandardCharsets.ISO_8859_1);
            exchange.sendResponseHeaders(pages > 0 ? 200 : 404, pages > 0 ? out.length : -1);
            if (pages > 0) {
                exchange.getResponseBody().write(out);
            }
            exchange.close();
        });
        routes.put("/medical-records/diagnoses/icd/search", authed(p -> {
            String key = p.getOrDefault("key", "").toLowerCase();
            int offset = Integer.parseInt(p.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(p.getOrDefault("limit", "20"));
            JsonArray data = new JsonArray();
            int skipped = 0;
            for (JsonElement e : store.getAsJsonArray("icdCodes")) {
                JsonObject icd = e.getAsJsonObject();
                if ((icd.get("code").getAsString().toLowerCase().contains(key) || icd.get("text").getAsString().toLowerCase().contains(key))
                        && skipped++ >= offset && data.size() < limit) {
                    data.add(icd);
                }
            }
            JsonObject r = ok();
            r.add("data", data);
            return r;
        }));
        routes.put("/clinical-notes/vitals/template", authed(p -> {
            JsonObject r = ok();
            r.add("data", store.getAsJsonArray("vitalTemplate"));
            return r;
        }));
        // The vitals taken for a note (v3) or for its appointment (v2), a JSON list: kept in the note's draft.
        routes.put("/clinical-notes/vitals/v3/save", authed(p -> saveVitals(clinicalNote(Long.parseLong(p.getOrDefault("clinicalNoteID", "0"))), p)));
        routes.put("/clinical-notes/vitals/v2/save", authed(p -> saveVitals(appointmentDraft(p), p)));
        investigationRoutes();
        // A note's files: one upload URL per file asked for, on the upload host of uploads/{name}.
        routes.put("/clinical-notes/get-upload-url", authed(p -> {
            JsonArray urls = new JsonArray();
            for (int i = 0; i < Integer.parseInt(p.getOrDefault("numberOfDocs", "0")); i++) {
                JsonObject upload = new JsonObject();
                upload.addProperty("guid", UUID.randomUUID().toString());
                upload.addProperty("url", baseUrl() + "/uploads/" + upload.get("guid").getAsString());
                upload.addProperty("clinicalNoteID", Long.parseLong(p.getOrDefault("clinicalNoteID", "0")));
                records("clinicalNoteUploads").add(upload);
                urls.add(pick(upload, "guid", "url"));
            }
            return data(urls);
        }));
        routes.put("/medical-records/clinical-notes/create-or-get-draft", authed(this::draft));
        routes.put("/medical-records/clinical-notes/drafts/get", authed(this::draft));
        routes.put("/medical-records/clinical-notes/export", authed(p -> {
            JsonObject note = clinicalNote(Long.parseLong(p.getOrDefault("clinicalNoteID", "0")));
            String emails = p.getOrDefault("emails", "");
            if (note == null) {
                return fail("Clinical note not found");
            }
            if (emails.isEmpty() || !emails.matches("[^@,\\s]+@[^@,\\s]+\\.[^@,\\s]+(,[^@,\\s]+@[^@,\\s]+\\.[^@,\\s]+)*")) {
                return fail("Invalid email address");
            }
            JsonArray sent = note.has("exportedTo") ? note.getAsJsonArray("exportedTo") : new JsonArray();
            for (String e : emails.split(",")) {
                sent.add(e);
            }
            note.add("exportedTo", sent);
            return ok();
        }));
    }

    // ---- Investigations of a note: the test catalog, its presets, orders made for a note ----

    private void investigationRoutes() {
        routes.put("/medical-test/presets", authed(p -> {
            JsonArray presets = new JsonArray();
            for (JsonElement e : records("medicalTestPresets")) {
                presets.add(pick(e.getAsJsonObject(), "name", "description", "code"));
            }
            return data(presets);
        }));
        // An order: the chosen tests of the catalog, kept with the note it was made for.
        routes.put("/diagnostic-orders/request", authed(p -> {
            JsonObject request = JsonParser.parseString(p.getOrDefault("body", "{}")).getAsJsonObject();
            JsonObject note = clinicalNote(Long.parseLong(p.getOrDefault("clinicalNoteID", "0")));
            JsonArray chosen = request.has("selectedTests") ? request.getAsJsonArray("selectedTests") : new JsonArray();
            if (note == null || chosen.size() == 0) {
                return fail(note == null ? "Clinical note not found" : "Select at least one test");
            }
            JsonArray specification = testSet(chosen);
            StringBuilder names = new StringBuilder();
            for (JsonElement spec : specification) {
                for (JsonElement c : spec.getAsJsonObject().getAsJsonArray("children")) {
                    names.append(names.length() == 0 ? "" : ", ").append(c.getAsJsonObject().get("name").getAsString());
                }
            }
            JsonObject order = new JsonObject();
            order.addProperty("medicalTestOrderID", nextId("diagnosticOrders", "medicalTestOrderID") + 7000);
            order.add("clinicalNoteID", note.get("clinicalNoteID"));
            order.add("title", request.get("diagnosis"));
            order.addProperty("description", names.toString());
            JsonObject detail = pick(request, "diagnosis", "note", "originalPreset");
            detail.add("specification", specification);
            order.add("diagnosticOrder", detail);
            records("diagnosticOrders").add(order);
            return ok();
        }));
    }

    /** The catalog with the given test ids selected; as an order, only the groups holding one, with only those tests. */
    private JsonArray testSet(JsonArray selected) {
        JsonArray out = new JsonArray();
        for (JsonElement e : records("medicalTestCatalog")) {
            JsonObject spec = e.getAsJsonObject().deepCopy();
            JsonArray kept = new JsonArray();
            for (JsonElement c : spec.getAsJsonArray("children")) {
                boolean on = selected.contains(c.getAsJsonObject().get("id"));
                c.getAsJsonObject().addProperty("selected", on);
                c.getAsJsonObject().addProperty("preSelected", on);
                if (on) {
                    kept.add(c);
                }
            }
            if (kept.size() > 0) {
                spec.add("children", kept);
                out.add(spec);
            }
        }
        return out;
    }

    /** medical-test/presets/{name}, clinical-notes/{id}/investigations, diagnostic-orders/{id}. */
    private Function<Map<String, String>, Object> investigationRoute(String[] parts) {
        if (parts.length == 4 && parts[1].equals("medical-test") && parts[2].equals("presets")) {
            return authed(p -> {
                JsonObject preset = find("medicalTestPresets", "name", parts[3]);
                JsonArray tests = preset == null ? new JsonArray() : preset.getAsJsonArray("tests");
                JsonArray specification = new JsonArray();
                for (JsonElement e : records("medicalTestCatalog")) {
                    JsonObject spec = e.getAsJsonObject().deepCopy();
                    for (JsonElement c : spec.getAsJsonArray("children")) {
                        boolean on = tests.contains(c.getAsJsonObject().get("id"));
                        c.getAsJsonObject().addProperty("selected", on);
                        c.getAsJsonObject().addProperty("preSelected", on);
                    }
                    specification.add(spec);
                }
                JsonObject set = new JsonObject();
                set.add("specification", specification);
                return preset == null && !parts[3].equals("TEST_SET_NONE") ? fail("No preset " + parts[3]) : data(set);
            });
        }
        if (parts.length == 4 && parts[1].equals("clinical-notes") && parts[3].equals("investigations")) {
            return authed(p -> {
                JsonArray briefs = new JsonArray();
                for (JsonElement e : records("diagnosticOrders")) {
                    if (e.getAsJsonObject().get("clinicalNoteID").getAsString().equals(parts[2])) {
                        briefs.add(e);
                    }
                }
                return data(briefs);
            });
        }
        if (parts.length == 3 && parts[1].equals("diagnostic-orders")) {
            return authed(p -> {
                JsonObject order = find("diagnosticOrders", "medicalTestOrderID", parts[2]);
                return order == null ? fail("No order " + parts[2]) : data(order);
            });
        }
        return null;
    }

    /** clinical-notes/{id}/providers/details and medical-records/clinical-notes/{id}/save-draft|publish. */
    private Function<Map<String, String>, Object> clinicalNoteRoute(String[] parts) {
        if (investigationRoute(parts) != null) {
            return investigationRoute(parts);
        }
        if (parts.length == 5 && parts[1].equals("clinical-notes") && parts[3].equals("providers") && parts[4].equals("details")) {
            return authed(p -> detail(clinicalNote(Long.parseLong(parts[2]))));
        }
        if (parts.length == 5 && parts[1].equals("medical-records") && parts[2].equals("clinical-notes") && parts[4].equals("previous-items")) {
            return authed(p -> previousItems(clinicalNote(Long.parseLong(parts[3])), p.getOrDefault("type", "")));
        }
        if (parts.length == 5 && parts[1].equals("medical-records") && parts[2].equals("clinical-notes")
                && (parts[4].equals("save-draft") || parts[4].equals("publish"))) {
            return authed(p -> {
                JsonObject note = clinicalNote(Long.parseLong(parts[3]));
                if (note == null || !"DRAFT".equals(note.get("status").getAsString())) {
                    return fail("Only a draft can be saved or published");
                }
                JsonObject request = JsonParser.parseString(p.getOrDefault("body", "{}")).getAsJsonObject();
                if (request.has("data")) {
                    note.add("draftData", request.get("data"));
                    diagnosisActions(note.getAsJsonObject("draftData"));
                }
                if (parts[4].equals("publish")) {
                    note.addProperty("status", "PUBLISHED");
                    note.addProperty("dateCreated", System.currentTimeMillis());
                }
                JsonObject r = ok();
                r.add("data", new JsonObject());
                return r;
            });
        }
        return null;
    }

    /**
     * The actions a saved diagnosis allows, from its status: an open one is resolved or updated, a
     * chronic one updated while it is a diagnosis; a resolved one in the past history is reopened.
     */
    private static void diagnosisActions(JsonObject draft) {
        JsonObject past = draft.has("pastMedicalHistory") ? draft.getAsJsonObject("pastMedicalHistory") : new JsonObject();
        for (JsonArray list : new JsonArray[]{draft.getAsJsonArray("diagnosisList"), past.getAsJsonArray("diagnosisList")}) {
            for (JsonElement e : list == null ? new JsonArray() : list) {
                String status = e.getAsJsonObject().has("status") ? e.getAsJsonObject().get("status").getAsString() : "OPENED";
                boolean current = list == draft.getAsJsonArray("diagnosisList");
                String actions = !current ? (status.equals("RESOLVED") ? "[\"REOPEN\"]" : "[]")
                        : status.equals("CHRONIC") ? "[\"UPDATE\"]" : "[\"RESOLVE\", \"UPDATE\"]";
                e.getAsJsonObject().add("validActions", JsonParser.parseString(actions));
            }
        }
    }

    /** One free-text section (HISTORY_ILLNESS, PHYSICAL_EXAM, ADDITIONAL_NOTES) of the patient's other notes, newest first. */
    private Object previousItems(JsonObject note, String type) {
        String field = Map.of("HISTORY_ILLNESS", "historyIllness", "PHYSICAL_EXAM", "physicalExam", "ADDITIONAL_NOTES", "additionalNote").get(type);
        if (note == null || field == null) {
            return fail("Unknown clinical note or section");
        }
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : store.getAsJsonArray("clinicalNotes")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject d = n.has("draftData") ? n.getAsJsonObject("draftData") : new JsonObject();
            if (n != note && n.get("patientID").equals(note.get("patientID")) && d.has(field) && !d.get(field).getAsString().isEmpty()) {
                JsonObject item = new JsonObject();
                item.add("content", d.get(field));
                item.add("dateCreated", n.get("dateCreated"));
                item.add("ecp", ecp(n));
                found.add(item);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("dateCreated").getAsLong(), a.get("dateCreated").getAsLong()));
        JsonArray data = new JsonArray();
        found.forEach(data::add);
        JsonObject r = ok();
        r.add("data", data);
        return r;
    }

    /** The doctor's draft for the patient (and appointment when one is sent), made when there is none. */
    private Object draft(Map<String, String> p) {
        long patient = Long.parseLong(p.getOrDefault("patientID", "0"));
        String appointment = p.get("appointmentID");
        JsonObject note = null;
        for (JsonElement e : store.getAsJsonArray("clinicalNotes")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("patientID").getAsLong() == patient && "DRAFT".equals(n.get("status").getAsString())
                    && n.get("ecpID").getAsString().equals(p.get("userID"))
                    && (appointment == null || (n.has("appointmentID") && n.get("appointmentID").getAsString().equals(appointment)))) {
                note = n;
            }
        }
        if (note == null) {
            note = new JsonObject();
            note.addProperty("clinicalNoteID", 5001 + store.getAsJsonArray("clinicalNotes").size());
            note.addProperty("patientID", patient);
            note.add("ecpID", doctor().get("userID"));
            if (appointment != null) {
                note.addProperty("appointmentID", Long.parseLong(appointment));
            }
            note.addProperty("title", "");
            note.addProperty("status", "DRAFT");
            note.addProperty("isNewFormat", true);
            note.addProperty("dateCreated", System.currentTimeMillis());
            note.add("draftData", JsonParser.parseString("{\"allergies\": [], \"chiefComplaints\": [], \"diagnosisList\": [],"
                    + " \"pastMedicalHistory\": {\"diagnosisList\": []}, \"clinicalMedias\": [], \"vitals\": []}"));
            store.getAsJsonArray("clinicalNotes").add(note);
        }
        JsonObject data = pick(note, "clinicalNoteID", "appointmentID", "draftData");
        data.add("hiddenFields", note.has("hiddenFields") ? note.get("hiddenFields") : new JsonArray());
        data.add("ecp", ecp(note));
        JsonObject r = ok();
        r.add("data", data);
        return r;
    }

    /** The posted vitals become the draft's vitals; the answer gives them back as saved. */
    private Object saveVitals(JsonObject note, Map<String, String> p) {
        if (note == null || !"DRAFT".equals(note.get("status").getAsString())) {
            return fail("Only a draft's vitals can be saved");
        }
        JsonArray vitals = JsonParser.parseString(p.getOrDefault("body", "[]")).getAsJsonArray();
        note.getAsJsonObject("draftData").add("vitals", vitals);
        JsonObject saved = new JsonObject();
        saved.add("vitals", vitals);
        return data(saved);
    }

    /** The doctor's draft for the appointment of appointmentID, made or fetched as create-or-get-draft does. */
    private JsonObject appointmentDraft(Map<String, String> p) {
        JsonObject a = appointment(Long.parseLong(p.getOrDefault("appointmentID", "0")));
        if (a == null) {
            return null;
        }
        Map<String, String> forPatient = new HashMap<>(p);
        forPatient.put("patientID", a.get("patientID").getAsString());
        return clinicalNote(((JsonObject) draft(forPatient)).getAsJsonObject("data").get("clinicalNoteID").getAsLong());
    }

    /** A new-format note answers as v2 (its sections), an old one as v1 (its text). */
    private Object detail(JsonObject note) {
        if (note == null) {
            return fail("Clinical note not found");
        }
        JsonObject wrapper = new JsonObject();
        if (note.get("isNewFormat").getAsBoolean()) {
            JsonObject v2 = pick(note, "clinicalNoteID", "appointmentID", "status", "dateCreated");
            v2.addProperty("newFormat", true);
            v2.add("ecp", ecp(note));
            v2.add("patient", patientOf(note));
            v2.add("data", note.get("draftData"));
            wrapper.add("v2", v2);
        } else {
            JsonObject v1 = new JsonObject();
            JsonObject clinicalNote = pick(note, "clinicalNoteID", "title", "note");
            clinicalNote.addProperty("dateCreated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(note.get("dateCreated").getAsLong())));
            clinicalNote.add("ecp", ecp(note));
            clinicalNote.add("patient", patientOf(note));
            v1.add("clinicalNote", clinicalNote);
            JsonArray media = new JsonArray();
            for (JsonElement e : note.has("media") ? note.getAsJsonArray("media") : new JsonArray()) {
                JsonObject m = pick(e.getAsJsonObject(), "guid", "type", "name");
                m.addProperty("fileUrl", baseUrl() + "/clinical-note-files/" + m.get("guid").getAsString() + ".pdf?note=" + note.get("clinicalNoteID").getAsString());
                media.add(m);
            }
            v1.add("clinicalNoteMediaList", media);
            wrapper.add("v1", v1);
        }
        JsonObject r = ok();
        r.add("data", wrapper);
        return r;
    }

    private JsonObject clinicalNote(long id) {
        for (JsonElement e : store.getAsJsonArray("clinicalNotes")) {
            if (e.getAsJsonObject().get("clinicalNoteID").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject ecp(JsonObject note) {
        JsonObject ecp = new JsonObject();
        ecp.add("userID", note.get("ecpID"));
        boolean mine = note.get("ecpID").getAsString().equals(doctor().get("userID").getAsString());
        ecp.addProperty("fullName", mine ? doctor().get("title").getAsString() + " " + doctor().get("firstName").getAsString()
                + " " + doctor().get("lastName").getAsString() : note.get("ecpName").getAsString());
        ecp.add("name", ecp.get("fullName"));
        return ecp;
    }

    private JsonObject patientOf(JsonObject note) {
        JsonObject patient = pick(patient(note.get("patientID").getAsLong()), "userID", "firstName", "lastName", "dob", "gender");
        patient.addProperty("fullName", patient.get("firstName").getAsString() + " " + patient.get("lastName").getAsString());
        return patient;
    }

    // ---- Vitals and food log: each patient's tracking selection, height, goal and readings per
    // type, kept in the store under "vitals" (by patient id). ----

    /** Reading types: store key, then the request parameters kept on each reading (first one as "value" where named so). */
    private static final String[][] READINGS = {
            {"Weight", "weight", "weight>value"}, {"Step", "steps", "steps>value"}, {"HeartRate", "heartRate", "heartRate>value"},
            {"BP", "bp", "systolic", "diastolic"}, {"BG", "bg", "value", "insulinTypeID", "insulinUnits", "mealInfo"}};

    private void vitalsRoutes() {
        routes.put("/jio/getUserTrackingSelection", forPatient(p -> {
            JsonArray list = new JsonArray();
            int order = 0;
            for (JsonElement id : vitals(p).getAsJsonArray("tracking")) {
                JsonObject t = new JsonObject();
                t.addProperty("trackingDataTypeID", id.getAsString());
                t.addProperty("displayOrder", String.valueOf(++order));
                list.add(t);
            }
            JsonObject r = ok();
            r.add("trackingSelections", list);
            return r;
        }));
        routes.put("/jio/getHeight", forPatient(p -> {
            JsonObject r = ok();
            r.add("height", vitals(p).get("height"));
            return r;
        }));
        for (String[] type : READINGS) {
            String key = type[1];
            routes.put("/jio/add" + type[0] + "Data", forPatient(p -> {
                JsonObject v = vitals(p);
                JsonObject reading = new JsonObject();
                int id = v.has("nextID") ? v.get("nextID").getAsInt() : 1;
                v.addProperty("nextID", id + 1);
                reading.addProperty("trackingID", id);
                reading.addProperty("dataProviderID", 0); // entered by hand, not by a device
                fillReading(reading, type, p);
                readings(v, key).add(reading);
                return ok();
            }));
            routes.put("/jio/edit" + type[0] + "Data", forPatient(p -> {
                JsonObject reading = findReading(readings(vitals(p), key), p.get("trackingID"));
                if (reading == null) {
                    return fail("No such record");
                }
                fillReading(reading, type, p);
                return ok();
            }));
            routes.put("/jio/delete" + type[0] + "Data", forPatient(p -> {
                JsonArray list = readings(vitals(p), key);
                JsonObject reading = findReading(list, p.get("trackingID"));
                if (reading == null) {
                    return fail("No such record");
                }
                list.remove(reading);
                return ok();
            }));
        }
        routes.put("/jio/getWeightQuickView", forPatient(p -> {
            JsonObject v = vitals(p);
            JsonObject r = quickView(readings(v, "weight"), "latestWeight", "trackDataValues", p);
            JsonObject latest = r.getAsJsonObject("latestWeight");
            double height = v.get("height").getAsDouble() / 100;
            if (latest != null && height > 0) {
                r.addProperty("bmivalue", Math.round(latest.get("value").getAsDouble() / (height * height) * 10) / 10.0);
            }
            JsonObject goal = weightGoal(v);
            r.add("goal", goal);
            r.add("goalValue", goal.get("targetValue"));
            return r;
        }));
        routes.put("/jio/getMoreDataOfWeight", forPatient(p -> {
            JsonObject r = quickView(readings(vitals(p), "weight"), "latestWeight", "trackDataValues", new HashMap<>());
            JsonArray older = new JsonArray();
            String before = p.getOrDefault("lastDateFor", "");
            int records = Integer.parseInt(p.getOrDefault("records", "10"));
            JsonArray all = r.getAsJsonArray("trackDataValues");
            for (int i = all.size() - 1; i >= 0 && older.size() < records; i--) {
                if (before.isEmpty() || all.get(i).getAsJsonObject().get("dateFor").getAsString().compareTo(before) < 0) {
                    older.add(all.get(i));
                }
            }
            r.add("trackDataValues", older);
            return r;
        }));
        routes.put("/jio/getWeightStats", forPatient(p -> {
            JsonObject v = vitals(p);
            double height = v.get("height").getAsDouble() / 100;
            double min = Double.MAX_VALUE, max = 0, bmi = 0;
            JsonArray weights = readings(v, "weight");
            for (JsonElement e : weights) {
                double w = e.getAsJsonObject().get("value").getAsDouble();
                min = Math.min(min, w);
                max = Math.max(max, w);
                bmi += height > 0 ? w / (height * height) : 0;
            }
            JsonObject r = ok();
            r.addProperty("minValue", weights.size() == 0 ? 0 : min);
            r.addProperty("maxValue", max);
            r.addProperty("averageBMI", weights.size() == 0 ? 0 : Math.round(bmi / weights.size() * 10) / 10.0);
            return r;
        }));
        routes.put("/jio/getStepQuickView", forPatient(p -> quickView(readings(vitals(p), "steps"), "latestStep", "trackDataValues", p)));
        routes.put("/jio/getHeartRateQuickView", forPatient(p -> quickView(readings(vitals(p), "heartRate"), "latestHeartRate", "trackDataValues", p)));
        routes.put("/jio/getBPQuickView", forPatient(p -> quickView(readings(vitals(p), "bp"), "latestBP", "bpDataValues", p)));
        routes.put("/jio/getBGQuickView", forPatient(p -> quickView(readings(vitals(p), "bg"), "latestBG", "bgDataValues", p)));
        routes.put("/jio/getUserGoal", forPatient(p -> merge(ok(), weightGoal(vitals(p)))));
        routes.put("/jio/setUserGoal", forPatient(p -> {
            JsonObject v = vitals(p);
            JsonArray weights = readings(v, "weight");
            JsonObject goal = new JsonObject();
            int id = v.has("nextID") ? v.get("nextID").getAsInt() : 1;
            v.addProperty("nextID", id + 1);
            goal.addProperty("userGoalID", id);
            goal.addProperty("goalType", p.get("goalType"));
            goal.addProperty("targetValue", Double.parseDouble(p.get("targetValue")));
            goal.addProperty("targetDate", p.get("targetDate"));
            goal.addProperty("dateCreated", p.get("clientDate"));
            if (weights.size() > 0) {
                goal.add("initialValue", latest(weights).get("value"));
                goal.add("latestValue", latest(weights).get("value"));
            }
            v.add("weightGoal", goal);
            return ok();
        }));
        routes.put("/jio/cancelUserGoal", forPatient(p -> {
            JsonObject v = vitals(p);
            if (!v.has("weightGoal") || !v.getAsJsonObject("weightGoal").get("userGoalID").getAsString().equals(p.get("goalID"))) {
                return fail("No such goal");
            }
            v.remove("weightGoal");
            return ok();
        }));
        // Full graphs, older history and stats of each reading type.
        String[][] lists = {{"Weight", "weight", "trackDataValues"}, {"Step", "steps", "trackDataValues"},
                {"HeartRate", "heartRate", "trackDataValues"}, {"BP", "bp", "bpDataValues"}, {"BG", "bg", "bgDataValues"}};
        for (String[] l : lists) {
            routes.put("/jio/get" + l[0] + "Data", forPatient(p -> quickView(window(readings(vitals(p), l[1]), p), "latest" + l[0], l[2], new HashMap<>())));
            if (!l[0].equals("Weight")) {
                routes.put("/jio/getMoreDataOf" + l[0], forPatient(p -> older(readings(vitals(p), l[1]), l[2], p)));
            }
        }
        routes.put("/jio/getActivityStats", forPatient(p -> {
            JsonObject r = ok();
            // Readings carry steps only, so the distance stats are those of readings that hold a distance.
            for (String[] k : new String[][]{{"step", "value"}, {"distance", "distance"}}) {
                JsonObject o = new JsonObject();
                double[] s = stats(window(readings(vitals(p), "steps"), p), k[1]);
                o.addProperty("averageValue", String.valueOf(Math.round(s[2])));
                o.addProperty("maxValue", String.valueOf(Math.round(s[1])));
                o.addProperty("totalValue", String.valueOf(Math.round(s[3])));
                r.add(k[0], o);
            }
            return r;
        }));
        routes.put("/jio/getBPStats", forPatient(p -> {
            JsonObject r = ok();
            JsonArray bp = window(readings(vitals(p), "bp"), p);
            for (String k : new String[]{"systolic", "diastolic"}) {
                double[] s = stats(bp, k);
                JsonObject o = new JsonObject();
                o.addProperty("minValue", s[0]);
                o.addProperty("maxValue", s[1]);
                o.addProperty("averageValue", s[2]);
                r.add(k, o);
            }
            return r;
        }));
        routes.put("/jio/getBGStats", forPatient(p -> {
            JsonObject r = ok();
            JsonArray pre = new JsonArray(), post = new JsonArray();
            for (JsonElement e : window(readings(vitals(p), "bg"), p)) {
                String meal = e.getAsJsonObject().has("mealInfo") ? e.getAsJsonObject().get("mealInfo").getAsString() : "";
                (meal.toLowerCase().startsWith("after") || meal.toLowerCase().startsWith("post") ? post : pre).add(e);
            }
            for (Object[] part : new Object[][]{{"preMeal", pre}, {"postMeal", post}}) {
                double[] s = stats((JsonArray) part[1], "value");
                JsonObject o = new JsonObject();
                o.addProperty("minValue", s[0]);
                o.addProperty("maxValue", s[1]);
                o.addProperty("averageValue", s[2]);
                r.add((String) part[0], o);
            }
            return r;
        }));
        routes.put("/jio/getInsulinTypes", authed(p -> {
            JsonObject r = new JsonObject();
            r.add("result", ok());
            r.add("insulinTypes", store.get("insulinTypes"));
            return r;
        }));
        foodLogRoutes();
    }

    /** Readings in the days up to endDate ("days" days, all when days is absent). */
    private static JsonArray window(JsonArray list, Map<String, String> p) {
        String end = p.getOrDefault("endDate", "");
        int days = p.getOrDefault("days", "").matches("\\d+") ? Integer.parseInt(p.get("days")) : 0;
        String endDay = end.length() >= 10 ? end.substring(0, 10) : "9999";
        String startDay = "";
        if (days > 0 && end.length() >= 10) {
            startDay = java.time.LocalDate.parse(endDay).minusDays(days - 1).toString();
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            String day = e.getAsJsonObject().get("dateFor").getAsString().substring(0, 10);
            if (day.compareTo(endDay) <= 0 && day.compareTo(startDay) >= 0) {
                out.add(e);
            }
        }
        return out;
    }

    /** min, max, average and total of one field. */
    private static double[] stats(JsonArray list, String key) {
        double min = Double.MAX_VALUE, max = 0, total = 0;
        int n = 0;
        for (JsonElement e : list) {
            if (e.getAsJsonObject().has(key)) {
                double v = e.getAsJsonObject().get(key).getAsDouble();
                min = Math.min(min, v);
                max = Math.max(max, v);
                total += v;
                n++;
            }
        }
        return new double[]{n == 0 ? 0 : min, max, n == 0 ? 0 : Math.round(total / n * 10) / 10.0, total};
    }

    /** Up to "records" readings dated before lastDateFor, newest first. */
    private static JsonObject older(JsonArray list, String listKey, Map<String, String> p) {
        JsonObject r = quickView(list, "latest", listKey, new HashMap<>());
        JsonArray all = r.getAsJsonArray(listKey), out = new JsonArray();
        String before = p.getOrDefault("lastDateFor", "");
        int records = Integer.parseInt(p.getOrDefault("records", "10"));
        for (int i = all.size() - 1; i >= 0 && out.size() < records; i--) {
            if (before.isEmpty() || all.get(i).getAsJsonObject().get("dateFor").getAsString().compareTo(before) < 0) {
                out.add(all.get(i));
            }
        }
        r.add(listKey, out);
        return r;
    }

    // ---- Food log (vitals part): a patient's meals by day and meal type, their foods from the
    // "foods" catalog (by referenceID or upc), meal photos uploaded to handed-out URLs, favourite
    // meals and the diet goal; a food's nutrients are the catalog's per serving (the app multiplies
    // by the servings), a meal's or day's totals are per serving times the servings. ----

    private static final String[] NUTRIENTS = {"calories", "caloriesFromFat", "totalFat", "saturatedFat", "transFat",
            "polyunsaturatedFat", "monounsaturatedFat", "cholesterol", "sodium", "potassium", "totalCarb", "dietaryFiber",
            "sugars", "protein", "vitaminA_dv", "vitaminC_dv", "calcium_dv", "iron_dv", "water"};

    private void foodLogRoutes() {
        routes.put("/jio/searchFood", forPatient(p -> {
            String q = p.getOrDefault("query", "").trim().toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonElement e : records("foods")) {
                if (!q.isEmpty() && e.getAsJsonObject().get("foodName").getAsString().toLowerCase().contains(q)) {
                    found.add(searchItem(e.getAsJsonObject()));
                }
            }
            return page("foodSearchEntryList", found, p);
        }));
        routes.put("/jio/getFoodRecentList", forPatient(p -> {
            JsonArray recent = new JsonArray();
            java.util.Set<String> seen = new java.util.HashSet<>();
            JsonArray meals = meals(p);
            for (int i = meals.size() - 1; i >= 0; i--) {
                for (JsonElement f : meals.get(i).getAsJsonObject().getAsJsonArray("foodItems")) {
                    JsonObject food = find("foods", "referenceID", f.getAsJsonObject().get("referenceID").getAsString());
                    if (food != null && seen.add(food.get("referenceID").getAsString())) {
                        recent.add(searchItem(food));
                    }
                }
            }
            return page("foodSearchEntryList", recent, p);
        }));
        routes.put("/jio/getFoodFavoriteList", forPatient(p -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : readings(vitals(p), "foodFavorites")) {
                JsonObject o = new JsonObject();
                o.add("name", e.getAsJsonObject().get("favoriteName"));
                o.addProperty("description", "");
                o.addProperty("referenceID", e.getAsJsonObject().get("foodFavoriteID").getAsString());
                o.addProperty("referenceSource", "FAVORITE");
                out.add(o);
            }
            return page("foodSearchEntryList", out, p);
        }));
        routes.put("/jio/getNutritionForFood", forPatient(p -> {
            String id = p.getOrDefault("referenceID", "");
            if ("FAVORITE".equals(p.get("referenceSource"))) {
                JsonObject fav = findIn(readings(vitals(p), "foodFavorites"), "foodFavoriteID", id);
                if (fav == null) {
                    return fail("No such favourite");
                }
                JsonObject r = ok(), asMeal = new JsonObject(); // its foods as a meal lists them
                asMeal.add("foodItems", fav.get("foodItems"));
                r.add("foodItems", mealView(asMeal).get("foodItems"));
                return r;
            }
            JsonObject food = find("foods", "referenceID", id);
            return food == null ? fail("No such food") : foodItem(food, 1);
        }));
        routes.put("/jio/getFoodItemFromUPC", forPatient(p -> {
            JsonObject food = find("foods", "upc", p.getOrDefault("upc", ""));
            return food == null ? fail("No food has this barcode") : foodItem(food, 1);
        }));
        routes.put("/jio/addMealFood", forPatient(p -> {
            JsonObject meal = meal(p, p.getOrDefault("dateFor", ""), p.getOrDefault("mealType", ""), true);
            String ref = p.getOrDefault("referenceID", "");
            JsonArray items = new JsonArray();
            if ("FAVORITE".equals(p.get("referenceSource"))) {
                JsonObject fav = findIn(readings(vitals(p), "foodFavorites"), "foodFavoriteID", ref);
                if (fav == null) {
                    return fail("No such favourite");
                }
                items = fav.getAsJsonArray("foodItems").deepCopy();
            } else {
                JsonObject food = find("foods", "referenceID", ref);
                if (food == null) {
                    return fail("No such food");
                }
                JsonObject item = new JsonObject();
                item.addProperty("referenceID", ref);
                item.addProperty("isFraction", Integer.parseInt(p.getOrDefault("isFraction", "0")));
                item.addProperty("numberOfServings", Float.parseFloat(p.getOrDefault("numberOfServings", "1")));
                items.add(item);
            }
            for (JsonElement e : items) {
                e.getAsJsonObject().addProperty("foodID", nextFoodLogId(p));
                meal.getAsJsonArray("foodItems").add(e);
            }
            JsonObject r = ok();
            JsonArray list = new JsonArray();
            list.add(mealView(meal));
            r.add("trackingMeals", list);
            return r;
        }));
        routes.put("/jio/editMealFood", forPatient(p -> {
            JsonObject item = mealFood(p, p.getOrDefault("trackingMealFoodID", ""));
            if (item == null) {
                return fail("No such food in the meal");
            }
            item.addProperty("isFraction", Integer.parseInt(p.getOrDefault("isFraction", "0")));
            item.addProperty("numberOfServings", Float.parseFloat(p.getOrDefault("numberOfServings", "1")));
            return ok();
        }));
        routes.put("/jio/deleteMealFood", forPatient(p -> {
            for (JsonElement m : meals(p)) {
                JsonArray items = m.getAsJsonObject().getAsJsonArray("foodItems");
                JsonObject item = findIn(items, "foodID", p.getOrDefault("trackingMealFoodID", ""));
                if (item != null) {
                    items.remove(item);
                    return ok();
                }
            }
            return fail("No such food in the meal");
        }));
        routes.put("/jio/getFoodDetailByID", forPatient(p -> {
            JsonObject item = mealFood(p, p.getOrDefault("trackingFoodID", ""));
            return item == null ? fail("No such food in the meal")
                    : foodItem(find("foods", "referenceID", item.get("referenceID").getAsString()), item.get("numberOfServings").getAsFloat());
        }));
        routes.put("/jio/getMealDetailByMealType", forPatient(p -> {
            JsonObject meal = meal(p, p.getOrDefault("dateFor", ""), p.getOrDefault("mealType", ""), false);
            JsonObject r = ok();
            if (meal != null) {
                r.add("trackingMeal", mealView(meal));
            }
            return r;
        }));
        routes.put("/jio/getMealDetailByID", forPatient(p -> {
            JsonObject meal = findIn(meals(p), "trackingMealID", p.getOrDefault("trackingMealID", ""));
            JsonObject r = ok();
            r.add("trackingMeal", meal == null ? null : mealView(meal));
            return meal == null ? fail("No such meal") : r;
        }));
        routes.put("/jio/getFoodJournal", forPatient(p -> {
            String day = day(p.getOrDefault("dateFor", ""));
            JsonArray list = new JsonArray();
            for (JsonElement m : meals(p)) {
                if (m.getAsJsonObject().get("dateFor").getAsString().startsWith(day)) {
                    list.add(mealView(m.getAsJsonObject()));
                }
            }
            JsonObject r = ok();
            r.add("trackingMeals", list);
            return r;
        }));
        routes.put("/jio/getTrackingMealQuickView", forPatient(p -> {
            JsonArray days = dailyMacros(p);
            String day = day(p.getOrDefault("dateFor", ""));
            JsonObject r = ok();
            for (JsonElement d : days) {
                if (day.isEmpty() || d.getAsJsonObject().get("dateFor").getAsString().startsWith(day)) {
                    r.add("latestDailyMacronutrients", d);
                }
            }
            r.addProperty("dateFor", day);
            return r;
        }));
        routes.put("/jio/getDailyNutrientsData", forPatient(p -> {
            JsonObject r = ok();
            r.add("dailyMacronutrients", window(dailyMacros(p), p));
            return r;
        }));
        routes.put("/jio/getMoreDataOfMealFood", forPatient(p -> {
            JsonArray days = dailyMacros(p), out = new JsonArray();
            String before = day(p.getOrDefault("lastDateFor", ""));
            int records = Integer.parseInt(p.getOrDefault("records", "10"));
            for (int i = days.size() - 1; i >= 0 && out.size() < records; i--) {
                if (before.isEmpty() || days.get(i).getAsJsonObject().get("dateFor").getAsString().compareTo(before) < 0) {
                    out.add(days.get(i));
                }
            }
            JsonObject r = ok();
            r.add("mealOfDay", out);
            return r;
        }));
        routes.put("/jio/getMacronutrientsStats", forPatient(p -> {
            JsonArray days = window(dailyMacros(p), p);
            JsonObject avg = new JsonObject();
            for (String k : new String[]{"totalCalories", "proteinGrams", "fatGrams", "carbGrams", "proteinCalories", "fatCalories", "carbCalories"}) {
                double total = 0;
                for (JsonElement d : days) {
                    total += d.getAsJsonObject().getAsJsonObject("macronutrients").get(k).getAsDouble();
                }
                avg.addProperty(k, days.size() == 0 ? 0 : total / days.size());
            }
            JsonObject r = ok();
            r.add("averageMacronutrients", avg);
            return r;
        }));
        routes.put("/jio/getNutritionStats", forPatient(p -> {
            JsonObject all = new JsonObject();
            java.util.Set<String> days = new java.util.HashSet<>();
            for (String k : NUTRIENTS) {
                all.addProperty(k, 0.0);
            }
            for (JsonElement m : meals(p)) {
                String day = m.getAsJsonObject().get("dateFor").getAsString().substring(0, 10);
                JsonArray one = new JsonArray();
                one.add(m);
                if (window(one, p).size() == 0) {
                    continue;
                }
                days.add(day);
                for (JsonElement f : m.getAsJsonObject().getAsJsonArray("foodItems")) {
                    JsonObject food = find("foods", "referenceID", f.getAsJsonObject().get("referenceID").getAsString());
                    for (String k : NUTRIENTS) {
                        if (food.has(k)) {
                            all.addProperty(k, all.get(k).getAsDouble() + food.get(k).getAsDouble() * f.getAsJsonObject().get("numberOfServings").getAsDouble());
                        }
                    }
                }
            }
            for (String k : NUTRIENTS) {
                all.addProperty(k, days.isEmpty() ? 0 : all.get(k).getAsDouble() / days.size());
            }
            JsonObject r = ok();
            r.add("allNutrients", all);
            return r;
        }));
        routes.put("/jio/getNutritionDV", forPatient(p -> {
            JsonObject goal = dietGoal(p), dv = new JsonObject();
            double calories = goal.get("caloriesGoal").getAsDouble();
            dv.addProperty("calories", calories);
            dv.addProperty("totalCarb", calories * goal.get("carbPercent").getAsDouble() / 100 / 4);
            dv.addProperty("protein", calories * goal.get("proteinPercent").getAsDouble() / 100 / 4);
            dv.addProperty("totalFat", calories * goal.get("fatPercent").getAsDouble() / 100 / 9);
            JsonObject r = ok();
            r.add("allNutrients", dv);
            return r;
        }));
        routes.put("/jio/getUserDietGoal", forPatient(p -> merge(ok(), dietGoal(p))));
        routes.put("/jio/setUserDietGoal", forPatient(p -> {
            JsonObject goal = dietGoal(p);
            goal.addProperty("activityLevel", p.getOrDefault("activityLevel", ""));
            goal.addProperty("caloriesGoal", Float.parseFloat(p.getOrDefault("calories", "0")));
            goal.addProperty("dietTypeID", Long.parseLong(p.getOrDefault("dietTypeID", "0")));
            for (String k : new String[]{"carbPercent", "proteinPercent", "fatPercent"}) {
                goal.addProperty(k, Float.parseFloat(p.getOrDefault(k, "0")));
            }
            JsonObject type = pick(goal, "dietTypeID", "carbPercent", "proteinPercent", "fatPercent");
            goal.add("dietType", type);
            return ok();
        }));
        routes.put("/jio/addFoodFavorite", forPatient(p -> {
            JsonObject meal = findIn(meals(p), "trackingMealID", p.getOrDefault("trackingMealID", ""));
            if (meal == null) {
                return fail("No such meal");
            }
            JsonObject fav = new JsonObject();
            int id = nextFoodLogId(p);
            fav.addProperty("foodFavoriteID", id);
            fav.addProperty("favoriteName", p.getOrDefault("favoriteName", ""));
            fav.add("foodItems", meal.getAsJsonArray("foodItems").deepCopy());
            readings(vitals(p), "foodFavorites").add(fav);
            meal.addProperty("favoriteId", id);
            JsonObject r = ok();
            r.addProperty("id", id);
            return r;
        }));
        routes.put("/jio/deleteFoodFavorite", forPatient(p -> {
            JsonArray favs = readings(vitals(p), "foodFavorites");
            JsonObject fav = findIn(favs, "foodFavoriteID", p.getOrDefault("foodFavoriteID", ""));
            if (fav == null) {
                return fail("No such favourite");
            }
            favs.remove(fav);
            for (JsonElement m : meals(p)) {
                if (m.getAsJsonObject().has("favoriteId") && m.getAsJsonObject().get("favoriteId").equals(fav.get("foodFavoriteID"))) {
                    m.getAsJsonObject().remove("favoriteId");
                }
            }
            return ok();
        }));
        routes.put("/jio/addMealPhoto", forPatient(p -> {
            JsonObject meal = meal(p, p.getOrDefault("dateFor", ""), p.getOrDefault("mealType", ""), true);
            String guid = UUID.randomUUID().toString();
            JsonObject photo = new JsonObject();
            photo.addProperty("trackingMealPhotoID", nextFoodLogId(p));
            photo.add("trackingMealID", meal.get("trackingMealID"));
            photo.addProperty("imageGUID", guid);
            photo.addProperty("imageUrl", baseUrl() + "/uploads/" + guid + ".jpg");
            photo.addProperty("thumbUrl", baseUrl() + "/uploads/" + guid + "-thumb.jpg");
            photo.addProperty("finished", false);
            readings(vitals(p), "mealPhotos").add(photo);
            return merge(ok(), pick(photo, "trackingMealPhotoID", "trackingMealID", "imageUrl", "thumbUrl"));
        }));
        routes.put("/jio/mealPhotoUploadFinished", forPatient(p -> {
            JsonObject photo = findIn(readings(vitals(p), "mealPhotos"), "trackingMealPhotoID", p.getOrDefault("trackingMealPhotoID", ""));
            if (photo == null || !uploads.containsKey(photo.get("imageGUID").getAsString() + ".jpg")) {
                return fail(photo == null ? "No such photo" : "The photo was not uploaded");
            }
            photo.addProperty("finished", true);
            return ok();
        }));
        routes.put("/jio/deleteMealPhoto", forPatient(p -> {
            JsonArray photos = readings(vitals(p), "mealPhotos");
            JsonObject photo = findIn(photos, "trackingMealPhotoID", p.getOrDefault("trackingMealPhotoID", ""));
            return photo != null && photos.remove(photo) ? ok() : fail("No such photo");
        }));
        routes.put("/jio/getMealPhotosByMeal", forPatient(p -> mealPhotos(p, m -> m.get("trackingMealID").getAsString().equals(p.get("trackingMealID")))));
        routes.put("/jio/getMealPhotosOfDay", forPatient(p -> mealPhotos(p, m -> m.get("dateFor").getAsString().startsWith(day(p.getOrDefault("dateFor", ""))))));
        routes.put("/jio/getAllMealPhotos", forPatient(p -> {
            JsonObject all = mealPhotos(p, m -> true);
            return page("photos", all.getAsJsonArray("photos"), p);
        }));
    }

    private static String day(String dateFor) {
        return dateFor.length() >= 10 ? dateFor.substring(0, 10) : dateFor;
    }

    private JsonArray meals(Map<String, String> p) {
        return readings(vitals(p), "meals");
    }

    private int nextFoodLogId(Map<String, String> p) {
        JsonObject v = vitals(p);
        int id = v.has("nextID") ? v.get("nextID").getAsInt() : 1;
        v.addProperty("nextID", id + 1);
        return id;
    }

    /** The meal of a day and meal type; made when create is set and there is none. */
    private JsonObject meal(Map<String, String> p, String dateFor, String mealType, boolean create) {
        for (JsonElement m : meals(p)) {
            JsonObject o = m.getAsJsonObject();
            if (o.get("dateFor").getAsString().startsWith(day(dateFor)) && o.get("mealType").getAsString().equalsIgnoreCase(mealType)) {
                return o;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject meal = new JsonObject();
        meal.addProperty("trackingMealID", nextFoodLogId(p));
        meal.addProperty("dateFor", dateFor);
        meal.addProperty("mealType", mealType);
        meal.add("foodItems", new JsonArray());
        meals(p).add(meal);
        return meal;
    }

    private JsonObject mealFood(Map<String, String> p, String foodId) {
        for (JsonElement m : meals(p)) {
            JsonObject item = findIn(m.getAsJsonObject().getAsJsonArray("foodItems"), "foodID", foodId);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    private static JsonObject findIn(JsonArray list, String idKey, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().has(idKey) && e.getAsJsonObject().get(idKey).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject searchItem(JsonObject food) {
        JsonObject o = pick(food, "brandName", "referenceID", "referenceSource");
        o.add("name", food.get("foodName"));
        o.addProperty("description", food.get("servingSizeQty").getAsString() + " " + food.get("servingSizeUnit").getAsString()
                + ", " + food.get("calories").getAsString() + " kcal");
        return o;
    }

    private static JsonObject foodItem(JsonObject food, float servings) {
        JsonObject item = food.deepCopy();
        item.remove("upc");
        item.addProperty("numberofServing", String.valueOf(servings));
        JsonObject r = ok();
        r.add("foodItem", item);
        r.add("referenceID", food.get("referenceID"));
        r.add("referenceSource", food.get("referenceSource"));
        return r;
    }

    /** A meal as the journal shows it: each food with its macronutrients, and the meal's calories. */
    private JsonObject mealView(JsonObject meal) {
        JsonObject view = pick(meal, "trackingMealID", "dateFor", "mealType");
        view.addProperty("isFavorite", meal.has("favoriteId"));
        view.addProperty("favoriteId", meal.has("favoriteId") ? meal.get("favoriteId").getAsInt() : 0);
        JsonArray items = new JsonArray();
        double total = 0;
        for (JsonElement e : meal.getAsJsonArray("foodItems")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject food = find("foods", "referenceID", f.get("referenceID").getAsString());
            JsonObject item = pick(food, "foodName", "brandName", "servingSizeQty", "servingSizeUnit");
            item.add("foodID", f.get("foodID"));
            item.addProperty("foodItemID", food.get("referenceID").getAsString().hashCode() & 0xffff);
            item.addProperty("foodFavoriteID", view.get("favoriteId").getAsInt());
            item.add("isFraction", f.get("isFraction"));
            item.add("numberOfServings", f.get("numberOfServings"));
            item.add("macronutrients", macros(food, 1));
            total += food.get("calories").getAsDouble() * f.get("numberOfServings").getAsDouble();
            items.add(item);
        }
        view.add("foodItems", items);
        view.addProperty("totalCal", (int) Math.round(total));
        return view;
    }

    private static JsonObject macros(JsonObject food, double servings) {
        JsonObject m = new JsonObject();
        double protein = food.get("protein").getAsDouble() * servings, fat = food.get("totalFat").getAsDouble() * servings,
                carb = food.get("totalCarb").getAsDouble() * servings;
        m.addProperty("totalCalories", food.get("calories").getAsDouble() * servings);
        m.addProperty("proteinGrams", protein);
        m.addProperty("fatGrams", fat);
        m.addProperty("carbGrams", carb);
        m.addProperty("proteinCalories", protein * 4);
        m.addProperty("fatCalories", fat * 9);
        m.addProperty("carbCalories", carb * 4);
        return m;
    }

    /** One entry per day with food, oldest first: {dateFor, macronutrients}. */
    private JsonArray dailyMacros(Map<String, String> p) {
        java.util.TreeMap<String, JsonObject> days = new java.util.TreeMap<>();
        Map<String, String> times = new HashMap<>(); // a day's latest meal time, as the app parses dates
        for (JsonElement e : meals(p)) {
            String day = e.getAsJsonObject().get("dateFor").getAsString().substring(0, 10);
            times.merge(day, (e.getAsJsonObject().get("dateFor").getAsString() + " 00:00:00").substring(0, 19), (a, b) -> a.compareTo(b) > 0 ? a : b);
            JsonObject sum = days.computeIfAbsent(day, d -> new JsonObject());
            for (JsonElement item : e.getAsJsonObject().getAsJsonArray("foodItems")) {
                JsonObject f = item.getAsJsonObject();
                macros(find("foods", "referenceID", f.get("referenceID").getAsString()), f.get("numberOfServings").getAsDouble()).entrySet().forEach(en ->
                        sum.addProperty(en.getKey(), (sum.has(en.getKey()) ? sum.get(en.getKey()).getAsDouble() : 0) + en.getValue().getAsDouble()));
            }
        }
        JsonArray out = new JsonArray();
        days.forEach((d, sum) -> {
            JsonObject o = new JsonObject();
            o.addProperty("dateFor", times.get(d));
            o.add("macronutrients", sum);
            out.add(o);
        });
        return out;
    }

    private JsonObject dietGoal(Map<String, String> p) {
        JsonObject v = vitals(p);
        if (!v.has("dietGoal")) {
            JsonObject goal = store.getAsJsonObject("defaultDietGoal").deepCopy();
            v.add("dietGoal", goal);
        }
        return v.getAsJsonObject("dietGoal");
    }

    private JsonObject mealPhotos(Map<String, String> p, java.util.function.Predicate<JsonObject> mealFilter) {
        JsonArray out = new JsonArray();
        for (JsonElement e : readings(vitals(p), "mealPhotos")) {
            JsonObject photo = e.getAsJsonObject();
            JsonObject meal = findIn(meals(p), "trackingMealID", photo.get("trackingMealID").getAsString());
            if (photo.get("finished").getAsBoolean() && meal != null && mealFilter.test(meal)) {
                out.add(pick(photo, "trackingMealPhotoID", "trackingMealID", "imageUrl", "thumbUrl"));
            }
        }
        JsonObject r = ok();
        r.add("photos", out);
        return r;
    }

    /** The doctor's token; the user id is one of the doctor's patients (or the doctor). */
    private Function<Map<String, String>, Object> forPatient(Function<Map<String, String>, Object> handler) {
        return p -> {
            String userId = p.getOrDefault("userID", "");
            boolean known = doctor().get("userID").getAsString().equals(userId) || !patient(parseId(userId)).entrySet().isEmpty();
            return token != null && token.equals(p.get("token")) && known ? handler.apply(p) : fail(INVALID_TOKEN);
        };
    }

    private JsonObject vitals(Map<String, String> p) {
        JsonObject all = store.getAsJsonObject("vitals");
        String id = p.get("userID");
        if (!all.has(id)) {
            JsonObject fresh = new JsonObject();
            fresh.add("tracking", new JsonArray());
            fresh.addProperty("height", 0);
            all.add(id, fresh);
        }
        return all.getAsJsonObject(id);
    }

    private static JsonArray readings(JsonObject vitals, String key) {
        if (!vitals.has(key)) {
            vitals.add(key, new JsonArray());
        }
        return vitals.getAsJsonArray(key);
    }

    private static void fillReading(JsonObject reading, String[] type, Map<String, String> p) {
        reading.addProperty("dateFor", p.get("dateFor"));
        reading.addProperty("note", p.getOrDefault("note", ""));
        for (int i = 2; i < type.length; i++) {
            String[] names = type[i].split(">");
            String value = p.get(names[0]);
            if (value == null) {
                continue;
            }
            try {
                reading.addProperty(names[names.length - 1], Double.parseDouble(value));
            } catch (NumberFormatException e) {
                reading.addProperty(names[names.length - 1], value);
            }
        }
    }

    /** The patient's weight goal; with none, what the app reads as no goal: id 0, target 0. */
    private static JsonObject weightGoal(JsonObject vitals) {
        if (vitals.has("weightGoal")) {
            return vitals.getAsJsonObject("weightGoal");
        }
        JsonObject none = new JsonObject();
        none.addProperty("userGoalID", 0);
        none.addProperty("targetValue", 0);
        return none;
    }

    private static JsonObject findReading(JsonArray list, String trackingId) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("trackingID").getAsString().equals(trackingId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject latest(JsonArray list) {
        JsonObject latest = null;
        for (JsonElement e : list) {
            if (latest == null || e.getAsJsonObject().get("dateFor").getAsString().compareTo(latest.get("dateFor").getAsString()) >= 0) {
                latest = e.getAsJsonObject();
            }
        }
        return latest;
    }

    /** Latest reading and every reading up to endDate, oldest first (dates compare as text). */
    private static JsonObject quickView(JsonArray list, String latestKey, String listKey, Map<String, String> p) {
        java.util.List<JsonObject> sorted = new java.util.ArrayList<>();
        String end = p.getOrDefault("endDate", "");
        for (JsonElement e : list) {
            if (end.isEmpty() || e.getAsJsonObject().get("dateFor").getAsString().compareTo(end) <= 0 || e.getAsJsonObject().get("dateFor").getAsString().startsWith(end.substring(0, Math.min(10, end.length())))) {
                sorted.add(e.getAsJsonObject());
            }
        }
        sorted.sort((a, b) -> a.get("dateFor").getAsString().compareTo(b.get("dateFor").getAsString()));
        JsonArray values = new JsonArray();
        sorted.forEach(values::add);
        JsonObject r = new JsonObject();
        r.add("result", ok());
        r.addProperty("currentDate", end);
        r.add(listKey, values);
        if (!sorted.isEmpty()) {
            r.add(latestKey, sorted.get(sorted.size() - 1));
        }
        return r;
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---- availability (profile part): one day's sessions saved by date; "REPEAT" makes a day's
    // sessions hold every week on that weekday from that date, "STOP_REPEAT" ends that from the date.
    private final Map<String, JsonObject> availabilityDays = new HashMap<>();
    private final Map<Integer, JsonObject> weeklyAvailability = new HashMap<>();
    private int lastCalendarId;

    private void availabilityRoutes() {
        routes.put("/care-provider/updateAvailabilityForCalendar", authed(p -> {
            String date = p.getOrDefault("workDate", "");
            int weekday = weekday(date);
            if (weekday < 0) {
                return fail("Invalid workDate " + date);
            }
            JsonArray hours = JsonParser.parseString(p.getOrDefault("schedule", "[]")).getAsJsonArray();
            String action = p.getOrDefault("actionType", "");
            JsonObject day = new JsonObject();
            day.addProperty("ecpWorkCalendarID", ++lastCalendarId);
            day.addProperty("workDate", date);
            day.add("workHours", hours);
            day.addProperty("userID", doctor().get("userID").getAsLong());
            day.addProperty("repeatWeekly", action.equals("REPEAT"));
            day.addProperty("actionType", action);
            availabilityDays.put(date, day);
            JsonObject weekly = weeklyAvailability.get(weekday);
            if (action.equals("REPEAT")) {
                weeklyAvailability.put(weekday, day);
            } else if (action.equals("STOP_REPEAT") && weekly != null && weekly.get("workDate").getAsString().compareTo(date) <= 0) {
                weeklyAvailability.remove(weekday);
            }
            return ok();
        }));
        routes.put("/care-provider/availabilities", authed(p -> {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            JsonArray days = new JsonArray();
            try {
                Date from = format.parse(p.getOrDefault("dateFrom", ""));
                Date to = format.parse(p.getOrDefault("dateTo", ""));
                java.util.Calendar c = java.util.Calendar.getInstance();
                for (c.setTime(from); !c.getTime().after(to); c.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
                    String date = format.format(c.getTime());
                    JsonObject day = availabilityDays.get(date);
                    JsonObject weekly = weeklyAvailability.get(weekday(date));
                    if (day == null && weekly != null && weekly.get("workDate").getAsString().compareTo(date) < 0) {
                        day = weekly.deepCopy();
                        day.addProperty("ecpWorkCalendarID", 0);
                        day.addProperty("workDate", date);
                    }
                    if (day != null) {
                        days.add(day);
                    }
                }
            } catch (java.text.ParseException e) {
                return fail("Invalid date range");
            }
            JsonObject r = ok();
            r.add("data", days);
            return r;
        }));
    }

    // ---- profile (profile part): the doctor's reviews, paged; the clinic access pass and the
    // referral code, each made once and then kept on the doctor.
    private void profileRoutes() {
        settingsRoutes();
        practiceRoutes();
        // The on-demand status: 1 or 0 kept on the doctor, false until first set.
        routes.put("/jio/getOnDemandStatus", authed(p -> {
            JsonObject r = ok();
            r.addProperty("status", doctor().has("onDemand") && doctor().get("onDemand").getAsBoolean());
            return r;
        }));
        routes.put("/jio/setOnDemandStatus", authed(p -> {
            doctor().addProperty("onDemand", "1".equals(p.get("isAvailable")));
            return ok();
        }));
        routes.put("/jio/getAllReviewsForProvider", authed(p -> {
            JsonArray all = store.has("reviews") ? store.getAsJsonArray("reviews") : new JsonArray();
            int offset = Integer.parseInt(p.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(p.getOrDefault("limit", "20"));
            JsonArray page = new JsonArray();
            for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
                page.add(all.get(i));
            }
            JsonObject r = ok();
            r.add("ratingList", page);
            return r;
        }));
        routes.put("/care-provider/access-pass", authed(p -> {
            if (!doctor().has("passCode")) {
                doctor().addProperty("passCode", String.format("%06d", new java.util.Random().nextInt(1000000)));
            }
            JsonObject data = new JsonObject();
            data.addProperty("passCode", doctor().get("passCode").getAsString());
            JsonObject r = ok();
            r.add("data", data);
            return r;
        }));
        routes.put("/rewards/referral/share", authed(p -> {
            if (!doctor().has("referralCode")) {
                doctor().addProperty("referralCode", UUID.randomUUID().toString().substring(0, 8).toUpperCase());
            }
            String code = doctor().get("referralCode").getAsString();
            JsonObject data = new JsonObject();
            data.addProperty("referralCode", code);
            data.addProperty("expired", false);
            data.addProperty("shareUrl", baseUrl() + "/r/" + code);
            data.addProperty("shareMessage", "Join me with code " + code + ": " + baseUrl() + "/r/" + code);
            JsonObject r = ok();
            r.add("data", data);
            return r;
        }));
    }

    // ---- settings (profile part): one user setting by its attribute name; e-mail and password
    // changed when the current password is given.
    private void settingsRoutes() {
        routes.put("/jio/updateProviderProfile", authed(p -> {
            for (String k : new String[]{"firstName", "lastName", "title", "gender", "graduationYear"}) {
                doctor().addProperty(k, p.getOrDefault(k, ""));
            }
            JsonObject degree = byId("degrees", "medDegreeID", p.getOrDefault("medDegreeID", ""));
            if (degree != null) {
                doctor().add("medDegreeID", degree.get("medDegreeID"));
                doctor().add("medDegree", degree.get("name"));
            }
            JsonObject school = byId("medicalSchools", "medSchoolID", p.getOrDefault("medSchoolID", ""));
            if (school != null) {
                doctor().add("medSchool", school.deepCopy());
            }
            return ok();
        }));
        routes.put("/jio/saveUserSetting", authed(p -> {
            String attribute = p.getOrDefault("attribute", "");
            if (attribute.isEmpty()) {
                return fail("No setting named");
            }
            String key = Character.toLowerCase(attribute.charAt(0)) + attribute.substring(1);
            String value = p.getOrDefault("value", "");
            JsonObject settings = doctor().getAsJsonObject("settings");
            if (value.matches("-?\\d+")) {
                settings.addProperty(key, Integer.parseInt(value));
            } else {
                settings.addProperty(key, value);
            }
            return ok();
        }));
        routes.put("/jio/changeEmail", authed(p -> {
            if (!doctor().get("password").getAsString().equals(p.get("currentPassword"))) {
                return fail("OLDPASSWORD_INCORRECT");
            }
            doctor().addProperty("email", p.getOrDefault("email", ""));
            return ok();
        }));
        routes.put("/jio/changePassword", authed(p -> {
            if (!doctor().get("password").getAsString().equals(p.get("currentPassword"))) {
                return fail("OLDPASSWORD_INCORRECT");
            }
            doctor().addProperty("password", p.getOrDefault("password", ""));
            return ok();
        }));
    }

    // ---- practices (profile part): the doctor's offices (doctor.offices), searched, created,
    // edited, deleted or dissociated; an office found by officeID among the doctor's and the
    // invitation offices.
    private void practiceRoutes() {
        routes.put("/jio/getUploadedOfficeLogoURL", authed(p -> officeUploadUrl("office-logo", p.get("officeID"))));
        routes.put("/jio/getUploadedOfficePhotoURL", authed(p -> officeUploadUrl("office-photo", p.get("officeID"))));
        server.createContext("/office-files/", this::officeFileHost);
        // An office's logo or one of its photos removed by its folder (the office id) and file name (its GUID).
        routes.put("/jio/deleteOfficeLogoByFileName", authed(p -> {
            JsonObject office = findOffice(p.get("guid"));
            String file = "/office-logo/" + p.get("guid") + "/" + p.get("fileName") + "?";
            if (office == null || !office.has("orgLogoURL") || !office.get("orgLogoURL").getAsString().contains(file)) {
                return fail("Unknown logo");
            }
            office.remove("orgLogoURL");
            return ok();
        }));
        routes.put("/jio/deleteOfficePhotoByFileName", authed(p -> {
            JsonObject office = findOffice(p.get("guid"));
            String file = "/office-photo/" + p.get("guid") + "/" + p.get("fileName") + "?";
            JsonArray photos = office == null ? new JsonArray() : office.getAsJsonArray("officePhotoURLs");
            for (int i = 0; i < photos.size(); i++) {
                if (photos.get(i).getAsString().contains(file)) {
                    photos.remove(i);
                    return ok();
                }
            }
            return fail("Unknown photo");
        }));
        routes.put("/jio/getPracticeListForProvider", authed(p -> {
            JsonObject r = ok();
            r.add("officeInfoList", doctorOffices());
            return r;
        }));
        routes.put("/jio/dissociatePracticeFromPhysician", authed(p -> removeOffice("ecpOfficeID", p.get("ecpOfficeID"))));
        routes.put("/jio/deletePracticeByID", authed(p -> removeOffice("officeID", p.get("officeID"))));
        routes.put("/jio/createNewPractice", authed(p -> {
            JsonObject office = new JsonObject();
            long id = ++lastOfficeId;
            office.addProperty("officeID", id);
            office.addProperty("ecpOfficeID", id);
            office.addProperty("orgID", 0);
            office.addProperty("officeType", "INOFFICE");
            office.add("officePhotoURLs", new JsonArray());
            office.add("officeContact", new JsonObject());
            doctorOffices().add(office);
            JsonObject r = ok();
            r.addProperty("officeID", id);
            return r;
        }));
        routes.put("/jio/getOfficeInfo", p -> {
            JsonObject office = findOffice(p.get("officeID"));
            if (office == null) {
                return fail("Unknown office");
            }
            JsonObject r = ok();
            r.add("officeInfo", office);
            r.addProperty("roleType", "CP");
            return r;
        });
        routes.put("/jio/updatePracticeInformation", authed(p -> {
            JsonObject office = findOffice(p.get("officeID"));
            if (office == null) {
                return fail("Unknown office");
            }
            for (String k : new String[]{"address1", "address2", "city", "countryCode", "state", "zip", "timeZoneName"}) {
                office.addProperty(k, p.getOrDefault(k, ""));
            }
            office.addProperty("orgName", p.getOrDefault("practiceName", ""));
            office.addProperty("latitude", Double.parseDouble(p.getOrDefault("latitude", "0")));
            office.addProperty("longitude", Double.parseDouble(p.getOrDefault("longitude", "0")));
            JsonObject contact = new JsonObject();
            contact.addProperty("officePhone", p.getOrDefault("phone", ""));
            contact.addProperty("officeFax", p.getOrDefault("fax", ""));
            contact.addProperty("officeEmail", p.getOrDefault("email", ""));
            contact.addProperty("officeWebsite", p.getOrDefault("website", ""));
            office.add("officeContact", contact);
            return ok();
        }));
        routes.put("/jio/searchPracticeName", p -> {
            String name = p.getOrDefault("practiceName", "").toLowerCase();
            int skip = Integer.parseInt(p.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(p.getOrDefault("limit", "20"));
            JsonArray found = new JsonArray();
            for (JsonElement e : store.getAsJsonArray("offices")) {
                JsonObject office = e.getAsJsonObject().getAsJsonObject("officeInfo");
                if (office.has("orgName") && office.get("orgName").getAsString().toLowerCase().contains(name)
                        && skip-- <= 0 && found.size() < limit) {
                    JsonObject o = new JsonObject();
                    o.add("officeID", office.get("officeID"));
                    o.add("practiceName", office.get("orgName"));
                    found.add(o);
                }
            }
            JsonObject r = ok();
            r.add("practiceNames", found);
            return r;
        });
    }

    private long lastOfficeId = 900;

    /** Office upload URLs handed out and not yet used (their paths), and the files PUT to them. */
    private final java.util.Set<String> officeUploadPaths = new java.util.HashSet<>();
    private final Map<String, byte[]> officeFiles = new HashMap<>();

    /** A one-time upload URL for an office's logo or photo ("office-logo" / "office-photo"). */
    private Object officeUploadUrl(String kind, String officeId) {
        if (findOffice(officeId) == null) {
            return fail("Unknown office");
        }
        String guid = UUID.randomUUID().toString();
        String path = "/office-files/" + kind + "/" + officeId + "/" + guid;
        officeUploadPaths.add(path);
        JsonObject upload = new JsonObject();
        upload.addProperty("guid", guid);
        upload.addProperty("fileUrl", baseUrl() + path + "?upload=1");
        JsonObject r = ok();
        r.add("photoUpload", upload);
        return r;
    }

    /** The upload host of office files: a PUT to a handed-out URL becomes the office's logo or one of its photos; a GET serves the file. */
    private void officeFileHost(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (exchange.getRequestMethod().equals("GET") && officeFiles.containsKey(path)) {
            exchange.sendResponseHeaders(200, officeFiles.get(path).length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(officeFiles.get(path));
            }
            return;
        }
        if (!exchange.getRequestMethod().equals("PUT") || body.length == 0 || !officeUploadPaths.remove(path)) {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
            return;
        }
        officeFiles.put(path, body);
        String[] parts = path.split("/");
        JsonObject office = findOffice(parts[3]);
        String url = baseUrl() + path + "?size=" + body.length;
        if (parts[2].equals("office-logo")) {
            office.addProperty("orgLogoURL", url);
        } else {
            office.getAsJsonArray("officePhotoURLs").add(url);
        }
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    private JsonArray doctorOffices() {
        if (!doctor().has("offices")) {
            doctor().add("offices", new JsonArray());
        }
        return doctor().getAsJsonArray("offices");
    }

    private JsonObject removeOffice(String key, String id) {
        JsonArray offices = doctorOffices();
        for (int i = 0; i < offices.size(); i++) {
            if (offices.get(i).getAsJsonObject().get(key).getAsString().equals(id)) {
                offices.remove(i);
                return ok();
            }
        }
        return fail("Unknown office");
    }

    private JsonObject findOffice(String officeId) {
        for (JsonElement e : doctorOffices()) {
            if (e.getAsJsonObject().get("officeID").getAsString().equals(officeId)) {
                return e.getAsJsonObject();
            }
        }
        for (JsonElement e : store.getAsJsonArray("offices")) {
            JsonObject office = e.getAsJsonObject().getAsJsonObject("officeInfo");
            if (office.get("officeID").getAsString().equals(officeId)) {
                return office;
            }
        }
        return null;
    }

    /** Day of the week of a "yyyy-MM-dd" date (the first ten characters count), -1 when unreadable. */
    private static int weekday(String date) {
        try {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date.length() > 10 ? date.substring(0, 10) : date));
            return c.get(java.util.Calendar.DAY_OF_WEEK);
        } catch (java.text.ParseException e) {
            return -1;
        }
    }

    /** Wraps a handler with the check of the token and user id the app sends. */
    Function<Map<String, String>, Object> authed(Function<Map<String, String>, Object> handler) {
        return p -> {
            String userId = p.get("userID");
            boolean valid = token != null && token.equals(p.get("token"))
                    && doctor().get("userID").getAsString().equals(userId);
            return valid ? handler.apply(p) : fail(INVALID_TOKEN);
        };
    }

    /** For what onboarding also asks before sign-in: no token passes, a token must be valid. */
    private Function<Map<String, String>, Object> authedIfSent(Function<Map<String, String>, Object> handler) {
        Function<Map<String, String>, Object> checked = authed(handler);
        return p -> p.getOrDefault("token", "").isEmpty() ? handler.apply(p) : checked.apply(p);
    }

    private JsonArray upcoming(TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(zone);
        JsonArray list = new JsonArray();
        for (JsonElement e : store.getAsJsonArray("appointments")) {
            JsonObject a = e.getAsJsonObject();
            long at = startMillis + a.get("minutesFromStart").getAsLong() * 60_000L;
            if (at < System.currentTimeMillis()) {
                continue;
            }
            JsonObject o = pick(a, "appointmentID", "apptType", "apptReason", "timeBlockMinutes", "address");
            o.addProperty("apptTimeClient", format.format(new Date(at)));
            o.addProperty("timeZoneName", zone.getID());
            o.addProperty("currentStatus", "BOOKED");
            o.add("eUserID", a.get("patientID"));
            JsonObject patient = patient(a.get("patientID").getAsLong());
            o.add("patientFirstName", patient.get("firstName"));
            o.add("patientLastName", patient.get("lastName"));
            o.addProperty("patientFullName", patient.get("firstName").getAsString() + " " + patient.get("lastName").getAsString());
            o.add("dob", patient.get("dob"));
            o.add("gender", patient.get("gender"));
            list.add(o);
        }
        return list;
    }

    /** appointments/providers/{ecpID}/summary: the count of the doctor's appointments a local day, startDate to endDate ("yyyy-MM-dd HH:mm:ss"). */
    private Object summary(String ecpId, Map<String, String> p) {
        if (!doctor().get("userID").getAsString().equals(ecpId)) {
            return fail("Unknown provider");
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(timeZone(p));
        String from = p.getOrDefault("startDate", "").substring(0, Math.min(10, p.getOrDefault("startDate", "").length()));
        String to = p.getOrDefault("endDate", "").substring(0, Math.min(10, p.getOrDefault("endDate", "").length()));
        Map<String, Integer> counts = new java.util.TreeMap<>();
        for (JsonElement e : store.getAsJsonArray("appointments")) {
            String d = day.format(new Date(startMillis + e.getAsJsonObject().get("minutesFromStart").getAsLong() * 60_000L));
            if (d.compareTo(from) >= 0 && d.compareTo(to) <= 0) {
                counts.merge(d, 1, Integer::sum);
            }
        }
        JsonArray list = new JsonArray();
        counts.forEach((d, n) -> {
            JsonObject o = new JsonObject();
            o.addProperty("apptTime", d + " 00:00:00");
            o.addProperty("apptCount", n);
            list.add(o);
        });
        JsonObject r = ok();
        r.add("dailyAppointmentList", list);
        return r;
    }

    JsonObject patient(long id) {
        for (JsonElement e : store.getAsJsonArray("patients")) {
            if (e.getAsJsonObject().get("userID").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        // The app sends token and user id as headers too (HeaderInterceptor); parameters win.
        putIfPresent(params, "token", exchange.getRequestHeaders().getFirst("App-Token"));
        putIfPresent(params, "userID", exchange.getRequestHeaders().getFirst("App-UserID"));
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        } else if (type != null && type.startsWith("application/json")) {
            params.put("body", new String(body, StandardCharsets.UTF_8));
        } else if (body.length > 0) {
            params.put("body", new String(body, StandardCharsets.UTF_8));
        }
        String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        Function<Map<String, String>, Object> route = routes.get(path);
        if (route == null) {
            route = patientRoute(path, body);
        }
        String[] parts = path.split("/");
        if (route == null && parts.length == 5 && path.startsWith("/appointments/providers/") && parts[4].equals("summary")) {
            route = authed(p -> summary(parts[3], p));
        }
        if (route == null) {
            route = appointmentRoute(parts, body);
        }
        if (route == null) {
            route = clinicStepsRoute(parts);
        }
        if (route == null) {
            route = clinicalNoteRoute(parts);
        }
        if (route == null) {
            route = pharmacyRoute(parts);
        }
        int status = route == null ? 404 : 200;
        Object answer = route == null ? fail("No endpoint " + path) : route.apply(params);
        if (fail(INVALID_TOKEN).equals(answer) && RETIRED_TOKENS.contains(params.getOrDefault("token", ""))) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        byte[] out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void putIfPresent(Map<String, String> params, String key, String value) {
        if (value != null && !value.isEmpty()) {
            params.put(key, value);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private JsonObject list(String key, String storeKey, Function<JsonObject, JsonObject> map) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.getAsJsonArray(storeKey)) {
            out.add(map.apply(e.getAsJsonObject()));
        }
        JsonObject r = ok();
        r.add(key, out);
        return r;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) {
                o.add(k, from.get(k));
            }
        }
        return o;
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        from.entrySet().forEach(e -> into.add(e.getKey(), e.getValue().deepCopy()));
        return into;
    }

    private static TimeZone timeZone(Map<String, String> p) {
        String id = p.get("timeZoneName");
        return id == null || id.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(id);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0,
                    i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    // ---- Onboarding: password reset, sign-up, PIN, profile steps, phone and document verification ----

    /** The doctor's account or the one signed up in its place, by e-mail (case ignored). */
    private JsonObject accountByEmail(String email) {
        return doctor().get("email").getAsString().equalsIgnoreCase(email) ? doctor() : null;
    }

    private JsonObject byId(String storeKey, String idKey, String id) {
        for (JsonElement e : store.getAsJsonArray(storeKey)) {
            if (e.getAsJsonObject().get(idKey).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject office(String inviteCode) {
        for (JsonElement e : store.getAsJsonArray("offices")) {
            if (e.getAsJsonObject().get("inviteCode").getAsString().equalsIgnoreCase(inviteCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A 4-digit code, as an SMS would carry it; the store keeps it under phoneVerification. */
    private String newSmsCode(String phone) {
        JsonObject sms = new JsonObject();
        sms.addProperty("phoneNumber", phone);
        sms.addProperty("code", String.format("%04d", new java.util.Random().nextInt(10_000)));
        store.add("phoneVerification", sms);
        return sms.get("code").getAsString();
    }

    private void onboardingRoutes() {
        store.add("passwordResets", new JsonObject());
        routes.put("/jio/sendResetPasswordEmail", p -> {
            if (accountByEmail(p.getOrDefault("email", "")) == null) {
                return fail("No account uses this e-mail address.");
            }
            // The "e-mail": the link's token, kept until it is used.
            store.getAsJsonObject("passwordResets").addProperty(UUID.randomUUID().toString(), p.get("email"));
            return ok();
        });
        routes.put("/jio/checkResetPasswordToken", p -> store.getAsJsonObject("passwordResets").has(p.getOrDefault("token", ""))
                ? ok() : fail("This link has expired."));
        routes.put("/jio/resetPassword", p -> {
            JsonElement email = store.getAsJsonObject("passwordResets").remove(p.getOrDefault("token", ""));
            if (email == null) {
                return fail("This link has expired.");
            }
            accountByEmail(email.getAsString()).addProperty("password", p.get("password"));
            return ok();
        });
        routes.put("/jio/findOfficeWithInviteCode", p -> {
            JsonObject office = office(p.getOrDefault("inviteCode", ""));
            if (office == null) {
                return fail("The invitation code is not valid.");
            }
            JsonObject r = ok();
            r.add("roleType", office.get("roleType"));
            r.add("officeInfo", office.get("officeInfo"));
            return r;
        });
        routes.put("/jio/createProviderAccount", p -> {
            String email = p.getOrDefault("email", "");
            if (email.isEmpty() || p.getOrDefault("password", "").isEmpty()) {
                return fail("E-mail and password are required.");
            }
            if (accountByEmail(email) != null) {
                return fail("An account already uses this e-mail address.");
            }
            String code = p.getOrDefault("inviteCode", "");
            if (!code.isEmpty() && office(code) == null) {
                return fail("The invitation code is not valid.");
            }
            // The new account becomes the provider this stand-in serves; the earlier one is kept aside.
            if (!store.has("accounts")) {
                store.add("accounts", new JsonArray());
            }
            store.getAsJsonArray("accounts").add(doctor());
            JsonObject account = new JsonObject();
            account.addProperty("userID", doctor().get("userID").getAsLong() + store.getAsJsonArray("accounts").size());
            for (String k : new String[]{"email", "password", "firstName", "lastName", "gender", "roleType", "inviteCode", "languageCode", "regionCode", "timeZoneName"}) {
                account.addProperty(k, p.get(k));
            }
            account.addProperty("title", "Dr.");
            account.addProperty("countryID", Integer.parseInt(p.getOrDefault("countryID", "0")));
            account.addProperty("mobilePhone", "");
            account.add("userRoles", new JsonArray());
            account.getAsJsonArray("userRoles").add("CP");
            account.add("spokenLanguageCodes", new JsonArray());
            account.add("settings", doctor().get("settings").deepCopy());
            store.add("doctor", account);
            token = UUID.randomUUID().toString();
            issued.add(token);
            JsonObject r = ok();
            r.add("userID", account.get("userID"));
            r.addProperty("accessToken", token);
            return r;
        });
        routes.put("/jio/setSecurityPin", authed(p -> {
            if (!p.getOrDefault("securityPin", "").matches("\\d{4}")) {
                return fail("The PIN must have 4 digits.");
            }
            doctor().addProperty("pin", p.get("securityPin"));
            return ok();
        }));
        routes.put("/jio/verifySecurityPin", authed(p -> doctor().has("pin") && doctor().get("pin").getAsString().equals(p.get("securityPin"))
                ? ok() : fail("The PIN is not correct.")));
        routes.put("/jio/verifyPassword", authed(p -> {
            JsonObject data = new JsonObject();
            data.addProperty("isPasswordVerified", doctor().get("password").getAsString().equals(p.get("password")));
            JsonObject r = ok();
            r.add("data", data);
            return r;
        }));
        routes.put("/jio/getMedSchoolList", p -> {
            JsonArray schools = new JsonArray();
            for (JsonElement e : store.getAsJsonArray("medicalSchools")) {
                if (e.getAsJsonObject().get("countryID").getAsString().equals(p.get("countryID"))) {
                    schools.add(e);
                }
            }
            JsonObject r = ok();
            r.add("medSchoolList", schools);
            return r;
        });
        routes.put("/jio/getDegreeList", p -> list("medDegreeList", "degrees", d -> d));
        routes.put("/jio/saveProviderProfileInfo", authed(p -> {
            String value = p.getOrDefault("value", "");
            switch (p.getOrDefault("attribute", "")) {
                case "MedSchool":
                    JsonObject school = byId("medicalSchools", "medSchoolID", value);
                    if (school == null) {
                        return fail("Unknown medical school.");
                    }
                    doctor().add("medSchool", school.deepCopy());
                    return ok();
                case "GradYear":
                    doctor().addProperty("graduationYear", Integer.parseInt(value));
                    return ok();
                case "MedDegree":
                    JsonObject degree = byId("degrees", "medDegreeID", value);
                    if (degree == null) {
                        return fail("Unknown degree.");
                    }
                    doctor().add("medDegreeID", degree.get("medDegreeID"));
                    doctor().add("medDegree", degree.get("name"));
                    return ok();
                case "About":
                    doctor().addProperty("aboutMe", value);
                    return ok();
                default:
                    return fail("Unknown profile attribute.");
            }
        }));
        routes.put("/jio/getSpecialtyList", authed(p -> list("specialtyList", "specialties", sp -> sp)));
        routes.put("/jio/updateProviderSpecialties", authed(p -> {
            JsonArray ids = new JsonArray();
            for (String id : p.getOrDefault("specialtyIDs", "").split(",")) {
                if (byId("specialties", "specialtyID", id.trim()) == null) {
                    return fail("Unknown specialty " + id);
                }
                ids.add(Integer.parseInt(id.trim()));
            }
            doctor().add("specialtyIDs", ids);
            return ok();
        }));
        routes.put("/jio/saveUserLanguage", authed(p -> {
            JsonArray codes = new JsonArray();
            for (String code : p.getOrDefault("languageCodes", "").split(",")) {
                if (byId("languages", "languageCode", code.trim()) == null) {
                    return fail("Unknown language " + code);
                }
                codes.add(code.trim());
            }
            doctor().add("spokenLanguageCodes", codes);
            return ok();
        }));
        routes.put("/jio/sendPhoneVerificationSMS", authed(p -> {
            String phone = p.getOrDefault("phoneNumber", "");
            for (JsonElement e : store.has("accounts") ? store.getAsJsonArray("accounts") : new JsonArray()) {
                if (phone.equals(e.getAsJsonObject().get("mobilePhone").getAsString())) {
                    return fail("NUMBER_EXIST");
                }
            }
            doctor().addProperty("pendingPhoneCountryID", Integer.parseInt(p.getOrDefault("phoneCountryID", "0")));
            newSmsCode(phone);
            return ok();
        }));
        routes.put("/jio/resendPhoneVerificationSMS", authed(p -> {
            if (!store.has("phoneVerification")) {
                return fail("No phone number to verify.");
            }
            newSmsCode(store.getAsJsonObject("phoneVerification").get("phoneNumber").getAsString());
            return ok();
        }));
        routes.put("/jio/verifyPhoneByCode", authed(p -> {
            JsonObject sms = store.getAsJsonObject("phoneVerification");
            if (sms == null || !sms.get("code").getAsString().equals(p.get("code"))) {
                return fail("The code is not correct.");
            }
            doctor().add("mobilePhone", sms.get("phoneNumber"));
            doctor().add("phoneCountryID", doctor().get("pendingPhoneCountryID"));
            store.remove("phoneVerification");
            return ok();
        }));
        routes.put("/jio/getVerificationDocTypesByCountry", authed(p -> {
            JsonArray types = new JsonArray();
            for (JsonElement e : store.getAsJsonArray("verificationDocTypes")) {
                if (e.getAsJsonObject().get("countryID").getAsString().equals(p.get("countryID"))) {
                    types.add(e);
                }
            }
            JsonObject r = ok();
            r.add("verificationDocTypes", types);
            return r;
        }));
        routes.put("/jio/getOpenDoctorDetailForProvider", authed(p -> {
            JsonObject data = new JsonObject();
            data.add("documentList", doctor().has("documents") ? doctor().get("documents") : new JsonArray());
            JsonObject r = ok();
            r.add("data", data);
            return r;
        }));
        store.add("uploads", new JsonObject());
        routes.put("/jio/getOpenDocumentUploadURL", authed(p -> {
            JsonObject r = ok();
            String guid = UUID.randomUUID().toString();
            r.addProperty("guid", guid);
            r.addProperty("imageURL", baseUrl() + "/upload/" + guid);
            return r;
        }));
        // The upload host: the body sent to a URL it gave is kept (its size) under its GUID.
        server.createContext("/upload/", exchange -> {
            String guid = exchange.getRequestURI().getPath().substring("/upload/".length());
            int size = exchange.getRequestBody().readAllBytes().length;
            store.getAsJsonObject("uploads").addProperty(guid, size);
            exchange.sendResponseHeaders(size > 0 ? 200 : 400, -1);
            exchange.close();
        });
        routes.put("/jio/saveOpenDoctorDocument", authed(p -> {
            String guid = p.getOrDefault("GUID", "");
            if (!store.getAsJsonObject("uploads").has(guid)) {
                return fail("No upload with this GUID.");
            }
            if (!doctor().has("documents")) {
                doctor().add("documents", new JsonArray());
            }
            JsonObject document = new JsonObject();
            JsonArray documents = doctor().getAsJsonArray("documents");
            document.addProperty("documentId", documents.size() + 1);
            JsonObject type = byId("verificationDocTypes", "countryDocTypeId", p.getOrDefault("countryVerificationDoctypeID", ""));
            if (type == null) {
                return fail("Unknown document type.");
            }
            document.add("countryDocTypeId", type.get("countryDocTypeId"));
            document.add("docTypeId", type.get("docTypeId"));
            document.addProperty("guid", guid);
            document.addProperty("imageURL", baseUrl() + "/upload/" + guid);
            document.addProperty("status", "NEW");
            documents.add(document);
            return ok();
        }));
        routes.put("/jio/uploadAvatar", authed(p -> {
            doctor().addProperty("imageURL", baseUrl() + "/avatar/" + doctor().get("userID").getAsString());
            return ok();
        }));
    }

    // ---- Pharmacy and prescriptions (e-prescribing) ----

    private JsonObject pharmacy() {
        return store.getAsJsonObject("pharmacy");
    }

    private static JsonObject data(JsonElement data) {
        JsonObject r = ok();
        r.add("data", data);
        return r;
    }

    private void pharmacyRoutes() {
        routes.put("/pharmacy/getEPSearchItems", authed(p -> {
            String chars = p.getOrDefault("searchChars", "").toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonElement e : pharmacy().getAsJsonArray("medications")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("name").getAsString().toLowerCase().contains(chars) || m.get("genericName").getAsString().toLowerCase().contains(chars)) {
                    JsonObject o = pick(m, "name", "genericName");
                    o.add("id", m.get("epMedicationID"));
                    found.add(o);
                }
            }
            return data(found);
        }));
        routes.put("/pharmacy/getListMedicationUnit", authed(p -> data(pharmacy().get("units"))));
        routes.put("/pharmacy/getListMedicationInstruction", authed(p -> data(pharmacy().get("instructions"))));
        routes.put("/pharmacy/prescriptions/how-does-it-work", authed(p ->
                patient(Long.parseLong(p.getOrDefault("patientID", "0"))).size() == 0 ? fail("Unknown patient") : data(pharmacy().get("hows"))));
        routes.put("/pharmacy/prescriptions/templates", authed(p -> data(page(p, o -> o.get("template").getAsBoolean()))));
        routes.put("/pharmacy/prescriptions/medications", authed(p -> {
            JsonArray medications = new JsonArray();
            for (JsonElement e : JsonParser.parseString(p.getOrDefault("body", "{}")).getAsJsonObject().getAsJsonArray("items")) {
                medications.add(prescribed(e.getAsJsonObject()));
            }
            JsonObject o = prescription(p, medications, new JsonArray());
            o.addProperty("template", Boolean.parseBoolean(p.get("saveAsTemplate")));
            return data(o.get("prescriptionID"));
        }));
        routes.put("/pharmacy/prescriptions", authed(p -> {
            if (p.containsKey("patientID") && p.containsKey("offset")) {
                long patientId = Long.parseLong(p.get("patientID"));
                return data(page(p, o -> o.get("patientID").getAsLong() == patientId));
            }
            JsonArray images = new JsonArray();
            for (String guid : p.getOrDefault("guidImages", "").split(",")) {
                JsonObject upload = pharmacy().getAsJsonObject("uploads").getAsJsonObject(guid);
                if (upload == null || !uploads.containsKey(guid)) {
                    return fail("No uploaded image " + guid);
                }
                images.add(upload.get("url"));
            }
            return data(prescription(p, new JsonArray(), images).get("prescriptionID"));
        }));
        routes.put("/pharmacy/getPrescriptionImagesUploadURL", authed(p -> {
            JsonArray endpoints = new JsonArray();
            for (int i = 0; i < Integer.parseInt(p.getOrDefault("numberOfImage", "0")); i++) {
                String guid = UUID.randomUUID().toString();
                JsonObject o = new JsonObject();
                o.addProperty("guid", guid);
                o.addProperty("url", baseUrl() + "/uploads/" + guid);
                pharmacy().getAsJsonObject("uploads").add(guid, o.deepCopy());
                endpoints.add(o);
            }
            return data(endpoints);
        }));
    }

    /** Routes with an id in the path: pharmacy/medications/{id}, pharmacy/prescriptions/{id}, patients/{id}/update-health-info (images are PUT to uploads/{guid}, kept by patientRoute). */
    private Function<Map<String, String>, Object> pharmacyRoute(String[] parts) {
        if (parts.length == 4 && parts[1].equals("pharmacy") && parts[2].equals("medications")) {
            return authed(p -> {
                JsonObject m = byId(pharmacy().getAsJsonArray("medications"), "epMedicationID", parts[3]);
                return m == null ? fail("Unknown medication") : data(m);
            });
        }
        if (parts.length == 4 && parts[1].equals("pharmacy") && parts[2].equals("prescriptions")) {
            return authed(p -> {
                JsonObject o = byId(pharmacy().getAsJsonArray("prescriptions"), "prescriptionID", parts[3]);
                return o == null ? fail("Unknown prescription") : data(o);
            });
        }
        if (parts.length == 4 && parts[1].equals("patients") && parts[3].equals("update-health-info")) {
            return authed(p -> {
                JsonObject patient = patient(Long.parseLong(parts[2]));
                if (patient.size() == 0) {
                    return fail("Unknown patient");
                }
                if (p.containsKey("legalName")) {
                    patient.addProperty("legalName", p.get("legalName"));
                }
                return ok();
            });
        }
        return null;
    }

    private static JsonObject byId(JsonArray list, String key, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The stored prescriptions that pass the filter, newest first, from offset, at most limit. */
    private JsonArray page(Map<String, String> p, java.util.function.Predicate<JsonObject> filter) {
        int offset = Integer.parseInt(p.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(p.getOrDefault("limit", "10"));
        JsonArray all = pharmacy().getAsJsonArray("prescriptions");
        JsonArray out = new JsonArray();
        int seen = 0;
        for (int i = all.size() - 1; i >= 0 && out.size() < limit; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (filter.test(o) && seen++ >= offset) {
                out.add(o);
            }
        }
        return out;
    }

    /** Stores a prescription by the signed-in doctor for the patient named in the request. */
    private JsonObject prescription(Map<String, String> p, JsonArray medications, JsonArray images) {
        JsonArray all = pharmacy().getAsJsonArray("prescriptions");
        JsonObject o = new JsonObject();
        o.addProperty("prescriptionID", 5001 + all.size());
        o.addProperty("patientID", Long.parseLong(p.getOrDefault("patientID", "0")));
        o.addProperty("patientLegalName", p.get("patientLegalName"));
        o.addProperty("dateCreated", System.currentTimeMillis());
        o.add("doctor", pick(doctor(), "userID", "firstName", "lastName", "title", "imageURL"));
        o.addProperty("diagnosis", p.get("diagnosis"));
        o.addProperty("afterVisitSummary", p.get("afterVisitSummary"));
        o.addProperty("template", false);
        o.add("prescriptionMedications", medications);
        o.add("images", images);
        all.add(o);
        return o;
    }

    /** A requested item as a prescribed medication: names of the medication, instruction and "how" from the store. */
    private JsonObject prescribed(JsonObject item) {
        JsonObject m = byId(pharmacy().getAsJsonArray("medications"), "epMedicationID", item.get("medicationID").getAsString());
        JsonObject o = pick(item, "medicationName", "dosage", "note", "interval", "instructionID");
        o.add("epMedicationID", item.get("medicationID"));
        if (m != null) {
            o.add("medicationForm", m.get("medicationForm"));
        }
        JsonObject instruction = item.has("instructionID") ? byId(pharmacy().getAsJsonArray("instructions"), "medicationInstructionID", item.get("instructionID").getAsString()) : null;
        if (instruction != null) {
            o.add("instruction", instruction.get("instruction"));
        }
        JsonObject frequency = item.has("frequency") ? item.getAsJsonObject("frequency").deepCopy() : new JsonObject();
        JsonObject how = frequency.has("howItWorkID") ? byId(pharmacy().getAsJsonArray("hows"), "medicationHowItWorkID", frequency.get("howItWorkID").getAsString()) : null;
        if (how != null) {
            frequency.add("how", how.get("name"));
        }
        o.add("frequency", frequency);
        return o;
    }

    static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.addProperty("message", "");
        return r;
    }

    static JsonObject fail(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("message", message);
        return r;
    }

    // ---- Appointments: day lists, detail, status changes, payment, test code, follow-ups, referral SMS ----

    /** The status each action moves an appointment to. */
    private static final Map<String, String> ACTION_STATUS = Map.of("CONFIRM", "CONFIRMED", "MOVE", "ON_MY_WAY",
            "START", "STARTED", "COLLECT_CASH", "CASH_COLLECTED", "COMPLETE", "COMPLETED", "ADD_NOTE", "ADDED_NOTE",
            "REQUEST_FOLLOW_UP_APPOINTMENT", "FOLLOW_UP_REQUESTED", "CANCEL", "CANCELLED");

    private void appointmentRoutes() {
        routes.put("/appointments/get", authed(p -> {
            long from = Long.parseLong(p.getOrDefault("fromTime", "0")) * 1000;
            long to = p.containsKey("toTime") ? Long.parseLong(p.get("toTime")) * 1000 : Long.MAX_VALUE;
            JsonArray list = new JsonArray();
            for (JsonElement e : store.getAsJsonArray("appointments")) {
                long at = appointmentTime(e.getAsJsonObject());
                if (at >= from && at <= to) {
                    list.add(appointmentDetail(e.getAsJsonObject()));
                }
            }
            return data(list);
        }));
        routes.put("/appointments/generate-medical-test-code", authed(p -> {
            JsonObject a = appointment(Long.parseLong(p.getOrDefault("appointmentID", "0")));
            if (a == null) {
                return fail("Unknown appointment");
            }
            a.addProperty("medicalTestCode", "MT" + a.get("appointmentID").getAsLong() + String.format("%04d", (a.get("patientID").getAsLong() * 37) % 10000));
            JsonObject code = new JsonObject();
            code.add("code", a.get("medicalTestCode"));
            code.addProperty("description", "Lab code for " + patient(a.get("patientID").getAsLong()).get("firstName").getAsString() + "'s tests");
            return data(code);
        }));
        routes.put("/appointments/follow-ups/request", authed(p -> {
            JsonObject previous = appointment(Long.parseLong(p.getOrDefault("previousApptID", "0")));
            if (previous == null || !previous.get("patientID").getAsString().equals(p.get("patientID"))) {
                return fail("Unknown appointment");
            }
            JsonObject followUp = new JsonObject();
            for (String k : new String[]{"patientID", "days", "serviceCountryID", "serviceID", "previousApptID", "note", "apptType"}) {
                followUp.addProperty(k, p.get(k));
            }
            addTo("followUps", followUp);
            changeStatus(previous, "FOLLOW_UP_REQUESTED", p.get("note"), null);
            return ok();
        }));
        routes.put("/appointments/follow-ups/skip", authed(p -> {
            JsonObject a = appointment(Long.parseLong(p.getOrDefault("appointmentID", "0")));
            if (a == null || !a.get("patientID").getAsString().equals(p.get("patientID"))) {
                return fail("Unknown appointment");
            }
            JsonObject skip = new JsonObject();
            skip.add("appointmentID", a.get("appointmentID"));
            skip.addProperty("reason", p.get("reason"));
            addTo("skippedFollowUps", skip);
            return ok();
        }));
        routes.put("/services", authed(p -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.getAsJsonArray("services")) {
                if (e.getAsJsonObject().get("apptType").getAsString().equalsIgnoreCase(p.getOrDefault("apptType", ""))) {
                    list.add(e);
                }
            }
            return data(list);
        }));
        routes.put("/appointments/providers/details", authed(p -> {
            JsonObject a = appointment(Long.parseLong(p.getOrDefault("appointmentID", "0")));
            if (a == null) {
                return fail("Unknown appointment");
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(timeZone(p));
            JsonObject patient = patient(a.get("patientID").getAsLong());
            JsonObject o = pick(a, "appointmentID", "apptType", "apptReason", "timeBlockMinutes", "address", "medicalTestCode");
            o.addProperty("apptTimeClient", format.format(new Date(appointmentTime(a))));
            o.addProperty("timeZoneName", format.getTimeZone().getID());
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            o.addProperty("apptTimeUTC", utc.format(new Date(appointmentTime(a))));
            // The statuses it went through, in the model's names; it ended when it was completed.
            JsonArray statusHistory = new JsonArray();
            for (JsonElement e : a.has("history") ? a.getAsJsonArray("history") : new JsonArray()) {
                JsonObject change = e.getAsJsonObject();
                JsonObject entry = new JsonObject();
                entry.add("status", change.get("status"));
                entry.add("description", change.get("label"));
                entry.add("timeStamp", change.get("updateAt"));
                entry.add("updatedBy", change.get("updateBy"));
                statusHistory.add(entry);
                if (change.get("status").getAsString().equals("COMPLETED")) {
                    o.addProperty("timeEnded", utc.format(new Date(change.get("updateAt").getAsLong())));
                }
            }
            o.add("statusHistory", statusHistory);
            o.addProperty("currentStatus", status(a));
            o.add("eUserID", a.get("patientID"));
            o.add("patientFirstName", patient.get("firstName"));
            o.add("patientLastName", patient.get("lastName"));
            o.addProperty("patientFullName", fullName(patient));
            String type = a.get("apptType").getAsString();
            if (type.equals("TELEMED")) {
                o.add("telApptCallInfo", telApptCallInfo(a));
            }
            // This route's model names a video appointment "Telemedicine" and a clinic one "InOffice".
            o.addProperty("apptType", type.equals("TELEMED") ? "Telemedicine" : type.equals("CLINIC") ? "InOffice" : type);
            // The bill: the invoice items sent for this appointment (none: no bill).
            Double invoiceAmount = null;
            for (JsonElement e : records("invoices")) {
                for (JsonElement item : e.getAsJsonObject().getAsJsonArray("items")) {
                    if (item.getAsJsonObject().get("appointmentID").getAsLong() == a.get("appointmentID").getAsLong()) {
                        invoiceAmount = (invoiceAmount == null ? 0 : invoiceAmount) + item.getAsJsonObject().get("amount").getAsDouble();
                    }
                }
            }
            o.addProperty("invoiceAmount", invoiceAmount);
            return data(o);
        }));
        routes.put("/rewards/referral/share-via-sms", authed(p -> {
            if (p.getOrDefault("toPhone", "").isEmpty()) {
                return fail("A phone number is needed");
            }
            JsonObject sms = new JsonObject();
            for (String k : new String[]{"toPhone", "name", "comment"}) {
                sms.addProperty(k, p.get(k));
            }
            addTo("referralSms", sms);
            return ok();
        }));
    }

    /** appointments/providers/{appointmentID}/details, momo/payment-request and appointments/{appointmentID}/update (JSON bodies). */
    private Function<Map<String, String>, Object> appointmentRoute(String[] parts, byte[] body) {
        if (parts.length == 5 && parts[1].equals("appointments") && parts[2].equals("providers") && parts[4].equals("details")) {
            return authed(p -> {
                JsonObject a = appointment(Long.parseLong(parts[3]));
                return a == null ? fail("Unknown appointment") : data(appointmentDetail(a));
            });
        }
        if (parts.length == 3 && parts[1].equals("momo") && parts[2].equals("payment-request")) {
            return authed(p -> {
                JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject a = appointment(request.get("appointmentID").getAsLong());
                if (a == null) {
                    return fail("Unknown appointment");
                }
                JsonObject momo = new JsonObject();
                momo.addProperty("qrCodeURL", baseUrl() + "/momo/pay?appointmentID=" + a.get("appointmentID") + "&amount=" + price(a));
                return data(momo);
            });
        }
        if (parts.length == 4 && parts[1].equals("appointments") && parts[3].equals("update")) {
            return authed(p -> {
                JsonObject a = appointment(Long.parseLong(parts[2]));
                JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                String action = request.has("action") && !request.get("action").isJsonNull() ? request.get("action").getAsString() : "";
                if (a == null) {
                    return fail("Unknown appointment");
                }
                // End appointment after a call sends the status name COMPLETED for COMPLETE.
                String asked = action.equals("COMPLETED") ? "COMPLETE" : action;
                if (!validActions(a).contains(new com.google.gson.JsonPrimitive(asked))) {
                    return fail("Action " + action + " is not allowed now");
                }
                changeStatus(a, ACTION_STATUS.get(asked), request.has("note") && !request.get("note").isJsonNull() ? request.get("note").getAsString() : null,
                        request.get("jsonData"));
                return ok();
            });
        }
        return null;
    }

    /** clinics/{clinicID}/appointments/{appointmentID}/steps: the clinic's steps, each started and completed in turn. */
    private Function<Map<String, String>, Object> clinicStepsRoute(String[] parts) {
        if (parts.length != 6 || !parts[1].equals("clinics") || !parts[3].equals("appointments") || !parts[5].equals("steps")) {
            return null;
        }
        return authed(p -> {
            JsonObject a = appointment(Long.parseLong(parts[4]));
            if (a == null || !store.getAsJsonObject("clinic").get("clinicID").getAsString().equals(parts[2])) {
                return fail("Unknown appointment");
            }
            if (!a.has("steps")) {
                JsonArray steps = new JsonArray();
                for (JsonElement name : store.getAsJsonArray("clinicSteps")) {
                    JsonObject step = new JsonObject();
                    step.addProperty("id", steps.size() + 1);
                    step.add("name", name);
                    step.addProperty("status", "WAITING");
                    steps.add(step);
                }
                a.add("steps", steps);
            }
            JsonArray steps = a.getAsJsonArray("steps");
            if (p.containsKey("stepID")) {
                JsonObject step = null;
                for (JsonElement e : steps) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(p.get("stepID"))) {
                        step = e.getAsJsonObject();
                    }
                }
                if (step == null || !step.has("validActions") || !step.getAsJsonArray("validActions").contains(new com.google.gson.JsonPrimitive(p.getOrDefault("action", "")))) {
                    return fail("Action " + p.get("action") + " is not allowed now");
                }
                step.addProperty("status", p.get("action").equals("START") ? "IN_PROGRESS" : "DONE");
            }
            boolean earlierDone = true;
            for (JsonElement e : steps) {
                JsonObject step = e.getAsJsonObject();
                JsonArray actions = new JsonArray();
                String state = step.get("status").getAsString();
                if (earlierDone && !state.equals("DONE")) {
                    actions.add(state.equals("WAITING") ? "START" : "COMPLETE");
                }
                step.add("validActions", actions);
                earlierDone = earlierDone && state.equals("DONE");
            }
            return p.containsKey("stepID") ? ok() : data(steps);
        });
    }

    /** A video appointment's call terms: its block and price in the doctor's currency, and how long its calls were connected. */
    private JsonObject telApptCallInfo(JsonObject a) {
        long seconds = 0;
        for (JsonElement e : store.getAsJsonArray("calls")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("appointmentID").getAsLong() == a.get("appointmentID").getAsLong() && c.has("connectedAt")) {
                long end = c.has("endedAt") ? c.get("endedAt").getAsLong() : System.currentTimeMillis();
                seconds += (end - c.get("connectedAt").getAsLong()) / 1000;
            }
        }
        JsonObject info = new JsonObject();
        info.add("apptID", a.get("appointmentID"));
        info.add("timeBlockMinutes", a.get("timeBlockMinutes"));
        info.addProperty("price", price(a));
        info.add("invoiceCurrencyCode", byId("countries", "countryID", doctor().get("countryID").getAsString()).get("currencyCode"));
        info.addProperty("totalCallTimeSeconds", seconds);
        // The minutes called past the block, each at the block's price per minute, come on top of the block's price.
        double perMinute = price(a) / a.get("timeBlockMinutes").getAsInt();
        long extra = Math.max(0, seconds / 60 - a.get("timeBlockMinutes").getAsLong());
        info.addProperty("pricePerMinute", perMinute);
        info.addProperty("extraMinutes", extra);
        info.addProperty("extraAmountCharge", extra * perMinute);
        info.addProperty("totalPrice", price(a) + extra * perMinute);
        return info;
    }

    private JsonObject appointment(long id) {
        for (JsonElement e : store.getAsJsonArray("appointments")) {
            if (e.getAsJsonObject().get("appointmentID").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private long appointmentTime(JsonObject a) {
        return startMillis + a.get("minutesFromStart").getAsLong() * 60_000L;
    }

    private static String status(JsonObject a) {
        return a.has("status") ? a.get("status").getAsString() : "CONFIRMED";
    }

    /** The detail API names a home visit "HOME". */
    private static String detailType(JsonObject a) {
        String type = a.get("apptType").getAsString();
        return type.equals("HOMEVISIT") ? "HOME" : type;
    }

    private static double price(JsonObject a) {
        return a.get("timeBlockMinutes").getAsInt() * 2.0;
    }

    /** What may be done next: a home visit goes on the way, starts, collects cash and completes. */
    private static JsonArray validActions(JsonObject a) {
        boolean home = detailType(a).equals("HOME");
        String[] next;
        switch (status(a)) {
            case "CONFIRMED": next = home ? new String[]{"MOVE", "CANCEL", "CALL"} : new String[]{"START", "CANCEL", "CALL"}; break;
            case "ON_MY_WAY": next = new String[]{"START", "CALL"}; break;
            case "STARTED": next = home ? new String[]{"COLLECT_CASH"} : new String[]{"COMPLETE", "CALL"}; break;
            case "CASH_COLLECTED": next = new String[]{"COMPLETE"}; break;
            case "COMPLETED": next = new String[]{"REQUEST_FOLLOW_UP_APPOINTMENT", "ADD_NOTE", "GENERATE_TEST_CODE"}; break;
            case "FOLLOW_UP_REQUESTED": case "ADDED_NOTE": next = new String[]{"ADD_NOTE", "VIEW_NOTE", "GENERATE_TEST_CODE"}; break;
            default: next = new String[0];
        }
        JsonArray out = new JsonArray();
        for (String n : next) {
            out.add(n);
        }
        return out;
    }

    private void changeStatus(JsonObject a, String status, String note, JsonElement data) {
        if (!a.has("history")) {
            a.add("history", new JsonArray());
        }
        JsonObject change = new JsonObject();
        change.addProperty("status", status);
        change.addProperty("label", status.charAt(0) + status.substring(1).toLowerCase().replace('_', ' '));
        change.addProperty("note", note);
        change.addProperty("updateAt", System.currentTimeMillis());
        change.add("updateBy", doctor().get("userID"));
        change.add("additionalData", data);
        a.getAsJsonArray("history").add(change);
        a.addProperty("status", status);
    }

    private JsonObject appointmentDetail(JsonObject a) {
        JsonObject patient = patient(a.get("patientID").getAsLong());
        JsonObject p = pick(patient, "userID", "firstName", "lastName", "dob", "gender");
        p.addProperty("fullName", patient.get("firstName").getAsString() + " " + patient.get("lastName").getAsString());
        JsonObject provider = pick(doctor(), "userID", "firstName", "lastName", "title", "gender");
        JsonArray providers = new JsonArray();
        providers.add(provider);
        JsonObject service = new JsonObject();
        service.add("serviceID", a.get("timeBlockMinutes"));
        service.add("serviceName", a.get("apptReason"));
        JsonObject payment = new JsonObject();
        payment.addProperty("paymentType", detailType(a).equals("HOME") ? "CASH" : "CARD");
        JsonObject total = new JsonObject();
        total.addProperty("label", "Total");
        total.addProperty("type", "TOTAL");
        total.addProperty("price", price(a));
        JsonArray prices = new JsonArray();
        prices.add(total);
        JsonObject timeline = new JsonObject();
        timeline.addProperty("currentStatus", status(a));
        timeline.add("historyOfChange", a.has("history") ? a.get("history") : new JsonArray());
        timeline.add("validActions", validActions(a));
        JsonObject basic = new JsonObject();
        basic.add("appointmentID", a.get("appointmentID"));
        basic.addProperty("appointmentTime", appointmentTime(a));
        basic.addProperty("appointmentType", detailType(a));
        basic.add("reason", a.get("apptReason"));
        basic.add("patient", p);
        basic.add("careProviders", providers);
        basic.add("service", service);
        basic.add("payment", payment);
        basic.add("priceBreakDowns", prices);
        basic.add("timeline", timeline);
        JsonObject detail = new JsonObject();
        detail.add("appointmentBasic", basic);
        if (a.has("address")) {
            JsonObject location = new JsonObject();
            location.add("address", a.get("address"));
            detail.add("location", location);
        }
        if (detailType(a).equals("CLINIC")) {
            detail.add("clinic", store.get("clinic"));
        }
        if (a.has("medicalTestCode")) {
            detail.add("medicalTestCode", a.get("medicalTestCode"));
        }
        return detail;
    }

    private void addTo(String key, JsonObject item) {
        if (!store.has(key)) {
            store.add(key, new JsonArray());
        }
        store.getAsJsonArray(key).add(item);
    }
    // ---- Patients: contacts and invites, search, profile summary and health info, allergies,
    // conditions, insurances, invoices, medical test results, subscriptions, pregnancies ----

    /** Patient-scoped /jio calls send the patient's user id (or the doctor's) with the doctor's token. */
    private Function<Map<String, String>, Object> patientAuthed(Function<Map<String, String>, Object> handler) {
        return p -> {
            String userId = p.getOrDefault("userID", "");
            boolean known = doctor().get("userID").getAsString().equals(userId)
                    || (!userId.isEmpty() && userId.matches("\\d+") && patient(Long.parseLong(userId)).has("userID"));
            return token != null && token.equals(p.get("token")) && known ? handler.apply(p) : fail(INVALID_TOKEN);
        };
    }

    private JsonArray records(String key) {
        if (!store.has(key)) {
            store.add(key, new JsonArray());
        }
        return store.getAsJsonArray(key);
    }

    private long nextId(String key, String idKey) {
        long max = 0;
        for (JsonElement e : records(key)) {
            max = Math.max(max, e.getAsJsonObject().get(idKey).getAsLong());
        }
        return max + 1;
    }

    private JsonObject find(String key, String idKey, String id) {
        for (JsonElement e : records(key)) {
            if (e.getAsJsonObject().get(idKey).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject withData(JsonElement data) {
        JsonObject r = ok();
        r.add("data", data);
        return r;
    }

    private static String fullName(JsonObject patient) {
        return patient.get("firstName").getAsString() + " " + patient.get("lastName").getAsString();
    }

    /** The doctor's contacts: connected patients first (store order), then outgoing invitations. */
    private JsonArray follows() {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.getAsJsonArray("patients")) {
            JsonObject pt = e.getAsJsonObject();
            if (pt.has("disconnected")) {
                continue;
            }
            JsonObject f = pick(pt, "userID", "phoneNumber", "imageURL");
            if (pt.has("dob")) {
                f.addProperty("dob", pt.get("dob").getAsString() + " 00:00:00");
            }
            f.addProperty("connectionStatus", "Connected");
            f.addProperty("fullNameWithFallback", fullName(pt));
            f.addProperty("dependent", pt.has("guardianID"));
            out.add(f);
        }
        for (JsonElement e : records("invites")) {
            JsonObject i = e.getAsJsonObject();
            JsonObject f = pick(i, "userID", "phoneNumber");
            f.addProperty("connectionStatus", "Outgoing");
            f.add("fullNameWithFallback", i.get("fullName"));
            out.add(f);
        }
        return out;
    }

    private static JsonObject page(String key, JsonArray all, Map<String, String> p) {
        int offset = Integer.parseInt(p.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(p.getOrDefault("limit", "10"));
        JsonArray out = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
            out.add(all.get(i));
        }
        JsonObject r = ok();
        r.add(key, out);
        return r;
    }

    private JsonObject basicProfile(JsonObject pt) {
        JsonObject b = pick(pt, "userID", "firstName", "lastName", "dob", "gender", "legalName", "phoneNumber", "phoneCountryCode", "height", "weight");
        b.addProperty("fullName", fullName(pt));
        if (pt.has("dob")) {
            b.addProperty("dob", pt.get("dob").getAsString() + " 00:00:00");
        }
        if (pt.has("bloodTypeCode")) {
            for (JsonElement t : store.getAsJsonArray("bloodTypes")) {
                if (t.getAsJsonObject().get("code").getAsString().equals(pt.get("bloodTypeCode").getAsString())) {
                    b.add("bloodType", t);
                }
            }
        }
        return b;
    }

    private void patientRoutes() {
        documentRoutes();
        routes.put("/jio/getHaloFullList", authed(p -> page("follows", follows(), p)));
        routes.put("/jio/getAllPatients", authed(p -> {
            String keyword = p.getOrDefault("keyword", "").trim().toLowerCase();
            if (keyword.isEmpty()) {
                return fail("A keyword is needed");
            }
            JsonArray found = new JsonArray();
            for (JsonElement f : follows()) {
                JsonObject o = f.getAsJsonObject();
                String phone = o.has("phoneNumber") ? o.get("phoneNumber").getAsString() : "";
                if (o.get("fullNameWithFallback").getAsString().toLowerCase().contains(keyword) || phone.contains(keyword)) {
                    found.add(o);
                }
            }
            return page("follows", found, p);
        }));
        routes.put("/jio/disconnectHalo", authed(p -> {
            JsonObject pt = patient(Long.parseLong(p.getOrDefault("otherUserID", "0")));
            if (!pt.has("userID") || pt.has("disconnected")) {
                return fail("Not connected");
            }
            pt.addProperty("disconnected", true);
            return ok();
        }));
        routes.put("/jio/sendHaloInviteSMS", authed(p -> {
            if (p.getOrDefault("phoneNo", "").isEmpty()) {
                return fail("A phone number is needed");
            }
            JsonObject invite = new JsonObject();
            invite.addProperty("userID", 0);
            invite.addProperty("phoneNumber", p.get("phoneNo"));
            invite.addProperty("fullName", p.get("fullName"));
            records("invites").add(invite);
            return ok();
        }));
        routes.put("/jio/cancelHaloInviteSMS", authed(p -> removeInvite("phoneNumber", p.getOrDefault("phoneNumber", ""))));
        routes.put("/jio/cancelHaloInviteJio", authed(p -> removeInvite("userID", p.getOrDefault("followerID", ""))));
        routes.put("/patients/blood-types", authed(p -> withData(store.get("bloodTypes"))));
        routes.put("/jio/getUserInsurances", patientAuthed(p -> {
            JsonObject r = ok();
            JsonObject pt = patient(Long.parseLong(p.get("userID")));
            r.add("insurances", pt.has("insurances") ? pt.get("insurances") : new JsonArray());
            return r;
        }));
        healthRecordRoutes("Allerg", "allergies", "allergyID", "allergy", "reaction", "UserAllergy", "UserAllergies");
        healthRecordRoutes("Condition", "conditions", "conditionID", "condition", "note", "UserCondition", "UserConditions");
        routes.put("/jio/getInvoiceList", patientAuthed(p -> {
            JsonArray mine = new JsonArray();
            JsonArray invoices = records("invoices");
            for (int i = invoices.size() - 1; i >= 0; i--) {
                if (invoices.get(i).getAsJsonObject().get("patientID").getAsString().equals(p.get("patientID"))) {
                    mine.add(pick(invoices.get(i).getAsJsonObject(), "currencyCode", "dateCreated", "description", "totalAmount"));
                }
            }
            return page("invoiceList", mine, p);
        }));
        routes.put("/jio/createInvoice", authed(p -> {
            JsonObject charge = JsonParser.parseString(p.getOrDefault("data", "{}")).getAsJsonObject();
            double total = 0;
            StringBuilder description = new StringBuilder();
            for (JsonElement e : charge.getAsJsonArray("itemList")) {
                total += e.getAsJsonObject().get("amount").getAsDouble();
                description.append(description.length() == 0 ? "" : ", ").append(e.getAsJsonObject().get("itemName").getAsString());
            }
            JsonObject invoice = new JsonObject();
            invoice.addProperty("patientID", p.get("patientID"));
            invoice.addProperty("currencyCode", "USD");
            invoice.addProperty("description", description.toString());
            invoice.addProperty("totalAmount", total);
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            invoice.addProperty("dateCreated", utc.format(new Date()));
            invoice.add("items", charge.get("itemList"));
            records("invoices").add(invoice);
            return ok();
        }));
        routes.put("/medical-test", authed(p -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : records("medicalTests")) {
                if (e.getAsJsonObject().get("patientID").getAsString().equals(p.get("patientID"))) {
                    mine.add(withConclusion(pick(e.getAsJsonObject(), "medicalTestResultId", "title", "uploadedAt", "iconUrl", "conclusion", "seen")));
                }
            }
            JsonObject r = page("data", mine, p);
            return r;
        }));
    }

    /** A patient's documents: /jio/getUserDocumentList, createUserDocument, getUserDocument, appendUserDocumentPage (the page is then PUT to its upload URL), userDocumentPageUploadFinished, updateUserDocument, updateUserDocumentShareSetting, deleteUserDocument, deleteUserDocumentPages. */
    private void documentRoutes() {
        routes.put("/jio/getUserDocumentList", patientAuthed(p -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : records("documents")) {
                JsonObject d = e.getAsJsonObject();
                if (d.get("patientID").getAsString().equals(p.get("userID"))) {
                    JsonObject o = pick(d, "documentID", "title", "dateCreated");
                    JsonArray pages = finishedPages(d);
                    o.addProperty("pageCount", pages.size());
                    o.addProperty("isShared", d.get("shared").getAsBoolean());
                    if (pages.size() > 0) {
                        o.add("thumbUrl", pages.get(0).getAsJsonObject().get("thumbUrl"));
                    }
                    mine.add(o);
                }
            }
            JsonObject r = ok();
            r.add("documents", mine);
            return r;
        }));
        routes.put("/jio/createUserDocument", patientAuthed(p -> {
            JsonObject d = new JsonObject();
            d.addProperty("documentID", nextId("documents", "documentID"));
            d.addProperty("patientID", p.get("userID"));
            d.addProperty("title", p.getOrDefault("title", ""));
            d.addProperty("description", p.getOrDefault("description", ""));
            d.addProperty("shared", "1".equals(p.get("isShared")));
            d.addProperty("dateCreated", System.currentTimeMillis());
            d.add("documentPages", new JsonArray());
            records("documents").add(d);
            return merge(ok(), document(d));
        }));
        routes.put("/jio/getUserDocument", patientAuthed(p -> {
            JsonObject d = find("documents", "documentID", p.getOrDefault("documentID", ""));
            return d == null ? fail("No such document") : merge(ok(), document(d));
        }));
        routes.put("/jio/updateUserDocument", patientAuthed(p -> {
            JsonObject d = find("documents", "documentID", p.getOrDefault("documentID", ""));
            if (d == null) {
                return fail("No such document");
            }
            d.addProperty("title", p.getOrDefault("title", ""));
            d.addProperty("description", p.getOrDefault("description", ""));
            d.addProperty("shared", "1".equals(p.get("isShared")));
            return ok();
        }));
        routes.put("/jio/updateUserDocumentShareSetting", patientAuthed(p -> {
            JsonObject d = find("documents", "documentID", p.getOrDefault("documentID", ""));
            if (d == null) {
                return fail("No such document");
            }
            d.addProperty("shared", "1".equals(p.get("isShared")));
            return ok();
        }));
        routes.put("/jio/deleteUserDocument", patientAuthed(p -> {
            int removed = 0;
            for (String id : p.getOrDefault("documentIDs", "").split(",")) {
                JsonObject d = find("documents", "documentID", id.trim());
                if (d != null && records("documents").remove(d)) {
                    removed++;
                }
            }
            return removed > 0 ? ok() : fail("No such document");
        }));
        routes.put("/jio/appendUserDocumentPage", patientAuthed(p -> {
            JsonObject d = find("documents", "documentID", p.getOrDefault("documentID", ""));
            if (d == null) {
                return fail("No such document");
            }
            long pageId = 1;
            for (JsonElement e : records("documents")) {
                for (JsonElement pg : e.getAsJsonObject().getAsJsonArray("documentPages")) {
                    pageId = Math.max(pageId, pg.getAsJsonObject().get("documentPageID").getAsLong() + 1);
                }
            }
            String guid = UUID.randomUUID().toString();
            JsonObject page = new JsonObject();
            page.add("documentID", d.get("documentID"));
            page.addProperty("documentPageID", pageId);
            page.addProperty("imageGUID", guid);
            page.addProperty("imageUrl", baseUrl() + "/uploads/" + guid + ".jpg");
            page.addProperty("thumbUrl", baseUrl() + "/uploads/" + guid + "-thumb.jpg");
            page.addProperty("finished", false);
            d.getAsJsonArray("documentPages").add(page);
            return merge(ok(), page);
        }));
        routes.put("/jio/userDocumentPageUploadFinished", patientAuthed(p -> {
            for (JsonElement e : records("documents")) {
                for (JsonElement pg : e.getAsJsonObject().getAsJsonArray("documentPages")) {
                    JsonObject page = pg.getAsJsonObject();
                    if (page.get("documentPageID").getAsString().equals(p.get("documentPageID"))) {
                        if (!uploads.containsKey(page.get("imageGUID").getAsString() + ".jpg")) {
                            return fail("The page was not uploaded");
                        }
                        page.addProperty("finished", true);
                        return ok();
                    }
                }
            }
            return fail("No such page");
        }));
        routes.put("/jio/deleteUserDocumentPages", patientAuthed(p -> {
            java.util.List<String> ids = java.util.Arrays.asList(p.getOrDefault("documentPageIDs", "").split(","));
            int removed = 0;
            for (JsonElement e : records("documents")) {
                JsonArray pages = e.getAsJsonObject().getAsJsonArray("documentPages");
                for (int i = pages.size() - 1; i >= 0; i--) {
                    if (ids.contains(pages.get(i).getAsJsonObject().get("documentPageID").getAsString())) {
                        pages.remove(i);
                        removed++;
                    }
                }
            }
            return removed > 0 ? ok() : fail("No such page");
        }));
    }

    /** Bytes PUT to the page upload URLs the store hands out, by file name. */
    private final Map<String, byte[]> uploads = new HashMap<>();

    /** What was uploaded under a file name, for tests. */
    public byte[] upload(String name) {
        return uploads.get(name);
    }

    private static JsonArray finishedPages(JsonObject document) {
        JsonArray out = new JsonArray();
        for (JsonElement pg : document.getAsJsonArray("documentPages")) {
            if (pg.getAsJsonObject().get("finished").getAsBoolean()) {
                out.add(pick(pg.getAsJsonObject(), "documentID", "documentPageID", "imageUrl", "thumbUrl"));
            }
        }
        return out;
    }

    private static JsonObject document(JsonObject d) {
        JsonObject o = pick(d, "documentID", "title", "description", "dateCreated", "shared");
        o.add("documentPages", finishedPages(d));
        return o;
    }

    /** A result with no conclusion yet answers an empty one (no text, no author), as the app reads it. */
    private static JsonObject withConclusion(JsonObject result) {
        if (!result.has("conclusion")) {
            result.add("conclusion", new JsonObject());
        }
        return result;
    }

    private Object removeInvite(String key, String value) {
        JsonArray invites = records("invites");
        for (int i = 0; i < invites.size(); i++) {
            if (invites.get(i).getAsJsonObject().get(key).getAsString().equals(value)) {
                invites.remove(i);
                return ok();
            }
        }
        return fail("No such invitation");
    }

    /** get/add/edit/delete of a patient's allergies or conditions: /jio/getUserAllergies, addUserAllergy, ... */
    private void healthRecordRoutes(String label, String key, String idKey, String nameKey, String noteKey, String one, String many) {
        String storedNote = noteKey.equals("note") ? "notes" : noteKey;
        routes.put("/jio/get" + many, patientAuthed(p -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : records(key)) {
                if (e.getAsJsonObject().get("patientID").getAsString().equals(p.get("userID"))) {
                    mine.add(pick(e.getAsJsonObject(), idKey, nameKey, storedNote));
                }
            }
            JsonObject r = ok();
            r.add(key, mine);
            return r;
        }));
        routes.put("/jio/add" + one, patientAuthed(p -> {
            if (p.getOrDefault(nameKey, "").trim().isEmpty()) {
                return fail(label + " name is needed");
            }
            JsonObject o = new JsonObject();
            o.addProperty(idKey, nextId(key, idKey));
            o.addProperty("patientID", p.get("userID"));
            o.addProperty(nameKey, p.get(nameKey));
            o.addProperty(storedNote, p.getOrDefault(noteKey, ""));
            records(key).add(o);
            return ok();
        }));
        routes.put("/jio/edit" + one, authed(p -> {
            JsonObject o = find(key, idKey, p.getOrDefault(idKey, ""));
            if (o == null) {
                return fail("No such record");
            }
            o.addProperty(nameKey, p.get(nameKey));
            o.addProperty(storedNote, p.getOrDefault(noteKey, ""));
            return ok();
        }));
        routes.put("/jio/delete" + one, authed(p -> {
            JsonObject o = find(key, idKey, p.getOrDefault(idKey, ""));
            return o != null && records(key).remove(o) ? ok() : fail("No such record");
        }));
    }

    /** uploads/{name} (page images), patients/{id}/profile-summary, update-health-info, pregnancies/add|edit; medical-test/{id}[/seen|/publish]; subscriptions/providers/members/{id}; appointments/providers/{ecpID}/{patientID}. */
    private Function<Map<String, String>, Object> patientRoute(String path, byte[] body) {
        String[] parts = path.split("/");
        if (parts.length == 5 && path.startsWith("/appointments/providers/") && parts[3].matches("\\d+") && parts[4].matches("\\d+")) {
            return authed(p -> {
                JsonArray mine = new JsonArray();
                for (JsonElement e : store.getAsJsonArray("appointments")) {
                    JsonObject a = e.getAsJsonObject();
                    if (a.get("patientID").getAsString().equals(parts[4]) && doctor().get("userID").getAsString().equals(parts[3])) {
                        JsonObject basic = appointmentDetail(a).getAsJsonObject("appointmentBasic");
                        JsonObject o = pick(basic, "appointmentID", "appointmentType", "service");
                        o.add("apptTimeTimeStamp", basic.get("appointmentTime"));
                        o.addProperty("currentStatus", status(a));
                        mine.add(o);
                    }
                }
                return page("data", mine, p);
            });
        }
        if (parts.length == 3 && parts[1].equals("uploads")) {
            return p -> {
                if (body.length == 0) {
                    return fail("Nothing uploaded");
                }
                uploads.put(parts[2], body);
                return ok();
            };
        }
        if (parts.length >= 4 && parts[1].equals("patients") && parts[2].matches("\\d+")) {
            JsonObject pt = patient(Long.parseLong(parts[2]));
            String action = String.join("/", java.util.Arrays.copyOfRange(parts, 3, parts.length));
            return authed(p -> {
                if (!pt.has("userID")) {
                    return fail("Unknown patient");
                }
                switch (action) {
                    case "profile-summary": {
                        JsonObject summary = new JsonObject();
                        summary.add("basicProfile", basicProfile(pt));
                        summary.addProperty("dependent", pt.has("guardianID"));
                        if (pt.has("guardianID")) {
                            summary.add("guardian", basicProfile(patient(pt.get("guardianID").getAsLong())));
                        }
                        JsonArray subs = new JsonArray();
                        for (JsonElement e : records("subscriptions")) {
                            if (e.getAsJsonObject().get("patientID").getAsLong() == pt.get("userID").getAsLong()) {
                                subs.add(pick(e.getAsJsonObject(), "subscriptionID", "memberID", "title", "subscriptionType", "imageURL", "subscriptionCategory"));
                            }
                        }
                        summary.add("subscriptionInfos", subs);
                        return withData(summary);
                    }
                    case "update-health-info":
                        if (p.containsKey("bloodTypeCode")) {
                            pt.addProperty("bloodTypeCode", p.get("bloodTypeCode"));
                        }
                        if (p.containsKey("legalName")) {
                            pt.addProperty("legalName", p.get("legalName"));
                        }
                        return ok();
                    case "pregnancies/add":
                    case "pregnancies/edit": {
                        JsonObject pregnancy = action.endsWith("add") ? new JsonObject()
                                : find("pregnancies", "eUserPregnancyID", p.getOrDefault("eUserPregnancyID", ""));
                        if (pregnancy == null) {
                            return fail("No such pregnancy");
                        }
                        if (action.endsWith("add")) {
                            pregnancy.addProperty("eUserPregnancyID", nextId("pregnancies", "eUserPregnancyID"));
                            pregnancy.add("eUserID", pt.get("userID"));
                            records("pregnancies").add(pregnancy);
                        }
                        pregnancy.addProperty("expectedDeliveryDate", p.get("expectedDeliveryDate"));
                        return ok();
                    }
                    default:
                        return fail("No endpoint " + path);
                }
            });
        }
        if (parts.length >= 3 && parts[1].equals("medical-test") && parts[2].matches("\\d+")) {
            JsonObject test = find("medicalTests", "medicalTestResultId", parts[2]);
            String action = parts.length > 3 ? parts[3] : "";
            return authed(p -> {
                if (test == null) {
                    return fail("Unknown medical test result");
                }
                if (action.equals("seen")) {
                    test.addProperty("seen", true);
                    return ok();
                }
                if (action.equals("publish")) {
                    String text = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("conclusion").getAsString();
                    JsonObject conclusion = new JsonObject();
                    conclusion.addProperty("content", text);
                    conclusion.addProperty("createdAt", System.currentTimeMillis());
                    conclusion.add("createdBy", pick(doctor(), "userID", "firstName", "lastName", "title"));
                    test.add("conclusion", conclusion);
                    return ok();
                }
                JsonObject detail = withConclusion(test.deepCopy());
                detail.add("patient", basicProfile(patient(test.get("patientID").getAsLong())));
                return withData(detail);
            });
        }
        if (parts.length == 5 && path.startsWith("/subscriptions/providers/members/")) {
            return authed(p -> {
                JsonObject sub = find("subscriptions", "memberID", parts[4]);
                if (sub == null) {
                    return fail("Unknown membership");
                }
                JsonObject info = new JsonObject();
                info.add("url", sub.get("pageURL"));
                info.addProperty("data", sub.toString());
                JsonObject detail = pick(sub, "faqURL", "termURL", "carePlanURL");
                detail.add("subscriptionInfo", info);
                return withData(detail);
            });
        }
        return null;
    }
}
