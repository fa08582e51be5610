/*
 * Checks that AesUtil.encrypt answers null, rather than throwing, when given an empty key.
 */
package crypto;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesUtilTest {

    @Test
    public void encryptWithAnEmptyKeyReturnsNull() {
        assertNull(AesUtil.encrypt("secret", ""));
    }
}
