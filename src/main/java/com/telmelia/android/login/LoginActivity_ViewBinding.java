/*
 * Wires the five buttons of a LoginActivity layout (login, forgot password, Facebook, Google,
 * register) to matching no-argument handlers on the activity. Views are found once in the
 * constructor and cached so unbind can detach their listeners; the activity's own fields are not
 * written.
 */
package com.telmelia.android.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.telmelia.android.R;

public final class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View loginButton;

  private View forgotPasswordView;

  private View facebookLoginButton;

  private View googleLoginButton;

  private View registerButton;

  /**
   * target is a final parameter so each anonymous listener can capture it; every listener holds
   * that activity reference until unbind removes the listener.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onLoginClick'");
    loginButton = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs its re-enable
    // post, so a fast double tap calls onLoginClick once; the flag is shared by all such
    // listeners, so a tap on another button in the same frame is also ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot_password, "method 'onForgotPasswordClick'");
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgotPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_login_button, "method 'onFacebookLoginClick'");
    facebookLoginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_button_google, "method 'onGoogleLoginClick'");
    googleLoginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoogleLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn, "method 'onRegisterClick'");
    registerButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a repeat call fail fast; the listeners are then removed so the
    // views stop referencing the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    loginButton.setOnClickListener(null);
    loginButton = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    facebookLoginButton.setOnClickListener(null);
    facebookLoginButton = null;
    googleLoginButton.setOnClickListener(null);
    googleLoginButton = null;
    registerButton.setOnClickListener(null);
    registerButton = null;
  }
}
