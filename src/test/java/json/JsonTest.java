/*
 * Checks the JSON layer. The Gson from GameSdk reads TimeResponse whether the server sent an error
 * or data, and it round-trips a string set through TypeToken. TreeBuildingWriter builds a tree
 * from streaming calls and enforces the rules on named nulls, NaN and nesting.
 */
package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.appsflyer.GameSdk;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

import app.net.model.TimeResponse;
import app.reflect.TypeToken;
import tree.TreeBuildingWriter;

public class JsonTest {

    @After
    public void resetSettings() {
        JsonHelper.configure("", false);
    }

    @Test
    public void readsTimeResponseWithErrorOrData() {
        TimeResponse failed = GameSdk.getGson().fromJson("{\"error\":\"expired\"}", TimeResponse.class);
        assertEquals("expired", failed.error);
        // The absent data key leaves the field null rather than an empty object.
        assertNull(failed.data);

        TimeResponse ok = GameSdk.getGson().fromJson("{\"error\":\"\",\"data\":{\"time\":1700000000}}", TimeResponse.class);
        assertEquals("", ok.error);
        assertEquals(1700000000, ok.data.time);
    }

    @Test
    public void keepsStringSetThroughTypeToken() {
        Set<String> orders = new HashSet<>(Arrays.asList("order-1", "order-2"));
        String json = GameSdk.getGson().toJson(orders);

        Set<String> back = GameSdk.getGson().fromJson(json, new TypeToken<Set<String>>() {}.getType());
        assertEquals(orders, back);
        // A LinkedHashSet would also pass instanceof HashSet, so this does not pin the exact
        // class.
        assertTrue(back instanceof HashSet);
    }

    @Test
    public void writesNestedTreeReadBackAsJson() throws IOException {
        TreeBuildingWriter writer = new TreeBuildingWriter();
        writer.beginObject()
                .name("name").value("sword \"one\"")
                .name("level").value(3)
                .name("tags").beginArray().value(true).value(1.5).nullValue().endArray()
                .name("owner").beginObject().name("uid").value("u1").endObject()
                .endObject();

        // Quotes inside the value come out escaped as backslash-quote, and 3 and 1.5 keep their
        // plain number forms.
        assertEquals("{\"name\":\"sword \\\"one\\\"\",\"level\":3,\"tags\":[true,1.5,null],\"owner\":{\"uid\":\"u1\"}}",
                writer.getResult().toString());
    }

    @Test
    public void writerDropsNamedNullUnlessNullsAreSerialized() throws IOException {
        TreeBuildingWriter writer = new TreeBuildingWriter();
        // With nulls off, a name followed by nullValue drops the whole pair, leaving {}; the
        // second writer shows that a fresh writer keeps it.
        writer.setSerializeNulls(false);
        writer.beginObject().name("gone").nullValue().endObject();
        assertEquals("{}", writer.getResult().toString());

        writer = new TreeBuildingWriter();
        writer.beginObject().name("kept").nullValue().endObject();
        assertEquals("{\"kept\":null}", writer.getResult().toString());
    }

    @Test
    public void writerRefusesNaNUnlessLenient() throws IOException {
        TreeBuildingWriter writer = new TreeBuildingWriter();
        try {
            // NaN is not valid JSON, so a strict writer throws IllegalArgumentException.
            writer.value(Double.NaN);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        writer.setLenient(true);
        writer.value(Double.NaN);
        // Lenient mode lets NaN through, and a lone top-level value is the whole result.
        assertEquals("NaN", writer.getResult().toString());
    }

    @Test
    public void writerRefusesOutOfPlaceCalls() throws IOException {
        TreeBuildingWriter open = new TreeBuildingWriter();
        open.beginObject();
        try {
            // getResult requires every object and array to be closed; one still open gives
            // IllegalStateException.
            open.getResult();
            fail("result with an open object");
        } catch (IllegalStateException expected) {
        }

        TreeBuildingWriter inArray = new TreeBuildingWriter();
        inArray.beginArray();
        try {
            inArray.name("outside");
            fail("name outside an object");
        } catch (IllegalStateException expected) {
        }
        try {
            // close also checks nesting, but reports an open array as IOException.
            inArray.close();
            fail("close with an open array");
        } catch (IOException expected) {
        }
    }
}
