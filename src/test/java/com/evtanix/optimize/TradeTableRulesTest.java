package com.evtanix.optimize;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trading tables' model: a window of server rows, the page's columns picked by id. */
@RunWith(RobolectricTestRunner.class)
public class TradeTableRulesTest {

    /** Rows 20 and 21 of 50: code 2102, name 2103, quantity 2126. */
    private static DataTable window() {
        DataTable t = new DataTable(false);
        t.indices = new int[] {2102, 2103, 2126};
        t.names = new String[] {"代码", "名称", "数量"};
        t.rowCount = 2;
        t.stringRows = new Hashtable<>();
        t.stringRows.put(2102, new String[] {"600000", "000001"});
        t.stringRows.put(2103, new String[] {"浦发银行", "平安银行"});
        t.stringRows.put(2126, new String[] {"100", "200"});
        t.intRows = new Hashtable<>();
        t.intRows.put(2126, new int[] {0xFFFF0000, 0xFF00FF00});
        t.objects = new Hashtable<>();
        t.objects.put(34055, 20);
        t.objects.put(34056, 50);
        return t;
    }

    @Test
    public void aWindowOfRowsIsPlacedAtItsStartRowAndTheTotalCountsAllRows() {
        ListModelBase model = new ListModelBase(null);
        model.setData(window(), null);
        assertEquals(20, model.startIndex);
        assertEquals(50, model.totalCount);
        assertEquals("平安银行", model.getValueById(21, 2103));
        assertNull(model.getValueById(19, 2103));
        assertNull(model.getValueById(22, 2103));
        assertEquals(0xFF00FF00, model.colors[1][2]);
    }

    @Test
    public void thePagesColumnsPickAndOrderTheReplysColumnsWithTheirTitles() {
        ListModelBase model = new ListModelBase(null);
        model.setData(window(), new int[] {2103, 2126});
        assertArrayEquals(new String[] {"名称", "数量"}, model.columnNames);
        assertArrayEquals(new String[] {"浦发银行", "100"}, model.values[0]);
        assertNull(model.getValueById(20, 2102));
    }
}
