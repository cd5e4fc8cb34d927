/*
 * Shows a grid of up to three chosen images, plus an add tile at the end while fewer than three
 * are chosen. Tapping an image tile's second image view posts NOTIFY_NOTIFIY_DELETE_IMG with that
 * image's URL. The subscriber does the removal and must call loadData with the new list for the
 * grid to change. Tapping the add tile opens the picture chooser through ImageHelper. When
 * PhoneInfoUtil.isHuaweiDevice() is true, the tap first checks storage and camera permissions, and
 * if any is missing it asks for them instead of opening the chooser. Tile sizes are derived from
 * the screen width at bind time.
 */
package com.telrenix.preagi.ui.headset.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.account.UploadFileRetBean;
import com.telrenix.preagi.utils.DensityUtil;
import com.telrenix.preagi.utils.GlideUtils;
import com.telrenix.preagi.utils.ImageHelper;
import com.telrenix.preagi.utils.PhoneInfoUtil;
import com.telrenix.preagi.utils.SystemUtil;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;
import com.telrenix.preagi.views.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentUploadRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = CommentUploadRecyclerAdapter.class.getSimpleName();
    private ArrayList<UploadFileRetBean> mBeans = new ArrayList();
    private ArrayList<Uri> filePaths = new ArrayList<>();
    private LayoutInflater mInflater;
    private Activity mContext;

    /**
     * The ordinals serve as view-type ids: ITEM1 (0) is the add tile and ITEM2 (1) is an image
     * tile.
     */
    public enum ItemType {
        ITEM1,
        ITEM2
    }

    public CommentUploadRecyclerAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void loadData(ArrayList<UploadFileRetBean> mBeans) {
        // Kept by reference; null is accepted, and the grid then shows only the add tile.
        this.mBeans = mBeans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout, so onBindViewHolder can tell rows apart by
        // holder class.
        if (viewType == ItemType.ITEM1.ordinal()) {
            return new ItemTopViewHolder(mInflater.inflate(R.layout.item_select_image_default_layout, parent, false));
        } else {
            return new ItemViewHolder(mInflater.inflate(R.layout.item_select_image_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the add tile gets an ItemTopViewHolder; every other position holds an image and
        // indexes mBeans directly.
        if (holder instanceof ItemTopViewHolder) {
            ItemTopViewHolder itemHolder = (ItemTopViewHolder) holder;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemHolder.llyt_content.getLayoutParams();
            // Tiles are square, with a side of (screen width minus 80dp in pixels) divided by 3
            // using integer division. If dip2px(80) returns 240, a 1080-pixel screen gives (1080 -
            // 240) / 3 = 280 pixels.
            layoutParams.width = layoutParams.height = ((SystemUtil.getScreenWidth(mContext) - DensityUtil.dip2px(80.0F)) / 3);
            itemHolder.llyt_content.setLayoutParams(layoutParams);

            itemHolder.img_message.setImageResource(R.mipmap.icon_add_select);
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Short-circuit: when isHuaweiDevice() is false, the permission check is
                    // skipped entirely. Otherwise the chooser opens only if requestPicPermissions
                    // reports that all three permissions are already granted.
                    if(!PhoneInfoUtil.isHuaweiDevice() || requestPicPermissions()) {
                        ImageHelper.openPictureChoosePage(mContext, 3, 1);
                    }
                }
            });
        } else {
            // Here the position is always below mBeans.size(), because getItemViewType returns
            // ITEM2 only for image slots, and a null list produces only add tiles.
            UploadFileRetBean bean = mBeans.get(position);
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemHolder.img_message.getLayoutParams();
            // Same square size as the add tile, applied to the image itself because it sits in a
            // FrameLayout.
            layoutParams.width = layoutParams.height = ((SystemUtil.getScreenWidth(mContext) - DensityUtil.dip2px(80.0F)) / 3);
            itemHolder.img_message.setLayoutParams(layoutParams);

            GlideUtils.loadRoundCircleImage(mContext, bean.url, itemHolder.img_message, 55.0F);
            itemHolder.img_message_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the URL is sent, so the subscriber identifies the image to remove by
                    // URL.
                    EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_NOTIFIY_DELETE_IMG, bean.url));
                }
            });

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts: 0 images give 1 tile, 2 give 3, 3 give 3, and 4 give 4 with no add tile.
        if(mBeans != null) {
            // one extra slot for the "add" item while fewer than 3 images are selected
            return mBeans.size() < 3 ? mBeans.size() + 1  :  mBeans.size();
        } else {
            // With no list at all, the single tile is the add tile.
            return 1;
        }
    }

    /**
     * && binds tighter than ||, so the test reads: mBeans is null, or the position is just past
     * the last image while the list holds fewer than 3.
     */
    @Override
    public int getItemViewType(int position) {
        // The add tile is always last. With 2 images, positions 0 and 1 are images and 2 is the
        // add tile; with 3 images there is no add tile, and with a null list only the add tile.
        if(mBeans == null || position == mBeans.size() && mBeans.size() < 3) {
            return ItemType.ITEM1.ordinal();
        } else {
            return ItemType.ITEM2.ordinal();
        }
    }

    /**
     * An image tile; img_message shows the picture and img_message_second is the view that posts
     * the delete event.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView img_message;
        ImageView img_message_second;

        ItemViewHolder(View itemView) {
            super(itemView);
            img_message = itemView.findViewById(R.id.img_message);
            img_message_second = itemView.findViewById(R.id.img_message_second);
        }
    }

    /**
     * The add tile; its llyt_content is the view that gets sized.
     */
    class ItemTopViewHolder extends RecyclerView.ViewHolder {

        ImageView img_message;
        LinearLayout llyt_content;

        ItemTopViewHolder(View itemView) {
            super(itemView);
            img_message = itemView.findViewById(R.id.img_message);
            llyt_content = itemView.findViewById(R.id.llyt_content);
        }
    }

    /**
     * Returns true only when write storage, read storage and camera are all granted. Otherwise it
     * posts NOTIFY_REQUEST_LOCATION_CANCEL, shows a prompt and returns false at once, so this tap
     * never opens the chooser, even if the user grants everything; they must tap again. Confirming
     * the prompt requests only the missing permissions, and cancelling does nothing.
     */
    private boolean requestPicPermissions() {
        // The anonymous dialog callback below captures this list, so it must stay effectively
        // final.
        List<String> permissionNeeded = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Log.i(TAG, "requestLocationPermissions Manifest.permission.WRITE_EXTERNAL_STORAGE 1");
        }

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            Log.i(TAG, "requestLocationPermissions Manifest.permission.READ_EXTERNAL_STORAGE 1");
        }

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            permissionNeeded.add(Manifest.permission.CAMERA);
            Log.i(TAG, "requestLocationPermissions Manifest.permission.CAMERA 1");
        }

        if (!permissionNeeded.isEmpty()) {
            EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_REQUEST_LOCATION_CANCEL));
            PromptDialog dialog = new PromptDialog(mContext, mContext.getString(R.string.main_tag_str280),
                    mContext.getString(R.string.main_tag_str279), mContext.getString(R.string.sure));
            dialog.setPromptInterface(new PromptDialog.IPromptInterface() {
                @Override
                public void onComplete() {
                    // The result of this request reaches the activity's permission callback under
                    // request code 155.
                    ActivityCompat.requestPermissions(mContext, permissionNeeded.toArray(new String[0]), 155);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
            return false;
        } else {
            return true;
        }
    }
}
