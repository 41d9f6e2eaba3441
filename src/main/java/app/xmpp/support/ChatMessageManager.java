/*
 * Keeps a one-to-one XMPP chat in step with a local message database and tells registered
 * ChatListener objects what changed. Incoming stanzas arrive by three routes (the async stanza
 * listener, message carbons and chat-state events) and all but chat states pass through
 * handleIncoming. That method turns bodies into stored records, turns delivery and read acks into
 * state updates and reports request types to listeners. Outgoing work goes the other way:
 * processMessage stores a record and then sends it, and the receipt methods send ack stanzas that
 * reuse the original stanza id, so the peer's handleIncoming can find the same row. Most database
 * writes run on the RxJava io scheduler, so listener callbacks arrive off the calling thread.
 */
package app.xmpp.support;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FlexibleStanzaTypeFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.MessageWithBodiesFilter;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.carbons.CarbonCopyReceivedListener;
import org.jivesoftware.smackx.carbons.CarbonManager;
import org.jivesoftware.smackx.carbons.packet.CarbonExtension;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.ChatStateListener;
import org.jivesoftware.smackx.chatstates.ChatStateManager;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.iqlast.LastActivityManager;
import org.jivesoftware.smackx.iqlast.packet.LastActivity;
import org.jxmpp.stringprep.XmppStringprepException;

import app.chat.ChatStateMapper;
import app.chat.StanzaUtils;
import app.chat.listeners.ChatListener;
import app.chat.types.ChatState2;
import app.chat.types.MessageStatus;
import app.chat.types.MessageType;
import app.chat.types.RequestType;
import app.xmpp.api.ConnectionManager;
import app.xmpp.api.MessageStore;
import app.xmpp.extension.CheckValidator;
import app.xmpp.extension.MessageReceived;
import app.xmpp.extension.MessageReceived.MessageReceivedProvider;
import app.xmpp.extension.MessageTypeProvider;
import app.xmpp.extension.ReceiverReceivedRead;
import app.xmpp.extension.ReceiverReceivedRead.ReceiverReceivedReadProvider;
import com.telmelia.xmpplib.database.DatabaseProviders;
import com.telmelia.xmpplib.database.repository.ChatThreadRepository;
import com.telmelia.xmpplib.database.repository.MessageRepository;
import com.telmelia.xmpplib.database.repository.SyncTimeRepository;
import com.telmelia.xmpplib.database.entity.ChatMessage2;
import com.telmelia.xmpplib.database.entity.ChatThread2;
import com.telmelia.android.utils.AppContextProvider;

/**
 * Each instance registers itself with the connection in its constructor and must be closed through
 * close() to undo those registrations.
 */
public class ChatMessageManager extends WeakConnectionHolder implements MessageStore, ChatStateListener, StanzaListener, CarbonCopyReceivedListener {
    /**
     * A copy-on-write set ignores duplicate listeners, and the notify loops iterate over a
     * snapshot, so adding or removing a listener from another thread or inside a callback does not
     * throw.
     */
    private final Set<ChatListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Holds the most recent ChatState2 per partner localpart, written only by storeChatState.
     */
    private final ConcurrentHashMap<String, ChatState2> chatStates = new ConcurrentHashMap<>();
    /**
     * Any Message stanza passes, because the anonymous branch accepts every message, so
     * handleIncoming receives chat, normal, error and groupchat messages alike and does its own
     * filtering.
     */
    private final StanzaFilter messageFilter = new OrFilter(MessageTypeFilter.CHAT,
            new FlexibleStanzaTypeFilter<Message>(){
                @Override
                protected boolean acceptSpecific(Message message) {
                    return true;
                }
            });

    private MessageRepository messageDao;
    private SyncTimeRepository userDao;
    private ChatManager chatManager;
    private ChatStateManager chatStateManager;
    private ChatThreadRepository syncDao;
    /**
     * Set only by deleteMessages and returned by getLocalJid; stays null until deleteMessages is
     * called.
     */
    private String currentUser;
    private String fromJid;

