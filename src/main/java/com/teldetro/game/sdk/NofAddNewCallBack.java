package com.teldetro.game.sdk;

public class NofAddNewCallBack {

    /**
     * Called once a login has been verified and the user is stored.
     */
    public interface GetTokenData {
        void onGetTokenData();
    }
}
