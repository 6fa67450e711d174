/*
 * When MainApplication.MINI_PROGRAM_TAG is set, this activity finishes and passes itself to
 * UnifiedPay.sendTag; otherwise it stays open without setting any content.
 */
package com.tornevan.bundle.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.UnifiedPay;

public class WXEntryActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (MainApplication.MINI_PROGRAM_TAG) {
                finish();
                UnifiedPay.sendTag(this);
            }
        }
}
