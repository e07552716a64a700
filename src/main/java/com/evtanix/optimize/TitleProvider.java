package com.evtanix.optimize;

import android.view.View;

/** The query page behind a date-range popup (HexinDateChoiceExpandView): its preset ranges and what a choice does. */
public interface TitleProvider {

    /** The end date of every preset range (today), yyyy/MM/dd. */
    String getEndDateWithType();

    /** The start date of a preset range (HexinDateChoiceExpandView.TODAY, WEEK or MONTH). */
    String getStartDateWithType(int type);

    /** Which preset range the dates form, or COMMON. */
    int judgeDateType(String startDate, String endDate);

    /** The popup's confirm button with the dates it shows. */
    void onComfinButtonClick(String startDate, String endDate);

    /** A tap on a date field or its icon, with the date the field shows. */
    void onDateChoiceClick(View v, String date);
}
