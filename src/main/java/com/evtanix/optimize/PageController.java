package com.evtanix.optimize;

/** The page that is showing, as the pages see it: it can be paused and resumed in place. */
public interface PageController {

    void pause();

    void resume();
}
