/*
 * Binds the about-yourself screen's views into a WriteAboutYourselfCalLayer and clears them on
 * unbind. Each of the eleven lookups is required and fails with IllegalStateException when an id
 * is missing or the view has another type. unbind nulls the same eleven fields and the target, so
 * a later call throws.
 */
package com.telmelia.android.cal;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class WriteAboutYourselfCalLayer_ViewBinding implements Unbinder {
   private WriteAboutYourselfCalLayer target;

   public WriteAboutYourselfCalLayer_ViewBinding(WriteAboutYourselfCalLayer target, View source) {
      this.target = target;
      // mSnackView is typed as a ScrollView here, so the view with id rl_cal_write_about_me must
      // be a ScrollView.
      target.mSnackView = Utils.findRequiredViewAsType(source, R.id.rl_cal_write_about_me, "field 'mSnackView'", ScrollView.class);
      target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.title = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'title'", TextView.class);
      target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
      target.subtitle = Utils.findRequiredViewAsType(source, R.id.tvHeading, "field 'subtitle'", TextView.class);
      target.description = Utils.findRequiredViewAsType(source, R.id.tvHeadingContent, "field 'description'", TextView.class);
      // Field names and ids differ: proceed is stored as mNextButton and btnNext as btnSubmit.
      // Check this mapping before renaming either button in the layout.
      target.mNextButton = Utils.findRequiredViewAsType(source, R.id.proceed, "field 'mNextButton'", AppCompatButton.class);
      target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnSubmit'", AppCompatButton.class);
      // mTextArea and mAboutTextCount are bound as separate views. Both become null on unbind, so
      // anything linking them has to stop using them by then.
      target.mTextArea = Utils.findRequiredViewAsType(source, R.id.etAboutText, "field 'mTextArea'", EditText.class);
      target.rlLabelLayout = Utils.findRequiredViewAsType(source, R.id.rlLabelsLayout, "field 'rlLabelLayout'", RelativeLayout.class);
      target.mAboutTextCount = Utils.findRequiredViewAsType(source, R.id.tvAboutTextCount, "field 'mAboutTextCount'", TextView.class);
   }

   @Override
   public void unbind() {
      WriteAboutYourselfCalLayer target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // The target is reset first so that unbinding twice fails loudly.
         this.target = null;
         target.mSnackView = null;
         target.toolbar = null;
         target.title = null;
         target.tvNote = null;
         target.subtitle = null;
         target.description = null;
         target.mNextButton = null;
         target.btnSubmit = null;
         target.mTextArea = null;
         target.rlLabelLayout = null;
         target.mAboutTextCount = null;
      }
   }
}
