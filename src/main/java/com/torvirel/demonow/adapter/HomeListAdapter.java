/*
 * Drives a fixed three-row settings list: a play row, then a row toggling the "function_checked"
 * preference, then one toggling "store_checked". Each toggle holder reads its preference once when
 * created, flips and saves it on click, and rebuilds the PlayList. Every row animates its own
 * height between two dimension values on focus change through animatorForFocus. The store row also
 * records focus in a flag that isExternalItemFocus returns. The play row starts MainActivity only
 * when at least one preference is set and the rebuilt PlayList is non-empty.
 */
package com.torvirel.demonow.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.obbetia.demonow.view.main.MainActivity;
import com.torvirel.DemoApplication;
import com.torvirel.demonow.R;
import com.torvirel.demonow.entity.PlayList;

public class HomeListAdapter extends RecyclerView.Adapter {

    public static final int TYPE_PLAY_VIDEO = 0;
    public static final int TYPE_EXTERNAL_VIDEO = 1;
    public static final int TYPE_INTERNAL_VIDEO = 2;


    public static final int ANIMATION_DURATION = 250;

    private Context mContext;

    /**
     * Set true while the store row holds focus and false when it loses it; the other rows never
     * change it.
     */
    private boolean isExternalItemFocus = false;

    /**
     * Row height in pixels when unfocused, while scaleHeight is the height when focused; both are
     * read once from dimension resources in the constructor.
     */
    private int height;

    private int scaleHeight;

    public HomeListAdapter(Context context) {
        this.mContext = context;
        height = mContext.getResources().getDimensionPixelSize(R.dimen.setting_item_height);
        scaleHeight = mContext.getResources().getDimensionPixelSize(R.dimen.setting_item_scale_height);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // View types come from getItemViewType; any value other than the play and external types
        // falls through to the internal layout.
        if (viewType == TYPE_PLAY_VIDEO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_demo_now_item, parent, false);
            return new PlayVideoHolder(view);
        } else if (viewType == TYPE_EXTERNAL_VIDEO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_external_video_item, parent, false);

            return new ExternalVideoHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_internal_video_item, parent, false);

            return new InternalVideoHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Positions map as 0 to the play row, 1 to the internal row and anything else to the external
     * row; with getItemCount fixed at 3, position 2 is the external row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_PLAY_VIDEO;
        } else if (position == 1) {
            return TYPE_INTERNAL_VIDEO;
        } else {
            return TYPE_EXTERNAL_VIDEO;
        }
    }

    public boolean isExternalItemFocus() {
        return isExternalItemFocus;
    }

    class ExternalVideoHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        ImageView indicatorRightIv;

        public ExternalVideoHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.external_video_checkbox);
            indicatorRightIv = view.findViewById(R.id.indicator_right);
            // The checkbox state is set only here, from the saved preference, and afterwards only
            // by the click handler.
            checkBox.setChecked(DemoApplication.mPreferenceManager.getSettingValue("store_checked"));
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            // A click toggles the box, saves the new value, then rebuilds the PlayList so it
            // reflects the changed setting.
            view.setOnClickListener(v -> {
                checkBox.setChecked(!checkBox.isChecked());
                DemoApplication.mPreferenceManager.writeDemoNowPreference("store_checked", checkBox.isChecked());
                PlayList.setupPlayList();
            });
            // Gaining focus starts the arrow animation and grows the row from height to
            // scaleHeight; losing it stops the arrow and shrinks the row back.
            view.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    isExternalItemFocus = true;
                    AnimationSet anim = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.arrow_anim);
                    indicatorRightIv.startAnimation(anim);
                    animatorForFocus(v, height, scaleHeight);
                } else {
                    isExternalItemFocus = false;
                    indicatorRightIv.clearAnimation();
                    animatorForFocus(v, scaleHeight, height);
                }
            });
        }

    }

    class InternalVideoHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;

        public InternalVideoHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.external_video_checkbox);
            // Mirrors the store row but is bound to "function_checked", with no arrow and no focus
            // flag.
            checkBox.setChecked(DemoApplication.mPreferenceManager.getSettingValue("function_checked"));
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.setOnClickListener(v -> {
                checkBox.setChecked(!checkBox.isChecked());
                DemoApplication.mPreferenceManager.writeDemoNowPreference("function_checked", checkBox.isChecked());
                PlayList.setupPlayList();
            });
            view.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    animatorForFocus(v, height, scaleHeight);
                } else {
                    animatorForFocus(v, scaleHeight, height);
                }

            });
        }
    }

    class PlayVideoHolder extends RecyclerView.ViewHolder {
        ImageView playIv;

        public PlayVideoHolder(View view) {
            super(view);
            playIv = view.findViewById(R.id.play_image_view);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.setOnClickListener(v -> {
                // Both preferences are read at click time, so changes made through the other rows
                // take effect without rebinding this row.
                boolean functionEnabled = DemoApplication.mPreferenceManager.getSettingValue("function_checked");
                boolean externalEnabled = DemoApplication.mPreferenceManager.getSettingValue("store_checked");
                // With neither preference enabled, the no-check toast is shown. Otherwise the
                // PlayList is rebuilt first, and an empty result shows the no-resource toast
                // instead of opening MainActivity.
                if (functionEnabled || externalEnabled) {
                    PlayList.setupPlayList();
                    if (PlayList.getList().size() == 0) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.no_resource_string), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(mContext, MainActivity.class);
                        mContext.startActivity(intent);
                    }
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.no_check_string), Toast.LENGTH_SHORT).show();
                }
            });
            view.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    animatorForFocus(v, height, scaleHeight);
                } else {
                    animatorForFocus(v, scaleHeight, height);
                }
            });
        }
    }

    /**
     * Animates the view's layout height from before to after over ANIMATION_DURATION ms with
     * deceleration. Each frame writes the value into the view's existing LayoutParams and requests
     * a layout. For example, gaining focus passes (height, scaleHeight) and losing it passes them
     * reversed, so the row returns to its unfocused size.
     */
    private void animatorForFocus(View view, int before, int after) {
        ValueAnimator animator = ValueAnimator.ofInt(before, after);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        animator.addUpdateListener(valueAnimator -> {
            layoutParams.height = (int) valueAnimator.getAnimatedValue();
            view.requestLayout();
        });
        animator.setDuration(ANIMATION_DURATION)
                .setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    @Override
    public int getItemCount() {
        return 3;
    }
}
