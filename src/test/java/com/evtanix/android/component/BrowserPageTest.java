/*
 * Opens the in-app browser page (frame 2804) fresh in each test and checks the address it loads
 * and the replies to its web page's bridge calls. openBrowserPage restarts the communication
 * service, launches Hexin and opens the frame on a fixed address, returning the Browser view;
 * pageCalls invokes a named bridge interface with callback "cb" and drains the main looper, so the
 * last loaded address then holds the reply. The tests cover the query appended to the address, the
 * date picker, the font size set by the page or by the title bar's dialog and kept in shared
 * preferences, and the login call made while no user is signed in.
 */
package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.evtanix.android.webviewjsinterface.WebviewJavaScriptBridge;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The in-app browser page (frame 2804) as a page opens it, and the calls its web page makes. */
@RunWith(RobolectricTestRunner.class)
public class BrowserPageTest {
    /**
     * The page address; the tests check only the form it is loaded in and the query appended to
     * it.
     */
    private static final String URL = "http://127.0.0.1:18080/zs/zsjg.html";

    /**
     * Each call builds a new Hexin activity and browser page, so a test that calls it twice sees
     * two separate WebViews.
     */
    private static Browser openBrowserPage() {
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        Robolectric.setupService(CommunicationService.class);
        Hexin hexin = Robolectric.buildActivity(Hexin.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        RequestMessage open = new RequestMessage(1, 2804);
        open.setParam(new RequestParam2(19, CommonBrowserLayout.createCommonBrowserEnity("资讯", URL)));
        MiddlewareProxy.executeAction(open);
        shadowOf(Looper.getMainLooper()).idle();
        return (Browser) hexin.findViewById(R.id.browserlist);
    }

    /**
     * Draining the main looper delivers replies posted to it, so the reply is the last loaded
     * address when this returns.
     */
    private static void pageCalls(Browser browser, String name, String message) {
        ((WebviewJavaScriptBridge.Entry) shadowOf(browser).getJavascriptInterface(name)).onEventAction("cb", message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageLoadsItsUrlAndADatePickedByTheUserGoesBackToTheScript() {
        Browser browser = openBrowserPage();
        String loaded = shadowOf(browser).getLastLoadedUrl();
        // The loaded address is the page address followed first by the query parameter
        // platform=gPhone.
        assertTrue(loaded, loaded.startsWith(URL + "?platform=gPhone"));

        // The picker opens on the date given in msg; pressing OK sends the date back to cb as a
        // quoted string with the day's leading zero dropped.
        pageCalls(browser, "showDatePicker", "{\"type\":\"datePicker\",\"msg\":\"2015-12-07\"}");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:cb(\"2015-12-7\")", shadowOf(browser).getLastLoadedUrl());
    }

    @Test
    public void pageUrlCarriesTheAppsVersionAsItsAppInfoGivesIt() {
        Browser browser = openBrowserPage();
        String loaded = shadowOf(browser).getLastLoadedUrl();
        pageCalls(browser, "getAppInfo", "{}");
        String info = shadowOf(browser).getLastLoadedUrl();
        // Pulls the appver value out of the getAppInfo reply; it must also appear as a query
        // parameter between ampersands in the loaded address, so both report the same version.
        String appver = info.replaceAll(".*\"appver\":\"([^\"]*)\".*", "$1");
        assertTrue(appver, appver.startsWith("G037.08.55.1.32"));
        assertTrue(loaded, loaded.contains("&appver=" + appver + "&"));
    }

    @Test
    public void pageFontRequestSetsTheSharedWebFontSize() {
        Browser browser = openBrowserPage();
        // Font size 3 with switch 1 sets the text zoom to 140 and stores 3 under news_font_size in
        // the _sp_font_size preferences.
        pageCalls(browser, "webViewFontController", "{\"fontsize\":\"3\",\"switch\":\"1\"}");
        assertEquals(140, browser.getSettings().getTextZoom());
        assertEquals(3, browser.getContext().getSharedPreferences("_sp_font_size", Context.MODE_PRIVATE)
                .getInt("news_font_size", -1));
    }

    @Test
    public void fontPickedInTheTitleBarsDialogZoomsTheOpenPageAndTheNextOne() {
        Browser browser = openBrowserPage();
        android.view.View textSize = null;
        // Breadth-first search from the root view for the title bar button whose click listener is
        // a TextSizeClickListener; the last match found is kept.
        java.util.ArrayDeque<android.view.View> queue = new java.util.ArrayDeque<>();
        queue.add(browser.getRootView());
        while (!queue.isEmpty()) {
            android.view.View v = queue.poll();
            if (shadowOf(v).getOnClickListener() instanceof com.evtanix.optimize.TextSizeClickListener) {
                textSize = v;
            }
            for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                queue.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        textSize.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) dialog.findViewById(R.id.font_size_large)).setChecked(true);
        dialog.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(130, browser.getSettings().getTextZoom());
        assertEquals(130, openBrowserPage().getSettings().getTextZoom());
    }

    /** A page that asks for the login of the third-party kind while nobody has signed in is told nobody has, with no credentials. */
    @Test
    public void aPageAskingForTheLoginWhileNobodySignedInIsToldSo() throws Exception {
        Browser browser = openBrowserPage();
        // No test here signs a user in, so loginType 0 is answered as signed out.
        pageCalls(browser, "getUserWeituoInfo", "{\"loginType\":\"0\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf(browser).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:cb("));
        org.json.JSONObject reply = new org.json.JSONObject(url.substring("javascript:cb(".length(), url.length() - 1));
        // Joining the two fields with a space checks both at once: "0 " means login_status is "0"
        // and param is empty.
        assertEquals("0 ", reply.getString("login_status") + " " + reply.getString("param"));
    }
}
