package com.evtanix.optimize;

/** A pending return to another app (its package and launcher class), carried out on the next back key. */
public class JumpRequest {

    private final String packageName;
    private final String className;

    public JumpRequest(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }

    public boolean isValid() {
        return packageName != null && packageName.length() > 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }
}
