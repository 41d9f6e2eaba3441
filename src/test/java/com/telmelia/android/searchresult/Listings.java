package com.telmelia.android.searchresult;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.telmelia.android.R;
import com.telmelia.android.activities.ActivityNavigator;
import com.telmelia.android.models.TemplateProfile;
import com.telmelia.android.recyclerviewimpl.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/** Test support for the listing screens: the profiles a listing shows. */
public final class Listings {

    private Listings() {
    }

    /** Opens the match list of the type as the app opens it (ActivityNavigator.openSearchResults). */
    public static SearchResultActivity openSearchResults(int searchType) {
        return searchResults(searchType).get();
    }

    /** As openSearchResults, the screen's controller, for a test that takes it through its life cycle. */
    public static ActivityController<SearchResultActivity> searchResults(int searchType) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.Companion.openSearchResults(host, searchType);
        return Robolectric.buildActivity(SearchResultActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    /** Runs the main thread until the screen's listing shows profiles (or 30 s pass); their usernames. */
    public static List<String> shownUsernames(Activity screen) throws InterruptedException {
        return shownUsernames(screen, R.id.rv_endless_search_results); // the list the listing fragment's binding fills
    }

    public static List<String> shownUsernames(Activity screen, int listId) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        List<String> names = new ArrayList<>();
        while (names.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = screen.findViewById(listId);
            if (list != null && list.getAdapter() instanceof HeaderFooterAdapter) {
                for (Object item : ((HeaderFooterAdapter<?>) list.getAdapter()).getItemList()) {
                    if (item instanceof TemplateProfile) names.add(((TemplateProfile) item).userName);
                }
            }
            if (names.isEmpty()) Thread.sleep(50);
        }
        return names;
    }
}
