package com.evtanix.optimize;

/**
 * One chart indicator known to TechDataManager: its key (e.g. "VOL"), shown name (e.g. 成交量),
 * tech id (e.g. 7102) and flag.
 */
public class IndicatorDef {

    final TechDataManager manager;
    private final String key;
    private final String name;
    private final int id;
    private int flag;

    public IndicatorDef(TechDataManager manager, String key, String name, int id) {
        this.manager = manager;
        this.key = key;
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /** The indicator's key, which describes it where the shown name is a Chinese label. */
    public String getDesc() {
        return key;
    }

    public int getId() {
        return id;
    }

    public int getFlag() {
        return flag;
    }
}
