package com.evtanix.optimize;

/** A page that hosts a margin list: a row or column picked, a dialog answered, the next page of rows or help asked. */
public interface ChicangItemSelectListener {

    void notifySelectColumn(int value);

    void notifyDialogClick(boolean isOk, int id);

    void requestNextPage(int index);

    void requestHelp(QuoteBase data);
}
