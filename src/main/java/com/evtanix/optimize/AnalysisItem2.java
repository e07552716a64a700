package com.evtanix.optimize;

/**
 * One analysis entry of the quotes "more" popup: title, detail line, icon name, title colour
 * text and the link it opens.
 */
public class AnalysisItem2 {

    private final String title;
    private final String detail;
    private final String iconName;
    private final String color;
    private final String link;

    public AnalysisItem2(String title, String detail, String iconName, String color, String link) {
        this.title = title;
        this.detail = detail;
        this.iconName = iconName;
        this.color = color;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getIconName() {
        return iconName;
    }

    public String getColor() {
        return color;
    }

    public String getLink() {
        return link;
    }
}
