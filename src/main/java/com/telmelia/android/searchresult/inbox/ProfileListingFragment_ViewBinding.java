/*
 * Connects a profile listing fragment to its layout: a results recycler view, error and progress
 * views, a phonebook upgrade panel with several link buttons, a retry button and a container
 * frame. The create-horoscope text is the one view that is both stored in a field and given a
 * click handler, which calls onCreateHoroscopeClicked on the fragment. Its View is also kept in
 * createHoroscopeView, so that unbind can remove the handler after nulling every field. unbind may
 * run only once.
 */
package com.telmelia.android.searchresult.inbox;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.recyclerviewimpl.ImpressionTrackingRecyclerView;

public final class ProfileListingFragment_ViewBinding implements Unbinder {
  private ProfileListingFragment target;

  /**
   * Holds the create-horoscope view past construction only so unbind can detach its click
   * listener. It is null after unbind.
   */
  private View createHoroscopeView;

  public ProfileListingFragment_ViewBinding(final ProfileListingFragment target, View source) {
    this.target = target;

    target.mEndlessRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_endless_search_results, "field 'mEndlessRecyclerView'", ImpressionTrackingRecyclerView.class);
    target.mErrorMessageLayout = Utils.findRequiredViewAsType(source, R.id.rl_error_message, "field 'mErrorMessageLayout'", RelativeLayout.class);
    target.mErrorIcon = Utils.findRequiredViewAsType(source, R.id.ic_sad_smiely, "field 'mErrorIcon'", ImageView.class);
    target.mErrorMessage = Utils.findRequiredViewAsType(source, R.id.tv_error_message, "field 'mErrorMessage'", TextView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rl_search_result_root_view, "field 'mRootView'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // This is looked up as a plain View first because it serves both a method binding and a field.
    // The quoted text names the method, so a missing id is reported against the click handler.
    View view = Utils.findRequiredView(source, R.id.tv_create_horoscope, "method 'onCreateHoroscopeClicked'");
    // castView then checks that the same view is a TextView, and throws with the field name if it
    // is not.
    target.mCreateHoroscope = Utils.castView(view, R.id.tv_create_horoscope, "field 'mCreateHoroscope'", TextView.class);
    createHoroscopeView = view;
    // The debouncing listener drops clicks that arrive before it is re-enabled on the main thread,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // This calls through the captured constructor parameter, not this.target. The listener
        // therefore keeps the fragment reachable and would keep firing after unbind nulls
        // this.target, which is why unbind removes it.
        target.onCreateHoroscopeClicked();
      }
    });
    target.mSendReminderText = Utils.findRequiredViewAsType(source, R.id.tv_send_reminder_text, "field 'mSendReminderText'", TextView.class);
    target.mUpgradeMemberShipRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_phonebook_upgrade_membership, "field 'mUpgradeMemberShipRootLayout'", RelativeLayout.class);
    target.mBlurBackground = Utils.findRequiredViewAsType(source, R.id.iv_phone_book_background, "field 'mBlurBackground'", ImageView.class);
    target.mUpgradeMembershipButton = Utils.findRequiredViewAsType(source, R.id.bt_upgrade_membership, "field 'mUpgradeMembershipButton'", Button.class);
    target.mArchiveInterest = Utils.findRequiredViewAsType(source, R.id.bt_archive_interset_link, "field 'mArchiveInterest'", Button.class);
    target.mOtherInterest = Utils.findRequiredViewAsType(source, R.id.bt_other_interest_link, "field 'mOtherInterest'", Button.class);
    target.mEditDPPDetail = Utils.findRequiredViewAsType(source, R.id.bt_edit_dpp_link, "field 'mEditDPPDetail'", Button.class);
    target.mVerifyAadhar = Utils.findRequiredViewAsType(source, R.id.bt_verify_aadhar_link, "field 'mVerifyAadhar'", Button.class);
    target.mRetryButton = Utils.findRequiredViewAsType(source, R.id.bt_retry_load_more, "field 'mRetryButton'", Button.class);
    target.mPhoneBookErrorMessage = Utils.findRequiredViewAsType(source, R.id.tv_error_message_phonebook, "field 'mPhoneBookErrorMessage'", TextView.class);
    // This is the last required lookup. Any layout used with this fragment must contain every id
    // above, or construction throws partway with only some fields set.
    target.mFtsFragmentContainer = Utils.findRequiredViewAsType(source, R.id.ftsFragmentContainer, "field 'mFtsFragmentContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ProfileListingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEndlessRecyclerView = null;
    target.mErrorMessageLayout = null;
    target.mErrorIcon = null;
    target.mErrorMessage = null;
    target.mRootView = null;
    target.mProgressBar = null;
    target.mCreateHoroscope = null;
    target.mSendReminderText = null;
    target.mUpgradeMemberShipRootLayout = null;
    target.mBlurBackground = null;
    target.mUpgradeMembershipButton = null;
    target.mArchiveInterest = null;
    target.mOtherInterest = null;
    target.mEditDPPDetail = null;
    target.mVerifyAadhar = null;
    target.mRetryButton = null;
    target.mPhoneBookErrorMessage = null;
    target.mFtsFragmentContainer = null;

    // The guard above has passed, so createHoroscopeView is non-null here. Clearing the listener
    // drops its hold on the fragment.
    createHoroscopeView.setOnClickListener(null);
    createHoroscopeView = null;
  }
}
