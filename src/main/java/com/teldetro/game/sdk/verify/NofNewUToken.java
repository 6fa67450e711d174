/*
 * The server's auth reply, with getters only and no setters. NofApi.auth passes this class to
 * NofHttpUtils.post as the reply type.
 */
package com.teldetro.game.sdk.verify;

/**
 * The server's auth reply: ret 1 carries the user in data, any other ret an error code and message.
 */
public class NofNewUToken {

    private int ret;
    private String error;
    private String msg;
    /**
     * Read only when ret is 1. For any other ret it may be null.
     */
    private Data data;

    public int getRet() {
        return ret;
    }

    public String getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        // Leaves data out, so the text shows the status without user ids or the token.
        return "ret=" + ret + ",error=" + error + ",msg=" + msg;
    }

    /**
     * userID here is a string, while NofUToken keeps userID as an int.
     */
    public static class Data {
        private String userID;
        private String sdkUserID;
        private String username;
        private String sdkUserName;
        private String token;
        private String extension;

        public String getUserID() {
            return userID;
        }

        public String getSdkUserID() {
            return sdkUserID;
        }

        public String getUsername() {
            return username;
        }

        public String getSdkUserName() {
            return sdkUserName;
        }

        public String getToken() {
            return token;
        }

        public String getExtension() {
            return extension;
        }
    }
}
