package com.evtanix.android.component;

/** The home page (tab 0): while it shows, the menu key is not used. */
public interface FirstPageQS {
}
