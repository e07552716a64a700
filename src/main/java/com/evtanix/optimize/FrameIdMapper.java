package com.evtanix.optimize;

/** Maps a portrait frame to its landscape frame (the registry's landscape attribute). */
public final class FrameIdMapper {

    private FrameIdMapper() {
    }

    public static int getLandscapeFrameId(int frameId, int defaultId) {
        PageDataProvider registry = RequestDispatcher.getPageManager();
        PageData page = registry == null ? null : registry.getPage(frameId);
        return page != null && page.getLandscapeId() != 0 ? page.getLandscapeId() : defaultId;
    }
}
