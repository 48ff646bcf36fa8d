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
        availabilityRoutes();
        profileRoutes();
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
