/*
 * Every request starts from a shared base of appId and channelId and adds the call's own fields.
 * It is posted through NofHttpUtils to a path on the base domain, and the typed reply goes to the
 * caller's callback. The domain is read again on each call. Values come from the static
 * NofBaseInfo set at init, the SDK's current user and the pay way stored in NofPayControl.
 */
package com.teldetro.gamesdk.net;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.verify.NofNewUToken;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.connect.NofPayControl;
import com.teldetro.gamesdk.net.model.NofConfigBean;
import com.teldetro.gamesdk.net.model.NofPayOrderBean;
import com.teldetro.gamesdk.utils.NofDomainUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.utils.http.NofHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The game server's user, config and pay calls, on the base domain.
 */
public class NofApi {

    private static NofApi instance;

    public static NofApi getInstance() {
        if (instance == null) {
            instance = new NofApi();
        }
        return instance;
    }

    private String url(String path) {
        return "https://" + NofDomainUtils.getInstance().getBaseDomain() + path;
    }

    /**
     * A new map on every call, so callers can add fields without affecting other requests. Null
     * static values go in as null.
     */
    private Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", NofBaseInfo.appId);
        params.put("channelId", NofBaseInfo.channelId);
        return params;
    }

    /**
     * Verifies a login token at NOF_AUTH_URL when it is set, else at the base domain.
     */
    public void auth(String token, NofHttpCallBack<NofNewUToken> callBack) {
        Map<String, String> params = params();
        params.put("token", token);
        String authURL = NofSDK.getInstance().getAuthURL();
        // When NOF_AUTH_URL is set, it is used as the whole URL and no path is appended.
        NofHttpUtils.post(authURL != null ? authURL : url("/user/auth"), params, NofNewUToken.class, callBack);
    }

    public void getConfig(NofHttpCallBack<NofConfigBean> callBack) {
        NofHttpUtils.post(url("/sdk/config"), params(), NofConfigBean.class, callBack);
    }

    /**
     * The server's WeChat way: "1" weixin, "2" zft_wxmini.
     */
    public void chooseWechatPayWay(NofHttpCallBack<String> callBack) {
        NofHttpUtils.post(url("/pay/wechatWay"), params(), String.class, callBack);
    }

    /**
     * Creates the order for the params in the pay type the button chose.
     */
    public void order(NofPayParams info, String type, String extra, NofHttpCallBack<NofPayOrderBean> callBack) {
        Map<String, String> params = params();
        params.put("userID", NofSDK.getInstance().getSDKUserID());
        params.put("orderID", info.getOrderID());
        params.put("productId", info.getProductId());
        params.put("productName", info.getProductName());
        // Numbers go as text, so price 6 and buyNum 1 become "6" and "1".
        params.put("price", "" + info.getPrice());
        params.put("buyNum", "" + info.getBuyNum());
        params.put("ext", info.getExtension());
        params.put("payType", type);
        // Whatever NofPayControl last stored, so a choice from an earlier payment carries over
        // unless it is set again.
        params.put("payWay", NofPayControl.getInstance().getPayWay());
        params.put("extra", extra);
        NofHttpUtils.post(url("/pay/order"), params, NofPayOrderBean.class, callBack);
    }

    /**
     * The platform order's state: "1" once paid.
     */
    public void getOrderState(String orderid, NofHttpCallBack<String> callBack) {
        Map<String, String> params = params();
        // The key is lower-case "orderid", unlike "orderID" in order().
        params.put("orderid", orderid);
        NofHttpUtils.post(url("/pay/state"), params, String.class, callBack);
    }

    public void bindIDCard(String name, String idNumber, NofHttpCallBack<String> callBack) {
        Map<String, String> params = params();
        params.put("userID", NofSDK.getInstance().getSDKUserID());
        params.put("name", name);
        params.put("idNumber", idNumber);
        NofHttpUtils.post(url("/user/bindIdCard"), params, String.class, callBack);
    }
}
