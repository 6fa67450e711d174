/*
 * Drives the pay dialog from NofConnectSDK.pay through to the result. Before each test the game is
 * initialised, a listener keeps the last pay result and the player "erin" logs in; the wait on
 * AppLog's user id marks the end of that login. tap opens the dialog, clicks one button by
 * resource name and waits until the dialog closes. The choice between an in-app WebView, the
 * WeChat mini program and a QR code turns on two things: whether the pay app seems installed,
 * which is set through the shadow package manager, and NofStubServer.wechatWay. The assertions
 * read the pay URL that NofStubServer builds from the order's orderid, payType and extra.
 */
package com.teldetro.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.bytedance.applog.AppLog;
import com.swiftfintech.pay.MainApplication;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.http.NofHttpUtils;
import com.teldetro.stub.NofStubServer;
import com.tornevan.bundle.wxapi.WXEntryActivity;

import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay dialog's buttons, the order reply, the QR check and the WeChat return.
 */
@RunWith(RobolectricTestRunner.class)
public class NofPayTest {

    private Activity activity;
    private NofPayResult paid;
    /**
     * When true, tap pauses, saves and stops the activity right after the click, so the dialog
     * closes while the game is in the background.
     */
    private boolean leaveAfterTap;

    @Before
    public void loggedInGame() throws Exception {
        activity = GameRun.initGame();
        NofSDK.getInstance().setSDKListener(new NofSDKListener() {
            @Override
            public void onPayResult(NofPayResult result) {
                paid = result;
            }
        });
        NofSDK.getInstance().onLoginResult("{\"username\":\"erin\"}");
        GameRun.waitFor(() -> "erin".equals(AppLog.getUserUniqueID()));
        // wechatWay is static and one test sets it to "2", so each test starts again from "1".
        NofStubServer.wechatWay = "1";
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * Opens the pay dialog for the params and taps the button; returns once the dialog is closed.
     */
    private void tap(String button, NofPayParams params) throws Exception {
        NofConnectSDK.getInstance().pay(params);
        GameRun.waitFor(() -> activity.getFragmentManager().findFragmentByTag("nof_pay") != null);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("nof_pay");
        GameRun.waitFor(() -> dialog.getView() != null);
        dialog.getView().findViewById(NofUtils.addRInfo(activity, "id", button)).performClick();
        if (leaveAfterTap) {
            GameRun.game.pause().saveInstanceState(new Bundle()).stop();
        }
        GameRun.waitFor(() -> dialog.getDialog() == null);
    }

    private String webViewUrl() {
        // The latest dialog is expected to be an AlertDialog whose view is the WebView that loaded
        // the pay URL.
        WebView webView = (WebView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void qrOrderPaidByScanTellsListenersAndReporters() throws Exception {
        NofPayParams params = NofReporterTest.order("qr-1", 30);
        tap("nof_pay_wechat", params);
        assertEquals("您未安装微信，请扫码支付！", ShadowToast.getTextOfLatestToast());
        assertEquals("请使用微信扫码支付", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        String payUrl = GameRun.scanQRCode();
        assertTrue(payUrl.contains("payType=qrpay_wx"));
        GameRun.advance(3000);
        // NofStubServer's /pay/state answers "0" until the pay URL is visited, so polling alone
        // pays nothing.
        assertEquals(null, paid);
        assertEquals("paid", NofHttpUtils.request(payUrl, null));
        // Each round moves the clock 3 s, runs pending work and sleeps briefly so that HTTP
        // replies can arrive, until the listener gets the result.
        while (paid == null) {
            GameRun.advance(3000);
            GameRun.waitFor(() -> true);
            Thread.sleep(50);
        }
        assertEquals("qr-1", paid.getOrderID());
        assertTrue(paid.getProxyOrderID().startsWith("NOF"));
        // GameReportHelper records "purchase id num channel success amount": here gem30, 1, the
        // proxy order id passed as channel, true and 30.
        assertTrue(AppLog.EVENTS.contains("purchase gem30 1 " + paid.getProxyOrderID() + " true 30"));
    }

    @Test
    public void wechatButtonFollowsPlatformPayTypeAndServerWay() throws Exception {
        install("com.tencent.mm");
        tap("nof_pay_wechat", NofReporterTest.order("wx-1", 6));
        assertTrue(webViewUrl().contains("payType=weixin"));

        // Channel 88 with wechatWay "2" opens the mini program through PayPlugin, which sets
        // MINI_PROGRAM_TAG; starting WXEntryActivity is expected to clear the tag and finish.
        NofAppStartTest.metaData().putInt("NOF_CHANNELID", 88);
        NofStubServer.wechatWay = "2";
        tap("nof_pay_wechat", NofReporterTest.order("wx-2", 6));
        assertTrue(MainApplication.MINI_PROGRAM_TAG);
        Activity back = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        assertTrue(back.isFinishing());
        assertFalse(MainApplication.MINI_PROGRAM_TAG);

        NofStubServer.wechatWay = "1";
        tap("nof_pay_wechat", NofReporterTest.order("wx-3", 6));
        assertTrue(webViewUrl().contains("orderid=NOF") && webViewUrl().contains("payType=weixin"));

        // With NOF_BASE_PAY_TYPE set in the developer params, the WebView path is taken even when
        // the server way is "2".
        Properties basePayType = new Properties();
        basePayType.setProperty("NOF_BASE_PAY_TYPE", "true");
        NofSDK.getInstance().developInfo = new NofSDKParams(basePayType);
        NofStubServer.wechatWay = "2";
        tap("nof_pay_wechat", NofReporterTest.order("wx-4", 6));
        assertTrue(webViewUrl().contains("payType=weixin"));
    }

    @Test
    public void alipayAndHuabeiPayInAppOrByQRCode() throws Exception {
        tap("nof_pay_huabei", NofReporterTest.order("hb-1", 6));
        assertEquals("请使用支付宝扫码支付", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        // Without Alipay installed, Huabei falls back to a QR code; extra=null is what
        // NofStubServer writes when the order request carried no extra parameter.
        assertTrue(GameRun.scanQRCode().contains("payType=qrpay_alipay&extra=null"));

        install("com.eg.android.AlipayGphone");
        tap("nof_pay_alipay", NofReporterTest.order("ali-1", 6));
        assertTrue(webViewUrl().endsWith("payType=sdk_heepay_alipay&extra=null"));
        tap("nof_pay_huabei", NofReporterTest.order("hb-2", 6));
        // Once Alipay is installed, Alipay and Huabei share payType sdk_heepay_alipay, and only
        // extra tells them apart.
        assertTrue(webViewUrl().endsWith("payType=sdk_heepay_alipay&extra=2"));
    }

    @Test
    public void orderWithoutExtShowsToast() throws Exception {
        install("com.tencent.mm");
        NofPayParams params = NofReporterTest.order("no-ext", 6);
        // A null extension makes NofStubServer's /pay/order answer 400, and the dialog is expected
        // to show the busy toast.
        params.setExtension(null);
        tap("nof_pay_wechat", params);
        GameRun.waitFor(() -> "充值太火爆了，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));

        // The failed reply comes after the player has sent the game to the background.
        leaveAfterTap = true;
        tap("nof_pay_wechat", params);
    }
}
