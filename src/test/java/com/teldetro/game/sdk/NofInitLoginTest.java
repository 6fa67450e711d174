/*
 * Runs init and login against NofStubServer. Two domain tests reach NofDomainUtils' private
 * domainMap by reflection and clear it, so init cannot reuse domains that an earlier test in the
 * same process stored. One of them makes the /status.html probes answer "down" to force the
 * HTTPDNS path; the other swaps the application's assets so the domain list cannot be read. The
 * login tests pass a JSON token to onLoginResult, which NofStubServer's /user/auth accepts when it
 * names a username and refuses otherwise with error 1002.
 */
package com.teldetro.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.teldetro.game.sdk.verify.NofUToken;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofDomainUtils;
import com.teldetro.stub.NofStubServer;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Init with its domains and server config, and login.
 */
@RunWith(RobolectricTestRunner.class)
public class NofInitLoginTest {

    /**
     * Written from the anonymous listeners below, which can set fields but not local variables of
     * the test method.
     */
    private NofUToken heard;
    private boolean loggedOut;

    @Test
    public void initPicksProbedDomainsAndLoadsServerConfig() throws Exception {
        // Cleared first, so the assertion on the config below can only pass if this init loaded it
        // again.
        NofBaseInfo.configBean = null;
        GameRun.initGame();
        NofDomainUtils domains = NofDomainUtils.getInstance();
        assertEquals("localhost", domains.getBaseDomain());
        assertEquals("localhost", domains.getTjDomain());
        assertNull(domains.getIP("https://localhost/pay"));
        assertTrue(NofBaseInfo.configBean.getData().getCertification_prompt().contains("实名"));
        assertEquals("10086", NofBaseInfo.appId);
        assertEquals("67", NofBaseInfo.channelId);
    }

    @Test
    public void initFallsBackToHttpdnsWhenProbesFail() throws Exception {
        Field field = NofDomainUtils.class.getDeclaredField("domainMap");
        field.setAccessible(true);
        ((Map<?, ?>) field.get(NofDomainUtils.getInstance())).clear();
        // statusOk is static and shared by the whole process, so the finally block restores it
        // even when init throws.
        NofStubServer.statusOk = false;
        try {
            GameRun.initGame();
        } finally {
            NofStubServer.statusOk = true;
        }
        assertEquals("localhost", NofDomainUtils.getInstance().getDataDomain());
        // The IP comes from NofStubServer's /d, which resolves localhost through the JVM's own
        // resolver.
        assertEquals("127.0.0.1", NofDomainUtils.getInstance().getIP("https://localhost/pay"));
    }

    @Test
    public void missingDomainListEndsInErrorViewNotCrash() throws Exception {
        GameRun.initGame();
        Field field = NofDomainUtils.class.getDeclaredField("domainMap");
        field.setAccessible(true);
        ((Map<?, ?>) field.get(NofDomainUtils.getInstance())).clear();
        NofSDK sdk = NofSDK.getInstance();
        Application app = sdk.application;
        // An application whose assets are the system's, so the SDK's nofPrivate.ini is not found;
        // the real application is put back in the finally block.
        sdk.application = new Application() {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets(); // a build without nofPrivate.ini
            }
        };
        Dialog progress;
        try {
            NofDomainUtils.getInstance().init(() -> { });
            // This is the progress dialog that init showed; the wait below ends once a newer
            // dialog replaces it as the latest.
            progress = ShadowDialog.getLatestDialog();
            GameRun.waitFor(() -> progress != ShadowDialog.getLatestDialog());
        } finally {
            sdk.application = app;
        }
        assertFalse(progress.isShowing());
        assertTrue(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("aliyun return null"));
    }

    @Test
    public void goodTokenStoresUserThenTellsCallbackAndListeners() throws Exception {
        GameRun.initGame();
        NofSDK sdk = NofSDK.getInstance();
        NofUToken[] atCallback = new NofUToken[1];
        // Records the token as getUToken sees it when the callback runs; comparing it with the
        // listener's token shows that the user was stored before the callback.
        sdk.setTokenCallBack(() -> atCallback[0] = sdk.getUToken());
        sdk.setSDKListener(new NofSDKListener() {
            @Override
            public void onAuthResult(NofUToken authResult) {
                heard = authResult;
            }
        });
        sdk.onLoginResult("{\"username\":\"bob\"}");
        GameRun.waitFor(() -> heard != null);
        assertTrue(heard.isSuc());
        assertEquals("bob", heard.getSdkUsername());
        // NofStubServer sets the user id to 10000 plus the username's hash mod 90000, so any
        // accepted user has an id from 10000 to 99999.
        assertTrue(heard.getUserID() > 0);
        assertEquals(heard, atCallback[0]);
        assertEquals(heard.getSdkUserID(), sdk.getSDKUserID());
    }

    @Test
    public void refusedTokenShowsErrorAndLogsOut() throws Exception {
        GameRun.initGame();
        NofSDK sdk = NofSDK.getInstance();
        sdk.setSDKListener(new NofSDKListener() {
            @Override
            public void onLogout() {
                loggedOut = true;
            }
        });
        // A token without a username makes /user/auth answer ret 2 with error "1002", which the
        // alert below is expected to show.
        sdk.onLoginResult("{\"platflag\":\"1\"}");
        GameRun.waitFor(() -> loggedOut);
        assertNull(sdk.getUToken());
        GameRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Code: 1002"));
    }
}
