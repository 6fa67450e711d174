package com.teldetro.game.sdk.plugin;

import com.teldetro.game.sdk.NofPluginFactory;

/**
 * Holds the pay plugin that nof_plugin_config.xml names for a channel.
 */
public class NofPay {

    private static NofPay instance;

    private Object payPlugin;

    public static NofPay getInstance() {
        if (instance == null) {
            instance = new NofPay();
        }
        return instance;
    }

    /**
     * Creates the configured plugin; none configured means none created.
     */
    public void init() {
        payPlugin = NofPluginFactory.getInstance().initPlugin(NofPluginFactory.TYPE_PAY);
    }
}
