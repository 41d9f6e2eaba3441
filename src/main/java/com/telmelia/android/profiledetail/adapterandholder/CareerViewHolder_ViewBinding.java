/*
 * Binds six views under a career item's source view to the fields of a CareerViewHolder and clears
 * them on unbind. Each lookup throws IllegalStateException if its id is missing or the view has
 * the wrong type. unbind throws if it is called a second time. No click listeners are attached.
 */
package com.telmelia.android.profiledetail.adapterandholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.profiledetail.ui.HeaderDescriptionLayout;

public final class CareerViewHolder_ViewBinding implements Unbinder {
  private CareerViewHolder target;

  public CareerViewHolder_ViewBinding(CareerViewHolder target, View source) {
    this.target = target;

    target.mSummaryView = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mSummaryView'", TextView.class);
    // Ids such as earning are resolved only within this source view, so the same id in another
    // holder's layout does not clash.
    target.mEmployedAsView = Utils.findRequiredViewAsType(source, R.id.employed_as, "field 'mEmployedAsView'", HeaderDescriptionLayout.class);
    target.mEarningView = Utils.findRequiredViewAsType(source, R.id.earning, "field 'mEarningView'", HeaderDescriptionLayout.class);
    target.mEmployedInView = Utils.findRequiredViewAsType(source, R.id.employed_in, "field 'mEmployedInView'", HeaderDescriptionLayout.class);
    target.mPlanToWorkView = Utils.findRequiredViewAsType(source, R.id.tv_plan_to_work, "field 'mPlanToWorkView'", TextView.class);
    target.mSettleAbroadView = Utils.findRequiredViewAsType(source, R.id.tv_settle_abroad, "field 'mSettleAbroadView'", TextView.class);
  }

  @Override
  public void unbind() {
    CareerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSummaryView = null;
    target.mEmployedAsView = null;
    target.mEarningView = null;
    target.mEmployedInView = null;
    target.mPlanToWorkView = null;
    target.mSettleAbroadView = null;
  }
}
