package server;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.Api.Fail;
import server.Api.Handler;
import server.Api.Req;
import server.Model.Apply;
import server.Model.Message;
import server.Model.Talk;
import server.Model.User;

/**
 * Stand-in server (see Main): friends (requests, approval, chat contacts) and the server's own
 * messages between users.
 */
final class Friends {
    private Friends() {
    }

    static void routes(Map<String, Handler> m) {
        m.put("applyForFriend/applyAddFriend.json", Friends::apply);
        m.put("applyForFriend/applyForFriendList.json", Friends::applies);
        m.put("applyForFriend/handleApply.json", Friends::handle);
        m.put("applyForFriend/becomeEasemobFirend.json", Friends::become);
        m.put("userCircleFirend/userCircleFirendList.json", Friends::friends);
        m.put("message.json", Friends::send);
        m.put("message/messageTalkList.json", Friends::talks);
        m.put("message/findMessageByTalkId.json", Friends::messages);
    }

    /** userId, applyDesc: asks that user to become the logged-in user's friend. */
    static Object apply(Req r) {
        User u = r.need();
        User other = Store.user(r.lng("userId"));
        if (other == null) {
            throw new Fail(1009, "账号不存在");
        }
        Apply a = new Apply();
        a.id = Store.id("apply");
        a.applyUserId = u.id;
        a.examinationUserId = other.id;
        a.applyTime = Api.now();
        a.applyDesc = r.str("applyDesc");
        Store.applies.add(a);
        return null;
    }

    /** page, pageSize: the requests sent to the logged-in user, newest first, under "applyForFriends". */
    static Object applies(Req r) {
        User u = r.need();
        return Api.page(r, Store.applies.stream().filter(a -> a.examinationUserId == u.id)
                .sorted(Comparator.comparingLong((Apply a) -> a.id).reversed()).toList(), "applyForFriends");
    }

    /** approval (0 approve, 1 reject, 2 ignore), applyForFriendId: answers a request sent to the user. */
    static Object handle(Req r) {
        User u = r.need();
        int approval = r.num("approval");
        long id = r.lng("applyForFriendId");
        Apply a = Store.applies.stream().filter(x -> x.id == id).findFirst()
                .orElseThrow(() -> new Fail(5001, "申请不存在"));
        if (a.examinationUserId != u.id) {
            throw new Fail(3002, "无权访问");
        }
        if (approval < 0 || approval > 2) {
            throw new Fail(1004, "参数错误: approval");
        }
        a.approval = approval;
        a.handled = true;
        if (approval == 0) {
            Store.befriend(u, Store.user(a.applyUserId));
        }
        return null;
    }

    /** easemobName1, easemobName2: the two chat accounts become friends (before a chat opens). */
    static Object become(Req r) {
        User a = Store.userByEasemob(r.must("easemobName1")), b = Store.userByEasemob(r.must("easemobName2"));
        if (a == null || b == null) {
            throw new Fail(1009, "账号不存在");
        }
        Store.befriend(a, b);
        return null;
    }

    /** The logged-in user's friends: [SimpleUser]. */
    static Object friends(Req r) {
        User u = r.need();
        return Store.users.stream().filter(o -> o != u && Store.friends(u, o)).toList();
    }

    /** talkUserId, content: a message to that user, in the conversation of the two (made on first use). */
    static Object send(Req r) {
        User u = r.need();
        User other = Store.user(r.lng("talkUserId"));
        if (other == null || other == u) {
            throw new Fail(1009, "账号不存在");
        }
        Talk t = Store.talks.stream().filter(x -> x.user1 == u && x.user2 == other || x.user1 == other && x.user2 == u)
                .findFirst().orElse(null);
        if (t == null) {
            t = new Talk();
            t.id = Store.id("talk");
            t.user1 = u;
            t.user2 = other;
            Store.talks.add(t);
        }
        Message m = new Message();
        m.id = Store.id("message");
        m.sender = u;
        m.taker = other;
        m.content = r.must("content");
        m.sendTime = Api.now();
        t.messages.add(m);
        if (t.user1 == other) {
            t.unread1++;
        } else {
            t.unread2++;
        }
        return null;
    }

    /** page, pageSize: the user's conversations (the app's MessageListItem), latest message first. */
    static Object talks(Req r) {
        User u = r.need();
        return Api.page(r, Store.talks.stream().filter(t -> t.user1 == u || t.user2 == u)
                .sorted(Comparator.comparingLong((Talk t) -> last(t).id).reversed()).map(Friends::talkView).toList());
    }

    /** messageTalkId, page, pageSize: a conversation's messages, newest first; those to the user are now read. */
    static Object messages(Req r) {
        User u = r.need();
        long id = r.lng("messageTalkId");
        Talk t = Store.talks.stream().filter(x -> x.id == id).findFirst().orElseThrow(() -> new Fail(5001, "会话不存在"));
        if (t.user1 != u && t.user2 != u) {
            throw new Fail(3002, "无权访问");
        }
        List<Map<String, Object>> list = t.messages.stream().sorted(Comparator.comparingLong((Message m) -> m.id).reversed())
                .map(Friends::messageView).toList();
        t.messages.stream().filter(m -> m.taker == u).forEach(m -> m.read = true);
        if (t.user1 == u) {
            t.unread1 = 0;
        } else {
            t.unread2 = 0;
        }
        return Api.page(r, list);
    }

    private static Message last(Talk t) {
        return t.messages.get(t.messages.size() - 1);
    }

    static Map<String, Object> talkView(Talk t) {
        return Api.map("id", t.id, "user1Id", t.user1.id, "user2Id", t.user2.id,
                "user1HeadImage", t.user1.headImage, "user2HeadImage", t.user2.headImage,
                "user1NickName", t.user1.nickName, "user2NickName", t.user2.nickName,
                "user1UnreadCount", t.unread1, "user2UnreadCount", t.unread2, "message", messageView(last(t)));
    }

    static Map<String, Object> messageView(Message m) {
        return Api.map("id", m.id, "sendUserId", m.sender.id, "content", m.content, "sendTime", m.sendTime,
                "sendUserNickName", m.sender.nickName, "sendUserHeadImage", m.sender.headImage, "existsRead", m.read,
                "takeUserId", String.valueOf(m.taker.id), "takeUserHeadImage", m.taker.headImage,
                "takeUserNickName", m.taker.nickName, "takeShow", true, "sendShow", true);
    }
}
