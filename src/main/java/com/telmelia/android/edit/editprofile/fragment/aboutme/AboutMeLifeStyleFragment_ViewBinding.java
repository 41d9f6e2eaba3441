/*
 * Connects the lifestyle edit screen's layout to its fragment. The constructor looks up each row
 * by resource id in the given root view and stores it in the matching fragment field. It also
 * attaches a debounced click listener that forwards every click to the fragment's single
 * onClick(View). The clickable views are kept here as well, so unbind can detach their listeners
 * later. Construction needs the layout to be inflated already, and unbind can run only once;
 * afterwards the fragment's view fields are null and no row reacts to clicks.
 */
package com.telmelia.android.edit.editprofile.fragment.aboutme;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.edit.widget.FieldLabelLayout;

public final class AboutMeLifeStyleFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. Set in the constructor and cleared by unbind, which treats null here as
   * proof that it already ran.
   */
  private AboutMeLifeStyleFragment target;

  /**
   * Each View field below holds a row that got a listener, so unbind can remove it. A field stays
   * null when its id is absent from the layout, and unbind then skips it.
   */
  private View dietHabitView;

  private View drinkingHabitView;

  private View smokingHabitView;

  private View openToPetView;

  private View ownHouseView;

  private View ownCarView;

  private View languageView;

  private View foodICookView;

  private View hobbyView;

  private View interestView;

  private View musicView;

  private View hobbyFavBookView;

  private View dressStyleView;

  private View sportView;

  private View tvShowView;

  private View movieView;

  private View cuisineView;

  private View bookReadView;

  private View vacationView;

  /**
   * The save button gets a listener but no fragment field, so this reference is the only way
   * unbind can detach it.
   */
  private View saveButtonView;

  /**
   * The turban row is clickable here but, unlike the other rows, is not stored into any fragment
   * field.
   */
  private View wearTurbanView;

  public AboutMeLifeStyleFragment_ViewBinding(final AboutMeLifeStyleFragment target, View source) {
    this.target = target;

    // One local is reused for every lookup; each block finishes with it before the next
    // findViewById overwrites it.
    View view;
    // castView casts the lookup result to the field's type. A missing id gives null, which
    // Class.cast passes through, so the field ends up null and the if below skips the listener.
    view = source.findViewById(R.id.fll_diet_habit);
    target.dietHabitLayout = Utils.castView(view, R.id.fll_diet_habit, "field 'dietHabitLayout'", FieldLabelLayout.class);
    if (view != null) {
      dietHabitView = view;
      // DebouncingOnClickListener delivers the click through doClick and drops further clicks that
      // arrive before the current one has finished dispatching, so a fast double tap doesn't run
      // onClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // All rows call the same onClick, so the fragment has to tell them apart by the View it
          // receives.
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_drinking_habit);
    target.drinkingHabitLayout = Utils.castView(view, R.id.fll_drinking_habit, "field 'drinkingHabitLayout'", FieldLabelLayout.class);
    if (view != null) {
      drinkingHabitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_smoking_habit);
    // The field name string mirrors the fragment field smokingHabiitLayout exactly as declared;
    // castView uses it only in its error message.
    target.smokingHabiitLayout = Utils.castView(view, R.id.fll_smoking_habit, "field 'smokingHabiitLayout'", FieldLabelLayout.class);
    if (view != null) {
      smokingHabitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // The open-to-pets, own-house and own-car rows are LinearLayout fields rather than
    // FieldLabelLayout, so the cast targets that type. A layout with another view class under this
    // id makes castView throw IllegalStateException.
    view = source.findViewById(R.id.ll_open_to_pets);
    target.openToPetLayout = Utils.castView(view, R.id.ll_open_to_pets, "field 'openToPetLayout'", LinearLayout.class);
    if (view != null) {
      openToPetView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.ll_own_house);
    target.ownHouseLayout = Utils.castView(view, R.id.ll_own_house, "field 'ownHouseLayout'", LinearLayout.class);
    if (view != null) {
      ownHouseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.ll_own_car);
    target.ownCarLayout = Utils.castView(view, R.id.ll_own_car, "field 'ownCarLayout'", LinearLayout.class);
    if (view != null) {
      ownCarView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // The resource id and fragment field use the spelling langauge, while the listener reference
    // here is languageView. The id and the field string must match the layout and fragment
    // declarations exactly.
    view = source.findViewById(R.id.fll_langauge_i_speak);
    target.langaugeLayout = Utils.castView(view, R.id.fll_langauge_i_speak, "field 'langaugeLayout'", FieldLabelLayout.class);
    if (view != null) {
      languageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_food_i_cook);
    target.foodICookLayout = Utils.castView(view, R.id.fll_food_i_cook, "field 'foodICookLayout'", FieldLabelLayout.class);
    if (view != null) {
      foodICookView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_hobbies);
    target.hobbyLayout = Utils.castView(view, R.id.fll_hobbies, "field 'hobbyLayout'", FieldLabelLayout.class);
    if (view != null) {
      hobbyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_interest);
    target.interestLayout = Utils.castView(view, R.id.fll_interest, "field 'interestLayout'", FieldLabelLayout.class);
    if (view != null) {
      interestView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_music);
    target.musicLayout = Utils.castView(view, R.id.fll_music, "field 'musicLayout'", FieldLabelLayout.class);
    if (view != null) {
      musicView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_book);
    target.hobbyFavBookLayout = Utils.castView(view, R.id.fll_book, "field 'hobbyFavBookLayout'", FieldLabelLayout.class);
    if (view != null) {
      hobbyFavBookView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_dress_style);
    target.dressStyleLayout = Utils.castView(view, R.id.fll_dress_style, "field 'dressStyleLayout'", FieldLabelLayout.class);
    if (view != null) {
      dressStyleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_sport);
    target.sportLayout = Utils.castView(view, R.id.fll_sport, "field 'sportLayout'", FieldLabelLayout.class);
    if (view != null) {
      sportView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_tvshows);
    target.tvShowLayout = Utils.castView(view, R.id.fll_tvshows, "field 'tvShowLayout'", FieldLabelLayout.class);
    if (view != null) {
      tvShowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_movie);
    target.movieLayout = Utils.castView(view, R.id.fll_movie, "field 'movieLayout'", FieldLabelLayout.class);
    if (view != null) {
      movieView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_cuisine);
    target.cuisineLayout = Utils.castView(view, R.id.fll_cuisine, "field 'cuisineLayout'", FieldLabelLayout.class);
    if (view != null) {
      cuisineView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_books_read);
    target.bookReadLayout = Utils.castView(view, R.id.fll_books_read, "field 'bookReadLayout'", FieldLabelLayout.class);
    if (view != null) {
      bookReadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_vacation);
    target.vacationLayout = Utils.castView(view, R.id.fll_vacation, "field 'vacationLayout'", FieldLabelLayout.class);
    if (view != null) {
      vacationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // Save button: only a listener is attached, with no cast or fragment field, so the fragment
    // sees it only through the View passed to onClick.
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
    // Turban row: same listener-only treatment as the save button, so its type is never checked.
    view = source.findViewById(R.id.fll_wear_turban);
    if (view != null) {
      wearTurbanView = view;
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
    // Reads the target into a local so the field can be nulled first. The null check makes a
    // second unbind throw IllegalStateException instead of silently doing nothing.
    AboutMeLifeStyleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's references lets the inflated views be released once the fragment's
    // view is destroyed, even if the fragment object itself stays alive.
    target.dietHabitLayout = null;
    target.drinkingHabitLayout = null;
    target.smokingHabiitLayout = null;
    target.openToPetLayout = null;
    target.ownHouseLayout = null;
    target.ownCarLayout = null;
    target.langaugeLayout = null;
    target.foodICookLayout = null;
    target.hobbyLayout = null;
    target.interestLayout = null;
    target.musicLayout = null;
    target.hobbyFavBookLayout = null;
    target.dressStyleLayout = null;
    target.sportLayout = null;
    target.tvShowLayout = null;
    target.movieLayout = null;
    target.cuisineLayout = null;
    target.bookReadLayout = null;
    target.vacationLayout = null;

    // Listeners are removed separately because the anonymous listeners capture the constructor's
    // target parameter, not this.target. While attached, they keep the fragment reachable and
    // would still forward clicks to a fragment whose view fields are now null.
    if (dietHabitView != null) {
      dietHabitView.setOnClickListener(null);
      dietHabitView = null;
    }
    if (drinkingHabitView != null) {
      drinkingHabitView.setOnClickListener(null);
      drinkingHabitView = null;
    }
    if (smokingHabitView != null) {
      smokingHabitView.setOnClickListener(null);
      smokingHabitView = null;
    }
    if (openToPetView != null) {
      openToPetView.setOnClickListener(null);
      openToPetView = null;
    }
    if (ownHouseView != null) {
      ownHouseView.setOnClickListener(null);
      ownHouseView = null;
    }
    if (ownCarView != null) {
      ownCarView.setOnClickListener(null);
      ownCarView = null;
    }
    if (languageView != null) {
      languageView.setOnClickListener(null);
      languageView = null;
    }
    if (foodICookView != null) {
      foodICookView.setOnClickListener(null);
      foodICookView = null;
    }
    if (hobbyView != null) {
      hobbyView.setOnClickListener(null);
      hobbyView = null;
    }
    if (interestView != null) {
      interestView.setOnClickListener(null);
      interestView = null;
    }
    if (musicView != null) {
      musicView.setOnClickListener(null);
      musicView = null;
    }
    if (hobbyFavBookView != null) {
      hobbyFavBookView.setOnClickListener(null);
      hobbyFavBookView = null;
    }
    if (dressStyleView != null) {
      dressStyleView.setOnClickListener(null);
      dressStyleView = null;
    }
    if (sportView != null) {
      sportView.setOnClickListener(null);
      sportView = null;
    }
    if (tvShowView != null) {
      tvShowView.setOnClickListener(null);
      tvShowView = null;
    }
    if (movieView != null) {
      movieView.setOnClickListener(null);
      movieView = null;
    }
    if (cuisineView != null) {
      cuisineView.setOnClickListener(null);
      cuisineView = null;
    }
    if (bookReadView != null) {
      bookReadView.setOnClickListener(null);
      bookReadView = null;
    }
    if (vacationView != null) {
      vacationView.setOnClickListener(null);
      vacationView = null;
    }
    // The save and turban views are only detached here, since no fragment field holds them.
    if (saveButtonView != null) {
      saveButtonView.setOnClickListener(null);
      saveButtonView = null;
    }
    if (wearTurbanView != null) {
      wearTurbanView.setOnClickListener(null);
      wearTurbanView = null;
    }
  }
}
