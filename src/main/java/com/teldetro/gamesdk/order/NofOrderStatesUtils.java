/*
 * Polls the order-state request on the main looper until the server answers "1", then reports a
 * successful payment through NofSDK with the pay params read when polling began. One anonymous
 * Runnable per order carries its own counter and reposts itself after each reply, so the checks of
 * one order never overlap.
 */
package com.teldetro.gamesdk.order;

import android.os.Handler;
import android.os.Looper;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofPayResult;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.connect.NofPayControl;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;

/**
 * 订单状态查询: asks the server for a QR order's state every few seconds, for a bounded time.
 */
public class NofOrderStatesUtils {

    /**
     * Each check starts 3000 ms after the previous reply arrives, so the first waits 3 s and at
     * most 100 checks fit into about 300 s plus request time.
     */
    private static final long CHECK_INTERVAL = 3000;
    private static final int MAX_CHECKS = 100;

    private static NofOrderStatesUtils instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static NofOrderStatesUtils getInstance() {
        if (instance == null) {
            instance = new NofOrderStatesUtils();
        }
        return instance;
    }

    /**
     * Once the order is paid, listeners hear onPayResult with the params kept for it.
     */
    public void addOrderCheckTask(final String orderid) {
        // Read once, when the task is added, and reused for the final report instead of being read
        // when the payment lands.
        final NofPayParams payParams = NofPayControl.getInstance().getPayParams();
        handler.postDelayed(new Runnable() {
            // After the 100th reply that is not "1" or that fails, nothing is reposted and polling
            // stops without telling any listener.
            private int checks = 0;

            @Override
            public void run() {
                // Kept because inside the callback "this" names the callback, and the same
                // Runnable must be reposted.
                final Runnable task = this;
                NofApi.getInstance().getOrderState(orderid, new NofHttpCallBack<String>() {
                    @Override
                    public void onSuccess(String state) {
                        if ("1".equals(state)) {
                            NofSDK.getInstance().onPayResult(new NofPayResult(payParams.getOrderID(), orderid, true, payParams));
                        } else if (++checks < MAX_CHECKS) {
                            handler.postDelayed(task, CHECK_INTERVAL);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (++checks < MAX_CHECKS) {
                            handler.postDelayed(task, CHECK_INTERVAL);
                        }
                    }
                });
            }
        }, CHECK_INTERVAL);
    }
}
