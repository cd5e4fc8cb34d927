/*
 * A relative layout that shows microphone recording state and forwards recording events from
 * VoiceRecordManager to one listener. It inflates its own child views, then hands its Handler to
 * the manager through register(). The manager posts messages to that Handler, and the Handler
 * switches between an animated GIF and a static volume icon. The recording file path is read back
 * from the manager singleton when recording ends. Callers are expected to call register() before
 * startRecord() and release() when the view is no longer used.
 */
package com.telrenix.preagi.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.czt.utils.LogUtils;
import com.telrenix.preagi.Mqtt.VoiceRecordManager;
import com.telrenix.preagi.R;

/**
 * 录音音量 控件
 */
public class BtCallRecordView extends RelativeLayout {

    private static final String TAG = BtCallRecordView.class.getSimpleName();
    private Context mContext;
    private LinearLayout mLlayoutRecordingRoot;
    private ImageView mImgRecordVolume;
    private ImageView imgRecordGif;
    private long mDuration;
    /**
     * The single listener for recording events; while it is null, messages still update the icons
     * but reach no callback.
     */
    private OnRecordCompleteListener onRecordCompleteListener;

    public BtCallRecordView(Context context) {
        this(context, null);
    }

    public BtCallRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors both chain here, so initView runs once whichever constructor
     * the layout system uses.
     */
    public BtCallRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        /// 初始化View
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated children directly to this view, so the
        // findViewById calls below search its own subtree.
        LayoutInflater.from(mContext).inflate(R.layout.view_btcall_recording_layout, this);
        mLlayoutRecordingRoot = findViewById(R.id.llayout_recording_root);
        mImgRecordVolume = findViewById(R.id.img_record_volume);
        imgRecordGif = findViewById(R.id.imgRecordGif);
        // The animated GIF comes from the app assets and is shown only while the manager reports
        // that someone is speaking.
        Glide.with(mContext)
                .asGif()
                .load("file:///android_asset/bt_record2.gif")
                .into(imgRecordGif);
    }



    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view, normally
     * the UI thread, so the view changes below run on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                /// 录音中
                case 17:
                    int volume =  msg.arg1;
                    int isSpeaking = msg.arg2;
                    volume = volume / 300;
                    Log.i(TAG,"MESSAGE_RECORDING mVolume:"+msg.arg1+"  isSpeaking:"+isSpeaking);

                    // Only arg2 equal to 1 counts as speaking; any other value shows the static
                    // volume icon instead of the GIF.
                    if (isSpeaking==1 ){
                        imgRecordGif.setVisibility(View.VISIBLE);
                        mImgRecordVolume.setVisibility(View.GONE);
                    }else{
                        imgRecordGif.setVisibility(View.GONE);
                        mImgRecordVolume.setVisibility(View.VISIBLE);
                    }

                    // The listener gets the raw arg1 volume exactly as logged above.
                    if (onRecordCompleteListener != null) onRecordCompleteListener.onVoiceRecording(msg.arg1);
                    break;

                /// 录音发生错误
                case 18:
                    Toast.makeText(mContext, "录音异常,请检查权限是否打开", Toast.LENGTH_SHORT).show();
                    // Error, permission, timeout and finish messages all reset the view to the
                    // static icon; the no-data message leaves the icons as they were.
                    mImgRecordVolume.setVisibility(View.VISIBLE);
                    imgRecordGif.setVisibility(View.GONE);
                    if (onRecordCompleteListener != null) onRecordCompleteListener.onVoiceRecordError();

                    break;

                /// 没有录音权限
                case 19:
                    Toast.makeText(mContext, "没有麦克风权限", Toast.LENGTH_SHORT).show();
                    mImgRecordVolume.setVisibility(View.VISIBLE);
                    imgRecordGif.setVisibility(View.GONE);
                    if (onRecordCompleteListener != null) onRecordCompleteListener.onVoiceRecordErrorPermission();

                    break;

                /// 录音没有数据
                case 23:
                    if (onRecordCompleteListener != null) onRecordCompleteListener.onVoiceRecordNoDataError();

                    break;

                /// 录音超时
                case 22:
                    Log.i(TAG,"录音超时失败");
                    if (onRecordCompleteListener != null) onRecordCompleteListener.onVoiceRecordTimout();
                    mImgRecordVolume.setVisibility(View.VISIBLE);
                    imgRecordGif.setVisibility(View.GONE);
                    break;

                case 20:
                    /// 结束录音
                    int time = msg.arg1;
                    // The path comes from the manager at the moment the message is handled, not
                    // from the message. The duration is arg1 in milliseconds, and the log shows
                    // whole seconds by integer division, for example 2500 becomes 2.
                    String recordVoicePath = VoiceRecordManager.getInstance().getVoiceRecordFilePatch();
                    LogUtils.i(TAG, "录音文件地址:" + recordVoicePath + "   时长duration:" + (time / 1000) + "S");
                    mImgRecordVolume.setVisibility(View.VISIBLE);
                    imgRecordGif.setVisibility(View.GONE);

                    if (onRecordCompleteListener != null) onRecordCompleteListener.onComplete(recordVoicePath, time);
                    break;
            }
        }
    };



    /** 是否录音中 */
    public boolean isVoiceRecording(){
        return VoiceRecordManager.getInstance().isVoiceRecording();
    }



    /** 向录音管理器注册此布局的回调*/
    public void register(){
        // Until this runs, the manager has no reference to this view's Handler, so no icon changes
        // or callbacks happen.
        VoiceRecordManager.getInstance().RegisterHandler(mHandler);
    }

    /** 从录音管理器反注册此布局的回调*/
    public void release(){
        // Unregisters the same Handler instance passed to register().
        VoiceRecordManager.getInstance().UnRegisterHandler(mHandler);
    }


    /** 开始录音 */
    public void startRecord(){
        // Only starts the manager; progress and results arrive through the Handler, and only if
        // register() has been called.
        VoiceRecordManager.getInstance().startRecord();
    }


    /** 设置是否打印log*/
    public void setDebug(boolean isDebug){
        // Sets a static flag on LogUtils, so it changes logging for every user of that class and
        // not just this view.
        LogUtils.IS_DEBUGING = isDebug;
    }



    /**
     * 录音回调
     *
     */
    public interface OnRecordCompleteListener {

        /**
         * 录音中
         * @param volume  录音音量
         */
        void onVoiceRecording(int volume);

        /**
         * 录音完成
         *
         * @param recordFile 录音文件
         * @param duration 录音时长(毫秒)
         */
        void onComplete(String recordFile, int duration);

        /** 录音错误*/
        void onVoiceRecordError();

        /** 录音没有权限*/
        void onVoiceRecordErrorPermission();

        /** 录音没有数据*/
        void onVoiceRecordNoDataError();

        /** 录音超时*/
        void onVoiceRecordTimout();
    }

    /**
     * Replaces any previous listener; passing null turns off callbacks.
     */
    public void setOnRecordCompleteListener(OnRecordCompleteListener onRecordCompleteListener) {
        this.onRecordCompleteListener = onRecordCompleteListener;
    }
}
