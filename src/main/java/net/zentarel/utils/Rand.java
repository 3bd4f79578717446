/*
 * Fills the caller's array with secure random bytes and returns that same array.
 */
package net.zentarel.utils;

import java.security.SecureRandom;
import java.util.Random;

public class Rand
{
	private final static Random _rnd = new SecureRandom();

	public static byte[] nextByte(byte[] raw) {
		_rnd.nextBytes(raw);
		return raw;
	}
}
