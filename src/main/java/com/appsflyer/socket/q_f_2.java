package com.appsflyer.socket;

public class q_f_2 {

    /**
     * The session's state: hj means it is ready.
     */
    public enum q_f_3 {
        hj
    }
}
