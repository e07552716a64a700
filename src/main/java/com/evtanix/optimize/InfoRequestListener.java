package com.evtanix.optimize;

/** Told by a RequestManager how its request goes (status codes) and given the parsed reply. */
public interface InfoRequestListener {

    /** 1 loading, 2 done, 5 timed out, 6 network error, 7 cancelled. */
    void changeInfoStatus(int status);

    void handleStruct(NewsDataModel model);
}
