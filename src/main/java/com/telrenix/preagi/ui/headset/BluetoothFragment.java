/*
 * Shows paired and discovered Bluetooth devices in a list, keeps a discovery scan running, and
 * lets the user bind a tapped device to their account. Bluetooth callbacks reach handleEvent once
 * init registers the fragment as an observer. Device list changes reload mDataList into the
 * adapter, while discovery start and finish events drive a counter that restarts scanning up to
 * six times. App events reach onDataMainEvent: a tap on a device sends its MAC and name to
 * bindingDevice, and the result either shows a success dialog and closes the screen after three
 * seconds or offers a retry. The scan, location and admin permission requests all use request code
 * 121, whose result starts discovery or asks to turn Bluetooth on.
 */
package com.telrenix.preagi.ui.headset;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.carlos.eventlibrary.EventMail;
import com.telrenix.preagi.R;
import com.telrenix.preagi.bluetooth.btinterface.BTDef;
import com.telrenix.preagi.bluetooth.event.BTObserverManager;
import com.telrenix.preagi.bluetooth.event.IBTObserver;
import com.telrenix.preagi.bluetooth.info.BTDeviceManager;
import com.telrenix.preagi.bluetooth.info.BTStateManager;
import com.telrenix.preagi.bluetooth.model.MyBluetoothDevice;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.mode.voice.impl.VoiceModelImpl;
import com.telrenix.preagi.ui.BaseFragment;
import com.telrenix.preagi.ui.headset.adapter.BluetoothRecyclerAdapter;
import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.PermissionUtils;
import com.telrenix.preagi.utils.PhoneInfoUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.ToastUtils;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;
import com.telrenix.preagi.views.dialog.BindFailDialog;
import com.telrenix.preagi.views.dialog.PairedSucessDialog;
import com.telrenix.preagi.views.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BluetoothFragment extends BaseFragment  implements  IBTObserver {
    private static final String TAG = BluetoothFragment.class.getSimpleName();
    /**
     * Static, so it is shared by every instance. It is set false after a successful bind, and also
     * when the A2DP profile reports disconnected while it is set.
     */
    public static boolean isShowConnectStateDialog;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerview;
    @BindView(R.id.txtScanTip)
    TextView txtScanTip;
    @BindView(R.id.imgBtScaning)
    ImageView imgBtScaning;

    private BluetoothRecyclerAdapter mBluetoothRecyclerAdapter;
    /**
     * Working copy rebuilt from BTDeviceManager and handed whole to the adapter, with paired
     * devices first and discovered ones after.
     */
    private List<MyBluetoothDevice> mDataList=new ArrayList<>();

    /**
     * Bound to the main looper, so the delayed finish after a successful bind runs on the UI
     * thread.
     */
    private Handler handler=new Handler(Looper.getMainLooper());

    /**
     * Counts discovery starts since the last reset. When a scan finishes, it is compared with 6 to
     * decide whether to scan again.
     */
    private int mScanIndex=0;

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        mBluetoothRecyclerAdapter = new BluetoothRecyclerAdapter(mContext);
        recyclerview.setAdapter(mBluetoothRecyclerAdapter);
        // Starts with paired devices only; discovered devices are added once BTDeviceManager
        // reports a list change.
        mDataList.clear();
        mDataList.addAll(BTDeviceManager.getInstance().getPairedDevices());
        mBluetoothRecyclerAdapter.loadData(mDataList);

        if(BTStateManager.getInstance().isDiscovering()){
            BTStateManager.getInstance().cancelDiscovery();
        }

        VoiceModelImpl.getInstance().getDeviceModelList(SharedPreferenceHelper.getUserToken(mContext));
    }

    /**
     * Shows a loading dialog that stays up until a bindingDevice event arrives in onDataMainEvent.
     * The MAC is sent twice: once with colons stripped (AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF)
     * and once as given.
     */
    private void bindDevice(String mac, String name){
        showLoadingDialog(R.string.submit_title);
        VoiceModelImpl.getInstance().bindingDevice(SharedPreferenceHelper.getUserToken(mContext), mac.replaceAll(":", ""), mac,name);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bluetooth_layout;
    }

    @Override
    protected void init() {
        // Request code 121 is the same code the scan and location requests use and that
        // onRequestPermissionsResult handles.
        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.BLUETOOTH_ADMIN}, 121);

        // Registers this fragment as an IBTObserver, whose handleEvent callback updates the list
        // and the scan views.
        BTObserverManager.getInstance().registerMainThreadObservers(this);
        // Both outcomes run the same check. With Bluetooth on, discovery starts with the retry
        // counter reset; otherwise openBT is asked to switch the adapter on.
        if(checkPermissions(121)){
            if(BTStateManager.getInstance().getBtState() == BluetoothAdapter.STATE_ON){
                startDiscovery(true);
            }else{
                BTStateManager.getInstance().openBT();
            }
        }else{
            if(BTStateManager.getInstance().getBtState() == BluetoothAdapter.STATE_ON){
                startDiscovery(true);
            }else{
                BTStateManager.getInstance().openBT();
            }
        }


    }

    /**
     * Returns true only if BLUETOOTH_SCAN is already granted. Otherwise it requests the permission
     * under code 121 and returns false, so a caller must wait for the permission result before
     * scanning.
     */
    private boolean requestScanPermissions(){
        List<String> needPermissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.BLUETOOTH_SCAN);
            Log.i(TAG, "requestScanPermissions Manifest.permission.BLUETOOTH_SCAN 1");
        }else{
            Log.i(TAG, "requestScanPermissions Manifest.permission.BLUETOOTH_SCAN 2");
        }

        if (!needPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(mContext, needPermissions.toArray(new String[needPermissions.size()]), 121);
            return false;
        }
        return true;
    }

    /**
     * Collects whichever of coarse and fine location is not granted, and returns true only when
     * both are. The rationale checks in the granted branches only log. The toast is shown on every
     * call, whether or not anything is missing.
     */
    private boolean requestLocationPermissions(){
        List<String> needPermissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            Log.i(TAG, "requestLocationPermissions Manifest.permission.ACCESS_COARSE_LOCATION 1");
        }else{
            Log.i(TAG, "requestLocationPermissions Manifest.permission.ACCESS_COARSE_LOCATION 2");
            if (PermissionUtils.shouldShowRequestPermissionRationale(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                Log.i(TAG, "需要定位权限，跳转到设置打开 ACCESS_COARSE_LOCATION");
            }
        }

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            Log.i(TAG, "requestLocationPermissions Manifest.permission.ACCESS_FINE_LOCATION 1");
        }else{
            Log.i(TAG, "requestLocationPermissions Manifest.permission.ACCESS_FINE_LOCATION 2");
            if (PermissionUtils.shouldShowRequestPermissionRationale(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Log.i(TAG, "需要定位权限，跳转到设置打开 ACCESS_FINE_LOCATION");
            }
        }

        ToastUtils.toastShow(mContext, R.string.main_tag_str268);

        if (!needPermissions.isEmpty()) {
            // On Huawei devices the system request is deferred behind a PromptDialog and runs only
            // when the user confirms; on other devices it is made at once. Any earlier prompt is
            // dismissed first, so the dialog field tracks a single prompt.
            if(PhoneInfoUtil.isHuaweiDevice()) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The 1037 branch of onDataMainEvent handles this event by dismissing dialog.
                EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_REQUEST_LOCATION_CANCEL));
                // 华为手机先弹出提示框，确认后再申请权限
                dialog = new PromptDialog(mContext, getString(R.string.main_tag_str281), getString(R.string.main_tag_str277), getString(R.string.sure));
                dialog.setPromptInterface(new PromptDialog.IPromptInterface() {
                    @Override
                    public void onComplete() {
                        // The callback captures needPermissions, so it requests exactly the
                        // permissions found missing when the prompt was built.
                        ActivityCompat.requestPermissions(mContext, needPermissions.toArray(new String[needPermissions.size()]), 121);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }else{
                ActivityCompat.requestPermissions(mContext, needPermissions.toArray(new String[needPermissions.size()]), 121);
            }
            // Returns false whenever something was missing, even while the Huawei prompt is still
            // waiting for confirmation.
            return false;
        }
        return true;
    }

    @Override
    public void onDataMainEvent(EventMainBean event) {
        if (event.getType() == EventType.NOTIFY_REQUEST_LOCATION) {
            requestLocationPermissions();
        } else if (event.getType() == EventType.NOTIFY_REQUEST_BT_SCAN) {
            requestScanPermissions();
        }else if(event.getType()== EventType.bindingDevice){
            // The event object must be a StatusMsg. On failure, its two param objects carry the
            // MAC and name used in the attempt, which lets the retry rebind the same device.
            StatusMsg statusMsg= (StatusMsg) event.getObj();
            dismissLoadingDialog();
            if(statusMsg.isSuccess()){
                //绑定成功
                String content=statusMsg.getData();
                LogUtil.show(TAG, "bindingDevice content:" + content);
                // This local dialog shadows the dialog field, so the tracked PromptDialog is left
                // unchanged.
                PairedSucessDialog dialog=new PairedSucessDialog(mContext);
                dialog.show();
                isShowConnectStateDialog=false;

                //3秒后关闭当前界面
                handler.postDelayed(()->BluetoothFragment.this.mContext.finish(), 3000);
            }else{
                /**绑定失败*/
                String bluetoothMac=(String)statusMsg.getParamObject();
                String bluetoothName=(String) statusMsg.getParamObject2();
                BindFailDialog dialog=new BindFailDialog(mContext, statusMsg.getErrorMsg());
                dialog.setIBindInterface(new BindFailDialog.IBindInterface() {
                    @Override
                    public void onReset() {
                        // Retry runs bindDevice again, which shows the loading dialog and waits
                        // for another bindingDevice event.
                        bindDevice(bluetoothMac, bluetoothName);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }
        }else if(event.getType()==EventType.CLICK_BT_BIND){
            /** 点击蓝牙连接设备*/
            MyBluetoothDevice bluetoothDevice=(MyBluetoothDevice)event.getObj();
            // A tap on a device starts binding at once with its MAC and name.
            bindDevice(bluetoothDevice.getMac(), bluetoothDevice.getName());
        } else if (event.getType() == EventType.NOTIFY_REQUEST_LOCATION_CANCEL) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Tracks the current location PromptDialog, so that a new prompt or a
     * NOTIFY_REQUEST_LOCATION_CANCEL event can dismiss the old one. It may be null.
     */
    PromptDialog dialog;

    @Override
    public void handleEvent(int mailFlag, EventMail eventMail) {
        Log.i(TAG, "handleEvent mailFlag:"+mailFlag);
        switch (mailFlag){
            case BTDef.ACTION_PAIRED_DEVICE_LIST_CHANGED:
            case BTDef.ACTION_DISCOVER_DEVICE_LIST_CHANGED:
                // On either kind of change the list is rebuilt from scratch rather than patched,
                // with paired devices before discovered ones.
                mDataList.clear();
                mDataList.addAll(BTDeviceManager.getInstance().getPairedDevices());
                mDataList.addAll(BTDeviceManager.getInstance().getDiscoveryDevices());
                mBluetoothRecyclerAdapter.loadData(mDataList);

                break;

            case BTDef.ACTION_DISCOVER_DEVICE_START:
                mScanIndex++;
                // The scan image's background must be an AnimationDrawable, or the cast on the
                // next line throws.
                txtScanTip.setText(R.string.main_tab_str379);
                ((AnimationDrawable)imgBtScaning.getBackground()).start();
                BTDeviceManager.getInstance().refreshPairedDevices();
                break;

            // After startDiscovery(true) the counter is 0 and each start raises it by one.
            // Finishes 1 to 5 restart discovery without a reset; the sixth finish sees 6, stops
            // the animation and shows the final tip.
            case  BTDef.ACTION_DISCOVER_DEVICE_FINISH:
                // 最多重新扫描6次
                if(mScanIndex>= 6){
                    txtScanTip.setText(R.string.main_tab_str380);
                    ((AnimationDrawable)imgBtScaning.getBackground()).stop();
                }else{
                    startDiscovery(false);
                }
                break;

            case BTDef.ACTION_A2DP_CONNECT_STATE_CHANGE:
                // EXTRA_STATE must hold an Integer, or the unboxing cast throws.
                int state=(int)eventMail.getData(BTDeviceManager.EXTRA_STATE);
                Log.i(TAG, "isShowConnectStateDialog:"+isShowConnectStateDialog +"  state:"+state);
                // While the flag is set, only a DISCONNECTED state clears it. CONNECTED and
                // intermediate states leave it as is, and no dialog is shown here.
                if(isShowConnectStateDialog){
                    if(state!= BluetoothProfile.STATE_CONNECTED){
                        if(state== BluetoothProfile.STATE_DISCONNECTED){
                            isShowConnectStateDialog=false;
                        }
                    }
                }
                break;
        }
    }

    @OnClick({R.id.imgBack, R.id.imgBtScaning, R.id.txtScanTip})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                this.mContext.finish();
                break;
            case R.id.imgBtScaning:
            case R.id.txtScanTip:
                //重新扫描
                BTDeviceManager.getInstance().refreshPairedDevices();
                if(!BTStateManager.getInstance().isDiscovering()){
                    startDiscovery(true);
                }
                break;
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult requestCode:"+requestCode +"  grantResults.length:"+grantResults.length);
        switch (requestCode){
            case 121:
                if ((grantResults.length > 0)) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            if(BTStateManager.getInstance().getBtState() == BluetoothAdapter.STATE_ON){
                                startDiscovery(true);
                            }else{
                                BTStateManager.getInstance().openBT();
                            }
                    }
                }
                break;
        }
    }


    /**
     * isReset true starts a new six-scan budget; the automatic rescans pass false, so the count
     * keeps growing.
     */
    private void startDiscovery(boolean isReset){
        if(isReset){
            this.mScanIndex=0;
        }
        BTStateManager.getInstance().startDiscovery();
    }
}
