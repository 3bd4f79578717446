// Stand-in for the game server that this module runs in: only what the module calls, done plainly.
package l2ft.gameserver.network.l2.c2s;

import java.nio.ByteBuffer;

import l2ft.gameserver.network.l2.GameClient;

/**
 * A packet body after its first byte, little-endian: D 4 bytes, Q 8, S UTF-16LE ending in a 0 char.
 */
public abstract class L2GameClientPacket {
    protected GameClient _client;
    private ByteBuffer _buf;

    protected abstract void readImpl() throws Exception;

    protected abstract void runImpl() throws Exception;

    public void process(GameClient client, ByteBuffer buf) throws Exception {
        _client = client;
        _buf = buf;
        readImpl();
        runImpl();
    }

    public GameClient getClient() {
        return _client;
    }

    protected int readD() {
        return _buf.getInt();
    }

    protected long readQ() {
        return _buf.getLong();
    }

    protected String readS() {
        StringBuilder text = new StringBuilder();
        for (char c = _buf.getChar(); c != 0; c = _buf.getChar())
            text.append(c);
        return text.toString();
    }
}
