package com.evtanix.optimize;

/**
 * Receives the action keys of the search keyboard (-101 = confirm, -3 = hide).
 */
public interface ImeActionListener {

    void onImeAction(int imeAction);
}
