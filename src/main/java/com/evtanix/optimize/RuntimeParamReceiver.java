package com.evtanix.optimize;

/** Told when the selected button of a button bar changes. */
public interface RuntimeParamReceiver {

    void onSelectedChange(int oldPosition, int newPosition);

    void onSelectedIdChange(int id);
}
