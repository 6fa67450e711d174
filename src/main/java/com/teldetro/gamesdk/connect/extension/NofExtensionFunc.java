/*
 * Keeps a list of reporters built by initListener and passes each event to every reporter in list
 * order. Events arrive by three routes: the sdkListener and activityCallback that initListener
 * registers with NofSDK, the application-listener methods, and direct calls to onAuthResult and
 * onOrder. Until initListener has run, the list is empty and every fan-out does nothing.
 */
package com.teldetro.gamesdk.connect.extension;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.teldetro.game.sdk.NofActivityCallback;
import com.teldetro.game.sdk.NofApplicationListener;
import com.teldetro.game.sdk.NofInitResult;
import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofPayResult;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.NofSDKListener;
import com.teldetro.game.sdk.verify.NofUToken;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.connect.reporter.IReporter;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofMiitHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The extension hub, always the last application listener. It creates the reporters that the
 * meta-data NOF_REPORTER_NAME names (comma-separated classes) and passes the SDK's events to them.
 */
public class NofExtensionFunc implements NofApplicationListener {

    private static final String REPORTER_NAME = "NOF_REPORTER_NAME";

    private static NofExtensionFunc instance;

    /**
     * Filled only by initListener, in the order the names appear in the meta-data string.
     */
    private final List<IReporter> reporters = new ArrayList<>();

    /**
     * Overrides only the init, logout and pay results. Other listener events keep their empty
     * defaults; auth reaches reporters through onAuthResult below instead.
     */
    private final NofSDKListener sdkListener = new NofSDKListener() {
        @Override
        public void onInitResult(NofInitResult result) {
            for (IReporter reporter : reporters) {
                reporter.onInit();
            }
        }

        @Override
        public void onLogout() {
            for (IReporter reporter : reporters) {
                reporter.onLogout();
            }
        }

        @Override
        public void onPayResult(NofPayResult result) {
            for (IReporter reporter : reporters) {
                reporter.onPay(result.getOrderID(), result.getProxyOrderID(), result.isSuc(), result.getPayParams());
            }
        }
    };

    /**
     * These hooks carry no activity, so each reporter gets the game activity from NofBaseInfo.
     */
    private final NofActivityCallback activityCallback = new NofActivityCallback() {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            for (IReporter reporter : reporters) {
                reporter.onCreate(NofBaseInfo.getActivity(), savedInstanceState);
            }
        }

        @Override
        public void onPause() {
            for (IReporter reporter : reporters) {
                reporter.onPause(NofBaseInfo.getActivity());
            }
        }

        @Override
        public void onResume() {
            for (IReporter reporter : reporters) {
                reporter.onResume(NofBaseInfo.getActivity());
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (IReporter reporter : reporters) {
                reporter.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    };

    public static NofExtensionFunc getInstance() {
        if (instance == null) {
            instance = new NofExtensionFunc();
        }
        return instance;
    }

    /**
     * Creates the reporters and registers the hub's listeners with NofSDK.
     */
    public void initListener() {
        // Clearing first means a second call rebuilds the list instead of adding duplicate
        // reporters.
        reporters.clear();
        // Missing meta-data gives "", which splits to one empty name that is skipped. For "a.R1,
        // b.R2" the names are "a.R1" and " b.R2", and both are trimmed before loading. A
        // whitespace-only name is not skipped and fails in forName.
        for (String name : NofSDK.getInstance().getMetaData().getString(REPORTER_NAME, "").split(",")) {
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            // A class that can't be found, has no usable no-arg constructor or isn't an IReporter
            // is logged and skipped. One bad name does not stop the rest from loading.
            try {
                reporters.add((IReporter) Class.forName(name.trim()).newInstance());
            } catch (Exception e) {
                NofLogUtils.e("create reporter " + name + " fail:" + e);
            }
        }
        // Registration comes after the list is built, so these callbacks see the full set of
        // reporters.
        NofSDK.getInstance().setSDKListener(sdkListener);
        NofSDK.getInstance().setActivityCallback(activityCallback);
    }

    public void onAuthResult(NofUToken token) {
        for (IReporter reporter : reporters) {
            reporter.onAuth(token);
        }
    }

    public void onOrder(NofPayParams payParams) {
        for (IReporter reporter : reporters) {
            reporter.onOrder(payParams);
        }
    }

    @Override
    public void onNofProxyAttachBaseContext(Context base) {
    }

    /**
     * The application exists now: the reporters start, then the OAID is asked for.
     */
    @Override
    public void onNofProxyCreate() {
        // Reporters hear onAppCreate only if initListener has already filled the list by this
        // point.
        Application app = NofSDK.getInstance().getApplication();
        for (IReporter reporter : reporters) {
            reporter.onAppCreate(app);
        }
        // The listener is set before getDeviceIds, so a result delivered during that call still
        // reaches every reporter.
        NofMiitHelper.getInstance().setListener(new NofMiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String oaid) {
                for (IReporter reporter : reporters) {
                    reporter.onOaid(oaid);
                }
            }
        });
        NofMiitHelper.getInstance().getDeviceIds(app);
    }

    @Override
    public void onNofProxyConfigurationChanged(Configuration config) {
    }
}
