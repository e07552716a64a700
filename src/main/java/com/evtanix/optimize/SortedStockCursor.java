/*
 * Wraps a stock-list cursor and shows only the rows that match an entry of a search-log list,
 * ordered by that entry's position in the list. The constructor builds a table of SortEntry pairs
 * that maps each log index to a row index. The move methods translate their position through that
 * table before moving the wrapped cursor, and getCount reports the table's size.
 */
package com.evtanix.optimize;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class SortedStockCursor extends CursorWrapper implements Comparator {
    Cursor cursor;
    ArrayList<SortEntry> positions = new ArrayList<SortEntry>();
    int currentPosition = 0;

    public SortedStockCursor(Cursor populate, List<SearchLogItem> itemCache) {
        super(populate);
        cursor = populate;
        if (cursor != null && cursor.getCount() > 0) {
            for (int k = 0; k < itemCache.size(); k++) {
                SearchLogItem item = itemCache.get(k);
                // For each log item the whole cursor is scanned again, so the work grows as items
                // times rows; column 1 is the code and column 4 the market, compared as text.
                cursor.moveToFirst();
                int n = 0;// 记录cursor中的真实索引
                while (!cursor.isAfterLast()) {
                    if (TextUtils.equals(item.code, populate.getString(1))
                            && TextUtils.equals(item.market, String.valueOf(populate.getInt(4)))) {//判断搜索记录表中的股票信息是否在查询出的股票列表中存在
                        SortEntry entry = new SortEntry();
                        // sortKey holds k as text, and entries are sorted by its number.
                        entry.sortKey = "" + k;//对应于搜索条件的记录表中的索引
                        entry.cursorIndex = n;//在查询股票表中的索引
                        positions.add(entry);
                    }
                    cursor.moveToNext();
                    n++;
                }
            }
        }
        // Sorting by k puts rows in log order, and the sort is stable, so rows sharing a k keep
        // cursor order; a log [X, Y] over rows [Y, X] gives entries (1,0) and (0,1), sorted to
        // (0,1),(1,0), so position 0 reads row 1.
        Collections.sort(positions, this);
    }

    public int compareEntries(SortEntry object1, SortEntry object2) {
        // Keys are parsed back to int, so 10 sorts after 9 rather than after 1.
        return Integer.valueOf(object1.sortKey).compareTo(Integer.valueOf(object2.sortKey));
    }

    public int compare(Object object1, Object object2) {
        return compareEntries((SortEntry) object1, (SortEntry) object2);
    }

    public int getCount() {
        return positions.size();
    }

    public int getPosition() {
        return currentPosition;
    }

    public boolean move(int offset) {
        return moveToPosition(currentPosition + offset);
    }

    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    public boolean moveToLast() {
        return moveToPosition(getCount() - 1);
    }

    public boolean moveToNext() {
        return moveToPosition(currentPosition + 1);
    }

    // Out of range, currentPosition is pinned to -1 or positions.size(), and the wrapped cursor is
    // moved before its first or after its last row.
    public boolean moveToPosition(int position) {
        if (position >= 0 && position < positions.size()) {
            currentPosition = position;
            int n = positions.get(currentPosition).cursorIndex;
            return cursor.moveToPosition(n);
        }
        if (position < 0) {
            currentPosition = -1;
        }
        if (position >= positions.size()) {
            currentPosition = positions.size();
        }
        return cursor.moveToPosition(position < 0 ? -1 : cursor.getCount());

    }

    public boolean moveToPrevious() {
        return moveToPosition(currentPosition - 1);
    }

}
