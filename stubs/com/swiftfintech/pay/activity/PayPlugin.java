/*
 * Stand-in for the SwiftPass billing SDK's pay entry, which no registry serves. It only marks that
 * the WeChat mini program was opened; it answers unpaid, and nothing is paid.
 */
package com.swiftfintech.pay.activity;

import android.app.Activity;
import android.util.Log;

import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.bean.RequestMsg;

public class PayPlugin {

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Log.i("SwiftPass", "mini program opened for token " + msg.getTokenId() + ", unpaid");
        MainApplication.MINI_PROGRAM_TAG = true;
    }
}
