/*
 * Turns JsonOutputWriter's streaming calls into an in-memory tree of TreeElement nodes instead of
 * text. Each beginArray or beginObject attaches a new container to its parent through put and
 * pushes it on stack, and the matching end call pops it. The name method stores pendingName, and
 * the next value or container uses it as its key in the enclosing TreeObject. A value written
 * while stack is empty becomes result, which getResult returns once every container is closed.
 * After close, a marker left on stack makes getResult and every further write throw.
 */
package tree;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import strings.StringDecoder;
import node.TreeArray;
import node.TreeElement;
import node.TreeNull;
import node.TreeObject;
import node.TreeValue;
import stream.JsonOutputWriter;

public final class TreeBuildingWriter extends JsonOutputWriter {
    // The tree is built in memory; the underlying writer must never be used.
    private static final Writer NULL_WRITER = new Writer() {
        @Override
        public void write(char[] buffer, int offset, int length) {
            throw new AssertionError();
        }

        @Override
        public void flush() throws IOException {
            throw new AssertionError();
        }

        @Override
        public void close() throws IOException {
            throw new AssertionError();
        }
    };

    /**
     * Pushed by close; because it is neither an array nor an object, later name, value and end
     * calls fail, and getResult sees a non-empty stack.
     */
    private static final TreeValue CLOSED_MARKER = new TreeValue(StringDecoder.decode(new byte[]{}, ""));

    /**
     * Holds the open containers with the innermost last, which peek reads.
     */
    private final List<TreeElement> stack = new ArrayList<>();
    private String pendingName;

    /**
     * Starts as JSON null, so getResult returns TreeNull.INSTANCE when nothing was written.
     */
    private TreeElement result = TreeNull.INSTANCE;

    public TreeBuildingWriter() {
        super(NULL_WRITER);
    }

    /**
     * Returns the top level object produced by this writer.
     */
    public TreeElement getResult() {
        if (!stack.isEmpty()) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, "") + stack);
        }
        return result;
    }

    private TreeElement peek() {
        return stack.get(stack.size() - 1);
    }

    private void put(TreeElement value) {
        if (pendingName != null) {
            // A null under a name is dropped unless serializeNulls is on, but pendingName is
            // cleared either way: name("a") followed by nullValue() leaves the object without key
            // a and ready for the next name.
            if (!value.isJsonNull() || getSerializeNulls()) {
                // The cast holds because name only sets pendingName while a TreeObject is on top.
                TreeObject object = (TreeObject) peek();
                object.put(pendingName, value);
            }
            pendingName = null;
        } else if (stack.isEmpty()) {
            result = value;
        } else {
            TreeElement element = peek();
            if (element instanceof TreeArray) {
                TreeArray array = (TreeArray) element;
                array.append(value);
            } else {
                // Reached when the top is an object with no pending name, or when the top is the
                // closed marker.
                throw new IllegalStateException();
            }
        }
    }

    @Override public JsonOutputWriter beginArray() throws IOException {
        TreeArray array = new TreeArray();
        // The container must be attached before it is pushed; if it were pushed first, it would
        // become its own parent and append itself.
        put(array);
        stack.add(array);
        return this;
    }

    @Override public JsonOutputWriter endArray() throws IOException {
        // A pending name at this point means a key was never given a value.
        if (stack.isEmpty() || pendingName != null) {
            throw new IllegalStateException();
        }
        if (peek() instanceof TreeArray) {
            stack.remove(stack.size() - 1);
            return this;
        }
        throw new IllegalStateException();
    }

    @Override public JsonOutputWriter beginObject() throws IOException {
        TreeObject object = new TreeObject();
        put(object);
        stack.add(object);
        return this;
    }

    @Override public JsonOutputWriter endObject() throws IOException {
        if (stack.isEmpty() || pendingName != null) {
            throw new IllegalStateException();
        }
        if (peek() instanceof TreeObject) {
            stack.remove(stack.size() - 1);
            return this;
        }
        throw new IllegalStateException();
    }

    @Override public JsonOutputWriter name(String name) throws IOException {
        // Rejects a second name before a value, and any name outside an object.
        if (stack.isEmpty() || pendingName != null) {
            throw new IllegalStateException();
        }
        TreeElement object = peek();
        if (object instanceof TreeObject) {
            pendingName = name;
            return this;
        }
        throw new IllegalStateException();
    }

    @Override public JsonOutputWriter value(String value) throws IOException {
        // Null strings go through nullValue so that they follow the serializeNulls rule in put.
        if (value == null) {
            return nullValue();
        }
        put(new TreeValue(value));
        return this;
    }

    @Override public JsonOutputWriter nullValue() throws IOException {
        put(TreeNull.INSTANCE);
        return this;
    }

    @Override public JsonOutputWriter value(boolean value) throws IOException {
        put(new TreeValue(value));
        return this;
    }

    @Override public JsonOutputWriter value(Boolean value) throws IOException {
        if (value == null) {
            return nullValue();
        }
        put(new TreeValue(value));
        return this;
    }

    @Override public JsonOutputWriter value(double value) throws IOException {
        // NaN and infinities are accepted only in lenient mode.
        if (!isLenient() && (Double.isNaN(value) || Double.isInfinite(value))) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + value);
        }
        put(new TreeValue(value));
        return this;
    }

    @Override public JsonOutputWriter value(long value) throws IOException {
        put(new TreeValue(value));
        return this;
    }

    @Override public JsonOutputWriter value(Number value) throws IOException {
        if (value == null) {
            return nullValue();
        }

        if (!isLenient()) {
            // The test goes through doubleValue, so it covers any Number type, for example a Float
            // NaN.
            double d = value.doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + value);
            }
        }

        put(new TreeValue(value));
        return this;
    }

    /**
     * Nothing is buffered, so there is nothing to flush.
     */
    @Override public void flush() throws IOException {
    }

    @Override public void close() throws IOException {
        // Closing with containers still open throws IOException; a second close also throws,
        // because the marker keeps the stack non-empty.
        if (!stack.isEmpty()) {
            throw new IOException(StringDecoder.decode(new byte[]{}, ""));
        }
        stack.add(CLOSED_MARKER);
    }
}
