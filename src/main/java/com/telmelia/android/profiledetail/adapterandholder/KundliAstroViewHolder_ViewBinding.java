/*
 * Connects a KundliAstroViewHolder to its layout with Butter Knife. The constructor fills the
 * holder's view fields, attaches debounced click listeners that forward taps on six views to the
 * holder's handlers, and copies three resource strings into it. Each clickable View is also kept
 * in a private field here so unbind() can detach its listener, since the listeners capture the
 * holder. unbind() clears the view fields and listeners, and may run only once.
 */
package com.telmelia.android.profiledetail.adapterandholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.profiledetail.ui.HeaderDescriptionLayout;

public final class KundliAstroViewHolder_ViewBinding implements Unbinder {
  private KundliAstroViewHolder target;

  /**
   * These clickable views are kept only so unbind() can remove their listeners. They are separate
   * from the holder's fields, and bt_create_horoscope exists here alone.
   */
  private View getAstroReportView;

  private View downloadHoroscopeView;

  private View requestHoroscopeView;

  private View viewAstroCompatibilityView;

  private View getMatchesView;

  private View createHoroscopeView;

  /**
   * target is final because the anonymous listeners below capture it and call its handlers on each
   * click.
   */
  public KundliAstroViewHolder_ViewBinding(final KundliAstroViewHolder target, View source) {
    this.target = target;

    // Every lookup below is required: a missing id or a view of another type throws
    // IllegalStateException from the constructor, and the quoted text names the field or method in
    // that message.
    target.mCityCountryOfBirthView = Utils.findRequiredViewAsType(source, R.id.city_country_of_birth, "field 'mCityCountryOfBirthView'", HeaderDescriptionLayout.class);
    target.mDateTimeOfBirthView = Utils.findRequiredViewAsType(source, R.id.date_time_of_birth, "field 'mDateTimeOfBirthView'", HeaderDescriptionLayout.class);
    target.mMoreAstroView = Utils.findRequiredViewAsType(source, R.id.more_astro, "field 'mMoreAstroView'", HeaderDescriptionLayout.class);
    target.mGunaScoreContainer = Utils.findRequiredViewAsType(source, R.id.guna_score_container, "field 'mGunaScoreContainer'", LinearLayout.class);
    target.mTvGunaScore = Utils.findRequiredViewAsType(source, R.id.tv_guna_score, "field 'mTvGunaScore'", TextView.class);
    target.mGunaScoreText = Utils.findRequiredViewAsType(source, R.id.guna_score_text, "field 'mGunaScoreText'", TextView.class);
    View view;
    // A clickable view is first found as a plain View, described by the method it serves, and then
    // cast to the field type. The same object serves as the field, the listener host and the saved
    // reference.
    view = Utils.findRequiredView(source, R.id.bt_get_astro_report, "method 'onGetAstroClick'");
    target.mGetAstroReportButton = Utils.castView(view, R.id.bt_get_astro_report, "field 'mGetAstroReportButton'", TextView.class);
    getAstroReportView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still pending on the main thread, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetAstroClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_download_horoscope, "method 'onDownloadHoroscopeClick'");
    target.mDownloadHoroscopeButton = Utils.castView(view, R.id.bt_download_horoscope, "field 'mDownloadHoroscopeButton'", TextView.class);
    downloadHoroscopeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownloadHoroscopeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_view_astro_compatibility, "method 'onViewAstroCompatibilityClick' and method 'onClick'");
    target.mViewAstroCompatibilityButton = Utils.castView(view, R.id.bt_view_astro_compatibility, "field 'mViewAstroCompatibilityButton'", TextView.class);
    viewAstroCompatibilityView = view;
    // One tap runs two handlers in a fixed order: onViewAstroCompatibilityClick() first, then
    // onClick().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewAstroCompatibilityClick();
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_request_horoscope, "method 'onRequestHoroscopeClick'");
    target.mRequestHoroscopeButton = Utils.castView(view, R.id.bt_request_horoscope, "field 'mRequestHoroscopeButton'", TextView.class);
    requestHoroscopeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRequestHoroscopeClick();
      }
    });
    // Despite its field name, btn_horoscope_requested is cast to TextView, so the layout must hold
    // a TextView at that id.
    target.mHoroscopeRequestedLayout = Utils.findRequiredViewAsType(source, R.id.btn_horoscope_requested, "field 'mHoroscopeRequestedLayout'", TextView.class);
    target.mCreateHoroscopeLayout = Utils.findRequiredViewAsType(source, R.id.ll_create_horoscope, "field 'mCreateHoroscopeLayout'", LinearLayout.class);
    target.mRequestHoroscopeLayout = Utils.findRequiredViewAsType(source, R.id.ll_request_horoscope, "field 'mRequestHoroscopeLayout'", LinearLayout.class);
    target.mKundaliMembershipTouchpoint = Utils.findRequiredViewAsType(source, R.id.clKundaliMembershipTouchPoint, "field 'mKundaliMembershipTouchpoint'", ConstraintLayout.class);
    target.mKunMemTouchTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mKunMemTouchTitle'", AppCompatTextView.class);
    target.mKunMemTouchDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'mKunMemTouchDescription'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tvGetMatches, "method 'onPDGetKundaliMembershipTouchPointClick'");
    target.mKunMemTouchGetKundali = Utils.castView(view, R.id.tvGetMatches, "field 'mKunMemTouchGetKundali'", AppCompatTextView.class);
    getMatchesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPDGetKundaliMembershipTouchPointClick();
      }
    });
    // This view gets a listener but no holder field, so the holder cannot reach it directly. Only
    // createHoroscopeView keeps it, for unbind().
    view = Utils.findRequiredView(source, R.id.bt_create_horoscope, "method 'onCreateHoroscopeClick'");
    createHoroscopeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateHoroscopeClick();
      }
    });
    // The strings are read once from the source view's Context, so they reflect that context's
    // configuration at bind time and are not refreshed later. unbind() leaves them in place.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mYourGunaMatchText = res.getString(R.string.profilepage_guna_match);
    target.mHoroscopeRequestedText = res.getString(R.string.horoscope_requested);
    target.mRequestHoroscopeText = res.getString(R.string.btn_request_horoscope);
  }

  @Override
  public void unbind() {
    KundliAstroViewHolder target = this.target;
    // A second unbind() throws here, before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCityCountryOfBirthView = null;
    target.mDateTimeOfBirthView = null;
    target.mMoreAstroView = null;
    target.mGunaScoreContainer = null;
    target.mTvGunaScore = null;
    target.mGunaScoreText = null;
    target.mGetAstroReportButton = null;
    target.mDownloadHoroscopeButton = null;
    target.mViewAstroCompatibilityButton = null;
    target.mRequestHoroscopeButton = null;
    target.mHoroscopeRequestedLayout = null;
    target.mCreateHoroscopeLayout = null;
    target.mRequestHoroscopeLayout = null;
    target.mKundaliMembershipTouchpoint = null;
    target.mKunMemTouchTitle = null;
    target.mKunMemTouchDescription = null;
    target.mKunMemTouchGetKundali = null;

    // Removing each listener breaks the reference from the view to the captured holder, and
    // nulling the saved views releases them from this binding. These calls assume the saved views
    // are non-null, which holds once the constructor has finished.
    getAstroReportView.setOnClickListener(null);
    getAstroReportView = null;
    downloadHoroscopeView.setOnClickListener(null);
    downloadHoroscopeView = null;
    viewAstroCompatibilityView.setOnClickListener(null);
    viewAstroCompatibilityView = null;
    requestHoroscopeView.setOnClickListener(null);
    requestHoroscopeView = null;
    getMatchesView.setOnClickListener(null);
    getMatchesView = null;
    createHoroscopeView.setOnClickListener(null);
    createHoroscopeView = null;
  }
}
