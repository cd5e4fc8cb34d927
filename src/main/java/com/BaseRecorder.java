/*
 * Base for recorders that turn PCM sample buffers into a volume level kept in mVolume, which
 * subclasses expose through getRealVolume.
 */
package com;

import android.util.Log;

public abstract class BaseRecorder {

    protected int mVolume;

    protected static final int mMaxVol = 900;

    public abstract int getRealVolume();

    protected void calculateRealVolume(short[] buffer, int readSize) {
        double sum = 0;
        for (int i = 0; i < readSize; i++) {

            sum += buffer[i] * buffer[i];
        }
        // Root-mean-square of the first readSize samples, and for readSize 0 mVolume keeps its
        // last value. Example: samples 3 and -4 give (9+16)/2 = 12.5, so mVolume becomes 3.
        if (readSize > 0) {
            double amplitude = sum / readSize;
            mVolume = (int) Math.sqrt(amplitude);
        }
    }
    public void calculateVolume(short[] pcmShort, int readLength) {
        int volume = 0;
        for (int i = 0; i < readLength; i++) {
            // 将负值转换为正值
            volume += Math.abs(pcmShort[i]);
        }
        // 计算平均值作为音量
        volume /= pcmShort.length;
        Log.i("FSDFSDFSDF", "volume:"+volume);

    }

}
