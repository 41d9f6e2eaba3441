/*
 * Checks the hangout event's rules page in two ways, each reached through a different entry. The
 * sign-up test opens the page from a push and signs up a free member. The FAQ test reaches the
 * page from home's invitation layer and opens the questions dialog. Both go through shown(), which
 * waits until the page's title has loaded before the test reads the rest of the page.
 */
package com.telmelia.android.hangout.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.cal.hangouts.HangoutsCalActivity;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.settings.Drawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The hangout event's rules page, as the hangout sign-up push (landing 31) opens it. A free member who has
 * not signed up sees the event with its benefits and the Sign up bar; signing up registers her on the server and
 * the bar says so. Reached from home's hangout invitation layer (41), its FAQ link shows the event's questions.
 */
@RunWith(RobolectricTestRunner.class)
public class HangoutRulesActivityTest {

    /**
     * Returns the same activity it was given, so it can wrap the call that opens the page. It
     * blocks until the title reads the event's name, so the assertions that follow never see an
     * empty page.
     */
    private static HangoutRulesActivity shown(HangoutRulesActivity rules) throws Exception {
        TextView title = rules.findViewById(R.id.rulesPageTitle);
        // contentEquals compares the CharSequence that getText returns, so a styled title still
        // matches without a toString call.
        Screens.waitFor(() -> "Milan Samaroh - Match Hour".contentEquals(title.getText()));
        return rules;
    }

    @Test
    public void aFreeMemberSignsUpForTheEvent() throws Exception {
        Screens.logIn("AR1001");
        // The log-in must come first, because the page is checked for a free member who has not
        // yet signed up.
        HangoutRulesActivity rules = shown(Drawer.pushed("31", HangoutRulesActivity.class));
        // The event has exactly two benefits, so a third or missing row fails here.
        assertEquals(2, rules.<LinearLayout>findViewById(R.id.benefits).getChildCount());
        TextView signUp = rules.findViewById(R.id.sticky_btn);
        assertEquals("Sign up", signUp.getText().toString());

        // The registered bar is filled in only after the server answers, so the lines after the
        // click poll for it instead of checking straight away.
        signUp.performClick();
        View registered = rules.findViewById(R.id.sticky_bottom_registered);
        // Both conditions must hold together: the bar becomes visible and its title begins with
        // the signed-up text.
        Screens.waitFor(() -> registered.getVisibility() == View.VISIBLE && rules.<TextView>findViewById(
                R.id.sticky_title_registered).getText().toString().startsWith("You are signed up"));
        // Profile "1001" is the member logged in as "AR1001". Exactly one row must exist, so a
        // doubled sign-up request would fail this with a count of 2.
        assertTrue(TestServer.store().where("hangoutSignups", r -> "1001".equals(r.get("profileid").getAsString())).size() == 1);
    }

    @Test
    public void theFaqLinkShowsTheEventsQuestions() throws Exception {
        // home's hangout invitation layer (41), its yes
        CalResponseVO.HangoutCal invitation = new CalResponseVO.HangoutCal();
        // These fields build the layer that home shows, with a main message and the text of its
        // yes button.
        invitation.setMainMessage("Sunday hangout");
        invitation.setButtonText("Join now");
        CalResponseVO layer = new CalResponseVO();
        layer.layedId = "41";
        layer.setHangoutCalResponse(invitation);
        // The tracking address that the yes button's click goes to.
        layer.button1URL = "/api/v1/myjs/layerTrack?layer=41&button=1";
        // logIn's result is handed to openLayer, and the yes button of the opened layer is
        // clicked.
        Home.openLayer(Screens.logIn("AR1001"), HangoutsCalActivity.class, layer).findViewById(R.id.tv_yes_btn).performClick();
        // Drawer.started picks up the rules page that the yes click started, not a page opened
        // from a push.
        HangoutRulesActivity rules = shown(Drawer.started(HangoutRulesActivity.class));
        TextView link = rules.findViewById(R.id.freqAskedQuesTv);
        assertEquals("Read the frequently asked questions", link.getText().toString());

        link.performClick();
        // A one-element array lets the lambda below store the fragment it finds, since a lambda
        // cannot assign a local variable.
        FaqDialogFragment[] faq = new FaqDialogFragment[1];
        // The wait needs both the fragment and its view, because a dialog fragment is added later
        // than the click and its view exists only once it is created.
        Screens.waitFor(() -> (faq[0] = (FaqDialogFragment) rules.getSupportFragmentManager().findFragmentByTag("faqDialog")) != null
                && faq[0].getView() != null);
        assertEquals("Questions about the match hour", faq[0].getView().<TextView>findViewById(R.id.title).getText().toString());
        RecyclerView questions = faq[0].getView().findViewById(R.id.faqRecyclerView);
        Screens.waitFor(() -> {
            // A RecyclerView creates item views only when it is laid out, so each poll lays it out
            // again before counting its children.
            Screens.layOut(questions);
            return questions.getChildCount() == 2;
        });
        // The first question row must come first in order, not just be present somewhere in the
        // list.
        assertEquals("Who can join?", questions.getChildAt(0).<TextView>findViewById(R.id.questionTv).getText().toString());
    }
}
