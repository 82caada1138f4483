/*
 * Contract for a command that builds its outgoing bytes, matches reply content, and produces
 * success or failure replies.
 */
package com.selnorex.bluetooth.protocol.command.base;

public interface DeviceSendCommand {

    /**
     * 存储命令
     */
    byte[] buildSendCommand();

    /**
     * 比较内容
     */
    boolean compareContent(byte[] content);

    /**
     * 返回成功
     */
    byte[] respSuccessed();

    /**
     * 返回失败
     */
    byte[] respFailed();

}
