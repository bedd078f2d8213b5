/*
 * Binds and clears the three view fields of a ManageVideoAdapter.ViewHolder: the constructor looks
 * up each view by id in the source view and casts it to the field's type, and unbind sets the
 * fields back to null.
 */
package com.torvirel.demonow.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvirel.demonow.R;

public class ManageVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ManageVideoAdapter.ViewHolder target;

  @UiThread
  public ManageVideoAdapter$ViewHolder_ViewBinding(ManageVideoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a layout that lacks one of these ids, or holds a different view
    // type under it, fails here.
    target.item = Utils.findRequiredViewAsType(source, R.id.item, "field 'item'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.thumbnailIV = Utils.findRequiredViewAsType(source, R.id.item_thumbnail, "field 'thumbnailIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageVideoAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item = null;
    target.title = null;
    target.thumbnailIV = null;
  }
}
