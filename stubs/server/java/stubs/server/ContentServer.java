// Stand-in for the app's ads service and content service: a loopback HTTP server reached through the
// JVM's proxy settings, answering from the data files and the content folder under stubs/server.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Routes on the request path only, so any *.example host reaches it. Data files: data/ads.json,
 * data/apps_hub.json, data/version.json. Content lists are built from content/&lt;Kind&gt;/ at request time.
 */
public class ContentServer {
    static final Path DATA = Paths.get("stubs", "server", "data");
    static final Path CONTENT = Paths.get("stubs", "server", "content");
    /** Host put in front of the full URLs the replies carry (paints, fonts); served by this server too. */
    static final String HOST = "http://content.example/";

    private static final Pattern API = Pattern.compile(".*/api/public/[^/]+/(\\w+)");
    private static final Pattern ARRAY = Pattern.compile("\\[([^\\]]*)\\]");
    private static final Pattern NUMBER = Pattern.compile("-?\\d+");
    private static final Pattern ID_FILE = Pattern.compile("(\\d+)\\.png");

    private static ContentServer proxy;
    private final HttpServer server;
    private final List<String> seen = java.util.Collections.synchronizedList(new ArrayList<>());
    private final java.util.Map<String, Integer> failures = new java.util.concurrent.ConcurrentHashMap<>();

    private ContentServer(HttpServer server) {
        this.server = server;
    }

    /** Binds the loopback address on a free port and starts serving. */
    public static ContentServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ContentServer cs = new ContentServer(http);
        http.createContext("/", cs::handle);
        http.start();
        return cs;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** How many requests so far had a path ending in the given text. */
    public int requests(String pathEnd) {
        synchronized (seen) {
            return (int) seen.stream().filter(p -> p.endsWith(pathEnd)).count();
        }
    }

    /** The next request whose path ends in the given text is answered with this status and no body. */
    public void failNext(String pathEnd, int status) {
        failures.put(pathEnd, status);
    }

