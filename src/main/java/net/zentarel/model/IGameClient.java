/*
 * State the protection layer sets once a client reports in: protection and guard flags, hardware
 * id, instance count and patch version.
 */
package net.zentarel.model;

public interface IGameClient {

	public void setProtected(boolean prot);

	public boolean isProtected();

	public void setHWID(String hwid);

	public String getHWID();

	public void setInstanceCount(int instances);

	public int getInstanceCount();

	public void setPatchVersion(int patchVersion);

	public int getPatchVersion();

	public void setGameGuardOk(boolean b);

	public boolean isGameGuardOk();

	public int[] enableGameGuard();
}
