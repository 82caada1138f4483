/*
 * Callback that receives a device function command matched from incoming data, passed as a
 * DeviceSendCommand.
 */
package com.selnorex.bluetooth.interfaces;

import com.selnorex.bluetooth.protocol.command.base.DeviceSendCommand;

public interface BluetoothFunctionsListener {

    /**
     * 收到设备功能指令时的回调
     *  @param cmd 匹配到的设备功能指令
     */
    void onFunction(DeviceSendCommand cmd);

}
