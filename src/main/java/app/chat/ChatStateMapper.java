/*
 * Translates chat states both ways between Smack's ChatState enum and the app's ChatState2 enum,
 * mapping each of the five constants to its same-named counterpart.
 */
package app.chat;

import org.jivesoftware.smackx.chatstates.ChatState;

import app.chat.types.ChatState2;

public class ChatStateMapper {

    public static ChatState2 toLocalState(ChatState chatState) {
        // A null argument makes this switch throw NullPointerException; null is returned only for
        // a constant that has no case below.
        switch (chatState) {
            case active:
                return ChatState2.Active;
            case composing:
                return ChatState2.Composing;
            case gone:
                return ChatState2.Gone;
            case inactive:
                return ChatState2.Inactive;
            case paused:
                return ChatState2.Paused;
        };
        return null;
    }

    public static ChatState toChatState(ChatState2 chatState) {
        // Inverse of toLocalState; the same null rules apply here.
        switch (chatState) {
            case Active:
                return ChatState.active;
            case Composing:
                return ChatState.composing;
            case Gone:
                return ChatState.gone;
            case Inactive:
                return ChatState.inactive;
            case Paused:
                return ChatState.paused;
        };
        return null;
    }
}
