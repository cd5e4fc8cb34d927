/*
 * Displays a list of cover images in a RecyclerView, each loaded from its URL into a rounded image
 * through GlideUtils with a corner value of 5. The host Activity supplies the list through
 * loadData, which keeps the given reference and rebinds all rows. A null list shows no rows. Rows
 * share one layout and have no click handling.
 */
package com.telrenix.preagi.ui.headset.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.news.CoverImg;
import com.telrenix.preagi.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class QrRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<CoverImg> mBeans = new ArrayList<>();


    public QrRecyclerAdapter(Activity context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void loadData(List<CoverImg> beans) {
        // The list is stored as given, so later changes to it show only after another notify call.
        this.mBeans = beans;
        notifyDataSetChanged();
    }

    private int mSelect = -1;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ItemViewHolder(mInflater.inflate(R.layout.item_qr_list_layout, parent, false));
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final CoverImg bean = mBeans.get(position);
        // A null entry leaves that row's views untouched.
        if (bean != null) {
            final ItemViewHolder holder1 = (ItemViewHolder) holder;
            GlideUtils.loadRoundCircleImage(mContext, bean.url, holder1.img_hot, 5f);


        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never reads from it.
        return mBeans == null ? 0 : mBeans.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView img_hot;
        ImageView imgSelect;

        ItemViewHolder(View itemView) {
            super(itemView);
            img_hot = itemView.findViewById(R.id.img_hot);
            imgSelect = itemView.findViewById(R.id.imgSelect);
        }
    }
}
