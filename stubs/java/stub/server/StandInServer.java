// Stands in for the app's remote servers, which cannot be reached: the ad-config (init) endpoint,
// the more-apps and games endpoints, the explore / proxy-list endpoint of CatListTask,
// CategoryItemsTask and ProxyListTask, and the status endpoints. One JDK HTTP server on 127.0.0.1
// (a free port) answers from the JSON files in stubs/server/data, run in-process by tests and the start.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Usage: {@code StandInServer server = new StandInServer(); server.start(); server.pointSettings();}
 * ... {@code server.stop();}
 *
 * <p>Every endpoint takes a form POST with {@code datas} (the encrypted request JSON, as the app's
 * request code builds it) and {@code token}. A {@code datas} that does not decrypt to a JSON object
 * is refused with 400, one whose {@code pk} is not the expected package with 403. Answers are
 * {@code {"data": <encrypted JSON>}} (status endpoints: {@code {"status": 1}}), encrypted with the
 * cipher the reading code uses:
 * <ul>
 * <li>{@code /} (Constants.baseUrl): the ad config, ad_config.json plus {@code campaings} from
 * campaigns.json (crypto.AesCipher, URL-safe, as RequestBuilder / PayloadDecoder);</li>
 * <li>{@code /more} (UnityAdController.moreUrl): apps.json (same cipher);</li>
 * <li>{@code /game} (UnityAdController.gameUrl): {@code {"data_apps": games.json}} (same cipher);</li>
 * <li>{@code /sml}, {@code /update}, {@code /infor} (Constants.smlUrl, updateUrl, inforUrl):
 * {@code {"status": 1}} for ApiService.fetchStatus;</li>
 * <li>{@code /explore} (RemoteServer.url), by the request's {@code type}: {@code cat_list} (the
 * categories of explore.json with their {@code lists}), {@code list_items_for_cat} (the items of
 * explore.json whose {@code cat_id} is the request's) and {@code get_list_proxy} (proxies.json),
 * each as {@code {"data_apps": ...}} (app.remote.AesCipher, URL-safe, as app.remote.UrlSafeCipher).</li>
 * </ul>
 */
public class StandInServer {

    /** The package the app's requests name (the manifest package). */
    public static final String DEFAULT_PACKAGE = "org.telegram.messenger";

    private final File dataDir;
    private final String packageName;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Object> savedSettings = new HashMap<>();
    private volatile boolean garbled;
    private HttpServer server;
    private String baseUrl;

    /** Serves stubs/server/data (or the folder named by the system property stub.server.data). */
    public StandInServer() {
        this(findDataDir(), DEFAULT_PACKAGE);
    }

    /** Serves dataDir and accepts only requests that name packageName. */
    public StandInServer(File dataDir, String packageName) {
        this.dataDir = dataDir;
        this.packageName = packageName;
    }

    private static File findDataDir() {
        String configured = System.getProperty("stub.server.data");
        if (configured != null && !configured.isEmpty()) {
            return new File(configured);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File candidate = new File(dir, "stubs/server/data");
            if (candidate.isDirectory()) {
                return candidate;
            }
            dir = dir.getParentFile();
        }
        return new File("stubs/server/data");
    }

    /** Starts listening on 127.0.0.1 at a free port and returns the base URL, e.g. http://127.0.0.1:40123. */
    public synchronized String start() throws IOException {
        if (server != null) {
            return baseUrl;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    /** Stops the server and puts back the settings pointSettings changed. */
    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        restoreSettings();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Points the app's server settings at this server (start it first): Constants.baseUrl,
     * smlUrl, updateUrl, inforUrl, UnityAdController.moreUrl, gameUrl, messageUrl and
     * RemoteServer.url. stop() puts the previous values back. Nothing in the app fetches from
     * messageUrl; it is pointed here too, and this server has no answer for it (404).
     */
    public synchronized void pointSettings() {
        if (baseUrl == null) {
            throw new IllegalStateException("start() the server first");
        }
        if (savedSettings.isEmpty()) {
            savedSettings.put("baseUrl", app.network.request.Constants.baseUrl);
            savedSettings.put("smlUrl", app.network.request.Constants.smlUrl);
            savedSettings.put("updateUrl", app.network.request.Constants.updateUrl);
            savedSettings.put("inforUrl", app.network.request.Constants.inforUrl);
            savedSettings.put("moreUrl", app.util.UnityAdController.moreUrl);
            savedSettings.put("gameUrl", app.util.UnityAdController.gameUrl);
            savedSettings.put("messageUrl", app.util.UnityAdController.messageUrl);
            savedSettings.put("remoteUrl", app.remote.RemoteServer.url);
        }
        app.network.request.Constants.baseUrl = baseUrl + "/";
        app.network.request.Constants.smlUrl = baseUrl + "/sml";
        app.network.request.Constants.updateUrl = baseUrl + "/update";
        app.network.request.Constants.inforUrl = baseUrl + "/infor";
        app.util.UnityAdController.moreUrl = baseUrl + "/more";
        app.util.UnityAdController.gameUrl = baseUrl + "/game";
        app.util.UnityAdController.messageUrl = baseUrl + "/message";
        app.remote.RemoteServer.url = baseUrl + "/explore";
    }

    private void restoreSettings() {
        if (savedSettings.isEmpty()) {
            return;
        }
        app.network.request.Constants.baseUrl = (String) savedSettings.get("baseUrl");
        app.network.request.Constants.smlUrl = (String) savedSettings.get("smlUrl");
        app.network.request.Constants.updateUrl = (String) savedSettings.get("updateUrl");
        app.network.request.Constants.inforUrl = (String) savedSettings.get("inforUrl");
        app.util.UnityAdController.moreUrl = (String) savedSettings.get("moreUrl");
        app.util.UnityAdController.gameUrl = (String) savedSettings.get("gameUrl");
        app.util.UnityAdController.messageUrl = (String) savedSettings.get("messageUrl");
        app.remote.RemoteServer.url = (String) savedSettings.get("remoteUrl");
        savedSettings.clear();
    }

    /** Starts a server on the data files, points the settings at it and returns it. */
    public static StandInServer startAndPoint() throws IOException {
        StandInServer server = new StandInServer();
        server.start();
        server.pointSettings();
        return server;
    }

    /** When true, accepted requests get a {@code data} that does not decrypt (an unreadable answer). */
    public void setGarbled(boolean garbled) {
        this.garbled = garbled;
    }

    /** The accepted requests so far, each as "path decrypted-request-JSON". */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private static StubCipher inhouseCipher() {
        return new StubCipher(com.evnevio.videos.ui.widget.more.crypto.AesCipher.keyText,
                com.evnevio.videos.ui.widget.more.crypto.AesCipher.ivText);
    }

    private static StubCipher remoteCipher() {
        return new StubCipher(app.remote.AesCipher.keyText, app.remote.AesCipher.ivText);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            StubCipher cipher;
            if (path.equals("/explore")) {
                cipher = remoteCipher();
            } else if (path.equals("/") || path.equals("/more") || path.equals("/game")
                    || path.equals("/sml") || path.equals("/update") || path.equals("/infor")) {
                cipher = inhouseCipher();
            } else {
                send(exchange, 404, error("unknown endpoint " + path));
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, error("POST only"));
                return;
            }
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            JsonObject request;
            try {
                request = JsonParser.parseString(cipher.decrypt(form.get("datas"))).getAsJsonObject();
            } catch (Exception e) {
                send(exchange, 400, error("datas does not decrypt to a JSON object"));
                return;
            }
            if (!packageName.equals(string(request, "pk"))) {
                send(exchange, 403, error("unknown package"));
                return;
            }
            requests.add(path + " " + request);

            JsonElement answer;
            switch (path) {
                case "/sml":
                case "/update":
                case "/infor":
                    JsonObject status = new JsonObject();
                    status.addProperty("status", 1);
                    send(exchange, 200, status.toString());
                    return;
                case "/":
                    JsonObject config = readJson("ad_config.json").getAsJsonObject();
                    config.add("campaings", readJson("campaigns.json"));
                    answer = config;
                    break;
                case "/more":
                    answer = readJson("apps.json");
                    break;
                case "/game":
                    answer = dataApps(readJson("games.json"));
                    break;
                default:
                    answer = explore(string(request, "type"), string(request, "cat_id"));
                    if (answer == null) {
                        send(exchange, 400, error("unknown type"));
                        return;
                    }
            }
            JsonObject response = new JsonObject();
            response.addProperty("data", garbled ? "not-encrypted-" + answer.hashCode()
                    : cipher.encrypt(answer.toString()));
            send(exchange, 200, response.toString());
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, error(String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    /** The explore answer for a request type, or null for an unknown type. */
    private JsonElement explore(String type, String catId) throws IOException {
        if ("get_list_proxy".equals(type)) {
            JsonObject proxies = new JsonObject();
            proxies.add("list_proxy", readJson("proxies.json"));
            return dataApps(proxies);
        }
        JsonObject explore = readJson("explore.json").getAsJsonObject();
        JsonObject list = new JsonObject();
        list.add("sub_thumb", explore.get("sub_thumb"));
        if ("cat_list".equals(type)) {
            list.add("list", explore.get("categories"));
            return dataApps(list);
        }
        if ("list_items_for_cat".equals(type)) {
            JsonArray items = new JsonArray();
            for (JsonElement item : explore.getAsJsonArray("items")) {
                if (catId != null && catId.equals(string(item.getAsJsonObject(), "cat_id"))) {
                    items.add(item);
                }
            }
            list.add("list", items);
            return dataApps(list);
        }
        return null;
    }

    private static JsonObject dataApps(JsonElement value) {
        JsonObject wrapper = new JsonObject();
        wrapper.add("data_apps", value);
        return wrapper;
    }

    private JsonElement readJson(String name) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(dataDir, name).toPath());
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    private static String error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error.toString();
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The app's payload cipher, mirrored: AES/CBC/NoPadding over the text padded with spaces to a
     * multiple of 16 bytes, Base64 with android.util.Base64.DEFAULT's line breaks, then '+' and '/'
     * turned into '-' and '_'; decrypting undoes this and trims the padding.
     */
    static final class StubCipher {
        private final SecretKeySpec key;
        private final IvParameterSpec iv;

        StubCipher(String keyText, String ivText) {
            key = new SecretKeySpec(keyText.getBytes(StandardCharsets.UTF_8), "AES");
            iv = new IvParameterSpec(ivText.getBytes(StandardCharsets.UTF_8));
        }

        String encrypt(String text) throws Exception {
            byte[] plain = text.getBytes(StandardCharsets.UTF_8);
            byte[] padded = new byte[plain.length + 16 - plain.length % 16];
            System.arraycopy(plain, 0, padded, 0, plain.length);
            for (int i = plain.length; i < padded.length; i++) {
                padded[i] = ' ';
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            String encoded = Base64.getMimeEncoder(76, new byte[] {'\n'})
                    .encodeToString(cipher.doFinal(padded)) + "\n";
            return encoded.replace('+', '-').replace('/', '_');
        }

        String decrypt(String text) throws Exception {
            byte[] raw = Base64.getMimeDecoder().decode(text.replace('-', '+').replace('_', '/'));
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            return new String(cipher.doFinal(raw), StandardCharsets.UTF_8).trim();
        }
    }
}
