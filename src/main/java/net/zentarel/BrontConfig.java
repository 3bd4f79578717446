/*
 * Holds the module's settings as mutable static fields with built-in defaults. loadBrontSettings
 * overwrites them from config/security/bront.ini, and from Version variables for the two crypt
 * IVs. Other classes read the fields directly, so anything read before loading sees the defaults.
 * BrontEntryPoint loads the settings before it registers the player listener, so the listener sees
 * loaded values.
 */
package net.zentarel;

import l2ft.commons.configuration.ExProperties;

import net.zentarel.utils.version.Version;

public class BrontConfig {
    public static boolean BRONT_ENABLED = false;
    public static boolean BRONT_DEBUG_ENABLED = false;
    public static int BRONT_MAX_INSTANCES = 1;
    public static int BRONT_HWID_MASK = 0x0006;
    /**
     * Until loading these are four-byte arrays. Afterwards their length follows the loaded text.
     */
    public static byte[] BRONT_CLIENT_CRYPT_IV = new byte[4];
    public static byte[] BRONT_SERVER_CRYPT_IV = new byte[4];

    public static boolean DRAW_SERVER_NAME_ENABLED = false;
    public static String DRAW_SERVER_NAME = "Nuo";
    public static int DRAW_SERVER_NAME_COLOR = 0xFF00FF00;
    public static int DRAW_SERVER_NAME_POS_X = 320;
    public static int DRAW_SERVER_NAME_POS_Y = 10;

    public static boolean DRAW_TOTAL_ONLINE_ENABLED = false;
    public static int DRAW_TOTAL_ONLINE_COLOR = 0xFF00FF00;
    public static int DRAW_TOTAL_ONLINE_POS_X = 320;
    public static int DRAW_TOTAL_ONLINE_POS_Y = 25;

    public static boolean DRAW_GAME_TIME_ENABLED = false;
    public static int DRAW_GAME_TIME_COLOR = 0xFF00FF00;
    public static int DRAW_GAME_TIME_POS_X = 320;
    public static int DRAW_GAME_TIME_POS_Y = 40;

    public static boolean DRAW_REAL_TIME_ENABLED = false;
    public static int DRAW_REAL_TIME_COLOR = 0xFF00FF00;
    public static int DRAW_REAL_TIME_POS_X = 320;
    public static int DRAW_REAL_TIME_POS_Y = 55;

    public static boolean DRAW_PING_ENABLED = false;
    public static int DRAW_PING_COLOR = 0xFF00FF00;
    public static int DRAW_PING_POS_X = 320;
    public static int DRAW_PING_POS_Y = 70;

    /**
     * The refresh schedule reads this as milliseconds. The ini value is in seconds and is
     * converted on load. If loading stops before that step, the unconverted default of 60 remains
     * and the module is turned off.
     */
    public static long BRONT_REFRESH_DELAY = 60L;

    public static boolean GAME_GUARD_REPLY = false;
    /**
     * The ini gives this in seconds, and loading multiplies it by 1000. The default of 15 stays
     * unconverted if loading stops before that step.
     */
    public static int GAME_GUARD_REPLY_DELAY = 15;
    public static boolean ALLOW_IP_LOCK = false;
    public static boolean ALLOW_HWID_LOCK = false;
    
