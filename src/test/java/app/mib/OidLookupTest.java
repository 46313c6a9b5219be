/*
 * Checks that OidLookup translates between dotted OIDs and MIB names with instance suffixes. It
 * also checks that stepping with next, from parse(startOid()) up to parse(endOid()), visits keys
 * in ascending OID order.
 */
package app.mib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(30)
class OidLookupTest {

    @Test
    void resolvesUpsMibNamesBothWays() {
        assertEquals("1.3.6.1.2.1.33.1.8.2.0", OidLookup.resolve("upsShutdownAfterDelay.0"));
        assertEquals("upsInputVoltage.2", OidLookup.lookup("1.3.6.1.2.1.33.1.3.3.1.3.2"));
    }

    @Test
    void walkStepsThroughTheRangeInOidOrder() {
        String end = OidLookup.parse(OidLookup.endOid());
        List<String> keys = new ArrayList<>();
        // The loop stops on reaching end, so end itself is never added.
        for (String key = OidLookup.parse(OidLookup.startOid()); !key.equals(end); key = OidLookup.next(key)) {
            keys.add(key);
        }
        assertEquals("1.3.6.1.2.1.33.1.1.1.0", keys.get(0));
        assertTrue(keys.contains("1.3.6.1.2.1.33.1.3.3.1.3.3"));
        for (int i = 1; i < keys.size(); i++) {
            int[] a = new app.asn1.Oid(keys.get(i - 1)).getValues();
            int[] b = new app.asn1.Oid(keys.get(i)).getValues();
            // j is the first arc where the two keys differ. The earlier key must either be a
            // prefix of the later one or have the smaller arc at j. For example, ...33.1.1.1.0
            // comes before ...33.1.1.2.0 because 1 < 2 at that arc.
            int j = 0;
            while (j < a.length && j < b.length && a[j] == b[j]) {
                j++;
            }
            assertTrue(j == a.length || (j < b.length && a[j] < b[j]), keys.get(i - 1) + " before " + keys.get(i));
        }
    }
}
