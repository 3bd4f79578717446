/*
 * Holds a client's reported instance count, protection version and status bit mask.
 */
package net.zentarel.model;

public class AccountInfo {
	public static int MASK_FAIL_HOST = 1;
	public static int MASK_FAIL_MEMORY = 2;

	public int ClientsCount;
	public int ProtectVersion;
	public int ClientStatusMask;

	public AccountInfo(int _clientsCount, int _protectVersion, int _clientStatusMask) {
		ClientsCount = _clientsCount;
		ProtectVersion = _protectVersion;
		ClientStatusMask = _clientStatusMask;
	}

	public int getInstances() {
		return ClientsCount;
	}

	public int getProtectVersion() {
		return ProtectVersion;
	}

	public boolean hasMask(int mask) {
		// True only if every bit of mask is set, so for mask 3 both fail flags must be present.
		return (ClientStatusMask & mask) == mask;
	}
}
