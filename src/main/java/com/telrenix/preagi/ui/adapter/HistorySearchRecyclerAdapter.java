/*
 * Lists saved search keywords in a RecyclerView, with an optional delete icon on each row.
 * setIsDelete switches every row between browse and delete mode by rebinding them all. Tapping the
 * icon drops that keyword from the shared list and writes the remaining list back as JSON through
 * SharedPreferenceHelper. Tapping a row opens SearchNewsListFragment with the keyword and the type
 * id given at construction.
 */
package com.telrenix.preagi.ui.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.news.SearchBean;
import com.telrenix.preagi.ui.hotspot.SearchNewsListFragment;
import com.telrenix.preagi.utils.FragmentUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class HistorySearchRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean isDelete;
    private List<SearchBean> mBeans;
    private LayoutInflater mInflater;
    private Activity mContext;
    private int dataTypeId;
    /**
     * id is stored as dataTypeId and passed on unchanged in the DATA extra when a row is tapped.
     */
    public HistorySearchRecyclerAdapter(Activity context,int id) {
        mBeans = new ArrayList<>();
        mContext = context;
        dataTypeId=id;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Holds the caller's list itself, so deletions made through the row icon also change that
     * list.
     */
    public void loadData(List<SearchBean> beans) {
        mBeans = beans;
        notifyDataSetChanged();
    }

    public void setIsDelete(boolean flag){
        this.isDelete=flag;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.item_textview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchBean bean = mBeans.get(position);
        if (bean != null) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
          itemHolder.txt_data.setText(bean.keyWord);
           // Visibility is set both ways on every bind because holders are recycled between rows.
           if(isDelete){
               itemHolder.img_delete.setVisibility(View.VISIBLE);
           }else{
               itemHolder.img_delete.setVisibility(View.GONE);
           }
           itemHolder.img_delete.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // remove(Object) drops the first element equal to this bean. The whole
                   // remaining list is then serialized with fastjson and saved, replacing the
                   // stored history instead of editing one entry.
                   mBeans.remove(bean);
                   notifyDataSetChanged();
                   String history=JSON.toJSONString(mBeans);
                   SharedPreferenceHelper.saveSearch(mContext,history);
               }
           });
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean goes in as a Serializable extra, so SearchBean must implement
                    // Serializable for this to compile. The other values are passed as given.
                    Bundle bundle = new Bundle();
                    bundle.putInt("DATA", dataTypeId);
                    bundle.putSerializable("DATA2", bean);
                    bundle.putInt("BUNDLE_DATA_TYPE", 1023);
                    FragmentUtil.startFragment(mContext, SearchNewsListFragment.class.getName(), 1, bundle);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mBeans != null ? mBeans.size() : 0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txt_data;
        ImageView img_delete;
        ItemViewHolder(View itemView) {
            super(itemView);
            txt_data = itemView.findViewById(R.id.txt_data);
            img_delete = itemView.findViewById(R.id.img_delete);
        }
    }
}
