/*
 * Server packet asking the client to draw a text string with an id, position, size and color.
 */
package net.zentarel.network.send;

import net.zentarel.network.BrontPacket;

public class DrawTextPacket extends L2ServerPacket {

    private int _strId;
    private int _x;
    private int _y;
    private int _size;
    private int _color;
    private String _message;

    public DrawTextPacket(int strId, int x, int y, int size, int color, String text) {
        _strId = strId;
        _x = x;
        _y = y;
        _size = size;
        _color = color;
        _message = text;
    }

    @Override
    protected final void writeImpl() {
        // Field order and widths must match the client's reader: a byte id, two ints for position,
        // a byte size, an int color, then the string.
        write(BrontPacket.DrawTextPacket);
        writeC(_strId);
        writeD(_x);
        writeD(_y);
        writeC(_size);
        writeD(_color);
        writeS(_message);
    }

    @Override
    public String getType() {
        return "[S] B0 DrawText";
    }

}
