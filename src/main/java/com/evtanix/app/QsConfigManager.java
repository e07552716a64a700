package com.evtanix.app;

import com.evtanix.optimize.AppContextHolder;
import com.evtanix.optimize.ConfigReader;

/**
 * The broker's configuration (the app's asset qs_config.txt, read by ConfigReader): switches such as the new-share
 * new rules ("xgsg_is_new_rules=1") and configured texts looked up by an integer key.
 */
public class QsConfigManager {
    private static QsConfigManager instance;
    private final ConfigReader config;

    private QsConfigManager(ConfigReader config) {
        this.config = config;
    }

    public static synchronized QsConfigManager getInstance() {
        if (instance == null) {
            instance = new QsConfigManager(new ConfigReader(AppContextHolder.getContext()));
        }
        return instance;
    }

    public boolean isXgsgNewRules() {
        return "1".equals(config.getValue("xgsg_is_new_rules"));
    }

    /** The configured text for key, or null when the broker configures none. */
    public String getString(int key) {
        return config.getValue(String.valueOf(key));
    }
}
