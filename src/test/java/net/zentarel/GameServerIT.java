/*
 * Runs the module end to end. BrontEntryPoint starts l2ft.gameserver.GameServer on a free loopback
 * port in a daemon thread, and each test opens Client sockets that speak the framed, encrypted
 * wire. The tests check the DrawText overlay, client-info handling, the module-off path and the
 * GameGuard kick. Global enter and exit listeners record players by account name in shared static
 * collections, which tests poll because the server acts on its own threads. Settings are reloaded
 * before each test and then adjusted. Client picks its ciphers from BRONT_ENABLED when it is
 * built, so a test must set flags before creating clients.
 */
package net.zentarel;

import static java.nio.charset.StandardCharsets.UTF_16LE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import l2ft.gameserver.listener.actor.player.OnPlayerEnterListener;
import l2ft.gameserver.listener.actor.player.OnPlayerExitListener;
import l2ft.gameserver.model.Player;
import l2ft.gameserver.model.actor.listener.CharListenerList;
import l2ft.gameserver.network.l2.GameClient;

import net.zentarel.crypt.IGameCrypt;
import net.zentarel.crypt.impl.BrontCrypt;
import net.zentarel.crypt.impl.DefaultDecrypt;
import net.zentarel.crypt.impl.DefaultEncrypt;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The launcher runs the stand-in game server in this JVM; clients speak its wire on loopback.
 */
public class GameServerIT {
    /**
     * Chosen once in startServer. Every Client connects to it.
     */
    private static int _port;
    /**
     * Filled by the enter listener and keyed by account name. These collections are never cleared,
     * so each test uses account names no other test uses.
     */
    private static final Map<String, Player> _entered = new ConcurrentHashMap<>();
    private static final Set<String> _exited = ConcurrentHashMap.newKeySet();

