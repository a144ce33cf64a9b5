// Test-time replacement of the app's server: a small HTTPS server with the reservations API
// (/api/<name>, POST with a JSON body) and the older check-in API (/tblv1/tblapi/<name>.php, GET).
// It keeps its data in memory, loaded fresh from stubs/seed.json at every start(), and every
// answer is worked out from the request and that data, so changes show in later lists and counts.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {

    private static final String SEED = "stubs/seed.json";
    private static final List<String> DATA_TYPES = Arrays.asList("nursing", "arrival", "orientation", "departure");
    /** Vehicle steps 1, 2 and 3 and the timestamp each one sets. */
    private static final String[] STEP_STAMPS = {null, "enroute_date_time", "out_time", "trip_complete"};
    /** What the app's detail screen shows as "-": a check-in or check-out that is not set. */
    private static final String NO_TIME = "0000-00-00 00:00:00";
    private static final DateTimeFormatter IN_DATE = DateTimeFormatter.ofPattern("yyyy-M-d");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Guards the data; handlers run on several threads. */
    private static final Object LOCK = new Object();
    private static Map<String, Map<String, JSONObject>> tables = new HashMap<>();
    private static HttpsServer server;
    private static ExecutorService executor;

    private ApiServer() {
    }

    // ---------------------------------------------------------------- lifecycle

    public static synchronized void start() {
        start(443);
    }

    static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        try {
            loadSeed();
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            s.createContext("/", ApiServer::handle);
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-api");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(executor);
            s.start();
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("stub server could not start: " + e, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** A copy of the stored guest record, or null when there is no guest with that id. */
    public static JSONObject guest(String id) {
        synchronized (LOCK) {
            JSONObject g = table("guests").get(id);
            return g == null ? null : copy(g);
        }
    }

    /** Copies of the vehicles a unit has now (deleted ones left out). */
    public static JSONArray vehicles(String unitId) {
        synchronized (LOCK) {
            JSONArray out = new JSONArray();
            for (JSONObject v : table("vehicles").values()) {
                if (v.optString("unit").equals(unitId) && !"0".equals(v.optString("status"))) {
                    out.put(copy(v));
                }
            }
            return out;
        }
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore");
        String pass = System.getProperty("javax.net.ssl.trustStorePassword", "");
        if (path == null) {
            throw new IllegalStateException("javax.net.ssl.trustStore is not set");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, pass.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /**
     * Reads the seed into tables keyed by id. A record's "day" (0 today, 1 tomorrow, ...) becomes
     * its "event_date", and "{date}" inside its texts becomes that date.
     */
    private static void loadSeed() throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
        Map<String, Map<String, JSONObject>> loaded = new HashMap<>();
        for (Iterator<String> names = seed.keys(); names.hasNext(); ) {
            String name = names.next();
            if (name.startsWith("_")) {
                continue;
            }
            JSONArray rows = seed.getJSONArray(name);
            Map<String, JSONObject> table = new LinkedHashMap<>();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.has("day")) {
                    String date = LocalDate.now().plusDays(row.getInt("day")).toString();
                    row.remove("day");
                    row.put("event_date", date);
                    List<String> keys = new ArrayList<>();
                    row.keys().forEachRemaining(keys::add);
                    for (String key : keys) {
                        if (row.get(key) instanceof String) {
                            row.put(key, row.getString(key).replace("{date}", date));
                        }
                    }
                }
                table.put(row.getString("id"), row);
            }
            loaded.put(name, table);
        }
        synchronized (LOCK) {
            tables = loaded;
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** A finished answer: HTTP code and a JSONObject or JSONArray body. */
    private static final class Reply extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;
        final Object body;

        Reply(int code, Object body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] raw = ex.getRequestBody().readAllBytes();
            synchronized (LOCK) {
                if (path.startsWith("/api/")) {
                    if (!method.equals("POST")) throw error(405, "Use POST");
                    reply = api(path.substring("/api/".length()), body(raw));
                } else if (path.startsWith("/tblv1/tblapi/")) {
                    if (!method.equals("GET")) throw error(405, "Use GET");
                    reply = tblApi(path.substring("/tblv1/tblapi/".length()), query(ex.getRequestURI().getRawQuery()));
                } else {
                    throw error(404, "No such endpoint: " + path);
                }
            }
        } catch (Reply r) {
            reply = r;
        } catch (Exception e) {
            reply = new Reply(500, message(500, "error", String.valueOf(e)));
        }
        byte[] out = reply.body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JSONObject body(byte[] raw) throws Reply {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        try {
            return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            throw error(400, "Body is not a JSON object");
        }
    }

    private static JSONObject query(String raw) throws JSONException {
        JSONObject q = new JSONObject();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    // ---------------------------------------------------------------- reservations API

    private static Reply api(String name, JSONObject b) throws Exception {
        switch (name) {
            case "login": return login(b);
            case "hub": return withAll(list("hubs", "customer", s(b, "customer_id"), "customers", "Customer not found"), "hub", "All Hubs");
            case "event": return withAll(list("events", "hub", s(b, "hub_id"), "hubs", "Hub not found"), "event", "All Events");
            case "eventbycustomer": return withAll(list("events", "customer", s(b, "customer_id"), "customers", "Customer not found"), "event", "All Events");
            case "hotel": return list("hotels", "customer", s(b, "customer_id"), "customers", "Customer not found");
            case "departuretime": return departureTimes(b);
            case "counter": return ok(new JSONArray().put(counts(select(b))));
            case "all": return guestList(b, null);
            case "checkedin": return guestList(b, "is_arrival");
            case "checkedout": return guestList(b, "is_departure");
            case "detail": return ok(render(findGuest(b)));
            case "arrival": return setFlag(findGuest(b), "is_arrival", true, s(b, "arrival_datetime"));
            case "departure": return setFlag(findGuest(b), "is_departure", true, s(b, "departuredatetime"));
            case "undocheckin": return setFlag(findGuest(b), "is_arrival", false, "");
            case "undocheckout": return setFlag(findGuest(b), "is_departure", false, "");
            case "note": return note(b);
            case "moveevent": return moveEvent(b);
            case "unit_detail_by_event": return unitOfEvent(b);
            case "unit": return unit(b);
            case "vehicle_detail_by_unit": return vehiclesOfUnit(b);
            case "vehicle": return vehicle(b);
            default: throw error(404, "No such endpoint: " + name);
        }
    }

    private static Reply login(JSONObject b) throws JSONException {
        String username = s(b, "username");
        String password = s(b, "password");
        for (JSONObject u : table("users").values()) {
            if (!username.isEmpty() && u.getString("username").equalsIgnoreCase(username)
                    && u.getString("password").equals(password)) {
                JSONArray customers = new JSONArray();
                JSONArray ids = u.getJSONArray("customers");
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject c = table("customers").get(ids.getString(i));
                    if (c != null) {
                        customers.put(new JSONObject().put("id", c.getString("id"))
                                .put("customername", c.getString("customername")));
                    }
                }
                JSONObject data = new JSONObject().put("id", u.getString("id"))
                        .put("usertype", u.getString("usertype")).put("fname", u.getString("fname"))
                        .put("lname", u.getString("lname")).put("customer_list", customers);
                return ok(new JSONObject().put("status", "true").put("data", data));
            }
        }
        return ok(new JSONObject().put("status", "false").put("message", "Invalid username or password"));
    }

    /** The rows, then an "all" entry that stands for every one of them. */
    private static Reply withAll(Reply rows, String key, String label) throws Exception {
        JSONArray list = (JSONArray) rows.body;
        if (list.length() > 0) {
            list.put(new JSONObject().put("id", "all").put(key, label));
        }
        return rows;
    }

    /** Departure times of a hotel on the given date. */
    private static Reply departureTimes(JSONObject b) throws Exception {
        String date = date(s(b, "event_date"));
        JSONArray times = (JSONArray) list("departure_times", "hotel", s(b, "hotel_id"), "hotels", "Hotel not found").body;
        JSONArray out = new JSONArray();
        for (int i = 0; i < times.length(); i++) {
            if (date == null || date.equals(times.getJSONObject(i).optString("event_date"))) {
                out.put(times.getJSONObject(i));
            }
        }
        return ok(out);
    }

    /**
     * Rows of a table whose foreign key matches id ("all" or empty match every row). An unknown
     * id answers an object whose "status" is the message, which the dashboard shows.
     */
    private static Reply list(String table, String key, String id, String parent, String notFound) throws Exception {
        if (!any(id) && !table(parent).containsKey(id)) {
            throw new Reply(200, new JSONObject().put("status", notFound));
        }
        JSONArray out = new JSONArray();
        for (JSONObject row : table(table).values()) {
            if (any(id) || row.optString(key).equals(id)) {
                out.put(copy(row));
            }
        }
        return ok(out);
    }

    /**
     * The guests of the selection: data_type (required), event_date, customer_id, event_id,
     * hub_id (the hub of the guest's event), departure_time_id and filter_by (fly_drive). A key
     * that is missing, empty, null or "all" does not narrow the selection.
     */
    private static List<JSONObject> select(JSONObject b) throws Exception {
        String type = s(b, "data_type");
        if (!DATA_TYPES.contains(type)) {
            throw failure("Unknown data type: " + type);
        }
        String date;
        try {
            date = date(s(b, "event_date"));
        } catch (Reply r) {
            throw failure("Invalid event_date: " + s(b, "event_date"));
        }
        String filter = s(b, "filter_by");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : table("guests").values()) {
            JSONObject event = table("events").get(g.optString("event"));
            if (type.equals(g.optString("data_type"))
                    && (date == null || date.equals(g.optString("event_date")))
                    && matches(b, "customer_id", g.optString("customer_id"))
                    && matches(b, "event_id", g.optString("event"))
                    && matches(b, "hub_id", event == null ? "" : event.optString("hub"))
                    && matches(b, "departure_time_id", g.optString("departure_time_id"))
                    && (any(filter) || filter.equalsIgnoreCase(g.optString("fly_drive")))) {
                out.add(g);
            }
        }
        return out;
    }

    private static JSONObject counts(List<JSONObject> guests) throws JSONException {
        int in = 0, out = 0;
        for (JSONObject g : guests) {
            if ("1".equals(g.optString("is_arrival"))) in++;
            if ("1".equals(g.optString("is_departure"))) out++;
        }
        return new JSONObject().put("Total", guests.size()).put("CheckIn", in)
                .put("CheckOut", out).put("Remaining", guests.size() - in);
    }

    /** The selection (only guests whose flag is "1" when flag is given), sorted as asked. */
    private static Reply guestList(JSONObject b, String flag) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : select(b)) {
            if (flag == null || "1".equals(g.optString(flag))) {
                rows.add(render(g));
            }
        }
        String sortBy = s(b, "sort_by");
        if (!sortBy.isEmpty()) {
            rows.sort((x, y) -> compare(sortValue(x, sortBy), sortValue(y, sortBy)));
        }
        if ("desc".equalsIgnoreCase(s(b, "sort_order"))) {
            Collections.reverse(rows);
        }
        return ok(new JSONArray(rows));
    }

    /**
     * A dotted key names table.column of a joined list: the row's column when it has one
     * ("departure_data.firstname"), else the row key named after the table, which holds that
     * table's display value ("hotel.hotel", "departure_time.time").
     */
    private static String sortValue(JSONObject row, String key) {
        int dot = key.indexOf('.');
        if (dot < 0) return row.optString(key);
        String column = key.substring(dot + 1);
        return row.has(column) ? row.optString(column) : row.optString(key.substring(0, dot));
    }

    private static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareToIgnoreCase(b);
        }
    }

    /** A guest as lists and the detail screen see it: hotel and departure time by name. */
    private static JSONObject render(JSONObject g) throws JSONException {
        JSONObject r = copy(g);
        for (String key : new String[]{"firstname", "lastname", "mobile", "note", "event"}) {
            if (!r.has(key)) r.put(key, "");
        }
        for (String key : new String[]{"is_arrival", "is_departure", "is_moved"}) {
            if (!r.has(key)) r.put(key, "0");
        }
        JSONObject hotel = table("hotels").get(g.optString("hotel_id"));
        if (hotel != null) r.put("hotel", hotel.optString("hotel"));
        JSONObject time = table("departure_times").get(g.optString("departure_time_id"));
        if (time != null) r.put("departure_time", time.optString("time"));
        return r;
    }

    /** The guest named by data_id; a data_type, when sent, must be the guest's. */
    private static JSONObject findGuest(JSONObject b) throws Reply {
        JSONObject g = table("guests").get(s(b, "data_id"));
        String type = s(b, "data_type");
        if (g == null || (!type.isEmpty() && !type.equals(g.optString("data_type")))) {
            throw error(404, "Guest not found: " + s(b, "data_id"));
        }
        return g;
    }

    /** Check-in / check-out and their undo; on sets the flag with the time sent (or now). */
    private static Reply setFlag(JSONObject g, String flag, boolean on, String time) throws Exception {
        String problem = changeFlag(g, flag, on, time);
        if (problem != null) throw error(409, problem);
        String what = flag.equals("is_arrival") ? "Check in" : "Check out";
        return success(on ? what + " saved for " + g.optString("firstname") : what + " undone for " + g.optString("firstname"));
    }

    /** Changes the flag and its timestamp, or says why it can't. */
    private static String changeFlag(JSONObject g, String flag, boolean on, String time) throws JSONException {
        boolean arrival = flag.equals("is_arrival");
        boolean set = "1".equals(g.optString(flag));
        if (on && set) return arrival ? "Guest is already checked in" : "Guest is already checked out";
        if (!on && !set) return arrival ? "Guest is not checked in" : "Guest is not checked out";
        if (on && !arrival && !"1".equals(g.optString("is_arrival"))) return "Guest is not checked in";
        g.put(flag, on ? "1" : "0");
        g.put(arrival ? "arrival_datetime" : "departuredatetime", !on ? NO_TIME : time.isEmpty() ? now() : time);
        return null;
    }

    private static Reply note(JSONObject b) throws Exception {
        JSONObject g = findGuest(b);
        g.put("note", s(b, "note"));
        return success("Note saved for " + g.optString("firstname"));
    }

    /** Moves a guest to another event of the same customer. */
    private static Reply moveEvent(JSONObject b) throws Exception {
        JSONObject g = findGuest(b);
        JSONObject event = table("events").get(s(b, "event"));
        if (event == null) throw error(404, "Event not found: " + s(b, "event"));
        if (!event.optString("customer").equals(g.optString("customer_id"))) {
            throw error(400, "Event belongs to another customer");
        }
        g.put("event", event.getString("id"));
        g.put("is_moved", "1");
        return success(g.optString("firstname") + " moved to " + event.optString("event"));
    }

    // ---------------------------------------------------------------- units and vehicles

    private static JSONObject unitOf(String eventId) {
        for (JSONObject u : table("units").values()) {
            if (u.optString("event").equals(eventId) && !"0".equals(u.optString("status"))) return u;
        }
        return null;
    }

    private static Reply unitOfEvent(JSONObject b) throws Reply {
        JSONObject u = unitOf(s(b, "event_id"));
        if (u == null) throw error(404, "No unit for event " + s(b, "event_id"));
        return ok(copy(u));
    }

    /** With an id renames that unit; without one creates the event's unit. */
    private static Reply unit(JSONObject b) throws Exception {
        String name = s(b, "unit_name");
        String eventId = s(b, "event_id");
        if (name.trim().isEmpty()) throw error(400, "unit_name is required");
        if (!s(b, "id").isEmpty()) {
            JSONObject u = table("units").get(s(b, "id"));
            if (u == null) throw error(404, "Unit not found: " + s(b, "id"));
            if (!any(eventId) && !eventId.equals(u.optString("event"))) throw error(400, "Unit belongs to another event");
            u.put("name", name);
            return success("Unit renamed to " + name);
        }
        if (!table("events").containsKey(eventId)) throw error(404, "Event not found: " + eventId);
        if (unitOf(eventId) != null) throw error(409, "Event already has a unit");
        JSONObject u = new JSONObject().put("id", nextId("units")).put("event", eventId).put("name", name).put("status", "1");
        table("units").put(u.getString("id"), u);
        return ok(message(200, "success", "Unit " + name + " created").put("data", copy(u)));
    }

    private static Reply vehiclesOfUnit(JSONObject b) throws Exception {
        String unitId = s(b, "unit_id");
        String eventId = s(b, "event_id");
        if (!table("units").containsKey(unitId)) throw failure("Unit not found: " + unitId);
        JSONArray out = new JSONArray();
        for (JSONObject v : table("vehicles").values()) {
            if (v.optString("unit").equals(unitId) && !"0".equals(v.optString("status"))
                    && (any(eventId) || v.optString("event").equals(eventId))) {
                out.put(copy(v));
            }
        }
        return ok(out);
    }

    /**
     * Without an id adds a vehicle to a unit; with one updates it, and status "0" deletes it (it
     * is kept with status "0", out of every list, so its id is never given again).
     * vehicle_status runs 0 (waiting), 1 (enroute), 2 (10 minutes out), 3 (trip complete); each
     * step keeps its timestamp (stamped now when none is sent) and steps above the status are
     * cleared.
     */
    private static Reply vehicle(JSONObject b) throws Exception {
        String id = s(b, "id");
        String name = s(b, "vehicle_name");
        String unitId = s(b, "unit_id");
        String eventId = s(b, "event_id");
        if (id.isEmpty()) {
            JSONObject unit = table("units").get(unitId);
            if (unit == null) throw error(404, "Unit not found: " + unitId);
            if (!any(eventId) && !eventId.equals(unit.optString("event"))) throw error(400, "Unit belongs to another event");
            if (name.trim().isEmpty()) throw error(400, "vehicle_name is required");
            String date = date(s(b, "event_date"));
            JSONObject v = new JSONObject().put("id", nextId("vehicles")).put("event", unit.getString("event"))
                    .put("unit", unitId).put("name", name).put("vehicle_status", "0").put("enroute_date_time", "")
                    .put("out_time", "").put("trip_complete", "").put("status", "1")
                    .put("event_date", date == null ? LocalDate.now().toString() : date);
            table("vehicles").put(v.getString("id"), v);
            return success("Vehicle " + name + " added");
        }
        JSONObject v = table("vehicles").get(id);
        if (v == null || "0".equals(v.optString("status"))) throw error(404, "Vehicle not found: " + id);
        if (!any(unitId) && !unitId.equals(v.optString("unit"))) throw error(400, "Vehicle belongs to another unit");
        if ("0".equals(s(b, "status"))) {
            v.put("status", "0");
            return success("Vehicle " + v.optString("name") + " deleted");
        }
        String sent = b.has("vehicle_status") ? s(b, "vehicle_status") : v.optString("vehicle_status");
        if (sent.isEmpty() || sent.equals("null")) sent = "0";
        if (!sent.matches("[0-3]")) throw error(400, "vehicle_status must be 0 to 3");
        int step = Integer.parseInt(sent);
        if (!name.trim().isEmpty()) v.put("name", name);
        if (!s(b, "status").isEmpty()) v.put("status", s(b, "status"));
        v.put("vehicle_status", String.valueOf(step));
        for (int k = 1; k <= 3; k++) {
            String key = STEP_STAMPS[k];
            if (b.has(key)) v.put(key, s(b, key));
            if (k > step) v.put(key, "");
            else if (k == step && v.optString(key).isEmpty()) v.put(key, now());
        }
        return success("Vehicle " + v.optString("name") + " updated");
    }

    // ---------------------------------------------------------------- check-in API (GET)

    private static Reply tblApi(String name, JSONObject q) throws Exception {
        switch (name) {
            case "undo_arrival.php": return undo(q, "is_arrival");
            case "undo_departure.php": return undo(q, "is_departure");
            case "tblcount.php": {
                String date = date(s(q, "date"));
                if (date == null) throw error(400, "date is required");
                String event = s(q, "shipid");
                List<JSONObject> guests = new ArrayList<>();
                for (JSONObject g : table("guests").values()) {
                    if (date.equals(g.optString("event_date")) && (any(event) || event.equals(g.optString("event")))) {
                        guests.add(g);
                    }
                }
                return ok(new JSONArray().put(counts(guests)));
            }
            default: throw error(404, "No such endpoint: " + name);
        }
    }

    private static Reply undo(JSONObject q, String flag) throws Exception {
        JSONObject g = table("guests").get(s(q, "id"));
        String problem = g == null ? "Guest not found: " + s(q, "id")
                : !table("users").containsKey(s(q, "userid")) ? "Unknown user: " + s(q, "userid")
                : changeFlag(g, flag, false, "");
        if (problem != null) {
            return ok(new JSONObject().put("status", "FAILURE").put("message", problem));
        }
        g.put("last_undo_by", s(q, "userid"));
        return ok(new JSONObject().put("status", "SUCCESS").put("message", "Undo saved"));
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, JSONObject> table(String name) {
        return tables.computeIfAbsent(name, n -> new LinkedHashMap<>());
    }

    private static String nextId(String table) {
        long max = 0;
        for (String id : table(table).keySet()) {
            try {
                max = Math.max(max, Long.parseLong(id));
            } catch (NumberFormatException ignored) {
                // not a numeric id
            }
        }
        return String.valueOf(max + 1);
    }

    /** A text value; missing and JSON null give "". */
    private static String s(JSONObject o, String key) {
        return o.isNull(key) ? "" : o.optString(key);
    }

    /** Whether a sent id leaves the selection open: empty or "all". */
    private static boolean any(String id) {
        return id.isEmpty() || id.equalsIgnoreCase("all") || id.equals("null");
    }

    private static boolean matches(JSONObject b, String key, String actual) {
        String wanted = s(b, key);
        return any(wanted) || wanted.equals(actual);
    }

    /** "2026-3-5" and "2026-03-05" both give "2026-03-05"; empty gives null. */
    private static String date(String text) throws Reply {
        if (text.trim().isEmpty()) return null;
        try {
            return LocalDate.parse(text.trim(), IN_DATE).toString();
        } catch (DateTimeParseException e) {
            throw error(400, "Invalid date: " + text);
        }
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject message(int status, String kind, String text) {
        try {
            return new JSONObject().put("status", status).put("messages", new JSONObject().put(kind, text));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply ok(Object body) {
        return new Reply(200, body);
    }

    private static Reply success(String text) {
        return ok(message(200, "success", text));
    }

    /** An HTTP error whose body is {"status":code,"messages":{"error":text}}. */
    private static Reply error(int code, String text) {
        return new Reply(code, message(code, "error", text));
    }

    /** The lists' failure answer, which the list screens show with a refresh button. */
    private static Reply failure(String text) throws JSONException {
        return ok(new JSONObject().put("Status", "FAILURE").put("Message", text));
    }
}
