package com.telmelia.android.cal;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.cal.pendinginterests.PendingInterestsCalActivity;
import com.telmelia.android.myjs.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The pending-interests layer as home starts it (MyJsActivity.openPendingInterestsCal; nothing in the tree calls it
 * yet): the interests waiting for the member are shown as cards;
 * accepting the last one stores the acceptance and closes the layer.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingInterestsCalActivityTest {

    @Test
    public void acceptingTheWaitingInterestStoresItAndClosesTheLayer() throws Exception {
        Screens.logIn("AR1001");
        Home.open().openPendingInterestsCal("/api/v1/myjs/layerTrack?layer=pi&button=1",
                "/api/v1/myjs/layerTrack?layer=pi&button=2", "They like you", null);
        PendingInterestsCalActivity screen = Robolectric.buildActivity(PendingInterestsCalActivity.class,
                Home.nextStarted(PendingInterestsCalActivity.class)).setup().get();
        assertEquals("They like you", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        RecyclerView cards = screen.findViewById(R.id.rv_pending_interests);
        Screens.waitFor(() -> cards.getAdapter().getItemCount() > 0);
        Screens.layOut(cards);
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_accept).performClick();
        Screens.waitFor(screen::isFinishing);

        assertEquals("accepted", TestServer.store().find("interests", "id", "i1").get("status").getAsString());
    }
}
