/*
 * Reports game lifecycle, registration, login, order and purchase events to the AppLog analytics
 * library, and sends order and purchase events only after a server check allows them. onAppCreate
 * must run first, because it initializes AppLog and records the install channel. onOrder and onPay
 * share orderMap. onOrder stores the server's answer for each order it was told to upload. onPay
 * later takes that answer out, reports the purchase and sends the result back to the server.
 */
package com.bridezo.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.bytedance.hume.readapk.HumeSDK;
import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.game.sdk.verify.NofUToken;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.connect.reporter.IReporter;
import com.teldetro.gamesdk.net.ThirdApi;
import com.teldetro.gamesdk.net.model.NofLogSwitcher;
import com.teldetro.gamesdk.net.model.NofLoginBean;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TTEventReporter implements IReporter {
    /**
     * Holds server answers, keyed by order ID, from onOrder until onPay removes them. An order the
     * server declined is never stored here, so its purchase is never reported.
     */
    private Map<String, NofLogSwitcher> orderMap = new HashMap<>();

    @Override
    public void onAppCreate(Application app) {
        Log.i("nof", "tt sdk onApplicationCreate");
        // The numeric app ID from manifest metadata is turned into text because InitConfig takes
        // the ID as a string; for example 12345 becomes "12345".
        int app_id = NofUtils.getIntFromMateData(app, "NOF_APPLOG_ID");
        InitConfig config = new InitConfig("" + app_id, NofUtils.getSiteId(app));
        config.setUriConfig(0);
        config.setEnablePlay(true);
        config.setAutoStart(true);
        AppLog.init(app, config);
        // The channel read through HumeSDK is kept in the shared NofBaseInfo.mediaSiteId field and
        // written to the log with the library version.
        NofBaseInfo.mediaSiteId = HumeSDK.getChannel(app);
        String ver = HumeSDK.getVersion();
        Log.i("nof", "hume version:" + ver + ",channel:" + NofBaseInfo.mediaSiteId);
    }


    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onPause(Activity activity) {
        Log.i("nof", "tt sdk onPause");
        AppLog.onPause(NofBaseInfo.getActivity());
    }

    @Override
    public void onResume(Activity activity) {
        Log.i("nof", "tt sdk onResume");
        AppLog.onResume(NofBaseInfo.getActivity());
    }

    @Override
    public void onRegister(String registMethon, boolean applyNewRole, boolean isOauth, NofLoginBean loginInfo) {
        Log.i("nof", "tt sdk setRegister:" + isOauth);
        GameReportHelper.onEventRegister(registMethon, true);
    }

    @Override
    public void onAuth(NofUToken uToken) {
        Log.i("nof", "tt sdk setUserUniqueID");
        // Later AppLog events are tied to the account's username as the unique user ID.
        AppLog.setUserUniqueID(uToken.getUsername());
    }

    @Override
    public void onOrder(final NofPayParams payParams) {
        // Step "1" asks the server whether this order should be uploaded. The price is sent as
        // text, and the payment-result argument is empty because no payment has happened yet.
        ThirdApi.getInstance().isTTUploadPayInfo(NofSDK.getInstance().getUToken().getSdkUsername(), NofBaseInfo.appId, "" + payParams.getPrice(),
                NofBaseInfo.agentId, NofBaseInfo.siteId, NofBaseInfo.channelId, payParams.getOrderID(), "1", "", new NofHttpCallBack<NofLogSwitcher>() {
                    @Override
                    public void onSuccess(NofLogSwitcher result) {
                        super.onSuccess(result);
                        // Only an order the server approves is remembered and reported; is_success
                        // is true exactly when the server's ret is "1".
                        if (result.isUpload()) {
                            orderMap.put(payParams.getOrderID(), result);
                            Log.i("nof", "upload order info:" + result.toString());
                            try {
                                JSONObject params = new JSONObject();
                                params.put("content_type", payParams.getProductDesc());
                                params.put("content_name", payParams.getProductName());
                                params.put("content_id", payParams.getProductId());
                                params.put("content_num", payParams.getBuyNum());
                                params.put("is_success", "1".equals(result.getRet()));
                                AppLog.onEventV3("get_order", params);
                                Log.i("nof", "tt sdk setOrder");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void onPay(String orderID, String proxyOrderID, boolean result, final NofPayParams payParams) {
        // The entry is removed rather than read, so a repeated onPay for the same order finds null
        // and reports nothing the second time.
        NofLogSwitcher bean = orderMap.remove(orderID);
        Log.i("nof", "tt order bean:" + System.identityHashCode(bean));
        Log.i("nof", "tt handle orderId:" + orderID);
        if (bean != null) {
            // The amount comes from the server's money value in the onOrder answer, parsed as an
            // integer, and not from the price in payParams; for example money "600" reports 600.
            GameReportHelper.onEventPurchase(payParams.getProductDesc(), payParams.getProductName(), payParams.getProductId(), payParams.getBuyNum(), proxyOrderID, "", result, Integer.parseInt(bean.getData().getMoney()));
            Log.i("nof", "tt sdk setPurchase:" + result);
            // Step "2" tells the server the outcome: "1" for a successful payment and "0"
            // otherwise. The callback does nothing with the response.
            ThirdApi.getInstance().isTTUploadPayInfo(NofSDK.getInstance().getUToken().getSdkUsername(), NofBaseInfo.appId, "" + Integer.parseInt(bean.getData().getMoney()),
                    NofBaseInfo.agentId, NofBaseInfo.siteId, NofBaseInfo.channelId, orderID, "2", result ? "1" : "0", new NofHttpCallBack<NofLogSwitcher>() {
                        @Override
                        public void onSuccess(NofLogSwitcher result) {
                            super.onSuccess(result);
                        }
                    });
        }
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onActive() {
    }

    @Override
    public void onSubmitExtendData(NofUserExtraData extraData) {

    }

    @Override
    public void onInit() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onCloseAPP() {

    }

    @Override
    public void onOaid(String oaid) {

    }
}
