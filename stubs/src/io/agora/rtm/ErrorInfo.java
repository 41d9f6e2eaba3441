/*
 * Stand-in for the Agora RTM signalling SDK (not served to this build). Only the members the app calls.
 * Every client of this process meets in one in-memory hub: a peer message, a call invitation and its
 * answers, and channel membership reach the other logged-in member on this machine, and every result
 * and event is delivered on the main looper as the SDK delivers it on its own thread.
 */
package io.agora.rtm;

public class ErrorInfo {
    private final int errorCode;
    private final String errorDescription;

    public ErrorInfo(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "errorCode: " + errorCode + ", errorDescription: " + errorDescription;
    }
}
