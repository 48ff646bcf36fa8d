package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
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

    private BackendStandIn(JsonObject store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        routes();
        patientRoutes();
    }

    /** Starts on a free port of 127.0.0.1 with the store seeded from the data file. */
    public static BackendStandIn start() throws IOException {
        Path data = Paths.get(System.getProperty("backend.data", "stubs/backend/backend-data.json"));
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(data), StandardCharsets.UTF_8)).getAsJsonObject();
        BackendStandIn backend = new BackendStandIn(seed);
        backend.server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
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
            r.addProperty("webSocketHost", baseUrl().replace("http://", "ws://"));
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
            JsonObject data = new JsonObject();
            data.addProperty("unreadMessage", unread);
            data.addProperty("upcomingAppt", upcoming);
            data.addProperty("badge", unread + upcoming);
            JsonObject r = ok();
            r.add("data", data);
            return r;
        }));
        routes.put("/appointments/upcoming", authed(p -> {
            JsonObject r = ok();
            r.add("appointmentList", upcoming(timeZone(p)));
            return r;
        }));
    }

    /** Wraps a handler with the check of the token and user id the app sends. */
    private Function<Map<String, String>, Object> authed(Function<Map<String, String>, Object> handler) {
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

    private JsonObject patient(long id) {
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
        int status = route == null ? 404 : 200;
        Object answer = route == null ? fail("No endpoint " + path) : route.apply(params);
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

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.addProperty("message", "");
        return r;
    }

    private static JsonObject fail(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("message", message);
        return r;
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
            JsonObject f = pick(pt, "userID", "dob", "phoneNumber", "imageURL");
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
                    mine.add(pick(e.getAsJsonObject(), "medicalTestResultId", "title", "uploadedAt", "iconUrl", "conclusion", "seen"));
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

    /** uploads/{name} (page images), patients/{id}/profile-summary, update-health-info, pregnancies/add|edit; medical-test/{id}[/seen|/publish]; subscriptions/providers/members/{id}. */
    private Function<Map<String, String>, Object> patientRoute(String path, byte[] body) {
        String[] parts = path.split("/");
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
                JsonObject detail = test.deepCopy();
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
