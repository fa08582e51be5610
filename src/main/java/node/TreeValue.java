/*
 * Leaf node that wraps a string, boolean or number in a Gson JsonPrimitive. Its toString gives the
 * value as JSON text, so strings come out quoted and escaped.
 */
package node;

import com.google.gson.JsonPrimitive;

public final class TreeValue extends TreeElement {
    private final JsonPrimitive value;

    public TreeValue(String value) {
        this.value = new JsonPrimitive(value);
    }

    public TreeValue(Boolean value) {
        this.value = new JsonPrimitive(value);
    }

    public TreeValue(Number value) {
        this.value = new JsonPrimitive(value);
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
