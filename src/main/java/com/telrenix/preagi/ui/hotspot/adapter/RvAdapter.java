/*
 * Shows a list of comments, where each CommentBean's type picks the row: 1 is a title row and 2 is
 * a comment row. mLevel changes how comment rows look. At level 2, the row at position 0 swaps its
 * time bar for a header with the like count and up to three avatar slots, and every row at that
 * level hides the reply button. Rows are rebound from mData on each call, and every visibility is
 * set in both directions so that recycled holders do not keep the previous state.
 */
package com.telrenix.preagi.ui.hotspot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.news.CommentBean;

import java.util.List;

public class RvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<CommentBean> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Only the value 2 is checked, both for the header row and for hiding the reply button.
     */
    private int mLevel;

    /**
     * The list is stored as given and may be null. getItemCount then returns 0.
     */
    public RvAdapter(Context context, List<CommentBean> datas,int level) {
        this.mData = datas;
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mLevel = level;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void loadData(List<CommentBean> beans) {
        this.mData = beans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //根据不同的viewType(layout)加载不同的布局文件
        switch (viewType) {
            // The type from getItemViewType picks the layout: 1 inflates the title layout and 2
            // the comment layout.
            case 1:
                return new ContentTitleHolder(mInflater.inflate(R.layout.layout_title_layout,
                        viewGroup, false));

            case 2:
                return new ContentHolder(mInflater.inflate(R.layout.layout_content_layout,
                        viewGroup, false));

            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {

        final CommentBean infoBean = mData.get(position);
        // Recomputed from mData so the switch matches the holder class that onCreateViewHolder
        // created for this position.
        int viewType = getItemViewType(position);

        //根据不同的viewType展示数据
        switch (viewType) {
            // Title rows bind nothing, so tvTitle keeps the text from its layout.
            case 1:
                break;
            case 2:
                final ContentHolder holder = (ContentHolder) viewHolder;
                // Only the first row at level 2 becomes the header.
                if(mLevel==2&&position==0){
                    holder.llyt_comment_time.setVisibility(View.GONE);
                    holder.llyt_comment_title.setVisibility(View.VISIBLE);
                    // The count is prefixed to a fixed suffix. For example, likeNum 12 shows
                    // "12人赞过".
                    holder.txt_dz_num.setText(infoBean.likeNum+"人赞过");
                    // Indices 0, 1 and 2 make img_head1, img_head2 and img_head3 visible. Entries
                    // past the third change nothing.
                    for (int i = 0; i < infoBean.likeTopImgList.size(); i++) {
                        String URL = infoBean.likeTopImgList.get(position);
                        if(i==0){
                            holder.img_head1.setVisibility(View.VISIBLE);
                        }else if(i==1){
                            holder.img_head2.setVisibility(View.VISIBLE);
                        }else if(i==2){
                            holder.img_head3.setVisibility(View.VISIBLE);
                        }

                    }
                }else {
                    // Resets both bars because a recycled holder may have been the header row
                    // before.
                    holder.llyt_comment_time.setVisibility(View.VISIBLE);
                    holder.llyt_comment_title.setVisibility(View.GONE);
                }
                if(mLevel==2){
                    holder.txt_reply.setVisibility(View.GONE);
                }else {
                    holder.txt_reply.setVisibility(View.VISIBLE);
                }
                // Sets the pressed or default icon on every bind, so a recycled row never keeps
                // the previous row's like state.
                if(infoBean.isLike){
                    holder.img_dz.setImageResource(R.mipmap.icon_dz_press);
                }else {
                    holder.img_dz.setImageResource(R.mipmap.icon_dz_default);
                }
                holder.txt_content.setText(infoBean.content);
                holder.txt_name.setText(infoBean.userName);
                // Wrapped in String.valueOf because TextView.setText(int) would treat the number
                // as a string resource id.
                holder.txt_num.setText(String.valueOf(infoBean.likeNum));
                holder.txt_time.setText(infoBean.createTime);

                holder.txt_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int parentReplyId = infoBean.parentReplyId;
                    }
                });
                holder.img_dz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int level = mLevel;
                    }
                });
                break;

        }

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    //根据position获取不同的viewType
    @Override
    public int getItemViewType(int position) {
        // The bean's type is used directly as the view type, so it must be 1 or 2 for
        // onCreateViewHolder to build a holder.
        return mData.get(position).type;
    }

    /**
     * Caches every child view once. Only some of them are written to in onBindViewHolder.
     */
    public static class ContentHolder extends RecyclerView.ViewHolder {

        TextView txt_dz_num,txt_name,txt_num,txt_content,txt_time,txt_reply;
        ImageView img_head,img_dz,img_head1,img_head2,img_head3;
        LinearLayout llyt_comment_time,llyt_comment_title;

        ContentHolder(View v) {
            super(v);
            llyt_comment_time = v.findViewById(R.id.llyt_comment_time);
            llyt_comment_title = v.findViewById(R.id.llyt_comment_title);
            img_head = v.findViewById(R.id.img_head);
            txt_name = v.findViewById(R.id.txt_name);
            txt_num = v.findViewById(R.id.txt_num);
            txt_content = v.findViewById(R.id.txt_content);
            txt_time = v.findViewById(R.id.txt_time);
            txt_reply = v.findViewById(R.id.txt_reply);
            img_dz = v.findViewById(R.id.img_dz);
            txt_dz_num = v.findViewById(R.id.txt_dz_num);
            img_head1 = v.findViewById(R.id.img_head1);
            img_head2 = v.findViewById(R.id.img_head2);
            img_head3 = v.findViewById(R.id.img_head3);
        }

    }

    /**
     * Holder for type 1 rows. Binding leaves it untouched.
     */
    public static class ContentTitleHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;

        ContentTitleHolder(View v) {
            super(v);
            tvTitle = v.findViewById(R.id.tv_title);
        }
    }
}
