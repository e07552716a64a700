package com.evtanix.optimize;

/** How ImageLoader decodes: at the image's own size, or scaled down to the result view. */
public enum ScaleType {
    ORIGINAL,
    RESULT
}
