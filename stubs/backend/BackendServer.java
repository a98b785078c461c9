// Stand-in for the app's backend (the real one can't be had here): a small HTTP server on the
// JDK's com.sun.net.httpserver that answers every path of cz.briterex.http.api.ApiServer that
// the app calls (POST user/<name>, form fields) from an in-memory state seeded from /backend/seed.json. It also
// takes the Aliyun OSS SDK's uploads (PUT /<bucket>/<key>) and serves them back, serves course
// and lesson zips with Range support (for Aria), captcha images and placeholder pictures.
// The zips and the OSS uploads go to a second, plain-socket listener (the zip paths redirect to
// it; it is the OSS endpoint): the JDK HttpServer rewrites header names ("Content-length",
// "Etag", "X-oss-request-id"), and Aria reads the file length with an exact-case
// "Content-Length" lookup, which the JDK's HttpURLConnection (the one the app runs on here) does
// not match the way Android's does, and the OSS SDK reads ETag and x-oss-request-id exact-case.
// Nothing is persisted beyond the process. Not part of the app.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {

    private static final Pattern API_PATH = Pattern.compile("(?:.*/)?user/([A-Za-z]+)/?");
    private static final Pattern PACKAGE_PATH = Pattern.compile("/files/package/([^/]+)\\.zip");
    private static final Pattern LESSON_PATH = Pattern.compile("/files/lesson/([^/]+)\\.zip");
    private static final Pattern CAPTCHA_PATH = Pattern.compile("/captcha/([0-9a-f]+)\\.png");
    private static final Pattern IMAGE_PATH = Pattern.compile("/img/([A-Za-z0-9_.-]+)\\.png");

    private final HttpServer mServer;
    /** serves the zips and takes the OSS uploads, with header names in their usual case */
    private final ServerSocket mFiles;
    private final ExecutorService mExecutor;
    private final BackendApi mApi;
    /** OSS objects by their decoded request path ("/<bucket>/<key>") */
    private final Map<String, byte[]> mObjects = new ConcurrentHashMap<>();
    private final Map<String, byte[]> mImages = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        mFiles = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        mApi = new BackendApi(loadSeed(), mFiles.getLocalPort());
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
        mServer.start();
        mExecutor.execute(this::acceptFiles);
    }

    /** Starts a server on the port (0 = a free one) with a fresh state from the seed. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL, ending with "/"; the app's cefa.base_url. */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
        try {
            mFiles.close();
        } catch (IOException ignored) {
            // already closed
        }
        mExecutor.shutdownNow();
    }

    /** The live state (the seed's layout); hold its lock while changing it from a test. */
    public JsonObject state() {
        return mApi.state();
    }

    /** The last SMS code issued for a phone number, or null. */
    public String lastSmsCode(String phone) {
        return mApi.lastSmsCode(phone);
    }

    /** The text shown by the captcha image of a key from user/getCaptcha, or null. */
    public String captchaText(String key) {
        return mApi.captchaText(key);
    }

    /** Makes version the newest one (added if unknown); force marks it as a forced update. */
    public void setLatestVersion(String version, boolean force) {
        mApi.setLatestVersion(version, force);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = start(port);
        System.out.println("[backend] stand-in backend listening on " + server.url());
    }

    private static JsonObject loadSeed() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IOException("/backend/seed.json is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) {
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getPath();
            boolean read = "GET".equals(method) || "HEAD".equals(method);
            Matcher m;
            if ("POST".equals(method) && (m = API_PATH.matcher(path)).matches()) {
                api(ex, m.group(1));
            } else if (read && (m = CAPTCHA_PATH.matcher(path)).matches()) {
                String text = mApi.captchaText(m.group(1));
                if (text == null) notFound(ex);
                else send(ex, captchaPng(text), "image/png");
            } else if (read && (m = IMAGE_PATH.matcher(path)).matches()) {
                send(ex, mImages.computeIfAbsent(m.group(1), BackendServer::placeholderPng), "image/png");
            } else if (read && (zip(path) != null)) {
                ex.getResponseHeaders().set("Location", "http://127.0.0.1:" + mFiles.getLocalPort() + path);
                ex.sendResponseHeaders(302, -1);
            } else if (read && (PACKAGE_PATH.matcher(path).matches() || LESSON_PATH.matcher(path).matches())) {
                notFound(ex);
            } else if (read && mObjects.containsKey(path)) {
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, mObjects.get(path), type == null ? "application/octet-stream" : type);
            } else {
                notFound(ex);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (IOException | RuntimeException ignored) {
                // the headers were already sent
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String name) throws IOException {
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        Map<String, String> params = new LinkedHashMap<>(query);
        params.putAll(parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        Headers headers = ex.getRequestHeaders();
        List<String> tokens = new ArrayList<>();
        tokens.add(params.get("token"));
        tokens.add(headers.getFirst("token"));
        String json = mApi.handle(name, params, tokens, headers.getFirst("version"), baseOf(ex));
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** This server's address as the client reached it, so that URLs handed out work for it. */
    private String baseOf(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null || host.isEmpty() ? url() : "http://" + host + "/";
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return out;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                out.put(key, value);
            }
        }
        return out;
    }

    /** The course or lesson zip of a path, or null. */
    private byte[] zip(String path) {
        Matcher m;
        if ((m = PACKAGE_PATH.matcher(path)).matches()) return mApi.packageZip(m.group(1));
        if ((m = LESSON_PATH.matcher(path)).matches()) return mApi.lessonZip(m.group(1));
        return null;
    }

    private void acceptFiles() {
        while (!mFiles.isClosed()) {
            try {
                Socket socket = mFiles.accept();
                mExecutor.execute(() -> sendFile(socket));
            } catch (IOException | RuntimeException e) {
                // closed by stop(), or a failed accept: go on while open
            }
        }
    }

    /**
     * One OSS PutObject, or one GET or HEAD of a zip or an OSS object (a single "Range: bytes=a-b"
     * honoured); the connection then closes.
     */
    private void sendFile(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            String[] request = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            String path = request.length > 1 ? URI.create(request[1]).getPath() : "";
            if ("PUT".equals(request[0])) {
                ossPut(out, path, headers, in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0"))));
                return;
            }
            String range = headers.get("range");
            String type = "application/zip";
            byte[] data = zip(path);
            if (data == null && (data = mObjects.get(path)) != null) {
                type = URLConnection.guessContentTypeFromName(path);
                if (type == null) type = "application/octet-stream";
            }
            StringBuilder head = new StringBuilder();
            long start = 0;
            long count = 0;
            if (data == null) {
                head.append("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n");
            } else {
                long[] span = byteRange(range, data.length);
                if (span == null) {
                    head.append("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */").append(data.length)
                            .append("\r\nContent-Length: 0\r\n");
                } else {
                    start = span[0];
                    count = span[1] - span[0] + 1;
                    head.append(span[2] == 1 ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
                    if (span[2] == 1) {
                        head.append("Content-Range: bytes ").append(span[0]).append('-').append(span[1]).append('/')
                                .append(data.length).append("\r\n");
                    }
                    head.append("Content-Type: ").append(type).append("\r\nAccept-Ranges: bytes\r\nETag: \"")
                            .append(hex(md5(data))).append("\"\r\nContent-Length: ").append(count).append("\r\n");
                }
            }
            out.write(head.append("Connection: close\r\n\r\n").toString().getBytes(StandardCharsets.US_ASCII));
            if ("GET".equals(request[0]) && count > 0) out.write(data, (int) start, (int) count);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    /**
     * The bytes a single "bytes=a-b" range asks for: {start, end, 1}, or {0, length - 1, 0} for
     * the whole (no or an unreadable range), or null when it lies outside.
     */
    private static long[] byteRange(String range, long length) {
        if (range == null || !range.trim().startsWith("bytes=") || range.contains(",")) {
            return new long[] {0, length - 1, 0};
        }
        String spec = range.trim().substring(6).trim();
        int dash = spec.indexOf('-');
        long start = 0;
        long end = length - 1;
        try {
            if (dash == 0) {
                start = Math.max(0, length - Long.parseLong(spec.substring(1).trim()));
            } else if (dash > 0) {
                start = Long.parseLong(spec.substring(0, dash).trim());
                String last = spec.substring(dash + 1).trim();
                if (!last.isEmpty()) end = Math.min(Long.parseLong(last), length - 1);
            }
        } catch (NumberFormatException e) {
            return new long[] {0, length - 1, 0};
        }
        return start >= length || start > end ? null : new long[] {start, end, 1};
    }

    // ---------------------------------------------------------------- OSS

    /**
     * PutObject as the OSS SDK sends it: with an IP-literal endpoint the SDK uses path style,
     * PUT /<bucket>/<object key>. The object is then served at the same path, which is
     * OssTokenBean host + key on the main server.
     */
    private void ossPut(OutputStream out, String path, Map<String, String> headers, byte[] data) throws IOException {
        JsonObject oss = mApi.state().getAsJsonObject("config").getAsJsonObject("oss");
        String authorization = headers.get("authorization");
        String requestId = Long.toHexString(System.nanoTime()).toUpperCase();
        StringBuilder head = new StringBuilder();
        byte[] body = new byte[0];
        if (authorization == null || !authorization.startsWith("OSS " + BackendApi.s(oss, "accessid") + ":")) {
            body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>AccessDenied</Code>"
                    + "<Message>The OSS Access Key Id you provided does not exist in our records.</Message>"
                    + "<RequestId>" + requestId + "</RequestId><HostId>" + headers.get("host")
                    + "</HostId></Error>").getBytes(StandardCharsets.UTF_8);
            head.append("HTTP/1.1 403 Forbidden\r\nContent-Type: application/xml\r\n");
        } else {
            mObjects.put(path, data);
            head.append("HTTP/1.1 200 OK\r\nETag: \"").append(hex(md5(data)).toUpperCase()).append("\"\r\n");
        }
        head.append("x-oss-request-id: ").append(requestId).append("\r\nServer: AliyunOSS\r\nContent-Length: ")
                .append(body.length).append("\r\nConnection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    // ---------------------------------------------------------------- responses

    /** Sends bytes, honouring a single "Range: bytes=a-b" (206, or 416 when outside). */
    private static void send(HttpExchange ex, byte[] data, String contentType) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", contentType);
        h.set("Accept-Ranges", "bytes");
        h.set("ETag", "\"" + hex(md5(data)) + "\"");
        long[] span = byteRange(ex.getRequestHeaders().getFirst("Range"), data.length);
        if (span == null) {
            h.set("Content-Range", "bytes */" + data.length);
            ex.sendResponseHeaders(416, -1);
            return;
        }
        long start = span[0];
        long end = span[1];
        int code = span[2] == 1 ? 206 : 200;
        if (code == 206) h.set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        long count = Math.max(0, end - start + 1);
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            h.set("Content-Length", String.valueOf(count));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, count == 0 ? -1 : count);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data, (int) start, (int) count);
        }
    }

    private static void notFound(HttpExchange ex) throws IOException {
        byte[] body = "Not Found".getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain;charset=utf-8");
        ex.sendResponseHeaders(404, "HEAD".equalsIgnoreCase(ex.getRequestMethod()) ? -1 : body.length);
        if (!"HEAD".equalsIgnoreCase(ex.getRequestMethod())) ex.getResponseBody().write(body);
    }

    // ---------------------------------------------------------------- images

    /** The captcha text drawn large. */
    private static byte[] captchaPng(String text) {
        BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(240, 244, 250));
        g.fillRect(0, 0, 120, 44);
        g.setColor(new Color(30, 40, 120));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
        g.drawString(text, 10, 34);
        g.dispose();
        return png(image);
    }

    /** A coloured picture with its name on it, for covers, avatars and QR codes of the seed. */
    private static byte[] placeholderPng(String name) {
        int hash = name.hashCode();
        BufferedImage image = new BufferedImage(480, 270, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(80 + (hash & 0x7F), 80 + ((hash >> 8) & 0x7F), 80 + ((hash >> 16) & 0x7F)));
        g.fillRect(0, 0, 480, 270);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        g.drawString(name, 24, 148);
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- bytes

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) out.append(String.format("%02x", b));
        return out.toString();
    }
}
