/*
 * Binds a LifestyleViewHolder's summary TextView, its HeaderDescriptionLayout rows for hobbies,
 * interests, dress style, favourites and cooking, and its open-to-pets view to the holder's fields
 * with Butter Knife, then clears them in unbind(). There are no listeners or resources, so binding
 * and unbinding only assign fields.
 */
package com.telmelia.android.profiledetail.adapterandholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.profiledetail.ui.HeaderDescriptionLayout;

public final class LifestyleViewHolder_ViewBinding implements Unbinder {
  private LifestyleViewHolder target;

  public LifestyleViewHolder_ViewBinding(LifestyleViewHolder target, View source) {
    this.target = target;

    // The summary comes from R.id.summary_view rather than tv_summary, so this holder needs its
    // own layout ids. Any required id that is missing or of another type throws
    // IllegalStateException during construction.
    target.mSummaryView = Utils.findRequiredViewAsType(source, R.id.summary_view, "field 'mSummaryView'", TextView.class);
    target.mHobbiesView = Utils.findRequiredViewAsType(source, R.id.hobbies_view, "field 'mHobbiesView'", HeaderDescriptionLayout.class);
    target.mInterestView = Utils.findRequiredViewAsType(source, R.id.interest_view, "field 'mInterestView'", HeaderDescriptionLayout.class);
    target.mDressStyleView = Utils.findRequiredViewAsType(source, R.id.dress_style_view, "field 'mDressStyleView'", HeaderDescriptionLayout.class);
    target.mFavTvShowsView = Utils.findRequiredViewAsType(source, R.id.fav_tvshow_view, "field 'mFavTvShowsView'", HeaderDescriptionLayout.class);
    target.mFavBooksView = Utils.findRequiredViewAsType(source, R.id.fav_books_view, "field 'mFavBooksView'", HeaderDescriptionLayout.class);
    target.mFavMoviesView = Utils.findRequiredViewAsType(source, R.id.fav_movies_view, "field 'mFavMoviesView'", HeaderDescriptionLayout.class);
    target.mFavCuisineView = Utils.findRequiredViewAsType(source, R.id.fav_cuisine_view, "field 'mFavCuisineView'", HeaderDescriptionLayout.class);
    target.mCookingView = Utils.findRequiredViewAsType(source, R.id.cooking_view, "field 'mCookingView'", HeaderDescriptionLayout.class);
    // open_to_pets_view is bound as a plain TextView, unlike the HeaderDescriptionLayout rows above
    // it.
    target.mOpenToPetsView = Utils.findRequiredViewAsType(source, R.id.open_to_pets_view, "field 'mOpenToPetsView'", TextView.class);
  }

  @Override
  public void unbind() {
    LifestyleViewHolder target = this.target;
    // unbind() works once: target is read and cleared before the fields are nulled, so a repeat
    // call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's view fields are null, so any later code in the holder must not use
    // them.
    target.mSummaryView = null;
    target.mHobbiesView = null;
    target.mInterestView = null;
    target.mDressStyleView = null;
    target.mFavTvShowsView = null;
    target.mFavBooksView = null;
    target.mFavMoviesView = null;
    target.mFavCuisineView = null;
    target.mCookingView = null;
    target.mOpenToPetsView = null;
  }
}
