/*
 * Attaches click handlers to the search, register, login, Facebook and Google sign-in buttons in a
 * LoginOrRegisterActivity layout and detaches them in unbind. Each view is looked up by id, stored
 * in a binding field and given a debounced listener that forwards to one activity method. unbind
 * may run only once.
 */
package com.telmelia.android.login.orregister;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.telmelia.android.R;

public final class LoginOrRegisterActivity_ViewBinding implements Unbinder {
  private LoginOrRegisterActivity target;

  private View searchButton;

  private View registerButton;

  private View loginButton;

  private View facebookLoginButton;

  private View googleLoginButton;

  public LoginOrRegisterActivity_ViewBinding(final LoginOrRegisterActivity target, View source) {
    this.target = target;

    View view;
    // Lookups run in statement order; the first missing id throws IllegalStateException and leaves
    // the later buttons without listeners.
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onSearchClick'");
    searchButton = view;
    // The v argument is unused; the listener always calls the captured activity's onSearchClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onRegisterClick'");
    registerButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onLoginClick'");
    loginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick();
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
  }

  @Override
  public void unbind() {
    // Throws IllegalStateException when called after a previous unbind, since target is the only
    // record of that state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops its captured activity reference, and nulling the view fields
    // leaves the binding holding no views.
    searchButton.setOnClickListener(null);
    searchButton = null;
    registerButton.setOnClickListener(null);
    registerButton = null;
    loginButton.setOnClickListener(null);
    loginButton = null;
    facebookLoginButton.setOnClickListener(null);
    facebookLoginButton = null;
    googleLoginButton.setOnClickListener(null);
    googleLoginButton = null;
  }
}
