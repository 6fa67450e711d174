package com.teldetro.gamesdk.utils.jsonparser;

/**
 * Base64 as the assets hold it.
 */
public class Base64 {

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
