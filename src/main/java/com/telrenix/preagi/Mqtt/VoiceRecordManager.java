/*
 * Records microphone audio into timestamped MP3 files through one reused MP3Recorder and relays
 * recording status to the app. startRecord schedules startRecording 300 ms later; mHandler, which
 * the recorder is also given, handles status codes on the main thread, copies each to every
 * registered UI handler, then acts on it: 18, 19 and 22 clean up, 23 stops the recording and sends
 * 20, and 20 posts a finish event with the file path. mIsRecording guards against overlapping
 * recordings. The constructor reads GlobalApp.mContext, so GlobalApp.init must run before the
 * first getInstance.
 */
package com.telrenix.preagi.Mqtt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.core.os.HandlerCompat;

import com.czt.mp3recorder.MP3Recorder;
import com.czt.utils.FileUtils;
import com.czt.utils.LogUtils;
import com.telrenix.preagi.GlobalApp;
import com.telrenix.preagi.bluetooth.info.BTStateManager;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VoiceRecordManager {
    private static final String TAG                = VoiceRecordManager.class.getSimpleName();
    private MP3Recorder mRecorder = null;//mp3录音
    private Context              mContext        = null;
    private List<Handler> mListUIHandler  = null;//界面上提示语音图标的音量大小
    /**
     * Set right after the recorder starts; resolveStopRecord subtracts it from the current time to
     * get the duration in milliseconds.
     */
    private long                 mStartTime      = 0L;//录音开始时间，用于计算录音时长
    /**
     * Holds the directory while it is checked, then the full file path; cleared on error or reset
     * and kept after a finish until the next start.
     */
    private String               mFilePath       = "";//录音文件的路径
    private boolean              mIsRecording    = false;
    private long                 time;

    private static VoiceRecordManager mVoiceRecordManager;

    private VoiceRecordManager(){
        mListUIHandler = new ArrayList<>();
        // Captured once, so the value seen at first use stays for the lifetime of the singleton.
        mContext       = GlobalApp.mContext;
    }

    /**
     * 提供一个全局访问点
     * @return
     */
    public static VoiceRecordManager getInstance(){
        if (mVoiceRecordManager == null) {
            synchronized(MqttClientManager.class){
                if(mVoiceRecordManager == null)
                    mVoiceRecordManager  = new VoiceRecordManager();
            }
        }
        return mVoiceRecordManager;
    }

    public void RegisterHandler(Handler handler) {
        Log.d(TAG, "RegisterHandler mListUIHandler : " + handler);
        try {
            if (null == handler){
                Log.d(TAG, "RegisterHandler null: ");
                return;
            }

            // Handlers are compared with equals, so registering the same one twice keeps a single
            // entry.
            for (Handler hd: mListUIHandler) {
                if (hd.equals(handler)){
                    return;//已经存在
                }
            }
            Log.i(TAG, "addhander");
            mListUIHandler.add(handler);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void UnRegisterHandler(Handler handler) {
        Log.d(TAG,"UnRegisterHandler mListUIHandler : "+handler);
        try {
            if (null == handler){
                Log.d(TAG, "UnRegisterHandler null: ");
                return;
            }

            for (Handler hd: mListUIHandler) {
                if (hd.equals(handler)){
                    Log.i(TAG, "remocehander");
                    // Returning right after remove ends the for-each before its iterator runs
                    // again, which would otherwise throw ConcurrentModificationException.
                    mListUIHandler.remove(handler);
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void startRecord() {
        // No recording starts while the Bluetooth call state reads 1.
        if (BTStateManager.getInstance().getCallState() == 1){
            Log.i(TAG, "calling return");
            return;
        }
        Log.i(TAG, "startRecord "+Log.getStackTraceString(new Throwable()));
        if (mIsRecording){
            Log.i(TAG , "already recording return!!!");
            return;
        }

        // Recording starts 300 ms later on the main thread. mIsRecording is set at once, so a
        // second call within the 300 ms is refused, and resetVoice cancels the pending start.
        mIsRecording = true;
        // The Runnable is posted with TAG as its token, which is what lets
        // removeCallbacksAndMessages(TAG) in resetVoice drop it.
        HandlerCompat.postDelayed(mHandler, new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "执行以下代码");
                time = System.currentTimeMillis();
                mIsRecording = true;
                startRecording();//mp3录音
            }
        }, TAG, 300);//延迟0.3s开启录音
    }

    /**
     * 开启录音
     */
    private void startRecording() {
        Log.i(TAG, "startRecording");
        mFilePath = FileUtils.getAppPath(mContext);
        //创建文件夹
        File path = new File(mFilePath);
        // If the directory cannot be made, mIsRecording is cleared so a later startRecord is
        // accepted again.
        if (!path.exists()) {
            boolean isSuccess = path.mkdirs();
            if (!isSuccess) {
                Toast.makeText(mContext, "创建文件失败", Toast.LENGTH_SHORT).show();
                mIsRecording = false;
                return;
            }
        }
        // Each recording gets a new file named by the current milliseconds, as <app
        // path><millis>.mp3, so earlier files are not overwritten.
        mFilePath = FileUtils.getAppPath(mContext)+System.currentTimeMillis()+".mp3";
        Log.i(TAG, "mFilePath:"+mFilePath + " mIsRecording:"+mIsRecording);
        // The recorder is built once with mHandler as its handler; later recordings only point it
        // at the new file.
        if (mRecorder == null) {
            mRecorder  = new MP3Recorder(new File(mFilePath));
            mRecorder.setHandler(mHandler);
        }
        mRecorder.setRecordFile(new File(mFilePath));
        try {
            mRecorder.start();
            mStartTime = System.currentTimeMillis();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.i(TAG, "录音出现异常：" + e.toString());
            // A start failure goes through the same handler case as other recording errors, so the
            // toast and resolveError run on the main thread and mIsRecording is cleared there.
            mHandler.sendEmptyMessage(18);
        } catch (Exception e){
            e.printStackTrace();
            LogUtils.i(TAG, "录音出现异常：" + e.toString());
            mHandler.sendEmptyMessage(18);
        }
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Forwarded before the switch, so UI handlers see every code, including 23 and the 20
            // that follows it.
            notifyUiHandler(msg);

            switch (msg.what){
                case 17:
                    int volume = msg.arg1;
                    int mVolume = volume/300;
                    Log.i(TAG, "MESSAGE_RECORDING mVolume:"+volume);
                    break;
                case 18: {
                    Toast.makeText(mContext, "录音异常,请检查权限是否打开", Toast.LENGTH_SHORT).show();
                    resolveError();
                    break;
                }
                case 19: {
                    Toast.makeText(mContext, "没有麦克风权限", Toast.LENGTH_SHORT).show();
                    resolveError();
                    break;
                }
                case 20: {
                    int duration = msg.arg1;
                    // arg1 is in milliseconds and logged in whole seconds: 4500 becomes 4.
                    LogUtils.i(TAG, "录音文件地址:" + mFilePath + "   时长duration:" + (duration / 1000) + "S");
                    mIsRecording = false;
                    EventBus.getDefault().post(
                            new EventMainBean(
                                    EventType.NOTIFY_VOICE_RECORD_FINISH,
                                    mFilePath));
                    break;
                }

                case 22: {
                    Log.i(TAG, "录音超时失败");
                    resolveError();
                    EventBus.getDefault().post(
                    new EventMainBean(
                            EventType.NOTIFY_VOICE_RECORD_ERROR_TIMEOUT)
                    );
                    break;
                }
                case 23:
                    // A 23 arriving while nothing is recording is ignored. Otherwise the duration
                    // is cast to int, which holds milliseconds up to about 24 days, and sent on as
                    // arg1 of a 20.
                    if (mIsRecording) {
                        long duration = resolveStopRecord();
                        mIsRecording = false;
                        Message message = new Message();
                        message.what = 20;
                        message.arg1 = (int)duration;
                        mHandler.sendMessage(message);
                    }
                    break;
            }
        }
    };

    /**
     * 停止录音
     * @return 当前录音时长
     */
    private long resolveStopRecord() {
        if (null != mRecorder) {
            if (mRecorder.isRecording()) {
                mRecorder.setPause(false);
                mRecorder.stop();
            }
        }

        // Returned even when the recorder was not running; a start at 1000 and a stop at 4500 give
        // 3500.
        return System.currentTimeMillis() - mStartTime;
    }

    private void resolveError() {
        //删除文件，并重置文件路径
        FileUtils.deleteFile(mFilePath);
        mFilePath = "";
        if (null != mRecorder) {
            if (mRecorder.isRecording()) {
                mRecorder.stop();
            }
        }
        mIsRecording = false;
    }

    /**
     * Same steps as resolveError, and a start still pending is cancelled, exposed so callers can
     * discard the current recording.
     */
    public void resetVoice() {
        // Status messages already queued without the TAG token are not removed and still arrive
        // after the reset.
        mHandler.removeCallbacksAndMessages(TAG);
        //删除文件，并重置文件路径
        FileUtils.deleteFile(mFilePath);
        mFilePath = "";
        if (null != mRecorder) {
            if (mRecorder.isRecording()) {
                mRecorder.stop();
            }
        }
        mIsRecording = false;
    }

    public boolean isVoiceRecording(){
        return mIsRecording;
    }

    public String getVoiceRecordFilePatch(){
        // Returns the path of the last finished or current recording, or the cleared value after
        // an error or reset.
        return mFilePath;
    }
    private void notifyUiHandler(Message msg) {
        for (Handler hd: mListUIHandler) {
            // A fresh Message is built per handler because one Message cannot sit in two queues;
            // only what, arg1 and arg2 are copied, so obj is not passed on.
            Message newMessage = Message.obtain();
            newMessage.what = msg.what;
            newMessage.arg1 = msg.arg1;
            newMessage.arg2 = msg.arg2;
            hd.sendMessage(newMessage);
        }
    }
}
