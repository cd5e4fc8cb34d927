/*
 * Switches the audio route between the phone speaker and Bluetooth SCO while holding transient
 * audio focus on the music stream, and starts or stops voice recognition through BTStateManager.
 * requestAudioFocus and abandonAudioFocus form a pair. The first takes focus and sets the mode,
 * speaker and SCO. The second puts back normal mode and the speaker, ends SCO, releases focus and
 * stops recognition. isBtMic is private and only set at declaration, so the SCO branch is the one
 * that runs.
 */
package com.telrenix.preagi.utils;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.telrenix.preagi.bluetooth.info.BTStateManager;

public class AudioFocusHelper {
    private static final String TAG = "AudioFocusHelper";

    /**
     * 持有资源引用
     */
    private AudioManager audioManager;
    /**
     * Only logs focus changes; losing focus does not change the route or stop SCO.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;

    /**
     * 设备类型，是否有蓝牙麦
     */
    private boolean isBtMic = true;

    /**
     * The context is used only to fetch the AudioManager.
     */
    public AudioFocusHelper(Context c) {
        audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                Log.i(TAG, "onAudioFocusChange focusChange:" + focusChange);
            }
        };
    }

    /**
     * 请求音频焦点(使用蓝牙麦时同时开启蓝牙sco模式，实现音频双向输入输出)
     */
    public boolean requestAudioFocus() {
        //获取音频焦点
        int audioresult = audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        // Speaker route: normal mode, SCO off, speaker on and the microphone unmuted.
        if (!isBtMic) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            //关闭蓝牙sco
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
            //打开手机外放
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMicrophoneMute(false);
        } else {
            // These listed device makers get MODE_IN_COMMUNICATION before SCO starts; every other
            // device stays in MODE_NORMAL.
            if (PhoneInfoUtil.isHuaweiDevice() || PhoneInfoUtil.isOnePlusDevice() || PhoneInfoUtil.isNubiaDevice() || PhoneInfoUtil.isMeizuDevice() || PhoneInfoUtil.isDOOVDevice()) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                Log.i(TAG, "isHuaweiDevice OR isOnePlusDevice");
            } else {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                Log.i(TAG, "NO isHuaweiDevice OR NO isOnePlusDevice");
            }

            //关闭手机外放Speaker
            audioManager.setSpeakerphoneOn(false);
            //打开蓝牙sco语音通道
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
            //开始语音识别
            BTStateManager.getInstance().startVoiceRecognition();
        }
        //焦点请求成功时返回true
        Log.i(TAG, "requestAudioFocus FOCUS:" + audioresult);
        // The route is already switched when the focus result comes back, so a false return still
        // leaves SCO started and recognition running; abandonAudioFocus undoes both.
        return audioresult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * 关闭蓝牙语音sco模式
     */
    public void abandonAudioFocus() {
        // audioManager is set in the constructor; stopVoiceRecognition runs even when the null
        // check fails.
        if (audioManager != null) {
            //关闭蓝牙sco模式
            audioManager.setMode(AudioManager.MODE_NORMAL);
            //设置让音频走手机的外放
            audioManager.setSpeakerphoneOn(true);
            //关闭蓝牙sco
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            //释放音频焦点监听
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
        //停止语音识别
        BTStateManager.getInstance().stopVoiceRecognition();
    }

}
