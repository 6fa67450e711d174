/*
 * Picks one working host for each DomainType and keeps it in a shared map that the getters read.
 * init decodes a Base64 JSON host list from the asset nofPrivate.ini, then runs one DomainThread
 * per type in a pool; each thread probes its type's candidates in order over HTTPS and stores the
 * first that answers "ok". TestAsync polls until the pool has terminated, then on the main thread
 * hides the progress dialog and calls setDefaultDomains. setDefaultDomains asks HTTPDNS for any
 * type still missing and calls the listener once the map holds every type. The getters dereference
 * map entries directly, so call them only after the listener has fired.
 */
package com.teldetro.gamesdk.utils;

import android.os.AsyncTask;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.utils.jsonparser.Base64;
import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.widget.NofProgressDialogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ModuleNmae SDK域名连接管理类，主要进行服务器域名的预热与选择
 */
public class NofDomainUtils {

    /**
     * 域名
     */
    public static final String KEY_DOMAIN = "domain";
    /**
     * IP地址
     */
    public static final String KEY_IP = "ip";

    /**
     * 单例模式
     */
    private final static NofDomainUtils instance = new NofDomainUtils();
    /**
     * 存储域名与IP
     */
    private final Map<String, Map<String, String>> domainMap = new ConcurrentHashMap<>();
    /**
     * 解码后的域名列表
     */
    private JSONObject domainObject;

    /**
     * Set by init and read by setDefaultDomains to report completion; a null listener is skipped.
     */
    private DomainParseListener listener;

    /**
     * 获取单例
     *
     * @return instance NofDomainUtils单例
     */
    public static NofDomainUtils getInstance() {
        return instance;
    }

    /**
     * sdk初始化时调用，用于开启线程抽取域名，然后检测域名状态
     */
    public void init(DomainParseListener listener) {
        this.listener = listener;
        //显示加载页面
        NofProgressDialogUtils.getInstance().showProgressDialog(NofBaseInfo.getActivity(), "SDK初始化中...");
        // 创建固定个线程数的线程池
        ExecutorService executorService = Executors.newFixedThreadPool(DomainType.values().length);
        //读取加密url列表
        domainObject = getDomainObject();
        // domainObject must be assigned before this loop, because each DomainThread constructor
        // reads its own array from it.
        for (DomainType domainType : DomainType.values()) {
            DomainThread thread = new DomainThread(domainType);
            // The pool has one thread per type, so all types are probed at once; the shutdown
            // below lets these tasks finish but accepts no new ones, which is what lets
            // awaitTermination in TestAsync eventually return true.
            executorService.submit(thread);
        }
        // 关闭线程池
        executorService.shutdown();

        // The wait runs off the main thread; the listener passed here travels through
        // doInBackground, but completion is reported through the field by setDefaultDomains.
        new TestAsync().execute(executorService, listener);
    }

    /**
     * Bridges pool completion back to the main thread: doInBackground blocks on the pool, and
     * onPostExecute runs on the UI thread.
     */
    class TestAsync extends AsyncTask<Object, Integer, DomainParseListener> {

