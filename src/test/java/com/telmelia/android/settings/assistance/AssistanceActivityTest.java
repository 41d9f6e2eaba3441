package com.telmelia.android.settings.assistance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.activities.ChatBotWebviewActivity;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.myjs.MyJsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Help and assistance with the chat bot on: the answers' common data carry the chat bot's flag and page, and the help
 * list then offers "Chat Support", which opens that page in the chat bot's WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistanceActivityTest {

    @Test
    public void chatSupportOpensTheChatBotPageThatHomeHandedOn() throws Exception {
        Screens.logIn("AR1001");
        TestServer.store().table("chatBot").addProperty("enabled", "true");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyJsActivity.Companion.start(host);
        Robolectric.buildActivity(MyJsActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        Screens.waitFor(() -> JS.getInstance().getFactory().getUserSessionStore().isChatBotEnabled());

        AssistanceActivity help = Robolectric.buildActivity(AssistanceActivity.class).setup().get();
        RecyclerView rows = help.findViewById(R.id.rv_assistance_settings_list);
        Screens.layOut(rows);
        assertEquals(4, rows.getAdapter().getItemCount());
        TextView chat = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_toggleTitleText);
        assertEquals("Chat Support", chat.getText().toString().trim());
        chat.performClick();
        Screens.waitFor(() -> true);

        Application app = RuntimeEnvironment.getApplication();
        Intent next; // the first screen the application started for the row, past any home had started
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && !ChatBotWebviewActivity.class.getName().equals(next.getComponent().getClassName()));
        ChatBotWebviewActivity bot = Robolectric.buildActivity(ChatBotWebviewActivity.class, next).setup().get();
        WebView page = bot.findViewById(R.id.web_view);
        assertEquals(TestServer.url() + "/chatbot/start?device=Android_app&API_APP_VERSION=340", shadowOf(page).getLastLoadedUrl());
    }
}
