package server;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Model.*;

/**
 * Stand-in server (see Main): everything the server knows: the fixed content of data.json and, in
 * memory, all that clients stored since the process started. Handlers run one at a time (Main
 * holds a lock), so plain collections do.
 */
final class Store {
    private Store() {
    }

    static Path dir;        // stubs/server: data.json and images/
    static Path uploadDir;  // uploaded files, served back under /kd/upload/
    static Data data;
    static final Map<Long, Named> areas = new LinkedHashMap<>();
    static final Map<Long, Named> sections = new HashMap<>(), positions = new HashMap<>(), payUnits = new HashMap<>(),
            dateIntervals = new HashMap<>(), industries = new HashMap<>(), natures = new HashMap<>(),
            scales = new HashMap<>(), degrees = new HashMap<>(), grades = new HashMap<>(),
            complainTypes = new HashMap<>(), platforms = new HashMap<>();

    static final List<User> users = new ArrayList<>();
    static final Map<String, User> sessions = new HashMap<>();
    static final Map<Long, Resume> resumes = new HashMap<>();          // by user id
    static final Map<Long, Enterprise> enterprises = new HashMap<>();  // by user id
    static final List<Recruit> recruits = new ArrayList<>();
    static final List<ResumeItem> sentResumes = new ArrayList<>();
    static final List<Favorite> favorites = new ArrayList<>();
    static final List<Complaint> complaints = new ArrayList<>();
    static final List<Circle> circles = new ArrayList<>();
    static final List<Comment> comments = new ArrayList<>();
    static final List<Apply> applies = new ArrayList<>();
    static final List<Talk> talks = new ArrayList<>();
    static final List<long[]> friends = new ArrayList<>();             // pairs of user ids
    static final List<Map<String, String>> feedback = new ArrayList<>(), devices = new ArrayList<>();
    private static final Map<String, Long> ids = new HashMap<>();

    /** The next id of a kind of record, from 1. */
    static long id(String kind) {
        return ids.merge(kind, 1L, Long::sum);
    }

    static void load(Path serverDir) throws IOException {
        dir = serverDir;
        uploadDir = Files.createTempDirectory("kd-upload");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try (var files = Files.list(uploadDir)) {
                files.forEach(f -> f.toFile().delete());
            } catch (IOException ignored) {
                // leave what could not be listed
            }
            uploadDir.toFile().delete();
        }));
        // transient fields (days, children) are read from the file but never written to clients
        data = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create()
                .fromJson(Files.readString(dir.resolve("data.json"), StandardCharsets.UTF_8), Data.class);
        addAreas(data.areas, null, 1);
        index(sections, data.sections);
        data.positions.values().forEach(list -> index(positions, list));
        index(payUnits, data.payUnits);
        index(dateIntervals, data.dateIntervals);
        index(industries, data.industries);
        index(natures, data.companyNatures);
        index(scales, data.quantityScales);
        index(degrees, data.degrees);
        index(grades, data.grades);
        index(complainTypes, data.complainTypes);
        index(platforms, data.infoPlatformTypes);
        LocalDateTime start = LocalDateTime.now().minusMinutes(30).withSecond(0).withNano(0);
        long id = 1;
        for (Info n : data.news) {
            n.id = id++;
            n.createTime = Api.time(start.minusDays(n.daysAgo));  // published daysAgo days before the server started
        }
    }

    private static void addAreas(List<Named> list, Named parent, int level) {
        if (list == null) {
            return;
        }
        for (Named a : list) {
            a.parent = parent;
            a.level = level;
            areas.put(a.id, a);
            addAreas(a.children, a, level + 1);
        }
    }

    private static void index(Map<Long, Named> map, List<Named> list) {
        list.forEach(n -> map.put(n.id, n));
    }

    /** Whether an area lies in (or is) the area with the given id. */
    static boolean within(Named area, long id) {
        for (Named a = area; a != null; a = a.parent) {
            if (a.id == id) {
                return true;
            }
        }
        return false;
    }

    static User user(long id) {
        return users.stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    static User userByEasemob(String name) {
        return users.stream().filter(u -> u.easemobName.equals(name)).findFirst().orElse(null);
    }

    static boolean friends(User a, User b) {
        return friends.stream().anyMatch(p -> p[0] == a.id && p[1] == b.id || p[0] == b.id && p[1] == a.id);
    }

    static void befriend(User a, User b) {
        if (a != b && !friends(a, b)) {
            friends.add(new long[]{a.id, b.id});
        }
    }

    /** Copies the client-set fields of a freshly filled record into the stored one, except those named. */
    static <T> void copy(T from, T to, String... keep) {
        try {
            for (Field f : from.getClass().getDeclaredFields()) {
                if (!Modifier.isTransient(f.getModifiers()) && !List.of(keep).contains(f.getName())) {
                    f.setAccessible(true);
                    f.set(to, f.get(from));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** How much of a record is filled in, 0 to 100: the share of the given values that are set. */
    static int percent(Object... values) {
        int filled = 0;
        for (Object v : values) {
            if (v instanceof String s ? !s.trim().isEmpty() : v instanceof Number n ? n.longValue() != 0 : v != null) {
                filled++;
            }
        }
        return filled * 100 / values.length;
    }
}
