/*
 * Looks up the caste preference screen's views by id in a source view and assigns them to fields
 * of a CasteNoBarCal. On unbind it nulls those fields and forgets the target. Every lookup is
 * required, so a missing id or a view of the wrong type stops binding with an
 * IllegalStateException. Call the constructor once when the views exist and unbind once when they
 * are torn down; a second unbind throws.
 */
package com.telmelia.android.cal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class CasteNoBarCal_ViewBinding implements Unbinder {
   private CasteNoBarCal target;

   public CasteNoBarCal_ViewBinding(CasteNoBarCal target, View source) {
      this.target = target;
      target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.mSnackView = Utils.findRequiredViewAsType(source, R.id.rl_cal_caste_no_bar, "field 'mSnackView'", RelativeLayout.class);
      target.mProgressBarContainer = Utils.findRequiredViewAsType(source, R.id.progress_bar_container, "field 'mProgressBarContainer'", FrameLayout.class);
      // The group and both of its buttons are bound as separate fields. After unbind all three are
      // null, so none can be used once the views are released.
      target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
      // Ids map to fields one by one: rbCasteNobar goes to mRbYes and rbCasteNobarNo goes to
      // mRbNo. Renaming or swapping either id in the layout needs the matching change on these two
      // lines.
      target.mRbYes = Utils.findRequiredViewAsType(source, R.id.rbCasteNobar, "field 'mRbYes'", RadioButton.class);
      target.mRbNo = Utils.findRequiredViewAsType(source, R.id.rbCasteNobarNo, "field 'mRbNo'", RadioButton.class);
      target.mPreferenceHeading = Utils.findRequiredViewAsType(source, R.id.tvCastePreferencesheading, "field 'mPreferenceHeading'", TextView.class);
      target.mPreferences = Utils.findRequiredViewAsType(source, R.id.tvCastePreferences, "field 'mPreferences'", TextView.class);
      target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
      target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", AppCompatButton.class);
   }

   @Override
   public void unbind() {
      CasteNoBarCal target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // The target is reset before the fields are cleared, so a repeat call fails at the null
         // check above.
         this.target = null;
         target.toolbar = null;
         target.mSnackView = null;
         target.mProgressBarContainer = null;
         target.mRadioGroup = null;
         target.mRbYes = null;
         target.mRbNo = null;
         target.mPreferenceHeading = null;
         target.mPreferences = null;
         target.tvTitle = null;
         target.tvSubTitle = null;
         target.btnOk = null;
      }
   }
}
