/*
 * Object node of the JSON tree. It keeps members in insertion order and prints them as name:value
 * pairs inside braces.
 */
package node;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TreeObject extends TreeElement {
    private final Map<String, TreeElement> members = new LinkedHashMap<>();

    public void put(String name, TreeElement value) {
        // Putting a name that already exists replaces its value but keeps its first position, as
        // LinkedHashMap does.
        members.put(name, value);
    }

    @Override
    public String toString() {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, TreeElement> member : members.entrySet()) {
            // A length of 1 means only the opening brace has been written, so the first pair gets
            // no comma. The key goes through TreeValue so that it is quoted and escaped as a JSON
            // string.
            json.append(json.length() == 1 ? "" : ",")
                    .append(new TreeValue(member.getKey())).append(':').append(member.getValue());
        }
        return json.append('}').toString();
    }
}
