package com.teldetro.game.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.teldetro.gamesdk.utils.NofLogUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the SDK's settings: the plugins of assets/nof_plugin_config.xml, the developer params of
 * assets/nof_developer_config.properties and the manifest meta-data; creates the plugins.
 */
public class NofPluginFactory {

    public static final int TYPE_USER = 1;
    public static final int TYPE_PAY = 2;
    public static final int TYPE_ANALYTICS = 3;

    private static final String PLUGIN_CONFIG = "nof_plugin_config.xml";
    private static final String DEVELOPER_CONFIG = "nof_developer_config.properties";

    private static NofPluginFactory instance;

    /**
     * Plugin type to the class name a channel supplies.
     */
    private final Map<Integer, String> supportedPlugins = new HashMap<>();

    public static NofPluginFactory getInstance() {
        if (instance == null) {
            instance = new NofPluginFactory();
        }
        return instance;
    }

    /**
     * Reads &lt;plugin type="1" name="class"/&gt; entries.
     *
     * @throws FileNotFoundException when the assets hold no nof_plugin_config.xml
     */
    public void loadPluginInfo(Context context) throws FileNotFoundException {
        supportedPlugins.clear();
        try (InputStream in = context.getAssets().open(PLUGIN_CONFIG)) {
            NodeList plugins = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("plugin");
            for (int i = 0; i < plugins.getLength(); i++) {
                Element plugin = (Element) plugins.item(i);
                supportedPlugins.put(Integer.parseInt(plugin.getAttribute("type")), plugin.getAttribute("name"));
            }
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            NofLogUtils.e("parse " + PLUGIN_CONFIG + " fail:" + e);
        }
    }

    /**
     * A missing params file gives empty params.
     */
    public NofSDKParams getSDKParams(Context context) {
        Properties configs = new Properties();
        try (InputStream in = context.getAssets().open(DEVELOPER_CONFIG)) {
            configs.load(in);
        } catch (IOException e) {
            NofLogUtils.e("read " + DEVELOPER_CONFIG + " fail:" + e);
        }
        return new NofSDKParams(configs);
    }

    /**
     * The application's manifest meta-data, an empty bundle when it has none.
     */
    public Bundle getMetaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                return metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            NofLogUtils.e("read meta-data fail:" + e);
        }
        return new Bundle();
    }

    /**
     * Creates the plugin configured for the type; null when none is configured or it cannot be created.
     */
    public Object initPlugin(int type) {
        String name = supportedPlugins.get(type);
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name).newInstance();
        } catch (Exception e) {
            NofLogUtils.e("create plugin " + name + " fail:" + e);
            return null;
        }
    }
}
