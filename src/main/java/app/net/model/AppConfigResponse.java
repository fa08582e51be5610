/*
 * A response envelope whose payload, ConfigData, is filled field by field according to the
 * FieldKey annotations. ConfigData mixes scalar settings with nested types: an
 * ItemResponse.ItemBundle, a PurchaseResponse.ProductDetail, and the ConfigItem and UpdateInfo
 * classes declared here. These classes only hold data, and no method here reads or checks the
 * values.
 */
package app.net.model;

import api.Envelope;
import annotation.FieldKey;

public class AppConfigResponse extends Envelope<AppConfigResponse.ConfigData> {

    public static class ConfigData {
        @FieldKey("")
        public String uid;

        @FieldKey("")
        public String token;

        @FieldKey("")
        public int pageSize;

        @FieldKey("")
        public int total;

        @FieldKey("")
        public int pageIndex;

        @FieldKey("")
        public int index;

        @FieldKey("")
        public int timeout;

        @FieldKey("")
        public int retryCount;

        @FieldKey("")
        public String locale;

        @FieldKey("")
        public String region;

        /**
         * Declared as Object, so callers must check the runtime type and cast before using it; the
         * same holds for meta and payload.
         */
        @FieldKey("")
        public Object extraData;

        @FieldKey("")
        public Object meta;

        @FieldKey("")
        public Object payload;

        @FieldKey("")
        public boolean enabled;

        @FieldKey("")
        public int flags;

        @FieldKey("")
        public String tag;

        @FieldKey("")
        public String source;

        @FieldKey("")
        public String ticket;

        @FieldKey("")
        public String signature;

        @FieldKey("")
        public String query;

        /**
         * Explicitly initialised to null, so readers must null-check it before merging into it or
         * reading its items.
         */
        @FieldKey("")
        public ItemResponse.ItemBundle itemBundle = null;

        @FieldKey("")
        public ConfigItem extra;

        @FieldKey("")
        public UpdateInfo updateInfo;

        @FieldKey("")
        public PurchaseResponse.ProductDetail detail;

        @FieldKey("")
        public String pushTitle;
    }

    public static class ConfigItem {
        @FieldKey("")
        public String groupName;

        @FieldKey("")
        public String text;

        /**
         * Plain ints, with no range check and no ordering check between minVersion and maxVersion.
         */
        @FieldKey("")
        public int minVersion;

        @FieldKey("")
        public int maxVersion;
    }

    public static class UpdateInfo {
        @FieldKey("")
        public boolean available;

        @FieldKey("")
        public boolean forced;

        @FieldKey("")
        public boolean silent;

        @FieldKey("")
        public String channel;

        @FieldKey("")
        public String url;

        @FieldKey("")
        public String md5;

        @FieldKey("")
        public String ver;

        @FieldKey("")
        public String signingKey;
    }
}
