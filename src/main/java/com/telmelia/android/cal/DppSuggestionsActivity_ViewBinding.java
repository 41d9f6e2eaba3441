/*
 * Connects four views to fields of a DppSuggestionsActivity: a toolbar, a root RelativeLayout, a
 * submit button and a LinearLayout. Each lookup is required and fails with IllegalStateException
 * if the id is missing or the view has another type. unbind nulls the fields and the target, so it
 * can run only once.
 */
package com.telmelia.android.cal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class DppSuggestionsActivity_ViewBinding implements Unbinder {
   private DppSuggestionsActivity target;

   public DppSuggestionsActivity_ViewBinding(DppSuggestionsActivity target, View source) {
      this.target = target;
      target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.mSnackView = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'mSnackView'", RelativeLayout.class);
      target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.update_dpp_sugg_btn, "field 'mSubmitBtn'", AppCompatButton.class);
      // This view must be a LinearLayout in the layout. Any other container type makes this cast
      // check fail at bind time.
      target.dppSuggestionGroupParentLinLayout = Utils.findRequiredViewAsType(source, R.id.dpp_sugg_parent_linlayout, "field 'dppSuggestionGroupParentLinLayout'", LinearLayout.class);
   }

   @Override
   public void unbind() {
      DppSuggestionsActivity target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Reset first so a repeated unbind reaches the exception above.
         this.target = null;
         target.toolbar = null;
         target.mSnackView = null;
         target.mSubmitBtn = null;
         target.dppSuggestionGroupParentLinLayout = null;
      }
   }
}
