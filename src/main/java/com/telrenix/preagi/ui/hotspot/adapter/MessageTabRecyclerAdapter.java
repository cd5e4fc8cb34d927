/*
 * Shows a list of news items in six row layouts, chosen from each NewsBean's showType.
 * getItemViewType maps showType to an ItemType ordinal, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder fills that holder from the same bean. Types 3 and 4 hold
 * a horizontal nested RecyclerView that gets its own adapter on each bind. Tapping a row opens the
 * bean's link through ActivityFactoryImpl when linkContent is set; otherwise it starts a details
 * activity with the bean id under the "data" extra. loadData must be called before rows show,
 * since the list starts empty.
 */
package com.telrenix.preagi.ui.hotspot.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.news.NewsBean;
import com.telrenix.preagi.ui.NewsDetailsActivity;
import com.telrenix.preagi.ui.NewsVideoDetailsActivity;
import com.telrenix.preagi.ui.factory.ActivityFactoryImpl;
import com.telrenix.preagi.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageTabRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Starts as an empty list, so getItemCount is 0 before loadData. loadData swaps in the
     * caller's list reference without copying it.
     */
    private List<NewsBean> mBeans = new ArrayList<>();
    /**
     * Kept as an Activity because the click handlers call startActivity on it and pass it to
     * ActivityFactoryImpl.
     */
    private Activity mContext;

    private int type;

    public MessageTabRecyclerAdapter(Activity context,int type) {

        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.type = type;
    }

    /**
     * Replaces the whole list and redraws every row. A null list makes getItemCount return 0.
     */
    public void loadData(List<NewsBean> beans) {
        this.mBeans = beans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is always an ItemType ordinal from getItemViewType. Any value that matches none
        // of ITEM1 to ITEM5 falls through to the ITEM6 layout.
        if (viewType == ItemType.ITEM1.ordinal()) {
            return new Item1ViewHolder(mInflater.inflate(R.layout.item_message_type1_list_layout, parent, false));
        } else if (viewType == ItemType.ITEM2.ordinal()) {
            return new Item2ViewHolder(mInflater.inflate(R.layout.item_message_type2_list_layout, parent, false));
        } else if (viewType == ItemType.ITEM3.ordinal()) {
            return new Item3ViewHolder(mInflater.inflate(R.layout.item_message_type3_list_layout, parent, false));
        } else if (viewType == ItemType.ITEM4.ordinal()) {
            return new Item4ViewHolder(mInflater.inflate(R.layout.item_message_type4_list_layout, parent, false));
        } else if (viewType == ItemType.ITEM5.ordinal()) {
            return new Item5ViewHolder(mInflater.inflate(R.layout.item_message_type5_list_layout, parent, false));
        } else {
            return new Item6ViewHolder(mInflater.inflate(R.layout.item_message_type6_list_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry returns before binding, so a recycled holder keeps whatever the previous
        // row put in it.
        final NewsBean bean = mBeans.get(position);
        if (bean == null) {
            return;
        }
        if (holder instanceof Item1ViewHolder) {
            Item1ViewHolder holder1 = (Item1ViewHolder) holder;
            // Falls back to an empty string when there is no cover image. Only the first entry of
            // coverImgList is used.
            String URL = "";
            if (bean.coverImgList != null && bean.coverImgList.size() > 0) {
                URL = bean.coverImgList.get(0).url;

            }

            GlideUtils.loadRoundCircleImage(mContext, URL, holder1.img_message, 55.0F);
            // Logs the cover URL chosen for this row.
            Log.i("SDF","URL:"+URL);
            holder1.txt_title.setText(bean.title);
            holder1.txt_content.setText(bean.digest);
            holder1.txt_time.setText(bean.releaseTime);
            // Set again on every bind so the listener captures the bean at the current position,
            // not one from a recycled row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转外链
                    if (bean.linkContent != null) {
                        // A non-null linkContent takes priority over the built-in details screen.
                        // Its url is passed with an empty second argument.
                        ActivityFactoryImpl.getInstance().createActivity(mContext,"",bean.linkContent.url);
                    }else {
                        // Without a link, the details screen gets only the bean id under "data".
                        Intent intent = new Intent(mContext, NewsDetailsActivity.class);
                        intent.putExtra("data",bean.id);
                        mContext.startActivity(intent);
                    }

                }
            });
        } else if (holder instanceof Item2ViewHolder) {
            Item2ViewHolder holder1 = (Item2ViewHolder) holder;
            String URL = "";
            if (bean.coverImgList != null && bean.coverImgList.size() > 0) {
                URL = bean.coverImgList.get(0).url;
            }
            GlideUtils.loadRoundCircleImage(mContext, URL, holder1.img_message, 55.0F);
            holder1.txt_title.setText(bean.title);
            holder1.txt_time.setText(bean.releaseTime);
            holder1.txt_content.setText(bean.digest);

            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转外链
                    if (bean.linkContent != null) {
                        ActivityFactoryImpl.getInstance().createActivity(mContext,"",bean.linkContent.url);
                    }else {
                        Intent intent = new Intent(mContext, NewsDetailsActivity.class);
                        intent.putExtra("data",bean.id);
                        mContext.startActivity(intent);
                    }

                }
            });
        } else if (holder instanceof Item3ViewHolder) {
            Item3ViewHolder holder1 = (Item3ViewHolder) holder;
            // Builds a new layout manager and adapter on every bind, so a recycled holder drops
            // the previous row's nested list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            holder1.content_item_rv.setLayoutManager(layoutManager);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Passes coverImgList to MessageHotRecyclerAdapter as the nested horizontal list. This
            // row type sets no click listener on itemView.
            MessageHotRecyclerAdapter adapter = new MessageHotRecyclerAdapter(mContext);
            holder1.content_item_rv.setAdapter(adapter);
            adapter.loadData(bean.coverImgList);
        } else if (holder instanceof Item4ViewHolder) {
            Item4ViewHolder holder1 = (Item4ViewHolder) holder;
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            holder1.content_item_rv.setLayoutManager(layoutManager);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            // Unlike the type 3 row, this nested adapter also receives the bean itself, and the
            // row shows title, time and digest below it.
            MessageNewRecyclerAdapter adapter = new MessageNewRecyclerAdapter(mContext,bean);
            holder1.content_item_rv.setAdapter(adapter);
            adapter.loadData(bean.coverImgList);
            holder1.txt_title.setText(bean.title);
            holder1.txt_time.setText(bean.releaseTime);
            holder1.txt_content.setText(bean.digest);
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转外链
                    if (bean.linkContent != null) {
                        ActivityFactoryImpl.getInstance().createActivity(mContext,"",bean.linkContent.url);
                    }else {
                        Intent intent = new Intent(mContext, NewsDetailsActivity.class);
                        intent.putExtra("data",bean.id);
                        mContext.startActivity(intent);
                    }

                }
            });
        } else if (holder instanceof Item5ViewHolder) {
            // Text-only row with no image. Click handling matches types 1 and 2.
            final Item5ViewHolder holder1 = (Item5ViewHolder) holder;
            holder1.txt_title.setText(bean.title);
            holder1.txt_content.setText(bean.digest);
            holder1.txt_time.setText(bean.releaseTime);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转外链
                    if (bean.linkContent != null) {
                        ActivityFactoryImpl.getInstance().createActivity(mContext,"",bean.linkContent.url);
                    }else {
                        Intent intent = new Intent(mContext, NewsDetailsActivity.class);
                        intent.putExtra("data",bean.id);
                        mContext.startActivity(intent);
                    }

                }
            });
        } else {
            // Every holder not matched above is an Item6ViewHolder, because onCreateViewHolder
            // sends every other view type to Item6.
            Item6ViewHolder holder1 = (Item6ViewHolder) holder;
            String URL = "";
            if (bean.coverImgList != null && bean.coverImgList.size() > 0) {
                URL = bean.coverImgList.get(0).url;

            }
            GlideUtils.loadRoundCircleImage(mContext, URL, holder1.img_message, 55.0F);
            holder1.txt_title.setText(bean.title);
            holder1.txt_time.setText(bean.releaseTime);
            holder1.txt_content.setText(bean.digest);
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转外链
                    if (bean.linkContent != null) {
                        ActivityFactoryImpl.getInstance().createActivity(mContext,"",bean.linkContent.url);
                    }else {
                        // Type 6 rows open the video details screen instead of NewsDetailsActivity
                        // when they have no link.
                        Intent intent = new Intent(mContext, NewsVideoDetailsActivity.class);
                        intent.putExtra("data",bean.id);
                        mContext.startActivity(intent);
                    }

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Guards against loadData having been given null.
        return mBeans == null ? 0 : mBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: showType 6 gives ITEM3, ordinal 2, which inflates the type 3 layout with a
        // nested list. Any showType other than 1, 2, 3, 4 or 6 becomes ITEM6.
        NewsBean infoBean = mBeans.get(position);
        if (infoBean.showType == 3) {
            return ItemType.ITEM1.ordinal();
        } else if (infoBean.showType == 1) {
            return ItemType.ITEM2.ordinal();
        } else if (infoBean.showType == 6) {//最火
            return ItemType.ITEM3.ordinal();
        } else if (infoBean.showType == 2) {//最新
            return ItemType.ITEM4.ordinal();
        } else if (infoBean.showType == 4) {
            return ItemType.ITEM5.ordinal();
        } else {
            return ItemType.ITEM6.ordinal();
        }

    }

    /**
     * The view type ints are these ordinals, so reordering the constants changes which number
     * stands for which layout. Both getItemViewType and onCreateViewHolder read them from here.
     */
    public enum ItemType {
        ITEM1, ITEM2,
        ITEM3,	//最火
        ITEM4,//最新
        ITEM5,
        ITEM6//视频
    }


    /**
     * Looks each child view up once, when the holder is created, so binding can skip findViewById.
     */
    class Item1ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_message;
        TextView txt_title;
        TextView txt_content;
        TextView txt_time;
        /**
         * Shadows the inherited ViewHolder.itemView but holds the same view passed to the
         * constructor.
         */
        View itemView;

        Item1ViewHolder(View itemView) {
            super(itemView);
            img_message = itemView.findViewById(R.id.img_message);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_content = itemView.findViewById(R.id.txt_content);
            txt_time = itemView.findViewById(R.id.txt_time);
            this.itemView = itemView;
        }
    }

    class Item2ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_message;
        TextView txt_title;
        TextView txt_time;
        TextView txt_content;
        View itemView;

        Item2ViewHolder(View itemView) {
            super(itemView);
            img_message = itemView.findViewById(R.id.img_message);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_content = itemView.findViewById(R.id.txt_content);
            this.itemView = itemView;
        }
    }

    class Item3ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Receives a fresh LinearLayoutManager and adapter on every bind.
         */
        RecyclerView content_item_rv;
        View itemView;

        Item3ViewHolder(View itemView) {
            super(itemView);
            content_item_rv = itemView.findViewById(R.id.content_item_rv);
            this.itemView = itemView;
        }
    }

    class Item4ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView content_item_rv;
        TextView txt_title;
        TextView txt_time;
        TextView txt_content;
        View itemView;

        Item4ViewHolder(View itemView) {
            super(itemView);
            content_item_rv = itemView.findViewById(R.id.content_item_rv);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_content = itemView.findViewById(R.id.txt_content);
            this.itemView = itemView;
        }
    }

    class Item5ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_title;
        TextView txt_content;
        TextView txt_time;
        View itemView;

        Item5ViewHolder(View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_content = itemView.findViewById(R.id.txt_content);
            txt_time = itemView.findViewById(R.id.txt_time);
            this.itemView = itemView;
        }
    }

    /**
     * Has no own itemView field, so binding uses the inherited ViewHolder.itemView for the click
     * listener.
     */
    class Item6ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_message;
        TextView txt_title;
        TextView txt_content;
        TextView txt_time;

        Item6ViewHolder(View itemView) {
            super(itemView);
            img_message = itemView.findViewById(R.id.img_message);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_content = itemView.findViewById(R.id.txt_content);
        }
    }

}
