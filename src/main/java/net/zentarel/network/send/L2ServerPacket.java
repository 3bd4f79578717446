/*
 * Base for protection packets that writes a BrontPacket opcode, adding its extended code with
 * writeH when the opcode is 0xfe.
 */
package net.zentarel.network.send;

import l2ft.gameserver.network.l2.s2c.L2GameServerPacket;

import net.zentarel.network.BrontPacket;

public abstract class L2ServerPacket extends L2GameServerPacket {
    
    public void write(BrontPacket packet) {
        writeC(packet.getId());
        if (packet.getId() == 0xfe) {
            writeH(packet.getEx());
        }
    }
}
