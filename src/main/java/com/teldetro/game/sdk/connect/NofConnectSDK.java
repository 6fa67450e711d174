package com.teldetro.game.sdk.connect;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.connect.NofPayControl;
import com.teldetro.gamesdk.connect.extension.NofExtensionFunc;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.dialog.NofPayDialog;

/**
 * The calls a game makes after init: pay and logout.
 */
public class NofConnectSDK {

    private static NofConnectSDK instance;

    private NofConnectSDK() {
    }

    public static NofConnectSDK getInstance() {
        if (instance == null) {
            instance = new NofConnectSDK();
        }
        return instance;
    }

    /**
     * Keeps the params, tells the reporters of the order and shows the pay dialog on the game's activity.
     */
    public void pay(NofPayParams params) {
        NofPayControl.getInstance().setPayParams(params);
        NofExtensionFunc.getInstance().onOrder(params);
        new NofPayDialog().show(NofBaseInfo.getActivity().getFragmentManager(), "nof_pay");
    }

    /**
     * Clears the user, then listeners hear onLogout.
     */
    public void logout() {
        NofSDK.getInstance().setUser(null);
        NofSDK.getInstance().onLogout();
    }

    /**
     * True for the channel ids that NofSDK.init treats as its own: 0 and 67.
     */
    public boolean isNofBasePlatform() {
        int channel = NofUtils.getIntFromMateData(NofSDK.getInstance().getApplication(), "NOF_CHANNELID");
        return channel == 0 || channel == 67;
    }
}
