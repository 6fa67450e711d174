package com.teldetro.game.sdk;

import java.util.Properties;

/**
 * Developer parameters read from the assets file nof_developer_config.properties.
 */
public class NofSDKParams {

    private final Properties configs;

    public NofSDKParams(Properties configs) {
        this.configs = configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.getProperty(key);
    }

    /**
     * A value that is not a whole number makes parseInt throw NumberFormatException.
     */
    public int getInt(String key) {
        return Integer.parseInt(getString(key).trim());
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key).trim());
    }
}
