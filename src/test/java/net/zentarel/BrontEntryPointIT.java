/*
 * Checks BrontEntryPoint and BrontConfig. The first test checks that the launcher calls the main
 * method of the class named in its first argument and passes it the remaining arguments. The
 * second checks that the launcher warns when the class is missing or unknown. The third checks
 * that loading the settings yields the expected values. This class also serves as the launched
 * main class: its own main stores the arguments it receives in a static field, which the first
 * test reads back.
 */
package net.zentarel;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import net.zentarel.utils.version.Version;

import org.junit.Test;

/**
 * Runs against the packaged jar, whose manifest the launcher and the settings read.
 */
public class BrontEntryPointIT {
    /**
     * Set only by main below, and null until a test runs the launcher with this class's name.
     */
    private static String[] _received;

    public static void main(String[] args) {
        _received = args;
    }

    @Test
    public void handsTheRemainingArgumentsToTheNamedMain() throws Exception {
        // Naming this class makes the launcher call main above, which should receive only the two
        // trailing arguments.
        BrontEntryPoint.main(BrontEntryPointIT.class.getName(), "7777", "-x");
        assertArrayEquals(new String[] {"7777", "-x"}, _received);
    }

    @Test
    public void warnsOfAMissingOrUnknownMainClass() throws Exception {
        // Collects the message of every record logged while the handler is attached.
        List<String> warnings = new CopyOnWriteArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                warnings.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // _log is reached directly, so it must be a java.util.logging Logger visible to this
        // package. The finally block removes the handler even if a call throws, so later tests are
        // not affected.
        BrontEntryPoint._log.addHandler(handler);
        try {
            BrontEntryPoint.main();
            BrontEntryPoint.main("no.such.Main");
        } finally {
            BrontEntryPoint._log.removeHandler(handler);
        }
        // Exactly these two records, in this order: the call with no arguments logs first, then
        // the call with the unknown name. Any other record logged by either call fails the test.
        assertEquals(List.of("Main class not specified!", "Main class not found : no.such.Main!"), warnings);
    }

    @Test
    public void loadsTheShippedSettings() throws Exception {
        BrontConfig.loadBrontSettings();
        assertTrue(BrontConfig.BRONT_ENABLED && BrontConfig.GAME_GUARD_REPLY && BrontConfig.DRAW_SERVER_NAME_ENABLED);
        // Each IV must equal the UTF-8 bytes of the matching variable that Version reads.
        assertArrayEquals(Version.getInstance().getVariable("ClientCryptIV").getBytes(UTF_8), BrontConfig.BRONT_CLIENT_CRYPT_IV);
        assertArrayEquals(Version.getInstance().getVariable("ServerCryptIV").getBytes(UTF_8), BrontConfig.BRONT_SERVER_CRYPT_IV);
        assertEquals(15000, BrontConfig.GAME_GUARD_REPLY_DELAY);
        assertEquals(5000L, BrontConfig.BRONT_REFRESH_DELAY);
        assertEquals(0xFFFFD700, BrontConfig.DRAW_SERVER_NAME_COLOR);
        assertEquals("Security", BrontConfig.DRAW_SERVER_NAME);
        assertEquals(0xFFFFFFFF, BrontConfig.DRAW_PING_COLOR);
    }
}
