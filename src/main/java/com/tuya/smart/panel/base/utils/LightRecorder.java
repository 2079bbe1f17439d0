/*
 * Captures 8 kHz mono 16-bit microphone audio, runs a radix-2 FFT over each read, and turns the
 * spectrum into a colour for an IMusicRgbListener. resume starts recording and a 120 ms interval
 * whose ticks run one at a time on a dedicated recorder thread, with a further Gap check on each
 * tick. pause disposes the interval and stops recording. release also frees the AudioRecord and
 * shuts the thread down. reqRecord is the shared flag that every tick checks before it reads.
 */
package com.tuya.smart.panel.base.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.base.bean.Complex;
import com.tuya.smart.panel.base.listener.IMusicRgbListener;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class LightRecorder {
    public static final String TAG = "RecorderManager";

    static final int frequency = 8000;
    static final int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
    static final int audioEncodeing = AudioFormat.ENCODING_PCM_16BIT;

    private int GAP = 4;
    /**
     * Holds only the most recent read buffer. Each tick clears and refills it while holding the
     * list's own lock.
     */
    private ArrayList<short[]> inBuf = new ArrayList<>();
    private ArrayList<int[]> outBuf = new ArrayList<>();
    private IMusicRgbListener rgbChangeListener;
    private int length = 256;

    private int minBufferSize = AudioRecord.getMinBufferSize(frequency, channelConfiguration, audioEncodeing);
    private boolean reqRecord = false;
    private AudioRecord audioRecord;

    private Disposable disposable;
    /**
     * A single named thread runs every tick and every FFT in order, so two transforms never
     * overlap.
     */
    private ExecutorService recorderExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "recorderThread");
        }
    });
    private Scheduler observeOnSchedule = Schedulers.from(recorderExecutor);

    /**
     * Opens the microphone AudioRecord with the minimum buffer size for 8 kHz mono PCM16.
     * Constructing it does not start recording.
     */
    public LightRecorder(int mMinBufferSize) {
        minBufferSize = mMinBufferSize;
        minBufferSize = AudioRecord.getMinBufferSize(frequency, channelConfiguration, audioEncodeing);
        GAP = minBufferSize > 128 ? minBufferSize / 128 : 1;
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfiguration, audioEncodeing, minBufferSize);
    }

    public LightRecorder() {
        this(AudioRecord.getMinBufferSize(frequency, channelConfiguration, audioEncodeing));
    }

    public static final float pi = 3.1415927f;

    /**
     * 傅里叶变换
     *
     * @param r 输入的复数数组，里面原先为时域采样数据，计算结果之后变成频域数据
     * @param N 数组元素的个数
     */
    public void fft(Complex[] r, int N) {
        // c is a scratch value for swaps and products. u is reused as the twiddle factor for each
        // group of butterflies.
        Complex c = new Complex();
        Complex u = new Complex();
        int la, lb, lc, lk;
        lk = N / 2;
        int ItNu = 1;
        int Nu = N;

        // This makes ItNu equal log2(N). For N = 256, Nu halves through 128, 64, 32, 16, 8, 4 and
        // 2, which adds 7 to the starting 1 for 8 stages.
        while ((Nu = Nu / 2) > 1) {
            ItNu++;
        }
        // Bit-reversal reordering: j holds the bit-reversed index of i, and each pair is swapped
        // only once, when i < j. For N = 8, i = 1 swaps with 4 and i = 3 swaps with 6. Indexes 0
        // and N-1 are their own reversals, which is why the loop skips them.
        int j = lk;
        for (int i = 1; i <= N - 2; i++) {
            if (i < j) {
                c = r[j];
                r[j] = r[i];
                r[i] = c;
            }

            lk = N / 2;
            while (j >= lk) {
                j -= lk;
                lk /= 2;
            }

            j += lk;
        }

        // Stage m combines blocks of size la = 2^m. It pairs element i with element i + la/2 using
        // the twiddle factor e^(-2πi·n/la).
        for (int m = 1; m <= ItNu; m++) {
            la = (int) Math.pow(2.0, m);
            lb = la / 2;
            for (int n = 0; n < lb; n++) {

                double tempInt = 2 * pi / la * n;
                u.real = Math.cos(tempInt);
                u.image = Math.sin(tempInt) * (-1);

                for (int i = n; i < N; i += la) {
                    lc = i + lb;   //运算法则公式，上一级迭代参与下一级运算
                    c = r[lc].cc(u);  //上一级与u的乘积
                    r[lc] = r[i].cut(c); //上一级减去乘积后的值作为第n+1级右侧
                    r[i] = r[i].sum(c); //上一级加上乘积后的值作为第n+1级左侧
                }
            }
        }
    }

    public void init() {
        synchronized (this) {
            L.i(TAG, "Start to init record!");
        }
    }

    /**
     * This only acts while a resume is in effect, so a second call in a row does nothing.
     */
    public void pause() {
        synchronized (this) {
            L.i(TAG, "Start to pause record!");
            if (reqRecord) {
                reqRecord = false;
                if (disposable != null) {
                    disposable.dispose();
                }
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
            }
        }
    }

    /**
     * pause runs first, so the interval is disposed before the AudioRecord is released. Java locks
     * are reentrant, so the nested synchronized block in pause does not block.
     */
    public void release() {
        synchronized (this) {
            L.i(TAG, "Start to release record!");
            pause();
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
            }
            recorderExecutor.shutdown();
        }
    }

    /**
     * If startRecording fails, the failure is only logged and reqRecord is still set. Ticks then
     * skip reading, because the state check is false. Any earlier interval is disposed first, so
     * repeated calls keep a single subscription.
     */
    public void resume() {
        synchronized (this) {
            L.i(TAG, "Start to resume record!");
            try {
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                    audioRecord.startRecording();
                }
            } catch (IllegalStateException e) {
                L.i(TAG, e.getMessage());
            }
            reqRecord = true;
            if (disposable != null) {
                disposable.dispose();
            }
            // A tick proceeds only if the Gap's default 120 ms have passed since the last accepted
            // tick.
            disposable = Observable.interval(120, TimeUnit.MILLISECONDS)
                    .observeOn(observeOnSchedule)
                    .subscribe(new Consumer<Long>() {
                        // One buffer belongs to each subscription and every tick reuses it. Each
                        // read asks for only minBufferSize / 8 samples.
                        short[] buffer = new short[minBufferSize];
                        Gap seqCtl = new Gap();

                        @Override
                        public void accept(Long tick) throws Exception {
                            if (reqRecord && seqCtl.isPassNext()) {
                                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                                    int bufferReadResult = audioRecord.read(buffer, 0, minBufferSize / 8);
                                    L.i(TAG, "buffer==" + buffer.length);
                                    synchronized (inBuf) {
                                        inBuf.clear();
                                        inBuf.add(buffer);
                                        // FFT needs a power-of-two sample count
                                        length = up2int(bufferReadResult);
                                        // up2int rounds the read count down to a power of two, for
                                        // example 300 samples to 256. Only that many samples are
                                        // copied and transformed.
                                        short[] realBuffer = new short[length];
                                        System.arraycopy(buffer, 0, realBuffer, 0, length);
                                        Complex[] tmpBuf = new Complex[length];
                                        int[] outBuf = new int[length];
                                        for (int x = 0; x < length; x++) {
                                            tmpBuf[x] = new Complex(realBuffer[x]);
                                        }
                                        fft(tmpBuf, length);
                                        for (int i = 0; i < length; i++) {
                                            outBuf[i] = tmpBuf[i].getIntValue();
                                        }
                                        int brightness2 = MusicUtils.parseMusicData(outBuf);
                                        L.e(TAG, "brightness2==" + brightness2);
                                        // A brightness of 0 sends no colour. Otherwise the colour
                                        // is sent with a fixed brightness of 100.
                                        if (brightness2 == 0) {
                                            return;
                                        }
                                        int[] color = MusicUtils.getColor(brightness2);
                                        if (rgbChangeListener != null) {
                                            rgbChangeListener.onMusicRgbChange(color[0], color[1], color[2], 100);
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    public void setRgbChangeListener(IMusicRgbListener iLightListener) {
        this.rgbChangeListener = iLightListener;
    }

    public void removeRgbChangeListener() {
        this.rgbChangeListener = null;
    }

    /**
     * Returns the largest power of two not above iint. For example, 300 gives 256, 256 gives 256,
     * 1 gives 1, and 0 or a negative count gives 0.
     */
    private int up2int(int iint) {
        int num = 1;
        while (num <= iint) {
            num = num << 1;
        }
        return num >> 1;
    }
}
