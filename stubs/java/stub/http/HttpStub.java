// Stand-in for the outside web servers the app fetches by URL (string resources on http://127.0.0.1:18080/; not the
// app's code). Serves the home page's node list, its operations ads, its news list, the pages its ads, news, operations and VIP entry open
// (/firstpage/adN.html, newsN, opN, vip), the data centre's pages (/dcN.html) and pictures (/img/NAME.png,
// a block of colour of its own) from its own small data set, the broker home's ad server (/ad/version, /ad/res for
// an ad code, the pictures /ad/img/NAME.png),
// and takes the usage statistics the app posts (form field "json", a JSON array of records), keeping them and
// answering {"flag":true} for a well-formed array. Other parts add their paths with handle(path, Page).
// Start: new HttpStub(18080) (tests), or main() for runs.
package stub.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpStub implements Closeable {

    /** Answers one request: the body sent back (text, or bytes for an image), or null for 404. */
    public interface Page {
        Object answer(String query, String body) throws Exception;
    }

    /** Answers one request under a path prefix by its whole path too. */
    public interface PathPage {
        Object answer(String path, String query, String body) throws Exception;
    }

    /** Entries of the home icon grid: title, jump url (client.html?action=ymtz^webid=<frame>); trade pages of ActionRouter's login list alone. */
    static final String[][] ENTRIES = {
            {"自选股", "2201"}, {"行情", "2203"}, {"交易", "2602"}, {"持仓", "2605"},
            {"新股申购", "3403"}, {"融资融券", "2647"}, {"商城", "3425"}, {"网厅", "3402"},
            {"自选股新闻", "2107"}, {"自选股公告", "2108"}, {"自选股研报", "2646"},
    };
    static final String[] OPERATIONS = {"理财精选", "开户有礼"};
    static final String[] DATA_CENTER = {"龙虎榜", "资金流向"};
    /** The ads of the broker home's ad band (ad code HJG0001): title and the page a click opens. */
    static final String[][] ADS = {{"慧金资讯", "3409"}, {"新股申购提醒", "3403"}, {"融资融券开通", "2647"}};
    static final String[] NEWS = {"沪指收涨", "深成指走强", "两市成交放量", "北向资金净流入", "券商板块领涨"};

    private final HttpServer server;
    /** The sizes of the videos uploaded to /kaihu/upload, in order. */
    public final List<Integer> uploads = new CopyOnWriteArrayList<Integer>();
    /** Every statistics record received, in order. */
    public final List<JSONObject> records = new CopyOnWriteArrayList<JSONObject>();
    /** The push message server's paths (PushMessages). */
    public final PushMessages push;
    /** The feedback server's paths (Feedback). */
    public final Feedback feedback;
    /** The upgrade server's paths (Upgrade). */
    public final Upgrade upgrade;
    /** The self-stock news server's paths (SelfStockNews). */
    public final SelfStockNews selfStockNews;

    public HttpStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        handle("/firstpage/nodes.json", new Page() {
            public String answer(String query, String body) throws JSONException {
                return nodeList();
            }
        });
        handle("/firstpage/ads.json", new Page() {
            public String answer(String query, String body) throws JSONException {
                JSONObject ads = new JSONObject();
                for (int i = 0; i < 2; i++) {
                    ads.put("ad" + i, new JSONObject().put("imgurl", base() + "/img/ad" + i + ".png")
                            .put("jumpurl", "client.html?action=ymtz^webid=2804^detailURL=" + base() + "/firstpage/ad" + i + ".html")
                            .put("sortid", String.valueOf(i)));
                }
                return new JSONObject().put("indexversion", 1).put("ads", ads).toString();
            }
        });
        handle("/firstpage/news.json", new Page() {
            public String answer(String query, String body) throws JSONException {
                JSONArray news = new JSONArray();
                for (int i = 0; i < NEWS.length; i++) {
                    news.put(new JSONObject().put("title", NEWS[i]).put("newsurl", base() + "/firstpage/news" + i + ".html")
                            .put("position", i));
                }
                return news.toString();
            }
        });
        handle("/firstpage/", (path, query, body) -> { // the pages of the home's ads, news, operations, VIP entry and data centre's 更多
            String kind = path.replaceAll(".*/|\\d*\\.html", "");
            int i = Integer.parseInt("0" + path.replaceAll("\\D", ""));
            String text = "news".equals(kind) ? NEWS[i] : "op".equals(kind) ? OPERATIONS[i] : "vip".equals(kind) ? "VIP专区"
                    : "datacenter".equals(kind) ? "数据中心" : "ad".equals(kind) ? "广告" + (i + 1) : null;
            return text == null ? null : "<html><head><meta charset=\"utf-8\"></head><body>" + text + "</body></html>";
        });
        handle("/img/", (Page) null); // pictures
        // The ad server: the version of an ad code's list, the list itself (each with its picture), the pictures.
        handle("/ad/version", (q, body) -> "HJG0001".equals(formField(body, "ad_code"))
                ? new JSONObject().put("data", adVersion()).toString() : null);
        handle("/ad/res", (q, body) -> "HJG0001".equals(formField(body, "ad_code")) ? adList() : null);
        handle("/ad/img/", (Page) null);
        handle("/dc", (path, query, body) -> "<html><head><meta charset=\"utf-8\"></head><body>"
                + DATA_CENTER[Integer.parseInt(path.replaceAll("\\D", ""))] + "</body></html>"); // the data centre's pages
        handle("/stat/buriedpoint", new Page() {
            public String answer(String query, String body) throws Exception {
                String json = formField(body, "json");
                try {
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        records.add(array.getJSONObject(i));
                    }
                    return "{\"flag\":true}";
                } catch (JSONException | NullPointerException e) {
                    return "{\"flag\":false}";
                }
            }
        });
        // The account-opening SDK's upload server: it keeps the uploaded videos' sizes and answers the file's size.
        handle("/kaihu/upload", new Page() {
            public String answer(String query, String body) throws JSONException {
                if (body.indexOf("name=\"myFiles\"") < 0) {
                    return new JSONObject().put("error_no", "-1").put("error_info", "没有收到视频文件").toString();
                }
                uploads.add(body.length());
                return new JSONObject().put("error_no", "0").put("size", body.length()).toString();
            }
        });
        push = PushMessages.install(this);
        WebPages.install(this);
        LimitUpAnalysis.install(this);
        NewShares.install(this);
        Suitably.install(this);
        feedback = Feedback.install(this);
        StockNews.install(this);
        upgrade = Upgrade.install(this);
        selfStockNews = SelfStockNews.install(this);
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The ad list's version: it changes with the list. */
    static String adVersion() {
        return Integer.toString(java.util.Arrays.deepHashCode(ADS) & 0x7fffffff);
    }

    static String adList() throws JSONException {
        JSONArray resources = new JSONArray();
        for (int i = 0; i < ADS.length; i++) {
            resources.put(new JSONObject().put("id", "ad" + i).put("server_url", "/ad/img/ad" + i + ".png")
                    .put("href_url", "client.html?action=ymtz^androidwebid=" + ADS[i][1]).put("starttime", "")
                    .put("endtime", "").put("title", ADS[i][0]));
        }
        return new JSONObject().put("data", new JSONObject().put("ad_name", "首页广告").put("adResources", resources)).toString();
    }

    String nodeList() throws JSONException {
        JSONArray items = new JSONArray();
        for (int i = 0; i < ENTRIES.length; i++) {
            items.put(new JSONObject().put("title", ENTRIES[i][0]).put("position", i).put("tjid", String.valueOf(i))
                    .put("jumpurl", "client.html?action=ymtz^webid=" + ENTRIES[i][1]));
        }
        JSONArray nodes = new JSONArray()
                .put(new JSONObject().put("id", "1").put("tid", 1).put("type", 1).put("position", 1).put("content", items))
                .put(new JSONObject().put("id", "2").put("tid", 2).put("type", 2).put("position", 0).put("config", "ads"))
                .put(new JSONObject().put("id", "4").put("tid", 4).put("type", 4).put("position", 2).put("title", "投资参考")
                        .put("url", base() + "/firstpage/news.json").put("config", "news").put("sectionid", "4"))
                .put(new JSONObject().put("id", "11").put("tid", 11).put("type", 11).put("position", 3).put("config", "guide")
                        .put("data", new JSONArray().put(new JSONObject().put("title", "登录交易")
                                .put("imgurl", base() + "/img/guide.png").put("jumpurl", "client.html?action=popGuide^tid=10000^compid=2"))));
        JSONArray operations = new JSONArray();
        JSONArray dataCenter = new JSONArray();
        for (int i = 0; i < 2; i++) {
            operations.put(new JSONObject().put("title", OPERATIONS[i]).put("subtitle", "点击查看")
                    .put("imgurl", base() + "/img/op" + i + ".png")
                    .put("jumpurl", "client.html?action=ymtz^webid=2804^detailURL=" + base() + "/firstpage/op" + i + ".html"));
            dataCenter.put(new JSONObject().put("title", DATA_CENTER[i]).put("secondtitle", "今日数据")
                    .put("imgurl", base() + "/img/dc" + i + ".png")
                    .put("jumpurl", base() + "/dc" + i + ".html"));
        }
        nodes.put(new JSONObject().put("id", "5").put("type", 5).put("position", 4).put("title", "VIP专区")
                        .put("url", "client.html?action=ymtz^webid=2804^detailURL=" + base() + "/firstpage/vip.html")
                        .put("extra", base() + "/img/vip.png").put("config", "vip"))
                .put(new JSONObject().put("id", "7").put("type", 7).put("position", 5).put("config", "operations")
                        .put("data", operations))
                .put(new JSONObject().put("id", "13").put("type", 13).put("position", 6).put("title", "数据中心")
                        .put("url", base() + "/firstpage/datacenter.html")
                        .put("content", dataCenter));
        return new JSONObject().put("version", 1).put("nodes", nodes).toString();
    }

    public void handle(final String path, final Page page) {
        handle(path, page == null ? null : (PathPage) (p, query, body) -> page.answer(query, body));
    }

    public void handle(final String path, final PathPage page) {
        server.createContext(path, exchange -> {
            if (page == null) {
                picture(exchange, exchange.getRequestURI().getPath().substring(path.length()));
                return;
            }
            String body = read(exchange.getRequestBody());
            Object answer;
            try {
                answer = page.answer(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(), body);
            } catch (Exception e) {
                answer = null;
            }
            byte[] out = answer == null ? new byte[0]
                    : answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/png"
                    : answer != null && answer.toString().startsWith("<html") ? "text/html; charset=utf-8"
                    : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
    }

    /** /img/NAME.png: a 48x48 picture in a colour of its own name. */
    private static void picture(HttpExchange exchange, String name) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xbfbfbf);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, out.size());
        OutputStream os = exchange.getResponseBody();
        os.write(out.toByteArray());
        os.close();
    }

    static String formField(String body, String name) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new HttpStub(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
    }
}
