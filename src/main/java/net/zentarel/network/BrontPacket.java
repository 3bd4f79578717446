/*
 * Lists outgoing packets as enum constants, each carrying its id and its extended id.
 * DrawTextPacket is 0xB0 with extended id 0.
 */
package net.zentarel.network;

/**
 * Ids of the packets that the module sends. An id of 0xFE takes a second, extended id.
 */
public enum BrontPacket {
    DrawTextPacket(0xB0, 0);

    private final int _id;
    private final int _ex;

    BrontPacket(int id, int ex) {
        _id = id;
        _ex = ex;
    }

    public int getId() {
        return _id;
    }

    public int getEx() {
        return _ex;
    }
}
