/*
 * Undoes DefaultEncrypt's chaining. It XORs each byte with the key byte and the previous
 * ciphertext byte, then grows the key exactly as the encrypting side does.
 */
package net.zentarel.crypt.impl;

/**
 * The game protocol's standard cipher, client to server direction: the inverse of DefaultEncrypt.
 */
public class DefaultDecrypt extends DefaultEncrypt {

    @Override
    public void crypt(byte[] raw, int offset, int size) {
        int prev = 0;
        for (int i = 0; i < size; i++) {
            int in = raw[offset + i] & 0xFF;
            raw[offset + i] = (byte) (in ^ _key[i & 15] ^ prev);
            // Chain on the incoming ciphertext byte, not the restored one, because the encrypting
            // side chained on its own output.
            prev = in;
        }
        shiftKey(size);
    }
}
