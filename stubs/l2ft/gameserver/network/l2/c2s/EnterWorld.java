// Stand-in for the game server that this module runs in: only what the module calls, done plainly.
package l2ft.gameserver.network.l2.c2s;

public class EnterWorld extends L2GameClientPacket {
    private String _account;
    private String _lang;

    @Override
    protected void readImpl() {
        _account = readS();
        _lang = readS();
    }

    @Override
    protected void runImpl() {
        getClient().enterWorld(_account, _lang);
    }
}
