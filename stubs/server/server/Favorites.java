package server;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.Api.Fail;
import server.Api.Handler;
import server.Api.Req;
import server.Model.Favorite;
import server.Model.Info;
import server.Model.Recruit;
import server.Model.User;

/**
 * Stand-in server (see Main): a user's favourites: type 1 job offers, type 2 news; `id` names the
 * offer or news item.
 */
final class Favorites {
    private Favorites() {
    }

    static void routes(Map<String, Handler> m) {
        m.put("collection.json", Favorites::add);
        m.put("collection/isExistCollection.json", r -> r.user != null && find(r.user, r.num("type"), r.lng("id")) != null);
        m.put("collection/collectionList.json", Favorites::list);
        m.put("collection/delCollection.json", Favorites::delete);
    }

    private static Favorite find(User u, int type, long id) {
        return Store.favorites.stream().filter(f -> f.user == u && f.type == type
                && (type == 1 ? f.recruitInfo.id : f.infomation.id) == id).findFirst().orElse(null);
    }

    static boolean isFavorite(User u, Info n) {
        return u != null && find(u, 2, n.id) != null;
    }

    /** id, type: adds the offer or news item to the user's favourites (once). */
    static Object add(Req r) {
        User u = r.need();
        int type = r.num("type");
        long id = r.lng("id");
        if (type != 1 && type != 2) {
            throw new Fail(1004, "参数错误: type");
        }
        if (find(u, type, id) != null) {
            return null;
        }
        Favorite f = new Favorite();
        f.recruitInfo = type == 1 ? Recruits.find(id) : null;
        f.infomation = type == 2 ? Store.data.news.stream().filter(n -> n.id == id).findFirst().orElse(null) : null;
        if (f.recruitInfo == null && f.infomation == null) {
            throw new Fail(5001, "收藏的内容不存在");
        }
        f.id = Store.id("favorite");
        f.type = type;
        f.user = u;
        Store.favorites.add(f);
        return null;
    }

    /** page, pageSize: the user's favourites, newest first. */
    static Object list(Req r) {
        User u = r.need();
        List<Favorite> list = Store.favorites.stream().filter(f -> f.user == u)
                .sorted(Comparator.comparingLong((Favorite f) -> f.id).reversed()).toList();
        list.stream().filter(f -> f.infomation != null).forEach(f -> News.prepare(r, f.infomation));
        return Api.page(r, list);
    }

    record Item(long id, int type) {
    }

    /** [{"id":..,"type":..},...]: removes those from the user's favourites. */
    static Object delete(Req r) {
        User u = r.need();
        for (Item item : r.json(Item[].class)) {
            Store.favorites.remove(find(u, item.type(), item.id()));
        }
        return null;
    }
}
