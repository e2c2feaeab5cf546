/*
 * Wraps a host Context so that resources, assets, theme, class loading, layout inflation and
 * package name come from a plugin APK at the given path instead of the host. The constructor
 * stores the path and package name and then builds an AssetManager over the APK, plugin Resources
 * sharing the host's display metrics and configuration, and a theme copied from the application
 * theme. getResources re-syncs with the host configuration on each call. The class loader and
 * layout inflater are created on first use and cached in fields.
 */
package com.elmetia.plugin.resources;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 以插件apk的资源和类加载器包装宿主上下文
 */
@TargetApi(8)
public class PluginContext extends ContextWrapper {

    AssetManager assets = null;
    Resources resources = null;
    LayoutInflater layoutInflater = null;
    Resources.Theme theme = null;
    ClassLoader classLoader = null;

    String pluginPackageName = "com.elmetia.sdk";
    String pluginPath = null;

    /**
     * 构造函数
     * @param base
     * @param packageName
     * @param apkPath
     */
    public PluginContext(Context base, String packageName, String apkPath) {
        super(base);
        pluginPath = apkPath;
        pluginPackageName = packageName;
        // Must run after pluginPath is set, because initResources adds that path to the new
        // AssetManager.
        initResources();
    }

    protected void initResources() {
        try {
            // addAssetPath is reached by reflection. If any step throws, the trace is printed and
            // assets stays null when Resources is built below.
            AssetManager am = AssetManager.class.newInstance();
            Method m = am.getClass().getMethod("addAssetPath", String.class);
            m.invoke(am, pluginPath);
            assets = am;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Resources superRes = super.getResources();
        resources = new Resources(assets, superRes.getDisplayMetrics(), superRes.getConfiguration());
        theme = resources.newTheme();
        theme.setTo(getBaseContext().getApplicationContext().getTheme());
    }

    @Override
    public Resources getResources() {
        if (null != resources) {
            Resources conResources = getBaseContext().getResources();
            // Takes the host locale into the plugin configuration when they differ, then updates
            // the plugin resources from the host configuration.
            if (!conResources.getConfiguration().locale.equals(resources.getConfiguration().locale)) {
                resources.getConfiguration().locale = conResources.getConfiguration().locale;
            }
            // Re-applied on every call so that host rotation or locale changes reach the plugin
            // resources.
            resources.updateConfiguration(conResources.getConfiguration(), conResources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public AssetManager getAssets() {
        return assets;
    }

    @Override
    public ClassLoader getClassLoader() {
        if (null == classLoader) {
            File oDexFile = getDir("dex", Context.MODE_PRIVATE);
            // Parent is the host loader, so by parent delegation a class is looked up in the host
            // first and then in the plugin APK. The optimized dex goes in a private dex directory.
            classLoader = new DexClassLoader(pluginPath, oDexFile.getAbsolutePath(), null, super.getClassLoader());
        }
        return classLoader;
    }

    @Override
    public Object getSystemService(String name) {
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (null == layoutInflater) {
                // cloneInContext(this) makes views inflated through this service use the plugin
                // resources and theme.
                layoutInflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
            }
            if (null != layoutInflater) {
                return layoutInflater;
            }
        }
        return super.getSystemService(name);
    }

    @Override
    public Resources.Theme getTheme() {
        if (null != theme) {
            return theme;
        }
        // Rebuilds the theme when it is null; relies on resources being non-null.
        theme = resources.newTheme();
        theme.setTo(getBaseContext().getApplicationContext().getTheme());
        return theme;
    }

    @Override
    public String getPackageName() {
        return pluginPackageName;
    }

    public Context getHostContext() {
        return getBaseContext();
    }
}
