/*
 * Shows a list of Bluetooth devices, each row with a name, a bond button and a status label that
 * is visible only while the device is connected. loadData replaces the list and redraws every row.
 * A tap on a row's button posts a CLICK_BT_BIND event with that row's device on the default
 * EventBus, so any pairing or connecting is left to the event's subscriber. The adapter reads
 * connection and bond state only at bind time, so a row reflects a state change only after
 * loadData or another refresh.
 */
package com.telrenix.preagi.ui.headset.adapter;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrenix.preagi.R;
import com.telrenix.preagi.bluetooth.model.MyBluetoothDevice;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BluetoothRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * loadData replaces this list wholesale and may set it to null, which getItemCount treats as
     * zero rows.
     */
    private List<MyBluetoothDevice> mBeans = new ArrayList();
    private LayoutInflater mInflater;
    private Context mContext;

    public BluetoothRecyclerAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void loadData(List<MyBluetoothDevice> mBeans) {
        // The list is kept by reference, so the caller must call loadData again after changing it,
        // or the row count and contents drift out of sync.
        this.mBeans = mBeans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.list_item_bluetooth_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyBluetoothDevice bean = mBeans.get(position);
        // A null entry still takes a row but is not bound.
        if(bean != null) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.txtName.setText(bean.getName());
            // Holders are recycled, so the status label is hidden first and made visible again
            // only in the connected branch below.
            itemHolder.txtStatus.setVisibility(View.GONE);
            // A device counts as in progress when either getConnectState query, A2DP or HEADSET,
            // reports bonding or connecting. This check runs before the connected check.
            if(bean.getConnectState(MyBluetoothDevice.A2DP) == BluetoothDevice.BOND_BONDING || bean.getConnectState(MyBluetoothDevice.HEADSET) == BluetoothDevice.BOND_BONDING
                    || bean.getConnectState(MyBluetoothDevice.A2DP) == BluetoothProfile.STATE_CONNECTING || bean.getConnectState(MyBluetoothDevice.HEADSET) == BluetoothProfile.STATE_CONNECTING) {
                itemHolder.btnBond.setText(R.string.main_tab_str372);
            } else if(bean.getConnectState(MyBluetoothDevice.A2DP) == BluetoothProfile.STATE_CONNECTED || bean.getConnectState(MyBluetoothDevice.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
                itemHolder.btnBond.setText(R.string.main_tab_str372);
                itemHolder.txtStatus.setVisibility(View.VISIBLE);
            } else {
                if(bean.getBondState() == BluetoothDevice.BOND_BONDED) {
                    itemHolder.btnBond.setText(R.string.main_tab_str372);
                } else {
                    itemHolder.btnBond.setText(R.string.main_tab_str372);
                }
            }
            // A fresh listener on each bind captures this row's device and replaces the listener
            // left from the holder's previous position.
            itemHolder.btnBond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EventMainBean(EventType.CLICK_BT_BIND, bean));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list, possible after loadData(null), yields no rows.
        return mBeans != null ? mBeans.size() : 0;
    }

    /**
     * Looks up the three row views once, when the holder is created, so binding does no view
     * searches.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView txtName;
        Button btnBond;
        TextView txtStatus;

        ItemViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            btnBond = itemView.findViewById(R.id.btnBond);
            txtStatus = itemView.findViewById(R.id.txtStatus);
        }
    }
}
