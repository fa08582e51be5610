/*
 * Array node of the JSON tree. It keeps appended elements in order and prints them inside
 * brackets, writing each one through its own toString.
 */
package node;

import java.util.ArrayList;
import java.util.List;

public final class TreeArray extends TreeElement {
    private final List<TreeElement> elements = new ArrayList<>();

    public void append(TreeElement element) {
        elements.add(element);
    }

    @Override
    public String toString() {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < elements.size(); i++) {
            // No comma goes before the first element, so two elements print as [a,b] and an empty
            // array prints as [].
            json.append(i == 0 ? "" : ",").append(elements.get(i));
        }
        return json.append(']').toString();
    }
}
