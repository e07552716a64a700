package com.evtanix.optimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The static hub as the app starts it (the session HexinApplication makes calls RequestDispatcher.init when Hexin
 * starts it): UI actions reach the
 * activity host, page state and self stocks follow the session.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestDispatcherTest {

    /** The activity host as the frame core sees it: it keeps the actions handed to it. */
    static class Host implements AppInfo {
        final List<RequestBase> received = new ArrayList<RequestBase>();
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
            received.add(request);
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
        AccountManager.getSession().start();
        RequestDispatcher.setActivityHost(host);
    }

    @After
    public void unbindHost() {
        MiddlewareProxy.destroy();
    }

    @Test
    public void uiActionsUnderEveryNameReachTheHostAndAreDroppedWithoutOne() {
        RequestMessage login = new RequestMessage(0, 2602);
        MiddlewareProxy.executeAction(login);
        NavigationRequest back = new NavigationRequest(1);
        RequestDispatcher.dispatchPageState(back);
        DialogRequest dialog = new DialogRequest(1, 0, false);
        MiddlewareProxy.showDialog(dialog);
        assertEquals(3, host.received.size());
        assertSame(login, host.received.get(0));
        assertSame(back, host.received.get(1));
        assertSame(dialog, host.received.get(2));

        MiddlewareProxy.destroy();
        MiddlewareProxy.sendMessage(new RequestMessage(0, 2602));
        assertEquals(3, host.received.size());
    }

    @Test
    public void specialStocksMatchWholeCodesOnly() {
        assertTrue(RequestDispatcher.isSpecialStock("7140"));
        assertTrue(RequestDispatcher.isSpecialStock("7133"));
        assertFalse(RequestDispatcher.isSpecialStock("714"));
        assertFalse(RequestDispatcher.isSpecialStock("0,7"));
        assertFalse(RequestDispatcher.isSpecialStock(null));
    }

    @Test
    public void pageStateIsKeptPerPageTypeAndReadAsCurveParams() {
        StockList first = new StockList();
        RequestDispatcher.setPageType(0);
        MiddlewareProxy.saveStockList(first);
        RequestDispatcher.setPageType(1);
        assertNull(RequestDispatcher.getPageState());
        RequestDispatcher.setPageType(0);
        assertSame(first, RequestDispatcher.getPageState());
        assertSame(first.getCodes(), RequestDispatcher.getCurveParams().getCodes());
    }

    @Test
    public void aSelfStockIsAddedOnceAndItsPendingValuesWaitForTheReply() {
        AppSettings session = MiddlewareProxy.getAppSettings();
        assertTrue(MiddlewareProxy.addSelfStock(2205, 1260, "600000", "浦发银行", "17"));
        assertEquals("600000", session.getStockCode());
        assertEquals("17", session.getMarketType());
        RequestDispatcher.addSelfStockItem(session.getStockCode(), session.getStockName(), session.getMarketType());
        assertTrue(MiddlewareProxy.isSelfStock("600000", "17"));
        assertFalse(MiddlewareProxy.addSelfStock(2205, 1260, "600000", "浦发银行", "17"));
        assertEquals("", session.getStockCode());
    }

    @Test
    public void aJumpFromAnotherAppOpensTheStockPageWithCodeAndMarket() {
        JumpInfo jump = new JumpInfo();
        jump.setTargetPage(2205);
        jump.setStockCode("600000");
        jump.setMarketId("17");
        JumpCache.pendingJump = jump;
        RequestDispatcher.handleJumpFromOtherApp();
        assertNull(JumpCache.pendingJump);
        RequestPacket open = (RequestPacket) host.received.get(0);
        assertEquals(2205, open.getPageId());
        StockInfo stock = (StockInfo) open.getParam().getValue();
        assertEquals("600000", stock.stockCode);
        assertEquals("17", stock.marketId);
    }
}
