package com.evtanix.optimize;

import com.evtanix.android.component.NewsZixuan;

import java.util.Date;

/**
 * One row of a report or self-stock news list: title, time (the server's seconds), the server's sequence
 * number and whether it was read; a self-stock row also has its source, url and the self stock it
 * was matched to (tag, code, market).
 */
public class NewsItem {
    String title;
    String time;
    /** A news item with a document (TouTiaoNewsParser): its day, pdf address, document type, summary and memory. */
    String date;
    String pdf;
    String docType;
    String summary;
    private String memory;
    private String seq;
    private boolean read;
    private String indexTime;
    private String source;
    private String url;
    private String stockTag;
    private String stockCode;
    private String stockMarket;

    public NewsItem() {
    }

    /** A row of that self-stock list. */
    public NewsItem(NewsZixuan list) {
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTime(long time) {
        this.time = String.valueOf(time);
    }

    /** The time as a date; null while no time is set. */
    public Date getDate() {
        return time == null ? null : new Date(Long.parseLong(time) * 1000);
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setIndexTime(String indexTime) {
        this.indexTime = indexTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStockTag() {
        return stockTag;
    }

    public void setStockTag(String stockTag) {
        this.stockTag = stockTag;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }
}
