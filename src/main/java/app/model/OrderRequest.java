/*
 * Request body for an order, with its id, package name, channel and token nested under data.
 */
package app.model;

public class OrderRequest {
    public final Data data = new Data();

    public static class Data {
        public String orderId;
        public String packageName;
        public String channel;
        public String token;
    }
}
