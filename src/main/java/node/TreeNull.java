/*
 * The single shared JSON null node. Its private constructor keeps INSTANCE the only object of this
 * type.
 */
package node;

public final class TreeNull extends TreeElement {
    public static final TreeNull INSTANCE = new TreeNull();

    private TreeNull() {
    }

    @Override
    public String toString() {
        return "null";
    }
}
