/*
 * Stand-in for the Freshchat SDK's exception (Freshchat is not served by the package registry).
 */
package com.freshchat.consumer.sdk.exception;

public class MethodNotAllowedException extends Exception {
    public MethodNotAllowedException(String message) {
        super(message);
    }
}
