/*
 * Creates the analytics plugin lazily on the first event and calls it by reflection. The plugin
 * only needs a public onEvent(Context, String), not a shared interface.
 */
package com.teldetro.game.sdk.plugin;

import android.content.Context;

import com.teldetro.game.sdk.NofPluginFactory;
import com.teldetro.gamesdk.utils.NofLogUtils;

/**
 * Hands events to the analytics plugin that nof_plugin_config.xml names, if any.
 */
public class NofAnalytics {

    private static NofAnalytics instance;

    private Object analyticsPlugin;

    public static NofAnalytics getInstance() {
        if (instance == null) {
            instance = new NofAnalytics();
        }
        return instance;
    }

    /**
     * The plugin takes the event through its public onEvent(Context, String).
     */
    public void onEvent(Context context, String event) {
        // A null result is not cached, so plugin creation is tried again on every event until it
        // succeeds.
        if (analyticsPlugin == null) {
            analyticsPlugin = NofPluginFactory.getInstance().initPlugin(NofPluginFactory.TYPE_ANALYTICS);
        }
        if (analyticsPlugin == null) {
            return;
        }
        try {
            // The method is looked up on every call. If it is missing or throws, only an error is
            // logged and the event is lost.
            analyticsPlugin.getClass().getMethod("onEvent", Context.class, String.class).invoke(analyticsPlugin, context, event);
        } catch (Exception e) {
            NofLogUtils.e("analytics event " + event + " fail:" + e);
        }
    }
}
