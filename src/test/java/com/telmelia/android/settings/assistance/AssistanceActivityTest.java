package com.telmelia.android.settings.assistance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.activities.ChatBotWebviewActivity;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.settings.Drawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Help and assistance with the chat bot on: the answers' common data carry the chat bot's flag and page, and the help
 * list (home's drawer) then offers "Chat Support", which opens that page in the chat bot's WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistanceActivityTest {

    @Test
    public void chatSupportOpensTheChatBotPageThatHomeHandedOn() throws Exception {
        Screens.logIn("AR1001");
        TestServer.store().table("chatBot").addProperty("enabled", "true");
        AssistanceActivity help = Drawer.open("Help & Support", AssistanceActivity.class);
        RecyclerView rows = help.findViewById(R.id.rv_assistance_settings_list);
        Screens.layOut(rows);
        assertEquals(4, rows.getAdapter().getItemCount());
        TextView chat = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_toggleTitleText);
        assertEquals("Chat Support", chat.getText().toString().trim());
        chat.performClick();
        ChatBotWebviewActivity bot = Drawer.started(ChatBotWebviewActivity.class);
        WebView page = bot.findViewById(R.id.web_view);
        assertEquals(TestServer.url() + "/chatbot/start?device=Android_app&API_APP_VERSION=340", shadowOf(page).getLastLoadedUrl());
    }
}
