/*
 * Binds SettingsActivity's single list field to the RecyclerView with id listview. The view is
 * looked up in the window's decor view unless a source view is given. A missing view fails at bind
 * time with the quoted field name. unbind sets the field to null and throws if called twice.
 */
package com.torvirel.demonow.view.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvirel.demonow.R;

/**
 * butterknife 生成->SettingsActivity_ViewBinding
 * 主要管理SettingsActivity的View的注解操作
 */

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
