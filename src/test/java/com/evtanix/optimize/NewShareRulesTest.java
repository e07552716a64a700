/*
 * Checks two new-share rules without starting the app. XgsgPLNewRule gives a batch's amount and
 * its share-count text. NewStockApplyList fills its choices from a DataTable, narrows them to one
 * typed code and reports errors. todaysShares hand-builds that table, with names under id 2103 and
 * codes under id 2102.
 */
package com.evtanix.optimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.evtanix.android.weituo.component.xgsgnew.XgsgPLNewRule;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the new-share jobs rest on: how much a batch may take of a share, and which shares the form may offer. */
@RunWith(RobolectricTestRunner.class)
public class NewShareRulesTest {

    private static DataTable todaysShares(String[] names, String[] codes) {
        DataTable t = new DataTable(false);
        t.indices = new int[] {2103, 2102};
        t.stringRows = new Hashtable<>();
        t.stringRows.put(2103, names);
        t.stringRows.put(2102, codes);
        // rowCount is taken from the names array, so callers must pass names and codes of the same
        // length.
        t.rowCount = names.length;
        return t;
    }

    @Test
    public void aBatchTakesTheQuotaCappedByTheSharesLimitAndShowsLargeAmountsInWan() {
        XgsgPLNewRule page = new XgsgPLNewRule(RuntimeEnvironment.getApplication());
        // The smaller of limit and quota wins: a 15000 limit over a 10000 quota gives 10000, and a
        // 3000 limit under it gives 3000.
        assertEquals(10000, page.getCanBuyAmount("15000", 10000));
        assertEquals(3000, page.getCanBuyAmount("3000", 10000));
        assertEquals(5000, page.getCanBuyAmount("", 5000)); // no limit: the quota
        assertEquals(5000, page.getCanBuyAmount("x", 5000)); // unreadable limit: the quota
        // 25000 / 10000 = 2.50, shown with two decimals and 万股; 9999 is under 10000 and keeps
        // plain 股.
        assertEquals("2.50万股", page.transferStockNumber("25000"));
        assertEquals("9999股", page.transferStockNumber("9999"));
    }

    @Test
    public void theFormOffersTodaysSharesAndRefusesACodeThatIsNotAmongThem() {
        NewStockApplyList list = new NewStockApplyList();
        list.parseNewStocks(todaysShares(new String[] {"新股甲", "新股乙"}, new String[] {"787001", "301001"}));
        assertEquals(2, list.getCount());
        assertEquals("新股乙 301001", list.getDisplayItem(1));
        assertFalse(list.hasError());

        // Picking a listed code narrows the list to that one share, and its display switches to
        // code first, then name.
        list.selectStock("301001");
        assertEquals(1, list.getCount());
        assertEquals("301001 新股乙", list.getDisplayItem(0));

        // A new parse replaces the earlier list; 600000 is not in it, so the list empties and the
        // error names the code.
        list.parseNewStocks(todaysShares(new String[] {"新股甲"}, new String[] {"787001"}));
        list.selectStock("600000");
        assertEquals(0, list.getCount());
        assertEquals("600000不可申购", list.getErrorMessage());

        // With no rows the error says there are no shares today, and getStock(0) gives null rather
        // than throwing.
        list.parseNewStocks(todaysShares(new String[0], new String[0]));
        assertEquals("今日无新股可申购", list.getErrorMessage());
        assertNull(list.getStock(0));
    }
}
