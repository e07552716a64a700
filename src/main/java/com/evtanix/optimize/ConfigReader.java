package com.evtanix.optimize;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the broker's key=value configuration (qsid, sdk_channelid, channelid, feature switches):
 * one "key=value" a line, blank lines and lines starting with '#' skipped, the first '=' splits.
 * Built from the config text itself, from a path to a file holding it, or from a Context, which
 * reads the app's asset {@link #CONFIG_ASSET}. SessionPrefs is the same reader.
 */
public class ConfigReader {

    public static final String CONFIG_ASSET = "qs_config.txt";
    private final Map<String, String> values = new HashMap<String, String>();

    public ConfigReader(Context context) {
        this(readConfig(context));
    }

    /** The text of the app's config asset, or null when there is none. */
    public static String readConfig(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return StringUtils.readStream(context.getAssets().open(CONFIG_ASSET));
        } catch (IOException e) {
            Logger.warn("ConfigReader", "no " + CONFIG_ASSET + ": " + e.getMessage());
            return null;
        }
    }

    /** The config text, or the path of a file that holds it. */
    public ConfigReader(String contentOrPath) {
        if (contentOrPath == null) {
            return;
        }
        if (contentOrPath.indexOf('=') < 0 && new File(contentOrPath).isFile()) {
            try {
                contentOrPath = StringUtils.readStream(new FileInputStream(contentOrPath));
            } catch (IOException e) {
                Logger.warn("ConfigReader", contentOrPath + ": " + e.getMessage());
                return;
            }
        }
        parse(contentOrPath);
    }

    private void parse(String content) {
        if (content == null) {
            return;
        }
        for (String line : content.split("\r?\n")) {
            String l = line.trim();
            int eq = l.indexOf('=');
            if (l.length() == 0 || l.startsWith("#") || eq <= 0) {
                continue;
            }
            values.put(l.substring(0, eq).trim(), l.substring(eq + 1).trim());
        }
    }

    /** The value of key, or null when the config has none. */
    public String getValue(String key) {
        return values.get(key);
    }

    public String getString(String key) {
        return getValue(key);
    }
}
