/*
 * Stand-in for the AppLog ad-reporting SDK's init settings, which no registry serves.
 */
package com.bytedance.applog;

public class InitConfig {

    private final String aid;
    private final String channel;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setEnablePlay(boolean enablePlay) {
    }

    public void setAutoStart(boolean autoStart) {
    }
}
