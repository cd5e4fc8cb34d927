package com;

public class AudioProcessor {
    // 音量阈值
    private static final int VOLUME_THRESHOLD = 1000;
    // 增益因子
    private static final float GAIN_FACTOR = 1.5f;

    /**
     * 检测音量并判断是否需要增强录音音量
     * @param shortArray 音频数据数组
     * @param readSize 实际读取到的数据长度
     * @return 如果需要增强音量返回true，否则返回false
     */
    public static boolean checkAndApplyGainIfNecessary(short[] shortArray, int readSize) {
        // Gain of 1.5x is applied only when the RMS is below 1000. For example, with an RMS of
        // 800, a sample of 30000 becomes 45000 and is clamped to 32767.
        int volume = calculateVolume(shortArray, readSize);

        if (volume < VOLUME_THRESHOLD) {
            applyGain(shortArray, readSize);

            return true;
        }

        return false;
    }

    /**
     * 计算音频数据的音量
     * @param buffer 音频数据
     * @param bufferSize 数据长度
     * @return 音量大小
     */
    public static int calculateVolume(short[] buffer, int bufferSize) {
        long sum = 0;
        for (int i = 0; i < bufferSize; i++) {
            // The largest square is 32768², about 1.07e9, which fits in int. The sum uses long to
            // avoid overflow.
            sum += (buffer[i] * buffer[i]);
        }
        // When readSize is 0 this gives NaN, which casts to 0, so empty input counts as quiet and
        // returns true.
        return (int) Math.sqrt(sum / (double) bufferSize);
    }

    /**
     * 增强音频数据的音量
     * @param buffer 音频数据
     * @param bufferSize 数据长度
     */
    public static void applyGain(short[] buffer, int bufferSize) {
        for (int i = 0; i < bufferSize; i++) {
            buffer[i] = (short) Math.max(Math.min(buffer[i] * GAIN_FACTOR, Short.MAX_VALUE), Short.MIN_VALUE);
        }
    }
}
