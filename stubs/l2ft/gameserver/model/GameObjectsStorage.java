// Stand-in for the game server that this module runs in: only what the module calls, done plainly.
package l2ft.gameserver.model;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GameObjectsStorage {
    private static final Set<Player> _players = ConcurrentHashMap.newKeySet();

    public static void put(Player player) {
        _players.add(player);
    }

    public static void remove(Player player) {
        _players.remove(player);
    }

    public static int getAllPlayersCount() {
        return _players.size();
    }
}
