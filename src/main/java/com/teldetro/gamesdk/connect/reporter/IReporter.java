package com.teldetro.gamesdk.connect.reporter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.game.sdk.verify.NofUToken;
import com.teldetro.gamesdk.net.model.NofLoginBean;

/**
 * An event reporter that NofExtensionFunc creates from the manifest meta-data and tells of the SDK's events.
 */
public interface IReporter {

    void onAppCreate(Application app);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onRegister(String registMethon, boolean applyNewRole, boolean isOauth, NofLoginBean loginInfo);

    void onAuth(NofUToken uToken);

    void onOrder(NofPayParams payParams);

    /**
     * @param orderID      the game's order id
     * @param proxyOrderID the platform's order id
     */
    void onPay(String orderID, String proxyOrderID, boolean result, NofPayParams payParams);

    void onLogout();

    void onActive();

    void onSubmitExtendData(NofUserExtraData extraData);

    void onInit();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onCloseAPP();

    void onOaid(String oaid);
}
