// Stand-in for the game server that this module runs in: only what the module calls, done plainly.
package l2ft.gameserver.network.l2.s2c;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * A packet body, little-endian: C 1 byte, H 2, D 4, S UTF-16LE ending in a 0 char.
 */
public abstract class L2GameServerPacket {
    private ByteBuffer _buf;

    protected abstract void writeImpl();

    public abstract String getType();

    public byte[] getBytes() {
        _buf = ByteBuffer.allocate(0xFFFD).order(ByteOrder.LITTLE_ENDIAN);
        writeImpl();
        return Arrays.copyOf(_buf.array(), _buf.position());
    }

    protected void writeC(int value) {
        _buf.put((byte) value);
    }

    protected void writeH(int value) {
        _buf.putShort((short) value);
    }

    protected void writeD(int value) {
        _buf.putInt(value);
    }

    protected void writeS(String text) {
        for (char c : text.toCharArray())
            _buf.putChar(c);
        _buf.putChar('\0');
    }
}
