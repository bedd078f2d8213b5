/*
 * Connects ManageVideoActivity's annotated fields to views in its layout. The constructor looks up
 * each required id, casts it into the matching field and sends save and delete clicks through a
 * debouncing listener to onClick. unbind clears the fields and listeners. The one-argument
 * constructor searches the window's decor view, so setContentView must already have run;
 * BaseActivity.onCreate does this before ButterKnife.bind.
 */
package com.torvirel.demonow.view.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvirel.demonow.R;

/**
 * butterknife 生成->ManageVideoActivity_ViewBinding
 * 主要管理ManageVideoActivity的View的注解操作
 */

public class ManageVideoActivity_ViewBinding implements Unbinder {
    private ManageVideoActivity target;

    private View saveBtnView;
    private View deleteBtnView;

    @UiThread
    public ManageVideoActivity_ViewBinding(ManageVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ManageVideoActivity_ViewBinding(final ManageVideoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the quoted description when the id is missing from the
        // layout, naming the field and method that needed it.
        view = Utils.findRequiredView(source, R.id.save_btn, "field 'mSaveBtn' and method 'onClick'");
        target.mSaveBtn = Utils.castView(view, R.id.save_btn, "field 'mSaveBtn'", TextView.class);
        saveBtnView = view;
        // Debouncing drops quick repeat clicks, so one press calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.delete_btn, "field 'mDeleteBtn' and method 'onClick'");
        target.mDeleteBtn = Utils.castView(view, R.id.delete_btn, "field 'mDeleteBtn'", TextView.class);
        deleteBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'mGridView'", RecyclerView.class);
        target.mAdviseTv = Utils.findRequiredViewAsType(source, R.id.file_manage_advise_tv, "field 'mAdviseTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ManageVideoActivity target = this.target;
        // target is set to null on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSaveBtn = null;
        target.mDeleteBtn = null;
        target.mGridView = null;
        target.mAdviseTv = null;

        saveBtnView.setOnClickListener(null);
        saveBtnView = null;
        deleteBtnView.setOnClickListener(null);
        deleteBtnView = null;
    }
}
