/*
 * An envelope whose ItemMeta payload wraps an ItemBundle, which is a list of Items plus display
 * settings. Each Item checks its expiry against ServerTimeSync and matches other Items by id.
 * ItemBundle.mergeFrom treats default values as markers for fields that are not set.
 */
package app.net.model;

import android.text.TextUtils;

import java.util.List;

import billing.ServerTimeSync;
import strings.StringDecoder;
import api.Envelope;
import annotation.FieldKey;

public class ItemResponse extends Envelope<ItemResponse.ItemMeta> {
    public class Item {
        @FieldKey("")
        public String id;

        @FieldKey("")
        public String name;

        @FieldKey("")
        public String category;

        @FieldKey("")
        public int count;

        @FieldKey("")
        public int expireSeconds;

        /**
         * Zero means no expiry; otherwise the seconds become milliseconds and must still exceed
         * the server time. The 1000L makes the product a long: 3_000_000 seconds gives
         * 3_000_000_000, which would overflow an int.
         */
        public boolean isValid() {
            if (expireSeconds == 0) {return true;}
            long expiredAt = expireSeconds * 1000L;
            return expiredAt > ServerTimeSync.getInstance().getServerTime();
        }

        public boolean hasIdPrefix() {
            return id.startsWith(StringDecoder.decode(new byte[]{}, ""));
        }

        /**
         * Identity rests on id alone, so two Items with null ids are equal, which matches hashCode
         * returning 0 for null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // obj == null 或者 class 不相等时返回 false
            if (o == null || getClass() != o.getClass()) return false;
            Item that = (Item) o;
            return TextUtils.equals(that.id, this.id);
        }

        @Override
        public int hashCode() {
            return id != null ? id.hashCode() : 0;
        }
    }

    public class ItemBundle {
        @FieldKey("")
        public List<Item> items;

        @FieldKey("")
        public int priority = Integer.MIN_VALUE;

        @FieldKey("")
        public float scale = 0f;

        @FieldKey("")
        public boolean hasMore;

        @FieldKey("")
        public float ratio = -1f;

        @FieldKey("")
        public String label;

        /**
         * Copies only the fields other has set: items when non-null (the list is shared, not
         * copied), priority unless it is MIN_VALUE, scale unless it is 0, and ratio when it is not
         * negative; hasMore always ends equal to other's. For example, an other with priority
         * MIN_VALUE and ratio 0 keeps this priority but sets ratio to 0.
         */
        public void mergeFrom(ItemBundle other) {
            if (other.items != null) {
                items = other.items;
            }
            if (other.priority != Integer.MIN_VALUE) {
                priority = other.priority;
            }
            if (other.scale != 0f) {
                scale = other.scale;
            }
            if (other.hasMore != hasMore) {
                hasMore = other.hasMore;
            }
            if (other.ratio >= 0f) {
                ratio = other.ratio;
            }
        }
    }

    public class ItemMeta {
        @FieldKey("")
        public ItemBundle meta;
    }
}
