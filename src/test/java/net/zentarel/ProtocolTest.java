/*
 * Checks the ciphers and DrawTextPacket without a network. Each cipher pair must restore the
 * plaintext over two packets in a row. DefaultEncrypt's chaining and key growth are traced on an
 * all-zero key. DrawTextPacket's bytes are compared field by field with a little-endian buffer.
 */
package net.zentarel;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import net.zentarel.crypt.AbstractKeygen;
import net.zentarel.crypt.IGameCrypt;
import net.zentarel.crypt.impl.BrontCrypt;
import net.zentarel.crypt.impl.DefaultDecrypt;
import net.zentarel.crypt.impl.DefaultEncrypt;
import net.zentarel.network.send.DrawTextPacket;

import org.junit.Test;

public class ProtocolTest {

    /**
     * Both sides get the same random key. Two packets run through in turn, so the state each side
     * keeps between calls, whether key growth or keystream position, is checked as well as a
     * single call.
     */
    private static void assertUndone(IGameCrypt encrypt, IGameCrypt decrypt, byte[] vector) {
        byte[] key = AbstractKeygen.getRandomKey();
        encrypt.setKey(key, vector);
        decrypt.setKey(key, vector);
        // The first text is 37 bytes, longer than 16, so the key index wraps.
        for (String text : new String[] {"the first packet, longer than the key", "second"}) {
            byte[] raw = text.getBytes(UTF_8);
            encrypt.crypt(raw, 0, raw.length);
            // First makes sure the cipher changed the bytes at all, before checking that decrypt
            // restores them.
            assertFalse(Arrays.equals(text.getBytes(UTF_8), raw));
            decrypt.crypt(raw, 0, raw.length);
            assertArrayEquals(text.getBytes(UTF_8), raw);
        }
    }

    @Test
    public void defaultCipherPairUndoesEachOtherOverTwoPackets() {
        // A null vector is accepted because DefaultEncrypt's setKey never reads it.
        assertUndone(new DefaultEncrypt(), new DefaultDecrypt(), null);
    }

    @Test
    public void brontCryptPairUndoesEachOtherOverTwoPackets() {
        assertUndone(new BrontCrypt(), new BrontCrypt(), "zRgC".getBytes(UTF_8));
    }

    @Test
    public void defaultEncryptChainsOutputAndGrowsTheKeyBySize() {
        DefaultEncrypt encrypt = new DefaultEncrypt();
        encrypt.setKey(new byte[16], null);
        byte[] first = {1, 2, 3, 0, 0, 0, 0, 0, 0};
        encrypt.crypt(first, 0, first.length);
        // On a zero key each output is the input XOR the previous output: 1, then 2^1=3, then
        // 3^3=0. The zeros after it stay 0.
        assertArrayEquals(new byte[] {1, 3, 0, 0, 0, 0, 0, 0, 0}, first);
        byte[] second = new byte[9];
        encrypt.crypt(second, 0, second.length);
        // After the first 9-byte call, key byte 8 is 9. On nine zero bytes, positions 0 to 7 give
        // 0, and position 8 gives 0 ^ 9 ^ 0 = 9.
        assertEquals(9, second[8]);
    }

    @Test
    public void drawTextWritesItsFields() {
        // 21 bytes: opcode 0xB0, the slot byte, two ints, a byte, an int, then 'H', 'i' and a null
        // as little-endian chars, which is UTF-16LE.
        ByteBuffer expected = ByteBuffer.allocate(21).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) 0xB0).put((byte) 2).putInt(320).putInt(40).put((byte) -1).putInt(0xFF00FF00)
                .putChar('H').putChar('i').putChar('\0');
        assertArrayEquals(expected.array(), new DrawTextPacket(2, 320, 40, -1, 0xFF00FF00, "Hi").getBytes());
    }
}
