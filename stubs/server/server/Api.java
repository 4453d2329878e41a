package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;
import com.sun.net.httpserver.HttpExchange;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Model.Named;
import server.Model.User;

/**
 * Stand-in server (see Main): what every handler works with: the request's params, its session,
 * the envelope's helpers.
 */
final class Api {
    private Api() {
    }

    /** Writes a User nested in another record as the app's SimpleUser. */
    static final Gson G = new GsonBuilder().disableHtmlEscaping()
            .registerTypeAdapter(User.class, (JsonSerializer<User>) (u, t, c) -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", u.id);
                o.addProperty("nickName", u.nickName);
                o.addProperty("headImage", u.headImage);
                o.addProperty("sex", u.sex);
                o.addProperty("easemobName", u.easemobName);
                return o;
            }).create();
    /** Writes the logged-in user in full (the app's User). */
    static final Gson FULL = new GsonBuilder().disableHtmlEscaping().create();

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static String time(LocalDateTime t) {
        return t.format(TIME);
    }

    static String now() {
        return time(LocalDateTime.now());
    }

    interface Handler {
        /** Returns the envelope's result, or a Raw body. */
        Object handle(Req r) throws Exception;
    }

    /** A reply that is not an envelope (images, web pages). */
    record Raw(int code, String type, byte[] bytes) {
    }

    /** A small web page. */
    static Raw html(int code, String body) {
        return new Raw(code, "text/html;charset=UTF-8", ("<html><head><meta charset=\"utf-8\"></head><body>" + body
                + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** An error reply: the envelope's status and msg. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    record Upload(String field, String fileName, byte[] bytes) {
    }

    /** One request: query and form (or multipart) params merged, the raw body, the uploads and the session. */
    static final class Req {
        final HttpExchange ex;
        final Map<String, String> params = new HashMap<>();
        final List<Upload> files = new ArrayList<>();
        String body = "";
        String token;
        User user;

        Req(HttpExchange ex) {
            this.ex = ex;
        }

        /** The first non-empty value among the names, or null. */
        String str(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null && !v.isEmpty()) {
                    return v;
                }
            }
            return null;
        }

        /** A number param; missing or empty is 0, anything else unreadable is status 1004. */
        long lng(String... names) {
            String v = str(names);
            try {
                return v == null ? 0 : Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(1004, "参数错误: " + names[0]);
            }
        }

        int num(String... names) {
            return (int) lng(names);
        }

        boolean bool(String name) {
            return "true".equalsIgnoreCase(str(name)) || "1".equals(str(name));
        }

        /** A required text param: missing or empty is status 1004. */
        String must(String name) {
            String v = str(name);
            if (v == null || v.trim().isEmpty()) {
                throw new Fail(1004, "参数为空: " + name);
            }
            return v.trim();
        }

        /** The logged-in user: no or unknown session is status 1005. */
        User need() {
            if (user == null) {
                throw new Fail(1005, "请重新登录");
            }
            return user;
        }

        /** The JSON body (the J endpoints send an array). */
        <T> T json(Class<T> type) {
            return json(type, body);
        }

        /** JSON text sent by the client: none is 1004, unreadable is 6001. */
        <T> T json(Class<T> type, String text) {
            try {
                T t = G.fromJson(text, type);
                if (t == null) {
                    throw new Fail(1004, "参数为空");
                }
                return t;
            } catch (com.google.gson.JsonParseException e) {
                throw new Fail(6001, "JSON解析错误");
            }
        }

        /** http://HOST the app used, for links it shows without prefixing them itself. */
        String base() {
            String host = ex.getRequestHeaders().getFirst("Host");
            return "http://" + (host == null ? ex.getLocalAddress().getHostString() : host);
        }
    }

    /** Looks up a lookup row by an id param: 0 or missing is null, an unknown id is status 1004. */
    static Named named(Req r, Map<Long, Named> rows, String... names) {
        long id = r.lng(names);
        if (id == 0) {
            return null;
        }
        Named n = rows.get(id);
        if (n == null) {
            throw new Fail(1004, "参数错误: " + names[0]);
        }
        return n;
    }

    /** One page of a list, the app's *ResponseData shape; params page (from 1) and pageSize (default 10). */
    static Map<String, Object> page(Req r, List<?> all, String listKey) {
        int size = r.num("pageSize") > 0 ? r.num("pageSize") : 10;
        int page = Math.max(1, r.num("page"));
        int count = all.size();
        int pages = (count + size - 1) / size;
        int from = Math.min(count, (page - 1) * size);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("recordCount", count);
        p.put("hasPrePage", page > 1);
        p.put("prePage", Math.max(1, page - 1));
        p.put("nextPage", page < pages ? page + 1 : page);
        p.put("hasNextPage", page < pages);
        p.put("offset", from);
        p.put("pageCount", pages);
        p.put("currentPage", page);
        p.put("pageSize", size);
        p.put(listKey, all.subList(from, Math.min(count, from + size)));
        return p;
    }

    static Map<String, Object> page(Req r, List<?> all) {
        return page(r, all, "recordList");
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
