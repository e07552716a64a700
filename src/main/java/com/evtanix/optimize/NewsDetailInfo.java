package com.evtanix.optimize;

/** The news item a self-stock list hands to the news detail page (1569) as the value of its parameter 24. */
public class NewsDetailInfo {
    private String url;
    private String seq;
    private Long time;
    private String source;
    private String title;
    private String part;
    private boolean flag;
    private int type;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setType(int type) {
        this.type = type;
    }
}
