package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.Api.Handler;
import server.Api.Req;
import server.Model.Named;

/**
 * Stand-in server (see Main): the lookup lists of data.json: areas, sections, positions, pay units
 * and the other dictionaries.
 */
final class Lookups {
    private Lookups() {
    }

    static void routes(Map<String, Handler> m) {
        m.put("provinceCityArea.json", Lookups::areas);
        m.put("provinceCityArea/findCityByName.json", Lookups::findByName);
        m.put("industryList.json", r -> Store.data.industries);
        m.put("recruitInfo/sectionList.json", r -> Store.data.sections);
        m.put("recruitInfo/meteringModeList.json", r -> Store.data.payUnits);
        m.put("positionList.json", Lookups::positions);
        m.put("companyNatureList.json", r -> Store.data.companyNatures);
        m.put("quantityScaleList.json", r -> Store.data.quantityScales);
        m.put("recruitInfo/dateIntervalList.json", r -> Store.data.dateIntervals);
        m.put("gradesList.json", r -> Store.data.grades);
        m.put("degreesList.json", r -> Store.data.degrees);
        m.put("complainTypeList.json", r -> Store.data.complainTypes);
    }

    /**
     * id: the parent (0 = the provinces); sectionId: for section 4 (正义旅, chosen by province
     * across the whole country) the province list starts with a 全国 entry.
     */
    static Object areas(Req r) {
        long id = r.lng("id");
        if (id == 0) {
            List<Named> list = new ArrayList<>(Store.data.areas);
            if (r.num("sectionId") == 4) {
                Named all = new Named();
                all.name = "全国";
                list.add(0, all);
            }
            return list;
        }
        Named parent = Store.areas.get(id);
        return parent == null || parent.children == null ? List.of() : parent.children;
    }

    /**
     * cityName: a province, city or district name as the location service gives it ("广东省",
     * "深圳市", "南山区"). The same name exactly first, a city before a province or district of that
     * name (北京市 is both); else a name that starts with it or that it starts with, suffix 省/市/区/县
     * left off. null when none matches.
     */
    static Object findByName(Req r) {
        String name = r.str("cityName");
        if (name == null) {
            return null;
        }
        String q = name.trim();
        Comparator<Named> citiesFirst = Comparator.comparingInt(a -> a.level == 2 ? 0 : a.level);
        return Store.areas.values().stream().filter(a -> a.name.equals(q)).min(citiesFirst)
                .or(() -> Store.areas.values().stream().filter(a -> a.name.startsWith(q) || q.startsWith(stem(a.name)))
                        .min(citiesFirst))
                .orElse(null);
    }

    private static String stem(String name) {
        return name.length() > 2 && "省市区县".indexOf(name.charAt(name.length() - 1)) >= 0
                ? name.substring(0, name.length() - 1) : name;
    }

    /** sectionId: that section's position types; 0 or missing: all of them. */
    static Object positions(Req r) {
        int section = r.num("sectionId");
        if (section > 0) {
            return Store.data.positions.getOrDefault(String.valueOf(section), List.of());
        }
        List<Named> all = new ArrayList<>();
        Store.data.positions.values().forEach(all::addAll);
        return all;
    }
}
