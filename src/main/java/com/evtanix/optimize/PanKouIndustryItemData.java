package com.evtanix.optimize;

/** One sector cell of the pan-kou page: name, change rate, its colour and the sector code. */
public class PanKouIndustryItemData {
    public final String title;
    public final String rate;
    public final int color;
    public final String code;

    public PanKouIndustryItemData(String title, String rate, int color, String code) {
        this.title = title;
        this.rate = rate;
        this.color = color;
        this.code = code;
    }
}
