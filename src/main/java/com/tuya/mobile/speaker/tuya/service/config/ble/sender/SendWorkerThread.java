/*
 * Runs one background thread that takes queued requests one at a time, packs each with the next
 * sequence number and writes its frames in order through the IWriter. After each frame write the
 * thread sleeps, and deliverFrameResult, called from another thread, records the outcome under
 * mFrameLock and interrupts that sleep. A failed or unconfirmed frame fails only the current
 * request, while any other exception also fails every queued request. addRequest gates entry by
 * level, and resetSn restarts numbering and returns the level to NORMAL.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble.sender;

import com.tuya.mobile.speaker.tuya.service.config.ble.exception.BleConnectionException;
import com.tuya.mobile.speaker.tuya.service.config.ble.exception.BleLevelException;
import com.tuya.mobile.speaker.tuya.service.config.ble.exception.BleWriteException;
import com.tuya.smart.android.common.utils.L;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 发送工作线程
 */
public class SendWorkerThread extends Thread {

    private static final String TAG = "tyble_WorkerThread";

    /**
     * How long each frame waits for deliverFrameResult; if no result arrives in this time, the
     * frame counts as failed.
     */
    private static final long TIMEOUT_MILLS = TimeUnit.SECONDS.toMillis(8);

    private final BlockingQueue<XRequest> mRequestQueue = new ArrayBlockingQueue<XRequest>(40);

    private volatile boolean isRun = true;

    // 用于检测上一次的数据发送是否成功，如果不成功则抛错误。
    private boolean isLastCommandSuccess = false;
    /**
     * Both flags are guarded by mFrameLock; isWriting limits deliverFrameResult to the window of a
     * frame write, so a late result neither interrupts the thread nor changes the flag.
     */
    private boolean isWriting = false;
    private final Object mFrameLock = new Object();

    private IWriter mWriter;
    private XRequest mRequest;
    private SnAck snAck = new SnAck();

    private XRequest.Level level = XRequest.Level.NORMAL;

    public SendWorkerThread(IWriter writer) {
        super("write_worker");
        this.mWriter = writer;
    }

    @Override
    public void run() {
        while (isRun) {
            try {
                mRequest = null;
                mRequest = mRequestQueue.take(); // will be block here
                L.d(TAG, "run: request = " + mRequest);
                mRequest.pack(snAck.getSn());
                mWriter.checkStateLock();
                byte[][] cmds = mRequest.getCommand();
                boolean isError = false;
                for (int i = 0; i < cmds.length; i++) {
                    if (!isRun) { // 线程是否停止
                        isError = true;
                        break;
                    }
                    if (!writeFrameAndConfirmSuccess(cmds[i])) {
                        isError = true;
                        break; // 出错，跳出发送
                    }
                }

                // Thrown so that the BleWriteException catch fails only this request and leaves
                // the queue intact.
                if (isError) {
                    throw new BleWriteException("ble write failure assume ble connection break");
                } else {
                    mRequest.deliverSuccess();
                    mRequest = null;
                }
            } catch (BleWriteException e) {
                L.e(TAG, "run: " + e.getMessage());
                if (mRequest != null) {
                    mRequest.deliverError(e);
                }
            } catch (Exception e) {
                L.e(TAG, "run2: " + e.getMessage());
                if (mRequest != null) {
                    mRequest.deliverError(e);
                }
                // 这里可能发生的是 调用disconnect的时候BA进行的断开
                // 也有可能是硬件的影响  因此这里将队列中的请求都返回报错
                BleConnectionException error = new BleConnectionException("ble connection break");
                // Each pending request fails with the same BleConnectionException; the loop then
                // goes on taking new requests.
                while ((mRequest = mRequestQueue.poll()) != null) {
                    mRequest.deliverError(error);
                }
            }

        }
    }

    /**
     * Writes one frame and waits for its result; a timeout without a result counts as failure.
     */
    private boolean writeFrameAndConfirmSuccess(byte[] value) {
        // Clearing the flag before the write means a frame succeeds only if a result arrives
        // during its own window.
        synchronized (mFrameLock) {
            isLastCommandSuccess = false;
            isWriting = true;
        }
        try {
            if (mRequest.isWriteNoRsp()) {
                if (mWriter.writeFrameNoResponse(mRequest.getServiceUuid(), mRequest.getCharacterUuid(), value)) {
                    sleep(TIMEOUT_MILLS);
                }
            } else {
                boolean success = mWriter.writeFrame(mRequest.getServiceUuid(), mRequest.getCharacterUuid(), value);
                if (success) {
                    sleep(TIMEOUT_MILLS);
                }
            }
        } catch (InterruptedException e) {
            synchronized (mFrameLock) {
                isWriting = false;
                // Clears any leftover interrupt status so it cannot cut short the next frame's
                // sleep or the next take.
                Thread.interrupted();
            }
            return isLastCommandSuccess;
        }
        synchronized (mFrameLock) {
            isWriting = false;
            Thread.interrupted();
        }

        // Reached when the write call returned false or when the whole timeout passed without a
        // result.
        return false;
    }


    /**
     * notify write result
     *
     * @param isSuccess whether the last frame was written successfully
     */
    public void deliverFrameResult(boolean isSuccess) {
        synchronized (mFrameLock) {
            if (isWriting) {
                isLastCommandSuccess = isSuccess;
                // 如果是写的过程中就要notify 结果
                interrupt();
            }
        }
    }

    public void resetSn() {
        snAck.resetSn();
        setLevel(XRequest.Level.NORMAL);
    }

    public void setLevel(XRequest.Level level) {
        this.level = level;
    }

    public boolean addRequest(XRequest request) {
        L.i(TAG, "addRequest: request=  " + request);
        // Rejects only when the worker is at BLOCK and the request is not; for example, a NORMAL
        // request is then refused with BleLevelException through its response.
        boolean isAnable = level != XRequest.Level.BLOCK || request.getLevel() == XRequest.Level.BLOCK;
        if (isAnable) {
            return mRequestQueue.add(request);

        } else {
            BleLevelException error = new BleLevelException("request are not allowed to execute");
            request.deliverError(error);
            L.e(TAG, "addRequest: request are not allowed " + request);
        }
        return false;
    }

    /**
     * An interrupt while blocked in take lands in the generic catch and fails all queued requests,
     * while one during a frame sleep fails just the current request.
     */
    public void quit() {
        isRun = false;
        interrupt();
    }


}
