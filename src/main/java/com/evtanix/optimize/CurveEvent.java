package com.evtanix.optimize;

import java.util.HashMap;

/**
 * One chart event (move, zoom, long press, period change ...) passed to StructCallback
 * listeners: the event type, a step count, a value, a direction and named extras.
 */
public class CurveEvent {

    public int type;
    public int count;
    public int value;
    public int direction;
    private final HashMap<String, Number> extras = new HashMap<String, Number>();

    public CurveEvent(int type) {
        this.type = type;
    }

    public void putFloat(String key, float value) {
        extras.put(key, value);
    }

    public void putInt(String key, int value) {
        extras.put(key, value);
    }

    public float getFloat(String key) {
        Number n = extras.get(key);
        return n == null ? 0f : n.floatValue();
    }

    public int getInt(String key) {
        Number n = extras.get(key);
        return n == null ? 0 : n.intValue();
    }
}
