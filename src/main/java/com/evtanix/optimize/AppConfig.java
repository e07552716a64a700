package com.evtanix.optimize;

/**
 * The chart units and CurveDataManager2 reach the indicator (tech) settings as AppConfig: they are
 * the TechDataManager's.
 */
public final class AppConfig {

    private AppConfig() {
    }

    public static TechDataManager getInstance() {
        return TechDataManager.getInstance();
    }
}
