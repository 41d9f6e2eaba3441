/*
 * Adapts one connection's Smack roster to the app's contact model. Roster groups become
 * Conversation objects holding Message2 contacts, and each contact is tagged AVAILABLE or
 * UNAVAILABLE. The constructor subscribes to roster events and roster-loaded events. Entry changes
 * are reduced to local parts and sent to the RosterListener2 set, and a presence change is turned
 * into one refreshed contact. The rosterLoaded flag becomes true once loading succeeds or fails,
 * and it gates only the added-entries notification. stop detaches the roster callbacks and empties
 * the listener set.
 */
package app.xmpp.support;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterGroup;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.roster.RosterLoadedListener;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.stringprep.XmppStringprepException;

import app.chat.StanzaUtils;
import app.chat.listeners.RosterListener2;
import app.chat.types.ConnectionAction;
import app.chat.types.PresenceType;
import app.chat.types.RosterChange;
import app.model.Conversation;
import app.model.Message2;
import app.xmpp.api.ConnectionListener2;
import app.xmpp.api.ConnectionManager;
import app.xmpp.api.RosterManager;

public class RosterHandler extends WeakConnectionHolder implements RosterManager,
    RosterListener, ConnectionListener2, RosterLoadedListener {

  private Roster roster;
  /**
   * CopyOnWriteArraySet lets the notify loops iterate while listeners are added or removed, and it
   * ignores duplicate listeners.
   */
  protected final Set<RosterListener2> rosterListeners =
      new CopyOnWriteArraySet<>();
  /**
   * Set true by onRosterLoaded or onRosterLoadingFailed. Until then entriesAdded stays silent, so
   * entries that arrive during the initial load are not reported as additions.
   */
  private boolean rosterLoaded = false;

  protected RosterHandler(final ConnectionManager connectionManager) {
    super(connectionManager);
    connectionManager.addConnectionListener(this);
    this.roster = Roster.getInstanceFor(connectionManager.getXmppConnection());
    this.roster.addRosterListener(this);
    this.roster.addRosterLoadedListener(this);
  }

  /**
   * An available presence maps to AVAILABLE for any of the listed modes, so away, xa and dnd also
   * count as available. Unavailable and other presence types fall through to UNAVAILABLE.
   */
  private PresenceType getPresenceStatus(final Presence presence) {
    final Presence.Mode mode = presence.getMode();
    if (presence.getType() == Presence.Type.available) {
      switch (mode) {
        case chat:
        case available:
        case xa:
        case away:
        case dnd:
          return PresenceType.AVAILABLE;
      }
    }
    return PresenceType.UNAVAILABLE;
  }

  /**
   * A failed presence lookup is printed and treated as UNAVAILABLE, so one bad entry does not
   * abort building a whole contact list.
   */
  private PresenceType getEntryStatus(final RosterEntry entry) {
    try {
      return getPresenceStatusForJid(entry.getJid());
    } catch (Exception e) {
      e.printStackTrace();
      return PresenceType.UNAVAILABLE;
    }
  }

  private void notifyRosterError(final Exception e) {
    synchronized (rosterListeners) {
      for (final RosterListener2 item : rosterListeners) {
        item.onRosterError(e);
      }
    }
  }

  /**
   * Returns an empty list, never null, for a null entry or for an entry with no groups.
   */
  private List<String> getGroupNames(final RosterEntry entry) {
    final List<String> groups = new ArrayList<>();
    if (entry != null) {
      final List<RosterGroup> receivedGroups = entry.getGroups();
      if (receivedGroups != null && !receivedGroups.isEmpty()) {
        for (RosterGroup rosterGroup : receivedGroups) {
          groups.add(rosterGroup.getName());
        }
      }
    }
    return groups;
  }

  private Conversation toContactGroup(final RosterGroup group) {
    return new Conversation(group.getName(), toContacts(group.getEntries()));
  }

  /**
   * Returns null for a null entry. The address is the entry JID passed through parseBareJid, and
   * the presence status is stored in the contact's extra slot.
   */
  private Message2 toContact(final RosterEntry entry, final PresenceType status) {
    if (entry == null) {
      return null;
    }
    final Message2 contact = new Message2(entry.getName(), org.jxmpp.util.XmppStringUtils.parseBareJid(entry.getJid().toString()), getGroupNames(entry));
    contact.setExtra(status);
    return contact;
  }

  /**
   * Same mapping as toContact, but the status comes from the given presence instead of the
   * roster's stored presences.
   */
  private Message2 toContactWithPresence(final RosterEntry entry, final Presence presence) {
    if (entry == null) {
      return null;
    }
    final Message2 contact = new Message2(entry.getName(), org.jxmpp.util.XmppStringUtils.parseBareJid(entry.getJid().toString()), getGroupNames(entry));
    contact.setExtra(getPresenceStatus(presence));
    return contact;
  }

  /**
   * A null list gives an empty result. Each entry gets its own presence lookup through
   * getEntryStatus.
   */
  private List<Message2> toContacts(final List<RosterEntry> contacts) {
    final List<Message2> list = new ArrayList<>();
    if (contacts != null) {
      for (final RosterEntry rosterEntry : Collections.synchronizedList(contacts)) {
        list.add(toContact(rosterEntry, getEntryStatus(rosterEntry)));
      }
    }
    return list;
  }

  /**
   * Returns AVAILABLE as soon as any stored presence for the bare JID has type available.
   * Otherwise it returns UNAVAILABLE, including when the list is null or empty.
   */
  private PresenceType getPresenceStatusForJid(final BareJid jid) {
    PresenceType status = null;
    final List<Presence> presences = roster.getPresences(jid);
    if (presences != null) {
      for (Presence p : presences) {
        if (p.getType() == Presence.Type.available) {
          status = PresenceType.AVAILABLE;
          break;
        }
      }
    }
    return status != null ? status : PresenceType.UNAVAILABLE;
  }

  private void notifyContactChanged(final Message2 contact) {
    synchronized (rosterListeners) {
      for (final RosterListener2 item : rosterListeners) {
        item.onProfileReceived(contact);
      }
    }
  }

  private void notifyRosterChanged(final Collection<Jid> addresses, final RosterChange type) {
    final List<Jid> jids = new ArrayList<>(addresses);
    final List<String> txtJids = new ArrayList<>();
    for (Jid jid : jids) {
      txtJids.add(org.jxmpp.util.XmppStringUtils.parseLocalpart(jid.toString()));
    }
    if (txtJids.size() > 0) {
      synchronized (rosterListeners) {
        for (final RosterListener2 item : rosterListeners) {
          item.onRosterUpdate(txtJids, type);
        }
      }
    }
  }

  /**
   * Builds a bare JID from the given name and the connection's getUsername value, which in
   * XmppSession is the configured service name. A name that fails stringprep is printed and yields
   * UNAVAILABLE.
   */
  @Override
  public PresenceType getChatSession(final String username) {
    try {
      final BareJid jid = StanzaUtils.createBareJid(username, getConnection().getUsername());
      return getPresenceStatusForJid(jid);
    } catch (final XmppStringprepException e) {
      e.printStackTrace();
    }
    return PresenceType.UNAVAILABLE;
  }

  @Override
  public void registerFilter(final RosterListener2 rosterListener) {
    rosterListeners.remove(rosterListener);
  }

  /**
   * reload asks the server for the roster again, and its outcome arrives through onRosterLoaded or
   * onRosterLoadingFailed. Not-logged-in, not-connected and interrupt errors are printed and
   * swallowed.
   */
  @Override
  public void start() {
    try {
      this.roster.reload();
    } catch (SmackException.NotLoggedInException | SmackException.NotConnectedException | InterruptedException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null when the bare JID has no roster entry, because toContact maps a null entry to
   * null. Stringprep failures propagate to the caller.
   */
  @Override
  public Message2 resolve(final String jid) throws XmppStringprepException {
    final BareJid bareJid = StanzaUtils.createBareJid(jid, getConnection().getUsername());
    final RosterEntry entry = roster.getEntry(bareJid);
    return toContact(entry, getPresenceStatusForJid(bareJid));
  }

  /**
   * Builds one Conversation per roster group, so entries that belong to no group do not appear in
   * the result.
   */
  @Override
  public List<Conversation> getContacts() {
    final Collection<RosterGroup> contacts = this.roster.getGroups();
    final List<Conversation> groupList = new ArrayList<>(contacts.size());
    if(!contacts.isEmpty()) {
      for (final RosterGroup contact : contacts) {
        groupList.add(toContactGroup(contact));
      }
    }
    return groupList;
  }

  @Override
  public void entriesAdded(Collection<Jid> addresses) {
    if (rosterLoaded) {
      notifyRosterChanged(addresses, RosterChange.ADDED);
    }
  }

  /**
   * Deletions and updates are reported at all times, unlike additions, which wait for
   * rosterLoaded.
   */
  @Override
  public void entriesDeleted(Collection<Jid> addresses) {
    notifyRosterChanged(addresses, RosterChange.DELETED);
  }

  @Override
  public void entriesUpdated(Collection<Jid> addresses) {
    notifyRosterChanged(addresses, RosterChange.UPDATED);
  }

  /**
   * After this call no RosterListener2 receives events and the roster no longer calls this object.
   * The connection listener added in the constructor stays registered.
   */
  @Override
  public void stop() {
    if (rosterListeners != null) {
      rosterListeners.clear();
    }
    this.roster.removeRosterListener(this);
    this.roster.removeRosterLoadedListener(this);
  }

  @Override
  public void onConnected(final ConnectionManager connectionManager, final boolean resumed) {}

  @Override
  public void connectionClosed() {}

  @Override
  public void connectionClosedOnError(final Exception exception) {}

  @Override
  public void onFailure(final ConnectionAction action, final Exception exception) {}

  @Override
  public void onConnectionEstablished(final ConnectionManager connectionManager) {}

  @Override
  public void onIdle() {}

  @Override
  public void onRosterLoaded(final Roster roster) {
    this.rosterLoaded = true;
  }

  /**
   * A failed load still counts as loaded, so later additions are reported. The error reaches
   * listeners only while the connection is authenticated.
   */
  @Override
  public void onRosterLoadingFailed(final Exception e) {
    this.rosterLoaded = true;
    if (getConnection().isAuthenticated()) {
      notifyRosterError(e);
    }
  }

  @Override
  public void presenceChanged(final Presence incomingPresence) {
    final String barejid = incomingPresence.getFrom().toString();
    final String jidforRoster;
    if (barejid.contains("/")) {
      jidforRoster = barejid.split("/")[0];
    } else {
      jidforRoster = barejid;
    }

    BareJid jid = null;
    try {
      jid = org.jxmpp.jid.impl.JidCreate.bareFrom(jidforRoster);
    } catch (XmppStringprepException e) {
      e.printStackTrace();
    }
    if (jid != null) {
      final RosterEntry entry = this.roster.getEntry(jid);
      if (entry != null) {
        final List<Presence> allPresences = this.roster.getAllPresences(jid);
        Message2 myBuddy = null;
        for (final Presence presence : allPresences) {
          if (presence.getType() == Presence.Type.available) {
            myBuddy = toContactWithPresence(entry, incomingPresence);
            break;
          }
        }
        notifyContactChanged(myBuddy != null ? myBuddy : toContact(entry, PresenceType.UNAVAILABLE));
      }
    }
  }

  /**
   * Looks up a roster group by name and returns null when no group has that name.
   */
  @Override
  public Conversation findContact(final String key) {
    final RosterGroup entry = this.roster.getGroup(key);
    if (entry != null) {
      return toContactGroup(entry);
    }
    return null;
  }

  @Override
  public void unregisterFilter(final RosterListener2 listener) {
    if (listener == null) {
      return;
    }
    rosterListeners.add(listener);
  }
}
