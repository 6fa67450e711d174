package com.teldetro.gamesdk.net;

import com.teldetro.gamesdk.net.model.NofLogSwitcher;
import com.teldetro.gamesdk.utils.NofDomainUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.utils.http.NofHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server, on the tj domain, whether third-party reporting may carry an order.
 */
public class ThirdApi {

    private static ThirdApi instance;

    public static ThirdApi getInstance() {
        if (instance == null) {
            instance = new ThirdApi();
        }
        return instance;
    }

    /**
     * @param stage  "1" when the order is created, "2" when it is paid
     * @param result the payment's outcome at stage "2": "1" or "0"
     */
    public void isTTUploadPayInfo(String username, String appId, String money, String agentId, String siteId, String channelId,
                                  String orderId, String stage, String result, NofHttpCallBack<NofLogSwitcher> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("appId", appId);
        params.put("money", money);
        params.put("agentId", agentId);
        params.put("siteId", siteId);
        params.put("channelId", channelId);
        params.put("orderId", orderId);
        params.put("stage", stage);
        params.put("result", result);
        NofHttpUtils.post("https://" + NofDomainUtils.getInstance().getTjDomain() + "/tt/upload", params, NofLogSwitcher.class, callBack);
    }
}
