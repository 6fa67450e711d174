/*
 * A single shared object that connects the game's Application and Activity to the SDK. It loads
 * plugin parameters and metadata, creates the configured application listeners by reflection, and
 * passes lifecycle calls on to the registered listeners and activity callbacks. The expected order
 * is onAppAttachBaseContext, which rebuilds the application listener list, then onAppCreate, then
 * init from an Activity. init fills NofBaseInfo and resolves domains before it loads server config
 * and reports onInitResult. onLoginResult checks a login token with the server and, on success,
 * stores the user for getUToken and notifies each NofSDKListener.
 */
package com.teldetro.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.game.sdk.plugin.NofPay;
import com.teldetro.game.sdk.plugin.NofUser;
import com.teldetro.game.sdk.verify.NofNewUToken;
import com.teldetro.game.sdk.verify.NofUToken;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.connect.extension.NofExtensionFunc;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofConfigBean;
import com.teldetro.gamesdk.utils.NofDomainUtils;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.widget.NofProgressDialogUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NofSDK {

    /**
     * Manifest metadata key that holds a comma-separated list of application listener class names.
     */
    private static final String APP_PROXY_NAME = "NOF_APPLICATION_PROXY_NAME";
    /**
     * Metadata key that names one more listener class, added after the ones in the proxy list.
     */
    private static final String APP_GAME_NAME = "NOF_Game_Application";
    /**
     * Package put in front of listener class names that start with a dot.
     */
    private static final String DEFAULT_PKG_NAME = "com.teldetro.sdk";
    /**
     * Prefix passed to NofSDKTools.getLogicChannel when the logic channel is read.
     */
    private static final String LOGIC_CHANNEL_PREFIX = "nofchannel_";

    private static NofSDK instance = null;

    /**
     * Plugin parameters loaded in onAppAttachBaseContext. Before that it is null, and every
     * settings getter below then returns its default.
     */
    public NofSDKParams developInfo;
    private Bundle metaData;

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    public NofUToken getUToken() {
        return user;
    }

    public void setUser(NofUToken user) {
        this.user = user;
    }

    public Application application;
    public Activity context;
    /**
     * Cached logic channel. A value of 0 means it has not been read or was not found, so
     * getLogicChannel reads it again on the next call.
     */
    private int channel;

    /**
     * Set only when a successful authentication passes through onAuthResult; user can also be
     * replaced through setUser.
     */
    private String sdkUserID = null;
    private NofUToken user = null;

    /**
     * Bound to the main looper when the object is built, so runOnMainThread posts to the main
     * thread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private List<NofSDKListener> listeners = new ArrayList<NofSDKListener>();
    private List<NofActivityCallback> activityCallbacks = new ArrayList<NofActivityCallback>(1);
    /**
     * Cleared and rebuilt in onAppAttachBaseContext, then notified of application create, attach
     * and configuration events.
     */
    private List<NofApplicationListener> applicationListeners = new ArrayList<>(2);

    private Bundle savedInstanceState;

    private static final String sdkVersionName = "2.0.7";
    private static final String sdkVersionCode =  "27";

    /**
     * Called after a successful authentication has stored the user.
     */
    private NofAddNewCallBack.GetTokenData mCallBack;
    public NofSDKParams getSDKParams() {
        return developInfo;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public void setTokenCallBack(NofAddNewCallBack.GetTokenData callBack) {
        mCallBack = callBack;
    }

    /**
     * A positive channel is returned from the cache. Otherwise the value is read and parsed again;
     * for example a channel text of "15" gives 15, and an empty result gives 0.
     */
    public int getLogicChannel() {
        if (channel > 0) {
            return channel;
        } else {
            String ch = NofSDKTools.getLogicChannel(getApplication(), LOGIC_CHANNEL_PREFIX);
            if (!TextUtils.isEmpty(ch)) {
                channel = Integer.valueOf(ch);
            } else {
                channel = 0;
            }
            return channel;
        }
    }

    /**
     * Each getter below returns its default when developInfo is null or lacks the key; for example
     * a missing NOF_CHANNEL gives 0.
     */
    public int getCurrChannel() {
        return developInfo != null && developInfo.contains("NOF_CHANNEL") ? developInfo.getInt("NOF_CHANNEL") : 0;
    }

    public int getAppID() {
        return (developInfo != null && developInfo.contains("NOF_APPID")) ? developInfo.getInt("NOF_APPID") : 0;
    }

    public String getAppKey() {
        return (developInfo != null && developInfo.contains("NOF_APPKEY")) ? developInfo.getString("NOF_APPKEY") : "";
    }

    /**
     * A token whose JSON has platflag "1" counts as authenticated at once. Otherwise, including
     * when the token is not valid JSON, the answer is whether NOF_AUTH_URL is configured.
     */
    public boolean isAuth(String token){
        try {
            String platflag =  new JSONObject(token).optString("platflag");
            if(platflag.equals("1")){
                NofLogUtils.i("gettoken platflag : "+platflag);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getAuthURL() != null;
    }

    public String getAuthURL(){
        return (developInfo != null && developInfo.contains("NOF_AUTH_URL")) ? developInfo.getString("NOF_AUTH_URL") : null;
    }

    public String getSDKVersionName() {
        return sdkVersionName;
    }

    public String getSDKVersionCode() {
        return sdkVersionCode;
    }

    /**
     * Unlike the other switches here, the float button is shown by default when the key is
     * missing.
     */
    public boolean showFloatButton() {
        return developInfo != null && developInfo.contains("NOF_SHOW_FLOATBUTTON") ? developInfo.getBoolean("NOF_SHOW_FLOATBUTTON") : true;
    }

    public boolean saveUserInfoInSD() {
        return developInfo != null && developInfo.contains("NOF_SAVE_USERINFO_IN_SD") ? developInfo.getBoolean("NOF_SAVE_USERINFO_IN_SD") : false;
    }

    public boolean showThirdLoginType() {
        return developInfo != null && developInfo.contains("NOF_SHOW_THIRD_LOGIN_TYPE") ? developInfo.getBoolean("NOF_SHOW_THIRD_LOGIN_TYPE") : false;
    }

    public boolean changeSDK() {
        return developInfo != null && developInfo.contains("NOF_CHANGE_SDK") ? developInfo.getBoolean("NOF_CHANGE_SDK") : false;
    }

    public boolean bindEmulator() {
        return developInfo != null && developInfo.contains("NOF_BIND_EMULATOR") ? developInfo.getBoolean("NOF_BIND_EMULATOR") : false;
    }
    /**
     * The constructor is private, so getInstance is the only way to get this object.
     */
    private NofSDK() {

    }

    /**
     * Creates the one instance on the first call and returns that same object on every later call.
     */
    public static NofSDK getInstance() {
        if (instance == null)
            instance = new NofSDK();
        return instance;
    }

    /**
     * Null and already registered listeners are ignored, so each listener gets each event once.
     */
    public void setSDKListener(NofSDKListener listener) {
        if (!listeners.contains(listener) && listener != null)
            listeners.add(listener);
    }

    public void setActivityCallback(NofActivityCallback callBack) {
        if (!activityCallbacks.contains(callBack) && callBack != null)
            activityCallbacks.add(callBack);
    }

    /**
     * Listeners are created in onAppAttachBaseContext, which Android runs before
     * Application.onCreate, so they are in place by the time this notifies them.
     */
    public void onAppCreate(Application application) {
        NofLogUtils.i("onAppCreate : ");
        this.application = application;
        for (NofApplicationListener lis : applicationListeners) {
            lis.onNofProxyCreate();
        }
    }

    /**
     * A listener added before onAppAttachBaseContext is lost, because that method clears the list.
     * Duplicates are not filtered here.
     */
    public void addApplicationListener(NofApplicationListener listener) {
        if (listener != null) {
            applicationListeners.add(listener);
        }
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        NofLogUtils.i("onAppAttachBaseContext : ");
        // Clearing the list first means a repeated attach does not register the configured
        // listeners twice.
        applicationListeners.clear();
        try {
            // A missing plugin config file is only logged, and the parameters and metadata are
            // still taken from the factory.
            NofPluginFactory.getInstance().loadPluginInfo(base);
        } catch (FileNotFoundException e) {
            Log.w("nof", "fail to load nof_plugin_config.xml");
        }
        developInfo = NofPluginFactory.getInstance().getSDKParams(base);
        metaData = NofPluginFactory.getInstance().getMetaData(base);
        String name;
        NofApplicationListener listener;
        if (metaData.containsKey(APP_PROXY_NAME)) {
            name = metaData.getString(APP_PROXY_NAME);
            NofLogUtils.i("proxyApplicationNames : " + name);
            // Empty entries are skipped, so "a.B,,.C" produces listeners for a.B and
            // com.teldetro.sdk.C.
            String[] names = name.split(",");
            for (String proxy : names) {
                if (!TextUtils.isEmpty(proxy)) {
                    NofLogUtils.i("add a new application listener:" + proxy);
                    listener = newApplicationInstance(application, proxy);
                    if (listener != null) {
                        applicationListeners.add(listener);
                    }
                }
            }
        }
        if (metaData.containsKey(APP_GAME_NAME)) {
            name = metaData.getString(APP_GAME_NAME);
            listener = newApplicationInstance(application, name);
            if (listener != null) {
                NofLogUtils.i("add a game application listener:" + name);
                applicationListeners.add(listener);
            }
        }

        // NofExtensionFunc is always added last, so it gets the attach call after all the
        // configured listeners.
        applicationListeners.add(NofExtensionFunc.getInstance());
        NofExtensionFunc.getInstance().initListener();
        for (NofApplicationListener lis : applicationListeners) {
            lis.onNofProxyAttachBaseContext(base);
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (NofApplicationListener lis : applicationListeners) {
            lis.onNofProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * Returns null for a null or empty name, or when the class cannot be found or instantiated.
     * Class.newInstance needs an accessible no-argument constructor.
     */
    private NofApplicationListener newApplicationInstance(Application app, String proxyApplication) {
        if (proxyApplication == null || NofSDKTools.isNullOrEmpty(proxyApplication)) return null;
        NofApplicationListener listener = null;
        String pName = proxyApplication;
        final String PREFIX = ".";
        // A leading dot is relative to the default package, so ".MyApp" becomes
        // "com.teldetro.sdk.MyApp".
        if (pName.startsWith(PREFIX)) {
            pName = DEFAULT_PKG_NAME + pName;
        }
        try {
            Class clazz = Class.forName(pName);
            listener = ((NofApplicationListener) clazz.newInstance());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return listener;
    }

    /**
     * sdk初始化接口
     */
    public void init(Activity activity) {
          this.context = activity;
          // A channel ID of 0 in metadata is replaced by 67, and the result is kept as text: 0
          // becomes "67" and 12 stays "12".
          String channel = (NofUtils.getIntFromMateData(activity, "NOF_CHANNELID") == 0 ?
                  67 : NofUtils.getIntFromMateData(activity, "NOF_CHANNELID"))+"";
        // The user and pay plugins are initialized only for channels other than the default 67.
        // Any exception there is printed, and init carries on.
        if (!"0".equals(channel) && !"67".equals(channel)) {
            try {
                NofUser.getInstance().init();
                NofPay.getInstance().init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These shared fields are filled before the domain lookup and config request start.
        NofBaseInfo.appId = "" + getAppID();
        NofBaseInfo.channelId = channel;
        NofBaseInfo.agentId = "" + NofUtils.getIntFromMateData(activity, "NOF_AGENTID");
        NofBaseInfo.siteId = NofUtils.getSiteId(activity);
        // Once the domains are known, the server config is loaded and listeners hear onInitResult.
        NofDomainUtils.getInstance().init(new NofDomainUtils.DomainParseListener() {
            @Override
            public void parseDomainComplete() {
                NofApi.getInstance().getConfig(new NofHttpCallBack<NofConfigBean>() {
                    @Override
                    public void onSuccess(NofConfigBean result) {
                        super.onSuccess(result);
                        NofBaseInfo.configBean = result;
                        onInitResult(new NofInitResult());
                    }

                    @Override
                    public void onFailure(Exception e) {
                        super.onFailure(e);
                        // On failure an error view shows the message, and onInitResult is never
                        // called, so listeners are not told that init finished.
                        NofViewControl.getInstance().showErrorInfoView("SDK初始化失败，请退出游戏重新打开\n" + e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * 在主线程中执行
     */
    public void runOnMainThread(Runnable runnable) {
        // mainThreadHandler is set when the object is built, so the post branch is the one taken.
        // Posting queues the runnable even when the caller is already on the main thread.
        if (mainThreadHandler != null)
            mainThreadHandler.post(runnable);
        else if (NofBaseInfo.getActivity() != null)
            NofBaseInfo.getActivity().runOnUiThread(runnable);
    }

    /**
     * Passes the code and message to every registered listener, in the order they were registered.
     */
    public void onResult(final int code, String msg) {
        for (NofSDKListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    public void onInitResult(NofInitResult result) {
        for (NofSDKListener listener : listeners) {
            listener.onInitResult(result);
        }
    }

    public void onLoginResult(String token) {
        // The progress dialog appears when the request starts and is hidden on both success and
        // failure.
        NofApi.getInstance().auth(token, new NofHttpCallBack<NofNewUToken>() {
            @Override
            public void onStart() {
                super.onStart();
                NofProgressDialogUtils.getInstance().showProgressDialog(NofBaseInfo.getActivity(),"正在登录服务器...");
            }

            @Override
            public void onSuccess(NofNewUToken result) {

                super.onSuccess(result);
                NofLogUtils.i("auth return:" + result);
                NofProgressDialogUtils.getInstance().hideProgressDialog();
                // Only ret 1 counts as success. The response data is copied field by field into a
                // NofUToken, and the user ID is parsed from text to int.
                if (result.getRet() == 1) {
                    NofUToken token = new NofUToken();
                    token.setExtension(result.getData().getExtension());
                    token.setSdkUserID(result.getData().getSdkUserID());
                    token.setSdkUsername(result.getData().getSdkUserName());
                    token.setRet(result.getRet()==1);
                    token.setToken(result.getData().getToken());
                    token.setUserID(Integer.parseInt(result.getData().getUserID()));
                    token.setUsername(result.getData().getUsername());
                    // This object stores the user and tells its listeners first; NofExtensionFunc
                    // then gets the same token.
                    NofSDK.this.onAuthResult(token);
                    NofExtensionFunc.getInstance().onAuthResult(token);
                } else {
                    // A rejected token and a failed request are handled the same way: an error
                    // view is shown and the user is logged out through NofConnectSDK.
                    NofViewControl.getInstance().showErrorInfoView("亲爱的玩家，您好，登录平台认证异常，如有需要请联系客服。\nCode: " + result.getError() + "\nMessage: " + result.getMsg());
                    NofConnectSDK.getInstance().logout();
                }
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                NofProgressDialogUtils.getInstance().hideProgressDialog();
                NofViewControl.getInstance().showErrorInfoView("亲爱的玩家，您好，登录平台认证异常，如有需要请联系客服。\n" + e.getMessage());
                NofConnectSDK.getInstance().logout();
            }
        });
    }

    public void onLogout() {
        for (NofSDKListener listener : listeners) {
            listener.onLogout();
        }
    }

    /**
     * The stored user and sdkUserID change only when the token reports success, but listeners hear
     * every result, failures included.
     */
    private void onAuthResult(NofUToken result) {
        if (result.isSuc()) {
            this.sdkUserID = result.getSdkUserID();
            this.user = result;
            if(mCallBack!=null){
                mCallBack.onGetTokenData();
            }
        }
        for (NofSDKListener listener : listeners) {
            listener.onAuthResult(result);
        }
    }

    public void onPayResult(NofPayResult result) {
        for (NofSDKListener listener : listeners) {
            listener.onPayResult(result);
        }
    }

    /**
     * Each callback gets the result first; then every callback is written to the error log.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            for (NofActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
        for(NofActivityCallback callback:activityCallbacks){
            NofLogUtils.e(callback.toString());
        }
    }

    /**
     * This and the lifecycle methods below pass the call to every activity callback in the order
     * registered through setActivityCallback.
     */
    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (NofActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (activityCallbacks != null) {
            for (NofActivityCallback callback : activityCallbacks) {
                callback.onCreate(savedInstanceState);
            }
        }
    }

    public void onStart() {
        if (activityCallbacks != null) {
            for (NofActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }

    public void onPause() {
        if (activityCallbacks != null) {
            for (NofActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
    }

    public void onResume() {
        if (activityCallbacks != null) {
            for (NofActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (NofActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    public void onStop() {
        if (activityCallbacks != null) {
            for (NofActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
    }

    public void onDestroy() 
    {
        if (activityCallbacks != null) {
            for (NofActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (NofActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {
            for (NofActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallbacks != null) {
            for (NofActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(outState);
            }
        }
    }

    public void onRestart() {
        if (activityCallbacks != null) {
            for (NofActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallbacks != null) {
            for (NofActivityCallback callback : activityCallbacks) {
                callback.onWindowFocusChanged(hasFocus);
            }
        }
    }

    public void onExitResult(boolean isExit) {
        for (NofSDKListener listener : listeners) {
            listener.onExitResult(isExit);
        }
    }

    public Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    /**
     * The stored bundle is not filled by onCreate; getSavedInstanceState returns only what was
     * last set here.
     */
    public void setSavedInstanceState(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }
}
