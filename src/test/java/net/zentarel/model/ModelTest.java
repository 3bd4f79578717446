/*
 * Tests HardwareID's string round trip and its mask-dependent equals, and AccountInfo.hasMask.
 * equals reads the global BrontConfig.BRONT_HWID_MASK, so the test saves it and restores it in
 * finally so other tests keep their value.
 */
package net.zentarel.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.zentarel.BrontConfig;

import org.junit.Test;

public class ModelTest {

    @Test
    public void hardwareIdParsesFormatsAndComparesUnderTheMask() {
        HardwareID id = new HardwareID("00-11-22-33-44-55", 0xABC, 0x1F);
        // The format is the MAC text, then the two numbers in lower-case hex, separated by
        // slashes: 0xABC gives abc and 0x1F gives 1f.
        assertEquals("00-11-22-33-44-55/abc/1f", id.toString());
        HardwareID parsed = new HardwareID(id.toString());
        assertEquals(id.toString(), parsed.toString());
        int mask = BrontConfig.BRONT_HWID_MASK;
        try {
            // With these two bits set, a different MAC still compares equal, but a change in
            // either number does not.
            BrontConfig.BRONT_HWID_MASK = HardwareID.HWID_HDD | HardwareID.HWID_CPU;
            assertTrue(id.equals(new HardwareID("other-mac/abc/1f")));
            assertFalse(id.equals(new HardwareID("00-11-22-33-44-55/abc/20")));
            assertFalse(id.equals(new HardwareID("00-11-22-33-44-55/abd/1f")));
            BrontConfig.BRONT_HWID_MASK = HardwareID.HWID_MAC;
            assertFalse(id.equals(new HardwareID("other-mac/abc/1f")));
            // A zero mask makes equals false even between ids with identical values.
            BrontConfig.BRONT_HWID_MASK = 0;
            assertFalse(id.equals(parsed));
        } finally {
            BrontConfig.BRONT_HWID_MASK = mask;
        }
    }

    @Test
    public void accountInfoHasMaskNeedsEveryBit() {
        // hasMask is true only when every bit of the argument is set, so adding a bit that is not
        // set gives false.
        AccountInfo info = new AccountInfo(1, 1, AccountInfo.MASK_FAIL_HOST);
        assertTrue(info.hasMask(AccountInfo.MASK_FAIL_HOST));
        assertFalse(info.hasMask(AccountInfo.MASK_FAIL_MEMORY));
        assertFalse(info.hasMask(AccountInfo.MASK_FAIL_HOST | AccountInfo.MASK_FAIL_MEMORY));
    }
}
