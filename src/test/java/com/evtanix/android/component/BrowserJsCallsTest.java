/*
 * Drives the calls a web page in the in-app browser page (frame 2804) makes through its JavaScript
 * bridge, against a socket server and an HTTP server built fresh for each test. start points the
 * app's server list at the socket server, restarts the communication service, launches Hexin,
 * signs a user in and opens frame 2804 on a page served over HTTP; stop releases the service
 * before closing both servers. Most tests call the interface object registered under a name
 * directly with the callback name "cb", then wait for the browser to load a javascript:cb(...)
 * address and parse its argument. Other tests check what the call leaves on the main looper
 * instead: a started activity, a dialog, a window, log lines or a change of frame.
 */
package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.evtanix.android.weituo.component.TradeTabLogin;
import com.evtanix.android.webviewjsinterface.WebviewJavaScriptBridge;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.net.URLDecoder;
import java.util.concurrent.Callable;

import cx.hell.android.pdfview.HexinStockOpenPDFFileActivity;
import stub.http.HttpStub;
import stub.server.StubServer;

/** Calls that the browser page's web page makes through the bridge by name, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class BrowserJsCallsTest {
    /**
     * Both servers are created in start and closed in stop, so each test gets its own; their
     * addresses are read back through getAddress and base rather than written as fixed ports.
     */
    private StubServer server;
    private HttpStub http;
    private Hexin hexin;
    private Browser browser;

    @Before
    public void start() throws Exception {
        server = new StubServer(0, 60000);
        http = new HttpStub(0);
        // The app takes its server list from this preference, so the socket server's address has
        // to be stored before the service starts; commit writes it at once rather than later in
        // the background.
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        Robolectric.setupService(CommunicationService.class);
        // Launches the main activity through its full lifecycle with a MAIN intent.
        hexin = Robolectric.buildActivity(Hexin.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // A signed-in user is needed by the calls that report the user or the account, such as
        // getUserInfo and getFXWTinfo.
        TradeTabLogin.signIn("user1001");
        // Storage is reported as mounted before the page opens, for the calls that write files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Opens frame 2804 as a page does: parameter type 19 carries a browser entity built from a
        // title and the page's address.
        RequestMessage open = new RequestMessage(1, 2804);
        open.setParam(new RequestParam2(19, CommonBrowserLayout.createCommonBrowserEnity("资讯", http.base() + "/page.html")));
        MiddlewareProxy.executeAction(open);
        // Runs the posted work so the frame is built and its view is attached before findViewById
        // looks for the browser.
        shadowOf(Looper.getMainLooper()).idle();
        browser = (Browser) hexin.findViewById(R.id.browserlist);
    }

    @After
    public void stop() throws Exception {
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        server.close();
        http.close();
    }

    /** The page calls name with message; returns the object its callback "cb" gets. */
    private JSONObject pageCalls(String name, String message) throws Exception {
        ((WebviewJavaScriptBridge.Entry) shadowOf(browser).getJavascriptInterface(name)).onEventAction("cb", message);
        // Replies come back asynchronously, so the reply is read by waiting for the browser's next
        // javascript: load rather than from a return value.
        return callback();
    }

    /** The page's call in its form with a parameter before the message. */
    private JSONObject pageCalls(String name, String param, String message) throws Exception {
        ((WebviewJavaScriptBridge.Entry) shadowOf(browser).getJavascriptInterface(name)).onEventAction("cb", param, message);
        return callback();
    }

    /** The callback's argument: an object, or an object's text. */
    private JSONObject callback() throws Exception {
        // Waits until the last loaded address is a call to cb; because callback loads about:blank
        // after each read, a previous call's reply can never satisfy this wait.
        await(() -> shadowOf(browser).getLastLoadedUrl().startsWith("javascript:cb("));
        String url = android.net.Uri.decode(shadowOf(browser).getLastLoadedUrl()); // a WebView runs a javascript: address percent-decoded
        // Resets the last loaded address so the next call's wait sees only that call's own reply.
        browser.loadUrl("about:blank");
        // Drops the leading "javascript:cb(" and the closing parenthesis and reads what remains as
        // one JSON value; for example cb({"code":"1"}) gives a JSONObject, while
        // cb("{\"code\":\"1\"}") gives a String that the next line parses again.
        Object arg = new org.json.JSONTokener(url.substring("javascript:cb(".length(), url.length() - 1)).nextValue();
        return arg instanceof JSONObject ? (JSONObject) arg : new JSONObject((String) arg);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls at most 300 times with 50 ms sleeps, about 15 seconds, running main-looper tasks
        // each round so replies posted from background threads are delivered; the final assert
        // fails the test if the condition never became true.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    @Test
    public void aFileThePageSavesIsReadBackAndANameOutsideItsFolderIsRefused() throws Exception {
        // Code "1" means the file was saved; readFile returns the content URL-encoded, so it is
        // decoded before comparing, and a name that climbs out of the folder with "../" gets code
        // "-1".
        assertEquals("1", pageCalls("saveFile", "{\"filename\":\"note.txt\",\"content\":\"自选 600000\"}").getString("code"));
        JSONObject read = pageCalls("readFile", "{\"filename\":\"note.txt\"}");
        assertEquals("1", read.getString("code"));
        assertEquals("自选 600000", URLDecoder.decode(read.getString("content"), "UTF-8"));
        assertEquals("-1", pageCalls("saveFile", "{\"filename\":\"../x.txt\",\"content\":\"x\"}").getString("code"));
    }

    @Test
    public void socketDownloadFetchesItsRequestThroughTheQuoteServer() throws Exception {
        // This call takes an empty parameter before the message; the reply's content, URL-decoded,
        // is JSON whose host and func fields must match the request's target and the func of its
        // query.
        JSONObject reply = pageCalls("socketCCDataDownload", "",
                "{\"requestText\":\"mobi_getdata_t.php?func=get_account&userid=1001\"}");
        assertEquals("1", reply.getString("code"));
        JSONObject content = new JSONObject(URLDecoder.decode(reply.getString("content"), "UTF-8"));
        assertEquals("ccdata", content.getString("host"));
        assertEquals("get_account", content.getString("func"));
    }

    @Test
    public void theSignedInUsersInfoReachesThePageEncryptedWithTheMallsKey() throws Exception {
        // login_status is "1" because start signed a user in; param must be longer than 100
        // characters and must not contain the user id 1001, so the id does not reach the page as
        // plain text.
        JSONObject info = pageCalls("getUserInfo", "{\"info_type\":\"hq\",\"call_type\":\"fetch\"}");
        assertEquals("1", info.getString("login_status"));
        String param = info.getString("param");
        assertTrue(param, param.length() > 100 && !param.contains("1001"));
    }

    @Test
    public void aPdfThePageAsksForIsDownloadedAndOpenedInTheViewer() throws Exception {
        // Any path under /doc/ is answered with bytes that begin with a PDF header.
        http.handle("/doc/", (query, body) -> "%PDF-1.4 report".getBytes("UTF-8"));
        JSONObject reply = pageCalls("HXDownloadFile", "{\"url\":\"" + http.base() + "/doc/report\",\"filetype\":\"PDF\"}");
        // Code 0 only accepts the request; the download goes on in the background, so the test
        // then polls until the PDF viewer activity has been started.
        assertEquals(0, reply.getInt("responsecode"));
        await(() -> {
            Intent next = shadowOf(hexin).peekNextStartedActivity();
            return next != null && HexinStockOpenPDFFileActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // A file type other than PDF is answered with -2.
        assertEquals(-2, pageCalls("HXDownloadFile", "{\"url\":\"" + http.base() + "/doc/a\",\"filetype\":\"DOC\"}")
                .getInt("responsecode"));
    }

    /** A PDF asked for again while it still downloads, its loading dialog closed, is told 下载中 (-3) and not fetched twice. */
    @Test
    public void aPdfAskedForAgainWhileItStillDownloadsIsNotFetchedTwice() throws Exception {
        // The latch holds the HTTP handler for up to 10 seconds, so the first download is still in
        // progress when the same address is asked for again.
        java.util.concurrent.CountDownLatch served = new java.util.concurrent.CountDownLatch(1);
        http.handle("/doc/", (query, body) -> {
            served.await(10, java.util.concurrent.TimeUnit.SECONDS);
            return "%PDF-1.4 report".getBytes("UTF-8");
        });
        String ask = "{\"url\":\"" + http.base() + "/doc/slow\",\"filetype\":\"PDF\"}";
        assertEquals(0, pageCalls("HXDownloadFile", ask).getInt("responsecode"));
        // Waits for the loading dialog, then closes it with its close button so the second request
        // is made while the download itself still runs.
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        try {
            assertEquals(-3, pageCalls("HXDownloadFile", ask).getInt("responsecode"));
        } finally {
            // Released in finally so the held handler returns even when the assert fails, letting
            // stop close the HTTP server.
            served.countDown();
        }
    }

    @Test
    public void aToastThePageAsksForShowsItsText() throws Exception {
        ((WebviewJavaScriptBridge.Entry) shadowOf(browser).getJavascriptInterface("hxDialog"))
                .onEventAction("cb", "{\"type\":\"toast\",\"msg\":\"委托已提交\"}");
        // The toast is shown through the main looper; it is found by scanning every view the
        // window manager holds for its text, since a toast is added as its own window.
        shadowOf(Looper.getMainLooper()).idle();
        android.view.WindowManager wm = (android.view.WindowManager) hexin.getSystemService(android.content.Context.WINDOW_SERVICE);
        boolean shown = false;
        for (android.view.View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
            java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
            v.findViewsWithText(found, "委托已提交", android.view.View.FIND_VIEWS_WITH_TEXT);
            shown |= !found.isEmpty();
        }
        assertTrue(shown);
    }

    @Test
    public void aShareThePageAsksForOffersItsTextAndLinkAndABlankOneOffersNothing() throws Exception {
        WebviewJavaScriptBridge.Entry share = (WebviewJavaScriptBridge.Entry) shadowOf(browser).getJavascriptInterface("hexinShare");
        // A message of only whitespace starts no activity.
        share.onEventAction("cb", "  ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(hexin).getNextStartedActivity());
        // A real share starts a chooser wrapping the send intent: the title becomes the subject,
        // and the text is the content, a newline, then the link.
        share.onEventAction("cb", "{\"title\":\"早盘\",\"content\":\"两市高开\",\"url\":\"http://127.0.0.1/n/1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(hexin).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("早盘", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("两市高开\nhttp://127.0.0.1/n/1", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theAccountInfoReachesThePageUnlessTheAccountsFailedToLoad() throws Exception {
        // This call reports success as code "0", unlike the "1" used by the file calls, with the
        // signed-in user's id.
        JSONObject info = pageCalls("getFXWTinfo", "{}");
        assertEquals("0", info.getString("code"));
        assertEquals(MiddlewareProxy.getUserInfo().getUserId(), info.getString("userid"));
        // Marks account loading as failed with a message; the finally clears it again because
        // YKManager is a singleton and later tests would see the error.
        com.evtanix.optimize.YKManager.getInstance().setInitError(false, "账户加载失败");
        try {
            JSONObject failed = pageCalls("getFXWTinfo", "{}");
            assertEquals("-1", failed.getString("code"));
            assertEquals("账户加载失败", failed.getString("error_msg"));
        } finally {
            com.evtanix.optimize.YKManager.getInstance().setInitError(false, null);
        }
    }


    @Test
    public void thePagesCountersReachTheStatisticsAndOneWithoutItsIdDoesNot() throws Exception {
        // Logging is switched on so PageStatistics lines reach ShadowLog, and switched back off in
        // finally.
        com.evtanix.optimize.Logger.enabled = true;
        try {
            org.robolectric.shadows.ShadowLog.clear();
            ((WebviewJavaScriptBridge.Entry) shadowOf(browser).getJavascriptInterface("onEventUms")).onEventAction("cb", "{}");
            ((WebviewJavaScriptBridge.Entry) shadowOf(browser).getJavascriptInterface("onEventUms"))
                    .onEventAction("cb", "{\"eventId\":\"zx_share\"}");
            ((WebviewJavaScriptBridge.Entry) shadowOf(browser).getJavascriptInterface("onResumeUms"))
                    .onEventAction("cb", "{\"onResume\":\"1\"}");
            ((WebviewJavaScriptBridge.Entry) shadowOf(browser).getJavascriptInterface("onPauseUms"))
                    .onEventAction("cb", "{\"onPause\":\"zx_page\"}");
            shadowOf(Looper.getMainLooper()).idle();
            java.util.List<String> reports = new java.util.ArrayList<>();
            for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("PageStatistics")) {
                reports.add(item.msg);
            }
            // Four calls give three lines: onEventUms with no eventId writes nothing, and each
            // line written names Hexin, the activity.
            assertEquals(java.util.Arrays.asList("event Hexin zx_share", "resume Hexin", "pause Hexin zx_page"), reports);
        } finally {
            com.evtanix.optimize.Logger.enabled = false;
        }
    }

    @Test
    public void theComponentsBackLeavesTheWebPageForTheOneBefore() throws Exception {
        com.evtanix.optimize.FrameManager frames = com.evtanix.optimize.FrameManager.getInstance();
        // The browser page is current; goback of type component answers 0 and the frame then
        // becomes 6629, the page this test expects before it.
        assertEquals(2804, frames.getCurrentPage().getFrameId());
        assertEquals(0, pageCalls("goback", "{\"type\":\"component\"}").getInt("responsecode"));
        await(() -> frames.getCurrentPage().getFrameId() == 6629);
    }

    /** The page's load as the WebView reports it: started, in the history, finished. */
    private void loads(String url) {
        // Plays out a load through the WebView client's callbacks and pushes the address onto the
        // history, since the test WebView fetches nothing itself.
        android.webkit.WebViewClient client = shadowOf(browser).getWebViewClient();
        shadowOf(browser).pushEntryToHistory(url);
        client.onPageStarted(browser, url, null);
        client.onPageFinished(browser, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title bar's button of that id that the page's back/close bar set. */
    private android.view.View titleBarButton(int id) {
        // Breadth-first search from the decor view for a view with the given id whose click
        // listener is a CloseOnClickListener; returns null when none matches.
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(hexin.getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v.getId() == id && shadowOf(v).getOnClickListener() instanceof com.evtanix.optimize.CloseOnClickListener) {
                return v;
            }
            for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void theTitleBarsBackReturnsToThePageBeforeAndItsCloseLeavesTheWebPage() throws Exception {
        com.evtanix.optimize.FrameManager frames = com.evtanix.optimize.FrameManager.getInstance();
        // The address loaded when the frame opened, with its query already appended.
        String first = shadowOf(browser).getLastLoadedUrl();
        String second = http.base() + "/zs/second.html";
        loads(first);
        Thread.sleep(600); // the user reads the page before following its link: loads within 500 ms count as a redirect
        browser.loadUrl(second);
        loads(second);
        // With two entries in the history, the back button goes back to the first entry (index 0)
        // and the frame stays 2804.
        titleBarButton(R.id.title_bar_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, browser.copyBackForwardList().getCurrentIndex());
        assertEquals(2804, frames.getCurrentPage().getFrameId());

        // The same two loads again, this time pressing the close button, which leaves the web page
        // for frame 6629.
        loads(first);
        Thread.sleep(600);
        browser.loadUrl(second);
        loads(second);
        titleBarButton(R.id.title_bar_right2).performClick();
        await(() -> frames.getCurrentPage().getFrameId() == 6629);
    }
}
