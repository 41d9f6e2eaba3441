/*
 * Binds an AboutMeDetailFragment to its personal-details layout. Nine fields get both a typed
 * reference on the fragment and a debouncing click listener. The weight EditText is an optional
 * lookup without a listener, and the save button is a click source only. Every listener calls the
 * fragment's single onClick with the tapped view, so that method decides the action by which view
 * it receives. unbind nulls the ten fragment fields, removes the ten listeners, and throws if
 * called a second time.
 */
package com.telmelia.android.edit.editprofile.fragment.aboutme;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.telmelia.android.R;
import com.telmelia.android.ui.InputFieldView;
import com.telmelia.android.ui.InputOpenFieldView;

public final class AboutMeDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind. A null here means the bindings were already cleared.
   */
  private AboutMeDetailFragment target;

  /**
   * One holder per listened view, ten in all, read only by unbind.
   */
  private View aboutMeView;

  private View hivView;

  private View profilePostedByView;

  private View natureOfHandicappedView;

  private View haveChildrenView;

  private View challengedView;

  private View weightView;

  private View thalessemiaView;

  private View aboutMeEditTextView;

  private View saveButtonView;

  public AboutMeDetailFragment_ViewBinding(final AboutMeDetailFragment target, View source) {
    this.target = target;

    View view;
    // The about-me container is a LinearLayout that is clickable as a whole. It is separate from
    // the about-me EditText bound further down.
    view = source.findViewById(R.id.ll_about_me);
    target.aboutMeLayout = Utils.castView(view, R.id.ll_about_me, "field 'aboutMeLayout'", LinearLayout.class);
    aboutMeView = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // castView types this row as InputFieldView. A view of another type makes binding throw, with
    // the quoted field name in the message.
    view = source.findViewById(R.id.inf_profile_postedby);
    target.profileManagedLayout = Utils.castView(view, R.id.inf_profile_postedby, "field 'profileManagedLayout'", InputFieldView.class);
    profilePostedByView = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.inf_have_children);
    target.haveChildrenLayout = Utils.castView(view, R.id.inf_have_children, "field 'haveChildrenLayout'", InputFieldView.class);
    haveChildrenView = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // The weight row is an InputOpenFieldView that is listened to as a whole. Its etWeight
    // EditText is bound separately below without a listener.
    view = source.findViewById(R.id.ionf_weight);
    target.weightLayout = Utils.castView(view, R.id.ionf_weight, "field 'weightLayout'", InputOpenFieldView.class);
    weightView = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.inf_challenged);
    target.challengedLayout = Utils.castView(view, R.id.inf_challenged, "field 'challengedLayout'", InputFieldView.class);
    challengedView = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.inf_nature_of_handicapped);
    target.natureInputFieldView = Utils.castView(view, R.id.inf_nature_of_handicapped, "field 'natureInputFieldView'", InputFieldView.class);
    natureOfHandicappedView = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.inf_thalessemia);
    target.thalessemiaLayout = Utils.castView(view, R.id.inf_thalessemia, "field 'thalessemiaLayout'", InputFieldView.class);
    thalessemiaView = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.ll_hiv);
    target.hivLayout = Utils.castView(view, R.id.ll_hiv, "field 'hivLayout'", LinearLayout.class);
    hivView = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // This EditText has a click listener, so taps on the text field itself are also delivered to
    // onClick.
    view = source.findViewById(R.id.et_about_me);
    target.aboutMeEditText = Utils.castView(view, R.id.et_about_me, "field 'aboutMeEditText'", EditText.class);
    aboutMeEditTextView = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // Optional lookup: the field is null when etWeight is absent, and it is given no listener.
    target.weightEditText = Utils.findOptionalViewAsType(source, R.id.etWeight, "field 'weightEditText'", EditText.class);
    // Only the save button's listener is set; the button is never stored on the fragment.
    view = source.findViewById(R.id.saveButton);
    if (view != null) {
      saveButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
  }

  @Override
  public void unbind() {
    AboutMeDetailFragment target = this.target;
    // Throws on a second call, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each fragment field bound above is reset, including the optional weightEditText.
    target.aboutMeLayout = null;
    target.profileManagedLayout = null;
    target.haveChildrenLayout = null;
    target.weightLayout = null;
    target.challengedLayout = null;
    target.natureInputFieldView = null;
    target.thalessemiaLayout = null;
    target.hivLayout = null;
    target.aboutMeEditText = null;
    target.weightEditText = null;

    // Listeners are detached only for views that were found, so ids absent from the layout are
    // skipped.
    if (aboutMeView != null) {
      aboutMeView.setOnClickListener(null);
      aboutMeView = null;
    }
    if (profilePostedByView != null) {
      profilePostedByView.setOnClickListener(null);
      profilePostedByView = null;
    }
    if (haveChildrenView != null) {
      haveChildrenView.setOnClickListener(null);
      haveChildrenView = null;
    }
    if (weightView != null) {
      weightView.setOnClickListener(null);
      weightView = null;
    }
    if (challengedView != null) {
      challengedView.setOnClickListener(null);
      challengedView = null;
    }
    if (natureOfHandicappedView != null) {
      natureOfHandicappedView.setOnClickListener(null);
      natureOfHandicappedView = null;
    }
    if (thalessemiaView != null) {
      thalessemiaView.setOnClickListener(null);
      thalessemiaView = null;
    }
    if (hivView != null) {
      hivView.setOnClickListener(null);
      hivView = null;
    }
    if (aboutMeEditTextView != null) {
      aboutMeEditTextView.setOnClickListener(null);
      aboutMeEditTextView = null;
    }
    if (saveButtonView != null) {
      saveButtonView.setOnClickListener(null);
      saveButtonView = null;
    }
  }
}
