/*
 * A plain bean of setters and getters over seven fields for a logged-in user. The example test
 * reads userID, username and isSuc from it in onAuthResult.
 */
package com.teldetro.game.sdk.verify;

/**
 * The verified user that NofSDK keeps after a login.
 */
public class NofUToken {

    /**
     * False until setRet(true), so a new token reports failure.
     */
    private boolean suc;
    /**
     * An int, whereas NofNewUToken.Data holds userID as a string. Copying from one to the other
     * needs a conversion.
     */
    private int userID;
    private String sdkUserID;
    private String username;
    private String sdkUsername;
    private String token;
    private String extension;

    /**
     * setRet and isSuc read one value.
     */
    public void setRet(boolean suc) {
        this.suc = suc;
    }

    public boolean isSuc() {
        return suc;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
