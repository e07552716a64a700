// Stand-in for the push message server the app asks over HTTP (not the app's code): its forums (/push/forums; with
// each one's unread count for the user centre, /push/forums_zszq), a
// forum's message list by page (/push/search), one message (/push/content) and read receipts (/push/read), from its own
// small set of messages, keeping each phone's read marks. Form fields as the app posts them (phone, read, page.size,
// page.page, forum, starttime yyyyMMdd, msgid, msgids). Installed on the HttpStub by its constructor.
package stub.http;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushMessages {

    /** Forums: parent id, parent name, then child id / name pairs. */
    static final String[][] FORUMS = {{"1", "消息中心", "101", "公告", "9999", "中签"}};
    static final int COUNT = 45;
    static final long DAY = 24L * 3600 * 1000;

    /** msg ids each phone has read. */
    public final Map<String, Set<String>> readByPhone = new ConcurrentHashMap<String, Set<String>>();
    private final long now = System.currentTimeMillis();
    /** The phones whose unread counts were asked (/push/forums_zszq), in order. */
    public final List<String> unreadAsked = new CopyOnWriteArrayList<String>();

    public static PushMessages install(HttpStub stub) {
        final PushMessages push = new PushMessages();
        stub.handle("/push/forums", (q, body) -> push.forums(HttpStub.formField(body, "phone")));
        stub.handle("/push/forums_zszq", (q, body) -> push.forumsWithUnread(HttpStub.formField(body, "phone")));
        stub.handle("/push/search", (q, body) -> push.search(body));
        stub.handle("/push/content", (q, body) -> push.content(HttpStub.formField(body, "phone"),
                HttpStub.formField(body, "msgid")));
        stub.handle("/push/read", (q, body) -> push.read(HttpStub.formField(body, "phone"),
                HttpStub.formField(body, "msgids")));
        return push;
    }

    static String fail(String msg) throws JSONException {
        return new JSONObject().put("r", -1).put("msg", msg).toString();
    }

    /** Message i (0 newest): forum 101 for even i, 9999 for odd ones, one day apart. */
    JSONObject message(int i, String phone) throws JSONException {
        String id = String.valueOf(1000 + i);
        String forum = i % 2 == 0 ? "101" : "9999";
        return new JSONObject().put("rid", "r" + id).put("msgid", id).put("title", "消息" + (i + 1))
                .put("author", "客服").put("source", "stub").put("sender", "system").put("createtime", now - i * DAY)
                .put("read", read(phone).contains(id) ? 1 : 0).put("cv", "pt")
                .put("content", "第" + (i + 1) + "条消息的内容").put("annex", "").put("forum", forum).put("pforum", "1")
                .put("intro", "消息" + (i + 1)).put("express", "").put("ext", "");
    }

    Set<String> read(String phone) {
        Set<String> s = readByPhone.get(phone);
        if (s == null) {
            s = java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
            readByPhone.put(phone, s);
        }
        return s;
    }

    String forums(String phone) throws JSONException {
        if (phone == null || phone.isEmpty()) {
            return fail("手机号为空");
        }
        JSONArray data = new JSONArray();
        for (String[] f : FORUMS) {
            JSONArray children = new JSONArray();
            for (int i = 2; i + 1 < f.length; i += 2) {
                children.put(new JSONObject().put("fid", f[i]).put("fname", f[i + 1]));
            }
            data.put(new JSONObject().put("fid", f[0]).put("fname", f[1]).put("cforum", children.toString()));
        }
        return new JSONObject().put("r", 1).put("data", data.toString()).toString();
    }

    /**
     * The message centre's forums as the user centre lists them: each child forum with its parent (pid), whether it
     * needs a trade login (type 1: 中签), and its unread count (number) for the phone.
     */
    String forumsWithUnread(String phone) throws JSONException {
        unreadAsked.add(String.valueOf(phone));
        if (phone == null || phone.isEmpty()) {
            return fail("手机号为空");
        }
        JSONArray data = new JSONArray();
        for (String[] f : FORUMS) {
            JSONArray children = new JSONArray();
            for (int i = 2; i + 1 < f.length; i += 2) {
                int unread = 0;
                for (int m = 0; m < COUNT; m++) {
                    JSONObject msg = message(m, phone);
                    unread += f[i].equals(msg.getString("forum")) && msg.getInt("read") == 0 ? 1 : 0;
                }
                children.put(new JSONObject().put("fid", f[i]).put("fname", f[i + 1]).put("pid", f[0])
                        .put("type", "9999".equals(f[i]) ? 1 : 0).put("number", String.valueOf(unread)).put("path", ""));
            }
            data.put(new JSONObject().put("lef", 1).put("cforum", children.toString()));
        }
        return new JSONObject().put("r", 1).put("data", data.toString()).toString();
    }

    String search(String body) throws Exception {
        String phone = HttpStub.formField(body, "phone");
        if (phone == null || phone.isEmpty()) {
            return fail("手机号为空");
        }
        String read = HttpStub.formField(body, "read");
        String forum = HttpStub.formField(body, "forum");
        String start = HttpStub.formField(body, "starttime");
        int size = Integer.parseInt(HttpStub.formField(body, "page.size"));
        int page = Math.max(1, Integer.parseInt(HttpStub.formField(body, "page.page")));
        long from = start == null ? 0 : new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(start).getTime();
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (int i = 0; i < COUNT; i++) {
            JSONObject m = message(i, phone);
            boolean readMatch = read == null || "-1".equals(read) || read.equals(String.valueOf(m.getInt("read")));
            boolean forumMatch = forum == null || forum.isEmpty() || forum.equals(m.getString("forum"));
            if (readMatch && forumMatch && m.getLong("createtime") >= from) {
                hits.add(m);
            }
        }
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
            data.put(hits.get(i));
        }
        int pages = (hits.size() + size - 1) / size;
        return new JSONObject().put("r", 1).put("data", data.toString())
                .put("page", new JSONObject().put("totalpage", pages).put("totalelem", hits.size())).toString();
    }

    String content(String phone, String msgId) throws JSONException {
        for (int i = 0; i < COUNT && msgId != null; i++) {
            if (msgId.equals(String.valueOf(1000 + i))) {
                return new JSONObject().put("r", 1).put("data", message(i, phone)).toString();
            }
        }
        return fail("消息不存在");
    }

    String read(String phone, String msgIds) throws JSONException {
        if (phone == null || phone.isEmpty() || msgIds == null) {
            return fail("参数错误");
        }
        Set<String> known = new HashSet<String>();
        for (int i = 0; i < COUNT; i++) {
            known.add(String.valueOf(1000 + i));
        }
        for (String id : msgIds.split(",")) {
            if (!known.contains(id.trim())) {
                return fail("消息不存在");
            }
        }
        for (String id : msgIds.split(",")) {
            read(phone).add(id.trim());
        }
        return new JSONObject().put("r", 1).toString();
    }
}
