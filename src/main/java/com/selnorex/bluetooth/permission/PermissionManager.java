/*
 * Checks Android runtime permissions and asks the system for any that are missing. It then turns
 * the grant results delivered back to the activity into a single granted or denied callback.
 * checkPermissionWithRequest uses checkPermissions for the fast path and shows the system request
 * otherwise. checkPermissionResult is the second half, fed with the result array once the user has
 * answered.
 */
package com.selnorex.bluetooth.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionManager {


    public interface PermissionManagerListener {


        /**
         * 权限允许
         */
        void onGranted();


        /**
         * 权限禁止
         */
        void onDenied();
    }



    /**
     * 校验并申请权限
     * @param activity
     * @param permisstions
     * @param requestCode
     * @param listener
     * @return
     */
    public static final boolean checkPermissionWithRequest(Activity activity, String[] permisstions, int requestCode, PermissionTools.PermissionListener listener) {
        boolean flag = false;


        // Null or empty permission arrays also pass this check, so the read of index 0 further
        // down is reached only when there is at least one entry.
        if (checkPermissions(activity, permisstions)) {
            flag = true;
            if (listener != null) {
                listener.onGranted();
            }
            return flag;
        }


        // The request is asynchronous: the answer arrives later through the activity's
        // permission-result callback with this requestCode. That is why this method returns false
        // even when the user will grant.
        ActivityCompat.requestPermissions(activity, permisstions, requestCode);


        // 用户点击过"禁止并勿询问"之后，不再提示tip
        if(ActivityCompat.shouldShowRequestPermissionRationale(activity,permisstions[0])){
            // 提示用户应该去启动权限
            if (listener != null) {
                // Only the first permission is consulted for the rationale. The tip is skipped
                // whenever the system reports that no rationale should be shown.
                listener.onShowTip();
            }
        }


        return false;
    }


    /**
     * 校验权限结果
     * @param results
     * @param listener
     * @return
     */
    public static final boolean checkPermissionResult(int[] results, PermissionManagerListener listener) {
        // Starts as true so that an array where every entry is granted passes through the loop
        // unchanged. The first entry that is not granted stops the loop.
        boolean flag = true;


        if (results != null && results.length > 0) {
            for (final int r : results) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                    break;
                }
            }


            if (flag) {
                if (listener != null) {
                    listener.onGranted();
                }
            } else {
                if (listener != null) {
                    listener.onDenied();
                }
            }


            return flag;
        }


        // A null or empty result array returns false without calling either listener method.
        return false;
    }


    /**
     * 校验权限
     * @param context
     * @param permistions
     * @return
     */
    public static final boolean checkPermissions(Activity context, String[] permistions) {


        // Below API level 23 permissions are granted at install time, so every check passes.
        if (Build.VERSION.SDK_INT < 23) {
            // 6.0以下，不支持运行时权限，到（manifest）清单文件申请权限
            return true;
        }


        if (permistions != null && permistions.length > 0) {
            for (String permistion : permistions) {
                final int res = ContextCompat.checkSelfPermission(context, permistion);
                if (res != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } else {
            return true;
        }


        return true;
    }


}
