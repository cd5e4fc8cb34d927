/*
 * Shows message rows in a RecyclerView. The title, content and icon of each row come from fixed
 * resources chosen by the row's position, not from the list items. The list only sets how many
 * rows exist and whether a row is filled. loadData swaps the list and redraws every row, and
 * tapping any filled row shows the same toast.
 */
package com.telrenix.preagi.ui.message.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrenix.preagi.R;
import com.telrenix.preagi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageItemRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Starts empty so getItemCount returns 0 until loadData is called.
     */
    private List<String> mBeans = new ArrayList<>();

    public MessageItemRecyclerAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the caller's list reference, so later edits by the caller only appear after another
     * notify call; passing null makes getItemCount return 0.
     */
    public void loadData(List<String> beans) {
        mBeans = beans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.item_message_tab_list_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry skips all binding, so a recycled holder keeps the text, icon and click
        // listener of whatever row it showed before.
        if (mBeans.get(position) != null) {
            ItemViewHolder holderItem = (ItemViewHolder) holder;
            // Positions 0 to 5 each get their own title, content and icon. Position 6 and beyond
            // reuse the texts of position 0 with the icon of position 5, so a list of 8 shows that
            // pair three times.
            if (position == 0) {
                holderItem.txtTitle.setText(R.string.main_tag_str250);
                holderItem.txtContent.setText(R.string.main_tag_str251);
                holderItem.img_head.setImageResource(R.mipmap.m_head_icon1);
            } else if (position == 1) {
                holderItem.txtTitle.setText(R.string.main_tag_str252);
                holderItem.txtContent.setText(R.string.main_tag_str253);
                holderItem.img_head.setImageResource(R.mipmap.m_head_icon2);
            } else if (position == 2) {
                holderItem.txtTitle.setText(R.string.main_tag_str254);
                holderItem.txtContent.setText(R.string.main_tag_str255);
                holderItem.img_head.setImageResource(R.mipmap.m_head_icon3);
            } else if (position == 3) {
                holderItem.txtTitle.setText(R.string.main_tag_str256);
                holderItem.txtContent.setText(R.string.main_tag_str257);
                holderItem.img_head.setImageResource(R.mipmap.m_head_icon4);
            } else if (position == 4) {
                holderItem.txtTitle.setText(R.string.main_tag_str258);
                holderItem.txtContent.setText(R.string.main_tag_str259);
                holderItem.img_head.setImageResource(R.mipmap.m_head_icon5);
            } else if (position == 5) {
                holderItem.txtTitle.setText(R.string.main_tag_str260);
                holderItem.txtContent.setText(R.string.main_tag_str261);
                holderItem.img_head.setImageResource(R.mipmap.m_head_icon7);
            } else {
                holderItem.txtTitle.setText(R.string.main_tag_str250);
                holderItem.txtContent.setText(R.string.main_tag_str251);
                holderItem.img_head.setImageResource(R.mipmap.m_head_icon7);
            }
            // A fresh listener is set on every bind and replaces the one left on a recycled view.
            holderItem.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.toastShow(mContext, R.string.main_tag_str213);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The null check covers a null list stored by loadData.
        return null != mBeans ? mBeans.size() : 0;

    }

    /**
     * Looks up the three views once per inflated row so binding does no findViewById calls.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtContent;
        ImageView img_head;

        ItemViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtContent = itemView.findViewById(R.id.txtContent);
            img_head = itemView.findViewById(R.id.img_head);
        }
    }

}
