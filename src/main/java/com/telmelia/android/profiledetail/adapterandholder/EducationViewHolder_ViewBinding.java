/*
 * Wires an EducationViewHolder to its layout with Butter Knife: the constructor assigns a summary
 * TextView and three HeaderDescriptionLayout rows to the holder's fields, and unbind() later nulls
 * them. A second unbind() throws.
 */
package com.telmelia.android.profiledetail.adapterandholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.profiledetail.ui.HeaderDescriptionLayout;

public final class EducationViewHolder_ViewBinding implements Unbinder {
  private EducationViewHolder target;

  public EducationViewHolder_ViewBinding(EducationViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type throws
    // IllegalStateException naming the quoted field.
    target.mSummaryView = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mSummaryView'", TextView.class);
    target.mPostGraduationView = Utils.findRequiredViewAsType(source, R.id.post_graduation, "field 'mPostGraduationView'", HeaderDescriptionLayout.class);
    target.mUnderGraduationView = Utils.findRequiredViewAsType(source, R.id.under_graduation, "field 'mUnderGraduationView'", HeaderDescriptionLayout.class);
    target.mSchoolView = Utils.findRequiredViewAsType(source, R.id.school, "field 'mSchoolView'", HeaderDescriptionLayout.class);
  }

  @Override
  public void unbind() {
    EducationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSummaryView = null;
    target.mPostGraduationView = null;
    target.mUnderGraduationView = null;
    target.mSchoolView = null;
  }
}