        @Override
        protected DomainParseListener doInBackground(Object... objects) {
            ExecutorService service = (ExecutorService) objects[0];
            //循环判断是否所有线程execute完毕
            while (true) {
                try {
                    // Polls in 10 ms slices until every probe task has ended; an interrupt ends
                    // the wait early, and onPostExecute then works with whatever the map holds at
                    // that point.
                    if (service.awaitTermination(10, TimeUnit.MILLISECONDS)) {
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
            return (DomainParseListener) objects[1];
        }

        @Override
        protected void onPostExecute(DomainParseListener listener) {
            super.onPostExecute(listener);
            NofProgressDialogUtils.getInstance().hideProgressDialog();
            // Called here, after the probes, so HTTPDNS is only asked for the types that no probe
            // could fill.
            setDefaultDomains();
            NofLogUtils.i("nof domains:" + domainMap.toString());
        }
    }

    /**
     * 域名解析完成后回到接口
     */
    public interface DomainParseListener {
        void parseDomainComplete();
    }

    /**
     * 如果预热的域名都不可行，那么就调阿里云接口获取一个可用域名
     */
    public void setDefaultDomains() {
        // Every type already has a probed host, so completion is reported without any HTTPDNS
        // call.
        if (domainMap.size() == DomainType.values().length) {
            NofLogUtils.i("no problem with the domains");
            if (listener != null) {
                listener.parseDomainComplete();
            }
        } else {
            // Each missing type gets its own HTTPDNS task in a new pool; types already in the map
            // are skipped by the check below.
            ExecutorService service = Executors.newFixedThreadPool(DomainType.values().length);
            for (final DomainType domainType : DomainType.values()) {
                final String domainName = domainType.name();
                if (domainMap.containsKey(domainName)) {
                    NofLogUtils.i("domain " + domainMap.get(domainName).get(KEY_DOMAIN) + " is valid,no need call httpdns");
                    continue;
                }
                service.submit(new Runnable() {
                    private int waitingTime = 0;

                    @Override
                    public void run() {
                        Map<String, String> defaultBaseIP;
                        // Retries every 500 ms until a non-empty result comes back; waitingTime
                        // counts only the sleeps, so after 20 sleeps it reaches 10000 and the 21st
                        // empty result ends the loop, however long each call took.
                        while (true) { //阿里云接口加上方法调用时间,若10秒仍然拿不到，就会抛错
                            defaultBaseIP = NofAliyunDomainUtils.getInstance().useAliyunHttpdns(domainName);
                            if (defaultBaseIP.size() != 0) {
                                break;
                            } else {
                                if (waitingTime >= 10 * 1000) {
                                    break;
                                }
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                waitingTime += 500;
                                NofLogUtils.e("waiting for aliyun dns result");
                            }
                        }
                        // On failure the type stays out of the map, so the size check in
                        // onPostExecute fails and the listener is not called; the error view is
                        // shown instead.
                        if (defaultBaseIP.size() == 0) {
                            NofLogUtils.e("aliyun dns service fail!!!");
                            NofViewControl.getInstance().showErrorInfoView(domainType.name() + " aliyun return null!\n游戏遇到问题，请退出游戏重新打开");
                        } else {
                            NofLogUtils.e("set aliyun dns ip");
                            // Copies just the domain and ip keys; unlike entries from probing,
                            // this entry carries an IP that getIP can return.
                            Map<String, String> itemBody = new HashMap<>();
                            itemBody.put(KEY_DOMAIN, defaultBaseIP.get(KEY_DOMAIN));
                            itemBody.put(KEY_IP, defaultBaseIP.get(KEY_IP));
                            domainMap.put(domainName, itemBody);
                        }
                    }
                });
            }

            service.shutdown();

            new AsyncTask<ExecutorService, Integer, Void>() {
                @Override
                protected Void doInBackground(ExecutorService... executorServices) {
                    ExecutorService service = executorServices[0];
                    //循环判断是否所有线程execute完毕
                    while (true) {
                        try {
                            // Same 10 ms polling as TestAsync, waiting for every HTTPDNS task to
                            // finish before the final check.
                            if (service.awaitTermination(10, TimeUnit.MILLISECONDS)) {
                                break;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // The listener fires only if every type now has an entry, whether from probing
                    // or HTTPDNS.
                    if (domainMap.size() == DomainType.values().length) {
                        NofLogUtils.i("nof domains after parse finished:" + domainMap.toString());
                        if (listener != null) {
                            listener.parseDomainComplete();
                        }
                    }
                }
            }.execute(service);
        }
    }

    /**
     * 得到域名列表的数组对象
     *
     * @return 解码后的域名json
     */
    JSONObject getDomainObject() {
        // The asset holds Base64 text of a JSON object keyed by DomainType names, each mapping to
        // an array of host strings; a null or empty asset, or text that is not valid JSON, yields
        // null.
        String domains = NofUtils.readFromAssets("nofPrivate.ini");
        if (domains != null && !"".equals(domains)) {
            String decodeStr = new String(Base64.decode(domains));
            try {
                return new JSONObject(decodeStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 返回可用的地址
     *
     * @return String Url地址
     */
    public String getBaseDomain() {
        // Throws NullPointerException if this type has no entry yet, such as before lookup
        // finishes or after its HTTPDNS lookup failed; the other three getters behave the same
        // way.
        return domainMap.get(DomainType.baseDomain.name()).get(KEY_DOMAIN);
    }

    /**
     * 返回可用的地址
     *
     * @return String Url地址
     */
    public String getDataDomain() {
        return domainMap.get(DomainType.dataDomain.name()).get(KEY_DOMAIN);
    }

    /**
     * 返回可用的地址
     *
     * @return String Url地址
     */
    public String getTjDomain() {
        return domainMap.get(DomainType.tjDomain.name()).get(KEY_DOMAIN);
    }

    /**
     * 返回可用的地址
     *
     * @return String Url地址
     */
    public String getHeartDomain() {
        return domainMap.get(DomainType.heartDomain.name()).get(KEY_DOMAIN);
    }

    /**
     * 根据url截取域名获取对应的ip
     *
     * @param urlStr 域名地址
     * @return ip String类型
     */
    public String getIP(String urlStr) {
        URL url = null;
        String host = null;
        try {
            url = new URL(urlStr);
            host = url.getHost();
            NofLogUtils.i("split host:" + host);
            Collection<Map<String, String>> mapCollection = domainMap.values();
            for (Map<String, String> map : mapCollection) {
                // Matches the URL's host against any stored value in each entry; probed entries
                // hold no ip key, so a host found by probing returns null here too.
                if (map.containsValue(host)) {
                    return map.get(KEY_IP);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Reached for a malformed URL (host still null) or a host that no entry contains.
        NofLogUtils.i("no corresponding ip for host:" + host);
        return null;
    }

    /**
     * 根据url截取域名
     *
     * @param urlStr 域名地址
     * @return host String类型
     */
    public String getHost(String urlStr) {
        // Returns null for a malformed URL; the exception is only printed.
        URL url = null;
        String host = null;
        try {
            url = new URL(urlStr);
            host = url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return host;
    }

    /**
     * @ClassName 域名抽取线程
     */
    public class DomainThread extends Thread {

        /**
         * Starts empty so run probes nothing when the list lacks this type's key and getJSONArray
         * throws.
         */
        private JSONArray domainArray = new JSONArray();
        private final DomainType domainType;

        //构造方法初始化域名数组信息
        public DomainThread(DomainType domainType) {
            this.domainType = domainType;
            try {
                // Without a domain list nothing is probed, and setDefaultDomains asks HTTPDNS.
                if (domainObject != null) domainArray = domainObject.getJSONArray(domainType.name());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            //循环迭代域名数组信息，挨个请求域名找到可用的域名
            for (int i = 0; i < domainArray.length(); i++) {
                String url = null;
                try {
                    url = domainArray.getString(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Candidates are tried in list order and the first that passes wins; later ones
                // are never probed.
                if (testDomain(url)) {
                    Map<String, String> itemBody = new HashMap<>();
                    itemBody.put(KEY_DOMAIN, url);
                    domainMap.put(domainType.name(), itemBody);
                    break;
                }
            }
        }

        /**
         * 预热线程发出请求找出可用域名
         *
         * @param urlStr 域名url地址
         * @return boolean true表示该域名地址检测可行
         */
        private boolean testDomain(String urlStr) {
            HttpsURLConnection conn = null;
            InputStream is = null;
            BufferedReader br = null;
            try {
                // The candidate is a bare host; the probe fetches its /status.html with 5 s
                // connect and read timeouts.
                URL url = new URL("https://" + urlStr + "/status.html");
                NofLogUtils.i("start test:" + urlStr);
                conn = (HttpsURLConnection) url.openConnection();
                conn.setReadTimeout(5000);
                conn.setConnectTimeout(5000);
                if (conn.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                    br = new BufferedReader(new InputStreamReader(is));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    NofLogUtils.i(urlStr + " test result:" + sb.toString());
                    // Only an HTTP 200 whose body, lines joined and trimmed, equals "ok" ignoring
                    // case counts as working; any other status, body or IOException gives false.
                    return "ok".equalsIgnoreCase(sb.toString().trim());
                }
            } catch (IOException e) {
                NofLogUtils.e("request domain " + urlStr + " error:" + e.getLocalizedMessage());
            } finally {
                try {
                    // Runs on every path, including the early return of the probe result above.
                    if (br != null) br.close();
                    if (is != null) is.close();
                    if (conn != null) conn.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

    }
}
