/*
 * Runs a call screen for one skill account. initViews reads the account from the arguments, shows
 * its avatar, name and wake-up word, starts the local service and the wake-up listener, and hooks
 * the record view so that recording results switch the visible panels. onDataMainEvent gets
 * EventBus events on the main thread and toggles the loading, call, voice-prompt, recording,
 * speaking and asking panels so that they match the call state. Ending the call and onDestroyView
 * both post exit_service and stop wake-up, and onDestroyView first drops any wake-up retry still
 * held by mHandler.
 */
package com.telrenix.preagi.ui.headset;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telrenix.preagi.GlobalApp;
import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.voice.SceneSkillAccountBean;
import com.telrenix.preagi.service.PreagiLocalService;
import com.telrenix.preagi.ui.BaseFragment;
import com.telrenix.preagi.utils.FragmentUtil;
import com.telrenix.preagi.utils.GlideUtils;
import com.telrenix.preagi.utils.ToastUtils;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;
import com.telrenix.preagi.views.BtCallRecordView;
import com.telrenix.preagi.voice.VoiceWakeuperManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallFragment extends BaseFragment {

    private static final String TAG = CallFragment.class.getSimpleName();


    /**
     * 正在准备通话中
     */
    @BindView(R.id.imgRequestBt)
    ImageView imgRequestBt;

    @BindView(R.id.llytVoice)
    LinearLayout llytVoice;

    @BindView(R.id.rlytRecordGif)
    RelativeLayout rlytRecordGif;

    @BindView(R.id.cb_mic)
    CheckBox cb_mic;
    @BindView(R.id.view_record)
    BtCallRecordView mViewRecord;
    /**
     * Set to the destination path in onComplete; in the shown code it is only read in that
     * callback's log line.
     */
    private String mAudioPath = "";

    @BindView(R.id.imgSk)
    ImageView imgSk;

    /**
     * 语音助手头像
     */
    @BindView(R.id.imgCallHead)
    ImageView imgCallHead;


    @BindView(R.id.rlytAsk)
    RelativeLayout rlytAsk;

    @BindView(R.id.imgAsk)
    ImageView imgAsk;

    @BindView(R.id.llytLoading)
    LinearLayout llytLoading;

    @BindView(R.id.rlytCall)
    RelativeLayout rlytCall;
    /**
     * Read from the "BUNDLE_DATA" argument and passed unchanged under the same key to
     * ChatRecordFragment from onClickView.
     */
    SceneSkillAccountBean mSceneSkillAccountBean;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.lblName)
    TextView lblName;
    @BindView(R.id.llytClearVoice)
    LinearLayout llytClearVoice;
    @BindView(R.id.callBg)
    ImageView callBg;
    /**
     * Result of the most recent startWakeup call, either the first one or the delayed retry; only
     * logged elsewhere.
     */
    private boolean isVoiceStart = false;
    /**
     * Bound to the main looper, so the delayed wake-up retry runs on the UI thread; onDestroyView
     * empties it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_call_layout;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // With no arguments bundle, the header views keep their layout defaults and
        // mSceneSkillAccountBean stays null.
        Bundle bundle = getArguments();
        if (null != bundle) {
            mSceneSkillAccountBean = (SceneSkillAccountBean) bundle.getSerializable("BUNDLE_DATA");
            // Stores the skill id on the application singleton's callId field before any view is
            // filled in.
            GlobalApp.getInstance().callId = mSceneSkillAccountBean.skillId;
            GlideUtils.loadCircleWithBorderImage(mContext, mSceneSkillAccountBean.avatar, imgCallHead, 30,
                    Color.parseColor("#ffffff"));
            GlideUtils.loadImage(mContext, mSceneSkillAccountBean.avatar, callBg, R.mipmap.start_bg);
            txtTitle.setText(mSceneSkillAccountBean.name);
            // Fills the main_tab_str403 format string with the account's wake-up word.
            lblName.setText(String.format(getString(R.string.main_tab_str403), mSceneSkillAccountBean.wakeUp));
        }
        // This fragment handles the event it posts here in its own NOTIFY_CLICK_STOP_VOICE branch,
        // which shows the voice prompt and hides the recording, speaking and asking panels.
        cb_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_CLICK_STOP_VOICE));
            }
        });
        // Only logs. init checks the box through setChecked, which calls this listener but not the
        // click listener above.
        cb_mic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i(TAG, "onCheckedChanged isChecked:" + isChecked);
            }
        });
        // Starts the service and wake-up before the record listener below is attached.
        startService();

        mViewRecord.setOnRecordCompleteListener(new BtCallRecordView.OnRecordCompleteListener() {
            @Override
            public void onComplete(String destPath, int fileSize) {
                // Each callback first returns if the hosting activity is finishing, so no view is
                // touched during teardown.
                if (mContext.isFinishing()) {
                    return;
                }
                mAudioPath = destPath;
                // fileSize / 1000 is integer division; for example 4500 is logged as 4 seconds.
                Log.i(TAG, "文件地址1：" + destPath + "\n\n录音时长:" + fileSize / 1000 + "秒" + new File(mAudioPath).exists() + "   onComplete:" + mContext.isFinishing());
                // The null checks cover callbacks that arrive after unbind has cleared the bound
                // fields.
                if (llytVoice != null) {
                    Log.i(TAG, "onComplete llytVoice != NULL");
                    llytVoice.setVisibility(View.GONE);
                } else {
                    Log.i(TAG, "onComplete llytVoice == NULL");
                }
                if (rlytRecordGif != null) {
                    Log.i(TAG, "onComplete rlytRecordGif != NULL");
                    rlytRecordGif.setVisibility(View.GONE);
                } else {
                    Log.i(TAG, "onComplete rlytRecordGif == NULL");
                }
            }

            @Override
            public void onVoiceRecording(int mVolume) {
                if (mContext.isFinishing()) {
                    return;
                }
                if (mViewRecord != null) {
                    Log.i(TAG, "onVoiceRecording mVolume:" + mVolume + "  mViewRecord.isVoiceRecording():" + mViewRecord.isVoiceRecording());
                } else {
                    Log.i(TAG, "onVoiceRecording mVolume:" + mVolume + "  mViewRecord == null");
                }
                // The recording gif is shown only while the record view still reports that it is
                // recording, so a late volume callback after it stops changes nothing.
                if (mViewRecord != null && mViewRecord.isVoiceRecording()) {
                    //继续录音中
                    llytVoice.setVisibility(View.GONE);
                    rlytRecordGif.setVisibility(View.VISIBLE);
                    llytClearVoice.setVisibility(View.GONE);
                }
            }

            @Override
            public void onVoiceRecordError() {
                if (mContext.isFinishing()) {
                    return;
                }
                if (llytVoice != null) {
                    Log.i(TAG, "onVoiceRecordError llytVoice != NULL");
                    llytVoice.setVisibility(View.VISIBLE);
                } else {
                    Log.i(TAG, "onVoiceRecordError llytVoice == NULL");
                }
                if (rlytRecordGif != null) {
                    Log.i(TAG, "onVoiceRecordError rlytRecordGif != NULL");
                    rlytRecordGif.setVisibility(View.GONE);
                } else {
                    Log.i(TAG, "onVoiceRecordError rlytRecordGif == NULL");
                }
                if (llytClearVoice != null) {
                    Log.i(TAG, "onVoiceRecordError llytClearVoice != NULL");
                    llytClearVoice.setVisibility(View.GONE);
                } else {
                    Log.i(TAG, "onVoiceRecordError llytClearVoice != NULL");
                }
            }

            // No-data and permission errors leave every panel as it is.
            @Override
            public void onVoiceRecordNoDataError() {

            }

            @Override
            public void onVoiceRecordErrorPermission() {

            }

            @Override
            public void onVoiceRecordTimout() {
                if (mContext.isFinishing()) {
                    return;
                }
                Log.i(TAG, "onVoiceRecordTimout");
                if (llytVoice != null) {
                    Log.i(TAG, "onVoiceRecordTimout llytVoice != NULL");
                    llytVoice.setVisibility(View.VISIBLE);
                } else {
                    Log.i(TAG, "onVoiceRecordTimout llytVoice == NULL");
                }
                if (rlytRecordGif != null) {
                    Log.i(TAG, "onVoiceRecordTimout rlytRecordGif != NULL");
                    rlytRecordGif.setVisibility(View.GONE);
                } else {
                    Log.i(TAG, "onVoiceRecordTimout rlytRecordGif == NULL");
                }
                if (llytClearVoice != null) {
                    Log.i(TAG, "onVoiceRecordTimout llytClearVoice != NULL");
                    llytClearVoice.setVisibility(View.GONE);
                } else {
                    Log.i(TAG, "onVoiceRecordTimout llytClearVoice != NULL");
                }
            }
        });
        // Ending the call stops the service and wake-up before finishing the activity.
        findViewById(R.id.imgEndCall).setOnClickListener(v -> {
            stopService();
            mContext.finish();
        });
        // Loads the animated asset gif into the asking panel's image. rlytAsk is shown and hidden
        // by the NOTIFY_ASK_* events.
        Glide.with(mContext)
                .asGif()
                .load("file:///android_asset/bt_record.gif")
                .into(imgAsk);
    }

    @Override
    protected void init() {
        // Sets the mic box to checked, which fires only the checked-change log, and loads the
        // connecting gif.
        cb_mic.setChecked(true);
        GlideUtils.loadAssetsGif(mContext, "file:///android_asset/bt_request_connect.gif", imgRequestBt);
    }


    /**
     * The foreground service is started only on Android O and later; on older versions this method
     * only starts wake-up.
     */
    private void startService() {
        Log.i(TAG, "SSSSS1");
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0以上需要特殊处理
            Log.i(TAG, "SSSSS2");
            mContext.startForegroundService(new Intent(mContext, PreagiLocalService.class));
        }
        startVoice();
    }

    /**
     * Makes at most one retry. If startWakeup returns false, a task 3000 ms later calls stopWakeup
     * and then startWakeup again and stores that result, and nothing runs after a second failure.
     */
    private void startVoice() {
        isVoiceStart = VoiceWakeuperManager.getInstance(GlobalApp.getInstance()).startWakeup();
        Log.i(TAG, "voice start isVoiceStart:" + isVoiceStart);
        if (!isVoiceStart) {
            mHandler.postDelayed(() -> {
                VoiceWakeuperManager.getInstance(GlobalApp.getInstance()).stopWakeup();
                isVoiceStart = VoiceWakeuperManager.getInstance(GlobalApp.getInstance()).startWakeup();
                Log.i(TAG, "voice start isVoiceStart:" + isVoiceStart);
            }, 3000);
        }
    }

    /**
     * 停止语音服务
     */
    private void stopService() {
        EventBus.getDefault().post(new EventMainBean(EventType.exit_service));
        VoiceWakeuperManager.getInstance(GlobalApp.getInstance()).stopWakeup();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers the record view every time the fragment becomes visible.
        mViewRecord.register();
        Log.i(TAG, "UISTATE onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "UISTATE onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "UISTATE onDestroyView");
        // A wake-up retry still pending from startVoice would start listening again after the stop.
        mHandler.removeCallbacksAndMessages(null);
        // Does the same as stopService, so the service and wake-up are stopped even when the view
        // goes away without the end-call button.
        EventBus.getDefault().post(new EventMainBean(EventType.exit_service));
        VoiceWakeuperManager.getInstance(GlobalApp.getInstance()).stopWakeup();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "UISTATE onStop");
    }

    /**
     * Reached through the debouncing click listeners set up by CallFragment_ViewBinding.
     */
    @OnClick({R.id.imgBack, R.id.txtRight})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.txtRight:
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDLE_DATA", mSceneSkillAccountBean);
                FragmentUtil.startFragment(mContext, ChatRecordFragment.class.getName(), 1, bundle);
                break;
            case R.id.imgBack:
                mContext.finish();
                break;
        }
    }

    /**
     * 主线程中获取到消息
     *
     * @param event 事件
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataMainEvent(EventMainBean event) {
        Log.i(TAG, "onDataMainEvent:" + event.getType());
        // A request is in progress: the imgSk animation starts, the voice prompt hides and the
        // clear-voice panel appears.
        if (event.getType() == EventType.NOTIFY_ASK_REQUESTING) {
            Log.i(TAG, "1onDataMainEvent1");
            imgSk.setVisibility(View.VISIBLE);
            llytVoice.setVisibility(View.GONE);
            llytClearVoice.setVisibility(View.VISIBLE);
            // Relies on imgSk's background being an AnimationDrawable; any other drawable would
            // throw ClassCastException.
            AnimationDrawable drawable = (AnimationDrawable) imgSk.getBackground();
            drawable.start();
        } else if (event.getType() == EventType.NOTIFY_ASK_REQUEST_FAIL || event.getType() == EventType.NOTIFY_ASK_REQUEST_SUCESS) {
            Log.i(TAG, "replyDATA animaiton stop");
            Log.i(TAG, "1onDataMainEvent2");
            AnimationDrawable drawable = (AnimationDrawable) imgSk.getBackground();
            drawable.stop();
            imgSk.setVisibility(View.GONE);
            if (event.getType() == EventType.NOTIFY_ASK_REQUEST_FAIL) {
                Log.i(TAG, "1onDataMainEvent3");
                llytVoice.setVisibility(View.VISIBLE);
                llytClearVoice.setVisibility(View.GONE);
            }
        } else if (event.getType() == EventType.NOTIFY_ASK_PLAYING) {
            Log.i(TAG, "1onDataMainEvent4");
            rlytAsk.setVisibility(View.VISIBLE);
            llytClearVoice.setVisibility(View.VISIBLE);
            llytVoice.setVisibility(View.GONE);
        } else if (event.getType() == EventType.NOTIFY_ASK_STOP) {
            Log.i(TAG, "1onDataMainEvent5");
            rlytAsk.setVisibility(View.GONE);
            imgSk.setVisibility(View.GONE);
        } else if (event.getType() == EventType.NOTIFY_START_CONNECT_SUCESS_SERVICE) {
            Log.i(TAG, "1onDataMainEvent6 isVoiceStart:" + isVoiceStart);
            rlytCall.setVisibility(View.VISIBLE);
            llytVoice.setVisibility(View.VISIBLE);
            llytLoading.setVisibility(View.GONE);
            llytClearVoice.setVisibility(View.GONE);
        } else if (event.getType() == EventType.NOTIFY_START_CONNECT_SERVICE) {
            Log.i(TAG, "1onDataMainEvent7");
            rlytCall.setVisibility(View.GONE);
            llytVoice.setVisibility(View.GONE);
            llytClearVoice.setVisibility(View.GONE);
            rlytAsk.setVisibility(View.GONE);
            imgSk.setVisibility(View.GONE);
            rlytRecordGif.setVisibility(View.GONE);
            llytLoading.setVisibility(View.VISIBLE);
        } else if (event.getType() == EventType.NOTIFY_EXIT_BYE_TYE) {
            Log.i(TAG, "1onDataMainEvent8");
            llytVoice.setVisibility(View.VISIBLE);
            llytClearVoice.setVisibility(View.GONE);
        } else if (event.getType() == EventType.NOTIFY_RECORD_TIMEOUT) {
            Log.i(TAG, "1onDataMainEvent9");
            llytVoice.setVisibility(View.VISIBLE);
            llytClearVoice.setVisibility(View.GONE);
        } else if (event.getType() == EventType.NOTIFY_CLICK_STOP_VOICE) {
            Log.i(TAG, "1onDataMainEvent10");
            llytVoice.setVisibility(View.VISIBLE);
            rlytRecordGif.setVisibility(View.GONE);
            imgSk.setVisibility(View.GONE);
            rlytAsk.setVisibility(View.GONE);
            llytClearVoice.setVisibility(View.GONE);
        } else if (event.getType() == EventType.NOTIFY_BT_DISCONNECT) {
            mContext.finish();
        } else if (event.getType() == EventType.ACTION_CALL_STATE_CHANGED) {
            Log.i(TAG, "ACTION_CALL_STATE_CHANGED callState:" + event.getClickId());
        } else if (event.getType() == EventType.ACTION_AUDIO_STATE_CHANGED) {
            Log.i(TAG, "ACTION_AUDIO_STATE_CHANGED callState:" + event.getClickId());
        } else if (event.getType() == EventType.NOTIFY_START_VOICE_ERROR) {
            ToastUtils.toastShow(mContext, R.string.main_tag_str218);
        }
    }
}
