package com.evtanix.optimize;

/** Told by BitmapCache when a bitmap it was asked for has been downloaded and cached. */
public interface BitmapDownloadListener {
    void onBitmapDownloadComplete();
}
