/*
 * Obtains the device's OAID through MdidSdkHelper and passes it to a listener as a string, empty
 * when none is available. getDeviceIds first checks the OS level and channel metadata, then starts
 * the SDK, whose callback routes into the singleton's synchronized OnSupport. When the SDK reports
 * that the result will come later, OaidThread waits WAITTIME and reports an empty OAID unless a
 * supplier has arrived by then. setListener must be called before getDeviceIds, otherwise results
 * are only logged.
 */
package com.teldetro.gamesdk.utils;

import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * @ModuleNmae 用于OAID SDK接入SDK
 * @Description OAID是移动智能终端安卓操作系统中用于广告标识的设备ID，每台设备仅有一个OAID
 */
public class NofMiitHelper {

    /**
     * 单例
     */
    private static NofMiitHelper instance;
    /**
     * 获取到OAID码通知
     */
    private AppIdsUpdater listener;
    /**
     * 等待时间
     */
    private static final int WAITTIME = 1000;

    /**
     * 是否仍在等待OAID回调
     */
    private boolean hasWaitLongTime = true;

    /**
     * 私有方式避免该工具被实例化
     */
    private NofMiitHelper() {
    }

    /**
     * 内部调用，初始化MSA SDK获取OAID
     *
     * @param context 上下文变量
     * @return errCode 错误码
     */
    private int CallFromReflect(Context context) {
        // Returns the SDK's error code at once; the OAID itself arrives through OnSupport,
        // possibly later and on another thread.
        return MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                // Goes through getInstance so the result reaches the singleton's listener and
                // hasWaitLongTime flag.
                getInstance().OnSupport(isSupport, idSupplier);
            }
        });
    }

    /**
     * 获取该类的单例
     *
     * @return NofMiitHelper instance
     */
    public static NofMiitHelper getInstance() {
        if (instance == null) {
            instance = new NofMiitHelper();
        }
        return instance;
    }

    /**
     * 获取OAID码后处理事件
     *
     * @param isSupport  是否含支持OAID
     * @param idSupplier 核心返回实现类
     */
    public synchronized void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // A null supplier means no OAID: the listener gets an empty string and hasWaitLongTime
        // stays true.
        if (idSupplier == null) {
            NofLogUtils.i("idSupplier = null");
            if (listener != null) {
                listener.OnIdsAvalid("");
            }
            return;
        }
        // Cleared under this object's lock, so a waiting OaidThread sees it and does not report an
        // empty OAID afterwards.
        hasWaitLongTime = false;
        String oaid = idSupplier.getOAID();
        String vaid = idSupplier.getVAID();
        String aaid = idSupplier.getAAID();
        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(isSupport ? "true" : "false").append("\n");
        builder.append("OAID: ").append(oaid).append("\n");
        builder.append("VAID: ").append(vaid).append("\n");
        builder.append("AAID: ").append(aaid).append("\n");
        NofLogUtils.i(builder.toString());
        if (listener != null) {
            NofLogUtils.i("oaid get!");
            listener.OnIdsAvalid(oaid);
        }
    }

    /**
     * 通知是否获取到OAID
     *
     * @param context 上下文变量
     */
    public void getDeviceIds(Context context) {
        if (!shouldInitOaid(context)) {
            OnSupport(false, null);
            return;
        }
        long time = System.currentTimeMillis();
        int errCode = CallFromReflect(context);
        NofLogUtils.i("get oaid time:" + (System.currentTimeMillis() - time));
        // MSA SDK 返回的错误码
        if (errCode == 1008614) {
            NofLogUtils.i("oaid result return later");
            new OaidThread().start();
        } else if (errCode == 1008612) {
            NofLogUtils.i("oaid not support devices");
            OnSupport(false, null);
        } else if (errCode == 1008611) {
            NofLogUtils.i("oaid not support producer");
            OnSupport(false, null);
        } else if (errCode == 1008613) {
            NofLogUtils.i("oaid load config error");
            OnSupport(false, null);
        } else if (errCode == 1008615) {
            NofLogUtils.i("oaid reflect error");
            OnSupport(false, null);
        }
        NofLogUtils.d("return value: " + errCode);
    }

    /**
     * 为了获取oaid的线程
     */
    class OaidThread extends Thread {
        @Override
        public void run() {
            super.run();
            //等待一秒钟，如果还没回调再处理，只处理一次
            try {
                Thread.sleep(WAITTIME);
                // Checked once after WAITTIME, under the lock that OnSupport holds. If no supplier
                // has arrived by then, an empty OAID is reported.
                synchronized (NofMiitHelper.this) {
                    // Still true only if no supplier reached OnSupport during the WAITTIME sleep.
                    if (hasWaitLongTime) {
                        NofLogUtils.i("have wait for two seconds for getting oaid");
                        OnSupport(false, null);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断是否需要初始化oaid sdk
     *
     * @param context 上下文变量
     * @return boolean isSupport
     */
    public boolean shouldInitOaid(Context context) {
        // OAID lookup runs only on Android 9 (API level 28, P) or later.
        boolean support = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
        if (!support) {
            NofLogUtils.i("oaid not support because low system version:" + Build.VERSION.SDK_INT);
            return false;
        }
        // Channel IDs 0 and 69 from manifest metadata are treated as non-release builds, as the
        // log says, and skip OAID lookup.
        if ((NofUtils.getIntFromMateData(context, "NOF_CHANNELID") == 0) ||
                (NofUtils.getIntFromMateData(context, "NOF_CHANNELID") == 69)) {
            NofLogUtils.i("oaid not support because not release apk");
            return false;
        }
        return true;
    }

    /**
     * 获取OAID码事件监听器，告知调用
     */
    public interface AppIdsUpdater {
        /**
         * @param oaid 码
         */
        void OnIdsAvalid(String oaid);
    }

    /**
     * 设置监听器
     *
     * @param listener 设置自定义事件
     */
    public void setListener(AppIdsUpdater listener) {
        // Must be set before getDeviceIds; with a null listener, OnSupport only logs.
        this.listener = listener;
    }
}
