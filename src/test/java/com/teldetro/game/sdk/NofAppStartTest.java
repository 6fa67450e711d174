/*
 * Robolectric tests of the SDK's application start-up and settings. They cover the order of proxy,
 * game and extension callbacks, the defaults when the plugin config is missing, channel numbers
 * read from the package file's entry names, and how activity calls and results reach registered
 * listeners.
 */
package com.teldetro.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.bytedance.applog.AppLog;
import com.teldetro.sdk.RecordingProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start from the manifest, the settings and the dispatch.
 */
@RunWith(RobolectricTestRunner.class)
public class NofAppStartTest {

    /**
     * Returns the live meta-data Bundle of the package, so values put here change what the SDK
     * reads afterwards.
     */
    static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /**
     * A package file holding the entries given.
     */
    static String packageFile(String... entries) throws Exception {
        // Each entry holds two bytes; only the entry names matter once sourceDir points at the
        // file.
        File file = File.createTempFile("nof", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write("77".getBytes());
            }
        }
        return file.getPath();
    }

    @Test
    public void appStartsFromManifestAndCallsProxiesThenGameThenExtension() {
        Application app = RuntimeEnvironment.getApplication();
        NofSDK sdk = NofSDK.getInstance();
        assertTrue(app instanceof NofApplication);
        assertEquals(app, sdk.getApplication());
        assertEquals(10086, sdk.getAppID());

        // A leading dot and empty items between commas; the expected calls show that one proxy
        // still loads from this value.
        metaData().putString("NOF_APPLICATION_PROXY_NAME", ".RecordingProxy,,");
        metaData().putString("NOF_Game_Application", "com.teldetro.sdk.RecordingProxy$Game");
        RecordingProxy.CALLS.clear();
        AppLog.EVENTS.clear();
        sdk.onAppAttachBaseContext(app, app);
        sdk.onAppCreate(app);
        sdk.onAppConfigurationChanged(app, new Configuration());
        // For each of attach, create and config, the proxy runs before the game application.
        assertEquals(Arrays.asList("proxy attach", "game attach", "proxy create", "game create", "proxy config", "game config"),
                RecordingProxy.CALLS);
        // The extension, last, started the reporter that the manifest names.
        assertTrue(AppLog.EVENTS.get(0).startsWith("init 160000"));
    }

    @Test
    public void missingPluginConfigIsOnlyLogged() {
        Application app = RuntimeEnvironment.getApplication();
        ContextWrapper noAssets = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                // An empty AssetManager makes the plugin config unreadable, so the SDK falls back
                // to its defaults.
                return new AssetManager();
            }
        };
        NofSDK.getInstance().onAppAttachBaseContext(app, noAssets);
        assertEquals(0, NofSDK.getInstance().getAppID());
        assertEquals("", NofSDK.getInstance().getAppKey());
        assertTrue(NofSDK.getInstance().showFloatButton());
    }

    @Test
    public void settingsComeFromPackageFileAndParams() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NofSDK sdk = NofSDK.getInstance();
        // An archive without a nofchannel entry yields logic channel 0, and one holding
        // nofchannel_88 yields 88.
        app.getApplicationInfo().sourceDir = packageFile("META-INF/MANIFEST.MF");
        assertEquals(0, sdk.getLogicChannel());
        app.getApplicationInfo().sourceDir = packageFile("META-INF/nofchannel_88");
        assertEquals(88, sdk.getLogicChannel());

        assertEquals(67, sdk.getCurrChannel());
        assertEquals("nof-demo-key", sdk.getAppKey());
        assertTrue(sdk.isAuth("{\"platflag\":\"1\"}"));
        // Text that is not JSON makes isAuth return false rather than throw.
        assertEquals(false, sdk.isAuth("not json"));
    }

    @Test
    public void activityCallsAndResultsReachEveryRegisteredListener() throws Exception {
        NofSDK sdk = NofSDK.getInstance();
        StringBuilder heard = new StringBuilder();
        NofActivityCallback callback = new NofActivityCallback() {
            @Override
            public void onStop() {
                heard.append("stop;");
            }
        };
        sdk.setActivityCallback(callback);
        // Registering the same callback and listener twice still delivers each call once, as the
        // expected text shows.
        sdk.setActivityCallback(callback);
        NofSDKListener listener = new NofSDKListener() {
            @Override
            public void onExitResult(boolean isExit) {
                heard.append("exit " + isExit + ";");
            }
        };
        sdk.setSDKListener(listener);
        sdk.setSDKListener(listener);
        sdk.onStop();
        sdk.onExitResult(true);
        sdk.runOnMainThread(() -> heard.append("main;"));
        // The posted runnable has not run yet, even on this thread; waitFor turns the main looper
        // until it has.
        assertEquals("stop;exit true;", heard.toString());
        GameRun.waitFor(() -> heard.toString().endsWith("main;"));
    }
}
