/*
 * Turns bytes into text by reading them as UTF-8 and ignores the key argument. Invalid byte
 * sequences become replacement characters.
 */
package strings;

import java.nio.charset.StandardCharsets;

public class StringDecoder {

    /**
     * Returns the given bytes as text. The code's hidden strings stay hidden: nothing is decoded.
     */
    public static String decode(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
