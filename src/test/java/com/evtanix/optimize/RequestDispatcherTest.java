/*
 * Tests RequestDispatcher's static state with a Host that does nothing in place of the activity.
 * Before each test a session is started and then Host is bound; after each,
 * MiddlewareProxy.destroy runs so the next test binds its own. The self-stock test follows the two
 * steps the app splits a self-stock add into: a pending request kept in the session settings, then
 * its entry in the list.
 */
package com.evtanix.optimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.evtanix.android.view.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The static hub as the app starts it (the session HexinApplication makes calls RequestDispatcher.init when Hexin
 * starts it): special stocks, and self stocks that follow the session.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestDispatcherTest {

    /** The activity host as the frame core sees it. */
    static class Host implements AppInfo {
        /**
         * getCurrentPage is the only method here that returns an object; every other one returns
         * null or does nothing, so code that reaches them gets no activity, frame or title bar.
         */
        final PageFrame page = new PageFrame(RuntimeEnvironment.getApplication(),
                new PageData(2200, "home", 0, 0, false, false, false));

        public Activity getActivity() {
            return null;
        }

        public PageFrame getCurrentPage() {
            return page;
        }

        public UiFrame getCurrentFrame() {
            return null;
        }

        public TitleBar getTitleBar() {
            return null;
        }

        public View getTitleBarView() {
            return null;
        }

        public void sendPacket(RequestBase request) {
        }

        public void setOnBackActionOnTopListener(BackActionListener listener) {
        }

        public void removeOnBackActionOnTopListener() {
        }

        public void setTitleBarStruct(TitleStruct struct, String title) {
        }
    }

    private final Host host = new Host();

    @Before
    public void bindHost() {
        // The session is started before the host is bound; the tests read settings through
        // MiddlewareProxy.
        AccountManager.getSession().start();
        RequestDispatcher.setActivityHost(host);
    }

    @After
    public void unbindHost() {
        MiddlewareProxy.destroy();
    }

    @Test
    public void specialStocksMatchWholeCodesOnly() {
        // Whole codes 7140 and 7133 match; the prefix 714 and a string with a separator do not,
        // and null gives false rather than throwing.
        assertTrue(RequestDispatcher.isSpecialStock("7140"));
        assertTrue(RequestDispatcher.isSpecialStock("7133"));
        assertFalse(RequestDispatcher.isSpecialStock("714"));
        assertFalse(RequestDispatcher.isSpecialStock("0,7"));
        assertFalse(RequestDispatcher.isSpecialStock(null));
    }

    @Test
    public void aSelfStockIsAddedOnceAndItsPendingValuesWaitForTheReply() {
        AppSettings session = MiddlewareProxy.getAppSettings();
        // The first add returns true and leaves code, name and market in the session settings as
        // the pending request.
        assertTrue(MiddlewareProxy.addSelfStock(2205, 1260, "600000", "浦发银行", "17"));
        assertEquals("600000", session.getStockCode());
        assertEquals("17", session.getMarketType());
        // Plays the reply's part: the pending values go into the self-stock list, after which
        // isSelfStock finds the stock.
        RequestDispatcher.addSelfStockItem(session.getStockCode(), session.getStockName(), session.getMarketType());
        assertTrue(MiddlewareProxy.isSelfStock("600000", "17"));
        // A second add of a stock already listed returns false and clears the pending code to
        // empty.
        assertFalse(MiddlewareProxy.addSelfStock(2205, 1260, "600000", "浦发银行", "17"));
        assertEquals("", session.getStockCode());
    }
}
