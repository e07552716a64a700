// Stand-in for the outside web pages that the app's web views load (not the app's code): the mall and online hall
// home pages, the mall's wealth products (理财商城, whose buttons open the app's cash-product pages), the info pages, the simulated-trading centre and the account-opening SDK's page. Each page's script
// calls the objects the app gives it (demo, hexinAndroid, and the bridge names through onEventAction), so the calls
// run from a local page. Installed on the HttpStub by its constructor.
package stub.http;

import stub.server.BoundMobiles;

final class WebPages {

    /** A page: its title, then its script body (the functions its links call). */
    private static String page(String title, String body, String script) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title><script>" + script
                + "function show(t){document.getElementById('out').innerText=t;}"
                + "function call(name,msg){window[name].onEventAction('show',msg);}</script></head><body><h3>" + title
                + "</h3>" + body + "<pre id=out></pre></body></html>";
    }

    static void install(HttpStub stub) {
        final String login = "<p><input id=acc value=100200300><input id=pwd type=password>"
                + "<button onclick=\"demo.startPhone(JSON.stringify({lg_account:acc.value,lg_tradepwd:pwd.value,yyb_ip:'0'}))\">"
                + "交易登录</button><button onclick=\"demo.appWeituoLogout()\">退出</button>"
                + "<button onclick=\"show(demo.appWeituoState())\">登录状态</button>"
                + "<button onclick=\"show(hexinAndroid.getAppWeituoStatus())\">账户状态</button></p>";
        final String logout = "function loginAjaxOut(){show('已退出');}";
        final String[][] products = { { "3004", "现金产品登记" }, { "3024", "现金产品修改" }, { "3026", "撤销登记" },
                { "3090", "产品签约" }, { "3040", "权益须知" } };
        final StringBuilder links = new StringBuilder("<p>");
        for (String[] p : products) { // the app opens a trade page by its id, after the trade login (hexinAndroid.appWeituoLogin)
            links.append("<button onclick=\"hexinAndroid.appWeituoLogin('{&quot;frameid&quot;:&quot;").append(p[0])
                    .append("&quot;}')\">").append(p[1]).append("</button>");
        }
        links.append("</p>");
        stub.handle("/mall/", new HttpStub.Page() {
            public String answer(String query, String body) {
                return page("商城", login, logout);
            }
        });
        stub.handle("/mall/product.html", new HttpStub.Page() {
            public String answer(String query, String body) {
                return page("理财商城", links.toString(), "");
            }
        });
        stub.handle("/hall/", new HttpStub.Page() {
            public String answer(String query, String body) {
                return page("网上营业厅", login + "<p><button onclick=\"demo.callSdkFunction('0','')\">开户</button>"
                        + "<button onclick=\"demo.operationCallBack('{\\\"jumpDom\\\":\\\"app_fxcp\\\"}')\">风险测评</button></p>",
                        logout);
            }
        });
        final String bridge = "<p><button onclick=\"call('showDatePicker','{\\\"type\\\":\\\"datePicker\\\",\\\"msg\\\":\\\"2015-12-7\\\"}')\">日期</button>"
                + "<button onclick=\"call('saveFile','{\\\"filename\\\":\\\"note.txt\\\",\\\"content\\\":\\\"600000\\\"}')\">保存</button>"
                + "<button onclick=\"call('readFile','{\\\"filename\\\":\\\"note.txt\\\"}')\">读取</button>"
                + "<button onclick=\"window.socketCCDataDownload.onEventAction('show','','{\\\"requestText\\\":\\\"mobi_getdata_t.php?func=get_account\\\"}')\">下载</button>"
                + "<button onclick=\"call('getUserInfo','{\\\"info_type\\\":\\\"hq\\\",\\\"call_type\\\":\\\"fetch\\\"}')\">用户</button>"
                + "<button onclick=\"call('webViewFontController','{\\\"fontsize\\\":\\\"2\\\",\\\"switch\\\":\\\"1\\\"}')\">字号</button></p>";
        stub.handle("/zs/", new HttpStub.Page() {
            public String answer(String query, String body) {
                return page("资讯", bridge, "");
            }
        });
        stub.handle("/moni/", new HttpStub.Page() {
            public String answer(String query, String body) {
                return page("模拟炒股", "<p>" + (query == null ? "" : query) + "</p>" + bridge
                        + "<p><button onclick=\"call('moniJumpWeiTuoPage','{}')\">去交易</button></p>", "");
            }
        });
        // The zone server's mobile binding page: a form; a number it is sent is bound to the sign-in account it is sent
        // (stub.server.BoundMobiles, which the auth server's query_account reads) if it is a mainland mobile.
        stub.handle("/zone/bindmobile.html", new HttpStub.Page() {
            public String answer(String query, String body) throws java.io.IOException {
                String account = query == null ? null : HttpStub.formField(query, "account");
                String mobile = query == null ? null : HttpStub.formField(query, "mobile");
                boolean bound = account != null && !account.isEmpty() && mobile != null && mobile.matches("1\\d{10}");
                if (bound) {
                    BoundMobiles.bind(account, mobile);
                }
                String result = mobile == null ? "" : bound ? "已绑定手机 " + mobile : "账号或手机号不正确";
                return page("绑定手机", "<form><input name=account><input name=mobile><button>绑定</button></form><p>" + result
                        + "</p>", "");
            }
        });
        stub.handle("/kaihu/index.html", new HttpStub.Page() {
            public String answer(String query, String body) {
                return page("开户", "<p>" + (query == null ? "" : query) + "</p><button onclick=\"sjkh.startVideo("
                        + "location.origin+'/kaihu/upload','本人自愿开立证券账户\\n已知晓证券投资风险')\">视频见证</button>",
                        "function finishSVideo(code,msg){show('视频上传：'+code+' '+msg);}");
            }
        });
    }
}
