/*
 * Shows a list of files and folders as focusable tiles and turns a click into either playback or a
 * copy prompt. Folders get an icon and an upper-cased name, and files show the part of their name
 * before the first underscore. A click on an entry that FileUtils.isDireExisted rejects rebuilds
 * the PlayList from that path and starts MainActivity. An entry it accepts is checked with
 * FileUtils.isVideoExist and then offered for copying through a dialog. That dialog hands the file
 * and the FileOperateCallback to FileUtils.copyUsbFileToSdCard.
 */
package com.torvirel.demonow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obbetia.demonow.view.main.MainActivity;
import com.torvirel.demonow.R;
import com.torvirel.demonow.entity.PlayList;
import com.torvirel.demonow.util.FileUtils;
import com.torvirel.demonow.view.manage.FileOperateCallback;

import java.io.File;
import java.util.List;

public class ManageVideoAdapter extends RecyclerView.Adapter<ManageVideoAdapter.ViewHolder> {

    public static final String TAG = "ManageVideoAdapter";

    private Context mContext;

    /**
     * Stored by reference from the constructor, so edits to the caller's list appear here once the
     * adapter is notified.
     */
    private List<File> datas;

    private AlertDialog copyDialog;

    private FileOperateCallback fileOperateCallback;

    public ManageVideoAdapter(Context context, List<File> files, FileOperateCallback callback) {
        datas = files;
        mContext = context;
        fileOperateCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Cleared because holders are reused and nothing else here sets the thumbnail.
        holder.thumbnailIV.setImageDrawable(null);
        if (datas.get(position).isDirectory()) {
            Drawable drawable = mContext.getDrawable(R.mipmap.icon_folder);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            holder.title.setCompoundDrawablePadding(30);
            holder.title.setCompoundDrawables(null, drawable, null, null);
            holder.title.setTextSize(16);
            holder.title.setText(datas.get(position).getName().toUpperCase());
        } else {
            // For a file named "intro_v2.mp4" the title is "intro"; a name made only of
            // underscores splits into an empty array, so the full name is shown instead.
            String[] titles = datas.get(position).getName().split("_");
            holder.title.setCompoundDrawables(null, null, null, null);
            holder.title.setTextSize(32);
            if (titles.length > 0) {
                holder.title.setText(titles[0]);
            } else {
                holder.title.setText(datas.get(position).getName());
            }
        }

        // Focus scales the tile up, marks the title selected and swaps the item between its two
        // background colours; losing focus reverses all three.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                onFocusedStatus(v);
                holder.title.setSelected(true);
                holder.item.setBackgroundColor(0xFF146C9D);
            } else {
                onNormalStatus(v);
                holder.title.setSelected(false);
                holder.item.setBackgroundColor(0x4DFFFFFF);
            }
        });

        holder.itemView.setOnClickListener(view -> {
            // The position is read at click time rather than captured at bind, so a tile that has
            // moved acts on its current entry.
            int layoutPosition = holder.getLayoutPosition();
            Log.d(TAG, "onBindViewHolder: position " + layoutPosition);
            if (!FileUtils.isDireExisted(datas.get(layoutPosition).getAbsolutePath())) {
                openVideo(layoutPosition);
            } else {
                // Entries that pass the first check are offered for copying only when
                // FileUtils.isVideoExist accepts them; otherwise a toast is shown.
                if (FileUtils.isVideoExist(datas.get(layoutPosition))) {
                    Log.d(TAG, "showCopyDialog setOnClickListener: " + datas.get(layoutPosition).getName());
                    showCopyDialog(datas.get(layoutPosition));
                } else {
                    Toast.makeText(mContext,mContext.getResources().getString(R.string.no_video_file),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Cancel only dismisses, while OK starts the copy with the adapter's callback. The dialog is
     * kept in copyDialog so the show listener can reach its buttons.
     */
    public void showCopyDialog(File file) {
        copyDialog = new AlertDialog.Builder(mContext)
                .setTitle("Alert")
                .setMessage(mContext.getResources().getString(R.string.file_save_dialog_message))
                .setNegativeButton("Cancel", (dialog, which) -> {
                })
                .setPositiveButton("OK", (dialog, which) -> {
                    FileUtils.copyUsbFileToSdCard(mContext, fileOperateCallback, file);
                })
                .create();
        // Moves focus onto OK as soon as the dialog appears, so D-pad or keyboard navigation
        // starts there.
        copyDialog.setOnShowListener(dialog -> {
            copyDialog.getButton(AlertDialog.BUTTON_POSITIVE).setFocusable(true);
            copyDialog.getButton(AlertDialog.BUTTON_POSITIVE).setFocusableInTouchMode(true);
            copyDialog.getButton(AlertDialog.BUTTON_POSITIVE).requestFocus();
        });

        copyDialog.show();
        // The buttons are fetched only after show(), because AlertDialog creates them when it is
        // shown; both start in the dim colour and share one focus listener.
        Button cancel = copyDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button confirm = copyDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        cancel.setTextColor(Color.parseColor("#8C8C8C"));
        confirm.setTextColor(Color.parseColor("#8C8C8C"));
        cancel.setOnFocusChangeListener(mDialogButtonFocusChangeListener);
        confirm.setOnFocusChangeListener(mDialogButtonFocusChangeListener);
    }

    /**
     * Shared by both dialog buttons: the focused one turns to the highlight colour, and the one
     * losing focus goes back to the dim colour.
     */
    private View.OnFocusChangeListener mDialogButtonFocusChangeListener = (view, hasFocus) -> {
        if (hasFocus) {
            ((Button) view).setTextColor(Color.parseColor("#1DA6DD"));
        } else {
            ((Button) view).setTextColor(Color.parseColor("#8C8C8C"));
        }
    };

    private void openVideo(int position) {
        Intent intent = new Intent();
        // The PlayList is built from this single path before MainActivity starts.
        PlayList.setupPlayList(datas.get(position).getAbsolutePath());
        intent.setClass(mContext, MainActivity.class);
        mContext.startActivity(intent);
    }

    private void onNormalStatus(View v) {
        if (v == null) {
            return;
        }
        ViewCompat.animate(v).scaleX(1.0f).scaleY(1.0f).z(1.0f).start();
    }

    /**
     * Focused tiles grow to 1.2x and rise to z 10, and onNormalStatus restores 1.0 scale and z 1;
     * both ignore a null view.
     */
    private void onFocusedStatus(View v) {
        if (v == null) {
            return;
        }
        ViewCompat.animate(v).scaleX(1.2f).scaleY(1.2f).z(10).start();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item)
        RelativeLayout item;
        @BindView(R.id.item_thumbnail)
        ImageView thumbnailIV;
        @BindView(R.id.title)
        TextView title;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife fills the @BindView fields through
            // ManageVideoAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }

    }

}
