/*
 * Checks what reaches AppLog, whose EVENTS list keeps each reported call in order: the init
 * settings read at app start, pause and resume, the logged-in user, the order event and purchases.
 * It also checks the OAID that NofMiitHelper passes to its listener from MdidSdkHelper. NofPayTest
 * uses order and count as well.
 */
package com.teldetro.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.applog.AppLog;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.connect.extension.NofExtensionFunc;
import com.teldetro.gamesdk.utils.NofMiitHelper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The event reporter through the extension hub, and the OAID.
 */
@RunWith(RobolectricTestRunner.class)
public class NofReporterTest {

    /**
     * Builds an order whose product id is "gem" plus the price, for example gem6; the non-empty
     * extension keeps NofStubServer's /pay/order from refusing it.
     */
    static NofPayParams order(String orderID, int price) {
        NofPayParams params = new NofPayParams();
        params.setOrderID(orderID);
        params.setProductId("gem" + price);
        params.setProductName("gems");
        params.setProductDesc("gem");
        params.setPrice(price);
        params.setExtension("server=1");
        return params;
    }

    static long count(String prefix) {
        return AppLog.EVENTS.stream().filter(e -> e.startsWith(prefix)).count();
    }

    @Test
    public void appStartReadsHumeChannelAndLifecycleAndLoginReachAppLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Points the package file at one that has a META-INF/hume_channel entry, which HumeSDK
        // reads for the channel.
        app.getApplicationInfo().sourceDir = NofAppStartTest.packageFile("META-INF/hume_channel");
        NofSDK.getInstance().onAppCreate(app);
        assertEquals("160000", AppLog.getInitConfig().getAid());
        assertEquals("1001", AppLog.getInitConfig().getChannel());
        assertEquals("77", NofBaseInfo.mediaSiteId);

        GameRun.initGame();
        // Cleared after init, so that only the two lifecycle calls below are in the list.
        AppLog.EVENTS.clear();
        NofSDK.getInstance().onPause();
        NofSDK.getInstance().onResume();
        assertEquals(List.of("pause", "resume"), AppLog.EVENTS);
        NofSDK.getInstance().onLoginResult("{\"username\":\"carol\"}");
        GameRun.waitFor(() -> "carol".equals(AppLog.getUserUniqueID()));
    }

    @Test
    public void onlyApprovedOrdersAreReportedAndPurchasedOnce() throws Exception {
        GameRun.initGame();
        NofSDK sdk = NofSDK.getInstance();
        sdk.onLoginResult("{\"username\":\"dave\"}");
        GameRun.waitFor(() -> "dave".equals(AppLog.getUserUniqueID()));
        AppLog.EVENTS.clear();
        // NofStubServer's /tt/upload approves only a money with a non-zero digit, so the price-0
        // order is expected to give no get_order event and the price-6 one exactly one.
        NofPayParams refused = order("free-1", 0);
        NofPayParams approved = order("paid-1", 6);
        NofExtensionFunc.getInstance().onOrder(refused);
        NofExtensionFunc.getInstance().onOrder(approved);
        GameRun.waitFor(() -> count("get_order") == 1);
        assertTrue(AppLog.EVENTS.get(0).contains("\"content_id\":\"gem6\""));
        // The approved result is sent twice and the refused one once; only one purchase event is
        // expected, for paid-1.
        for (NofPayParams params : new NofPayParams[]{refused, approved, approved}) {
            sdk.onPayResult(new NofPayResult(params.getOrderID(), "NOF-" + params.getOrderID(), true, params));
        }
        // subList starts at 1 to skip the get_order event at index 0.
        assertEquals(List.of("purchase gem6 1 NOF-paid-1 true 6"), AppLog.EVENTS.subList(1, AppLog.EVENTS.size()));
    }

    @Test
    public void oaidReachesListenerOrIsEmptyWhenSkippedOrLate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.sleep(500); // the answer to the app start's own request comes first
        List<String> oaids = new CopyOnWriteArrayList<>();
        NofMiitHelper helper = NofMiitHelper.getInstance();
        helper.setListener(oaids::add);
        helper.getDeviceIds(app);
        GameRun.waitFor(() -> oaids.size() == 1);
        // 36 is the length of a UUID in its usual text form, which is the form MdidSdkHelper
        // answers in.
        assertEquals(36, oaids.get(0).length());

        // Channel 69 is expected to give an empty OAID at once, with no wait, before the channel
        // goes back to 88.
        NofAppStartTest.metaData().putInt("NOF_CHANNELID", 69);
        helper.getDeviceIds(app);
        assertEquals("", oaids.get(1));
        NofAppStartTest.metaData().putInt("NOF_CHANNELID", 88);

        Field waiting = NofMiitHelper.class.getDeclaredField("hasWaitLongTime");
        waiting.setAccessible(true);
        // With hasWaitLongTime set and MdidSdkHelper told to answer 3 s late, the listener is
        // expected to get an empty OAID.
        waiting.set(helper, true);
        System.setProperty("nof.stub.oaid", "slow");
        try {
            helper.getDeviceIds(app);
            GameRun.waitFor(() -> oaids.size() == 3);
            assertEquals("", oaids.get(2));
            assertFalse(oaids.get(0).isEmpty());
        } finally {
            System.clearProperty("nof.stub.oaid");
        }
    }
}
