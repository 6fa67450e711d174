package com.teldetro.game.sdk.plugin;

import com.teldetro.game.sdk.NofPluginFactory;

/**
 * Holds the user plugin that nof_plugin_config.xml names for a channel.
 */
public class NofUser {

    private static NofUser instance;

    private Object userPlugin;

    public static NofUser getInstance() {
        if (instance == null) {
            instance = new NofUser();
        }
        return instance;
    }

    /**
     * Creates the configured plugin; none configured means none created.
     */
    public void init() {
        userPlugin = NofPluginFactory.getInstance().initPlugin(NofPluginFactory.TYPE_USER);
    }
}
