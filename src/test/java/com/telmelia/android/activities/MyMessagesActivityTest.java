package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older inbox: AR1001's conversation with RG1006 (seed.json), opened and answered. */
@RunWith(RobolectricTestRunner.class)
public class MyMessagesActivityTest {

    @Test
    public void aConversationOpensAndTheReplyIsStored() throws Exception {
        Screens.logIn("AR1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMessagesActivity.class);
        MyMessagesActivity inbox = Robolectric.buildActivity(MyMessagesActivity.class, intent).setup().get();
        ListView conversations = inbox.findViewById(R.id.lvMyMessagesList);
        Screens.waitFor(() -> conversations.getAdapter() != null && conversations.getAdapter().getCount() > 0);
        Screens.layOut(conversations);

        conversations.performItemClick(conversations.getChildAt(0), 0, 0);
        Intent thread = shadowOf(inbox).getNextStartedActivity();
        assertEquals(ChatWindow.class.getName(), thread.getComponent().getClassName());

        ChatWindow chat = Robolectric.buildActivity(ChatWindow.class, thread).setup().get();
        ListView messages = chat.findViewById(R.id.lvChatMessages);
        Screens.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() > 0);
        assertTrue(String.valueOf(messages.getAdapter().getItem(0)),
                messagesContain(messages, "Thanks for accepting. How is your week?"));

        ((EditText) chat.findViewById(R.id.etChatWindowMessage)).setText("A good one, thank you");
        chat.findViewById(R.id.btnChatWindowSendMessage).performClick();

        Screens.waitFor(() -> TestServer.store().find("messages", "text", "A good one, thank you") != null);
        JsonObject sent = TestServer.store().find("messages", "text", "A good one, thank you");
        assertEquals("1001", sent.get("sender").getAsString());
        assertEquals("1006", sent.get("receiver").getAsString());
    }

    private static boolean messagesContain(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.telmelia.android.models.ChatMessage
                    && text.equals(((com.telmelia.android.models.ChatMessage) item).getMessage())) return true;
        }
        return false;
    }
}
