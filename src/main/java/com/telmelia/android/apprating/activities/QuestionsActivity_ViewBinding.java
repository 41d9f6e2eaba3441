/*
 * Binds the feedback-reason screen of a QuestionsActivity: seven radio buttons, an other-reason
 * input with its wrapper, a submit button with its container, and a progress container. Each radio
 * button is stored in a field and given a debounced listener that passes the clicked view to the
 * activity's click method, so that one handler tells the choices apart by view; the submit button
 * calls Submit. unbind nulls the fields and detaches all eight listeners, and can run only once.
 */
package com.telmelia.android.apprating.activities;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.telmelia.android.R;

public final class QuestionsActivity_ViewBinding implements Unbinder {
  private QuestionsActivity target;

  /**
   * One private reference per clickable view, kept only so unbind can remove its listener; a new
   * clickable view needs a field here and a matching pair of lines in unbind.
   */
  private View viewProblemMatches;

  private View viewNonGenuine;

  private View viewLessResponse;

  private View viewPrivacy;

  private View viewTech;

  private View viewNotifications;

  private View viewOthers;

  private View viewSubmit;

  public QuestionsActivity_ViewBinding(final QuestionsActivity target, View source) {
    this.target = target;

    View view;
    // The quoted method name appears in the error if the view is missing; castView then checks
    // that the same view is a RadioButton, naming the field instead.
    view = Utils.findRequiredView(source, R.id.radio_problem_matches, "method 'click'");
    target.radioProblemMatches = Utils.castView(view, R.id.radio_problem_matches, "field 'radioProblemMatches'", RadioButton.class);
    viewProblemMatches = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the radio button that was tapped; because all seven listeners call the same click,
        // it must branch on this view.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_non_genuine, "method 'click'");
    target.radioNonGenuine = Utils.castView(view, R.id.radio_non_genuine, "field 'radioNonGenuine'", RadioButton.class);
    viewNonGenuine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_less_response, "method 'click'");
    target.radioLessResponse = Utils.castView(view, R.id.radio_less_response, "field 'radioLessResponse'", RadioButton.class);
    viewLessResponse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_privacy_issue, "method 'click'");
    target.radioPrivacy = Utils.castView(view, R.id.radio_privacy_issue, "field 'radioPrivacy'", RadioButton.class);
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_technical_issue, "method 'click'");
    target.radioTech = Utils.castView(view, R.id.radio_technical_issue, "field 'radioTech'", RadioButton.class);
    viewTech = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_notifi_issue, "method 'click'");
    target.radioNotifications = Utils.castView(view, R.id.radio_notifi_issue, "field 'radioNotifications'", RadioButton.class);
    viewNotifications = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_other, "method 'click'");
    target.radioOthers = Utils.castView(view, R.id.radio_other, "field 'radioOthers'", RadioButton.class);
    viewOthers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The other-reason wrapper and its text field are bound separately: til_other_reason here and
    // et_otherReason at the end of the constructor.
    target.til_other_reason = Utils.findRequiredViewAsType(source, R.id.til_other_reason, "field 'til_other_reason'", TextInputLayout.class);
    target.fl_btnSubmit = Utils.findRequiredViewAsType(source, R.id.flbuttonReport, "field 'fl_btnSubmit'", FrameLayout.class);
    // Unlike click, the submit handler takes no argument, since only one view calls it.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'Submit'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    viewSubmit = view;
    // DebouncingOnClickListener ignores a repeated tap that arrives before it re-enables clicks,
    // so a quick double tap calls Submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Submit();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_container, "field 'progressBar'", FrameLayout.class);
    target.et_otherReason = Utils.findRequiredViewAsType(source, R.id.et_other_reason, "field 'et_otherReason'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    QuestionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all twelve view fields set in the constructor; the radio buttons and submit button
    // are reached again below through the private copies, so this order does not matter.
    target.radioProblemMatches = null;
    target.radioNonGenuine = null;
    target.radioLessResponse = null;
    target.radioPrivacy = null;
    target.radioTech = null;
    target.radioNotifications = null;
    target.radioOthers = null;
    target.til_other_reason = null;
    target.fl_btnSubmit = null;
    target.btn_submit = null;
    target.progressBar = null;
    target.et_otherReason = null;

    // Each private reference is nulled after its listener is removed, so the binding holds no
    // views once unbind returns.
    viewProblemMatches.setOnClickListener(null);
    viewProblemMatches = null;
    viewNonGenuine.setOnClickListener(null);
    viewNonGenuine = null;
    viewLessResponse.setOnClickListener(null);
    viewLessResponse = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewTech.setOnClickListener(null);
    viewTech = null;
    viewNotifications.setOnClickListener(null);
    viewNotifications = null;
    viewOthers.setOnClickListener(null);
    viewOthers = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
