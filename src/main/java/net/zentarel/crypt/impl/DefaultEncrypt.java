/*
 * Implements a chained XOR cipher. Each output byte is the input XOR key[i mod 16] XOR the
 * previous output byte. After every call shiftKey changes the key, so the next packet is
 * enciphered differently. DefaultDecrypt reuses _key and shiftKey.
 */
package net.zentarel.crypt.impl;

import net.zentarel.crypt.IGameCrypt;

/**
 * The game protocol's standard cipher, server to client direction. The vector is not used.
 */
public class DefaultEncrypt implements IGameCrypt {
    /**
     * This is a private copy that shiftKey changes. shiftKey always needs at least 12 bytes, and
     * any call of 16 or more bytes needs 16.
     */
    protected byte[] _key;

    @Override
    public void setKey(byte[] key, byte[] vector) {
        _key = key.clone();
    }

    @Override
    public void crypt(byte[] raw, int offset, int size) {
        int prev = 0;
        for (int i = 0; i < size; i++) {
            // With an all-zero key, the input 1, 2, 3 gives 1, then 2^1=3, then 3^3=0.
            prev = (raw[offset + i] ^ _key[i & 15] ^ prev) & 0xFF;
            raw[offset + i] = (byte) prev;
        }
        shiftKey(size);
    }

    /**
     * Key bytes 8 to 11, read as a little-endian int, grow by the size of each packet.
     */
    protected void shiftKey(int size) {
        // Int addition wraps on overflow. With bytes 8 to 11 at zero, a 9-byte packet leaves byte
        // 8 at 9 and the other three at 0.
        int old = (_key[8] & 0xFF) | (_key[9] & 0xFF) << 8 | (_key[10] & 0xFF) << 16 | (_key[11] & 0xFF) << 24;
        old += size;
        for (int i = 0; i < 4; i++)
            _key[8 + i] = (byte) (old >> (8 * i));
    }
}
