/*
 * Stand-in for the AppLog ad-reporting SDK, which no registry serves: it keeps and logs what it is
 * told, so that a run can read it back from EVENTS.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {

    /**
     * Each call as "name" or "name params", in order.
     */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    private static InitConfig config;
    private static String userUniqueID;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        record("init " + initConfig.getAid() + " " + initConfig.getChannel());
    }

    public static InitConfig getInitConfig() {
        return config;
    }

    public static void onPause(Context context) {
        record("pause");
    }

    public static void onResume(Context context) {
        record("resume");
    }

    public static void setUserUniqueID(String id) {
        userUniqueID = id;
        record("user " + id);
    }

    public static String getUserUniqueID() {
        return userUniqueID;
    }

    public static void onEventV3(String event, JSONObject params) {
        record(event + " " + params);
    }

    static void record(String event) {
        Log.i("AppLog", event);
        EVENTS.add(event);
    }
}
