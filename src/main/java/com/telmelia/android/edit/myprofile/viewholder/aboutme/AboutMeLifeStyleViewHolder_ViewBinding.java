/*
 * Binds an AboutMeLifeStyleViewHolder to its layout. The constructor fills fifteen
 * EditSectionSpanableLayout fields of the holder from views found by id under source, covering
 * habits, assets, languages, hobbies, interests and a range of favourites. It then hooks the
 * cardLifeStyle view's clicks to onCardClick, passing the clicked view. unbind nulls the same
 * fifteen fields, detaches the listener and throws if it is called again. Adding a row means
 * updating the constructor and unbind together, or the unbound holder will keep the old view.
 */
package com.telmelia.android.edit.myprofile.viewholder.aboutme;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.edit.widget.EditSectionSpanableLayout;

public final class AboutMeLifeStyleViewHolder_ViewBinding implements Unbinder {
  private AboutMeLifeStyleViewHolder target;

  /**
   * The only reference to the card view that is kept, because unbind needs it to remove the click
   * listener.
   */
  private View lifeStyleCardView;

  public AboutMeLifeStyleViewHolder_ViewBinding(final AboutMeLifeStyleViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup is required, so the layout must define all fifteen ids. A missing one throws an
    // IllegalStateException whose message includes the quoted field description.
    target.habitSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_habit, "field 'habitSpanableLayout'", EditSectionSpanableLayout.class);
    target.assetsSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_assets, "field 'assetsSpanableLayout'", EditSectionSpanableLayout.class);
    target.langaugeSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_langauge_known, "field 'langaugeSpanableLayout'", EditSectionSpanableLayout.class);
    target.hobbiesSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_hobbies, "field 'hobbiesSpanableLayout'", EditSectionSpanableLayout.class);
    target.interestSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_interests, "field 'interestSpanableLayout'", EditSectionSpanableLayout.class);
    target.foodICookSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_food_i_cook, "field 'foodICookSpanableLayout'", EditSectionSpanableLayout.class);
    target.dressStyleSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_dress_style, "field 'dressStyleSpanableLayout'", EditSectionSpanableLayout.class);
    target.favoriteShowSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_favorite_tv_show, "field 'favoriteShowSpanableLayout'", EditSectionSpanableLayout.class);
    target.favoriteBookSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_favorite_book, "field 'favoriteBookSpanableLayout'", EditSectionSpanableLayout.class);
    target.favoriteMovieSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_favorite_movie, "field 'favoriteMovieSpanableLayout'", EditSectionSpanableLayout.class);
    target.favoriteCuisineSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_favorite_cuisine, "field 'favoriteCuisineSpanableLayout'", EditSectionSpanableLayout.class);
    target.favoriteMusicSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_favorite_music, "field 'favoriteMusicSpanableLayout'", EditSectionSpanableLayout.class);
    // favoriteBookReadLayout comes from R.id.sl_favorite_read, a different view from
    // favoriteBookSpanableLayout above, so the two fields never point at the same view.
    target.favoriteBookReadLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_favorite_read, "field 'favoriteBookReadLayout'", EditSectionSpanableLayout.class);
    target.favoriteSportSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_favorite_sport, "field 'favoriteSportSpanableLayout'", EditSectionSpanableLayout.class);
    target.favoriteVacationSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_favorite_vacation, "field 'favoriteVacationSpanableLayout'",
        EditSectionSpanableLayout.class);
    view = Utils.findRequiredView(source, R.id.cardLifeStyle, "method 'onCardClick'");
    lifeStyleCardView = view;
    // The debouncing listener lets only the first of two quick taps through to onCardClick until
    // its re-enable runs on the view's message queue.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCardClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AboutMeLifeStyleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting this to null first means any later unbind call fails at the check above and does not
    // run the resets twice.
    this.target = null;

    // These assignments mirror the constructor one for one. A field added there but not here would
    // still reference a view from the old layout after unbind.
    target.habitSpanableLayout = null;
    target.assetsSpanableLayout = null;
    target.langaugeSpanableLayout = null;
    target.hobbiesSpanableLayout = null;
    target.interestSpanableLayout = null;
    target.foodICookSpanableLayout = null;
    target.dressStyleSpanableLayout = null;
    target.favoriteShowSpanableLayout = null;
    target.favoriteBookSpanableLayout = null;
    target.favoriteMovieSpanableLayout = null;
    target.favoriteCuisineSpanableLayout = null;
    target.favoriteMusicSpanableLayout = null;
    target.favoriteBookReadLayout = null;
    target.favoriteSportSpanableLayout = null;
    target.favoriteVacationSpanableLayout = null;

    // The listener captures target, so it is detached before the card reference is dropped.
    lifeStyleCardView.setOnClickListener(null);
    lifeStyleCardView = null;
  }
}
