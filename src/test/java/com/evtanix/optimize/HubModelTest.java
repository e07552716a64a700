package com.evtanix.optimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Rules of the shared request, stock and account objects that several parts read under different names. */
public class HubModelTest {

    @Test
    public void parseSidTakesTheSidEntryOrTheBareText() {
        assertEquals("abc", AccountInfo2.parseSid("userid=7;sid=abc;x=1"));
        assertEquals("abc", AccountInfo2.parseSid(" abc "));
        assertNull(AccountInfo2.parseSid("userid=7;x=1"));
        assertNull(AccountInfo2.parseSid("sid="));
        assertNull(AccountInfo2.parseSid(""));
    }

    @Test
    public void aUserWithoutIdOrMarkedTemporaryIsAVisitorAndSidChangesAreTold() {
        UserInfo user = new UserInfo();
        assertTrue(user.isTemporary());
        user.put(AccountInfo2.USER_ID, "1001");
        assertTrue(user.isLoggedIn());
        user.put(AccountInfo2.TEMPORARY, "1");
        assertTrue(user.isGuest());

        final List<String> heard = new ArrayList<String>();
        user.addListener(new UserSessionListener() {
            public void onSidChanged(String oldSid, String newSid) {
                heard.add(oldSid + ">" + newSid);
            }

            public void onNameChanged(String oldName, String newName) {
                heard.add("name " + newName);
            }

            public boolean isMultiable() {
                return false;
            }

            public String getUserLicense() {
                return null;
            }
        });
        user.put(AccountInfo2.SID, "s1");
        user.put(AccountInfo2.SID, "s1");
        user.put(AccountInfo2.SID, "s2");
        assertEquals("[null>s1, s1>s2]", heard.toString());
    }

    @Test
    public void aStockIsReadTheSameUnderEveryFieldName() {
        StockInfo s = new StockInfo("浦发银行", "600000", "17");
        assertEquals("600000", s.code);
        assertEquals("浦发银行", s.name);
        assertEquals("17", s.marketCode);
        assertTrue(s.isComplete());
        StockInfo bare = new StockInfo();
        bare.code = "000001";
        bare.market = "33";
        assertEquals("000001", bare.getStockCode());
        assertEquals("33", bare.getMarketId());
        assertFalse(bare.isComplete());
    }

    @Test
    public void extraParamsCarryThePageToOpenAfterLogin() {
        ExtraParams p = new ExtraParams("name", "600000");
        assertEquals(-1, p.getPageId());
        p.setPageParam(2607, 2682);
        assertEquals(2682, p.getPageId());
        RequestMessage m = new RequestMessage(0, 2607);
        m.setParam(new RequestParam2(21, p));
        assertSame(p, m.getParam().getValue());
    }

    @Test
    public void requestFlagsAndFrameIdsKeepWhatTheCallersSet() {
        RequestMessage m = new TradeRequestWithId(1, 2309, 2246);
        assertEquals(2246, m.getPageId());
        assertEquals(2309, m.getFrameId());
        assertTrue(m.isAddToHistory());
        m.setFlag(false);
        assertFalse(m.isAddToHistory());
        assertEquals(2602, new RequestMessage(0, 2602).getFrameId());
    }

    @Test
    public void curveParamsSeeAStockListSavedByAQuoteList() {
        StockList list = new StockList();
        StringCollector codes = new StringCollector();
        codes.add("600000");
        list.setCodes(codes);
        list.setIndex(3);
        CurveParams c = CurveParams.of(list);
        assertSame(codes, c.getCodeList());
        assertEquals(3, c.getIndex());
        assertSame(c, CurveParams.of(c));
        assertNull(CurveParams.of(null));
    }
}
