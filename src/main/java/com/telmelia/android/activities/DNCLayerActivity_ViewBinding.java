/*
 * Binds a DNCLayerActivity's OK button, a content TextView and a ScrollView container into its
 * fields, and unbind nulls them again.
 */
package com.telmelia.android.activities;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class DNCLayerActivity_ViewBinding implements Unbinder {
  private DNCLayerActivity dncLayerActivity;

  public DNCLayerActivity_ViewBinding(DNCLayerActivity dncLayerActivity, View source) {
    this.dncLayerActivity = dncLayerActivity;
    dncLayerActivity.btnOk =
        Utils.findRequiredViewAsType(source, R.id.appcompat_button_ok, "field 'btnOk'", AppCompatButton.class);
    dncLayerActivity.mContent =
        Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mContent'", TextView.class);
    // Here the mSnackView container is a ScrollView, so the view with id viewParent must be a
    // ScrollView or construction throws.
    dncLayerActivity.mSnackView =
        Utils.findRequiredViewAsType(source, R.id.viewParent, "field 'mSnackView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    DNCLayerActivity target = dncLayerActivity;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    dncLayerActivity = null;

    target.btnOk = null;
    target.mContent = null;
    target.mSnackView = null;
  }
}
