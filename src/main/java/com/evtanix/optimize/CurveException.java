package com.evtanix.optimize;

/**
 * Thrown when a cached curve file can't be read back as curve data (MobileDataCache.loadCurve);
 * CurveDataMerger.loadCurveData then treats the cache as empty.
 */
public class CurveException extends RuntimeException {

    public CurveException(String message) {
        super(message);
    }

    public CurveException(String message, Throwable cause) {
        super(message, cause);
    }
}
