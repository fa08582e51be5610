/*
 * A Gson JsonWriter subclass that only passes its Writer to the parent and adds no behaviour.
 */
package stream;

import com.google.gson.stream.JsonWriter;

import java.io.Writer;

public class JsonOutputWriter extends JsonWriter {

    public JsonOutputWriter(Writer out) {
        super(out);
    }
}
