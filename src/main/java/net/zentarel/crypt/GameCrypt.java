/*
 * Holds one cipher for outgoing and one for incoming data, picked by a config flag and keyed with
 * one key but separate vectors.
 */
package net.zentarel.crypt;

import net.zentarel.BrontConfig;
import net.zentarel.crypt.impl.BrontCrypt;
import net.zentarel.crypt.impl.DefaultDecrypt;
import net.zentarel.crypt.impl.DefaultEncrypt;

public class GameCrypt {

	private IGameCrypt encrypt;
	private IGameCrypt decrypt;
	private boolean isEnabled = false;

	public GameCrypt() {
		this.encrypt = BrontConfig.BRONT_ENABLED ? new BrontCrypt() : new DefaultEncrypt();
		this.decrypt = BrontConfig.BRONT_ENABLED ? new BrontCrypt() : new DefaultDecrypt();
	}

	public void setKey(byte[] key) {
		encrypt.setKey(key, BrontConfig.BRONT_CLIENT_CRYPT_IV);
		decrypt.setKey(key, BrontConfig.BRONT_SERVER_CRYPT_IV);
	}

	public void encrypt(byte[] raw, int offset, int size) {
		if (isEnabled) {
			encrypt.crypt(raw, offset, size);
		} else {
			// The first outgoing packet goes out unchanged and only turns ciphering on; until
			// then, decrypt also leaves data as it is.
			isEnabled = true;
		}
	}

	public boolean decrypt(byte[] raw, int offset, int size) {
		if (isEnabled) {
			decrypt.crypt(raw, offset, size);
		}
		return true;
	}
}
