package com.evtanix.optimize;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Holds the analysis entries offered in the quotes "more" popup and their icons. Nothing in the
 * app configures any, so it stays disabled and the pages show only their fixed entries.
 */
public class AnalysisManager {

    private static final AnalysisManager INSTANCE = new AnalysisManager();

    private final ArrayList<AnalysisItem2> items = new ArrayList<AnalysisItem2>();

    public static AnalysisManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isDataReady() {
        return !items.isEmpty();
    }

    public ArrayList<AnalysisItem2> getItems() {
        return new ArrayList<AnalysisItem2>(items);
    }

    public Bitmap getIcon(String name) {
        return null;
    }
}
