/*
 * Fills six view fields of an ErrorMaterialDialog from a source view: title, profile picture,
 * display name, header, footer and positive button. Unbind nulls them again.
 */
package com.telmelia.android.videoCall.callUtil;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.ui.CircleImageView;

public final class ErrorMaterialDialog_ViewBinding implements Unbinder {
  private ErrorMaterialDialog target;

  /**
   * Only this two-argument constructor exists, so the caller must pass the view that holds the
   * dialog's content. If any of the six ids is missing there, the required lookup throws.
   */
  public ErrorMaterialDialog_ViewBinding(ErrorMaterialDialog target, View source) {
    this.target = target;

    target.mTxvTitle = Utils.findRequiredViewAsType(source, R.id.txv_title, "field 'mTxvTitle'", TextView.class);
    target.mImgPogProfilePic = Utils.findRequiredViewAsType(source, R.id.img_pog_profile, "field 'mImgPogProfilePic'", CircleImageView.class);
    target.mTxvPogDisplayName = Utils.findRequiredViewAsType(source, R.id.txv_pog_display_name, "field 'mTxvPogDisplayName'", TextView.class);
    target.mTxvHeader = Utils.findRequiredViewAsType(source, R.id.txv_header, "field 'mTxvHeader'", TextView.class);
    target.mTxvFooter = Utils.findRequiredViewAsType(source, R.id.txv_footer, "field 'mTxvFooter'", TextView.class);
    target.mBtnPositive = Utils.findRequiredViewAsType(source, R.id.btn_positive, "field 'mBtnPositive'", TextView.class);
  }

  @Override
  public void unbind() {
    ErrorMaterialDialog target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxvTitle = null;
    target.mImgPogProfilePic = null;
    target.mTxvPogDisplayName = null;
    target.mTxvHeader = null;
    target.mTxvFooter = null;
    target.mBtnPositive = null;
  }
}
