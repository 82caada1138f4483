/*
 * Frames a device command as bytes (start flag, command code, action, two length bytes, content,
 * end flag) and computes an XOR check code over that frame. Subclasses supply the content and
 * parse replies, and parse81BytesArray maps a one-byte status to a result code through success and
 * failure hooks that subclasses can override. Outcomes reach callers through the result callback,
 * or through the data-miss callback for lost packets, which receives this command's index list.
 * getIndexsCommands turns lost indexes into resend commands via buildMisCommand, flagging each as
 * a resend and the last one as the end.
 */
package com.selnorex.bluetooth.protocol.command.base;

import com.selnorex.bluetooth.utils.BaseUtil;
import com.selnorex.bluetooth.utils.BluetoothLogger;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCommand {
    /**
     * Uses the runtime class's simple name, so log lines name the concrete subclass.
     */
    protected final String TAG = getClass().getSimpleName();
    private CommandResultCallback resultCallback;
    private CommandDataMisResultCallback dataMisResultCallback;
    private byte startFlag = CommandConstant.FLAG_START;
    private byte commandCode;
    private byte action;
    /**
     * Defaults to two zero bytes; buildCommand copies it to frame offsets 3 and 4.
     */
    private byte[] contentLen = new byte[2];
    /**
     * The short constructor leaves this null, so setContent must be called before buildCommand or
     * getCommandSign, which both read its length.
     */
    private byte[] content;
    private byte endFlag = CommandConstant.FLAG_END;
    // 保存手表回复的数据
    private byte[] respContent;
    // 请求数据的类型, 默认为普通取数据指令
    private int type = CommandConstant.COMMANDCODE_GET_DATA_TYPE;
    // 是否是丢包重发的命令
    private boolean isMisDataCommand = false;
    // 是否是最后一个丢包重发命令
    private boolean isMisDataCommandEnd = false;
    // 数据丢包的索引列表, 用于丢包重发的
    private List<Integer> misIndexs = new ArrayList<>();

    public interface CommandResultCallback {
        public void onFail(BaseCommand command);
        public void onSuccess(BaseCommand command);
    }

    public interface CommandDataMisResultCallback {
        public void onResultMiss(BaseCommand command, List<Integer> indexs);
    }

    public BaseCommand(CommandResultCallback resultCallback, byte commandCode, byte action) {
        this.resultCallback = resultCallback;
        this.commandCode = commandCode;
        this.action = action;
    }

    public BaseCommand(CommandResultCallback resultCallback, byte commandCode, byte action, byte[] contentLen, byte[] content) {
        this.resultCallback = resultCallback;
        this.commandCode = commandCode;
        this.action = action;
        this.contentLen = contentLen;
        this.content = content;
    }

    public void setRespContent(byte[] respContent) {
        this.respContent = respContent;
    }

    public byte[] buildCommand() {
        // Six fixed bytes wrap the content: with 3 content bytes the frame is 9 long, the content
        // fills indices 5 to 7 and the end flag sits at index 8.
        byte[] command = new byte[6 + content.length];
        // 标志位 + 指令 + 动作 + 长度 + 内容 + 结束标志
        command[0] = startFlag;
        command[1] = commandCode;
        command[2] = action;
        command[command.length - 1] = endFlag;
        System.arraycopy(contentLen, 0, command, 3, contentLen.length);
        System.arraycopy(content, 0, command, 5, content.length);
        return command;
    }

    /**
     * 获取命令协议的校验码
     */
    public String getCommandSign() {
        // The check code covers the whole frame, both flags included, so it changes whenever any
        // field or the content changes.
        return getBCC(buildCommand());
    }

    /**
     * BCC校验
     */
    private static String getBCC(byte[] bytes) {
        byte[] BCC = new byte[1];
        // Folds every byte into one by XOR; for the bytes 0x01 and 0x03 the result is 0x02.
        for (int i = 0; i < bytes.length; i++) {
            BCC[0] ^= bytes[i];
        }
        // Masking with 0xFF turns a negative byte into the range 0-255 before hex formatting, and
        // a single digit is left-padded, so the result is always two uppercase characters, e.g.
        // "02".
        String hex = Integer.toHexString(BCC[0] & 0xFF);
        if (hex.length() == 1) {
            hex = '0' + hex;
        }
        return hex.toUpperCase();
    }

    /**
     * Subclasses decode the reply body here and return one of the result codes.
     */
    public abstract int parse80BytesArray(int respContentLength, byte[] respMsg);

    public int parse81BytesArray(byte respStatus) {
        // Any status other than 0, 1 or 2 falls through the switch and keeps this error code.
        int parseResult = CommandConstant.RESULTCODE_ERROR;
        switch (respStatus) {
            case 0:
                // Statuses 0 and 1 go through hooks that subclasses can override, so a subclass
                // can act on the outcome while this mapping stays the same.
                parseResult = prase81Success();
                break;
            case 1:
                parseResult = prase81Failed();
                break;
            case 2:
                parseResult = CommandConstant.RESULTCODE_PROTOCOL_ERROR;
                BluetoothLogger.d(TAG, "修改返回 : 命令出错:协议解析错误!!!");
                break;
            default:
                break;
        }

        return parseResult;
    }

    /**
     * 执行成功
     */
    public int prase81Success() {
        BluetoothLogger.d(TAG, "修改返回 : 命令执行成功!!!");
        return CommandConstant.RESULTCODE_SUCCESS;
    }

    /**
     * 执行失败
     */
    public int prase81Failed() {
        BluetoothLogger.d(TAG, "修改返回 : 命令执行失败!!!");
        return CommandConstant.RESULTCODE_FAILD;
    }

    /**
     * 解析返回内容
     *
     * @param originalResponseContent 手表返回的内容, 没经过协议处理
     */
    public int praseResponseContent(byte[] originalResponseContent) {
        BluetoothLogger.d(TAG, "准备解析返回内容=" + BaseUtil.bytesToHexString(originalResponseContent));
        // By default this only logs the raw bytes as hex; subclasses that need the reply override
        // it.
        return CommandConstant.RESULTCODE_DO_NOTHING;
    }

    /**
     * 失败回调
     */
    public void onFail() {
        if (resultCallback != null) {
            resultCallback.onFail(this);
        }
    }

    /**
     * 数据丢包回调
     */
    public void onDataMis() {
        if (dataMisResultCallback != null) {
            // Passes this command's own misIndexs list, not a copy, so any change the callback
            // makes to it is seen here.
            dataMisResultCallback.onResultMiss(this, this.misIndexs);
        }
    }

    /**
     * 成功回调
     */
    public void onSuccess() {
        if (this.resultCallback != null) {
            this.resultCallback.onSuccess(this);
        }
    }

    /**
     * 构建索引丢包的命令
     */
    public BaseCommand buildMisCommand(int startIndex) {
        // The base returns this same instance; subclasses override it to build a command that
        // starts at startIndex.
        return this;
    }

    /**
     * 创建丢包时的索引的命令
     *
     * @param indexsList 丢包的索引列表
     */
    public final List<BaseCommand> getIndexsCommands(List<Integer> indexsList) {
        // Null or empty input returns null, not an empty list.
        if (indexsList != null && indexsList.size() > 0) {
            List<BaseCommand> commandList = new ArrayList<>();
            // 构建手表请求
            BaseCommand baseCommand;
            for (int i = 0; i < indexsList.size(); i++) {
                // Null and non-positive indexes are skipped and produce no command.
                if (indexsList.get(i) != null && indexsList.get(i) > 0) {
                    baseCommand = buildMisCommand(indexsList.get(i));
                    baseCommand.setMisDataCommand(true);
                    // The end flag depends on position in the input list: for [3, 7] the command
                    // for 7 is marked end, but for [3, 0] the 0 is skipped and no command is
                    // marked end.
                    if (i == indexsList.size() - 1) {
                        baseCommand.setMisDataCommandEnd(true);
                    }
                    commandList.add(baseCommand);
                }
            }
            return commandList;
        }
        return null;
    }

    public byte getCommandCode() {
        return commandCode;
    }

    public void setCommandCode(byte commandCode) {
        this.commandCode = commandCode;
    }

    public byte getAction() {
        return action;
    }

    public void setAction(byte action) {
        this.action = action;
    }

    public void setContentLen(byte[] contentLen) {
        this.contentLen = contentLen;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public byte[] getRespContent() {
        return respContent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CommandResultCallback getResultCallback() {
        return resultCallback;
    }

    public byte[] getContentLen() {
        return contentLen;
    }

    public byte[] getContent() {
        return content;
    }

    public CommandDataMisResultCallback getDataMisResultCallback() {
        return dataMisResultCallback;
    }

    public void setDataMisResultCallback(CommandDataMisResultCallback dataMisResultCallback) {
        this.dataMisResultCallback = dataMisResultCallback;
    }

    /**
     * Raw List type; its entries are the lost-packet indexes handed to onDataMis.
     */
    public List getMisIndexs() {
        return misIndexs;
    }

    public void setMisIndexs(List misIndexs) {
        this.misIndexs = misIndexs;
    }

    public boolean isMisDataCommand() {
        return isMisDataCommand;
    }

    public void setMisDataCommand(boolean misDataCommand) {
        isMisDataCommand = misDataCommand;
    }

    public boolean isMisDataCommandEnd() {
        return isMisDataCommandEnd;
    }

    public void setMisDataCommandEnd(boolean misDataCommandEnd) {
        isMisDataCommandEnd = misDataCommandEnd;
    }
}
