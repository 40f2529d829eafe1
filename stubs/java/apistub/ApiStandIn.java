/*
 * Serves a local HTTP imitation of the app's web API from stubs/api-data.json, so its replies
 * prove nothing about the real server. One synchronized handler routes each path under /api/:
 * thumbs, version, register and login need no token, while every other path needs an api_token in
 * the query that signIn put in the in-memory token map, else it answers 401 with data
 * "Unauthenticated", the text BaseActivity.errorReply looks for. Registered users, serials, tokens
 * and recorded histories live only in this object and are lost with it. Lists come in pages of
 * PAGE_SIZE items, and errors carry their message in a data field.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.icu.util.PersianCalendar;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's web API server, which can't be had here. It answers every call of
 * parseh.com.test6.webService.APIInterface on 127.0.0.1 under /api/, with the content of
 * stubs/api-data.json, and keeps users, tokens, serials and histories in memory.
 * Alone: {@code mvn -q test-compile exec:java -Dexec.mainClass=apistub.ApiStandIn -Dexec.classpathScope=test -Dexec.arguments=8080}
 */
public class ApiStandIn {

    static final int PAGE_SIZE = 3;

    private final HttpServer server;
    /** The served content, as read from the data file. */
    public final JsonObject content;
    private final JsonArray users;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    /** The visits recorded through histories. */
    public final JsonArray histories = new JsonArray();

