package com.telmelia.android.chat.contactlisting.view;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.chat.adapter.tabs.ChatTabsAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.xmpp.support.ChatServers;

/**
 * Job 3: the chat list opened on its accepted tab (as home's accepted-chats link opens it) lists the member whose
 * interest AR1001 accepted (RG1006 in the seed), from her roster on the chat server and his vCard.
 */
@RunWith(RobolectricTestRunner.class)
public class RealTimeChatContactActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        ChatServers.start();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void theAcceptedTabListsTheAcceptedMember() throws Exception {
        Screens.logIn("AR1001");
        RealTimeChatContactActivity list = Robolectric.buildActivity(RealTimeChatContactActivity.class,
                RealTimeChatContactActivity.newIntent(RuntimeEnvironment.getApplication(),
                        ChatTabsAdapter.Tab.ACCEPTED.getPosition())).setup().get();
        Screens.waitFor(() -> {
            RecyclerView rows = list.findViewById(R.id.rv_chat_contact_interest_received);
            if (rows == null || rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0) return false;
            Screens.layOut(rows);
            return shows(rows, "RG1006");
        });
    }
}
