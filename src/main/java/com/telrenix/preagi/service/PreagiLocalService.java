/*
 * Each exchange is tracked by mRequestID. It is set when a question is published and cleared when
 * the question fails, is interrupted, or its reply finishes playing; statuses and reply chunks are
 * acted on only for that id. Chunks are decoded into mReply until one marked end, then written to
 * an mp3 file and played by AudioPlayer2, whose completion handler ends the exchange.
 * onStartCommand must run once to register and connect; stopVoice undoes that and stops the
 * service.
 */
package com.telrenix.preagi.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.AudioPlayer2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.czt.utils.FileUtils;
import com.telrenix.preagi.GlobalApp;
import com.telrenix.preagi.Mqtt.MqttCallbackListener;
import com.telrenix.preagi.Mqtt.MqttClientManager;
import com.telrenix.preagi.Mqtt.VoiceRecordManager;
import com.telrenix.preagi.R;
import com.telrenix.preagi.bluetooth.info.BTStateManager;
import com.telrenix.preagi.entity.AckInterruptBean;
import com.telrenix.preagi.entity.AskBean;
import com.telrenix.preagi.entity.MqttEventStatus;
import com.telrenix.preagi.entity.OnLineBean;
import com.telrenix.preagi.entity.ReplyVoiceBean;
import com.telrenix.preagi.network.UrlConstants;
import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;
import com.telrenix.preagi.voice.VoiceWakeuperManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Foreground service of the voice conversation, started by CallFragment. It cannot be bound.
 * It holds the MQTT session (broker: system property "preagi.mqtt", else UrlConstants.MQTT_URL;
 * topics preagi/{clientID}/up and preagi/{clientID}/down) and runs each exchange on the main
 * thread: wake word (1057) -> recording -> AskBean (1053) -> ReplyVoiceBean chunks (1052) ->
 * reply played (1050, 1049) -> exchange ended (1045) -> wake word again.
 */
public class PreagiLocalService extends Service implements MqttCallbackListener {
    private static final String TAG = PreagiLocalService.class.getSimpleName();
    private static final String CHANNEL_ID = "preagi_voice";

    /**
     * Set in connect and reused for every publish and reconnect.
     */
    private String clientId;
    private String upTopic;
    private String downTopic;
    /**
     * requestID of the question being answered, null between exchanges.
     */
    private String mRequestID;
    /**
     * Decoded reply audio of the current exchange. sendAsk replaces it with a new stream, so
     * chunks never mix across questions.
     */
    private ByteArrayOutputStream mReply;
    /**
     * True from playReply until playback completes, fails or is stopped; while true, further
     * chunks for the same id are ignored.
     */
    private boolean mIsPlaying = false;
    private AudioPlayer2 mAudioPlayer;
    private ScreenStatusReceiver mScreenStatusReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
        // Entering the foreground at once meets the deadline Android sets after
        // startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW shows the notification without sound.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.notification_live_start), NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.notification_live_start))
                .setSmallIcon(R.mipmap.ic_launcher)
                .build();
        // The string resource id doubles as the notification id, which only needs to be non-zero
        // and stable.
        startForeground(R.string.notification_live_start, notification);