    public static void loadBrontSettings() {
        // Any exception is printed, ends loading and turns the module off. Settings assigned before
        // it keep their new values, and the rest keep their defaults.
        try {
            ExProperties props = new ExProperties();
            props.load("config/security/bront.ini");
            // Each lookup passes the current field as its fallback, so a key missing from the file
            // leaves the default in place.
            BRONT_ENABLED = props.getProperty("Enabled", BRONT_ENABLED);
            BRONT_DEBUG_ENABLED = props.getProperty("DebugEnabled", BRONT_DEBUG_ENABLED);
            BRONT_MAX_INSTANCES = props.getProperty("MaxAllowedInstances", BRONT_MAX_INSTANCES);
            BRONT_HWID_MASK = props.getProperty("HWIDBan", BRONT_HWID_MASK);
            // UTF-8 encoding makes the array length the encoded length of the variable's text, for
            // example 8 bytes for an 8-character ASCII value.
            BRONT_CLIENT_CRYPT_IV = Version.getInstance().getVariable("ClientCryptIV").getBytes("UTF-8");
            BRONT_SERVER_CRYPT_IV = Version.getInstance().getVariable("ServerCryptIV").getBytes("UTF-8");
            // Multiplying after the lookup means the ini value is in seconds:
            // DelayGameGuardReply=20 stores 20000. The product is an int, so any value above
            // 2147483 seconds overflows and wraps.
            GAME_GUARD_REPLY_DELAY = props.getProperty("DelayGameGuardReply", GAME_GUARD_REPLY_DELAY) * 1000;
            GAME_GUARD_REPLY = props.getProperty("GameGuardReply", GAME_GUARD_REPLY);
            // The multiplication is done in long arithmetic, so RefreshMessageDelay=60 stores
            // 60000.
            BRONT_REFRESH_DELAY = props.getProperty("RefreshMessageDelay", BRONT_REFRESH_DELAY) * 1000;
            ALLOW_IP_LOCK = props.getProperty("AllowIpLock", ALLOW_IP_LOCK);
            ALLOW_HWID_LOCK = props.getProperty("AllowHardwareLock", ALLOW_HWID_LOCK);
            // Server Name
            DRAW_SERVER_NAME_ENABLED = props.getProperty("DrawServerNameEnabled", DRAW_SERVER_NAME_ENABLED);
            DRAW_SERVER_NAME = props.getProperty("DrawServerName", DRAW_SERVER_NAME);
            // The color is decoded as a long and masked to 32 bits, so 0xFF00FF00 parses even
            // though it exceeds the int range. The cast then keeps the same bits as a negative
            // int.
            DRAW_SERVER_NAME_COLOR = (int) (Long.decode(props.getProperty("DrawServerNameColor", "0xFF00FF00")) & 0xFFFFFFFFL);
            DRAW_SERVER_NAME_POS_X = props.getProperty("DrawServerNamePositionX", DRAW_SERVER_NAME_POS_X);
            DRAW_SERVER_NAME_POS_Y = props.getProperty("DrawServerNamePositionY", DRAW_SERVER_NAME_POS_Y);
            // Total Online
            DRAW_TOTAL_ONLINE_ENABLED = props.getProperty("DrawTotalOnlineEnabled", DRAW_TOTAL_ONLINE_ENABLED);
            DRAW_TOTAL_ONLINE_COLOR = (int) (Long.decode(props.getProperty("DrawTotalOnlineColor", "0xFF00FF00")) & 0xFFFFFFFFL);
            DRAW_TOTAL_ONLINE_POS_X = props.getProperty("DrawTotalOnlinePositionX", DRAW_TOTAL_ONLINE_POS_X);
            DRAW_TOTAL_ONLINE_POS_Y = props.getProperty("DrawTotalOnlinePositionY", DRAW_TOTAL_ONLINE_POS_Y);
            // Game Time
            DRAW_GAME_TIME_ENABLED = props.getProperty("DrawGameTimeEnabled", DRAW_GAME_TIME_ENABLED);
            DRAW_GAME_TIME_COLOR = (int) (Long.decode(props.getProperty("DrawGameTimeColor", "0xFF00FF00")) & 0xFFFFFFFFL);
            DRAW_GAME_TIME_POS_X = props.getProperty("DrawGameTimePositionX", DRAW_GAME_TIME_POS_X);
            DRAW_GAME_TIME_POS_Y = props.getProperty("DrawGameTimePositionY", DRAW_GAME_TIME_POS_Y);
            // Real Time
            DRAW_REAL_TIME_ENABLED = props.getProperty("DrawRealTimeEnabled", DRAW_REAL_TIME_ENABLED);
            DRAW_REAL_TIME_COLOR = (int) (Long.decode(props.getProperty("DrawRealTimeColor", "0xFF00FF00")) & 0xFFFFFFFFL);
            DRAW_REAL_TIME_POS_X = props.getProperty("DrawRealTimePositionX", DRAW_REAL_TIME_POS_X);
            DRAW_REAL_TIME_POS_Y = props.getProperty("DrawRealTimePositionY", DRAW_REAL_TIME_POS_Y);
            // Ping
            DRAW_PING_ENABLED = props.getProperty("DrawPingEnabled", DRAW_PING_ENABLED);
            DRAW_PING_COLOR = (int) (Long.decode(props.getProperty("DrawPingColor", "0xFF00FF00")) & 0xFFFFFFFFL);
            DRAW_PING_POS_X = props.getProperty("DrawPingPositionX", DRAW_PING_POS_X);
            DRAW_PING_POS_Y = props.getProperty("DrawPingPositionY", DRAW_PING_POS_Y);
            // This only drops the parsed table, because every field already holds its value.
            props.clear();
        } catch (Exception e) {
            e.printStackTrace();
            BRONT_ENABLED = false;
        }
    }
}
