/*
 * Serializable value object for one news or push message, filled through setters by parsing code
 * and read by list adapters and FetchNewsRunnable. Java serialization writes every field, the
 * setter-only ones included, so renaming or retyping a field changes the serialized form. Several
 * setters write shared fields, so the last call among them decides the value.
 */
package com.evtanix.optimize;

/**
 * Holds one message. Strings default to null, and time and flag default to 0. Several fields have
 * only a setter. A push message (PushMessageList, PushMessageContent) also carries its record and message ids, its
 * sender, its display type cv ("hl" a link, "pt" text), annex, forum, intro, express and ext fields; the id is the
 * news id and the create time the time.
 */
public class PushMessage implements java.io.Serializable {

    private String rid;
    private String sender;
    private String cv;
    private String annex;
    private String forum;
    private String pForum;
    private String intro;
    private String express;
    private String ext;

    public void setRid(String rid) {
        this.rid = rid;
    }

    /**
     * Writes the same newsId field as setNewsId, and getMsgId reads that field, so whichever
     * setter runs last is what both ids return.
     */
    public void setMsgId(String msgId) {
        this.newsId = msgId;
    }

    public String getMsgId() {
        return newsId;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * Shares the time field with setTime; NewsAdapter formats it with new Date(time) in GMT+8, so
     * it is read as epoch milliseconds.
     */
    public void setCreateTime(long createTime) {
        this.time = createTime;
    }

    public void setCv(String cv) {
        this.cv = cv;
    }

    public String getCv() {
        return cv;
    }

    public void setAnnex(String annex) {
        this.annex = annex;
    }

    public String getAnnex() {
        return annex;
    }

    public void setForum(String forum) {
        this.forum = forum;
    }

    public void setPForum(String pForum) {
        this.pForum = pForum;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getExt() {
        return ext;
    }

    public String getSource() {
        return source;
    }

    private String content;

    private String newsId;

    private String title;
    private String dateText;
    private String summary;
    private String picture;
    /**
     * Zero until set, which NewsAdapter would show as the epoch instant.
     */
    private long time;

    private String url;
    private String subtitle;

    private String source;
    /**
     * NewsAdapter colours titles by this: 1 uses news_color, 0 uses new_black, and any other value
     * leaves a recycled row's previous colour in place.
     */
    private int flag;
    private String category;
    private String publisher;
    private String tag;
    private String link;

    private String author;

    public String getContent() {
        return content;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setNewsId(String value) {
        this.newsId = value;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateText() {
        return dateText;
    }


    public void setTitle(String value) {
        this.title = value;
    }

    public long getTime() {
        return time;
    }


    public void setSource(String value) {
        this.source = value;
    }


    public int getFlag() {
        return flag;
    }

    /**
     * Stored apart from time; setting one never updates the other, so parsers that fill both must
     * keep them consistent themselves.
     */
    public void setDateText(String value) {
        this.dateText = value;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLink() {
        return link;
    }

    public void setPublisher(String value) {
        this.publisher = value;

    }

    public String getAuthor() {
        return author;
    }

    public void setLink(String value) {
        this.link = value;
    }

    public String getPicture() {
        return picture;
    }

    public void setAuthor(String value) {
        this.author = value;
    }

    /**
     * url is a separate field from link, so setUrl does not change what getLink returns.
     */
    public void setUrl(String url) {
        this.url = url;
    }


    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
