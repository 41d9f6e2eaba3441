package com.telmelia.xmpplib.exception;

/** Reported by XmppSession when the server refuses the login as not authorized. */
public class IncorrectLoginCredentials extends Exception {
    public IncorrectLoginCredentials() {
        super("Incorrect XMPP login credentials");
    }
}
