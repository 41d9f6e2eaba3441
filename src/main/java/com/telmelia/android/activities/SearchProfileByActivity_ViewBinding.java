/*
 * Binds the search-by-profile-id screen's layout to SearchProfileByActivity. The constructor fills
 * the search button, the id input, its TextInputLayout and the llParent layout, and unbind clears
 * those four fields again. Every lookup throws if its id is absent or holds another view type, and
 * unbind throws if called a second time.
 */
package com.telmelia.android.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.telmelia.android.R;

public final class SearchProfileByActivity_ViewBinding implements Unbinder {
    private SearchProfileByActivity target;

    public SearchProfileByActivity_ViewBinding(SearchProfileByActivity searchProfileByActivity, View view) {
        this.target = searchProfileByActivity;
        searchProfileByActivity.mSearchButton = Utils.findRequiredViewAsType(view, R.id.btnSearchById, "field 'mSearchButton'", AppCompatButton.class);
        searchProfileByActivity.mProfileIdInputField = Utils.findRequiredViewAsType(view, R.id.etSearchByIdInput, "field 'mProfileIdInputField'", EditText.class);
        searchProfileByActivity.mTilProfileId = Utils.findRequiredViewAsType(view, R.id.til_profile_id, "field 'mTilProfileId'", TextInputLayout.class);
        // mSnackView is bound to llParent, which must be a LinearLayout in this layout.
        searchProfileByActivity.mSnackView = Utils.findRequiredViewAsType(view, R.id.llParent, "field 'mSnackView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SearchProfileByActivity searchProfileByActivity = this.target;
        if (searchProfileByActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // No listeners were set, so clearing target and the fields is all unbind needs to do.
        this.target = null;
        searchProfileByActivity.mSearchButton = null;
        searchProfileByActivity.mProfileIdInputField = null;
        searchProfileByActivity.mTilProfileId = null;
        searchProfileByActivity.mSnackView = null;
    }
}
