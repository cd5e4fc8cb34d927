/*
 * Shows the cover images of a single NewsBean, each sized to a third of the screen width less 60dp
 * and given a 4:3 shape. Every image, whatever its position, opens NewsDetailsActivity for that
 * same news item by passing the item's id. Images come in through loadData, which replaces the
 * list and redraws.
 */
package com.telrenix.preagi.ui.hotspot.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.news.CoverImg;
import com.telrenix.preagi.entity.news.NewsBean;
import com.telrenix.preagi.ui.NewsDetailsActivity;
import com.telrenix.preagi.utils.DevicesUtil;
import com.telrenix.preagi.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点新闻 adapter
 */
public class MessageNewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<CoverImg> mBeans = new ArrayList<CoverImg>();
    /**
     * Only its id is used, as the extra sent when any row is clicked.
     */
    private NewsBean mNewsBean;

    /**
     * 构造函数
     */
    public MessageNewRecyclerAdapter(Activity mContext, NewsBean newsBean) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        mNewsBean = newsBean;
    }

    /**
     * Stores the caller's list rather than a copy; null yields zero rows.
     */
    public void loadData(List<CoverImg> mBeans) {
        this.mBeans = mBeans;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.item_message_new_list_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int pos) {
        final CoverImg info = mBeans.get(pos);
        if (info != null) {
            ItemViewHolder holderView = ((ItemViewHolder) holder);
            // Sizing, worked through: on a 1080px screen where 60dp is 180px, the width is (1080 -
            // 180) / 3 = 300 and the height is 300 / 4 * 3 = 225; the division by 4 comes first,
            // so a width of 301 also gives 225.
            int margin = DevicesUtil.dp2px(mContext, 60.f);
            int imgWidth = (DevicesUtil.getScreenW(mContext) - margin) / 3;
            // The cast needs img_new's parent to be a RelativeLayout; the params object is edited
            // in place on every bind.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holderView.img_new.getLayoutParams();
            params.width = imgWidth;
            params.height = imgWidth/4*3;
            Log.i("HJHHH","1111WIDTH:" + imgWidth);
            GlideUtils.loadRoundCircleImage(mContext, info.url, holderView.img_new, 55.f);
            holderView.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, NewsDetailsActivity.class);
                    // The extra carries the news id rather than anything from the tapped image, so
                    // every row opens the same details screen.
                    intent.putExtra("data", mNewsBean.id);
                    mContext.startActivity(intent);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return (mBeans != null) ? mBeans.size() : 0;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView img_new;

        public ItemViewHolder(View itemView) {
            super(itemView);
            img_new = itemView.findViewById(R.id.img_new);
        }
    }


}
