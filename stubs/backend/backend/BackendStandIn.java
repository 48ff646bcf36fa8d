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
        vitalsRoutes();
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
            if (v.has("weightGoal")) {
                r.add("goal", v.get("weightGoal"));
                r.add("goalValue", v.getAsJsonObject("weightGoal").get("targetValue"));
            }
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
        routes.put("/jio/getUserGoal", forPatient(p -> {
            JsonObject v = vitals(p);
            return v.has("weightGoal") ? merge(ok(), v.getAsJsonObject("weightGoal")) : fail("No goal");
        }));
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
}
