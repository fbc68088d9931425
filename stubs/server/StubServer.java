/*
 * Stand-in for the app's own web API (the *.php calls of CallAPIClient/ApiInterface) and for
 * Mapbox's geocoding (/geocoding/v5/mapbox.places/{query}.json) and directions
 * (/directions/v5/mapbox/driving/{lon,lat;lon,lat}) web services, none of which can be reached
 * here. One small HTTP server on this machine (the JDK's com.sun.net.httpserver and Gson) that does
 * their work from in-memory data seeded at start from stubs/server/data/stub-data.json.
 * Alone: java -cp <classes>:<class path> server.StubServer [port]   (port 8089 by default)
 * In-process: StubServer s = StubServer.start(0); ... s.baseUrl() ... s.stop();
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the app's *.php calls and the Mapbox geocoding and directions paths from one HTTP server
 * on the loopback address, keeping users, pending sign-ups, rest areas and reviews in memory only,
 * so all changes are gone once it stops.
 */
public class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Query name, rest area key and description of each service the app filters by. */
    private static final String[][] SERVICES = {{"picnic", "ra_picnic", "Picnic area"}, {"wifi", "ra_wifi", "Wi-Fi"},
            {"pet", "ra_pet", "Pet area"}, {"rv_dump", "ra_rv", "RV dump station"}};
    private static final String[] TRAFFIC = {"Very light", "Light", "Moderate", "Heavy", "Very heavy"};

    private final HttpServer http;
    private final ExecutorService pool;
    private final MapServices maps;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();     // by lower-case email
    private final Map<String, JsonObject> pending = new HashMap<>();         // sign-ups awaiting the OTP check
    private final Map<String, JsonObject> restAreas = new LinkedHashMap<>(); // by ra_id
    private final List<JsonObject> reviews = new ArrayList<>();
    private final List<JsonObject> contactMessages = new ArrayList<>();
    private final JsonObject seed;
    private int nextUserId = 1;

    private StubServer(int port) throws IOException {
        seed = loadSeed();
        for (JsonElement e : seed.getAsJsonArray("users")) addUser(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("rest_areas")) restAreas.put(str(e.getAsJsonObject(), "ra_id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("reviews")) reviews.add(e.getAsJsonObject().deepCopy());
        maps = new MapServices(seed.getAsJsonArray("places"), restAreas.values());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on the port (0: any free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stub server listening at " + server.baseUrl());
        Thread.currentThread().join();
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stubs/stub-data.json");
        if (in == null) in = new FileInputStream("stubs/server/data/stub-data.json");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonObject body;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            // No access_token is read for the Mapbox paths, while the public geocoding and
            // directions services refuse a request without a valid token with 401.
            if (path.startsWith("/geocoding/v5/")) body = maps.geocode(path, q);
            else if (path.startsWith("/directions/v5/")) body = maps.directions(path, q);
            else if (path.endsWith(".php")) body = api(path.substring(path.lastIndexOf('/') + 1), q);
            else body = null;
            if (body == null) {
                code = 404;
                body = fail("Not Found");
            }
        } catch (IllegalArgumentException e) {
            code = 422;
            body = fail(e.getMessage());
            body.addProperty("code", "InvalidInput");
        } catch (RuntimeException e) {
            code = 500;
            body = fail(String.valueOf(e));
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject api(String name, Map<String, String> q) {
        String email = q.getOrDefault("user_email", "").trim();
        String password = q.getOrDefault("user_password", "");
        String userName = q.getOrDefault("user_name", "").trim();
        JsonObject user = users.get(email.toLowerCase(Locale.ROOT));
        switch (name) {
            case "sign_up.php": {
                if (email.isEmpty() || password.isEmpty() || userName.isEmpty()) return fail("Please enter name, email and password.");
                if (user != null) return fail("This email is already registered.");
                JsonObject answer = ok("We have sent an OTP to " + email + ".");
                answer.addProperty("user_name", userName);
                answer.addProperty("user_email", email);
                answer.addProperty("user_password", password);
                answer.addProperty("otp", otp());
                answer.addProperty("action", "signup");
                pending.put(email.toLowerCase(Locale.ROOT), answer);
                return answer;
            }
            case "sign_up_check_otp.php": {
                if (user != null) return fail("This email is already registered.");
                JsonObject signUp = pending.get(email.toLowerCase(Locale.ROOT));
                if (signUp == null || !str(signUp, "action").equals(q.get("action")) || !str(signUp, "user_password").equals(password))
                    return fail("Please sign up again.");
                pending.remove(email.toLowerCase(Locale.ROOT));
                JsonObject created = new JsonObject();
                created.addProperty("user_name", userName.isEmpty() ? str(signUp, "user_name") : userName);
                created.addProperty("user_email", email);
                created.addProperty("user_password", password);
                return userAnswer(addUser(created), "Your account has been created.");
            }
            case "login.php":
                if (user == null || !str(user, "user_password").equals(password)) return fail("Invalid email or password.");
                return userAnswer(user, "Login successful.");
            case "sendotp.php": {
                if (user == null) return fail("This email is not registered.");
                JsonObject answer = ok("We have sent an OTP to " + email + ".");
                answer.addProperty("otp", otp());
                return answer;
            }
            case "change_password.php":
                if (user == null) return fail("This email is not registered.");
                if (password.isEmpty()) return fail("Please enter a new password.");
                user.addProperty("user_password", password);
                return userAnswer(user, "Your password has been changed.");
            case "edit_profile.php":
                user = null;
                for (JsonObject u : users.values()) if (str(u, "user_id").equals(q.get("user_id"))) user = u;
                if (user == null) return fail("User not found.");
                if (userName.isEmpty()) return fail("Please enter user name.");
                user.addProperty("user_name", userName);
                if (!password.isEmpty()) user.addProperty("user_password", password);
                return userAnswer(user, "Your profile has been updated.");
            case "contact_us.php": {
                String message = q.getOrDefault("message", "").trim();
                if (message.isEmpty()) return fail("Please enter a message.");
                JsonObject kept = new JsonObject();
                kept.addProperty("user_name", userName);
                kept.addProperty("user_email", email);
                kept.addProperty("message", message);
                contactMessages.add(kept);
                return ok("Thank you, your message has been received.");
            }
            case "info_page.php": {
                JsonElement page = seed.getAsJsonObject("pages").get(q.getOrDefault("page", ""));
                if (page == null) return fail("Page not found.");
                JsonObject answer = ok(q.get("page"));
                answer.addProperty("page_info", page.getAsString());
                return answer;
            }
            case "faq_category.php": {
                JsonObject answer = ok(seed.getAsJsonArray("faq_categories").size() + " categories.");
                answer.add("faq_category", seed.getAsJsonArray("faq_categories").deepCopy());
                return answer;
            }
            case "get_faq.php": {
                JsonArray list = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("faqs")) {
                    JsonObject faq = e.getAsJsonObject().deepCopy();
                    for (JsonElement c : seed.getAsJsonArray("faq_categories"))
                        if (str(c.getAsJsonObject(), "cat_id").equals(str(faq, "cat_id"))) faq.addProperty("category", str(c.getAsJsonObject(), "category"));
                    list.add(faq);
                }
                JsonObject answer = ok(list.size() + " questions.");
                answer.add("faq_list", list);
                return answer;
            }
            case "get_tips_content.php":
                for (Map.Entry<String, JsonElement> tips : seed.getAsJsonObject("tips").entrySet()) {
                    if (plain(tips.getKey()).equals(plain(q.getOrDefault("tips_name", "")))) {
                        JsonObject answer = ok(tips.getValue().getAsJsonArray().size() + " tips.");
                        answer.add("tips", tips.getValue().deepCopy());
                        return answer;
                    }
                }
                return fail("No tips found.");
            case "restarea_filter_by_user_type.php":
                return restAreasInRange(q);
            case "rest_data_by_id.php": {
                JsonArray list = new JsonArray();
                for (String id : q.getOrDefault("rest_ids", "").replace("[", "").replace("]", "").split(",")) {
                    JsonObject ra = restAreas.get(id.trim());
                    if (ra != null) list.add(restArea(ra));
                }
                if (list.size() == 0) return fail("No rest areas found.");
                JsonObject answer = ok(list.size() + " rest areas found.");
                answer.add("rest_areas", list);
                return answer;
            }
            case "add_review.php": {
                if (user == null) return fail("Please log in to write a review.");
                if (!restAreas.containsKey(q.get("rest_id"))) return fail("Rest area not found.");
                double rating = number(q, "rating");
                String text = q.getOrDefault("review", "").trim();
                if (text.isEmpty() || rating < 0 || rating > 5) return fail("Please write a review with a rating from 0 to 5.");
                String date = q.getOrDefault("date", "");
                JsonObject review = new JsonObject();
                review.addProperty("rest_id", q.get("rest_id"));
                review.addProperty("user_email", email);
                review.addProperty("date", date.isEmpty() ? new SimpleDateFormat("yyyy/MM/dd").format(new Date()) : date);
                review.addProperty("review", text);
                review.addProperty("rating", String.format(Locale.US, "%.1f", rating));
                reviews.add(review);
                return ok("Your review has been added.");
            }
            case "get_restarea_review_list.php": {
                if (!restAreas.containsKey(q.get("rest_id"))) return fail("Rest area not found.");
                JsonArray list = new JsonArray();
                for (int i = reviews.size() - 1; i >= 0; i--) {   // newest first
                    JsonObject review = reviews.get(i);
                    if (!str(review, "rest_id").equals(q.get("rest_id"))) continue;
                    JsonObject reviewer = users.get(str(review, "user_email").toLowerCase(Locale.ROOT));
                    JsonObject item = new JsonObject();
                    item.addProperty("user_name", reviewer == null ? "Former user" : str(reviewer, "user_name"));
                    item.addProperty("date", str(review, "date"));
                    item.addProperty("review", str(review, "review"));
                    item.addProperty("rating", str(review, "rating"));
                    list.add(item);
                }
                if (list.size() == 0) return fail("No reviews yet.");
                JsonObject answer = ok(list.size() + " reviews.");
                answer.add("reviews", list);
                return answer;
            }
            default:
                return null;
        }
    }

    /** Rest areas within `distance` miles of the start, nearest first, split by the chosen services. */
    private JsonObject restAreasInRange(Map<String, String> q) {
        double[] start = {number(q, "start_lon"), number(q, "start_lat")};
        double miles = number(q, "distance");
        List<String> wanted = new ArrayList<>();
        for (String s : q.getOrDefault("services", "all").split(",")) {
            s = s.trim().toLowerCase(Locale.ROOT);
            if (!s.isEmpty() && !s.equals("all")) wanted.add(s);
        }
        List<JsonObject> inRange = new ArrayList<>();
        for (JsonObject ra : restAreas.values()) if (MapServices.metres(start, MapServices.lonLat(ra)) / 1609.344 <= miles) inRange.add(ra);
        inRange.sort(Comparator.comparingDouble(ra -> MapServices.metres(start, MapServices.lonLat(ra))));
        if (inRange.isEmpty()) return fail("No rest areas found within " + q.get("distance") + " miles.");
        JsonArray others = new JsonArray(), byServices = new JsonArray();
        for (JsonObject ra : inRange) {
            boolean hasAll = !wanted.isEmpty();
            for (String service : wanted) hasAll &= "Y".equals(str(ra, column(service)));
            JsonObject item = restArea(ra);
            if (hasAll) {
                item.addProperty("services_status", true);
                byServices.add(item);
            } else {
                others.add(item);
            }
        }
        JsonObject answer = ok(inRange.size() + " rest areas found.");
        answer.add("rest_areas", others);
        answer.add("rest_area_by_services", byServices);
        return answer;
    }

    /** A rest area as served: the seed record plus what follows from its reviews and services. */
    private JsonObject restArea(JsonObject ra) {
        JsonObject item = ra.deepCopy();
        int count = 0;
        double sum = 0;
        for (JsonObject review : reviews) {
            if (str(review, "rest_id").equals(str(ra, "ra_id"))) {
                count++;
                sum += Double.parseDouble(str(review, "rating"));
            }
        }
        item.addProperty("total_review", String.valueOf(count));
        item.addProperty("Avg_rating", String.format(Locale.US, "%.1f", count == 0 ? 0 : sum / count));
        List<String> services = new ArrayList<>();
        for (String[] service : SERVICES) if ("Y".equals(str(ra, service[1]))) services.add(service[2]);
        item.addProperty("facility_count", String.valueOf(services.size()));
        item.addProperty("service_dec", services.isEmpty() ? "No extra services" : String.join(", ", services));
        int level = Math.max(1, Math.min(5, Integer.parseInt(str(ra, "ra_traffic_level"))));
        item.addProperty("ra_traffic_desp", TRAFFIC[level - 1] + " daily traffic");
        return item;
    }

    private static String column(String service) {
        for (String[] s : SERVICES) if (s[0].equals(service)) return s[1];
        return service;
    }

    private JsonObject addUser(JsonObject user) {
        if (!user.has("user_id")) user.addProperty("user_id", String.valueOf(nextUserId));
        nextUserId = Math.max(nextUserId, Integer.parseInt(str(user, "user_id")) + 1);
        users.put(str(user, "user_email").toLowerCase(Locale.ROOT), user);
        return user;
    }

    private static JsonObject userAnswer(JsonObject user, String message) {
        JsonObject answer = ok(message);
        for (String key : new String[]{"user_id", "user_name", "user_email"}) answer.addProperty(key, str(user, key));
        return answer;
    }

    private String otp() {
        return String.format("%04d", random.nextInt(10000));
    }

    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = ok(message);
        o.addProperty("status", false);
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Letters and digits only, lower case: "Route Map - GPS Mode" and "route map (GPS mode)" match. */
    private static String plain(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }

    static double number(Map<String, String> q, String key) {
        try {
            return Double.parseDouble(q.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(key + " must be a number");
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
