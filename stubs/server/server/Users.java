package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

import server.Api.Fail;
import server.Api.Handler;
import server.Api.Req;
import server.Model.User;

/**
 * Stand-in server (see Main): accounts: register, login and logout, password, profile changes,
 * device info and feedback.
 */
final class Users {
    private Users() {
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    static void routes(Map<String, Handler> m) {
        m.put("user/register.json", Users::register);
        m.put("user/login.json", Users::login);
        m.put("user/logout.json", Users::logout);
        m.put("user/resetPasswordByEmail.json", Users::resetPassword);
        m.put("user/changeUserInfo.json", Users::changeInfo);
        m.put("user/freshenUserInfo.json", r -> Api.map("user", Api.FULL.toJsonTree(r.need())));
        m.put("user/searchUserVoListByEasemobNames.json", Users::searchByEasemob);
        m.put("initialInfo.json", Users::initialInfo);
        m.put("addFeedBackLog.json", Users::feedback);
    }

    static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    /** loginName, email, password, userType (1 job seeker, 2 business centre, 3 employment office), nickName. */
    static Object register(Req r) {
        String login = r.must("loginName"), email = r.must("email"), password = r.must("password");
        int type = r.num("userType");
        if (!login.matches("[A-Za-z0-9_]{3,30}") || !email.matches("[^@\\s]+@[^@\\s]+")
                || password.length() < 6 || password.length() > 30 || type < 1 || type > 3) {
            throw new Fail(1008, "注册用户的参数不符合规定");
        }
        if (Store.users.stream().anyMatch(u -> u.loginName.equalsIgnoreCase(login))) {
            throw new Fail(1002, "该账号已存在");
        }
        if (Store.users.stream().anyMatch(u -> u.email.equalsIgnoreCase(email))) {
            throw new Fail(1003, "该邮箱地址已被占用");
        }
        User u = new User();
        u.id = Store.id("user");
        u.loginName = login;
        u.email = email;
        u.password = password;
        u.userType = type;
        u.nickName = r.str("nickName") == null ? login : r.str("nickName").trim();
        // the chat account: the login name in lower case (unique, as login names are)
        u.easemobName = login.toLowerCase();
        u.easemobKey = random(8);
        Store.users.add(u);
        return null;
    }

    /** loginName (or the email) and password; sets the session cookie. */
    static Object login(Req r) {
        String name = r.must("loginName"), password = r.must("password");
        User u = Store.users.stream().filter(x -> x.loginName.equalsIgnoreCase(name) || x.email.equalsIgnoreCase(name))
                .findFirst().orElseThrow(() -> new Fail(1009, "账号或邮箱不存在"));
        if (!u.password.equals(password)) {
            throw new Fail(1010, "密码错误");
        }
        u.lastLoginTime = Api.now();
        String token = random(16);
        Store.sessions.put(token, u);
        // one header holding both names: the app keeps the first Set-Cookie value only
        r.ex.getResponseHeaders().add("Set-Cookie", "ACCESS_TOKEN=" + token + "; rememberMe=true; Path=/");
        return loginResult(u);
    }

    /** {"user":User,"userResume":UserResume,"enterprise":Enterprise}. */
    static JsonObject loginResult(User u) {
        JsonObject o = new JsonObject();
        o.add("user", Api.FULL.toJsonTree(u));
        o.add("userResume", Api.G.toJsonTree(Store.resumes.get(u.id)));
        o.add("enterprise", Api.G.toJsonTree(Store.enterprises.get(u.id)));
        return o;
    }

    static Object logout(Req r) {
        if (r.token != null) {
            Store.sessions.remove(r.token);
        }
        return null;
    }

    /** email: a known address is answered with success (no mail leaves this machine), else 1009. */
    static Object resetPassword(Req r) {
        String email = r.must("email");
        User u = Store.users.stream().filter(x -> x.email.equalsIgnoreCase(email)).findFirst()
                .orElseThrow(() -> new Fail(1009, "账号或邮箱不存在"));
        System.out.println("password reset requested for " + u.loginName + " <" + u.email + ">");
        return null;
    }

    /**
     * USER_CHANGE_INFO_URL. Params (as the app's UserInfoChangeTask sends them): type and content.
     * type 1 nickname, 2 signature, 3 avatar, 4 background (3 and 4: a path returned by
     * image/uploadImage.json), 14 password (6 to 30 characters). Any other type is status 1004.
     * Returns the changed user.
     */
    static Object changeInfo(Req r) {
        User u = r.need();
        int type = r.num("type");
        String content = r.str("content");
        switch (type) {
            case 1 -> u.nickName = r.must("content");
            case 2 -> u.indiviSign = content;
            case 3 -> u.headImage = r.must("content");
            case 4 -> u.backgroundImage = r.must("content");
            case 14 -> {
                String password = r.must("content");
                if (password.length() < 6 || password.length() > 30) {
                    throw new Fail(1004, "密码长度应为6到30位");
                }
                u.password = password;
            }
            default -> throw new Fail(1004, "参数错误: type");
        }
        return Api.map("user", Api.FULL.toJsonTree(u));
    }

    /** A JSON array of chat account names -> [SimpleUser] of those known. */
    static Object searchByEasemob(Req r) {
        List<User> found = new ArrayList<>();
        for (String name : r.json(String[].class)) {
            User u = Store.userByEasemob(name);
            if (u != null && !found.contains(u)) {
                found.add(u);
            }
        }
        return found;
    }

    /** imei, imsi, dpi, screamWidth, screamHeight, phoneBrand, phoneVersion: kept. */
    static Object initialInfo(Req r) {
        Store.devices.add(Map.copyOf(r.params));
        return null;
    }

    /** content: kept with the sender, if logged in. */
    static Object feedback(Req r) {
        String content = r.must("content");
        Store.feedback.add(Map.of("content", content, "time", Api.now(),
                "userId", r.user == null ? "" : String.valueOf(r.user.id)));
        return null;
    }
}
