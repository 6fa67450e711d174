package com.teldetro.gamesdk.connect;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.NofSDKParams;

/**
 * Keeps the payment under way: the game's params and the pay way the player chose.
 */
public class NofPayControl {

    private static NofPayControl instance;

    private NofPayParams payParams;
    private String payWay;

    public static NofPayControl getInstance() {
        if (instance == null) {
            instance = new NofPayControl();
        }
        return instance;
    }

    public NofPayParams getPayParams() {
        return payParams;
    }

    public void setPayParams(NofPayParams payParams) {
        this.payParams = payParams;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    /**
     * The developer param NOF_BASE_PAY_TYPE; false when unset.
     */
    public boolean isNofBasePayType() {
        NofSDKParams params = NofSDK.getInstance().getSDKParams();
        return params != null && params.contains("NOF_BASE_PAY_TYPE") ? params.getBoolean("NOF_BASE_PAY_TYPE") : false;
    }
}
