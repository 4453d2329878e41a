package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Api.Fail;
import server.Api.Handler;
import server.Api.Raw;
import server.Api.Req;
import server.Api.Upload;

/**
 * Stand-in server (see Main): uploaded images, the banner images of data.json, and the image files
 * themselves.
 */
final class Images {
    private Images() {
    }

    static void routes(Map<String, Handler> m) {
        m.put("image/uploadImage.json", Images::upload);
        m.put("image/findByType.json", Images::findByType);
    }

    /**
     * Multipart: text part `type` (0 circle images, 1 avatar or logo, 3 business licence) and any
     * number of file parts under any names. Stores each file and returns their paths
     * ["/kd/upload/..."], served back by file(). Needs no session (the app sends no cookie here).
     */
    static Object upload(Req r) throws IOException {
        if (r.files.isEmpty()) {
            throw new Fail(1004, "参数为空: file");
        }
        List<String> paths = new ArrayList<>();
        for (Upload f : r.files) {
            String ext = f.fileName().matches(".*\\.(?i)(png|gif|webp)$")
                    ? f.fileName().substring(f.fileName().lastIndexOf('.')).toLowerCase() : ".jpg";
            String name = "t" + r.num("type") + "_" + Store.id("upload") + ext;
            Files.write(Store.uploadDir.resolve(name), f.bytes());
            paths.add("/kd/upload/" + name);
        }
        return paths;
    }

    /**
     * IMAGE_FIND_BY_TYPE_URL. Params (for the app's MessageImageService): type (1 workbench
     * banner, 2 and 3 the news banners of newsType 1 and 2; 0 = all), count (or pageSize) = at most
     * that many (0 = all). Returns [MessageImage]; a link (interlinkingUrl) on this server is made absolute.
     */
    static Object findByType(Req r) {
        int type = r.num("type");
        int count = r.num("count", "pageSize");
        synchronized (Images.class) {
            Store.data.banners.stream().filter(b -> b.interlinkingUrl != null && b.interlinkingUrl.startsWith("/"))
                    .forEach(b -> b.interlinkingUrl = r.base() + b.interlinkingUrl);
        }
        return Store.data.banners.stream().filter(b -> type == 0 || b.type == type)
                .limit(count > 0 ? count : Long.MAX_VALUE).toList();
    }

    /** GET /kd/images/NAME (data images) and /kd/upload/NAME (uploads). */
    static Raw file(String path) throws IOException {
        int slash = path.indexOf('/');
        String dir = slash < 0 ? "" : path.substring(0, slash), name = path.substring(slash + 1);
        Path base = dir.equals("images") ? Store.dir.resolve("images") : dir.equals("upload") ? Store.uploadDir : null;
        if (base == null || !name.matches("[A-Za-z0-9_-][A-Za-z0-9_.-]*") || !Files.isRegularFile(base.resolve(name))) {
            return new Raw(404, "text/plain;charset=UTF-8", ("not found: /kd/" + path).getBytes(StandardCharsets.UTF_8));
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".webp") ? "image/webp" : "image/jpeg";
        return new Raw(200, type, Files.readAllBytes(base.resolve(name)));
    }
}
