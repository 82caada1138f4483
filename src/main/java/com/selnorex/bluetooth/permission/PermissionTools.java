/*
 * Defines a callback told either that a permission is granted or that the user needs a prompt to
 * enable it.
 */
package com.selnorex.bluetooth.permission;

public class PermissionTools {

    public interface PermissionListener {

        /**
         * 权限已允许
         */
        void onGranted();

        /**
         * 需要提示用户去开启权限
         */
        void onShowTip();
    }
}
