// Stand-in for the game server that this module runs in: only what the module calls, done plainly.
package l2ft.gameserver.model;

import l2ft.gameserver.network.l2.GameClient;
import l2ft.gameserver.network.l2.s2c.L2GameServerPacket;

public class Player {
    private final String _accountName;
    private final String _lang;
    private final GameClient _client;

    public Player(String accountName, String lang, GameClient client) {
        _accountName = accountName;
        _lang = lang;
        _client = client;
    }

    public String getAccountName() {
        return _accountName;
    }

    public boolean isLangRus() {
        return "ru".equals(_lang);
    }

    public GameClient getClient() {
        return _client;
    }

    public void sendPacket(L2GameServerPacket packet) {
        _client.sendPacket(packet);
    }
}
