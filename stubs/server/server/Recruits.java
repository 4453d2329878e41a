package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import server.Api.Fail;
import server.Api.Handler;
import server.Api.Req;
import server.Model.Complaint;
import server.Model.Enterprise;
import server.Model.Named;
import server.Model.Recruit;
import server.Model.User;

/**
 * Stand-in server (see Main): job offers: search, post and edit, an employer's own list, refresh,
 * delete, complaints.
 */
final class Recruits {
    private Recruits() {
    }

    private static long order;

    static void routes(Map<String, Handler> m) {
        m.put("recruitInfo/search.json", Recruits::search);
        m.put("recruitInfo.json", Recruits::save);
        m.put("recruitInfo/myRecruitInfoList.json", Recruits::mine);
        m.put("recruitInfo/delMyRecruitInfo.json", Recruits::delete);
        m.put("recruitInfo/refreshMyRecruitInfo.json", Recruits::refresh);
        m.put("recruitInfoComplain.json", Recruits::complain);
    }

    static Recruit find(long id) {
        return Store.recruits.stream().filter(x -> x.id == id).findFirst().orElse(null);
    }

    /** Newest first: by the time each was posted or last refreshed. */
    static List<Recruit> sorted(Stream<Recruit> s) {
        return s.sorted(Comparator.comparingLong((Recruit x) -> x.order).reversed()).toList();
    }

    private static void enable(Recruit x) {
        x.order = ++order;
        x.enabledAt = System.currentTimeMillis();
        x.recruitEnableTime = Api.now();
    }

    /** Whether the offer's place lies in the area (0 = anywhere). */
    private static boolean in(Recruit x, long area) {
        return area == 0 || Store.within(x.district != null ? x.district : x.city != null ? x.city : x.province, area);
    }

    /**
     * provinceId, cityId, sectionId, page, pageSize; optional districtId, positionId, dateIntervalId
     * (offers published or refreshed within that interval's days; 不限 = any time). An area id
     * matches offers anywhere inside that area. Section 4 is chosen by province across the
     * country (provinceId 0 = all), so its cityId is not used and its districtId names a city.
     */
    static Object search(Req r) {
        long province = r.lng("provinceId"), city = r.lng("cityId"), district = r.lng("districtId");
        long section = r.lng("sectionId"), position = r.lng("positionId");
        Named interval = Store.dateIntervals.get(r.lng("dateIntervalId"));
        long since = interval == null || interval.days == 0 ? 0 : System.currentTimeMillis() - interval.days * 86_400_000L;
        return Api.page(r, sorted(Store.recruits.stream().filter(x ->
                (section == 0 || x.section != null && x.section.id == section)
                        && in(x, province) && (section == 4 || in(x, city)) && in(x, district)
                        && (position == 0 || x.position != null && x.position.id == position)
                        && x.enabledAt >= since)));
    }

    /**
     * id (0 = a new offer), enterprise.id (the poster's own enterprise), title, position.id,
     * province.id, city.id, district.id, detailedAddress, needNum, salaryDay, meteringMode.id,
     * contacts, phone, email, workDesc, section.id, titleImage, workingWeek, infoPlatformType.id.
     * The poster needs an enterprise (else 1021); only its own offers can be edited (else 3002).
     */
    static Object save(Req r) {
        User u = r.need();
        Enterprise e = Store.enterprises.get(u.id);
        if (e == null) {
            throw new Fail(1021, "请先完善企业信息");
        }
        long enterpriseId = r.lng("enterprise.id");
        long id = r.lng("id");
        Recruit x = id == 0 ? null : find(id);
        if (id != 0 && x == null) {
            throw new Fail(5001, "招聘信息不存在");
        }
        if (enterpriseId != 0 && enterpriseId != e.id || x != null && x.enterprise != e) {
            throw new Fail(3002, "无权访问");
        }
        // filled afresh, so that a rejected request changes nothing
        Recruit n = new Recruit();
        n.title = r.must("title");
        n.section = Api.named(r, Store.sections, "section.id");
        if (n.section == null) {
            throw new Fail(1004, "参数为空: section.id");
        }
        n.position = Api.named(r, Store.positions, "position.id");
        n.province = Api.named(r, Store.areas, "province.id");
        n.city = Api.named(r, Store.areas, "city.id");
        n.district = Api.named(r, Store.areas, "district.id");
        n.meteringMode = Api.named(r, Store.payUnits, "meteringMode.id");
        n.infoPlatformType = Api.named(r, Store.platforms, "infoPlatformType.id");
        n.detailedAddress = r.str("detailedAddress");
        n.needNum = r.num("needNum");
        n.salaryDay = r.str("salaryDay");
        n.contacts = r.str("contacts");
        n.phone = r.str("phone");
        n.email = r.str("email");
        n.workDesc = r.str("workDesc");
        n.titleImage = r.str("titleImage");
        n.workingWeek = r.num("workingWeek");
        if (x != null) {
            Store.copy(n, x, "id", "enterprise", "createTime", "recruitEnableTime");
            return x;
        }
        n.id = Store.id("recruit");
        n.enterprise = e;
        n.createTime = Api.now();
        enable(n);
        Store.recruits.add(n);
        return n;
    }

    /** page, pageSize: the offers of the logged-in user's enterprise, newest first. */
    static Object mine(Req r) {
        Enterprise e = Store.enterprises.get(r.need().id);
        return Api.page(r, sorted(Store.recruits.stream().filter(x -> e != null && x.enterprise == e)));
    }

    /** The user's own offers among a JSON array of ids; an id of someone else's offer is 3002. */
    private static List<Recruit> own(Req r) {
        Enterprise e = Store.enterprises.get(r.need().id);
        List<Recruit> list = new ArrayList<>();
        for (long id : r.json(long[].class)) {
            Recruit x = find(id);
            if (x != null && x.enterprise != e) {
                throw new Fail(3002, "无权访问");
            }
            if (x != null) {
                list.add(x);
            }
        }
        return list;
    }

    /** [id,...]: deletes the offers and the favourites that point at them. */
    static Object delete(Req r) {
        List<Recruit> list = own(r);
        Store.recruits.removeAll(list);
        Store.favorites.removeIf(f -> list.contains(f.recruitInfo));
        return null;
    }

    /** [id,...]: moves the offers to the top of the lists, as if just published. */
    static Object refresh(Req r) {
        List<Recruit> list = own(r);
        list.forEach(Recruits::enable);
        return null;
    }

    /**
     * RECRUIT_COMPLAIN_URL. Params (for the app's RecruitInfoComplainService): recruitInfoId,
     * complainType.id (or complainTypeId), content. Kept with the complainant, if logged in.
     */
    static Object complain(Req r) {
        Recruit x = find(r.lng("recruitInfoId"));
        if (x == null) {
            throw new Fail(5001, "招聘信息不存在");
        }
        Complaint c = new Complaint();
        c.type = Api.named(r, Store.complainTypes, "complainType.id", "complainTypeId");
        if (c.type == null) {
            throw new Fail(1004, "参数为空: complainType.id");
        }
        c.id = Store.id("complaint");
        c.recruit = x;
        c.content = r.must("content");
        c.user = r.user;
        c.time = Api.now();
        Store.complaints.add(c);
        return null;
    }
}
