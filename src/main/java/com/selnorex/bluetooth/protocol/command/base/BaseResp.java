/*
 * Carries one packet-assembly result: the step byte reached and the assembled packet bytes, each
 * set and read through plain accessors.
 */
package com.selnorex.bluetooth.protocol.command.base;

/**
 * 拼包结果: 拼包步骤及拼好的完整数据包
 */
public class BaseResp {
    private byte step;
    private byte[] resp;

    public byte getStep() {
        return step;
    }

    public void setStep(byte step) {
        this.step = step;
    }

    public byte[] getResp() {
        return resp;
    }

    public void setResp(byte[] resp) {
        this.resp = resp;
    }
}
