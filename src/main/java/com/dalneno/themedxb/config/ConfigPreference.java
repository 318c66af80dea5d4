/*
 * Singleton wrapper over one SharedPreferences file holding four settings: an ad id, the time of
 * the last network config fetch, a config version, and version upgrade text. Each accessor looks
 * up the preferences again through BaseConfig's application context, so
 * BaseConfig.setApplicationContext must run before any call, or sp() throws NullPointerException.
 * Setters use commit, which writes to disk before returning and blocks the calling thread.
 */
package com.dalneno.themedxb.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences of the context set in BaseConfig.
 */
public class ConfigPreference {
    private static final String SP_NAME = "theme_config";
    private static final String KEY_ADMOB_AD_ID = "admob_ad_id";
    private static final String KEY_NET_CONFIG_LAST_TIME = "net_config_last_time";
    private static final String KEY_DXB_CONFIG_VERSION = "dxb_config_version";
    private static final String KEY_VERSION_UPGRADE_INFO = "version_upgrade_info";

    private static final ConfigPreference INSTANCE = new ConfigPreference();

    public static ConfigPreference get() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        // Android caches SharedPreferences by name, so calling this each time is a lookup, not a
        // reload from disk.
        return BaseConfig.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getAdMobAdId() {
        // A missing ad id reads as "".
        return sp().getString(KEY_ADMOB_AD_ID, "");
    }

    public void setAdMobAdId(String id) {
        sp().edit().putString(KEY_ADMOB_AD_ID, id).commit();
    }

    public long getNetConfigLastTime() {
        // A missing time reads as 0, earlier than any real time.
        return sp().getLong(KEY_NET_CONFIG_LAST_TIME, 0);
    }

    public void setNetConfigLastTime(long time) {
        sp().edit().putLong(KEY_NET_CONFIG_LAST_TIME, time).commit();
    }

    public int getDxbConfigVersion() {
        // A missing version reads as 0.
        return sp().getInt(KEY_DXB_CONFIG_VERSION, 0);
    }

    public void setDxbConfigVersion(int version) {
        sp().edit().putInt(KEY_DXB_CONFIG_VERSION, version).commit();
    }

    public String getVersionUpgradeInfo() {
        return sp().getString(KEY_VERSION_UPGRADE_INFO, "");
    }

    public void setVersionUpgradeInfo(String info) {
        sp().edit().putString(KEY_VERSION_UPGRADE_INFO, info).commit();
    }
}
