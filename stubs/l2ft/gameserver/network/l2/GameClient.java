// Stand-in for the game server that this module runs in: only what the module calls, done plainly.
package l2ft.gameserver.network.l2;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import l2ft.gameserver.model.GameObjectsStorage;
import l2ft.gameserver.model.Player;
import l2ft.gameserver.model.actor.listener.CharListenerList;
import l2ft.gameserver.network.l2.c2s.EnterWorld;
import l2ft.gameserver.network.l2.c2s.L2GameClientPacket;
import l2ft.gameserver.network.l2.s2c.L2GameServerPacket;

import net.zentarel.crypt.GameCrypt;
import net.zentarel.model.IGameClient;
import net.zentarel.network.recv.RequestClientInfo;

/**
 * One connection. A frame is a 2-byte little-endian length that counts itself, then the body.
 */
public class GameClient implements IGameClient, Runnable {
    private final Socket _socket;
    private final GameCrypt _crypt = new GameCrypt();
    private boolean _closing;
    private String _login;
    private Player _activeChar;
    private boolean _protected;
    private String _hwid;
    private int _instanceCount;
    private int _patchVersion;
    private volatile boolean _gameGuardOk;

    public GameClient(Socket socket) {
        _socket = socket;
    }

    @Override
    public void run() {
        byte[] key = BlowFishKeygen.getRandomKey();
        _crypt.setKey(key);
        byte[] keyPacket = new byte[key.length + 1];
        keyPacket[0] = 0x2E;
        System.arraycopy(key, 0, keyPacket, 1, key.length);
        send(keyPacket);
        try {
            DataInputStream in = new DataInputStream(_socket.getInputStream());
            while (true) {
                byte[] body = new byte[(in.readUnsignedByte() | in.readUnsignedByte() << 8) - 2];
                in.readFully(body);
                _crypt.decrypt(body, 0, body.length);
                ByteBuffer buf = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
                int opcode = buf.get() & 0xFF;
                if (opcode == 0x00)
                    break;
                L2GameClientPacket packet = opcode == 0x11 ? new EnterWorld() : opcode == 0xB1 ? new RequestClientInfo() : null;
                if (packet != null)
                    packet.process(this, buf);
            }
        } catch (Exception e) {
            // a dropped connection ends the session like a logout
        }
        closeNow(false);
    }

    public void enterWorld(String account, String lang) {
        _login = account;
        _activeChar = new Player(account, lang, this);
        GameObjectsStorage.put(_activeChar);
        CharListenerList.onPlayerEnter(_activeChar);
    }

    public void sendPacket(L2GameServerPacket packet) {
        send(packet.getBytes());
    }

    private synchronized void send(byte[] body) {
        if (_socket.isClosed())
            return;
        _crypt.encrypt(body, 0, body.length);
        byte[] frame = new byte[body.length + 2];
        frame[0] = (byte) frame.length;
        frame[1] = (byte) (frame.length >> 8);
        System.arraycopy(body, 0, frame, 2, body.length);
        try {
            _socket.getOutputStream().write(frame);
        } catch (IOException e) {
            // the reading thread sees the dropped connection
        }
    }

    /**
     * Exit listeners run while the connection is still open, then it closes.
     */
    public void closeNow(boolean error) {
        synchronized (_socket) {
            if (_closing)
                return;
            _closing = true;
        }
        if (_activeChar != null) {
            CharListenerList.onPlayerExit(_activeChar);
            GameObjectsStorage.remove(_activeChar);
        }
        try {
            _socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    public String getLogin() {
        return _login;
    }

    public Player getActiveChar() {
        return _activeChar;
    }

    @Override
    public String toString() {
        return "GameClient[" + _login + "]";
    }

    @Override
    public void setProtected(boolean prot) {
        _protected = prot;
    }

    @Override
    public boolean isProtected() {
        return _protected;
    }

    @Override
    public void setHWID(String hwid) {
        _hwid = hwid;
    }

    @Override
    public String getHWID() {
        return _hwid;
    }

    @Override
    public void setInstanceCount(int instances) {
        _instanceCount = instances;
    }

    @Override
    public int getInstanceCount() {
        return _instanceCount;
    }

    @Override
    public void setPatchVersion(int patchVersion) {
        _patchVersion = patchVersion;
    }

    @Override
    public int getPatchVersion() {
        return _patchVersion;
    }

    @Override
    public void setGameGuardOk(boolean b) {
        _gameGuardOk = b;
    }

    @Override
    public boolean isGameGuardOk() {
        return _gameGuardOk;
    }

    /**
     * The stand-in sends no GameGuard query of its own, so there is nothing to hand back.
     */
    @Override
    public int[] enableGameGuard() {
        return new int[0];
    }
}
