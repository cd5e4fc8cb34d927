/*
 * Renders a chat history as message bubbles: entries whose senderType is "1" appear on the right,
 * and all others appear on the left, each with the sender's avatar. A date line shows above a
 * message only when it falls on a different day from the previous entry, and a spacer view appears
 * under the last row. loadData swaps the list and redraws everything.
 */
package com.telrenix.preagi.ui.headset.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.voice.ChatRecordBean;
import com.telrenix.preagi.utils.GlideUtils;
import com.telrenix.preagi.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatRecordRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ChatRecordBean> mBeans = new ArrayList();
    private int mSelect = -1;
    private LayoutInflater mInflater;
    private Activity mContext;

    public ChatRecordRecyclerAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The list is kept by reference, not copied, so later changes need another loadData call
     * before they show.
     */
    public void loadData(List<ChatRecordBean> mBeans) {
        this.mBeans = mBeans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.item_chat_record_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Any exception thrown while binding, from the list lookup, the date comparison or the
            // image load, is caught and printed, and the row is left as far as it was bound.
            ChatRecordBean bean = mBeans.get(position);
            if (bean != null) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                itemHolder.txtTime.setText(bean.createTime);
                // Holders are recycled, so the time and the spacer are reset to their defaults
                // before the checks below can hide or show them.
                itemHolder.txtTime.setVisibility(View.VISIBLE);
                itemHolder.viewEmpty.setVisibility(View.GONE);
                // The first row always shows its time. A later row hides it when the previous
                // entry exists and TimeUtils.isSameDay holds; for example, two messages on the
                // same day show one date line above the first, while a null previous entry keeps
                // the time shown.
                if(position > 0 && mBeans.size() > 0) {
                    ChatRecordBean beanTemp = mBeans.get(position - 1);
                    boolean isTrue = beanTemp != null && TimeUtils.isSameDay(bean.createTime, beanTemp.createTime);
                    if(isTrue) {
                        itemHolder.txtTime.setVisibility(View.GONE);
                    }
                }
                // Only the final row gets the spacer; with 5 entries, that is position 4.
                if(position == mBeans.size() - 1) {
                    itemHolder.viewEmpty.setVisibility(View.VISIBLE);
                }
                // The constant goes first so that a null senderType does not throw; such entries
                // fall to the left-hand branch.
                if ("1".equals(bean.senderType)) {
                    itemHolder.llytLeft.setVisibility(View.GONE);
                    itemHolder.llytRight.setVisibility(View.VISIBLE);
                    // replaceAll takes a regex, so the brackets are escaped; every "[interrupted]"
                    // marker is removed. A null message shows as an empty bubble.
                    itemHolder.txtRightContent.setText(bean.message == null ? "" : bean.message.replaceAll("\\[interrupted\\]", ""));
                    GlideUtils.loadRoundCircleImage(mContext, bean.avatar, itemHolder.imgRight, 25.0F);
                } else {
                    // Both sides are filled the same way, and only the container shown and the
                    // views written differ.
                    itemHolder.llytLeft.setVisibility(View.VISIBLE);
                    itemHolder.llytRight.setVisibility(View.GONE);
                    itemHolder.txtLeftContent.setText(bean.message == null ? "" : bean.message.replaceAll("\\[interrupted\\]", ""));
                    GlideUtils.loadRoundCircleImage(mContext, bean.avatar, itemHolder.imgLeft, 25.0F);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return mBeans != null ? mBeans.size() : 0;
    }

    /**
     * Holds both bubble layouts for a row; binding shows one and hides the other.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView txtTime;
        LinearLayout llytLeft;
        ImageView imgLeft;
        TextView txtLeftContent;
        LinearLayout llytRight;
        TextView txtRightContent;
        ImageView imgRight;
        View viewEmpty;

        ItemViewHolder(View itemView) {
            super(itemView);
            txtTime = itemView.findViewById(R.id.txtTime);
            llytLeft = itemView.findViewById(R.id.llytLeft);
            imgLeft = itemView.findViewById(R.id.imgLeft);
            txtLeftContent = itemView.findViewById(R.id.txtLeftContent);
            llytRight = itemView.findViewById(R.id.llytRight);
            txtRightContent = itemView.findViewById(R.id.txtRightContent);
            imgRight = itemView.findViewById(R.id.imgRight);
            viewEmpty = itemView.findViewById(R.id.viewEmpty);
        }
    }
}
