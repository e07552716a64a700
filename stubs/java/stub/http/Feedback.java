// Stand-in for the outside feedback and help server (not the app's code): /feedback/submit takes a question with its
// picture (multipart form: content, cate, hangqing, username, the picture file) and keeps it per user, answering
// {"code":0}, or refuses one without a username ({"code":-1,"msg":"用户名为空"}); the help desk's reply acknowledges each
// question (and whether a picture came). /feedback/reply (op=getfeedback, username) lists the user's questions with
// replies, newest first; /feedback/search?key= finds help articles of its own small set whose title or keyword the
// question holds. Installed on the HttpStub by its constructor.
package stub.http;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Feedback {
    /** Help articles: keyword, title, text. */
    static final String[][] ARTICLES = {
            {"登录", "无法登录交易怎么办", "请确认资金账号和交易密码，连续输错5次将锁定账户。"},
            {"密码", "如何修改交易密码", "登录交易后在“设置”中修改密码。"},
            {"新股", "新股申购规则", "申购额度按持有市值计算，每只新股只能申购一次。"},
            {"行情", "行情不刷新怎么办", "请检查网络连接，或在设置中切换行情站点。"},
    };

    /** Each user's questions in order: time, content, category, picture size. */
    public final Map<String, List<String[]>> questions = new ConcurrentHashMap<String, List<String[]>>();
    private final HttpStub stub;

    private Feedback(HttpStub stub) {
        this.stub = stub;
    }

    static Feedback install(HttpStub stub) {
        Feedback f = new Feedback(stub);
        stub.handle("/feedback/submit", (q, body) -> f.submit(body));
        stub.handle("/feedback/reply", (q, body) -> f.replies(query(q, "op"), query(q, "username")));
        stub.handle("/feedback/search", (q, body) -> f.search(query(q, "key")));
        return f;
    }

    static String query(String q, String name) throws Exception {
        return q == null ? null : HttpStub.formField(q, name);
    }

    /** The multipart form's fields by name; a file part gives its length. */
    static Map<String, String> parts(String body) {
        Map<String, String> fields = new HashMap<String, String>();
        int eol = body.indexOf("\r\n");
        if (eol <= 0) {
            return fields;
        }
        String boundary = body.substring(0, eol);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            fields.put(key, part.lastIndexOf("filename=\"", head) >= 0 ? String.valueOf(value.length()) : value);
        }
        return fields;
    }

    String submit(String body) throws JSONException {
        Map<String, String> f = parts(body);
        String user = f.get("username");
        if (user == null || user.isEmpty() || "null".equals(user)) {
            return new JSONObject().put("code", -1).put("msg", "用户名为空").toString();
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        questions.computeIfAbsent(user, k -> new java.util.concurrent.CopyOnWriteArrayList<String[]>())
                .add(new String[]{time, f.containsKey("content") ? f.get("content") : "", f.get("cate"),
                        f.containsKey("picture") ? f.get("picture") : "0"});
        return new JSONObject().put("code", 0).toString();
    }

    String replies(String op, String user) throws JSONException {
        if (!"getfeedback".equals(op)) {
            return new JSONObject().put("code", -1).toString();
        }
        JSONArray result = new JSONArray();
        List<String[]> list = user == null ? null : questions.get(user);
        for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
            String[] q = list.get(i);
            result.put(new JSONObject().put("feedback_time", q[0]).put("feedback_content", q[1])
                    .put("reply_time", q[0]).put("reply_content", "您好，已收到您的问题" + ("0".equals(q[3]) ? "" : "和图片") + "，我们会尽快处理。"));
        }
        return new JSONObject().put("code", 0).put("result", result).toString();
    }

    String search(String key) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; key != null && i < ARTICLES.length; i++) {
            if (key.contains(ARTICLES[i][0]) || ARTICLES[i][1].contains(key)) {
                result.put(new JSONObject().put("page_id", stub.base() + "/help/" + i + ".html")
                        .put("title", ARTICLES[i][1]).put("content", ARTICLES[i][2]));
            }
        }
        return new JSONObject().put("result", result).toString();
    }
}
