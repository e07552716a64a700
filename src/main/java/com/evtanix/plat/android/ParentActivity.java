package com.evtanix.plat.android;

import android.view.Menu;

/** Base of the app's main activities: keeps the options menu the activity built. */
public class ParentActivity extends TranStatusParentActivity {

    protected Menu optionsMenu;

    /** Takes the menu the system hands in as the activity's options menu, keeping the items already in it. */
    public void setupMenu(Menu menu) {
        optionsMenu = menu;
    }
}
