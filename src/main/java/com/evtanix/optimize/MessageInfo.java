package com.evtanix.optimize;

/** One message of the message centre (runtime param 35 of its detail page): id, publish time, text. */
public class MessageInfo {
    private final String id;
    private final String time;
    private final String content;

    public MessageInfo(String id, String time, String content) {
        this.id = id;
        this.time = time;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
