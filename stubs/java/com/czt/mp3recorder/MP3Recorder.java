// Stand-in for the mp3recorder library's MP3Recorder (no registry serves it): records the microphone with
// AudioRecord (16 kHz mono 16-bit), encodes MP3 with the jump3r Java encoder into the record file and reports to
// the handler: 17 volume (arg1 RMS, arg2 1 while speaking), 18 read error, 19 microphone not available,
// 22 no speech in time (timeout), 23 recording finished after speech and a pause (file complete).
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import com.AudioProcessor;
import com.BaseRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import de.sciss.jump3r.lowlevel.LameEncoder;

public class MP3Recorder extends BaseRecorder {

    private static final String TAG = MP3Recorder.class.getSimpleName();

    private static final int MSG_VOLUME = 17;
    private static final int MSG_ERROR = 18;
    private static final int MSG_NO_PERMISSION = 19;
    private static final int MSG_TIMEOUT = 22;
    private static final int MSG_FINISHED = 23;

    private static final int SAMPLE_RATE = 16000;
    private static final int BIT_RATE = 32;
    // One read is 100 ms of audio
    private static final int FRAME_SAMPLES = SAMPLE_RATE / 10;
    // No speech within this time: timeout
    private static final long NO_SPEECH_TIMEOUT_MS = 10000;
    // Quiet for this long after speech: end of the question
    private static final long END_SILENCE_MS = 1500;
    // A question never runs longer than this
    private static final long MAX_RECORD_MS = 60000;

    private File mRecordFile;
    private Handler mHandler;
    private volatile boolean mIsRecording = false;
    private volatile boolean mIsPause = false;
    private Thread mThread;

    public MP3Recorder(File recordFile) {
        mRecordFile = recordFile;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Takes effect at the next start().
     */
    public void setRecordFile(File recordFile) {
        mRecordFile = recordFile;
    }

    @Override
    public int getRealVolume() {
        return mVolume;
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    public void setPause(boolean pause) {
        mIsPause = pause;
    }

    /**
     * Opens the record file (IOException when it cannot be created) and starts recording on a thread of its own.
     */
    public void start() throws IOException {
        if (mIsRecording) {
            return;
        }
        final FileOutputStream out = new FileOutputStream(mRecordFile);
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, FRAME_SAMPLES * 2 * 2));
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            // No RECORD_AUDIO permission or no microphone
            audioRecord.release();
            out.close();
            sendMessage(MSG_NO_PERMISSION, 0, 0);
            return;
        }
        audioRecord.startRecording();
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            out.close();
            sendMessage(MSG_NO_PERMISSION, 0, 0);
            return;
        }
        mIsPause = false;
        mIsRecording = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(audioRecord, out);
            }
        }, "MP3Recorder");
        mThread.start();
    }

    /**
     * Stops recording and waits until the file is complete.
     */
    public void stop() {
        mIsRecording = false;
        Thread thread = mThread;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void record(AudioRecord audioRecord, FileOutputStream out) {
        LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(SAMPLE_RATE, 16, 1, true, false),
                BIT_RATE, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        short[] pcm = new short[FRAME_SAMPLES];
        byte[] pcmBytes = new byte[FRAME_SAMPLES * 2];
        byte[] mp3 = new byte[encoder.getMP3BufferSize()];
        long startTime = System.currentTimeMillis();
        long recordedMs = 0;
        long samples = 0;
        long lastSpeechMs = -1;
        int endMessage = 0;
        try {
            while (mIsRecording) {
                int read = audioRecord.read(pcm, 0, pcm.length);
                if (read < 0) {
                    Log.i(TAG, "read error " + read);
                    endMessage = MSG_ERROR;
                    break;
                }
                // Keep to real time when the source answers faster than a microphone would
                samples += read;
                long ahead = samples * 1000 / SAMPLE_RATE - (System.currentTimeMillis() - startTime);
                if (ahead > 0) {
                    Thread.sleep(ahead);
                }
                if (read == 0 || mIsPause) {
                    continue;
                }
                recordedMs += read * 1000L / SAMPLE_RATE;
                AudioProcessor.checkAndApplyGainIfNecessary(pcm, read);
                calculateRealVolume(pcm, read);
                boolean speaking = getRealVolume() > mMaxVol;
                if (speaking) {
                    lastSpeechMs = recordedMs;
                }
                for (int i = 0; i < read; i++) {
                    pcmBytes[2 * i] = (byte) pcm[i];
                    pcmBytes[2 * i + 1] = (byte) (pcm[i] >> 8);
                }
                int n = encoder.encodeBuffer(pcmBytes, 0, read * 2, mp3);
                out.write(mp3, 0, n);
                sendMessage(MSG_VOLUME, getRealVolume(), speaking ? 1 : 0);

                if (lastSpeechMs < 0 && recordedMs >= NO_SPEECH_TIMEOUT_MS) {
                    endMessage = MSG_TIMEOUT;
                    break;
                }
                if (lastSpeechMs >= 0 && (recordedMs - lastSpeechMs >= END_SILENCE_MS || recordedMs >= MAX_RECORD_MS)) {
                    endMessage = MSG_FINISHED;
                    break;
                }
            }
            int n = encoder.encodeFinish(mp3);
            out.write(mp3, 0, n);
        } catch (IOException e) {
            Log.i(TAG, "write error " + e);
            endMessage = MSG_ERROR;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            encoder.close();
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            audioRecord.stop();
            audioRecord.release();
            mIsRecording = false;
        }
        if (endMessage != 0) {
            sendMessage(endMessage, 0, 0);
        }
    }

    private void sendMessage(int what, int arg1, int arg2) {
        if (mHandler != null) {
            mHandler.obtainMessage(what, arg1, arg2).sendToTarget();
        }
    }
}