    /**
     * Wiring is done once here: it fetches the Smack managers, the three repositories and the
     * stanza, chat-state and carbon listeners that close() later removes.
     */
    ChatMessageManager(ConnectionManager connectionManager) {
        super(connectionManager);
        chatManager = ChatManager.getInstanceFor(getConnection().getXmppConnection());
        chatStateManager = ChatStateManager.getInstance(getConnection().getXmppConnection());
        // ProviderManager is static, so these parsers apply to the whole process; they let
        // extensions with these element names reach handleIncoming as typed objects it can test
        // with instanceof.
        ProviderManager.addExtensionProvider("msg_type", "http://www.telmelia.com/message_type", new MessageTypeProvider());
        ProviderManager.addExtensionProvider("message_received", "http://jabber.org/protocol/chatstates", new MessageReceivedProvider());
        ProviderManager.addExtensionProvider("receiver_received_read", "http://jabber.org/protocol/chatstates", new ReceiverReceivedReadProvider());
        messageDao = DatabaseProviders.provideMessageRepository(AppContextProvider.getAppContext());
        syncDao = DatabaseProviders.provideChatThreadRepository(AppContextProvider.getAppContext());
        userDao = DatabaseProviders.provideSyncTimeRepository(AppContextProvider.getAppContext());
        chatStateManager.addChatStateListener(this);
        getConnection().getXmppConnection().addAsyncStanzaListener(this, messageFilter);
        CarbonManager.getInstanceFor(getConnection().getXmppConnection()).addCarbonCopyReceivedListener(this);
    }

    @Override
    public long getLastMessageTime(String jid) {
        // Returns what the repository gives for this thread's messages in Sending state.
        return messageDao.getMessageIdByState(jid, MessageStatus.Sending);
    }

    @Override
    public String getLocalJid() {
        return currentUser;
    }

    @Override
    public long insertMessage(ChatMessage2 message) {
        return messageDao.insert(message);
    }

    @Override
    public long[] insertMessages(List<ChatMessage2> messages) {
        return messageDao.insertAll(messages);
    }

    @Override
    public int deleteMessagesByIds(List<String> messageIds) {
        return messageDao.deleteByIds(messageIds);
    }

    @Override
    public boolean hasThread(ChatThread2 user) {
        // Returns the result of saveSyncTime on the sync-time repository, not a lookup.
        return userDao.saveSyncTime(user);
    }

    @Override
    public List<ChatMessage2> getUnsentMessages(String jid) {
        return messageDao.getPendingByChatId(jid);
    }

    @Override
    public List<ChatMessage2> getMessagesByThread(String jid) {
        return messageDao.getByChatId(jid);
    }

    @Override
    public int countUnreadSince(String jid, long time) {
        // Returns the count from deleteOlderThan for this thread and time.
        return messageDao.deleteOlderThan(time, jid);
    }

    @Override
    public int countUnread(String jid) {
        // Returns the count from updateAllDelivered for this thread.
        return messageDao.updateAllDelivered(jid);
    }

    @Override
    public ChatThread2 findThread(String pId) {
        return userDao.findByPId(pId);
    }

    @Override
    public ChatMessage2 getLastMessage(String threadId) {
        return messageDao.findLatestByChatId(threadId);
    }

    /**
     * Looks up a message row by the given id; a null id, a missing row or any exception from the
     * lookup all yield false.
     */
    @Override
    public boolean hasMessages(String threadId) {
        boolean hasMessages = false;
        if (threadId == null) return false;
        try {
            hasMessages = messageDao.findById(threadId) != null;
        } catch (Exception e) {
        }
        return hasMessages;
    }

