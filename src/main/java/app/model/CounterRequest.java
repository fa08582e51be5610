/*
 * Request body carrying one label, nested under a data object in its JSON.
 */
package app.model;

public class CounterRequest {
    public final Data data = new Data();

    public static class Data {
        public String label;
    }
}
