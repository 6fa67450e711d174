package com.teldetro.gamesdk.net.model;

/**
 * The server's word on whether an order may be reported, with the money it counts.
 */
public class NofLogSwitcher {

    private boolean upload;
    private String ret;
    private Data data;

    public boolean isUpload() {
        return upload;
    }

    public String getRet() {
        return ret;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "upload=" + upload + ",ret=" + ret + ",money=" + (data == null ? null : data.money);
    }

    public static class Data {
        private String money;

        public String getMoney() {
            return money;
        }
    }
}
