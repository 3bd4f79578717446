/*
 * Holds a client's hardware identity as MAC, HDD and CPU strings, read from or printed as a
 * slash-joined form, and compares only the parts the configured mask selects.
 */
package net.zentarel.model;

import net.zentarel.BrontConfig;

public class HardwareID {
	public static int HWID_MAC = 1;
	public static int HWID_HDD = 1 << 1;
	public static int HWID_CPU = 1 << 2;

	public String MAC;
	public String HDD;
	public String CPU;

	public HardwareID(String hwid) {
		// Needs at least three slash-separated parts, or indexing throws
		// ArrayIndexOutOfBoundsException.
		String[] parse = hwid.split("/");
		this.MAC = parse[0];
		this.HDD = parse[1];
		this.CPU = parse[2];
	}

	public HardwareID(String _mac, long _hdd, long _cpu) {
		MAC = _mac;
		HDD = Long.toHexString(_hdd);
		CPU = Long.toHexString(_cpu);
	}

	@Override
	public boolean equals(Object obj) {
		HardwareID hwid = (HardwareID) obj;

		int mask = BrontConfig.BRONT_HWID_MASK;
		if (mask == 0) {
			return false;
		}
		// Only parts whose bit is in the mask must match; mask 5 checks CPU and MAC but ignores
		// HDD, and mask 0 matches nothing.
		if ((mask & HWID_CPU) == HWID_CPU && !hwid.CPU.equals(CPU)) {
			return false;
		}
		if ((mask & HWID_HDD) == HWID_HDD && !hwid.HDD.equals(HDD)) {
			return false;
		}
		if ((mask & HWID_MAC) == HWID_MAC && !hwid.MAC.equals(MAC)) {
			return false;
		}

		return true;
	}

	@Override
	public String toString() {
		return MAC + "/" + HDD + "/" + CPU;
	}
}
