/*
 * Shows a country list in a RecyclerView, each row with name, calling code and a rounded image,
 * grouped under letter headers taken from each bean's initial. loadData swaps in the list and
 * redraws. onBindViewHolder compares each row with the one above to decide whether a header shows.
 * A row tap posts the chosen bean on the default EventBus as a NOTIFY_SELECT_COUNTRY event, and
 * getSelect maps a letter to the first matching row.
 */
package com.telrenix.preagi.ui.account.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.account.CountryBean;
import com.telrenix.preagi.utils.GlideUtils;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CountryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean isDelete;
    private List<CountryBean> mBeans;
    private LayoutInflater mInflater;
    private Activity mContext;
    private int dataTypeId;

    public CountryRecyclerAdapter(Activity context) {
        mBeans = new ArrayList<>();
        mContext = context;
        this.dataTypeId = dataTypeId;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show after the
     * next notify; a null list gives zero rows in getItemCount.
     */
    public void loadData(List<CountryBean> beans) {
        mBeans = beans;
        notifyDataSetChanged();
    }


    /**
     * Returns the index of the first row whose initial equals item and which is not the
     * default-language entry, or -1 if no row matches. Example: rows [default A, A, B] with item
     * "A" skip index 0 and return 1.
     */
    public int getSelect(String item) {
        int select=0;
        for (CountryBean bean : mBeans) {
            if(bean.initial.equals(item) && !bean.defaultLanguage){
                return select;
            }
            select++;
        }
        return -1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.list_item_country_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CountryBean bean = mBeans.get(position);
        if (bean != null) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.txtName.setText(bean.name  +" "+bean.callingCode);
            GlideUtils.loadRoundCircleImage(mContext, bean.imgUrl, itemHolder.imgMic,5);
            // The header is set visible or gone in every branch because recycled holders keep the
            // previous row's state. The first row always shows a header: the fixed string resource
            // for a default-language bean, otherwise its initial.
            if (position == 0) {
                itemHolder.txtTitle.setVisibility(View.VISIBLE);
                if(bean.defaultLanguage) {
                    itemHolder.txtTitle.setText(R.string.main_tag_str225);
                }else{
                    itemHolder.txtTitle.setText(bean.initial);
                }
            } else if (position > 0) {
                CountryBean previousBean = mBeans.get(position - 1);
                // Later rows get a header only when their initial differs from the row above and
                // they are not the default-language entry; e.g. initials A, A, B show headers on
                // rows 0 and 2.
                if (bean.initial.equals(previousBean.initial)||bean.defaultLanguage) {
                    itemHolder.txtTitle.setVisibility(View.GONE);
                } else {
                    itemHolder.txtTitle.setText(bean.initial);
                    itemHolder.txtTitle.setVisibility(View.VISIBLE);
                }
            } else {
                itemHolder.txtTitle.setVisibility(View.GONE);
            }
            // The listener captures this row's bean, so rebinding a recycled holder replaces it
            // with the current row's bean.
            itemHolder.rlytContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_SELECT_COUNTRY, bean));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mBeans != null ? mBeans.size() : 0;
    }

    /**
     * Looks up the row's views once per inflated layout so that binding does not repeat
     * findViewById.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtName;
        ImageView imgMic;
        RelativeLayout rlytContent;

        ItemViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtName = itemView.findViewById(R.id.txtName);
            imgMic = itemView.findViewById(R.id.imgMic);
            rlytContent = itemView.findViewById(R.id.rlytContent);
        }
    }
}
