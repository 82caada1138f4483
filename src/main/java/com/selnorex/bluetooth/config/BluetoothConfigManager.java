/*
 * Wraps one app-private SharedPreferences file in a lazily created process-wide singleton with
 * typed get and set calls. The file and the application context come from
 * BluetoothApplicationContext, so that context must be set before the first getInstance call.
 * Writes are handed to SharePreferenceUtil.applyToEditor to be committed.
 */
package com.selnorex.bluetooth.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnorex.bluetooth.app.BluetoothApplicationContext;

/**
 * manage local configure
 */
public class BluetoothConfigManager {

    private SharedPreferences mshardPreferences = null;
    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile BluetoothConfigManager bluetoothConfigManager = null;

    private BluetoothConfigManager() {
        init();
    }

    private void init() {
        // For a package named com.example.app the file name becomes com.example.app_preferences,
        // the same name the platform uses for an app's default shared preferences.
        String preferName = BluetoothApplicationContext.getInstance().getAppContext().getPackageName();
        preferName += "_preferences";
        mshardPreferences = BluetoothApplicationContext.getInstance().getAppContext().getSharedPreferences(preferName, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call constructs the instance under the class lock; later calls return it
     * without locking.
     */
    public static BluetoothConfigManager getInstance(Context context) {
        if (bluetoothConfigManager == null) {
            synchronized (BluetoothConfigManager.class) {
                if (bluetoothConfigManager == null) {
                    bluetoothConfigManager = new BluetoothConfigManager();
                }
            }
        }
        return bluetoothConfigManager;
    }

    /**
     * Re-runs init if the preferences reference is null, so every getter and setter works on a
     * loaded file.
     */
    private SharedPreferences getSharedPreference() {
        if (mshardPreferences == null) {
            init();
        }
        return mshardPreferences;
    }

    /**
     * Each setter opens a fresh editor for a single key, so a write replaces any value stored
     * under that key, whatever its type.
     */
    public void setIntValue(String key, int value) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putInt(key, value);
        SharePreferenceUtil.applyToEditor(editor);
    }

    public void setLongValue(String key, long value) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putLong(key, value);
        SharePreferenceUtil.applyToEditor(editor);
    }

    public void setFloatValue(String key, float value) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putFloat(key, value);
        SharePreferenceUtil.applyToEditor(editor);
    }

    public void setBooleanValue(String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putBoolean(key, value);
        SharePreferenceUtil.applyToEditor(editor);
    }

    public void setStringValue(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString(key, value);
        SharePreferenceUtil.applyToEditor(editor);
    }

    /**
     * Each getter returns defValue when the key is absent; reading a key stored with another type
     * makes SharedPreferences throw ClassCastException.
     */
    public int getIntValue(String key, int defValue) {
        return getSharedPreference().getInt(key, defValue);
    }

    public long getLongValue(String key, long defValue) {
        return getSharedPreference().getLong(key, defValue);
    }

    public float getFloatValue(String key, float defValue) {
        return getSharedPreference().getFloat(key, defValue);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return getSharedPreference().getBoolean(key, defValue);
    }

    public String getStringValue(String key, String defValue) {
        return getSharedPreference().getString(key, defValue);
    }
}
