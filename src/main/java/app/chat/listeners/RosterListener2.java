package app.chat.listeners;

import java.util.List;

import app.chat.types.RosterChange;
import app.model.Message2;

/** Roster and presence events from the RosterManager (RosterHandler). */
public interface RosterListener2 {
    void onRosterError(Exception e);

    void onProfileReceived(Message2 member);

    void onRosterUpdate(List<String> users, RosterChange event);
}
