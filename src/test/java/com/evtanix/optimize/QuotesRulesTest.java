package com.evtanix.optimize;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.DragableListViewItemExt;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/** Rules the quote pages and charts rest on, through the app's own code. */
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

    /**
     * A ranking reply becomes the table's rows: only the asked columns the reply has, in the asked order; the list's
     * total (34056) and the window's first row (34055) count only when sent as int items.
     */
    @Test
    public void rankingReplyKeepsTheAskedColumnsAndTheWindowOnlyFromIntItems() {
        DataTableSource reply = new DataTableSource(false);
        reply.rowCount = 2;
        reply.colCount = 3;
        reply.stringRows = new Hashtable<>();
        reply.intRows = new Hashtable<>();
        reply.stringRows.put(4, new String[] {"600000", "000001"});
        reply.intRows.put(4, new int[] {0, 0});
        reply.stringRows.put(55, new String[] {"浦发银行", "平安银行"});
        reply.intRows.put(55, new int[] {0x00FF0000, 0});
        reply.stringRows.put(13, new String[] {"1", "2"});
        reply.intRows.put(13, new int[] {0, 0});
        reply.objects = new Hashtable<>();
        reply.itemTypes = new Hashtable<>();
        reply.objects.put(34056, 40);
        reply.itemTypes.put(34056, 0x2000);
        reply.objects.put(34055, "20");
        reply.itemTypes.put(34055, 0x1000);

        AhTableDataCollect collect = new AhTableDataCollect(4059, 1282, 2203, 1, new int[] {55, 10, 4},
                new String[] {"名称", "最新", "代码"});
        ResultTable table = ResultTableBuilder.build(reply, collect, null);

        assertArrayEquals(new int[] {55, 4}, table.getColumnIds());
        assertEquals("平安银行", table.getCell(1, 55));
        assertEquals("000001", table.getCell(1, 4));
        assertEquals(40, table.getTotalRows());
        assertEquals(0, table.getMaxLevel());
        assertEquals(0xFFFF0000, ResultTableBuilder.toOpaque(table.getValues()[0])[0]);
    }

    /**
     * A header tap sorts by that column, descending; a second tap on it ascends; the saved sort is what the next
     * request sends, and restore drops it and asks for the default order (-1).
     */
    @Test
    public void headerTapsToggleTheSavedSortAndRestoreDropsIt() {
        Context context = RuntimeEnvironment.getApplication();
        DragableListViewItemExt header = (DragableListViewItemExt) LayoutInflater.from(context)
                .inflate(R.layout.column_dragable_list_header, null);
        final List<Integer> asked = new ArrayList<>();
        header.setmDragableHeaderViewOnClickLister(asked::add);
        ResultTable model = new ResultTable(4061, new int[] {55, 10, 34818, 4}, new String[] {"名称", "最新", "涨幅", "代码"});
        header.setModel(model);
        header.setRestoreButtonVisibility(true);
        header.setValues(model.headers, model.selectedRows);
        ViewGroup titles = (ViewGroup) header.findViewById(R.id.scroll_group);
        View change = ((ViewGroup) titles.getChildAt(1)).getChildAt(0);

        change.performClick();
        assertEquals("sortorder=0\nmarketid=-1\nsortid=34818", ColumnDragableTable.getSortStateData(4061).getSortText());
        change.performClick();
        assertEquals("sortorder=1\nmarketid=-1\nsortid=34818", ColumnDragableTable.getSortStateData(4061).getSortText());

        DragableListViewItemExt.getRestoreButton(header).performClick();
        assertEquals(null, ColumnDragableTable.getSortStateData(4061));
        assertEquals(Arrays.asList(34818, 34818, -1), asked);
    }
}
