/*
 * Sets MyAlbumActivity's RecyclerView, Toolbar and screening TextView from source and nulls them
 * in unbind. The androidx Toolbar and RecyclerView classes must match the layout's views, or the
 * lookup throws.
 */
package com.telmelia.android.myalbum.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class MyAlbumActivity_ViewBinding implements Unbinder {
  private MyAlbumActivity target;

  public MyAlbumActivity_ViewBinding(MyAlbumActivity target, View source) {
    this.target = target;

    // Each lookup throws on a missing id, so a layout lacking recyclerViewMyAlbum fails before the
    // Toolbar is read.
    target.mProfilePicsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewMyAlbum, "field 'mProfilePicsRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbarMyAlbum, "field 'mToolbar'", Toolbar.class);
    target.mUnderSCreening = Utils.findRequiredViewAsType(source, R.id.tvUnderScreening, "field 'mUnderSCreening'", TextView.class);
  }

  @Override
  public void unbind() {
    MyAlbumActivity target = this.target;
    // A repeated unbind throws IllegalStateException; the local copy keeps the activity so its
    // fields can be nulled after this.target is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfilePicsRecyclerView = null;
    target.mToolbar = null;
    target.mUnderSCreening = null;
  }
}
