package com.evtanix.optimize;

import android.content.Context;

/**
 * The config the app started with: its key=value text (what ConfigReader parses: qsid, ...) and
 * its function switches and numbers. A switch is on when its value is 10000.
 */
public class ConfigStore {

    public static final int ON = 10000;
    private final String content;
    private final ConfigReader reader;

    public ConfigStore(String content) {
        this.content = content == null ? "" : content;
        this.reader = new ConfigReader(this.content);
    }

    /** The app's config asset (see ConfigReader.CONFIG_ASSET). */
    public ConfigStore(Context context) {
        this(ConfigReader.readConfig(context));
    }

    public String getContent() {
        return content;
    }

    public String getParamString() {
        return content;
    }

    /** The value of key as an int, or def when missing or not a number. */
    public int getInt(String key, int def) {
        String v = reader.getValue(key);
        if (v != null) {
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                Logger.warn("ConfigStore", key + " is not a number: " + v);
            }
        }
        return def;
    }

    public int getIntValue(String key, int def) {
        return getInt(key, def);
    }

    public int getIntConfig(String key, int def) {
        return getInt(key, def);
    }

    public int getFunctionValue(String key, int def) {
        return getInt(key, def);
    }
}
