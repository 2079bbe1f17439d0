/*
 * Base request that carries the frames to write, the target service and characteristic, a level, a
 * write mode and a response callback. The worker calls pack before reading getCommand, then
 * reports the outcome through deliverSuccess or deliverError, which post the callback onto the
 * main thread.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble.sender;

import android.os.Handler;
import android.os.Looper;

import com.tuya.mobile.speaker.tuya.service.config.utils.ByteUtil;

import java.util.UUID;

public class XRequest {

    /**
     * 请求的等级
     * <p>
     */
    public enum Level {
        /**
         * 正常等级
         */
        NORMAL,
        /**
         * 阻塞模式 只有阻塞模式请求可以进行
         */
        BLOCK

    }

    private UUID serviceUuid;
    private UUID characterUuid;
    private byte[][] mCommand;
    private XResponse mResponse;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread delivers the
     * outcome.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Level level = Level.NORMAL;
    private boolean writeNoRsp = false;

    public XRequest() {
    }

    public XRequest(byte[][] command, XResponse response) {
        this.mCommand = command;
        this.mResponse = response;
    }

    public XRequest(byte[] command, XResponse response) {
        // Splits the flat command with ByteUtil.splitByteByLength at length 20 and passes the
        // resulting frames to the array constructor.
        this(ByteUtil.splitByteByLength(command, 20), response);
    }

    public void setResponse(XResponse response) {
        this.mResponse = response;
    }

    public byte[][] getCommand() {
        return mCommand;
    }

    public void setCommand(byte[][] command) {
        this.mCommand = command;
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public void setServiceUuid(UUID serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public UUID getCharacterUuid() {
        return characterUuid;
    }

    public void setCharacterUuid(UUID characterUuid) {
        this.characterUuid = characterUuid;
    }

    public boolean isWriteNoRsp() {
        return writeNoRsp;
    }

    public void setWriteNoRsp(boolean writeNoRsp) {
        this.writeNoRsp = writeNoRsp;
    }

    public void deliverError(final Exception e) {
        // Reading the callback once into a local means the posted task uses the response set at
        // delivery time; a null response drops the outcome silently.
        final XResponse response = mResponse;
        if (response == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onError(e);
            }
        });
    }

    public void deliverSuccess() {
        final XResponse response = mResponse;
        if (response == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onCommandSuccess();
            }
        });
    }

    /**
     * 只在发送前打包 防止出现无意义的打包操作
     */
    public void pack(int sn) {

    }
}
