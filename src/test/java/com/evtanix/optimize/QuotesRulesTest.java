package com.evtanix.optimize;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Rules the quote pages and charts rest on, through the first commit's own code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the rules need no app start
public class QuotesRulesTest {

    /** A curve.xml oneline node: colours with a colour index, data ids, and the hex type with its flag bits. */
    @Test
    public void curveUnitAttributesParseIntoColoursIdsAndTypeFlags() {
        CurveUnitParser parser = new CurveUnitParser();
        parser.parseColors("#FF0000[2],#00FF00", ",");
        parser.parseDataIds("10,54", ",");
        parser.parseParamType("1003", ",");
        CurveUnitDesc unit = parser.getUnit();

        assertArrayEquals(new String[] {"#FF0000", "#00FF00"}, unit.getColors());
        assertEquals("2", unit.getColorIndex());
        assertArrayEquals(new int[] {10, 54}, unit.getDataIds());
        assertTrue(unit.hasTypeThree());
        assertTrue(unit.hasFlagBit12());
        assertFalse(unit.hasFlagBit13());
    }

    /**
     * The search history (record database) lists the last searched stock first, once per stock, with its name from
     * the stock list seeded from the app's asset.
     */
    @Test
    public void searchHistoryListsTheLastSearchedStockFirstWithItsName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseService db = new DatabaseService(new DatabaseAdapter(context, "hexin.db"), new RecordDatabaseAdapter(context));
        db.openDatabases();
        db.recordSearchLog(new StockInfo("浦发银行", "600000", "17"));
        Thread.sleep(5);
        db.recordSearchLog(new StockInfo("贵州茅台", "600519", "17"));
        Thread.sleep(5);
        db.recordSearchLog(new StockInfo("浦发银行", "600000", "17"));

        Cursor history = db.queryAllSearchStockList(10);
        assertEquals(2, history.getCount());
        history.moveToFirst();
        assertEquals("600000", history.getString(1));
        assertEquals("浦发银行", history.getString(2));
        history.moveToNext();
        assertEquals("600519", history.getString(1));
    }
}
