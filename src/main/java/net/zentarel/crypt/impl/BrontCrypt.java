/*
 * Wraps the JCA ARCFOUR (RC4) stream cipher behind IGameCrypt. setKey builds a new cipher from the
 * key bytes joined to the vector bytes, and crypt moves that cipher's keystream forward over a
 * byte range in place.
 */
package net.zentarel.crypt.impl;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.zentarel.crypt.IGameCrypt;

/**
 * Stream cipher keyed with the key followed by the vector. It XORs in place, so one instance
 * encrypts and a second one set with the same key and vector decrypts.
 */
public class BrontCrypt implements IGameCrypt {
    /**
     * Null until setKey runs, so crypt before setKey throws NullPointerException. The keystream
     * position carries over between crypt calls, so both ends must process the same bytes in the
     * same order.
     */
    private Cipher _cipher;

    @Override
    public void setKey(byte[] key, byte[] vector) {
        // A null vector throws NullPointerException here, whereas DefaultEncrypt ignores the
        // vector.
        byte[] full = new byte[key.length + vector.length];
        System.arraycopy(key, 0, full, 0, key.length);
        System.arraycopy(vector, 0, full, key.length, vector.length);
        try {
            // Each setKey builds a new cipher, which restarts the keystream. Encrypt mode serves
            // both directions because RC4 XORs the same keystream either way.
            _cipher = Cipher.getInstance("ARCFOUR");
            _cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(full, "ARCFOUR"));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void crypt(byte[] raw, int offset, int size) {
        try {
            _cipher.update(raw, offset, size, raw, offset);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
