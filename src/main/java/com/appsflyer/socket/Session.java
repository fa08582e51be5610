/*
 * Its enum's only value is what SocketSession posts on CONNECTION_STATE.
 */
package com.appsflyer.socket;

public class Session {

    /**
     * The session's state: hj means it is ready.
     */
    public enum State {
        hj
    }
}
