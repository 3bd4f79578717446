// Stand-in for the game server that this module runs in: only what the module calls, done plainly.
package l2ft.gameserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import l2ft.gameserver.network.l2.GameClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listens on the loopback address only, port 7777 or the first argument; one thread a client.
 */
public class GameServer {
    private static final Logger _log = LoggerFactory.getLogger(GameServer.class);

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7777;
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            _log.info("Game server listening on {}", server.getLocalSocketAddress());
            while (true)
                new Thread(new GameClient(server.accept())).start();
        }
    }
}
