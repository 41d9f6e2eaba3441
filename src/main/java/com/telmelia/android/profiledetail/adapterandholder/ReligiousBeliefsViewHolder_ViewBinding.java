/*
 * Binds the religious-beliefs section of a profile: it finds each view by id under a root view and
 * stores it into the matching field of a ReligiousBeliefsViewHolder, and unbind clears those same
 * eleven fields. No click handlers are attached, so unbinding only drops references.
 */
package com.telmelia.android.profiledetail.adapterandholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.profiledetail.ui.HeaderDescriptionLayout;

public final class ReligiousBeliefsViewHolder_ViewBinding implements Unbinder {
  private ReligiousBeliefsViewHolder target;

  /**
   * Fields are filled in order. If an id is missing or its view is not of the requested class,
   * Utils throws IllegalStateException naming that field, and the fields after it stay unset.
   */
  public ReligiousBeliefsViewHolder_ViewBinding(ReligiousBeliefsViewHolder target, View source) {
    this.target = target;

    target.mMuslimReligiousBeliefsContainer = Utils.findRequiredViewAsType(source, R.id.muslim_beliefs, "field 'mMuslimReligiousBeliefsContainer'", LinearLayout.class);
    // Eight entries, from namaz through sunnah_cap, require HeaderDescriptionLayout, so the layout
    // must declare that class or a subclass at each of those ids.
    target.mNamazView = Utils.findRequiredViewAsType(source, R.id.namaz, "field 'mNamazView'", HeaderDescriptionLayout.class);
    target.mZakatView = Utils.findRequiredViewAsType(source, R.id.zakat, "field 'mZakatView'", HeaderDescriptionLayout.class);
    target.mFastingView = Utils.findRequiredViewAsType(source, R.id.fasting, "field 'mFastingView'", HeaderDescriptionLayout.class);
    target.mUmrahHajjView = Utils.findRequiredViewAsType(source, R.id.umrah_hajj, "field 'mUmrahHajjView'", HeaderDescriptionLayout.class);
    target.mQuranView = Utils.findRequiredViewAsType(source, R.id.quran, "field 'mQuranView'", HeaderDescriptionLayout.class);
    target.mHijabView = Utils.findRequiredViewAsType(source, R.id.hijab, "field 'mHijabView'", HeaderDescriptionLayout.class);
    target.mSunnahBeardView = Utils.findRequiredViewAsType(source, R.id.sunnah_beard, "field 'mSunnahBeardView'", HeaderDescriptionLayout.class);
    target.mSunnahCapView = Utils.findRequiredViewAsType(source, R.id.sunnah_cap, "field 'mSunnahCapView'", HeaderDescriptionLayout.class);
    target.mWorkAfterMarriage = Utils.findRequiredViewAsType(source, R.id.tv_work_after_marriage, "field 'mWorkAfterMarriage'", TextView.class);
    target.mSikhChristianReligiousBeliefsTextView = Utils.findRequiredViewAsType(source, R.id.tv_sikh_christian_religious_beliefs, "field 'mSikhChristianReligiousBeliefsTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ReligiousBeliefsViewHolder target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind throws
    // IllegalStateException instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMuslimReligiousBeliefsContainer = null;
    target.mNamazView = null;
    target.mZakatView = null;
    target.mFastingView = null;
    target.mUmrahHajjView = null;
    target.mQuranView = null;
    target.mHijabView = null;
    target.mSunnahBeardView = null;
    target.mSunnahCapView = null;
    target.mWorkAfterMarriage = null;
    target.mSikhChristianReligiousBeliefsTextView = null;
  }
}
