package com.evtanix.optimize;

import com.evtanix.android.component.fenshitab.component.FenshiGGNewsComponent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GGNewsDateParseTask implements Runnable {

    final FenshiGGNewsComponent component;
    final String dateText;
    final String listId;

    public GGNewsDateParseTask(FenshiGGNewsComponent component, String dateText, String listId) {
        this.component = component;
        this.dateText = dateText;
        this.listId = listId;
    }

    @Override
    public void run() {
        // A new formatter is made per run because SimpleDateFormat is not thread-safe.
        // Locale.CHINA keeps parsing independent of the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // A bad date, null text or non-numeric listId is printed, and no record is inserted.
        try {
            Date date = simpleDateFormat.parse(dateText);
            MiddlewareProxy.insertRecord(Integer.parseInt(listId),
                    "FenshiGGNewsComponent", date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
