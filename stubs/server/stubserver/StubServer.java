// Stand-in for the signage backend: one HTTP listener per environment port (environments.properties), each with its own state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    private static final String OK = "{\"code\":\"200\"}";
    private static final String NOT_BOUND = "{\"code\":\"404\",\"msg\":\"device not bound\"}";

    private final File dataDir = new File(System.getProperty("stub.data", "stubs/server/data"));
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /** Listens on every ENVIRONMENT_* address of environments.properties; returns when all are listening. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        // Maven runs in the project root; the data folder stubs/server/data is three levels below it.
        File envFile = new File("src/main/assets/environments.properties");
        if (!envFile.isFile()) {
            envFile = new File(server.dataDir.getAbsoluteFile().getParentFile().getParentFile().getParentFile(), envFile.getPath());
        }
        Properties envs = new Properties();
        try (InputStream in = new FileInputStream(envFile)) {
            envs.load(in);
        }
        try {
            for (String key : envs.stringPropertyNames()) {
                if (key.startsWith("ENVIRONMENT_")) {
                    server.listen(new Environment(server, key.substring("ENVIRONMENT_".length()), envs.getProperty(key).trim()));
                }
            }
        } catch (IOException e) {
            server.stop();
            throw e;
        }
        return server;
    }

    private void listen(Environment env) throws IOException {
        URI base = URI.create(env.base);
        HttpServer http = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        http.createContext("/", exchange -> {
            try {
                env.handle(exchange);
            } catch (Exception e) {
                env.log("failed: " + e);
                send(exchange, 500, "{\"code\":\"500\"}");
            } finally {
                exchange.close();
            }
        });
        http.setExecutor(executor);
        http.start();
        servers.add(http);
        env.log("listening on port " + base.getPort());
    }

    public void stop() {
        for (HttpServer http : servers) {
            http.stop(0);
        }
        servers.clear();
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    JsonElement readJson(String name, String absent) throws IOException {
        File file = new File(dataDir, name);
        return JsonParser.parseString(file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : absent);
    }

    /** One environment: its base address, bound devices (code -> token), push queues, programs and version. */
    static final class Environment {
        final StubServer owner;
        final String name;
        final String base;
        final Map<String, String> tokens = new HashMap<>();
        final Map<String, Integer> deviceIds = new HashMap<>();
        final Map<String, JsonArray> pushes = new HashMap<>();
        volatile JsonArray programs;
        volatile JsonObject version;

        Environment(StubServer owner, String name, String base) throws IOException {
            this.owner = owner;
            this.name = name;
            this.base = base.endsWith("/") ? base : base + "/";
            programs = owner.readJson("programs.json", "[]").getAsJsonArray();
            version = owner.readJson("version.json", "{}").getAsJsonObject();
        }

        void log(String text) {
            System.out.println("[stub " + name + "] " + text);
        }

        void handle(HttpExchange ex) throws Exception {
            String path = ex.getRequestURI().getPath();
            String route = ex.getRequestMethod() + " " + path;
            log(ex.getRequestMethod() + " " + ex.getRequestURI());
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            String device = query.get("deviceCode");
            if (route.equals("GET /api/time")) {
                send(ex, 200, "{\"time_stamp\":\"" + System.currentTimeMillis() + "\"}");
            } else if (route.equals("GET /api/device/bind")) {
                send(ex, 200, bindReply(device).toString());
            } else if (route.equals("PUT /api/device/heartbeat")) {
                send(ex, heartbeat(ex.getRequestHeaders().getFirst("X-AccessKey"),
                        ex.getRequestHeaders().getFirst("X-Timestamp"), ex.getRequestHeaders().getFirst("X-Signature")), null);
            } else if (route.equals("GET /api/device/programs")) {
                programs(ex, device, query.get("token"));
            } else if (route.startsWith("GET /media/")) {
                serveMedia(ex, path.substring("/media/".length()));
            } else if (route.equals("POST /api/report/error")) {
                query.putAll(parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
                log("error report: content=" + query.get("content") + " level=" + query.get("level") + " type=" + query.get("type"));
                send(ex, 200, OK);
            } else if (route.startsWith("GET /api/log/token/")) {
                JsonObject reply = new JsonObject();
                reply.addProperty("oss_action", base.substring(base.indexOf("//")) + "api/log/upload");
                reply.addProperty("key", "logs/" + UUID.randomUUID() + ".log");
                send(ex, 200, reply.toString());
            } else if (route.equals("POST /api/log/upload")) {
                upload(ex);
            } else if (route.startsWith("POST /api/log/register/")) {
                JsonObject reply = bodyJson(ex).getAsJsonObject();
                reply.addProperty("code", "200");
                send(ex, 200, reply.toString());
            } else if (route.equals("GET /api/app/version")) {
                send(ex, 200, absolute(version).toString());
            } else if (route.equals("GET /api/push/messages")) {
                send(ex, 200, takePushes(device).toString());
            } else if (route.startsWith("POST /admin/")) {
                admin(ex, path.substring("/admin/".length()), query, device);
            } else {
                send(ex, 404, "{\"code\":\"404\",\"msg\":\"no such path\"}");
            }
        }

        private synchronized JsonObject bindReply(String device) {
            JsonObject reply = new JsonObject();
            String token = tokens.get(device);
            reply.addProperty("bound", token != null);
            if (token != null) {
                reply.addProperty("token", token);
                reply.addProperty("account", "account-" + name.toLowerCase());
                JsonObject info = new JsonObject();
                info.addProperty("id", deviceIds.get(device));
                info.addProperty("device_code", device);
                reply.add("device_soft_info", info);
            }
            return reply;
        }

        /** Status of a heartbeat: the signature is lowercase hex SHA-256 of access key + timestamp + token. */
        private synchronized int heartbeat(String device, String timestamp, String signature) {
            String token = device == null ? null : tokens.get(device);
            if (token == null) {
                return 400;
            }
            return sha256Hex(device + timestamp + token).equals(signature) ? 200 : 401;
        }

        private synchronized void programs(HttpExchange ex, String device, String token) throws IOException {
            String expected = tokens.get(device);
            if (expected == null || !expected.equals(token)) {
                send(ex, expected == null ? 400 : 401, null);
                return;
            }
            JsonObject reply = new JsonObject();
            reply.add("config", owner.readJson("config.json", "{}"));
            reply.add("task", owner.readJson("task.json", "{\"together\":false}"));
            reply.add("programs", absolute(programs));
            send(ex, 200, reply.toString());
        }

        private synchronized JsonArray takePushes(String device) {
            JsonArray waiting = pushes.remove(device);
            return waiting == null ? new JsonArray() : waiting;
        }

        private void serveMedia(HttpExchange ex, String name) throws IOException {
            File file = new File(owner.dataDir, "media/" + name);
            if (name.contains("..") || !file.isFile()) {
                send(ex, 404, "{\"code\":\"404\",\"msg\":\"no such file\"}");
                return;
            }
            String type = URLConnection.guessContentTypeFromName(name);
            ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            ex.sendResponseHeaders(200, file.length());
            try (OutputStream out = ex.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        }

        /** Stores the multipart fields "key" and "file" under <tmp>/okscreen-stub/uploads/<key>. */
        private void upload(HttpExchange ex) throws IOException {
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            int at = contentType.indexOf("boundary=");
            Map<String, String> parts = at < 0 ? new HashMap<String, String>()
                    : parseMultipart(readAll(ex.getRequestBody()), contentType.substring(at + 9).replace("\"", ""));
            String key = parts.containsKey("key") ? new String(parts.get("key").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
            String content = parts.get("file");
            if (key == null || key.isEmpty() || key.contains("..") || content == null) {
                send(ex, 400, "{\"code\":\"400\",\"msg\":\"multipart fields key and file expected\"}");
                return;
            }
            File dest = new File(System.getProperty("java.io.tmpdir"), "okscreen-stub/uploads/" + key);
            dest.getParentFile().mkdirs();
            Files.write(dest.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
            log("stored " + dest + " (" + content.length() + " bytes)");
            ex.sendResponseHeaders(204, -1);
        }

        private synchronized void admin(HttpExchange ex, String action, Map<String, String> query, String device)
                throws IOException {
            String reply = OK;
            if (action.equals("bind") && device != null) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(device, token);
                if (!deviceIds.containsKey(device)) {
                    deviceIds.put(device, deviceIds.size() + 1);
                }
                reply = "{\"token\":\"" + token + "\"}";
            } else if (action.equals("unbind") && device != null) {
                tokens.remove(device);
            } else if (action.equals("push") && device != null && query.containsKey("type")) {
                JsonObject message = new JsonObject();
                message.addProperty("type", query.get("type"));
                String value = query.get("value");
                try {
                    message.addProperty("value", Double.parseDouble(value));
                } catch (RuntimeException e) {
                    message.addProperty("value", value);
                }
                pushes.computeIfAbsent(device, d -> new JsonArray()).add(message);
            } else if (action.equals("programs")) {
                programs = bodyJson(ex).getAsJsonArray();
            } else if (action.equals("version")) {
                version = bodyJson(ex).getAsJsonObject();
            } else {
                send(ex, 400, "{\"code\":\"400\",\"msg\":\"bad admin call\"}");
                return;
            }
            send(ex, 200, reply);
        }

        /** A copy in which every relative media url ("media/x.png") starts with this environment's base. */
        private JsonElement absolute(JsonElement element) {
            if (element.isJsonPrimitive() && element.getAsString().startsWith("media/")) {
                return new JsonPrimitive(base + element.getAsString());
            }
            JsonElement copy = element.deepCopy();
            if (element.isJsonArray()) {
                JsonArray array = copy.getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    array.set(i, absolute(array.get(i)));
                }
            } else if (element.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : copy.getAsJsonObject().entrySet()) {
                    entry.setValue(absolute(entry.getValue()));
                }
            }
            return copy;
        }
    }

    /** Sends JSON; a null body is the plain one for the status (400 = device not bound). */
    static void send(HttpExchange ex, int code, String json) throws IOException {
        if (json == null) {
            json = code == 400 ? NOT_BOUND : "{\"code\":\"" + code + "\"}";
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonElement bodyJson(HttpExchange ex) throws IOException {
        return JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    /** Field name -> content of each part; byte-exact as ISO-8859-1 text. */
    static Map<String, String> parseMultipart(byte[] body, String boundary) {
        Map<String, String> parts = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            int at = part.indexOf("name=\"");
            if (headersEnd > 0 && at > 0 && at < headersEnd && part.endsWith("\r\n")) {
                String name = new String(part.substring(at + 6, part.indexOf('"', at + 6))
                        .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                parts.put(name, part.substring(headersEnd + 4, part.length() - 2));
            }
        }
        return parts;
    }

    static String sha256Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