    public ApiStandIn(int port) throws IOException {
        content = new JsonParser().parse(new InputStreamReader(
                Files.newInputStream(Paths.get("stubs/api-data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        users = content.getAsJsonArray("users");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** The base URL for the api.url setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiStandIn standIn = new ApiStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in at " + standIn.url());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String[] part = path.split("/");
        try {
            if (part[0].equals("thumbs")) {
                send(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs/thumbnail.png")));
            } else if (part[0].equals("version")) {
                reply(exchange, 200, content.get("version"));
            } else if (path.equals("register")) {
                register(exchange, form);
            } else if (path.equals("login")) {
                login(exchange, form);
            } else {
                JsonObject user = tokens.get(query.get("api_token"));
                if (user == null)
                    error(exchange, 401, "Unauthenticated");
                else
                    authenticated(exchange, user, path, part, query, form);
            }
        } catch (RuntimeException e) {
            error(exchange, 400, String.valueOf(e));
        }
    }

    private void authenticated(HttpExchange exchange, JsonObject user, String path, String[] part,
                               Map<String, String> query, Map<String, String> form) throws IOException {
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        if (path.equals("logout")) {
            tokens.remove(query.get("api_token"));
            reply(exchange, 200, message("Logged out"));
        } else if (path.equals("user")) {
            reply(exchange, 200, publicUser(user));
        } else if (path.equals("user/serial")) {
            user.addProperty("system_serial_1", form.get("system_serial_1"));
            reply(exchange, 200, publicUser(user));
        } else if (path.equals("histories")) {
            histories(exchange, user, form);
        } else if (path.equals("files")) {
            reply(exchange, 200, content.get("files"));
        } else if (part[0].equals("categories") || part[0].equals("questions") || part[0].equals("sounds")
                || path.startsWith("clusters/parent/")) {
            // categories, questions and sounds all, or those under one parent or category
            String kind = part[0];
            String key = kind.equals("questions") ? "category" : "parent";
            Integer under = part.length == 3 ? Integer.valueOf(part[2]) : null;
            JsonArray items = new JsonArray();
            for (JsonElement item : content.getAsJsonArray(kind))
                if (under == null || item.getAsJsonObject().get(key).getAsInt() == under)
                    items.add(item(kind, item.getAsJsonObject()));
            reply(exchange, 200, page(items, page));
        } else if (part[0].equals("clusters") && part.length == 2) {
            int id = Integer.parseInt(part[1]);
            JsonObject cluster = null;
            for (JsonElement item : content.getAsJsonArray("clusters"))
                if (item.getAsJsonObject().get("id").getAsInt() == id)
                    cluster = item("clusters", item.getAsJsonObject());
            if (cluster == null) {
                error(exchange, 404, "No cluster " + id);
                return;
            }
            JsonArray sounds = new JsonArray();
            for (JsonElement sound : content.getAsJsonArray("sounds"))
                if (sound.getAsJsonObject().get("cluster").getAsInt() == id)
                    sounds.add(item("sounds", sound.getAsJsonObject()));
            cluster.add("sounds", sounds);
            reply(exchange, 200, cluster);
        } else {
            error(exchange, 404, "Not found: " + path);
        }
    }

    private void register(HttpExchange exchange, Map<String, String> form) throws IOException {
        for (String field : new String[]{"name", "lastname", "email", "password", "type"})
            if (form.getOrDefault(field, "").isEmpty()) {
                error(exchange, 422, "The " + field + " field is required.");
                return;
            }
        if (findUser(form.get("email")) != null) {
            error(exchange, 422, "The email has already been taken.");
            return;
        }
        if (!form.get("password").equals(form.get("password_confirmation"))) {
            error(exchange, 422, "The password confirmation does not match.");
            return;
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", users.size() + 1);
        for (Map.Entry<String, String> field : form.entrySet())
            if (!field.getKey().equals("password_confirmation"))
                user.addProperty(field.getKey(), field.getValue());
        user.addProperty("system_serial_1", "");
        users.add(user);
        signIn(exchange, user, "Registered");
    }

    private void login(HttpExchange exchange, Map<String, String> form) throws IOException {
        for (String field : new String[]{"email", "password"})
            if (form.getOrDefault(field, "").isEmpty()) {
                error(exchange, 422, "The " + field + " field is required.");
                return;
            }
        JsonObject user = findUser(form.get("email"));
        if (user == null || !user.get("password").getAsString().equals(form.get("password")))
            error(exchange, 422, "These credentials do not match our records.");
        else
            signIn(exchange, user, "Logged in");
    }

    /** A fresh api_token for the user, and the User reply. */
    private void signIn(HttpExchange exchange, JsonObject user, String msg) throws IOException {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        user.addProperty("api_token", token);
        JsonObject reply = message(msg);
        reply.add("data", publicUser(user));
        reply(exchange, 200, reply);
    }

    private void histories(HttpExchange exchange, JsonObject user, Map<String, String> form) throws IOException {
        PersianCalendar solar = new PersianCalendar();
        JsonObject date = new JsonObject();
        date.addProperty("g", LocalDate.now().toString());
        date.addProperty("j", String.format("%04d-%02d-%02d", solar.get(PersianCalendar.YEAR),
                solar.get(PersianCalendar.MONTH) + 1, solar.get(PersianCalendar.DAY_OF_MONTH)));
        JsonObject history = new JsonObject();
        history.addProperty("student_id", user.get("id").getAsInt());
        for (String field : new String[]{"version", "pc_name", "system_serial_1"})
            history.addProperty(field, form.get(field));
        history.add("date", date);
        histories.add(history);
        JsonObject reply = message("History stored");
        reply.add("data", history);
        reply(exchange, 200, reply);
    }

    private JsonObject findUser(String email) {
        for (JsonElement user : users)
            if (user.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email))
                return user.getAsJsonObject();
        return null;
    }

    private JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    /** A copy of the item with its child count and its thumbnail's address on this server. */
    private JsonObject item(String kind, JsonObject item) {
        JsonObject copy = item.deepCopy();
        if (!kind.equals("questions") && !kind.equals("sounds")) {
            int child = 0;
            for (JsonElement other : content.getAsJsonArray(kind))
                if (other.getAsJsonObject().get("parent").getAsInt() == item.get("id").getAsInt())
                    child++;
            copy.addProperty("child", child);
        }
        if (copy.has("thumbnail_url"))
            copy.addProperty("thumbnail_url", url() + copy.get("thumbnail_url").getAsString());
        return copy;
    }

    private JsonObject page(JsonArray items, int page) {
        JsonObject reply = new JsonObject();
        int lastPage = Math.max(1, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(items.size(), page * PAGE_SIZE); i++)
            data.add(items.get(i));
        reply.addProperty("current_page", page);
        reply.addProperty("last_page", lastPage);
        reply.add("data", data);
        return reply;
    }

    private static JsonObject message(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("msg", msg);
        return reply;
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty())
            for (String pair : encoded.split("&")) {
                String[] keyValue = pair.split("=", 2);
                values.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        return values;
    }

    private void error(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("data", message);
        reply(exchange, status, reply);
    }

    private void reply(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
