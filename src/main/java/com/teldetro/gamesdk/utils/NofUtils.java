/*
 * Small static helpers that reach the host app's manifest meta-data, assets, package manager,
 * resources and UI thread, through the Context given or the SDK's Application.
 */
package com.teldetro.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.teldetro.game.sdk.NofPluginFactory;
import com.teldetro.game.sdk.NofSDK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NofUtils {

    /**
     * 读取manifest中的meta-data整数值
     *
     * @return the value, 0 when absent
     */
    public static int getIntFromMateData(Context context, String key) {
        // Bundle.getInt returns 0 for a key that is missing or not an int, so callers cannot tell
        // absent from a real 0.
        return NofPluginFactory.getInstance().getMetaData(context).getInt(key);
    }

    /**
     * The site id of the meta-data NOF_SITEID, as text.
     */
    public static String getSiteId(Context context) {
        // Concatenation turns the int into text, so an unset NOF_SITEID becomes "0".
        return "" + getIntFromMateData(context, "NOF_SITEID");
    }

    /**
     * 读取assets中的文本文件
     *
     * @return its text, null when it cannot be read
     */
    public static String readFromAssets(String fileName) {
        // try-with-resources closes the asset stream on both paths; the text is read in 1 KB
        // chunks, decoded as UTF-8 and trimmed.
        try (InputStream in = NofSDK.getInstance().getApplication().getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8").trim();
        } catch (IOException e) {
            NofLogUtils.e("read assets " + fileName + " fail:" + e.getMessage());
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra details; the call only serves to throw
            // NameNotFoundException when the package is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void showToast(final Context context, final String msg) {
        // Posted through NofSDK, so any thread may call this.
        NofSDK.getInstance().runOnMainThread(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * 根据名称获取资源id
     *
     * @param type "id", "layout" ...
     */
    public static int addRInfo(Context context, String type, String name) {
        // getIdentifier returns 0 when the host package has no resource of that type and name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
