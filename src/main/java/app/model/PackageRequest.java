/*
 * Request body with app name, signature and package name nested under data.
 */
package app.model;

public class PackageRequest {
    public final Data data = new Data();

    public static class Data {
        public String appName;
        public String signature;
        public String packageName;
    }
}
