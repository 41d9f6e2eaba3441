/*
 * Pairs a conversation title with its list of Message2 objects, both set once in the constructor
 * and read through getters.
 */
package app.model;

import java.util.List;

public class Conversation {
    private String title;

    private List<Message2> messages;

    public Conversation(String title, List<Message2> messages) {
        this.title = title;
        this.messages = messages;
    }

    /**
     * Gets messages.
     *
     * @return Value of messages.
     */
    public List<Message2> getMessages() {
        // Returns the stored list itself, so changes made through it show up in this conversation.
        return messages;
    }

    public String getTitle() {
        return title;
    }
}
