package com.evtanix.optimize;

/**
 * Holds one message. Strings default to null, and time and flag default to 0. Several fields have
 * only a setter.
 */
public class NewsItem3 {

    private String content;

    private String newsId;

    private String title;
    private String dateText;
    private String summary;
    private String picture;
    /**
     * NewsAdapter passes this to new Date, so it is milliseconds since the epoch.
     */
    private long time;

    private String url;
    private String subtitle;

    private String source;
    /**
     * NewsAdapter colors the title by this value: 1 and 0 each get their own color.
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

    public void setUrl(String url1) {
        this.url = url1;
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