    /**
     * Prefers the delay stamp that a server adds to stored or forwarded messages, so offline
     * messages keep their original send time; otherwise the receive time is used.
     */
    private static long getStanzaTimestamp(Stanza message) {
        DelayInformation delayInfo = (DelayInformation) message.getExtension("urn:xmpp:delay");
        if (delayInfo != null) {
            return delayInfo.getStamp().getTime();
        }
        return System.currentTimeMillis();
    }

    /**
     * The stored message id becomes the stanza id, so a later delivery or read ack that echoes
     * this id updates the same database row.
     */
    private Message toMessage(ChatMessage2 message, List<ExtensionElement> extensionElements) {
        Message msg = new Message();
        msg.setStanzaId(message.getMessageId());
        msg.setBody(message.getBody());
        msg.setType(Message.Type.chat);
        if (extensionElements.size() > 0){
            for (ExtensionElement extension : extensionElements){
                msg.addExtension(extension);
            }
        }
        return msg;
    }

    /**
     * Returns null for groupchat, for a sender with a blank localpart, or when the own user id is
     * empty; callers must check for null.
     */
    private ChatMessage2 toMessageRecord(CarbonExtension.Direction direction, Message message) {
        if (message.getType() == Message.Type.groupchat)
            return null;
        if (TextUtils.isEmpty(org.jxmpp.util.XmppStringUtils.parseLocalpart(message.getFrom().toString()).trim()))
            return null;

        final String myJid = getConnection().getUserJid();
        final String body = message.getBody();
        final String from = org.jxmpp.util.XmppStringUtils.parseLocalpart(message.getFrom().toString());
        final String to = org.jxmpp.util.XmppStringUtils.parseLocalpart(message.getTo().toString());
        final String uid = message.getStanzaId();
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(myJid))
            return null;

        // The own user id is compared with the sender's localpart, ignoring case. For example,
        // with own id "u1", from "u1@host/res" and to "u2@host", isByMe is true, so chatId is "u2"
        // and the record is outgoing; swap from and to and chatId is "u2" with outgoing false.
        final boolean isByMe = myJid.equalsIgnoreCase(from);
        ChatMessage2 msg = new ChatMessage2(uid);
        msg.setChatId(isByMe ? to : from);
        msg.setOutgoing(isByMe);
        long timestamp = ChatMessageManager.getStanzaTimestamp(message);
        msg.setTimestamp(timestamp);
        msg.setCreatedAt(System.currentTimeMillis());
        msg.setUpdatedAt(System.currentTimeMillis());
        MessageStatus status = MessageStatus.Delivered;
        // A carbon sent copy is stored as Sent and a carbon received copy as Delivered; plain
        // stanzas come in with a null direction and fall through to Delivered.
        msg.setState(direction == CarbonExtension.Direction.sent ? MessageStatus.Sent : direction == CarbonExtension.Direction.received ? MessageStatus.Delivered : status);
        msg.setType(MessageType.Text);
        msg.setBody(body);

