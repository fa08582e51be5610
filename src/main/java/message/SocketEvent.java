/*
 * Plain public fields, written and read directly, with no accessors.
 */
package message;

/**
 * One frame from the game server: its type, and its payload as JSON text.
 */
public class SocketEvent {
    public String type;
    public String payload;
}
