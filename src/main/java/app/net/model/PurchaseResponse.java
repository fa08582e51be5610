/*
 * Product and price holders, while the envelope's own payload type is ItemResponse.ItemMeta.
 * ProductDetail, which AppConfigResponse.ConfigData refers to, pairs a ProductList with a Price.
 * PurchaseData wraps a detail and a title, and both start as null.
 */
package app.net.model;

import java.util.List;

import api.Envelope;
import annotation.FieldKey;

public class PurchaseResponse extends Envelope<ItemResponse.ItemMeta> {
    public static class ProductItem {
        @FieldKey("")
        public String product_id;

        @FieldKey("")
        public String name;
    }

    public static class ProductList {
        @FieldKey("")
        public List<ProductItem> products;

        @FieldKey("")
        public List<ProductItem> recommended;
    }

    public class Price {
        @FieldKey("")
        public float amount;
    }

    public class ProductDetail {
        @FieldKey("")
        public ProductList productList;

        @FieldKey("")
        public Price price;
    }

    public static class PurchaseData {
        @FieldKey("")
        public ProductDetail detail = null;

        @FieldKey("")
        public String title = null;
    }
}
