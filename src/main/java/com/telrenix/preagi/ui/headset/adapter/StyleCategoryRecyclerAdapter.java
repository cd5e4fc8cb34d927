/*
 * Lets the user pick one style category from a RecyclerView of cover images with names. The host
 * Activity supplies the categories through loadData and reads the choice back through getSelect.
 * mSelect holds the chosen position and starts at -1 for none. A tap stores the row's position and
 * rebinds every row, so only the matching row shows its imgSelect marker.
 */
package com.telrenix.preagi.ui.headset.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.voice.StyleCategoryBean;
import com.telrenix.preagi.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class StyleCategoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<StyleCategoryBean> mBeans = new ArrayList<>();


    public StyleCategoryRecyclerAdapter(Activity context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void loadData(List<StyleCategoryBean> beans) {
        this.mBeans = beans;
        notifyDataSetChanged();
    }

    /**
     * -1 means nothing is chosen. loadData does not reset it, so after a reload the same index
     * stays selected when it is still within the new list.
     */
    private int mSelect = -1;
    public StyleCategoryBean getSelect(){
        // Returns null when nothing is chosen or the index is past the end, for example mSelect 4
        // after loading a list of 3.
        if (mSelect>=0&&mSelect<mBeans.size()){
            return mBeans.get(mSelect);
        }
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ItemViewHolder(mInflater.inflate(R.layout.item_style_category_list_layout, parent, false));
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final StyleCategoryBean bean = mBeans.get(position);
        if (bean != null) {
            final ItemViewHolder holder1 = (ItemViewHolder) holder;
            GlideUtils.loadRoundCircleImage(mContext, bean.coverImg, holder1.img_hot, 5f);

            // Visibility is set both ways because holders are recycled and may still show an
            // earlier row's marker.
            if (mSelect == position) {
                holder1.imgSelect.setVisibility(View.VISIBLE);
            } else {
                holder1.imgSelect.setVisibility(View.GONE);
            }
            holder1.txt_name.setText(bean.name);
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // position is the value captured when this row was bound. The full notify
                    // redraws both the previously selected row and the new one.
                    mSelect = position;
                    notifyDataSetChanged();
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return mBeans == null ? 0 : mBeans.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView img_hot;
        ImageView imgSelect;
        TextView txt_name;


        ItemViewHolder(View itemView) {
            super(itemView);
            img_hot = itemView.findViewById(R.id.img_hot);
            imgSelect = itemView.findViewById(R.id.imgSelect);
            txt_name = itemView.findViewById(R.id.txt_name);
        }
    }
}
