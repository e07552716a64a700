package com.evtanix.optimize;

/**
 * The user's curve settings: the K line period, the price adjustment (quan / cfq type: 10 forward
 * adjusted, 0 ex-rights) and the index chosen under the time-share chart, the K line and the
 * K line's second panel. The tech units read the chosen index under the max-count names.
 */
public class TechParams {
    private int period = 5;
    private int cfqType;
    private int fenshiTech;
    private int klineTech;
    private int klineTech2;

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getDefaultPeriod() {
        return period;
    }

    public int getCfqType() {
        return cfqType;
    }

    public void setCfqType(int cfqType) {
        this.cfqType = cfqType;
    }

    public int getQuan() {
        return cfqType;
    }

    public int getDefaultQuan() {
        return cfqType;
    }

    public int getFenshiTech() {
        return fenshiTech;
    }

    public void setFenshiTech(int techId) {
        fenshiTech = techId;
    }

    public int getKlineTech() {
        return klineTech;
    }

    public void setKlineTech(int techId) {
        klineTech = techId;
    }

    public int getKlineTech2() {
        return klineTech2;
    }

    public void setKlineTech2(int techId) {
        klineTech2 = techId;
    }

    public int getTechId() {
        return klineTech;
    }

    public int getMaxCount() {
        return klineTech;
    }

    public int getFenshiMaxCount() {
        return fenshiTech;
    }

    public int getDoubleMaxCount() {
        return klineTech2;
    }
}
