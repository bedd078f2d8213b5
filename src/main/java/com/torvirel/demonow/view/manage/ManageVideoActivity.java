/*
 * Screen that shows video files in a four-column grid and lets the user delete them. The list
 * comes from the SD card, or from the USB directories when the card gives none. The same datas
 * list is shared with ManageVideoAdapter, so each change to it is followed by
 * notifyDataSetChanged. Deletion goes through a confirmation dialog to FileUtils.deleteSdCardFile,
 * whose callback empties the grid on start and reloads it on success. A receiver for media
 * broadcasts is registered in onCreate and unregistered in onDestroy, and reloads the list while
 * the screen is alive.
 */
package com.torvirel.demonow.view.manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvirel.demonow.R;
import com.torvirel.demonow.adapter.ManageVideoAdapter;
import com.torvirel.demonow.util.FileUtils;
import com.torvirel.demonow.util.TVUtils;
import com.torvirel.demonow.view.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ManageVideoActivity extends BaseActivity {
    @BindView(R.id.save_btn)
    TextView mSaveBtn;
    @BindView(R.id.delete_btn)
    TextView mDeleteBtn;
    @BindView(R.id.gridview)
    RecyclerView mGridView;
    @BindView(R.id.file_manage_advise_tv)
    TextView mAdviseTv;

    ManageVideoAdapter mGridViewAdapter;
    USBDiskReceiver mBroadcastReceiver;

    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place, never
     * replaced; final keeps that link.
     */
    private final List<File> datas = new ArrayList<>();
    private AlertDialog deleteDialog;

    private boolean isFunctionChecked;
    private boolean isStoreChecked;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Flags set by the launching intent; a missing extra reads as false.
        isFunctionChecked = getIntent().getBooleanExtra("isFunctionChecked", false);
        isStoreChecked = getIntent().getBooleanExtra("isStoreChecked", false);
        registerReceiver();

        // initData must run before initView, which sizes the advice text and buttons from datas
        // and hands the list to the adapter.
        initData();
        initView();
    }

    void initView() {
        mAdviseTv.setVisibility(datas.size() == 0 ? View.VISIBLE : View.INVISIBLE);
        setButtonVisible();

        mGridViewAdapter = new ManageVideoAdapter(this, datas, fileOperateCallback);

        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mGridView.setLayoutManager(manager);
        mGridView.requestFocus();
        mGridView.setAdapter(mGridViewAdapter);

        mSaveBtn.setOnFocusChangeListener(mOnFocusChangeListener);
        mDeleteBtn.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    /**
     * The save button is hidden in every case. Delete shows only when the first listed entry is a
     * file, not a directory. An empty list leaves both hidden.
     */
    private void setButtonVisible() {
        mSaveBtn.setVisibility(View.INVISIBLE);
        mDeleteBtn.setVisibility(View.INVISIBLE);

        if (datas.size() > 0) {
            mDeleteBtn.setVisibility(datas.get(0).isDirectory() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    void initData() {
        // Uses the SD card files when there are any. The USB directory list is loaded only when
        // the card yields nothing, e.g. an empty card gives the USB list.
        datas.clear();
        datas.addAll(FileUtils.getSDCardDirFile());
        if (datas.size() == 0) {
            datas.addAll(FileUtils.getUSBObbeTiaDirDirs());
        }
    }

    @Override
    protected int getResourcesId() {
        return R.layout.activity_manage;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVUtils.exitPIP(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unRegisterReceiver();
    }

    @OnClick({R.id.save_btn, R.id.delete_btn})
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.delete_btn) {
            showDeleteDialog();
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry a file: URI for the mount point, so without this data scheme the
        // filter would match none of them.
        filter.addDataScheme("file");
        mBroadcastReceiver = new USBDiskReceiver();
        registerReceiver(mBroadcastReceiver, filter);
    }

    private void unRegisterReceiver() {
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Passed both to the adapter and to deleteSdCardFile. start empties the grid so stale entries
     * vanish during the operation. onSuccess reloads from storage. onFailed shows a toast and the
     * advice text but leaves the list empty.
     */
    private FileOperateCallback fileOperateCallback = new FileOperateCallback() {
        @Override
        public void start() {
            mAdviseTv.setVisibility(View.INVISIBLE);
            datas.clear();

            if (mGridViewAdapter != null) {
                mGridViewAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSuccess() {
            refreshData();
        }

        @Override
        public void onFailed() {
            Toast.makeText(ManageVideoActivity.this, getResources().getString(R.string.file_save_fail_message), Toast.LENGTH_LONG).show();
            mAdviseTv.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Asks again for storage permission if it was missing, then reloads datas, recomputes button
     * and advice visibility and redraws the grid. Visibility comes from the reloaded list, so it
     * must follow initData.
     */
    private void refreshData() {
        if (needApply)
            applyPermission();
        initData();
        setButtonVisible();
        if (mGridViewAdapter != null) {
            mGridViewAdapter.notifyDataSetChanged();
        }

        mAdviseTv.setVisibility(datas.size() == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Each call builds a new dialog and stores it in deleteDialog, which the show listener reads
     * back.
     */
    public void showDeleteDialog() {
        deleteDialog = new AlertDialog.Builder(ManageVideoActivity.this).setTitle("Alert")
                .setMessage(getResources().getString(R.string.file_delete_dialog_message))
                .setNegativeButton("Cancel", (dialog, which) -> {
                })
                .setPositiveButton("OK", (dialog, which) -> {
                    // Only OK deletes; the empty Cancel handler just closes the dialog.
                    FileUtils.deleteSdCardFile(this, fileOperateCallback);
                })
                .create();

        // Give the cancel button initial focus so a remote can't delete by accident
        deleteDialog.setOnShowListener(dialog -> {
            deleteDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setFocusable(true);
            deleteDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setFocusableInTouchMode(true);
            deleteDialog.getButton(DialogInterface.BUTTON_NEGATIVE).requestFocus();
        });

        // AlertDialog builds its buttons when it is shown, so the colors and focus listeners are
        // attached after show.
        deleteDialog.show();
        Button negativeBtn = deleteDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button positiveBtn = deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        negativeBtn.setTextColor(Color.parseColor("#8C8C8C"));
        positiveBtn.setTextColor(Color.parseColor("#8C8C8C"));
        negativeBtn.setOnFocusChangeListener(mDialogButtonFocusChangeListener);
        positiveBtn.setOnFocusChangeListener(mDialogButtonFocusChangeListener);
    }

    /**
     * Focus enlarges a button to 1.2 times its size and raises it; losing focus restores scale 1
     * and elevation 0.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = (view, isFocus) -> {
        if (isFocus) {
            view.setBackgroundResource(R.drawable.button_focus);
            ViewCompat.animate(view).scaleX(1.2f).scaleY(1.2f).translationZ(1).start();
        } else {
            view.setBackgroundResource(R.drawable.button_normal);
            ViewCompat.animate(view).scaleX(1).scaleY(1).translationZ(0).start();
        }
    };

    /**
     * Dialog buttons change text color with focus and go back to the color set in showDeleteDialog
     * when focus leaves.
     */
    private View.OnFocusChangeListener mDialogButtonFocusChangeListener = (view, hasFocus) -> {
        if (hasFocus) {
            ((Button) view).setTextColor(Color.parseColor("#1DA6DD"));
        } else {
            ((Button) view).setTextColor(Color.parseColor("#8C8C8C"));
        }
    };

    /**
     * Only mount and unmount broadcasts cause a reload; eject and removed pass the filter but are
     * ignored here.
     */
    class USBDiskReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
                    || Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                List<File> sdcardData = FileUtils.getSDCardDirFile();
                // While the grid already shows the SD card's files the list would not change,
                // since it prefers the card, so no refresh.
                if(sdcardData.size() > 0 && sdcardData.equals(datas)){
                    return;
                }
                // The receiver runs on the main thread, so runOnUiThread runs refreshData at once.
                runOnUiThread(() -> refreshData());
            }
        }
    }
}
