package com.evtanix.optimize;

/** Remembers whether this run has checked for an app upgrade; Hexin retries the check on resume until it has. */
public class UpgradeChecker {

    private static UpgradeChecker instance;
    private boolean checked;

    public static synchronized UpgradeChecker getInstance() {
        if (instance == null) {
            instance = new UpgradeChecker();
        }
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