        // SCREEN_ON/OFF reach only receivers registered at run time: keeps the CPU awake while
        // the screen is off during a call.
        mScreenStatusReceiver = new ScreenStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenStatusReceiver, filter);

        // Registered here and removed in onDestroy, so recorder messages reach mRecordHandler for
        // the service's whole life.
        VoiceRecordManager.getInstance().RegisterHandler(mRecordHandler);
        // The player reports completion and errors to mPlayHandler, which ends the exchange.
        mAudioPlayer = new AudioPlayer2(this, mPlayHandler);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand");
        // A call that is already running keeps its session.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            connect();
        }
        // START_NOT_STICKY: if the process is killed the service is not recreated, and the call
        // must be started again from the UI.
        return START_NOT_STICKY;
    }

    private void connect() {
        // Announced before connecting so the UI can show a connecting state; success or failure
        // follows through the MQTT callbacks.
        EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_START_CONNECT_SERVICE));
        clientId = GlobalApp.getInstance().clientId;
        // Example: clientId abc gives preagi/abc/up for questions and preagi/abc/down for replies.
        upTopic = "preagi/" + clientId + "/up";
        downTopic = "preagi/" + clientId + "/down";
        MqttClientManager.getInstance().init(this, System.getProperty("preagi.mqtt", UrlConstants.MQTT_URL), clientId, this);
        // The user token is read fresh on every connect and reconnect.
        MqttClientManager.getInstance().connectService(clientId, SharedPreferenceHelper.getUserToken(this));
    }

    @Override
    public void onConnectSuccess() {
        LogUtil.show(TAG, "onConnectSuccess");
        // The session is clean, so the reply topic is subscribed after every connect.
        MqttClientManager.getInstance().subscribe(downTopic, 1);
    }

    @Override
    public void onConnectFailure() {
        LogUtil.show(TAG, "onConnectFailure");
        EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_ASK_REQUEST_FAIL));
    }

    @Override
    public void onSubscribeSucess() {
        LogUtil.show(TAG, "onSubscribeSucess");
        OnLineBean bean = new OnLineBean();
        bean.clientID = clientId;
        // The online message gets its own requestID, which is never stored in mRequestID, so reply
        // chunks for it are dropped in messageArrived.
        bean.requestID = UUID.randomUUID().toString();
        bean.skillId = GlobalApp.getInstance().skillId;
        bean.sceneID = GlobalApp.getInstance().sceneId;
        bean.replyCodec = "mp3";
        bean.replyCodeType = "base64";
        bean.time = String.valueOf(System.currentTimeMillis());
        // QoS 1, not retained, like every publish here.
        MqttClientManager.getInstance().publish(upTopic, bean.toString(), 1, false);
        EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_START_CONNECT_SUCESS_SERVICE));
        // Wake-word listening starts only after the online message is sent.
        startWakeup();
    }

    @Override
    public void onSubscribeFailure() {
        EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_ASK_REQUEST_FAIL));
    }

    @Override
    public void connectionLost() {
        LogUtil.show(TAG, "connectionLost");
        // Connects again with the listener, so onConnectSuccess subscribes once more.
        EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_START_CONNECT_SERVICE));
        // Reuses the clientId and topics set in connect.
        MqttClientManager.getInstance().connectService(clientId, SharedPreferenceHelper.getUserToken(this));
    }

    @Override
    public void messageArrived(String topic, String message) throws Exception {
        // parseObject throws on text that is not a JSON object; the exception leaves
        // messageArrived to its caller.
        JSONObject json = JSON.parseObject(message);
        if (json.containsKey("code")) {
            // A status for a question: anything but 200 ends that exchange.
            MqttEventStatus status = json.toJavaObject(MqttEventStatus.class);
            LogUtil.show(TAG, "status code:" + status.code + " message:" + status.message);
            // status.data must equal the current requestID. Code 500 with data equal to mRequestID
            // ends the exchange, while code 200 or another id changes nothing.
            if (status.code != 200 && mRequestID != null && mRequestID.equals(status.data)) {
                EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_ASK_REQUEST_FAIL));
                mRequestID = null;
                startWakeup();
            }
            return;
        }
        ReplyVoiceBean reply = json.toJavaObject(ReplyVoiceBean.class);
        // Chunks of another request (an interrupted one, a greeting) are dropped.
        if (mRequestID == null || !mRequestID.equals(reply.requestID) || mIsPlaying) {
            return;
        }
        LogUtil.show(TAG, "reply chunk:" + reply.chunkIndex + " responseType:" + reply.responseType);
        // chunkIndex 0 marks the first chunk and tells the UI the answer has started; data may be
        // empty on any chunk.
        if (reply.chunkIndex == 0) {
            EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_ASK_REQUEST_SUCESS));
        }
        if (!TextUtils.isEmpty(reply.data)) {
            // Chunks are appended in arrival order; chunkIndex is not used to reorder them.
            mReply.write(Base64.decode(reply.data, Base64.NO_WRAP));
        }
        // Only the chunk whose responseType is end starts playback; until then the audio stays
        // buffered.
        if ("end".equals(reply.responseType)) {
            playReply();
        }
    }

    /**
     * Writes the whole buffered reply to reply_<requestID>.mp3 in the app directory and plays it
     * from that path. mIsPlaying is set before playback starts, so later chunks are dropped.
     */
    private void playReply() throws Exception {
        File dir = new File(FileUtils.getAppPath(this));
        dir.mkdirs();
        File file = new File(dir, "reply_" + mRequestID + ".mp3");
        FileOutputStream out = new FileOutputStream(file);
        mReply.writeTo(out);
        out.close();
        mIsPlaying = true;
        mAudioPlayer.playUrl(file.getAbsolutePath());
        EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_ASK_PLAYING));
    }

    /**
     * Reads the recording at path fully into memory, base64-encodes it without line breaks and
     * publishes it. mRequestID and a fresh mReply are set before publishing, so the first reply
     * chunk is already matched.
     */
    private void sendAsk(String path) {
        try {
            AskBean bean = new AskBean();
            bean.clientID = clientId;
            bean.requestID = UUID.randomUUID().toString();
            bean.skillId = GlobalApp.getInstance().skillId;
            bean.sceneID = GlobalApp.getInstance().sceneId;
            bean.promptVoiceFormat = "mp3";
            bean.replyCodec = "mp3";
            bean.replyCodeType = "base64";
            ByteArrayOutputStream voice = new ByteArrayOutputStream();
            FileInputStream in = new FileInputStream(path);
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end; the > 0 test also stops on a zero-length read.
            while ((n = in.read(buffer)) > 0) {
                voice.write(buffer, 0, n);
            }
            in.close();
            bean.data = Base64.encodeToString(voice.toByteArray(), Base64.NO_WRAP);
            bean.time = String.valueOf(System.currentTimeMillis());
            mRequestID = bean.requestID;
            mReply = new ByteArrayOutputStream();
            MqttClientManager.getInstance().publish(upTopic, bean.toString(), 1, false);
            EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_ASK_REQUESTING));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_ASK_REQUEST_FAIL));
            startWakeup();
        }
    }

    /**
     * Cuts the running exchange short: the recording is dropped, or the reply is stopped and the
     * server told with AckInterruptBean.
     */
    private void interrupt() {
        // A running recording is dropped. With no recording and no open exchange there is nothing
        // to cut, so no event is posted.
        if (VoiceRecordManager.getInstance().isVoiceRecording()) {
            VoiceRecordManager.getInstance().resetVoice();
        } else if (mRequestID == null) {
            return;
        }
        // Stopping the player and clearing mIsPlaying before endExchange keeps mPlayHandler from
        // ending the exchange a second time.
        if (mRequestID != null) {
            mAudioPlayer.stop();
            mIsPlaying = false;
            AckInterruptBean bean = new AckInterruptBean();
            bean.clientID = clientId;
            // sourceRequestID names the exchange being cut; the interrupt itself gets a new id.
            bean.sourceRequestID = mRequestID;
            bean.requestID = UUID.randomUUID().toString();
            bean.time = String.valueOf(System.currentTimeMillis());
            MqttClientManager.getInstance().publish(upTopic, bean.toString(), 1, false);
        }
        endExchange();
    }

    /**
     * Every finished or interrupted exchange ends here. The id is cleared first so late chunks are
     * dropped, then the UI is told and listening resumes.
     */
    private void endExchange() {
        mRequestID = null;
        EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_EXIT_BYE_TYE));
        startWakeup();
    }

    private void startWakeup() {
        VoiceWakeuperManager.getInstance(GlobalApp.getInstance()).startWakeup();
    }

    /**
     * Unregistering first means no event can start a new exchange during teardown. stopSelf then
     * leads to onDestroy, which skips a second unregister because isRegistered is false.
     */
    private void stopVoice() {
        EventBus.getDefault().unregister(this);
        VoiceWakeuperManager.getInstance(GlobalApp.getInstance()).stopWakeup();
        if (VoiceRecordManager.getInstance().isVoiceRecording()) {
            VoiceRecordManager.getInstance().resetVoice();
        }
        mAudioPlayer.stop();
        mIsPlaying = false;
        mRequestID = null;
        MqttClientManager.getInstance().disconnectService();
        stopSelf();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataMainEvent(EventMainBean event) {
        switch (event.getType()) {
            case EventType.NOTIFY_VOICE_WAKEUP_SUCESS:
                // The wake-up engine and the recorder both open the microphone, so the engine
                // stops first. A wake word during an exchange or before the session is up is
                // ignored, and so is one during a phone call, when VoiceRecordManager records
                // nothing.
                if (!MqttClientManager.getInstance().isMqttConnected() || mRequestID != null
                        || VoiceRecordManager.getInstance().isVoiceRecording()
                        || BTStateManager.getInstance().getCallState() == 1) {
                    return;
                }
                VoiceWakeuperManager.getInstance(GlobalApp.getInstance()).stopWakeup();
                // The recording's result arrives as NOTIFY_VOICE_RECORD_FINISH with the file path,
                // or as a timeout or a recorder failure.
                VoiceRecordManager.getInstance().startRecord();
                break;
            case EventType.NOTIFY_VOICE_RECORD_FINISH:
                // The event's object is expected to be the recorded file's path.
                sendAsk((String) event.getObj());
                break;
            case EventType.NOTIFY_VOICE_RECORD_ERROR_TIMEOUT:
                // Translated into the UI's timeout event; no question is sent.
                EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_RECORD_TIMEOUT));
                startWakeup();
                break;
            case EventType.NOTIFY_CLICK_STOP_VOICE:
                interrupt();
                break;
            case EventType.exit_service:
                stopVoice();
                break;
        }
    }

    /**
     * Recorder failures (18 error, 19 no microphone) end the recording without 1055 or 1056.
     */
    private Handler mRecordHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 18 || msg.what == 19) {
                startWakeup();
            }
        }
    };

    private Handler mPlayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Completion and error end the exchange the same way. The mIsPlaying check ignores
            // messages that arrive after interrupt or stopVoice already stopped playback.
            if ((msg.what == AudioPlayer2.HANDLER_COMPLETE || msg.what == AudioPlayer2.HANDLER_ERROR) && mIsPlaying) {
                LogUtil.show(TAG, "reply played what:" + msg.what);
                mIsPlaying = false;
                mAudioPlayer.stop();
                EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_ASK_STOP));
                endExchange();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Unregisters only if still registered, since stopVoice may have done it already.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Pairs with the registerReceiver and RegisterHandler calls in onCreate.
        unregisterReceiver(mScreenStatusReceiver);
        VoiceRecordManager.getInstance().UnRegisterHandler(mRecordHandler);
        mAudioPlayer.stop();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is driven only by start intents and
        // EventBus events.
        return null;
    }
}
