package com.teldetro.gamesdk.utils;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.utils.http.NofHttpUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 阿里云HTTPDNS: resolves a domain type's host when no probe found it. The service's address is
 * the developer param NOF_HTTPDNS_URL; it answers {"host":..., "ips":[...]}.
 */
public class NofAliyunDomainUtils {

    private static final NofAliyunDomainUtils instance = new NofAliyunDomainUtils();

    public static NofAliyunDomainUtils getInstance() {
        return instance;
    }

    /**
     * Asks for the IP of the first host that nofPrivate.ini lists for the type; run off the main thread.
     *
     * @return KEY_DOMAIN and KEY_IP, empty when it fails
     */
    public Map<String, String> useAliyunHttpdns(String typeName) {
        Map<String, String> result = new HashMap<>();
        try {
            String host = NofDomainUtils.getInstance().getDomainObject().getJSONArray(typeName).getString(0);
            String url = NofSDK.getInstance().getSDKParams().getString("NOF_HTTPDNS_URL");
            JSONObject reply = new JSONObject(NofHttpUtils.request(url + "?host=" + URLEncoder.encode(host, "UTF-8"), null));
            String ip = reply.getJSONArray("ips").getString(0);
            result.put(NofDomainUtils.KEY_DOMAIN, host);
            result.put(NofDomainUtils.KEY_IP, ip);
        } catch (Exception e) {
            NofLogUtils.e("httpdns " + typeName + " fail:" + e);
        }
        return result;
    }
}
