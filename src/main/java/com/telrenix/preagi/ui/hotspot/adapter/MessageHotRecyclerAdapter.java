/*
 * Shows a list of CoverImg entries, each row holding a rounded image loaded from the entry's url
 * and the entry's name. loadData replaces the whole list, and every row uses the same layout and
 * holder type.
 */
package com.telrenix.preagi.ui.hotspot.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.news.CoverImg;
import com.telrenix.preagi.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点新闻 adapter
 */
public class MessageHotRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Starts empty so the item count is 0 before loadData is called.
     */
    private List<CoverImg> mBeans = new ArrayList<CoverImg>();

    /**
     * 构造函数
     */
    public MessageHotRecyclerAdapter(Activity mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so changes to that list appear after the
     * next notify; passing null yields zero rows.
     */
    public void loadData(List<CoverImg> mBeans) {
        this.mBeans = mBeans;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ItemViewHolder(mInflater.inflate(R.layout.item_message_hot_list_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int pos) {
        final CoverImg info = mBeans.get(pos);
        // A null entry is skipped, so the recycled holder keeps whatever it showed before.
        if (info != null) {
            ItemViewHolder holderView = ((ItemViewHolder) holder);
            GlideUtils.loadRoundCircleImage(mContext, info.url, holderView.img_hot, 5.f);
            holderView.txt_name.setText(info.name);

            holderView.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return (mBeans != null) ? mBeans.size() : 0;
    }


    /**
     * Looks up the two child views once per inflated row so that binding does not search the view
     * tree again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView img_hot;
        TextView txt_name;

        public ItemViewHolder(View itemView) {
            super(itemView);
            img_hot = itemView.findViewById(R.id.img_hot);
            txt_name = itemView.findViewById(R.id.txt_name);
        }
    }


}
