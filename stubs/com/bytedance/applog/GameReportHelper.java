/*
 * Stand-in for the AppLog ad-reporting SDK's game events, which no registry serves: it records them
 * in AppLog.EVENTS.
 */
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.record("register " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency,
                                       boolean isSuccess, int amount) {
        AppLog.record("purchase " + id + " " + num + " " + channel + " " + isSuccess + " " + amount);
    }
}
