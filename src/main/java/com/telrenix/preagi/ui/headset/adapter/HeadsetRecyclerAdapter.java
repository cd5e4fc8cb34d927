/*
 * Lists scene and skill cards followed by one trailing add tile. Tapping a card does nothing
 * within 600 ms of the last updateSystemTime call. After that, it asks BTDeviceManager for the
 * currently connected device. If that device's MAC equals the value given to setBtMac, the tap
 * stores the card's skill, scene and offline sound config ids on GlobalApp and opens CallFragment
 * with the card in its bundle. Otherwise it posts NOTIFY_JUMP_CALL_AND_NO_CONNECT. Tapping the add
 * tile's rlytAdd opens CustomizationFragment. The MAC and the timestamp are read only when a tap
 * happens, so callers may update them at any time.
 */
package com.telrenix.preagi.ui.headset.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrenix.preagi.GlobalApp;
import com.telrenix.preagi.R;
import com.telrenix.preagi.bluetooth.info.BTDeviceManager;
import com.telrenix.preagi.bluetooth.model.MyBluetoothDevice;
import com.telrenix.preagi.entity.voice.SceneSkillAccountBean;
import com.telrenix.preagi.ui.headset.CallFragment;
import com.telrenix.preagi.ui.headset.CustomizationFragment;
import com.telrenix.preagi.utils.FragmentUtil;
import com.telrenix.preagi.utils.GlideUtils;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Skill and scene cards. Tapping a card opens CallFragment only if the currently connected
 * device's MAC equals mBtMac; otherwise it posts code 1003.
 */
public class HeadsetRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SceneSkillAccountBean> mBeans = new ArrayList();
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Stays 0 until updateSystemTime runs, so before that the elapsed time is the whole epoch time
     * and taps are never blocked.
     */
    private long systemTime;

    public HeadsetRecyclerAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void loadData(List<SceneSkillAccountBean> mBeans) {
        // Kept by reference; null leaves the adapter with no rows at all, not even the add tile.
        this.mBeans = mBeans;
        notifyDataSetChanged();
    }

    public void updateSystemTime() {
        systemTime = System.currentTimeMillis();
    }

    /**
     * Compared at tap time with the connected device's MAC; a null value makes every card tap post
     * the not-connected event.
     */
    private String mBtMac = "";

    public void setBtMac(String btMac) {
        this.mBtMac = btMac;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.list_item_headset_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final SceneSkillAccountBean bean;
        // getItemCount adds one slot, so the position equal to the list size is the add tile and
        // has no bean.
        if(position == mBeans.size()) {
            bean = null;
            itemHolder.rlyt_content.setVisibility(View.GONE);
            itemHolder.rlytAdd.setVisibility(View.VISIBLE);
        } else {
            bean = mBeans.get(position);
            // A null entry inside the list is not bound, and on tap it is ignored like the add
            // tile.
            if(bean != null) {
                itemHolder.rlyt_content.setVisibility(View.VISIBLE);
                itemHolder.rlytAdd.setVisibility(View.GONE);

                itemHolder.txtName.setText(bean.name);
                itemHolder.txt_content.setText(bean.description);
                GlideUtils.loadImage(mContext, bean.backgroundImage, itemHolder.imgBg);
            }
        }

        // Set on every bind so that the listener captures this row's bean, not the one from the
        // holder's earlier position.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBluetoothDevice deviceInfo = BTDeviceManager.getInstance().getCurrentConnectDevice();
                // Example: if updateSystemTime ran at time T, a tap at T+400 ms gives 400, which
                // is below 600 and is dropped, while a tap at T+700 ms goes on.
                long tempTime = System.currentTimeMillis() - systemTime;
                Log.i("systemTime", "tempTime:" + tempTime);
                // ignore clicks arriving too soon after updateSystemTime()
                if (tempTime < 600) {
                    return;
                }
                // The add tile has no bean; only its rlytAdd opens a screen, so a tap on its edge
                // does nothing.
                if (bean == null) {
                    return;
                }
                // String.equals is exact, so both MACs must use the same letter case.
                if(deviceInfo != null && mBtMac != null && deviceInfo.getMac().equals(mBtMac)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDLE_DATA", bean);
                    // These ids go into the shared GlobalApp instance before the fragment starts,
                    // overwriting whatever an earlier tap stored.
                    GlobalApp.getInstance().skillId = bean.skillId;
                    GlobalApp.getInstance().sceneId = bean.sceneId;
                    GlobalApp.getInstance().offlineSoundConfigId = bean.offlineSoundConfigId;

                    FragmentUtil.startFragment(mContext, CallFragment.class.getName(), 1, bundle);
                } else {
                    EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_JUMP_CALL_AND_NO_CONNECT));
                }
            }
        });

        // Set on every row, but rlytAdd is visible only on the add tile, and a view that is GONE
        // gets no taps.
        itemHolder.rlytAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtil.startFragment(mContext, CustomizationFragment.class.getName(), 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives 1 row, just the add tile; a null list gives 0.
        return mBeans != null ? mBeans.size() + 1 : 0;
    }

    /**
     * Each row holds both the card content and the add tile, and binding shows exactly one of
     * them.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlyt_content;
        RelativeLayout rlytAdd;
        TextView txtName;
        TextView txt_content;
        ImageView imgCall;
        ImageView imgBg;

        ItemViewHolder(View itemView) {
            super(itemView);
            rlyt_content = itemView.findViewById(R.id.rlyt_content);
            rlytAdd = itemView.findViewById(R.id.rlytAdd);

            txtName = itemView.findViewById(R.id.txtName);
            txt_content = itemView.findViewById(R.id.txt_content);
            imgCall = itemView.findViewById(R.id.imgCall);
            imgBg = itemView.findViewById(R.id.imgBg);
        }
    }
}
