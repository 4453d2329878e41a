package server;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.Api.Handler;
import server.Api.Req;
import server.Model.Info;

/** Stand-in server (see Main): news items of data.json: newsType 1 campus, 2 graduates. */
final class News {
    private News() {
    }

    static void routes(Map<String, Handler> m) {
        m.put("infomation/infomationList.json", News::list);
        m.put("infomation/show.html", News::page);
    }

    /** Fills the per-request fields: absolute image and page links (the app shows them as given), isFavor. */
    static Info prepare(Req r, Info n) {
        n.titleImage = r.base() + "/kd/images/" + n.image;
        n.url = r.base() + "/kd/infomation/show.html?id=" + n.id;
        n.isFavor = Favorites.isFavorite(r.user, n);
        return n;
    }

    /** newsType (0 = all), page, pageSize: newest first. */
    static Object list(Req r) {
        int type = r.num("newsType");
        List<Info> list = Store.data.news.stream().filter(n -> type == 0 || n.newsType == type)
                .sorted(Comparator.comparing((Info n) -> n.createTime).thenComparingLong(n -> n.id).reversed())
                .map(n -> prepare(r, n)).toList();
        return Api.page(r, list);
    }

    /** id: the news item as a web page, the link the app shares. */
    static Object page(Req r) {
        Info n = Store.data.news.stream().filter(x -> x.id == r.lng("id")).findFirst().orElse(null);
        return n == null ? Api.html(404, "<p>资讯不存在</p>") : Api.html(200, "<h1>" + Api.esc(n.title) + "</h1><p>"
                + Api.esc(n.mediaPlatform) + " " + n.createTime + "</p>" + n.content);
    }
}
