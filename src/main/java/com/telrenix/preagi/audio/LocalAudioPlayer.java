package com.telrenix.preagi.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.telrenix.preagi.GlobalApp;
import com.telrenix.preagi.utils.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays raw audio resources through one shared MediaPlayer and tells registered listeners when
 * playback starts and completes.
 */
public class LocalAudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private MediaPlayer mediaPlayer;

    private Context context;

    public interface AudioPlayerListener {

        void onAudioPlayerStart();

        void onAudioPlayerStop();
    }

    private List<AudioPlayerListener> listeners = new ArrayList<>();

    /**
     * 系统音频管理接口
     */
    private AudioManager mAudioManager;

    private static LocalAudioPlayer instance;

    private LocalAudioPlayer(Context context) {
        this.context = context;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 单例
     */
    public static synchronized LocalAudioPlayer getInstance(Context context) {
        // Only the first caller's context is kept; later calls ignore their argument. The method
        // is synchronized, so concurrent first calls still build one instance.
        if (instance == null) {
            instance = new LocalAudioPlayer(context);
        }
        return instance;
    }

    public void addListener(AudioPlayerListener listener) {
        // Duplicates are allowed, so a listener added twice is notified twice. Adding or removing
        // a listener from inside a callback throws ConcurrentModificationException while the list
        // is being iterated.
        listeners.add(listener);
    }

    public void removeListener(AudioPlayerListener listener) {
        listeners.remove(listener);
    }

    /**
     * 使用已有的系统接口播放
     * res:音频的res
     */
    public void play(int res) {
        Log.i("TAGplay", "play");
        try {
            // The previous player is released, as each play creates a new one below.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            if (PhoneInfoUtil.isDOOVDevice() || PhoneInfoUtil.isHuaweiDevice() || PhoneInfoUtil.isOnePlusDevice() || PhoneInfoUtil.isMeizuDevice()) {
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            }
            // 部分机型通过通话音频流播放
            if (PhoneInfoUtil.isMeizuDevice() || PhoneInfoUtil.isNubiaDevice() || PhoneInfoUtil.isHuaweiDevice() || PhoneInfoUtil.isXiaomiDevice()) {
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setLegacyStreamType(AudioManager.STREAM_VOICE_CALL)
                        .build();
                mediaPlayer = MediaPlayer.create(GlobalApp.getInstance(), res, attributes, 0);
            } else {
                mediaPlayer = MediaPlayer
                        .create(GlobalApp.getInstance(), res);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            // create() returns an already prepared player, so onPrepared starts it and tells the
            // listeners at once; the completion listener is set on the new player. If create()
            // returned null, this throws and the catch below handles it.
            mediaPlayer.setOnCompletionListener(this);
            onPrepared(mediaPlayer);
        } catch (Exception e) {
            // Failures are only printed, so callers get no signal that playback did not start.
            e.printStackTrace();
        }
    }

    //停止播放
    public void stop() {
        Log.i("TAGplay", "stop");
        // Must not run after release(), because isPlaying() on a released player throws
        // IllegalStateException. The player is null after a failed create().
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();

        for (AudioPlayerListener listener : listeners) {
            listener.onAudioPlayerStart();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        for (AudioPlayerListener listener : listeners) {
            listener.onAudioPlayerStop();
        }
    }
}
