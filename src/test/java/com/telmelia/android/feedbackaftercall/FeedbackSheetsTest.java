/*
 * Builds a reusable path from log-in to the post-call question and tests two routes through it.
 * callRG1006 marks AR1001 as paid, waits for the feedback lookups and opens search results the way
 * a plain host activity would. It then opens RG1006's contact detail and hands the controller to
 * callFromContactSheet. That helper registers a dialler, taps the number on the contact bottom
 * sheet, drains started intents up to the dial one, and pauses and resumes the screen to stand for
 * the return. find is the fragment lookup the other feedback tests share.
 */
package com.telmelia.android.feedbackaftercall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.ActivityNavigator;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity;
import com.telmelia.android.contact.details.ContactDetailsFragment;
import com.telmelia.android.feedbackaftercall.feedbackDialog.mvp.FeedbackBottomSheet;
import com.telmelia.android.feedbackaftercall.flow.mvp.FeedbackFlowSheet;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.SearchResultActivity;

import org.junit.Test;

import app.xmpp.support.ChatServers;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/**
 * Feedback after a phone call as a chain of bottom sheets: paid AR1001 calls RG1006 from his contact details
 * (seed i2), and on coming back from the dialler the app asks whether they connected (FeedbackBottomSheet); "No"
 * opens the reasons (FeedbackFlowSheet, from the app's lookups); the reason picked and submitted reaches the server
 * (feedbackTracking) and the chat with RG1006 opens.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSheetsTest {

    /** AR1001 (paid) calls RG1006 from his contact details and comes back from the dialler. */
    static SearchResultActivity callRG1006() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        // The subscription is set on the member record that the log-in returned, before any screen
        // is opened.
        member.addProperty("subscription", "P");
        // The reason sheet is built from the lookup repository, so the test waits until
        // getFeedBackOPtions(false) returns at least one option.
        Screens.waitFor(() -> {
            List<?> reasons = JS.getInstance().getFactory().getLookupRepository().getFeedBackOPtions(false);
            return reasons != null && !reasons.isEmpty();
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host records the intent the navigator starts, and SearchResultActivity is then built
        // from that same intent.
        ActivityNavigator.Companion.openSearchResults(host, 1);
        ActivityController<SearchResultActivity> controller = Robolectric.buildActivity(SearchResultActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        SearchResultActivity results = controller.get();
        assertTrue(Listings.shownUsernames(results).contains("RG1006"));
        ContactScreens.click(results, "RG1006", "CONTACTDETAIL");
        callFromContactSheet(controller);
        return results;
    }

    /** Taps the number on the screen's contact sheet, which dials it, and comes back from the dialler. */
    static void callFromContactSheet(ActivityController<? extends FragmentActivity> controller) throws Exception {
        // the device's dialler
        ComponentName dialler = new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity");
        // Robolectric's package manager starts with no dialler. An activity that takes ACTION_DIAL
        // with a tel: URI in the default category is registered here so the dial intent resolves.
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(dialler);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(dialler, dial);
        FragmentActivity screen = controller.get();
        Fragment[] sheet = new Fragment[1];
        // Waits until the fragment tagged "bottomsheet" exists and has a view. It is stored in a
        // one-element array because the lambda cannot assign a local variable.
        Screens.waitFor(ContactScreens.laidOut(screen, () -> (sheet[0] = screen.getSupportFragmentManager()
                .findFragmentByTag("bottomsheet")) != null && sheet[0].getView() != null));
        assertTrue(sheet[0] instanceof ContactDetailsFragment);
        // The sheet's view is laid out before the number inside it is clicked.
        Screens.layOut(sheet[0].getView());
        sheet[0].getView().findViewById(R.id.tv_contact_number).performClick();

        // The tap may start other activities before the dial one, so intents are drained until an
        // ACTION_DIAL appears. If none was started, call ends null and the scheme check throws.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (call != null && !Intent.ACTION_DIAL.equals(call.getAction())) {
            call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("tel", call.getData().getScheme());
        controller.pause().resume(); // back from the dialler
        // One second of main-looper time runs any delayed work posted on resume, which brings up
        // the question sheet that callers look for next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void noOnTheQuestionLeadsToAReasonThatReachesTheServer() throws Exception {
        SearchResultActivity results = callRG1006();
        FeedbackBottomSheet question = find(results, FeedbackBottomSheet.class);
        question.requireView().findViewById(R.id.tvNo).performClick();
        Screens.waitFor(() -> find(results, FeedbackFlowSheet.class) != null
                && find(results, FeedbackFlowSheet.class).getView() != null);
        FeedbackFlowSheet reasons = find(results, FeedbackFlowSheet.class);

        ChipGroup chips = reasons.requireView().findViewById(R.id.chipGroupFeedback);
        TextView submit = reasons.requireView().findViewById(R.id.tvSubmit);
        // Submit stays hidden until a chip is checked.
        assertTrue("no Submit before a reason is chosen", submit.getVisibility() != View.VISIBLE);
        // Taking the child at index 1 needs at least two reasons on offer. After the pick, the
        // group is expected to keep only the chosen chip.
        Chip picked = (Chip) chips.getChildAt(1);
        String reason = picked.getText().toString();
        picked.setChecked(true);
        assertEquals(1, chips.getChildCount());
        assertEquals(View.VISIBLE, submit.getVisibility());
        assertEquals("Submit", submit.getText().toString());
        submit.performClick();

        Screens.waitFor(() -> !TestServer.store().where("feedbackTracking", r -> true).isEmpty());
        JsonObject tracked = TestServer.store().where("feedbackTracking", r -> true).get(0);
        assertEquals(reason, tracked.get("reason").getAsString());
        assertEquals("No", tracked.get("option").getAsString());
        // Submitting also starts the chat window, checked here as the next activity the results
        // screen started.
        Intent chat = shadowOf(results).getNextStartedActivity();
        assertEquals(RealTimeChatWindowActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void fromTheChatWindowsContactSheetTheQuestionNamesTheMember() throws Exception {
        // The chat window is built in this test, so its chat servers are started first.
        ChatServers.start();
        JsonObject member = Screens.logIn("AR1001");
        member.addProperty("subscription", "P");
        SearchResultActivity results = Listings.openSearchResults(1);
        ContactScreens.scrollTo(results, "RG1006");
        ContactScreens.row(results.getWindow().getDecorView(), "RG1006").findViewById(R.id.iv_profile_photo).performClick();
        ProfileDetailsActivity detail = Robolectric.buildActivity(ProfileDetailsActivity.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        View[] presence = new View[1];
        Screens.waitFor(ContactScreens.laidOut(detail, () -> (presence[0] = detail.findViewById(R.id.linear_presence)) != null));
        // On the profile detail, the presence bar starts the chat window, and Home.nextStarted
        // supplies that window's intent.
        presence[0].performClick();
        ActivityController<RealTimeChatWindowActivity> window = Robolectric.buildActivity(RealTimeChatWindowActivity.class,
                Home.nextStarted(RealTimeChatWindowActivity.class)).setup();
        // The window's contact menu item opens the same contact sheet, so callFromContactSheet
        // works with this window's controller.
        shadowOf(window.get()).clickMenuItem(R.id.action_contact);
        callFromContactSheet(window);

        FeedbackBottomSheet question = find(window.get(), FeedbackBottomSheet.class);
        assertEquals("Were you able to connect with RG1006?",
                ((TextView) question.requireView().findViewById(R.id.tv_mssg)).getText().toString());
    }

    /**
     * Returns the first attached fragment of the given class, or null. Callers poll it inside
     * waitFor, so a missing sheet must return null rather than throw.
     */
    static <T extends Fragment> T find(FragmentActivity screen, Class<T> kind) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) return kind.cast(f);
        }
        return null;
    }
}
