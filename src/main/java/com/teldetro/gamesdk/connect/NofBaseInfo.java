package com.teldetro.gamesdk.connect;

import android.app.Activity;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.net.model.NofConfigBean;

/**
 * What init learns of the game and the server, for the requests and views.
 */
public class NofBaseInfo {

    public static String appId;
    public static String agentId;
    public static String siteId;
    public static String channelId;
    /**
     * The ad channel that the event reporter reads from the package.
     */
    public static String mediaSiteId;
    /**
     * The server config that init loads.
     */
    public static NofConfigBean configBean;

    /**
     * The game activity given to NofSDK.init.
     */
    public static Activity getActivity() {
        return NofSDK.getInstance().getContext();
    }
}
