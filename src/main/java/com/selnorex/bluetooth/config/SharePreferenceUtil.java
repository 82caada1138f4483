/*
 * Finishes an editor chain with apply: memory is updated at once and the disk write happens later.
 */
package com.selnorex.bluetooth.config;

import android.content.SharedPreferences;

public class SharePreferenceUtil {

    /**
     * 异步提交修改
     */
    public static void applyToEditor(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
