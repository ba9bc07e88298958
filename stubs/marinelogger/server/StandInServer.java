// Stand-in for the Marine Logger server (pairing, settings, milestones, icons, port calls, plans, log and photo upload, time).
// Runs on 127.0.0.1 on its own; the app reaches it through -Dmarinelogger.server.url=http://127.0.0.1:<port>/
package marinelogger.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class StandInServer {
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private final Gson gson = new Gson();
    private final HttpServer http;
    private final JsonObject scope;
    private final JsonObject settings;
    private final JsonArray milestones;
    private final JsonObject portCalls;
    private final JsonArray plans;
    private final Map<String, String> icons = new HashMap<>();
    private final Map<String, String> challenges = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, JsonObject> logs = new LinkedHashMap<>();
    private final Set<String> removedLogIds = new HashSet<>();
    private final Map<String, JsonObject> photos = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("marinelogger.server.port", 8099);
        String seed = args.length > 1 ? args[1] : System.getProperty("marinelogger.server.seed", "stubs/marinelogger/server/seed.json");
        System.out.println("[stand-in] listening on " + start(port, seed).baseUrl());
    }

    public static StandInServer start(int port, String seedPath) throws IOException {
        StandInServer server = new StandInServer(port, seedPath);
        server.http.start();
        return server;
    }

    private StandInServer(int port, String seedPath) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        scope = seed.getAsJsonObject("scope");
        settings = seed.getAsJsonObject("settings");
        milestones = seed.getAsJsonArray("milestones");
        portCalls = seed.getAsJsonObject("portCalls");
        plans = seed.getAsJsonArray("plans");
        String version = now();
        for (JsonElement plan : plans) {
            if (!plan.getAsJsonObject().has("version"))
                plan.getAsJsonObject().addProperty("version", version);
        }
        for (int i = 0; i < milestones.size(); i++) { // each icon one solid disc, in a hue of its own
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
            Graphics2D disc = image.createGraphics();
            disc.setColor(Color.getHSBColor(i / (float) milestones.size(), 0.45f, 0.95f));
            disc.fillOval(4, 4, 56, 56);
            disc.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            icons.put(milestones.get(i).getAsJsonObject().get("imageIdentifier").getAsString(), Base64.getEncoder().encodeToString(png.toByteArray()));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void setFlag(String name, boolean value) {
        if (!settings.has(name) || !settings.get(name).getAsJsonPrimitive().isBoolean())
            throw new IllegalArgumentException("No settings flag " + name);
        settings.addProperty(name, value);
        settings.addProperty("version", String.valueOf(Integer.parseInt(settings.get("version").getAsString()) + 1));
        System.out.println("[stand-in] flag " + name + "=" + value + ", settings version " + settings.get("version").getAsString());
    }

    public synchronized Map<String, JsonObject> logs() {
        return new LinkedHashMap<>(logs);
    }

    public synchronized Map<String, JsonObject> photos() {
        return new LinkedHashMap<>(photos);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            List<String> segments = new ArrayList<>();
            for (String s : path.substring(1).split("/", -1))
                segments.add(URLDecoder.decode(s, "UTF-8"));
            String route = method + " " + segments.get(0) + "/" + (segments.size() > 1 ? segments.get(1) : "");
            String sub = segments.size() > 2 ? segments.get(2) : "";
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            boolean multipart = type != null && type.startsWith("multipart");
            System.out.println("[stand-in] " + method + " " + path + (body.length == 0 ? "" : " " + (multipart ? body.length + " bytes" : new String(body, StandardCharsets.UTF_8))));

            if (route.equals("POST api/auth")) {
                if (segments.size() != 4 || !segments.get(3).equals(scope.get("pairingCode").getAsString())) {
                    send(ex, 404, null);
                } else if (sub.equals("challenge")) {
                    String pairingId = UUID.randomUUID().toString();
                    challenges.put(pairingId, segments.get(3));
                    JsonObject result = new JsonObject();
                    result.addProperty("pairingId", pairingId);
                    result.add("title", scope.get("title"));
                    result.add("partner", scope.get("partner"));
                    send(ex, 200, result);
                } else if (sub.equals("pair")) {
                    JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                    if (!request.has("pairingId") || challenges.remove(request.get("pairingId").getAsString()) == null) {
                        send(ex, 400, null);
                        return;
                    }
                    String token = UUID.randomUUID().toString();
                    tokens.add(token);
                    JsonObject result = new JsonObject();
                    result.addProperty("token", token);
                    result.addProperty("deviceName", request.has("deviceName") ? request.get("deviceName").getAsString() : "Device " + tokens.size());
                    System.out.println("[stand-in] stored token for device " + result.get("deviceName").getAsString());
                    send(ex, 200, result);
                } else {
                    send(ex, 404, null);
                }
                return;
            }
            if (route.equals("GET api/mobile") && sub.equals("time")) {
                byte[] time = now().getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                ex.sendResponseHeaders(200, time.length);
                ex.getResponseBody().write(time);
                ex.close();
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
                send(ex, 401, null);
                return;
            }
            if (route.equals("GET api/settings")) {
                send(ex, sub.equals(settings.get("version").getAsString()) ? 204 : 200, settings);
            } else if (route.equals("GET api/milestones")) {
                send(ex, 200, milestones);
            } else if (route.equals("POST api/milestones") && sub.equals("GetMilestoneIcons")) {
                JsonArray result = new JsonArray();
                for (JsonElement id : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonArray()) {
                    for (JsonElement m : milestones) {
                        JsonObject milestone = m.getAsJsonObject();
                        if (!id.isJsonNull() && id.getAsString().equals(milestone.get("imageIdentifier").getAsString())) {
                            JsonObject dto = new JsonObject();
                            dto.add("imageIdentifier", id);
                            dto.addProperty("icon", icons.get(id.getAsString()));
                            dto.add("version", milestone.get("version"));
                            result.add(dto);
                        }
                    }
                }
                send(ex, 200, result);
            } else if (route.equals("GET api/port-calls")) {
                send(ex, 200, portCalls);
            } else if (route.equals("GET api/plans") && sub.equals("GetByAppName") && segments.size() >= 5) {
                String version = segments.size() > 5 ? segments.get(5) : "";
                JsonArray result = new JsonArray();
                for (JsonElement plan : plans) {
                    JsonObject o = plan.getAsJsonObject();
                    if (o.get("portCallId").getAsString().equals(segments.get(4)) && o.get("version").getAsString().compareTo(version) > 0)
                        result.add(o);
                }
                send(ex, 200, result);
            } else if (route.equals("POST api/milestone-logs")) {
                List<String> accepted = new ArrayList<>();
                for (JsonElement e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonArray()) {
                    JsonObject log = e.getAsJsonObject();
                    if (!log.has("id"))
                        continue;
                    String id = log.get("id").getAsString();
                    if (log.has("isRemoved") && log.get("isRemoved").getAsBoolean()) {
                        logs.remove(id);
                        removedLogIds.add(id);
                        System.out.println("[stand-in] removed log " + id);
                    } else if (!removedLogIds.contains(id)) {
                        logs.put(id, log);
                        System.out.println("[stand-in] stored log " + id + " milestone " + log.get("milestoneId") + " at " + log.get("timeValue"));
                    }
                    accepted.add(id);
                }
                send(ex, 200, gson.toJsonTree(accepted));
            } else if (route.equals("POST api/photoGallery")) {
                Map<String, String> headers = new HashMap<>();
                Map<String, byte[]> parts = multipart ? parts(body, type, headers) : new HashMap<>();
                if (!parts.containsKey("meta") || !parts.containsKey("photo")) {
                    send(ex, 400, null);
                    return;
                }
                JsonObject meta = JsonParser.parseString(new String(parts.get("meta"), StandardCharsets.UTF_8)).getAsJsonObject();
                String id = meta.get("id").getAsString();
                meta.addProperty("fileName", headers.get("photo").replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                meta.addProperty("photoBase64String", Base64.getEncoder().encodeToString(parts.get("photo")));
                photos.put(id, meta);
                System.out.println("[stand-in] stored photo " + id + " (" + parts.get("photo").length + " bytes) for log " + meta.get("entityId")
                        + (logs.containsKey(meta.get("entityId").getAsString()) ? "" : " (log unknown)"));
                JsonObject result = new JsonObject();
                result.addProperty("photoId", id);
                send(ex, 200, result);
            } else {
                send(ex, 404, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, null);
        }
    }

    private void send(HttpExchange ex, int code, JsonElement body) throws IOException {
        System.out.println("[stand-in]   -> " + code);
        if (body == null || code == 204) {
            ex.sendResponseHeaders(code, -1);
        } else {
            byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private static Map<String, byte[]> parts(byte[] body, String contentType, Map<String, String> headers) {
        byte[] boundary = ("--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0 && pos + boundary.length + 2 <= body.length && body[pos + boundary.length] != '-') {
            int start = pos + boundary.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, headerEnd + 4);
            if (headerEnd < 0 || next < 0)
                break;
            String partHeaders = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = partHeaders.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            headers.put(name, partHeaders);
            parts.put(name, Arrays.copyOfRange(body, headerEnd + 4, next - 2));
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j])
                    continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String now() {
        return ZonedDateTime.now(ZoneOffset.UTC).format(ISO);
    }
}
