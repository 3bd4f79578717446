// Stand-in for the game server that this module runs in: only what the module calls, done plainly.
package l2ft.gameserver.model.actor.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import l2ft.gameserver.listener.actor.player.OnPlayerEnterListener;
import l2ft.gameserver.listener.actor.player.OnPlayerExitListener;
import l2ft.gameserver.model.Player;

/**
 * Listeners called for every player.
 */
public class CharListenerList {
    private static final List<Object> _global = new CopyOnWriteArrayList<>();

    public static void addGlobal(Object listener) {
        _global.add(listener);
    }

    public static void onPlayerEnter(Player player) {
        for (Object listener : _global)
            if (listener instanceof OnPlayerEnterListener)
                ((OnPlayerEnterListener) listener).onPlayerEnter(player);
    }

    public static void onPlayerExit(Player player) {
        for (Object listener : _global)
            if (listener instanceof OnPlayerExitListener)
                ((OnPlayerExitListener) listener).onPlayerExit(player);
    }
}
