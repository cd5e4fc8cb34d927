// Stand-in for iFlytek MSC VoiceWakeuper (no registry serves it): no wake-word model; it listens to the microphone
// with AudioRecord and reports a wake-up when the level's score (RMS / 3, at most 3000) reaches the "ivw_threshold"
// parameter. Results are JSON {"sst":"wakeup","id":0,"score":..,"bos":..,"eos":..}; callbacks run on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class VoiceWakeuper {

    private static final String TAG = VoiceWakeuper.class.getSimpleName();
    private static final int SAMPLE_RATE = 16000;
    // One read is 100 ms of audio
    private static final int FRAME_SAMPLES = SAMPLE_RATE / 10;
    private static final int MAX_SCORE = 3000;
    private static final int ERROR_AUDIO_RECORD = 20006;

    private static VoiceWakeuper mInstance;

    private final Map<String, String> mParams = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mIsListening = false;
    private Thread mThread;

    private VoiceWakeuper() {
    }

    /**
     * Null until SpeechUtility.createUtility has been called; otherwise the one engine, and listener.onInit(0).
     */
    public static synchronized VoiceWakeuper createWakeuper(Context context, InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        if (mInstance == null) {
            mInstance = new VoiceWakeuper();
        }
        if (listener != null) {
            listener.onInit(0);
        }
        return mInstance;
    }

    public static synchronized VoiceWakeuper getWakeuper() {
        return mInstance;
    }

    /**
     * Key "params" with a null value clears every parameter.
     */
    public boolean setParameter(String key, String value) {
        synchronized (mParams) {
            if ("params".equals(key) && value == null) {
                mParams.clear();
            } else {
                mParams.put(key, value);
            }
        }
        return true;
    }

    private String getParameter(String key, String def) {
        synchronized (mParams) {
            String value = mParams.get(key);
            return value == null ? def : value;
        }
    }

    /**
     * Starts listening; a listening already running is stopped first. Returns 0.
     */
    public int startListening(final WakeuperListener listener) {
        // The return is 0 even when the microphone cannot be opened. That failure arrives only
        // through onError, posted to the main thread.
        stopListening();
        // "id:threshold;id:threshold": the stand-in has one word and uses the first threshold
        String thresh = getParameter("ivw_threshold", "0:" + MAX_SCORE).split(";")[0];
        final int threshold = Integer.parseInt(thresh.substring(thresh.indexOf(':') + 1).trim());
        final boolean keepAlive = "1".equals(getParameter("keep_alive", "1"));

        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, FRAME_SAMPLES * 2 * 2));
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            postError(listener);
            return 0;
        }
        audioRecord.startRecording();
        mIsListening = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
            }
        });
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                listen(audioRecord, listener, threshold, keepAlive);
            }
        }, "VoiceWakeuper");
        mThread.start();
        return 0;
    }

    /**
     * Stops listening and waits until the microphone is released.
     */
    public void stopListening() {
        mIsListening = false;
        Thread thread = mThread;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        mThread = null;
    }

    private void listen(AudioRecord audioRecord, final WakeuperListener listener, int threshold, boolean keepAlive) {
        short[] pcm = new short[FRAME_SAMPLES];
        long startTime = System.currentTimeMillis();
        long samples = 0;
        long loudSince = -1;
        boolean woken = false;
        try {
            while (mIsListening) {
                int read = audioRecord.read(pcm, 0, pcm.length);
                if (read < 0) {
                    Log.i(TAG, "read error " + read);
                    postError(listener);
                    break;
                }
                // Keep to real time when the source answers faster than a microphone would
                long ms = samples * 1000 / SAMPLE_RATE;
                samples += read;
                long ahead = samples * 1000 / SAMPLE_RATE - (System.currentTimeMillis() - startTime);
                if (ahead > 0) {
                    Thread.sleep(ahead);
                }
                if (read == 0) {
                    continue;
                }
                long sum = 0;
                for (int i = 0; i < read; i++) {
                    sum += pcm[i] * pcm[i];
                }
                final int rms = (int) Math.sqrt(sum / (double) read);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVolumeChanged(Math.min(30, rms / 300));
                    }
                });

                int score = Math.min(MAX_SCORE, rms / 3);
                if (score < threshold) {
                    // Quiet again: the next loud stretch may wake once more
                    loudSince = -1;
                    woken = false;
                    continue;
                }
                if (loudSince < 0) {
                    loudSince = ms;
                }
                if (!woken) {
                    woken = true;
                    final String result = "{\"sst\":\"wakeup\",\"id\":0,\"score\":" + score
                            + ",\"bos\":" + loudSince + ",\"eos\":" + (ms + read * 1000L / SAMPLE_RATE) + "}";
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(new WakeuperResult(result));
                        }
                    });
                    if (!keepAlive) {
                        break;
                    }
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            audioRecord.stop();
            audioRecord.release();
            mIsListening = false;
        }
    }

    private void postError(final WakeuperListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new SpeechError(ERROR_AUDIO_RECORD, "audio record error"));
            }
        });
    }
}
