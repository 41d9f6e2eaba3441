/*
 * Binds the Sikh-belief edit screen. Four rows are found as optional LinearLayout fields without
 * listeners, while the turban row and save button get debounced listeners that forward to the
 * fragment's onClick(View). Those two clickable views are kept here so unbind can detach them
 * after clearing the fragment's five fields. unbind throws on a second call.
 */
package com.telmelia.android.edit.editprofile.fragment.aboutme;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.edit.widget.FieldLabelLayout;

public final class AboutMeSikhBeliefFragment_ViewBinding implements Unbinder {
  private AboutMeSikhBeliefFragment target;

  private View wearTurbanView;

  private View saveButtonView;

  public AboutMeSikhBeliefFragment_ViewBinding(final AboutMeSikhBeliefFragment target,
      View source) {
    this.target = target;

    View view;
    // Optional lookups give null when the id is absent, so these fields may still be null after
    // binding.
    target.amritDharLayout = Utils.findOptionalViewAsType(source, R.id.amritdhari_lay, "field 'amritDharLayout'", LinearLayout.class);
    target.cutHairLayout = Utils.findOptionalViewAsType(source, R.id.cut_hair_lay, "field 'cutHairLayout'", LinearLayout.class);
    target.trimBreadLayout = Utils.findOptionalViewAsType(source, R.id.trim_bread_lay, "field 'trimBreadLayout'", LinearLayout.class);
    view = source.findViewById(R.id.fll_wear_turban);
    // The turban row is cast to FieldLabelLayout; a null lookup passes through as null, and the
    // listener below is then skipped.
    target.wearTurban = Utils.castView(view, R.id.fll_wear_turban, "field 'wearTurban'", FieldLabelLayout.class);
    if (view != null) {
      wearTurbanView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    target.cleanShavemLayout = Utils.findOptionalViewAsType(source, R.id.clean_shaven_lay, "field 'cleanShavemLayout'", LinearLayout.class);
    // Save button: listener only, no fragment field.
    view = source.findViewById(R.id.saveButton);
    if (view != null) {
      saveButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
  }

  @Override
  public void unbind() {
    AboutMeSikhBeliefFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amritDharLayout = null;
    target.cutHairLayout = null;
    target.trimBreadLayout = null;
    target.wearTurban = null;
    target.cleanShavemLayout = null;

    // Both listeners hold the fragment through the constructor parameter, so removing them is what
    // ends click delivery to it.
    if (wearTurbanView != null) {
      wearTurbanView.setOnClickListener(null);
      wearTurbanView = null;
    }
    if (saveButtonView != null) {
      saveButtonView.setOnClickListener(null);
      saveButtonView = null;
    }
  }
}
