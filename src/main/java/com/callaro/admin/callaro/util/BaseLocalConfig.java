/*
 * Lazily created singleton over one private SharedPreferences file. Every call fetches the file
 * again through GlobalApp's static context, so the class works only after GlobalApp.onCreate has
 * stored that context. Getters return the given default when a key is missing. Savers use apply,
 * which writes to disk in the background while later reads in this process already see the new
 * value.
 */
package com.callaro.admin.callaro.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.callaro.admin.callaro.app.GlobalApp;

/**
 * 本地配置, 保存在 SharedPreferences 中
 */
public class BaseLocalConfig {
    private static final String PREFERENCES_NAME = "callaro_config";
    private static BaseLocalConfig instance;

    public static BaseLocalConfig getInstance() {
        if (instance == null) {
            instance = new BaseLocalConfig();
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return GlobalApp.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public void saveInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public void saveString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
