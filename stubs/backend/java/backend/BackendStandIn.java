/*
 * Plain stand-in for the app's backend server, which can't be had here. Loopback only.
 *
 * Data files: a request to path /a/b/c is answered from stubs/backend/data/a/b/c.json (the path
 * with ".json" added; the host is ignored, so /app/user/userLogin on any host reads
 * data/app/user/userLogin.json). A file holds the whole answer in the app's envelope,
 * {"success":1,"code":0,"results":...}, or a failure envelope such as {"success":0,"code":200003}.
 * A path with no file answers {"success":0,"code":888888,"results":null}. A file that holds one
 * JSON string is answered with that string's text alone (for answers that are not JSON).
 *
 * Posted data: every path keeps the last body posted to it (posted(path)). Files that read or
 * write the same thing name it with "resource":"NAME": they share one stored results object,
 * seeded from the first such file read. A file with "merge":"a.b" (or "merge":"" for the top)
 * copies the fields of the posted body's "results" (or of the whole body when it has none) into
 * that object at a.b before answering, so a later read of any file naming NAME shows them.
 * "resource" and "merge" are not sent to the app.
 *
 * A file with "md5":[names] answers "data" as the MD5 hex of those posted form fields joined, a
 * name "base64:x" decoding field x first (the liveness verify server's appId + appKey + timeStamp).
 * Each path answered with the failure envelope is logged to stderr.
 *
 * Settings (system properties): backend.port (default 8090; 0 = any free port), backend.data
 * (default stubs/backend/data). Tests start it in-process with start(0) and set backend.url to
 * url(); the app's requests then come here (see com.android.myVolley.RequestQueue).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BackendStandIn {
    private static final String FAILURE = "{\"success\":0,\"code\":888888,\"results\":null}";

    private final ObjectMapper mapper = new ObjectMapper();
    private final File dataDir;
    private final Map<String, String> posted = new HashMap<>();
    private final Map<String, JsonNode> resources = new HashMap<>();
    private HttpServer server;

    public BackendStandIn(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn backend = start(Integer.getInteger("backend.port", 8090));
        System.out.println("backend stand-in at " + backend.url());
    }

    /** Starts on the loopback port from the data folder in the backend.data setting. */
    public static BackendStandIn start(int port) throws IOException {
        BackendStandIn backend = new BackendStandIn(new File(System.getProperty("backend.data", "stubs/backend/data")));
        backend.listen(port);
        return backend;
    }

    public void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last body posted to this path, or null. */
    public synchronized String posted(String path) {
        return posted.get(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        byte[] answer = answer(path, body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private synchronized String answer(String path, String body) throws IOException {
        if (!body.isEmpty()) {
            posted.put(path, body);
        }
        File file = new File(dataDir, path + ".json");
        if (!file.isFile()) {
            System.err.println("backend stand-in: no data for " + path);
            return FAILURE;
        }
        JsonNode tree = mapper.readTree(file);
        // A file holding one JSON string is answered with that string's text, for an endpoint
        // whose answer is not an envelope (access/checktoken answers Base64 RSA ciphertext).
        if (tree.isTextual()) {
            return tree.getTextValue();
        }
        ObjectNode envelope = (ObjectNode) tree;
        JsonNode resource = envelope.remove("resource");
        JsonNode merge = envelope.remove("merge");
        JsonNode md5 = envelope.remove("md5");
        if (md5 != null) {
            envelope.put("data", md5(md5, body));
        }
        if (resource != null) {
            String name = resource.getTextValue();
            if (!resources.containsKey(name)) {
                resources.put(name, envelope.get("results"));
            }
            JsonNode stored = resources.get(name);
            if (merge != null && !body.isEmpty()) {
                merge(stored, merge.getTextValue(), mapper.readTree(body));
            }
            envelope.put("results", stored);
        }
        return mapper.writeValueAsString(envelope);
    }

    private static void merge(JsonNode stored, String at, JsonNode body) {
        JsonNode target = stored;
        for (String key : at.isEmpty() ? new String[0] : at.split("\\.")) {
            target = target.get(key);
        }
        JsonNode fields = body.has("results") ? body.get("results") : body;
        for (Iterator<Map.Entry<String, JsonNode>> it = fields.getFields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> field = it.next();
            ((ObjectNode) target).put(field.getKey(), field.getValue());
        }
    }

    private static String md5(JsonNode names, String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
        }
        StringBuilder text = new StringBuilder();
        for (JsonNode name : names) {
            String key = name.getTextValue().replace("base64:", "");
            String value = String.valueOf(form.get(key));
            text.append(key.equals(name.getTextValue()) ? value : new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8));
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }
}
