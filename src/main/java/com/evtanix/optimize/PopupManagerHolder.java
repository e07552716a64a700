package com.evtanix.optimize;

/**
 * INSTANCE is created on first access of this holder class.
 */
class PopupManagerHolder {
    static final PopupManager INSTANCE = new PopupManager();
}
