/*
 * Base type whose only shared check is whether a node is the null node.
 */
package node;

/**
 * A node of the tree that TreeBuildingWriter builds; toString() gives its JSON text.
 */
public abstract class TreeElement {

    public boolean isJsonNull() {
        return this instanceof TreeNull;
    }
}
