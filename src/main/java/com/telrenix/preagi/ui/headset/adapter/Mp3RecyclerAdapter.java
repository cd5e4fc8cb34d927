/*
 * Shows up to three picked audio files as square tiles in a RecyclerView, followed by an add tile
 * while fewer than three are loaded. The host Activity passes the file list through loadData, and
 * getItemCount and getItemViewType both work out the add tile's position from that list's size.
 * Tapping the add tile starts a system content picker whose result returns to the Activity under
 * request code 1011; on some devices it first checks storage and camera permissions. Tapping a
 * file's second image posts a delete event carrying the file URL on the default EventBus rather
 * than changing the list here.
 */
package com.telrenix.preagi.ui.headset.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.account.UploadFileRetBean;
import com.telrenix.preagi.utils.DensityUtil;
import com.telrenix.preagi.utils.PhoneInfoUtil;
import com.telrenix.preagi.utils.SystemUtil;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;
import com.telrenix.preagi.views.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Mp3RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = CommentUploadRecyclerAdapter.class.getSimpleName();
    private LayoutInflater mInflater;
    private Activity mContext;
    private ArrayList<Uri> filePaths = new ArrayList<>();
    /**
     * Holds the reference given to loadData, not a copy. It may be null, which getItemCount and
     * getItemViewType treat as having no files, so only the add tile shows.
     */
    private ArrayList<UploadFileRetBean> mBeans = new ArrayList<>();

    public Mp3RecyclerAdapter(Activity context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void loadData(ArrayList<UploadFileRetBean> beans) {
        this.mBeans = beans;

        // Rebinds every position, so the add tile appears or disappears as the file count crosses
        // three.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types are ItemType ordinals, matching getItemViewType. ITEM1 is the add tile, and
        // every other type gets the file tile layout.
        if (viewType == ItemType.ITEM1.ordinal()) {
            return new ItemTopViewHolder(mInflater.inflate(R.layout.item_select_mp3_default_layout, parent, false));
        }
        return new ItemViewHolder(mInflater.inflate(R.layout.item_select_mp3_layout, parent, false));
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemTopViewHolder) {
            final ItemTopViewHolder holder1 = (ItemTopViewHolder) holder;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder1.llyt_content.getLayoutParams();
            // Tiles are square, a third of the screen width less 80 dp. If dip2px(80) returns 240
            // on a 1080 px screen, each side is (1080 - 240) / 3 = 280 px. The params must be
            // LinearLayout params or the cast fails.
            layoutParams.width = layoutParams.height = ((SystemUtil.getScreenWidth(mContext) - DensityUtil.dip2px(80)) / 3);
            holder1.llyt_content.setLayoutParams(layoutParams);

            holder1.img_message.setImageResource(R.mipmap.icon_add_select);
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens at once unless the PhoneInfoUtil device check matches. In
                    // that case it opens only when requestPicPermissions reports every permission
                    // already granted; otherwise this tap only prompts, and a later tap opens it.
                    if (!PhoneInfoUtil.isHuaweiDevice()) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");
                        // The picked item goes to the Activity's onActivityResult with request
                        // code 1011, not to this adapter.
                        mContext.startActivityForResult(intent, 1011);
                    } else {
                        if (requestPicPermissions()) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("*/*");
                            mContext.startActivityForResult(intent, 1011);
                        }
                    }
                }
            });

        } else {
            // Reached only for file positions, which are below mBeans.size(), so mBeans is
            // non-null here and the get stays in range.
            final UploadFileRetBean bean = mBeans.get(position);

            final ItemViewHolder holder1 = (ItemViewHolder) holder;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder1.img_message.getLayoutParams();
            // Gives the file image the same square size as the add tile; its params must be
            // FrameLayout params.
            layoutParams.width = layoutParams.height = ((SystemUtil.getScreenWidth(mContext) - DensityUtil.dip2px(80)) / 3);
            holder1.img_message.setLayoutParams(layoutParams);

            holder1.txt_name.setText(bean.name);
            holder1.img_message.setImageResource(R.mipmap.icon_mp3);
            holder1.img_message_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only announces the URL. The list shown here changes only when loadData is
                    // called again.
                    EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_NOTIFIY_DELETE_MP3, bean.url));

                }
            });
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }

    }


    @Override
    public int getItemCount() {
        if (mBeans != null) {
            int size = mBeans.size();
            // Adds the add tile only below three files: 2 files give 3 items, 3 files give 3, and
            // 5 files give 5 with no add tile.
            return size < 3 ? size + 1 : size;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Matches getItemCount. With 2 files, positions 0 and 1 are files and position 2 is the
        // add tile. With 3 files there is no add tile, and with a null list only the add tile.
        if (mBeans == null || position == mBeans.size() && mBeans.size() < 3) {
            return ItemType.ITEM1.ordinal();
        } else {
            return ItemType.ITEM2.ordinal();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name;
        ImageView img_message, img_message_second;

        ItemViewHolder(View itemView) {
            super(itemView);
            img_message = itemView.findViewById(R.id.img_message);
            img_message_second = itemView.findViewById(R.id.img_message_second);
            txt_name = itemView.findViewById(R.id.txt_name);
        }
    }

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
     * Ordinals serve as view types, so onCreateViewHolder and getItemViewType must keep using the
     * same constants.
     */
    public enum ItemType {
        ITEM1,
        ITEM2
    }

    /**
     * 请求选取图片/视频权限
     */
    private boolean requestPicPermissions() {
        final List<String> permissionNeeded = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Log.i(TAG, "requestLocationPermissions Manifest.permission.WRITE_EXTERNAL_STORAGE " + 1);
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            Log.i(TAG, "requestLocationPermissions Manifest.permission.READ_EXTERNAL_STORAGE " + 1);
        }

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionNeeded.add(Manifest.permission.CAMERA);
            Log.i(TAG, "requestLocationPermissions Manifest.permission.CAMERA " + 1);
        }
        // With any permission missing, it posts NOTIFY_REQUEST_LOCATION_CANCEL, shows a prompt and
        // returns false, so the caller does not open the picker on this tap.
        if (!permissionNeeded.isEmpty()) {
            EventBus.getDefault().post(new EventMainBean(EventType.NOTIFY_REQUEST_LOCATION_CANCEL));
            //请设置华为权限
            PromptDialog promptDialog = new PromptDialog(mContext, mContext.getString(R.string.main_tag_str280),
                    mContext.getString(R.string.main_tag_str279), mContext.getString(R.string.sure));
            promptDialog.setPromptInterface(new PromptDialog.IPromptInterface() {
                @Override
                public void onComplete() {
                    // Asks only for the missing permissions. The answer goes to the Activity's
                    // onRequestPermissionsResult under request code 156.
                    ActivityCompat.requestPermissions(mContext, permissionNeeded.toArray(new String[0]),
                            156);
                }

                @Override
                public void onCancel() {

                }
            });
            promptDialog.show();
            return false;
        } else {
            return true;
        }
    }
}
