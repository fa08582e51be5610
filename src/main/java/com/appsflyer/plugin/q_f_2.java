package com.appsflyer.plugin;

/**
 * Holds the current bridge to the game.
 */
public class q_f_2 {
    static e_f_2 current;

    public static e_f_2 X() {
        return current;
    }
}