    @BeforeClass
    public static void startServer() throws Exception {
        // Binding port 0 lets the OS pick a free port. The probe closes it again so the server can
        // bind it.
        try (ServerSocket probe = new ServerSocket(0)) {
            _port = probe.getLocalPort();
        }
        // GameServer.main blocks in its accept loop, so it runs on its own thread. The thread is a
        // daemon so it does not keep the JVM alive after the tests.
        Thread server = new Thread(() -> {
            try {
                BrontEntryPoint.main("l2ft.gameserver.GameServer", String.valueOf(_port));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        server.setDaemon(true);
        server.start();
        // Retries up to 100 times at 100 ms, about ten seconds, until a connection succeeds. The
        // probe never sends an enter packet, so it fires no listener.
        for (int i = 0; i < 100; i++) {
            try (Socket probe = new Socket(InetAddress.getLoopbackAddress(), _port)) {
                break;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        // Registered once for the whole run, so these listeners see players from every test.
        CharListenerList.addGlobal((OnPlayerEnterListener) player -> _entered.put(player.getAccountName(), player));
        CharListenerList.addGlobal((OnPlayerExitListener) player -> _exited.add(player.getAccountName()));
    }

    @Before
    public void settings() {
        // Reloading resets fields that earlier tests changed. Then GameGuard replies are turned
        // off and the refresh period is cut from the loaded 5000 ms to 1000 ms, so overlay updates
        // arrive quickly.
        BrontConfig.loadBrontSettings();
        BrontConfig.GAME_GUARD_REPLY = false;
        BrontConfig.BRONT_REFRESH_DELAY = 1000L;
    }

    @Test
    public void overlayIsDrawnOnEnterRefreshedAndClearedOnLogout() throws Exception {
        try (Client en = new Client(); Client ru = new Client()) {
            en.enter("alice", "en");
            ru.enter("boris", "ru");
            // Slot 0 carries the server name in the player's language, and slot 4 is expected once
            // after it. Slots 1 to 3 follow on each refresh.
            assertEquals("Server: " + BrontConfig.DRAW_SERVER_NAME, en.expect(0));
            assertEquals("Real time: ", en.expect(4));
            assertEquals("Сервер: " + BrontConfig.DRAW_SERVER_NAME, ru.expect(0));
            // Two rounds show the refresh repeats. "Online: 2" needs both players in the world
            // when each refresh runs.
            for (int refresh = 0; refresh < 2; refresh++) {
                assertEquals("Online: 2", en.expect(1));
                // Expects HH:MM followed by (Day.) or (Night.).
                assertTrue(en.expect(2).matches("Game time: \\d\\d:\\d\\d \\((Day|Night)\\.\\)"));
                assertEquals("Ping: ", en.expect(3));
            }
            // The cleanup packets below can still reach the client because GameClient runs exit
            // listeners before it closes the socket.
            en.logout();
            // On logout, slot 0 is redrawn and slots 1 to 4 are blanked.
            assertEquals("PROTECTED ON", en.expect(0));
            for (int slot = 1; slot <= 4; slot++)
                assertEquals("", en.expect(slot));
            // The server must end the stream after the cleanup packets.
            assertTrue(en.closed());
        }
    }

    @Test
    public void clientInfoMarksTheClientProtectedOrClosesIt() throws Exception {
        // The three clients differ only in their client-info fields. carol sends one instance and
        // version 1, dave sends version 2, and erin sends one instance more than
        // BRONT_MAX_INSTANCES.
        try (Client ok = new Client(); Client wrongVersion = new Client(); Client tooMany = new Client()) {
            ok.enter("carol", "en");
            wrongVersion.enter("dave", "en");
            tooMany.enter("erin", "en");
            ok.clientInfo(1, 1);
            wrongVersion.clientInfo(1, 2);
            tooMany.clientInfo(BrontConfig.BRONT_MAX_INSTANCES + 1, 1);
            // A wrong version and too many instances must each get the connection closed.
            assertTrue(wrongVersion.closed());
            assertTrue(tooMany.closed());
            // Polls for up to five seconds, because the enter listener and the client-info
            // handling run on the server's thread. It waits until carol is recorded and her client
            // is marked protected.
            for (int i = 0; i < 50 && !(_entered.containsKey("carol") && _entered.get("carol").getClient().isProtected()); i++)
                Thread.sleep(100);
            GameClient client = _entered.get("carol").getClient();
            assertTrue(client.isProtected() && client.isGameGuardOk());
            // The HWID is the MAC text followed by 0xABC and 0x1F in lower-case hex, the values
            // clientInfo sends.
            assertEquals("00-11-22-33-44-55/abc/1f", client.getHWID());
            // A valid client-info must not end carol's session.
            assertFalse(_exited.contains("carol"));
        }
    }

    @Test
    public void moduleOffCarriesTrafficWithTheDefaultCipherAndDrawsNothing() throws Exception {
        // Set before the Client is built, so the client uses DefaultDecrypt and DefaultEncrypt.
        // The @Before reload restores the flag for the next test.
        BrontConfig.BRONT_ENABLED = false;
        try (Client client = new Client()) {
            client.enter("frank", "en");
            // 1.5 s is longer than the 1-second refresh period, so any overlay packet would have
            // been sent by now.
            Thread.sleep(1500);
            client.logout();
            // The key packet was already read in the constructor, so the first byte after logout
            // must be end of stream: nothing was drawn.
            assertEquals(-1, client._in.read());
        }
        // The player still entered, so login works with the module off.
        assertTrue(_entered.containsKey("frank"));
    }

    @Test
    public void gameGuardKicksASilentClientAndKeepsAReplyingOne() throws Exception {
        // Replies are on, with a 500 ms delay.
        BrontConfig.GAME_GUARD_REPLY = true;
        BrontConfig.GAME_GUARD_REPLY_DELAY = 500;
        try (Client replying = new Client(); Client silent = new Client()) {
            replying.enter("gina", "en");
            silent.enter("hank", "en");
            // Sends client info every 200 ms for about two seconds from gina while hank stays
            // silent. The test expects only hank to be dropped in that time.
            for (int i = 0; i < 10; i++) {
                replying.clientInfo(1, 1);
                Thread.sleep(200);
            }
            assertTrue(_exited.contains("hank"));
            assertFalse(_exited.contains("gina"));
        }
    }

    /**
     * The client side of the wire, with the project's ciphers in the server's other direction.
     */
    private static class Client implements AutoCloseable {
        /**
         * Fields initialise in order: the socket connects, the stream wraps it, then the ciphers
         * are chosen from BRONT_ENABLED as it stands at that moment.
         */
        private final Socket _socket = new Socket(InetAddress.getLoopbackAddress(), _port);
        private final DataInputStream _in = new DataInputStream(_socket.getInputStream());
        private final IGameCrypt _decrypt = BrontConfig.BRONT_ENABLED ? new BrontCrypt() : new DefaultDecrypt();
        private final IGameCrypt _encrypt = BrontConfig.BRONT_ENABLED ? new BrontCrypt() : new DefaultEncrypt();

        Client() throws IOException {
            // The five-second read timeout keeps a test from hanging and makes closed() return
            // false when the server stays silent.
            _socket.setSoTimeout(5000);
            byte[] keyPacket = read();
            // The first packet arrives unencrypted. It is opcode 0x2E followed by the key, and
            // bytes 1 to 16 are taken as the key.
            assertEquals(0x2E, keyPacket[0]);
            byte[] key = Arrays.copyOfRange(keyPacket, 1, 17);
            // DefaultEncrypt and DefaultDecrypt ignore the vector, so only BrontCrypt depends on
            // which IV goes to which direction.
            _decrypt.setKey(key, BrontConfig.BRONT_CLIENT_CRYPT_IV);
            _encrypt.setKey(key, BrontConfig.BRONT_SERVER_CRYPT_IV);
        }

        private byte[] read() throws IOException {
            // The little-endian length counts its own two bytes. For example, a header of 0x13
            // 0x00 gives a 17-byte body.
            byte[] body = new byte[(_in.readUnsignedByte() | _in.readUnsignedByte() << 8) - 2];
            _in.readFully(body);
            return body;
        }

        /**
         * The text of the next packet, which must be DrawText for the slot.
         */
        String expect(int slot) throws IOException {
            byte[] body = read();
            // Decrypting moves the cipher state forward, so every server packet after the key
            // packet must pass through here in order, or later packets decrypt wrongly.
            _decrypt.crypt(body, 0, body.length);
            assertEquals(0xB0, body[0] & 0xFF);
            assertEquals(slot, body[1]);
            // The text starts at byte 15, after the opcode, the slot byte, two ints, a byte and
            // another int (1+1+4+4+1+4). The last 2 bytes are the UTF-16 null, so the text length
            // is body length minus 17.
            return new String(body, 15, body.length - 17, UTF_16LE);
        }

        /**
         * Reads to the end of the stream; false when nothing comes for the socket's timeout.
         */
        boolean closed() throws IOException {
            // Any bytes still queued are read and dropped without decrypting.
            try {
                while (_in.read() != -1)
                    ;
                return true;
            } catch (SocketTimeoutException e) {
                return false;
            }
        }

        private void send(ByteBuffer packet) throws IOException {
            // The header counts itself, so it holds the body length plus 2. Only two bytes are
            // written, so the low 16 bits are all that is sent.
            byte[] frame = new byte[packet.position() + 2];
            frame[0] = (byte) frame.length;
            frame[1] = (byte) (frame.length >> 8);
            System.arraycopy(packet.array(), 0, frame, 2, packet.position());
            // Only the body is encrypted, in place inside the frame, and the header stays plain.
            // The cipher state moves forward even if the write then fails.
            _encrypt.crypt(frame, 2, packet.position());
            _socket.getOutputStream().write(frame);
        }

        private static ByteBuffer packet(int opcode, String... texts) {
            // Little-endian so that putLong and putInt in clientInfo match the little-endian
            // buffer the server reads with. One packet is limited to 256 bytes.
            ByteBuffer packet = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN).put((byte) opcode);
            // Each string goes as UTF-16LE followed by a two-byte null terminator.
            for (String text : texts)
                packet.put((text + '\0').getBytes(UTF_16LE));
            return packet;
        }

        void enter(String account, String lang) throws IOException {
            // The server's GameClient dispatches opcode 0x11 to EnterWorld. The account and the
            // language follow as two terminated strings.
            send(packet(0x11, account, lang));
        }

        void clientInfo(int instances, int version) throws IOException {
            // The server's GameClient dispatches opcode 0xB1 to RequestClientInfo. The payload is
            // the MAC text, two longs, the instance count, the version and a trailing zero int.
            send(packet(0xB1, "00-11-22-33-44-55").putLong(0xABC).putLong(0x1F).putInt(instances).putInt(version).putInt(0));
        }

        void logout() throws IOException {
            // Opcode 0x00 stops the server's read loop, which closes the session as a logout.
            send(packet(0x00));
        }

        @Override
        public void close() throws IOException {
            _socket.close();
        }
    }
}
