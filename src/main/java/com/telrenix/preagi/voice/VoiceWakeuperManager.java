/*
 * Wraps the iFlytek VoiceWakeuper SDK as a lazily created singleton that listens for a wake word
 * and reports results over EventBus. startWakeup configures the threshold, continuous mode, the
 * .jet resource in assets and a wav save path, then starts listening with the shared listener. The
 * listener parses each JSON result and posts a wakeup-success event when the score beats
 * curThresh, or an error event on failure. stopWakeup halts listening but keeps the instance, so
 * startWakeup can be called again.
 */
package com.telrenix.preagi.voice;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.telrenix.preagi.R;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.VoiceWakeuper;
import com.iflytek.cloud.WakeuperListener;
import com.iflytek.cloud.WakeuperResult;
import com.iflytek.cloud.util.ResourceUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceWakeuperManager implements InitListener {

    private static final String TAG = VoiceWakeuperManager.class.getSimpleName();
    private Context context;
    private static VoiceWakeuperManager voiceWakeuperManager;
    private static final int MAX = 3000;
    private static final int MIN = 0;

    /**
     * Used twice: as the SDK threshold for word id 0 and as the cutoff the listener applies to
     * each result's score.
     */
    private int curThresh = 1300;
    private String threshStr = "门限值：";
    private String keep_alive = "1";
    private String ivwNetMode = "1";
    private VoiceWakeuper voiceWakeuper;

    private VoiceWakeuperManager(Context context) {
        init(context);
    }

    /**
     * Rebinds the context and creates a new wakeuper, with this object as the init listener.
     */
    public void init(Context context) {
        this.context = context;
        voiceWakeuper = VoiceWakeuper.createWakeuper(context, this);
    }

    /**
     * 初始化监听
     *
     * @param i
     */
    @Override
    public void onInit(int i) {
        Log.i(TAG, "VOICE onInit i:" + i);
    }

    /**
     * Only the first caller's context is kept. Later calls return the existing instance and ignore
     * their argument.
     */
    public static VoiceWakeuperManager getInstance(Context context) {
        if (voiceWakeuperManager == null) {
            synchronized (VoiceWakeuperManager.class) {
                if (voiceWakeuperManager == null) {
                    voiceWakeuperManager = new VoiceWakeuperManager(context);
                }
            }
        }
        return voiceWakeuperManager;
    }

    public boolean startWakeup() {
        if(voiceWakeuper == null){
            Log.i(TAG, "startWakeup0" );
            voiceWakeuper = VoiceWakeuper.createWakeuper(context, this);
        }
        // The field is replaced with the SDK's current wakeuper instance. If that is null, nothing
        // is configured and false is returned.
        voiceWakeuper = VoiceWakeuper.getWakeuper();
        Log.i(TAG, "startWakeup1" );
        if(voiceWakeuper != null) {
            Log.i(TAG, "startWakeup2" );
            // Clearing params first means each start applies only the values set below.
            voiceWakeuper.setParameter("params", null);
            // 唤醒门限值，根据资源携带的唤醒词个数按照“id:门限;id:门限”的格式传入
            voiceWakeuper.setParameter("ivw_threshold", "0:" + curThresh);
            // 设置唤醒模式
            voiceWakeuper.setParameter("sst", "wakeup");
            // 设置持续进行唤醒
            voiceWakeuper.setParameter("keep_alive", keep_alive);
            voiceWakeuper.setParameter("ivw_net_mode", ivwNetMode);
            // 设置唤醒资源路径
            voiceWakeuper.setParameter("ivw_res_path", getResource());
            voiceWakeuper.setParameter("background_sound", "1");
            voiceWakeuper.setParameter("bluetooth", "1");
            // Wakeup audio is written as ivw.wav under the app's external "msc" files directory.
            voiceWakeuper.setParameter("ivw_audio_path", context.getExternalFilesDir("msc").getAbsolutePath() + "/ivw.wav");
            // 设置音频保存路径，可以设置保存音频格式为 pcm、wav，设置路径为可读写路径，如：/sdcard/xxx.xx要保存音频，可自行在 onEvent 中处理
            // 保存音频格式支持 pcm、wav；设置为""不保存（默认）
            voiceWakeuper.setParameter("audio_format", "wav");
            voiceWakeuper.startListening(mWakeuperListener);
            return true;
        }
        return false;
    }
    /**
     * Safe to call before start; it does nothing when no wakeuper exists.
     */
    public void stopWakeup() {
        Log.i(TAG, "stopWakeup" );
        if(voiceWakeuper != null)
            voiceWakeuper.stopListening();
    }

    //获取识别资源路径
    private String getResource() {
        // The asset must be named after the app_id string, e.g. assets/ivw/<app_id>.jet.
        final String resPath = ResourceUtil.generateResourcePath(context, ResourceUtil.RESOURCE_TYPE.assets, "ivw/" + context.getResources().getString(R.string.app_id) + ".jet");
        Log.d( TAG, "resPath: " + resPath );
        return resPath;
    }

    /**
     * 唤醒监听回调。
     */
    private WakeuperListener mWakeuperListener = new WakeuperListener() {

        @Override
        public void onResult(WakeuperResult result) {
            Log.d( TAG, "onResult" );
            if(!"1".equalsIgnoreCase(keep_alive)) {
            }

            // The assembled text is only logged; the event posted below is the single output.
            String text = "";
            try {
                String resultString = result.getResultString();
                JSONObject object;
                object = new JSONObject(resultString);
                StringBuffer buffer = new StringBuffer();
                buffer.append("【RAW】 " + resultString);
                buffer.append("\n");
                buffer.append("【操作类型】" + object.optString("sst"));
                buffer.append("\n");
                buffer.append("【唤醒词id】" + object.optString("id"));
                buffer.append("\n");
                buffer.append("【得分】" + object.optString("score"));
                buffer.append("\n");
                buffer.append("【前端点】" + object.optString("bos"));
                buffer.append("\n");
                buffer.append("【尾端点】" + object.optString("eos"));
                text = buffer.toString();
                // The comparison is strict: a score of 1300 with curThresh 1300 posts nothing,
                // while 1301 posts the success event.
                if(Integer.parseInt(object.optString("score")) > curThresh){
                    Log.i(TAG, "唤醒成功！！！");
                    EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_VOICE_WAKEUP_SUCESS));
                }
            } catch (JSONException e) {
                text = "结果解析出错";
                e.printStackTrace();
            }
            Log.i(TAG, "resultString:" + text);
        }

        @Override
        public void onError(SpeechError error) {
            Log.i(TAG,"onError" + error.getErrorCode());
            // Every error code posts the same error event, so subscribers cannot tell failure
            // causes apart.
            EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_START_VOICE_ERROR));
        }

        @Override
        public void onBeginOfSpeech() {
            Log.d( TAG, "onBeginOfSpeech" );
        }

        @Override
        public void onEvent(int type, int isLast, int arg2, Bundle obj) {
            Log.d( TAG, "onEvent "
                    + "eventType:" + type);
            switch (type) {
                // 录音数据事件
                case 21003:
                    // The recorded audio bytes are only measured for the log and are not kept.
                    final byte[] audio = obj.getByteArray("data");
                    Log.i(TAG, "ivw audio length: " + audio.length);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onVolumeChanged(int volume) {
            Log.d( TAG, "onVolumeChanged: " +"volume" + volume);
        }
    };

}
