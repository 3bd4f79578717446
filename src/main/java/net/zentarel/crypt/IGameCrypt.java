/*
 * Contract for a cipher keyed with a key and vector that transforms a byte array slice given by
 * offset and size.
 */
package net.zentarel.crypt;

public interface IGameCrypt {

	void setKey(byte[] key, byte[] vector);

	void crypt(byte[] raw, int offset, int size);
}