    /** Starts one server for this JVM (once) and routes all plain-http traffic through it. */
    public static synchronized ContentServer useAsProxy() throws IOException {
        if (proxy == null) {
            proxy = start();
            System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
            System.setProperty("http.proxyPort", String.valueOf(proxy.port()));
            System.setProperty("http.nonProxyHosts", "");
        }
        return proxy;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        seen.add(path);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String end : failures.keySet()) {
            Integer status = path.endsWith(end) ? failures.remove(end) : null;
            if (status != null) {
                ex.sendResponseHeaders(status, -1);
                ex.close();
                return;
            }
        }
        Matcher api = API.matcher(path);
        String type = "application/json";
        byte[] reply = null;
        if (path.endsWith("/appServices/getQuckcodeAds.php")) {
            reply = Files.readAllBytes(DATA.resolve("ads.json"));
        } else if (path.endsWith("/appServices/getAppsHub.php")) {
            reply = Files.readAllBytes(DATA.resolve("apps_hub.json"));
        } else if (api.matches() && api.group(1).equals("Version")) {
            reply = Files.readAllBytes(DATA.resolve("version.json"));
        } else if (api.matches() && ex.getRequestMethod().equals("POST")) {
            String list = list(api.group(1), storedIds(body));
            if (list != null) reply = list.getBytes(StandardCharsets.UTF_8);
        } else {
            Path file = CONTENT.resolve(path.substring(1));
            if (Files.isRegularFile(file)) {
                reply = Files.readAllBytes(file);
                type = contentType(file.getFileName().toString());
            }
        }
        if (reply == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, reply.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply);
            }
        }
        ex.close();
    }

    /** Every number inside any JSON array of the body: the ids the app already stores. */
    static Set<Integer> storedIds(String body) {
        Set<Integer> ids = new HashSet<>();
        Matcher array = ARRAY.matcher(body);
        while (array.find()) {
            Matcher number = NUMBER.matcher(array.group(1));
            while (number.find()) ids.add(Integer.parseInt(number.group()));
        }
        return ids;
    }

    /** The reply for one content kind, null for an unknown kind. Paths are relative unless noted. */
    static String list(String kind, Set<Integer> stored) throws IOException {
        Path dir = CONTENT.resolve(kind);
        List<String> items = new ArrayList<>();
        switch (kind) {
            case "Frames": case "BGBorder": case "PhotoBorder":
                for (int id : ids(dir, stored)) items.add(item(dir, id, true));
                break;
            case "PhotoShape": case "BlurShape": case "BWShape":
                for (int id : ids(dir, stored)) {
                    items.add("{\"id\":" + id + ",\"frames\":" + quote(rel(dir.resolve(id + ".png")))
                            + ",\"icon\":" + quote(pick(dir, id, "_icon")) + ",\"mask\":" + quote(rel(dir.resolve(id + "_mask.png"))) + "}");
                }
                break;
            case "Overlay": case "NormalSticker":
                boolean overlay = kind.equals("Overlay");
                for (Path cat : files(dir)) {
                    List<String> images = new ArrayList<>();
                    for (int id : ids(cat, stored)) images.add(item(cat, id, overlay));
                    if (images.isEmpty()) continue;
                    items.add("{\"" + (overlay ? "Overlay_Category" : "Category_Name") + "\":" + quote(cat.getFileName().toString())
                            + ",\"Icon\":" + quote(rel(cat.resolve("icon.png"))) + ",\"Images\":[" + String.join(",", images) + "]}");
                }
                break;
            case "Paint":
                // One folder per category, named by its id; icon.png plus the images. Full URLs.
                for (Path cat : files(dir)) {
                    int id = Integer.parseInt(cat.getFileName().toString());
                    if (stored.contains(id)) continue;
                    List<String> images = new ArrayList<>();
                    for (Path image : files(cat)) {
                        if (!image.getFileName().toString().equals("icon.png")) images.add(quote(HOST + rel(image)));
                    }
                    items.add("{\"Id\":" + id + ",\"Category_icon\":" + quote(HOST + rel(cat.resolve("icon.png")))
                            + ",\"Images\":[" + String.join(",", images) + "]}");
                }
                break;
            case "Font":
                for (Path font : files(dir)) items.add(quote(HOST + rel(font)));
                break;
            default:
                return null;
        }
        return "{\"" + kind + "\":[" + String.join(",", items) + "]}";
    }

    /** {"id","thumb","original"}, or {"id","original"} without thumb; the thumb is N_thumb.png when present. */
    private static String item(Path dir, int id, boolean thumb) {
        return "{\"id\":" + id + (thumb ? ",\"thumb\":" + quote(pick(dir, id, "_thumb")) : "")
                + ",\"original\":" + quote(rel(dir.resolve(id + ".png"))) + "}";
    }

    /** The ids of the N.png files in dir, in order, less the stored ones. */
    private static List<Integer> ids(Path dir, Set<Integer> stored) throws IOException {
        List<Integer> ids = new ArrayList<>();
        for (Path file : files(dir)) {
            Matcher m = ID_FILE.matcher(file.getFileName().toString());
            if (m.matches() && !stored.contains(Integer.parseInt(m.group(1)))) ids.add(Integer.parseInt(m.group(1)));
        }
        ids.sort(null);
        return ids;
    }

    private static List<Path> files(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().collect(Collectors.toList());
        }
    }

    /** N&lt;suffix&gt;.png when present, else N.png. */
    private static String pick(Path dir, int id, String suffix) {
        Path file = dir.resolve(id + suffix + ".png");
        return rel(Files.exists(file) ? file : dir.resolve(id + ".png"));
    }

    private static String rel(Path file) {
        return CONTENT.relativize(file).toString().replace('\\', '/');
    }

    private static String quote(String s) {
        return "\"" + s + "\"";
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".ttf")) return "font/ttf";
        return "application/octet-stream";
    }
}
