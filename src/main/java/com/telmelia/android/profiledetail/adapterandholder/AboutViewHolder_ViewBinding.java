/*
 * Binds the views of an about-profile item to the fields of an AboutViewHolder and routes three
 * clickable views to its handler methods. The constructor looks up each id under the source view,
 * casts the view to the field's type and assigns it, so the holder is usable only if every lookup
 * succeeds. The clickable views are also kept in this binding. That lets unbind, which may run
 * once, null the holder's nineteen view fields and then detach their listeners.
 */
package com.telmelia.android.profiledetail.adapterandholder;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.profiledetail.ui.ConversationDescriptionLayout;
import com.telmelia.android.profiledetail.ui.HeaderDescriptionLayout;
import com.telmelia.android.ui.CountImageView;
import com.telmelia.android.ui.OnlinePresenceView;

public final class AboutViewHolder_ViewBinding implements Unbinder {
  private AboutViewHolder target;

  private View verifiedIconView;

  private View lockIconView;

  /**
   * The presence row is bound only for its click; no holder field receives it.
   */
  private View onlinePresenceLayout;

  public AboutViewHolder_ViewBinding(final AboutViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // missing under source or the view has another type, so a layout lacking any of these ids
    // fails here at bind time.
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.tv_name_id, "field 'mNameView'", TextView.class);
    target.mTvProfileManagedBy = Utils.findRequiredViewAsType(source, R.id.profile_managed_by, "field 'mTvProfileManagedBy'", TextView.class);
    // A clickable view is looked up once and then cast for the field, so the field and the
    // listener share one instance; the quoted text names the click method if the id is absent.
    view = Utils.findRequiredView(source, R.id.tv_verified, "method 'onProfileVerifiedIconClick'");
    target.mVerifiedView = Utils.castView(view, R.id.tv_verified, "field 'mVerifiedView'", CountImageView.class);
    verifiedIconView = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable step runs on the
    // main thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileVerifiedIconClick();
      }
    });
    target.mLastLoginView = Utils.findRequiredViewAsType(source, R.id.tv_last_login, "field 'mLastLoginView'", TextView.class);
    target.mJsPackageNameView = Utils.findRequiredViewAsType(source, R.id.tv_js_package_name, "field 'mJsPackageNameView'", TextView.class);
    target.mOnlinePresenceView = Utils.findRequiredViewAsType(source, R.id.view_online_presence, "field 'mOnlinePresenceView'", OnlinePresenceView.class);
    target.mAgeView = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mAgeView'", TextView.class);
    target.mCasteView = Utils.findRequiredViewAsType(source, R.id.tv_mother_tongue_location, "field 'mCasteView'", TextView.class);
    target.mMotherTongueView = Utils.findRequiredViewAsType(source, R.id.tv_motherTongue, "field 'mMotherTongueView'", TextView.class);
    target.mLocationView = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mLocationView'", TextView.class);
    target.mOccupationView = Utils.findRequiredViewAsType(source, R.id.tv_occupation, "field 'mOccupationView'", TextView.class);
    target.mIncomeView = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'mIncomeView'", TextView.class);
    target.mEducationView = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'mEducationView'", TextView.class);
    target.mMaritalStatusView = Utils.findRequiredViewAsType(source, R.id.tv_marital_status, "field 'mMaritalStatusView'", TextView.class);
    target.mSummaryView = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mSummaryView'", TextView.class);
    target.mLivingInView = Utils.findRequiredViewAsType(source, R.id.living_in, "field 'mLivingInView'", HeaderDescriptionLayout.class);
    target.mSpecialCasesView = Utils.findRequiredViewAsType(source, R.id.special_cases, "field 'mSpecialCasesView'", HeaderDescriptionLayout.class);
    target.mLLConversationContainer = Utils.findRequiredViewAsType(source, R.id.rl_conversational_layout, "field 'mLLConversationContainer'", ConversationDescriptionLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_lock, "method 'onLockIconClick'");
    target.mIvLock = Utils.castView(view, R.id.iv_lock, "field 'mIvLock'", AppCompatImageView.class);
    lockIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLockIconClick();
      }
    });
    // This id must exist even though only its click is used; if it is missing, the exception comes
    // after the earlier fields are already assigned.
    view = Utils.findRequiredView(source, R.id.linear_presence, "method 'onOnlinePresenceClicked'");
    onlinePresenceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOnlinePresenceClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AboutViewHolder target = this.target;
    // The check runs before anything is cleared, so a second unbind throws here instead of
    // dereferencing the already-nulled listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameView = null;
    target.mTvProfileManagedBy = null;
    target.mVerifiedView = null;
    target.mLastLoginView = null;
    target.mJsPackageNameView = null;
    target.mOnlinePresenceView = null;
    target.mAgeView = null;
    target.mCasteView = null;
    target.mMotherTongueView = null;
    target.mLocationView = null;
    target.mOccupationView = null;
    target.mIncomeView = null;
    target.mEducationView = null;
    target.mMaritalStatusView = null;
    target.mSummaryView = null;
    target.mLivingInView = null;
    target.mSpecialCasesView = null;
    target.mLLConversationContainer = null;
    target.mIvLock = null;

    // Removing each listener drops the anonymous class that captured the holder, so these views no
    // longer keep it reachable.
    verifiedIconView.setOnClickListener(null);
    verifiedIconView = null;
    lockIconView.setOnClickListener(null);
    lockIconView = null;
    onlinePresenceLayout.setOnClickListener(null);
    onlinePresenceLayout = null;
  }
}
