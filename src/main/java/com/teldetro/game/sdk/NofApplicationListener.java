package com.teldetro.game.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Receives the application calls that NofSDK passes on: proxies, the game application and the extension.
 */
public interface NofApplicationListener {

    void onNofProxyAttachBaseContext(Context base);

    void onNofProxyCreate();

    void onNofProxyConfigurationChanged(Configuration config);
}
