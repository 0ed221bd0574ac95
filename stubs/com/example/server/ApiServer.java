/*
 * Small working replacement of the app's HTTP API server, which can't be had here: serves on
 * loopback what the app asks for from the data file stubs/api_data.json, pages for real, keeps
 * each uid's collection and the posted feedback in memory, and answers {"status":"error"} to a
 * request that lacks what it needs. The uid comes in the "uid" header.
 */
package com.example.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiServer {
    private final JsonObject data;
    private final Path qrcode;
    private final Map<String, Set<String>> collections = new HashMap<>();
    /** Feedback kept as "uid: text", in the order it came. */
    public final List<String> feedback = new CopyOnWriteArrayList<>();
    /** Paths of the requests served, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /** Reads api_data.json and qrcode.png from the folder dir. */
    public ApiServer(String dir) throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get(dir, "api_data.json"))).getAsJsonObject();
        qrcode = Paths.get(dir, "qrcode.png");
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("collections").entrySet()) {
            Set<String> items = new LinkedHashSet<>();
            entry.getValue().getAsJsonArray().forEach(item -> items.add(item.getAsString()));
            collections.put(entry.getKey(), items);
        }
    }

    /** Starts on 127.0.0.1 at the port given (0: any free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestURI().toString());
        if (path.startsWith("/qrcode/")) {
            send(exchange, "image/png", Files.readAllBytes(qrcode));
            return;
        }
        Map<String, String> p = params(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            p.putAll(params(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
        String uid = exchange.getRequestHeaders().getFirst("uid");
        JsonObject reply;
        try {
            synchronized (this) {
                reply = answer(path, p, uid, "http://" + exchange.getRequestHeaders().getFirst("Host"));
            }
        } catch (RuntimeException e) {
            reply = null;
        }
        if (reply == null) {
            reply = new JsonObject();
            reply.addProperty("status", "error");
        } else {
            reply.addProperty("status", "ok");
        }
        send(exchange, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** The reply to one request, or null when it lacks what it needs or names nothing known. */
    private JsonObject answer(String path, Map<String, String> p, String uid, String self) {
        switch (path) {
            case "/api/v1/questionBank/allproblems/":
                if (num(p, "question_type") == 3) {
                    JsonObject composition = find("compositions", p, "type", "paper_id");
                    return composition == null ? null : composition.deepCopy();
                }
                return page(select("questions", p, "question_type", "type", "paper_id"), p);
            case "/api/v1/exercise/allepDetails":
                return page(select("exercises", p, "paper_id", "type", "section", "sub_type"), p);
            case "/api/v1/exercise/collection":
                return page(collected(uid, num(p, "type"), num(p, "paper_type")), p);
            case "/api/v1/famousTeacher/teacherIntroduce":
                JsonObject teacher = find("teachers", p, "id");
                if (teacher == null) {
                    return null;
                }
                int type = num(p, "type");
                if (type == 0) {
                    JsonObject intro = new JsonObject();
                    for (String key : new String[]{"subject", "style", "intro"}) {
                        intro.add(key, teacher.get(key));
                    }
                    intro.addProperty("qrcode", self + "/qrcode/" + teacher.get("id").getAsString() + ".png");
                    return intro;
                }
                return page(teacher.getAsJsonArray(type == 1 ? "handouts" : "courses"), p);
            case "/api/v1/user/opinionFeedback":
                String text = p.get("feedback_content");
                if (text == null || text.trim().isEmpty() || !known(uid)) {
                    return null;
                }
                feedback.add(uid + ": " + text);
                return new JsonObject();
            case "/api/v1/exercise/detail":
                JsonObject item = item(num(p, "type"), num(p, "id"));
                if (item == null) {
                    return null;
                }
                JsonObject detail = new JsonObject();
                detail.add("content", item.get("content"));
                detail.addProperty("collect", collection(uid).contains(num(p, "type") + ":" + num(p, "id")) ? 1 : 0);
                return detail;
            case "/api/v1/exercise/collect":
                if (!known(uid) || item(num(p, "type"), num(p, "id")) == null) {
                    return null;
                }
                String key = num(p, "type") + ":" + num(p, "id");
                if (num(p, "collect") == 1) {
                    collection(uid).add(key);
                } else {
                    collection(uid).remove(key);
                }
                return new JsonObject();
            default:
                return null;
        }
    }

    /** The items of the list that match the request on every key given. */
    private JsonArray select(String list, Map<String, String> p, String... keys) {
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (matches(element.getAsJsonObject(), p, keys)) {
                result.add(element);
            }
        }
        return result;
    }

    private JsonObject find(String list, Map<String, String> p, String... keys) {
        JsonArray found = select(list, p, keys);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private static boolean matches(JsonObject item, Map<String, String> p, String... keys) {
        for (String key : keys) {
            String wanted = p.get(key);
            if (wanted == null) {
                throw new IllegalArgumentException("missing " + key);
            }
            if (!item.get(key).getAsString().equals(wanted)) {
                return false;
            }
        }
        return true;
    }

    /** Page "page" (from 1) of "size" items; past the end an empty list. */
    private static JsonObject page(JsonArray items, Map<String, String> p) {
        int size = num(p, "size");
        int from = (num(p, "page") - 1) * size;
        if (from < 0 || size <= 0) {
            return null;
        }
        JsonArray data = new JsonArray();
        for (int i = from; i < items.size() && i < from + size; i++) {
            data.add(items.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    /**
     * The uid's collected items of one collection type (0 questions, 2 sentences, 3 translations)
     * and paper type, in the order collected. A question's "type" is "math" or "".
     */
    private JsonArray collected(String uid, int type, int paperType) {
        JsonArray result = new JsonArray();
        for (String key : collection(uid)) {
            String[] parts = key.split(":");
            JsonObject item = item(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
            if (parts[0].equals(String.valueOf(type)) && item.get("type").getAsInt() == paperType) {
                JsonObject row = new JsonObject();
                row.add("id", item.get("id"));
                row.add("content", item.get("content"));
                if (type == 0) {
                    row.addProperty("type", item.get("question_type").getAsInt() == 2 ? "math" : "");
                }
                result.add(row);
            }
        }
        return result;
    }

    /** A question (type 0), sentence (2) or translation (3) by id, or null. */
    private JsonObject item(int type, int id) {
        Map<String, String> p = new HashMap<>();
        p.put("id", String.valueOf(id));
        if (type == 0) {
            return find("questions", p, "id");
        }
        p.put("sub_type", type == 2 ? "01" : "02");
        return type == 2 || type == 3 ? find("exercises", p, "id", "sub_type") : null;
    }

    private boolean known(String uid) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsString().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    private Set<String> collection(String uid) {
        return collections.computeIfAbsent(String.valueOf(uid), k -> new LinkedHashSet<>());
    }

    private static int num(Map<String, String> p, String key) {
        return Integer.parseInt(p.get(key));
    }

    private static Map<String, String> params(String query) {
        Map<String, String> p = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
