/*
 * Runs one full pay flow in a single JUnit test by calling the SDK singletons directly and using
 * GameRun to wait between steps. The listener is registered before GameRun.initGame, so it is in
 * place before init runs. Its onPayResult writes the paid field, and the final loop polls that
 * field as its only exit.
 */
package com.teldetro.example;

import android.app.Activity;
import android.app.DialogFragment;

import com.teldetro.game.sdk.GameRun;
import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofPayResult;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.NofSDKListener;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.game.sdk.verify.NofUToken;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofDomainUtils;
import com.teldetro.gamesdk.utils.http.NofHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The short example: a game under Robolectric. The app starts from the manifest; the game inits,
 * logs in, opens the pay dialog, taps Alipay (not installed here, so a QR code), and the player
 * pays by the scanned URL.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Null until the listener's onPayResult sets it. The loop at the end reads it as its only exit
     * condition.
     */
    private NofPayResult paid;

    @Test
    public void play() throws Exception {
        NofSDK sdk = NofSDK.getInstance();
        sdk.setSDKListener(new NofSDKListener() {
            @Override
            public void onAuthResult(NofUToken user) {
                System.out.println("login: user " + user.getUserID() + " " + user.getUsername() + ", ok " + user.isSuc());
            }

            @Override
            public void onPayResult(NofPayResult result) {
                paid = result;
            }
        });
        Activity activity = GameRun.initGame();
        System.out.println("init: base domain " + NofDomainUtils.getInstance().getBaseDomain()
                + ", prompt " + NofBaseInfo.configBean.getData().getCertification_prompt());

        // Hands a login reply straight to the SDK. The user token appears only afterwards, so the
        // next line waits until getUToken is non-null.
        sdk.onLoginResult("{\"username\":\"alice\"}");
        GameRun.waitFor(() -> sdk.getUToken() != null);

        NofPayParams params = new NofPayParams();
        params.setOrderID("game-order-1");
        params.setProductId("gem60");
        params.setProductName("60 gems");
        params.setProductDesc("gems");
        // Whole units, so 6 here. buyNum keeps its default of 1.
        params.setPrice(6);
        params.setExtension("server=1");
        NofConnectSDK.getInstance().pay(params);
        // pay shows the dialog under the tag "nof_pay". This wait lets the fragment manager add it
        // before the lookup on the next line.
        GameRun.waitFor(() -> activity.getFragmentManager().findFragmentByTag("nof_pay") != null);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("nof_pay");
        GameRun.waitFor(() -> dialog.getView() != null);
        // The button id is resolved at run time from its resource name with getIdentifier.
        dialog.getView().findViewById(activity.getResources().getIdentifier("nof_pay_alipay", "id", activity.getPackageName())).performClick();
        // getDialog returning null is taken as the sign that the dialog closed after the tap.
        GameRun.waitFor(() -> dialog.getDialog() == null);

        String payUrl = GameRun.scanQRCode();
        System.out.println("QR code: " + payUrl + " -> " + NofHttpUtils.request(payUrl, null));
        // Each round advances GameRun by 3000, runs pending work and sleeps 100 ms of real time.
        // The loop ends only once onPayResult has set paid.
        while (paid == null) {
            GameRun.advance(3000);
            GameRun.waitFor(() -> true);
            Thread.sleep(100);
        }
        System.out.println("paid: game order " + paid.getOrderID() + ", platform order " + paid.getProxyOrderID() + ", ok " + paid.isSuc());
    }
}