        return msg;
    }

    /**
     * The stanza id comes from StanzaUtils.newMessage and is not tied to any stored row; only
     * CHECK sends, which are not stored, use this builder.
     */
    private Message createMessage(String text, List<ExtensionElement> extensionElements){
        Message msg = null;
        msg = StanzaUtils.newMessage();
        msg.setBody(text);
        msg.setType(Message.Type.chat);
        if (extensionElements.size() > 0){
            for (ExtensionElement extension : extensionElements){
                msg.addExtension(extension);
            }
        }

        return msg;
    }

    /**
     * A null direction means the stanza came straight from the connection rather than from a
     * carbon copy.
     */
    private void handleIncoming(CarbonExtension.Direction direction, Stanza packet){
        if (!(packet instanceof Message))
            return ;
        final Message message = (Message) packet;
        if (message.getFrom() == null)
            return ;

        // Local to this stanza, so concurrent stanzas cannot overwrite it.
        final String fromJid = org.jxmpp.util.XmppStringUtils.parseLocalpart(message.getFrom().toString());
        if (TextUtils.isEmpty(fromJid.trim())) return ;
        // the server bounces undeliverable messages back with this text
        if (message.getBody() != null && !message.getBody().isEmpty() && message.getBody().matches("Message.*not.*delivered,.*Please.*try.*later")){
            updateStatus(message.getStanzaId(), MessageStatus.Failed, message.getBody());
            return;
        }
        // The first CheckValidator extension decides the whole stanza and ends the method;
        // delivery and read acks are only acted on if they come before any CheckValidator in the
        // extension list.
        for (ExtensionElement e : message.getExtensions()) {
            if (e instanceof CheckValidator) {
                RequestType type = ((CheckValidator) e).getType();
                switch (type) {
                    // A body is required. The record is stored and announced as ACCEPT, and for an
                    // incoming record a delivery receipt goes straight back to the sender without
                    // waiting for the insert to finish.
                    case ACCEPT:
                        if (!TextUtils.isEmpty(message.getBody())) {
                            final ChatMessage2 msg = toMessageRecord(direction, message);
                            if (msg != null) {
                                handleAccept(msg);
                                if (!msg.isOutgoing())
                                    updateMessageStatus(fromJid, msg.getMessageId());
                            }
                        }
                        break;
                    // Same handling as ACCEPT, but listeners receive the stored record with type
                    // EOI.
                    case EOI:
                        if (!TextUtils.isEmpty(message.getBody())) {
                            final ChatMessage2 msg = toMessageRecord(direction, message);
                            if (msg != null) {
                                handleEoi(msg);
                                if (!msg.isOutgoing())
                                    updateMessageStatus(fromJid, msg.getMessageId());
                            }
                        }
                        break;
                    // CHECK requests are not stored; listeners get null when toMessageRecord
                    // rejects the stanza.
                    case CHECK:
                        notifyAction(toMessageRecord(direction, message), RequestType.CHECK);
                        break;
                    default:
                        break;
                }

                return;
            } else if (e instanceof MessageReceived) {
                String logMessage = " MessageDeliveryAckExtension: " + message.getStanzaId();
                // Acks whose sender localpart equals the own user id are ignored, so carbon copies
                // of receipts this user sent do not mark its own incoming messages Delivered.
                if (!getConnection().getUserJid().equalsIgnoreCase(org.jxmpp.util.XmppStringUtils.parseLocalpart(message.getFrom().toString())))
                    updateStatusAt(System.currentTimeMillis(), message.getStanzaId(), MessageStatus.Delivered);
            } else if (e instanceof ReceiverReceivedRead) {
                final ReceiverReceivedRead readAck = (ReceiverReceivedRead) e;
                // Only the status "read_ack" counts, ignoring case; the stanza id is that of the
                // message being acknowledged.
                if ("read_ack".equalsIgnoreCase(readAck.getStatus())){
                    final String messageId = message.getStanzaId();
                    String logMessage = " MessageReadAckExtension: " + messageId + " Status: " + readAck.getStatus();
                    updateStatusAt(System.currentTimeMillis(), messageId, MessageStatus.Read);
                }
            }
        }
    }

    /**
     * Writes the new state with the given time and notifies listeners once the repository returns
     * the updated row; nothing happens if the Maybe completes empty.
     */
    private void updateStatusAt(long timestamp, String messageId, MessageStatus state) {
        String logMessage = " changeMessageStatus with time messageState: " + state + " messageId: " + messageId;
        saveAndNotify(messageDao.changeMessageState(messageId, state, timestamp), null);
    }

    /**
     * Like updateStatusAt but without a timestamp; a non-null body is put on the record passed to
     * listeners only when the new state is Failed.
     */
    private void updateStatus(String messageId, MessageStatus state, String body) {
        String logMessage = " changeMessageStatus messageState: " + state + " messageId: " + messageId;
        saveAndNotify(messageDao.updateStateAndGet(messageId, state), body);
    }

    /**
     * The write is fire-and-forget on the io scheduler; its result is not observed.
     */
    private void refreshMessage(String jid) {
        messageDao.markAllDelivered(jid).subscribeOn(Schedulers.io()).subscribe();
    }

    private void notifyStatusChanged(ChatMessage2 message, MessageStatus status) {
        for (ChatListener listener : listeners){
            listener.onMessageStatus(message, status);
        }
    }

    private void notifyAction(ChatMessage2 action, RequestType type){
        for (ChatListener listener : listeners){
            listener.onRequest(action, type);
        }
    }

    /**
     * The map is updated before listeners are called, so a listener that reads chatStates sees the
     * new state.
     */
    private void storeChatState(String threadId, ChatState2 state) {
        chatStates.put(threadId, state);
        for (ChatListener listener : listeners){
            listener.onChatState(threadId, state);
        }
    }

    /**
     * The insert runs on the io scheduler and listeners receive the row as returned by
     * insertAndGet, not the record passed in.
     */
    @SuppressLint("CheckResult")
    private void handleAccept(ChatMessage2 message){
        messageDao.insertAndGet(message)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ChatMessage2>() {
                    @Override
                    public void accept(ChatMessage2 msg) throws Exception {
                        notifyAction(msg, RequestType.ACCEPT);
                    }});
    }

    @SuppressLint("CheckResult")
    private void handleEoi(ChatMessage2 message){
        messageDao.insertAndGet(message)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ChatMessage2>() {
                    @Override
                    public void accept(ChatMessage2 msg) throws Exception {
                        notifyAction(msg, RequestType.EOI);
                    }});
    }

    /**
     * Failures, including the not-authenticated case, are printed and swallowed, so the caller
     * gets no sign that nothing was sent.
     */
    private void sendWithExtensions(String fromJid, String body, List<ExtensionElement> extensionElements) {
        try {
            // a stanza sent before the log-in would go out ahead of a stream header or unauthenticated
            if (!getConnection().isAuthenticated()) throw new SmackException.NotConnectedException();
            Message msg = createMessage(body, extensionElements);
            org.jxmpp.jid.EntityBareJid recipient = StanzaUtils.createFullJid(fromJid, getConnection().getUsername());
            Chat chat = this.chatManager.chatWith(recipient);
            if(chat != null && msg != null) {
                chat.send(msg);
            }
        } catch (XmppStringprepException | SmackException.NotConnectedException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike sendWithExtensions there is no authentication check here; send errors are printed and
     * the stored row keeps whatever state updateStatus gave it.
     */
    private void sendMessage(String fromJid, Message msg) {
        try {
            org.jxmpp.jid.EntityBareJid recipient = StanzaUtils.createFullJid(fromJid, getConnection().getUsername());
            Chat chat = chatManager.chatWith(recipient);
            if(chat != null && msg != null) {
                chat.send(msg);
            }
        } catch (XmppStringprepException | SmackException.NotConnectedException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ChatMessage2 getMessage(String key) {
        return messageDao.findById(key);
    }

    @Override
    @SuppressLint("CheckResult")
    public void removeThread(String jid) {
        // An empty or null id does nothing; otherwise every message of the thread is deleted in
        // the background and the result is not observed.
        if (TextUtils.isEmpty(jid)) return;
        messageDao.deleteByChatId(jid).subscribeOn(Schedulers.io()).subscribe();
    }

    @SuppressLint("CheckResult")
    private void saveAndNotify(Maybe<ChatMessage2> stored, String body) {
        stored.subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ChatMessage2>() {
                    @Override
                    public void accept(ChatMessage2 message) throws Exception {
                        // For a Failed message the body shown to listeners is replaced with the
                        // bounce text, and markAllDelivered is run with the message id as its
                        // argument.
                        if (message.getState() == MessageStatus.Failed){
                            message.setBody(body);
                            refreshMessage(message.getMessageId());
                        }
                        String logMessage = "Message state updated in DB with: " + message.getState();
                        notifyStatusChanged(message, message.getState());
                    }
                });
    }

    private static final AndFilter CHAT_FILTER = new AndFilter(MessageTypeFilter.NORMAL_OR_CHAT,
            MessageWithBodiesFilter.INSTANCE);

    /**
     * Deferred work: the last-activity query runs only on subscription and on the subscriber's
     * thread. Any query error yields 0.
     */
    @Override
    public Single<Long> countMessagesAsync(String jid) {
        return Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final LastActivityManager lastActivityManager = LastActivityManager.getInstanceFor(getConnection().getXmppConnection());
                LastActivity lastActivity;
                try {
                    lastActivity = lastActivityManager.getLastActivity(StanzaUtils.createJid(jid, getConnection().getUsername()));
                } catch (Exception e) {
                    return 0L;
                }
                // The server reports idle time in seconds, so the result is a millisecond
                // timestamp; for example 120 seconds gives now minus 120000.
                return System.currentTimeMillis() - lastActivity.lastActivity * 1000L;
            }
        });
    }

    @Override
    public void close() {
        // Undoes the constructor's three registrations and drops every ChatListener; the
        // repositories and chatStates are left as they are.
        listeners.clear();
        chatStateManager.removeChatStateListener(this);
        getConnection().getXmppConnection().removeAsyncStanzaListener(this);
        CarbonManager.getInstanceFor(getConnection().getXmppConnection()).removeCarbonCopyReceivedListener(this);
    }

    @Override
    public void processStanza(Stanza packet) {
        // Stanzas from the connection listener have no carbon direction, so toMessageRecord treats
        // them as Delivered.
        handleIncoming(null, packet);
    }

    @Override
    public Single<List<ChatMessage2>> loadMessagesAsync(String jid, long latestInMillis) {
        return messageDao.getMessagesAfter(jid, latestInMillis);
    }

    @Override
    public Single<List<ChatMessage2>> loadOlderMessagesAsync(String jid, long latestInMillis) {
        return messageDao.getMessagesBefore(jid, latestInMillis);
    }

    @Override
    public void registerListener(ChatListener listener) {
        // Null listeners are ignored so the notify loops never call through null.
        if (listener == null) return;
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(ChatListener listener) {
        listeners.remove(listener);
    }

    @Override
    @SuppressLint("CheckResult")
    public void processMessage(ChatMessage2 message, List<ExtensionElement> extensionElements, RequestType type) throws Exception {
        // A null message is ignored, but a null extension list is an error, since both send paths
        // iterate over it.
        if (message == null) return;
        if (extensionElements == null) throw new Exception("Message type extension must not be null");
        // CHECK is sent at once and not stored; every other type is stored first and sent only
        // after the insert returns the row.
        if (type == RequestType.CHECK){
            sendWithExtensions(message.getChatId(), message.getBody(), extensionElements);
        }else {
            messageDao.insertAndGet(message)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<ChatMessage2>() {
                        @Override
                        public void accept(ChatMessage2 msg) throws Exception {
                            // Listeners hear of the stored row, then the Sent update is queued,
                            // then the stanza goes out with the stored id, so the peer's acks can
                            // match this row.
                            notifyAction(msg, type);
                            updateStatus(msg.getMessageId(), MessageStatus.Sent, null);
                            sendMessage(msg.getChatId(), toMessage(msg, extensionElements));
                        }});
        }
    }

    @Override
    public void updateMessageStatus(String fromJid, String messageId) {
        try {
            String to = org.jxmpp.util.XmppStringUtils.completeJidFrom(fromJid, getConnection().getUsername());
            org.jxmpp.jid.EntityBareJid recipient = StanzaUtils.createFullJid(fromJid, getConnection().getUsername());
            final Message msg = StanzaUtils.newMessageWithId(messageId);
            msg.addExtension(new MessageReceived());
            msg.setTo(org.jxmpp.jid.impl.JidCreate.from(to));
            chatManager.chatWith(recipient).send(msg);
            String logMessage = " sendDeliveryReceipt messageId" + messageId;
        } catch (XmppStringprepException | SmackException.NotConnectedException | InterruptedException e) {
            String logMessage = " Delivery Receipt failed messageId" + messageId;
            e.printStackTrace();
        }
    }

    @Override
    public void onCarbonCopyReceived(CarbonExtension.Direction direction, Message carbonCopy, Message wrappingMessage) {
        handleIncoming(direction, carbonCopy);
    }

    @Override
    public List<ChatMessage2> getRecentMessages(String threadId, int page) {
        // The paging rule for page depends on the repository's getLatestByChatId.
        return messageDao.getLatestByChatId(threadId, page);
    }

    @Override
    public List<ChatMessage2> getAllMessages() {
        return messageDao.getAll();
    }

    @Override
    @SuppressLint("CheckResult")
    public void clear() {
        // All three tables are cleared in the background; the per-table counts are received and
        // ignored.
        Single.merge(messageDao.clearAll(), userDao.clearAll(), syncDao.clearAll())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                    }
                });
    }

    @Override
    public int countMessages(String jid, long lastMessageTime) {
        // Returns the count from markReadUpTo for this thread up to the given time.
        return messageDao.markReadUpTo(jid, lastMessageTime);
    }

    @Override
    public void markThreadRead(String jid, String messageId) {
        try {
            updateStatus(messageId, MessageStatus.Read, null);
            String to = org.jxmpp.util.XmppStringUtils.completeJidFrom(jid, getConnection().getUsername());
            org.jxmpp.jid.EntityBareJid recipient = StanzaUtils.createFullJid(jid, getConnection().getUsername());
            final Message msg = StanzaUtils.newMessageWithId(messageId);
            msg.addExtension(new ReceiverReceivedRead("read_ack"));
            msg.setTo(org.jxmpp.jid.impl.JidCreate.from(to));
            chatManager.chatWith(recipient).send(msg);
            String logMessage = " sendReadReceipt messageId" + messageId;
        } catch (XmppStringprepException | SmackException.NotConnectedException | InterruptedException e) {
            String logMessage = " Read Receipt failed messageId" + messageId;
            e.printStackTrace();
        }
    }

    @Override
    public void deleteMessages(String localJid) {
        // Only stores the given id as the value getLocalJid returns; no messages are removed here.
        currentUser = localJid;
    }

    /**
     * Sends the given local chat state to the chat partner.
     */
    @Override
    public void attachHandler(String threadId, ChatState2 localState) {
        try {
                org.jxmpp.jid.EntityBareJid recipient = StanzaUtils.createFullJid(threadId, getConnection().getUsername());
                ChatState chatState = ChatStateMapper.toChatState(localState);
                Chat chat = chatManager.chatWith(recipient);
                // A state that ChatStateMapper maps to null is not sent.
                if(chat != null && chatState != null) {
                    chatStateManager.setCurrentState(chatState, chat);
                }
        } catch (XmppStringprepException | SmackException.NotConnectedException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stateChanged(Chat chat, ChatState chatState, Message message) {
        // Keyed by the partner's address as returned by XmppStringUtils.parseLocalpart. A newer state replaces the
        // stored one.
        if (chat.getXmppAddressOfChatPartner() != null){
            String from = org.jxmpp.util.XmppStringUtils.parseLocalpart(chat.getXmppAddressOfChatPartner().toString());
            if (!TextUtils.isEmpty(from)){
                ChatState2 state = ChatStateMapper.toLocalState(chatState);
                storeChatState(from, state);
            }
        }
    }
}
