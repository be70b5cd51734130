// Stands in for the resource server (http://res.example/) and the app server (http://api.example/)
// that the app calls: one local HTTP server answering from stubs/server/data.json and serving the
// files under stubs/server/files that the resources point at.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Resource server: GET api/tag/getTagResourceList/{hashid}, api/tag/getChildTagList/{hashid} and
 * api/tag/searchResource/{hashid} (the tag and its child tags, by "keyword" in the name), paged by
 * "pageIndex" (from 0) and "pageSize"; GET file/{name}. Answers are {code, message, data}, code 0
 * when it went well. App server: POST keyManage/getKeyInfoByType with a JSON body {"type": ...}.
 * Requests sent to it as a proxy (absolute URIs) are answered alike.
 */
public final class ResServer {

    public static final Path DIR = Paths.get("stubs", "server");
    private static final Gson GSON = new Gson();

    private final JsonObject tags;
    private final JsonObject resources;
    private final JsonObject keys;

    private ResServer(JsonObject data) {
        tags = data.getAsJsonObject("tags");
        resources = data.getAsJsonObject("resources");
        keys = data.getAsJsonObject("keys");
    }

    /** Serves on 127.0.0.1 at the port (0: any free one) and returns the address it is bound to. */
    public static InetSocketAddress start(int port) throws IOException {
        JsonObject data;
        try (InputStreamReader reader = new InputStreamReader(Files.newInputStream(DIR.resolve("data.json")), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        ResServer resServer = new ResServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                resServer.handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server.getAddress();
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getPort();
        System.out.println("Serving on 127.0.0.1:" + port + "; point the app at it with -Dhttp.proxyHost=127.0.0.1"
                + " -Dhttp.proxyPort=" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String last = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/file/")) {
            Path file = DIR.resolve("files").resolve(last);
            if (!last.matches("\\w+\\.\\w+") || !Files.isRegularFile(file)) {
                answer(exchange, 404, 404, "No file " + last, null);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", last.endsWith(".mp4") ? "video/mp4" : "image/png");
            exchange.sendResponseHeaders(200, Files.size(file));
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file, out);
            }
        } else if (path.equals("/keyManage/getKeyInfoByType") && exchange.getRequestMethod().equals("POST")) {
            JsonElement type = null;
            try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                type = JsonParser.parseReader(reader).getAsJsonObject().get("type");
            } catch (RuntimeException e) {
                // not a JSON object: no type
            }
            if (type == null || !keys.has(type.getAsString())) {
                answer(exchange, 200, 1, "Unknown key type: " + type, null);
            } else {
                answer(exchange, 200, 0, "success", keys.get(type.getAsString()));
            }
        } else if (!path.startsWith("/api/tag/") || !tags.has(last)) {
            answer(exchange, 404, 404, "No such tag or call: " + path, null);
        } else if (path.startsWith("/api/tag/getChildTagList/")) {
            JsonArray list = new JsonArray();
            for (String child : children(last)) {
                JsonObject tag = new JsonObject();
                tag.addProperty("hashid", child);
                tag.addProperty("name", tags.getAsJsonObject(child).get("name").getAsString());
                list.add(tag);
            }
            answer(exchange, 200, 0, "success", list);
        } else if (path.startsWith("/api/tag/getTagResourceList/")) {
            answer(exchange, 200, 0, "success", page(resourcesOf(last, null, new LinkedHashSet<>()), query));
        } else if (path.startsWith("/api/tag/searchResource/")) {
            String keyword = query.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
            answer(exchange, 200, 0, "success", page(resourcesOf(last, keyword, new LinkedHashSet<>()), query));
        } else {
            answer(exchange, 404, 404, "No such call: " + path, null);
        }
    }

    private Set<String> children(String hashId) {
        Set<String> children = new LinkedHashSet<>();
        JsonElement list = tags.getAsJsonObject(hashId).get("children");
        if (list != null) {
            for (JsonElement child : list.getAsJsonArray()) {
                children.add(child.getAsString());
            }
        }
        return children;
    }

    /** The resources of the tag, or with a keyword those of the tag and its child tags whose name holds it. */
    private Set<String> resourcesOf(String hashId, String keyword, Set<String> found) {
        JsonElement list = tags.getAsJsonObject(hashId).get("resources");
        if (list != null) {
            for (JsonElement id : list.getAsJsonArray()) {
                String name = resources.getAsJsonObject(id.getAsString()).get("name").getAsString();
                if (keyword == null || name.toLowerCase(Locale.ROOT).contains(keyword)) {
                    found.add(id.getAsString());
                }
            }
        }
        if (keyword != null) {
            for (String child : children(hashId)) {
                resourcesOf(child, keyword, found);
            }
        }
        return found;
    }

    private JsonArray page(Set<String> ids, Map<String, String> query) {
        int size = Integer.parseInt(query.getOrDefault("pageSize", String.valueOf(ids.size())));
        int from = Integer.parseInt(query.getOrDefault("pageIndex", "0")) * size;
        JsonArray page = new JsonArray();
        int index = 0;
        for (String id : ids) {
            if (index >= from && index < from + size) {
                JsonObject resource = resources.getAsJsonObject(id).deepCopy();
                resource.addProperty("hashid", id);
                page.add(resource);
            }
            index++;
        }
        return page;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                map.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    private static void answer(HttpExchange exchange, int status, int code, String message, JsonElement data) throws IOException {
        JsonObject ret = new JsonObject();
        ret.addProperty("code", code);
        ret.addProperty("message", message);
        ret.add("data", data);
        byte[] body = GSON.toJson(ret).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
