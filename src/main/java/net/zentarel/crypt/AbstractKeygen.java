/*
 * Supplies new sixteen-byte keys filled from the shared secure random source.
 */
package net.zentarel.crypt;

import net.zentarel.utils.Rand;

public class AbstractKeygen
{
	public static final int DEFAULT_KEY_LENGTH = 16;
	
	public static byte[] getRandomKey() {
		return Rand.nextByte(new byte[DEFAULT_KEY_LENGTH]);
	}

}
