package com.teldetro.gamesdk.net;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofDomainUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.utils.http.NofHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK数据上传, on the data domain.
 */
public class DataApi {

    private static DataApi instance;

    public static DataApi getInstance() {
        if (instance == null) {
            instance = new DataApi();
        }
        return instance;
    }

    /**
     * @param action the action's code, such as "701" for the WeChat button
     * @param extra  more about it, or null
     */
    public void uploadUserAction(String action, String extra) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", NofBaseInfo.appId);
        params.put("action", action);
        params.put("extra", extra);
        NofHttpUtils.post("https://" + NofDomainUtils.getInstance().getDataDomain() + "/data/action", params, String.class, new NofHttpCallBack<String>());
    }
}
