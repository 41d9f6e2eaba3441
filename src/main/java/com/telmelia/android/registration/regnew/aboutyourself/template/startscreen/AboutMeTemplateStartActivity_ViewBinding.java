/*
 * Attaches debounced click handlers to two required views in an AboutMeTemplateStartActivity
 * layout. The cross icon goes to onCrossClicked and the start button to onLetsStartClicked. No
 * activity fields are set here, so unbind only has to detach the listeners.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.startscreen;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class AboutMeTemplateStartActivity_ViewBinding implements Unbinder {
  private AboutMeTemplateStartActivity target;

  /**
   * Both views are kept here so that unbind can remove their listeners, because the activity holds
   * no reference to them.
   */
  private View crossButtonView;

  private View startButtonView;

  public AboutMeTemplateStartActivity_ViewBinding(final AboutMeTemplateStartActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivCross, "method 'onCrossClicked'");
    crossButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCrossClicked();
      }
    });
    // The same local variable is reused for the second lookup, since the cross view is already
    // saved in crossButtonView.
    view = Utils.findRequiredView(source, R.id.btn_start, "method 'onLetsStartClicked'");
    startButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLetsStartClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    crossButtonView.setOnClickListener(null);
    crossButtonView = null;
    startButtonView.setOnClickListener(null);
    startButtonView = null;
  }
}
