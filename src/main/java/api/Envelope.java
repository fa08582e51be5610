/*
 * Response wrapper: an error text beside a payload of type T.
 */
package api;

public class Envelope<T> {
    public String error;
    public T data;
}
