/*
 * Makes AbstractKeygen available under this package name and adds no members.
 */
package l2ft.gameserver.network.l2;

import net.zentarel.crypt.AbstractKeygen;

public class BlowFishKeygen extends AbstractKeygen {

}
