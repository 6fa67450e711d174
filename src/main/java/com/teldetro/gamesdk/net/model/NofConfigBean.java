package com.teldetro.gamesdk.net.model;

/**
 * The server config that init loads into NofBaseInfo.configBean.
 */
public class NofConfigBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String certification_prompt;

        public String getCertification_prompt() {
            return certification_prompt;
        }
    }
}
