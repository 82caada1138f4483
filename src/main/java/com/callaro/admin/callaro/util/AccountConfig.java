/*
 * Reads and writes account state through BaseLocalConfig under three keys: an int user id, and two
 * comma-joined strings for the profile and the last chosen device. The getters rebuild beans by
 * splitting those strings. They return null when the field count is wrong, which covers a key that
 * was never saved, because the empty default splits into one field.
 */
package com.callaro.admin.callaro.util;

import com.callaro.admin.callaro.bean.BluetoothScanBean;
import com.callaro.admin.callaro.bean.UserInfoBean;

/**
 * 账户信息: 用户id(绑定后为 1, 解绑为 0), 用户信息, 最后选中的设备
 */
public class AccountConfig {
    private static final String USER_ID = "account_user_id";
    private static final String USER_INFO = "account_user_info";
    private static final String SCAN_DEVICE = "account_scan_device";

    public static int getUserID() {
        return BaseLocalConfig.getInstance().getInt(USER_ID, 0);
    }

    public static void setUserID(int userId) {
        BaseLocalConfig.getInstance().saveInt(USER_ID, userId);
    }

    /**
     * Only positive ids count as bound; 0, the default when nothing was saved, and negative ids
     * count as unbound.
     */
    public static boolean haveBind(int userId) {
        return userId > 0;
    }

    /**
     * @return 保存的用户信息, 没有保存时为 null
     */
    public static UserInfoBean getUserInfoBean() {
        String value = BaseLocalConfig.getInstance().getString(USER_INFO, "");
        String[] fields = value.split(",");
        // An unsaved key gives "", which splits into [""] of length 1, so null is returned. A
        // field that is not a number makes parseInt throw NumberFormatException.
        if (fields.length != 4) {
            return null;
        }
        UserInfoBean bean = new UserInfoBean();
        bean.setSex(Integer.parseInt(fields[0]));
        bean.setAge(Integer.parseInt(fields[1]));
        bean.setHeight(Integer.parseInt(fields[2]));
        bean.setWeight(Integer.parseInt(fields[3]));
        return bean;
    }

    public static void setUserInfoBean(UserInfoBean bean) {
        BaseLocalConfig.getInstance().saveString(USER_INFO,
                bean.getSex() + "," + bean.getAge() + "," + bean.getHeight() + "," + bean.getWeight());
    }

    /**
     * @return 最后选中的设备, 没有时为 null
     */
    public static BluetoothScanBean getBluetoothScanBean() {
        // The limit of 3 keeps any commas in the name inside the last field. For example,
        // "AA:BB:CC:DD:EE:FF,-60,Band,2" gives the name "Band,2". The address and RSSI must
        // themselves contain no commas.
        String[] fields = BaseLocalConfig.getInstance().getString(SCAN_DEVICE, "").split(",", 3);
        if (fields.length != 3) {
            return null;
        }
        BluetoothScanBean bean = new BluetoothScanBean();
        bean.setAddress(fields[0]);
        bean.setRssi(Integer.parseInt(fields[1]));
        bean.setName(fields[2]);
        return bean;
    }

    public static void setBluetoothScanBean(BluetoothScanBean bean) {
        // A null name is concatenated as the text "null" and comes back as that string.
        BaseLocalConfig.getInstance().saveString(SCAN_DEVICE, bean.getAddress() + "," + bean.getRssi() + "," + bean.getName());
    }
}
