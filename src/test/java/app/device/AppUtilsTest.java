/*
 * Checks that AppUtils.getConfigMap collects the application meta-data entries whose names start
 * with a given prefix. When no entry matches, it returns null rather than an empty map.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.analytics.AppEventsHolder;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void configMapHoldsTheMetaDataOfThePrefixAndIsNullWhenNoneMatches() {
        AppEventsHolder.init(RuntimeEnvironment.getApplication());

        Map<String, String> map = AppUtils.getConfigMap("TOPON_");
        // Five TOPON_ entries are expected, the same five keys that AdManagerTest reads one by
        // one.
        assertEquals(5, map.size());
        assertEquals("a0000000000001", map.get("TOPON_APP_ID"));
        assertEquals("b0000000000003", map.get("TOPON_UNIT_ID_BANNER"));

        assertNull(AppUtils.getConfigMap("ADMOB_"));
    }
}
