/*
 * Stand-in for the MSA device-id SDK, a device service that no registry serves. It answers on
 * another thread with ids derived from the device's Android id and returns 1008614 ("result
 * later"). The system property nof.stub.oaid set to "slow" delays the answer by 3 s; "unsupported"
 * returns 1008612 and answers nothing.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isGetOAID, final IIdentifierListener listener) {
        String mode = System.getProperty("nof.stub.oaid", "");
        if ("unsupported".equals(mode)) {
            return 1008612;
        }
        final long delay = "slow".equals(mode) ? 3000 : 100;
        final String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        new Thread(() -> {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                return;
            }
            listener.OnSupport(true, new IdSupplier() {
                @Override
                public String getOAID() {
                    return id("oaid");
                }

                @Override
                public String getVAID() {
                    return id("vaid");
                }

                @Override
                public String getAAID() {
                    return id("aaid");
                }

                private String id(String kind) {
                    return UUID.nameUUIDFromBytes((kind + androidId).getBytes(StandardCharsets.UTF_8)).toString();
                }
            });
        }).start();
        return 1008614;
    }
}
