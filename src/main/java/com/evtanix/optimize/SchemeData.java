package com.evtanix.optimize;

/** The parts of an amihexin: link: action (gotoHQ, gotoZX), type (GGFS, DPKX, ...) and param (a stock code). */
public class SchemeData {

    /** Set while Hexin was opened by a link from another app: the next back key returns to that app. */
    public static boolean fromOtherApp;

    private final String action;
    private final String type;
    private final String param;

    public SchemeData(String action, String type, String param) {
        this.action = action == null ? "" : action;
        this.type = type == null ? "" : type;
        this.param = param == null ? "" : param;
    }

    public String getAction() {
        return action;
    }

    public String getType() {
        return type;
    }

    public String getParam() {
        return param;
    }
}
