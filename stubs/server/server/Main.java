package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Api.Fail;
import server.Api.Handler;
import server.Api.Raw;
import server.Api.Req;
import server.Api.Upload;

/**
 * Stand-in for the app's server (the one behind unnamed/ApiUrls, which can't be had): a small
 * working replacement on the JDK's HTTP server. It answers every endpoint under /kd/ in the app's
 * wire format (HTTP 200, JSON envelope {"status","msg","result"}), keeps what clients send in
 * memory and takes its fixed content from data.json beside it.
 * Run: java -cp server-classes:gson.jar server.Main [address=127.0.0.1] [port=80] [dir=stubs/server]
 */
public final class Main {
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Pattern TOKEN = Pattern.compile("ACCESS_TOKEN=([^;,\\s]+)");
    private static final Object LOCK = new Object();

    public static void main(String[] args) throws IOException {
        String address = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        Store.load(Paths.get(args.length > 2 ? args[2] : "stubs/server"));
        Users.routes(ROUTES);
        Lookups.routes(ROUTES);
        Recruits.routes(ROUTES);
        Resumes.routes(ROUTES);
        Favorites.routes(ROUTES);
        Circles.routes(ROUTES);
        Friends.routes(ROUTES);
        News.routes(ROUTES);
        Images.routes(ROUTES);
        HttpServer server = HttpServer.create(new InetSocketAddress(address, port), 50);
        server.createContext("/kd/", Main::serve);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("server listening on " + address + ":" + port + ", " + ROUTES.size() + " endpoints");
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/kd/".length());
        Req r = new Req(ex);
        Object result;
        int status = 0;
        String msg = "ok";
        try {
            parse(r);
            synchronized (LOCK) {
                r.token = token(ex);
                r.user = r.token == null ? null : Store.sessions.get(r.token);
                Handler h = ROUTES.get(path);
                result = h != null ? h.handle(r) : Images.file(path);
                if (!(result instanceof Raw)) {
                    result = Api.G.toJson(result);  // serialized under the lock: the records are live
                }
            }
        } catch (Fail f) {
            status = f.status;
            msg = f.getMessage();
            result = "null";
        } catch (Exception e) {
            e.printStackTrace();
            status = 9001;
            msg = "服务器错误: " + e;
            result = "null";
        }
        if (result instanceof Raw raw) {
            send(ex, raw.code(), raw.type(), raw.bytes());
        } else {
            String body = "{\"status\":" + status + ",\"msg\":" + Api.G.toJson(msg) + ",\"result\":" + result + "}";
            send(ex, 200, "application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The session token from the Cookie header(s), however the rest of the cookie looks. */
    private static String token(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String c : cookies) {
                Matcher m = TOKEN.matcher(c);
                if (m.find()) {
                    return m.group(1);
                }
            }
        }
        return null;
    }

    /**
     * Query params, then the body: multipart when the Content-Type says so, kept raw when it is a
     * JSON array or object (the J endpoints), else form data whatever the Content-Type says.
     */
    private static void parse(Req r) throws IOException {
        form(r.ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = r.ex.getRequestBody().readAllBytes();
        String type = String.join(",", r.ex.getRequestHeaders().getOrDefault("Content-Type", List.of()));
        Matcher m = Pattern.compile("multipart/form-data;.*boundary=\"?([^\";,]+)").matcher(type);
        if (m.find()) {
            multipart(body, m.group(1), r);
            return;
        }
        r.body = new String(body, StandardCharsets.UTF_8).trim();
        if (!r.body.startsWith("[") && !r.body.startsWith("{")) {
            form(r.body, r.params);
        }
    }

    private static void form(String s, Map<String, String> params) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            if (!k.isEmpty()) {
                params.put(decode(k), i < 0 ? "" : decode(kv.substring(i + 1)));
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    /** Text parts become params, parts with a file name become uploads, whatever their names. */
    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(data, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 >= data.length || data[start] == '-' && data[start + 1] == '-') {
                break;
            }
            int next = indexOf(data, delim, start);
            int headEnd = indexOf(data, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, headEnd + blank.length, next);
            Matcher name = NAME.matcher(head);
            Matcher file = FILE_NAME.matcher(head);
            String field = name.find() ? name.group(1) : "";
            if (file.find()) {
                r.files.add(new Upload(field, file.group(1), content));
            } else {
                r.params.put(field, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
