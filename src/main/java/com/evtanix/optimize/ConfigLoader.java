/*
 * Keeps one shared table that each load() clears and refills from the named asset. getRows()
 * returns that same list, so rows from an earlier load vanish on the next one.
 */
package com.evtanix.optimize;

import android.content.Context;

import com.evtanix.plat.android.HexinApplication;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import android.util.Xml;

/**
 * Reads a table from an XML asset: each {@code <row>} element is a row, and the text of each element inside it a cell.
 * A missing or unreadable asset gives no rows.
 */
public class ConfigLoader {

    private static ConfigLoader instance;

    private final List<List<String>> rows = new ArrayList<List<String>>();

    /**
     * Lazily made under the class lock, so concurrent first calls get one instance.
     */
    public static synchronized ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }

    public void load(String assetName) {
        rows.clear();
        Context context = HexinApplication.getInstance();
        // Without the application context the table stays empty after the clear.
        if (context == null) {
            return;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            List<String> row = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    if ("row".equals(parser.getName())) {
                        row = new ArrayList<String>();
                        rows.add(row);
                    } else if (row != null) {
                        row.add(parser.nextText().trim());
                    }
                } else if (event == XmlPullParser.END_TAG && "row".equals(parser.getName())) {
                    // Ends the row so that later elements outside a row are not added to it.
                    row = null;
                }
            }
        } catch (Exception e) {
            Logger.debug("ConfigLoader", "cannot read " + assetName + ": " + e);
            // Any error drops the rows already read, so the table is all or nothing.
            rows.clear();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public List<List<String>> getRows() {
        return rows;
    }
}
