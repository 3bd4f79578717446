// Stand-in for the game server that this module runs in: only what the module calls, done plainly.
package l2ft.gameserver.listener.actor.player;

import l2ft.gameserver.model.Player;

public interface OnPlayerExitListener {
    void onPlayerExit(Player player);
}
