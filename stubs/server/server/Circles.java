package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import server.Api.Fail;
import server.Api.Handler;
import server.Api.Req;
import server.Model.Circle;
import server.Model.Comment;
import server.Model.User;

/** Stand-in server (see Main): the friend circle: posts with images, likes and comments. */
final class Circles {
    private Circles() {
    }

    static void routes(Map<String, Handler> m) {
        m.put("userCircleInfo/addUserCircleInfo.json", Circles::add);
        m.put("userCircleInfo/delUserCircleInfo.json", Circles::delete);
        m.put("userCircleInfo/userCircleInfoList.json", r -> list(r, Store.circles.stream()));
        m.put("userCircleInfo/selfUserCircleInfoList.json",
                r -> list(r, Store.circles.stream().filter(c -> c.publishUserVo == r.user)));
        m.put("userCircleInfo/clickLike.json", r -> like(r, true));
        m.put("userCircleInfo/cancelClickLike.json", r -> like(r, false));
        m.put("userCircleInfo/circleInfoDiscuss.json", Circles::comment);
        m.put("userCircleInfo/circleInfoDiscussList.json", Circles::comments);
    }

    record UploadImage(String url) {
    }

    static Circle find(long id) {
        Circle c = Store.circles.stream().filter(x -> x.id == id).findFirst().orElse(null);
        if (c == null) {
            throw new Fail(5001, "该动态不存在");
        }
        return c;
    }

    /**
     * contentType (1 images, 2 text, 3 both), content, imagesJson ([{"url":..}], paths from
     * image/uploadImage.json): kept as given, with `images` built from it. Returns the post.
     */
    static Object add(Req r) {
        User u = r.need();
        Circle c = new Circle();
        c.content = r.str("content");
        c.imagesJson = r.str("imagesJson");
        if (c.imagesJson != null) {
            UploadImage[] images = r.json(UploadImage[].class, c.imagesJson);
            for (UploadImage image : images) {
                if (image == null || image.url() == null) {
                    throw new Fail(1004, "参数错误: imagesJson");
                }
                c.images.add(Map.of("thumbnailPic", image.url(), "originalPic", image.url()));
            }
        }
        if (c.content == null && c.images.isEmpty()) {
            throw new Fail(1004, "参数为空: content");
        }
        c.contentType = r.num("contentType") > 0 ? r.num("contentType") : c.images.isEmpty() ? 2 : c.content == null ? 1 : 3;
        c.id = Store.id("circle");
        c.publishUserVo = u;
        c.publishTime = Api.now();
        Store.circles.add(c);
        return c;
    }

    /** [id]: deletes the user's own posts with their comments; someone else's post is 3002. */
    static Object delete(Req r) {
        User u = r.need();
        List<Circle> list = new ArrayList<>();
        for (long id : r.json(long[].class)) {
            Circle c = Store.circles.stream().filter(x -> x.id == id).findFirst().orElse(null);
            if (c != null && c.publishUserVo != u) {
                throw new Fail(3002, "无权访问");
            }
            if (c != null) {
                list.add(c);
            }
        }
        Store.circles.removeAll(list);
        Store.comments.removeIf(m -> list.contains(m.circle));
        return null;
    }

    /** page, pageSize: newest first, isSelfClickLike for the logged-in viewer. */
    private static Object list(Req r, Stream<Circle> posts) {
        User u = r.need();
        List<Circle> list = posts.sorted(Comparator.comparingLong((Circle c) -> c.id).reversed()).toList();
        list.forEach(c -> c.isSelfClickLike = c.likers.contains(u.id));
        return Api.page(r, list);
    }

    /** userCircleInfoId: the user likes the post, or takes the like back. */
    private static Object like(Req r, boolean like) {
        User u = r.need();
        Circle c = find(r.lng("userCircleInfoId"));
        if (like) {
            c.likers.add(u.id);
        } else {
            c.likers.remove(u.id);
        }
        c.clickLikeNum = c.likers.size();
        return null;
    }

    /** userCircleInfo.id, userQuilt.id (the user answered; the app sends its own id), content. */
    static Object comment(Req r) {
        User u = r.need();
        Comment m = new Comment();
        m.circle = find(r.lng("userCircleInfo.id"));
        m.content = r.must("content");
        m.activeUserVo = u;
        m.quiltUserVo = Store.user(r.lng("userQuilt.id"));
        m.discussTime = Api.now();
        m.id = (int) Store.id("comment");
        Store.comments.add(m);
        m.circle.discussNum++;
        return null;
    }

    /** userCircleInfoId, page, pageSize: the post's comments, newest first. */
    static Object comments(Req r) {
        Circle c = find(r.lng("userCircleInfoId"));
        return Api.page(r, Store.comments.stream().filter(m -> m.circle == c)
                .sorted(Comparator.comparingInt((Comment m) -> m.id).reversed()).toList());
    }
}
