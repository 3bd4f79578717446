/*
 * Reads a client's self-report of hardware id, running instance count, protection version and
 * status mask in readImpl, then in runImpl drops clients above the configured instance limit or
 * with a version other than 1. Clients that pass are marked protected and guard-ok and receive the
 * reported values, so runImpl depends on the fields readImpl filled.
 */
package net.zentarel.network.recv;

import java.nio.BufferUnderflowException;

import l2ft.gameserver.network.l2.c2s.L2GameClientPacket;

import net.zentarel.BrontConfig;
import net.zentarel.model.HardwareID;
import net.zentarel.model.IGameClient;
import net.zentarel.utils.LogUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestClientInfo extends L2GameClientPacket
{
    private static Logger _log = LoggerFactory.getLogger(RequestClientInfo.class);

    private String _hwid;
    private int _instancesCount;
    private int _protectVersion;
    private int _protectStatusMask;


    @Override
    protected void readImpl() throws Exception {
        try {
            // Read order is fixed: a string for MAC, then two longs for HDD and CPU, which are
            // stored as hex text.
            _hwid = new HardwareID(readS(), readQ(), readQ()).toString();
            _instancesCount = readD();
            _protectVersion = readD();
            _protectStatusMask = readD();
        } catch (BufferUnderflowException e) {
            _log.error("Error reading client data.");
            // A short packet closes the connection; any fields not yet read keep their zero or
            // null defaults.
            _client.closeNow(true);
        }
    }

    @Override
    protected void runImpl() throws Exception {
        if(_instancesCount > BrontConfig.BRONT_MAX_INSTANCES) {
            _client.closeNow(true);
            LogUtils.warn("Client " + _client.getLogin() + " exceed maximum of allowed loaded instances : " + _instancesCount + ", closing connection.");
            return;
        } else if(_protectVersion != 1) {
            _client.closeNow(true);
            LogUtils.warn("Client " + _client.getLogin() + " has incorrect patch version : " + _protectVersion + ", closing connection.");
            return;
        }

        Object client = getClient();

        // Only clients implementing IGameClient receive the values; others are left unchanged.
        if(client instanceof IGameClient) {
            ((IGameClient)client).setProtected(true);
            ((IGameClient)client).setHWID(_hwid);
            ((IGameClient)client).setGameGuardOk(true);
            ((IGameClient)client).setPatchVersion(_protectVersion);
            ((IGameClient)client).setInstanceCount(_instancesCount);
        }
    }
}
