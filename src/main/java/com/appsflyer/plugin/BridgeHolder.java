/*
 * EngineBridge's constructor writes the field, so the bridge built most recently is the one
 * returned; it is null before any bridge is built.
 */
package com.appsflyer.plugin;

/**
 * Holds the current bridge to the game.
 */
public class BridgeHolder {
    static EngineBridge current;

    public static EngineBridge getBridge() {
        return current;
    }
}
