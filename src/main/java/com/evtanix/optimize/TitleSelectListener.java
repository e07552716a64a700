/*
 * Callback whose onSelect receives a position, a name and a replaceTitle flag.
 */
package com.evtanix.optimize;

public interface TitleSelectListener {

    void onSelect(int position, String name, boolean replaceTitle);
}
