/*
 * Stand-in for the Hume ad-channel SDK, which no registry serves: the channel is the text of the
 * entry META-INF/hume_channel in the app's package file, "" when absent.
 */
package com.bytedance.hume.readapk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class HumeSDK {

    public static String getChannel(Context context) {
        try (ZipFile zip = new ZipFile(context.getApplicationInfo().sourceDir)) {
            ZipEntry entry = zip.getEntry("META-INF/hume_channel");
            if (entry == null) {
                return "";
            }
            try (InputStream in = zip.getInputStream(entry)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString("UTF-8").trim();
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersion() {
        return "stand-in";
    }
}
