/*
 * Stand-in for the SwiftPass billing SDK's return from the WeChat mini program, which no registry
 * serves: it takes back the mark that PayPlugin set.
 */
package com.swiftfintech.pay.activity;

import android.app.Activity;

import com.swiftfintech.pay.MainApplication;

public class UnifiedPay {

    public static void sendTag(Activity activity) {
        MainApplication.MINI_PROGRAM_TAG = false;
    }
}
