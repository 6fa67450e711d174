/*
 * Two static helpers: one scans the installed package file for a channel marker entry, the other
 * tests a string for blankness.
 */
package com.teldetro.game.sdk;

import android.app.Application;

import com.teldetro.gamesdk.utils.NofLogUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NofSDKTools {

    /**
     * 读取包文件中 META-INF/&lt;prefix&gt;&lt;n&gt; 条目的后缀
     *
     * @return the suffix of the first such entry, "" when there is none or the package file cannot be read
     */
    public static String getLogicChannel(Application application, String prefix) {
        // Matching is on the full entry path. With prefix "ch_", the entry META-INF/ch_42 yields
        // "42". An entry named exactly META-INF/ch_ yields "".
        String start = "META-INF/" + prefix;
        // try-with-resources closes the zip on both return paths.
        try (ZipFile zip = new ZipFile(application.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(start)) {
                    return name.substring(start.length());
                }
            }
        } catch (IOException e) {
            NofLogUtils.e("read logic channel fail:" + e.getMessage());
        }
        return "";
    }

    public static boolean isNullOrEmpty(String str) {
        // trim makes whitespace-only text count as empty, so "  " gives true.
        return str == null || str.trim().length() == 0;
    }
}
