/*
 * Draws configurable text lines on each player's client while BrontConfig.BRONT_ENABLED is set,
 * and checks a per-client reply flag. onPlayerEnter sends the server-name and real-time lines
 * once. It then schedules a SendPacketTask that redraws the online-count, game-time and ping
 * lines. If GAME_GUARD_REPLY is set, it also schedules a GameGuardTask that closes a client whose
 * flag stays unset. Both futures are stored by account name and are cancelled through cancel,
 * either by onPlayerExit or from within a task. The constructor registers the instance with
 * CharListenerList.addGlobal, so calling init is the only setup needed.
 */
package l2ft.gameserver.listeners.actor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;

import l2ft.commons.threading.RunnableImpl;
import l2ft.gameserver.GameTimeController;
import l2ft.gameserver.ThreadPoolManager;
import l2ft.gameserver.listener.actor.player.OnPlayerEnterListener;
import l2ft.gameserver.listener.actor.player.OnPlayerExitListener;
import l2ft.gameserver.model.GameObjectsStorage;
import l2ft.gameserver.model.Player;
import l2ft.gameserver.model.actor.listener.CharListenerList;
import l2ft.gameserver.network.l2.GameClient;

import net.zentarel.BrontConfig;
import net.zentarel.network.send.DrawTextPacket;

public class OnPlayerEnterExit implements OnPlayerEnterListener, OnPlayerExitListener {
    /**
     * Keyed by account name. cancel() cancels an entry and removes it. Network and pool threads
     * use them at once, hence the concurrent maps.
     */
    private final Map<String, ScheduledFuture<?>> _scheduledSendable = new ConcurrentHashMap<>();
    private final Map<String, ScheduledFuture<?>> _scheduledGameGuard = new ConcurrentHashMap<>();

    /**
     * Creates a listener that the global registration keeps reachable, so the result needs no
     * reference. Each call registers one more instance, and each instance schedules its own tasks
     * on every login.
     */
    public static void init() {
        new OnPlayerEnterExit();
    }

    public OnPlayerEnterExit() {
        CharListenerList.addGlobal(this);
    }

    @Override
    public void onPlayerEnter(Player player) {
        // Nothing is drawn or scheduled when the module is off, and loadBrontSettings turns it off
        // after any load error.
        if (BrontConfig.BRONT_ENABLED) {
            if (BrontConfig.DRAW_SERVER_NAME_ENABLED)
                player.sendPacket(new DrawTextPacket(0, BrontConfig.DRAW_SERVER_NAME_POS_X, BrontConfig.DRAW_SERVER_NAME_POS_Y, -1, BrontConfig.DRAW_SERVER_NAME_COLOR, ( player.isLangRus() ? "Сервер: " : "Server: ") + BrontConfig.DRAW_SERVER_NAME ));
            if (BrontConfig.DRAW_REAL_TIME_ENABLED)
                player.sendPacket(new DrawTextPacket(4, BrontConfig.DRAW_REAL_TIME_POS_X, BrontConfig.DRAW_REAL_TIME_POS_Y, -1, BrontConfig.DRAW_REAL_TIME_COLOR, ( player.isLangRus() ? "Реальное время: " : "Real time: " ) ));
            // The refresh runs first after one second and then every BRONT_REFRESH_DELAY
            // milliseconds, so RefreshMessageDelay=5 in the ini means every 5000 ms. It is
            // scheduled even when every refresh line is disabled, and then each run sends nothing.
            _scheduledSendable.put(player.getAccountName(), ThreadPoolManager.getInstance().scheduleAtFixedRate(new SendPacketTask(player), 1000L, BrontConfig.BRONT_REFRESH_DELAY));
            // The first check waits one full interval, which gives the client that long to set its
            // flag. DelayGameGuardReply=15 gives an interval of 15000 ms.
            if (BrontConfig.GAME_GUARD_REPLY)
                _scheduledGameGuard.put(player.getAccountName(), ThreadPoolManager.getInstance().scheduleAtFixedRate(new GameGuardTask(player.getClient()), BrontConfig.GAME_GUARD_REPLY_DELAY, BrontConfig.GAME_GUARD_REPLY_DELAY));
        }
    }

    @Override
    public void onPlayerExit(Player player) {

        // With the module enabled, slots 0 to 4 are redrawn on exit: slot 0 with fixed text and
        // slots 1 to 4 with empty text. This replaces what enter and the refresh task drew.
        if (BrontConfig.BRONT_ENABLED) {
            player.sendPacket(new DrawTextPacket(0, BrontConfig.DRAW_SERVER_NAME_POS_X, BrontConfig.DRAW_SERVER_NAME_POS_Y, -1, BrontConfig.DRAW_SERVER_NAME_COLOR, "PROTECTED ON" ));
            player.sendPacket(new DrawTextPacket(1, BrontConfig.DRAW_TOTAL_ONLINE_POS_X, BrontConfig.DRAW_TOTAL_ONLINE_POS_Y, -1, BrontConfig.DRAW_TOTAL_ONLINE_COLOR, ""));
            player.sendPacket(new DrawTextPacket(2, BrontConfig.DRAW_GAME_TIME_POS_X, BrontConfig.DRAW_GAME_TIME_POS_Y, -1, BrontConfig.DRAW_GAME_TIME_COLOR, ""));
            player.sendPacket(new DrawTextPacket(3, BrontConfig.DRAW_PING_POS_X, BrontConfig.DRAW_PING_POS_Y, -1, BrontConfig.DRAW_PING_COLOR, ""));
            player.sendPacket(new DrawTextPacket(4, BrontConfig.DRAW_REAL_TIME_POS_X, BrontConfig.DRAW_REAL_TIME_POS_Y, -1, BrontConfig.DRAW_REAL_TIME_COLOR, ""));
        }

        // Stops the periodic refresh and GameGuard check for this account. It does nothing if
        // none was scheduled.
        cancel(_scheduledSendable, player.getAccountName());
        cancel(_scheduledGameGuard, player.getAccountName());
    }

    /**
     * Runs on a pool thread. It reads the account from the client's login at construction so it
     * can remove its own map entry later.
     */
    private class GameGuardTask extends RunnableImpl {
        final String _account;
        final GameClient _client;

        public GameGuardTask(GameClient client) {
            _client = client;
            _account = _client.getLogin();
        }

        public void runImpl() throws Exception {

            if (_client == null) {
                cancel(_scheduledGameGuard, _account);
                return;
            }

            try {
                // Only a client with an active character is judged. Otherwise the flag is just
                // reset below.
                if (_client.getActiveChar() != null) {
                    if (!_client.isGameGuardOk()) {
                        _log.info("Client " + _client + " failed to reply GameGuard query and is being kicked!");

                        // The entry is removed before the connection is closed, so no further runs
                        // happen, whatever the close does.
                        cancel(_scheduledGameGuard, _account);
                        _client.closeNow(true);
                    }
                }
                // The flag is cleared on every run, so it must be set again before the next run.
                // While a character is active, one interval without it leads to a kick.
                _client.setGameGuardOk(false);
            } catch (Exception e) {
                // Any exception ends the checks for this account. The client is not closed in that
                // case.
                cancel(_scheduledGameGuard, _account);
            }
        }
    }

    /**
     * Each run sends the enabled lines in slots 1 to 3. The account is captured at construction so
     * the task can cancel its own entry.
     */
    private class SendPacketTask extends RunnableImpl {
        final String account;
        final Player activeChar;

        public SendPacketTask(Player player) {
            activeChar = player;
            account = player.getAccountName();
        }

        public void runImpl() throws Exception {
            if (activeChar == null) {
                cancel(_scheduledSendable, account);
                return;
            }

            if (BrontConfig.DRAW_TOTAL_ONLINE_ENABLED)
                activeChar.sendPacket(new DrawTextPacket(1, BrontConfig.DRAW_TOTAL_ONLINE_POS_X, BrontConfig.DRAW_TOTAL_ONLINE_POS_Y, -1, BrontConfig.DRAW_TOTAL_ONLINE_COLOR, ( activeChar.isLangRus() ? "Онлайн: " : "Online: " ) + GameObjectsStorage.getAllPlayersCount() ));

            if (BrontConfig.DRAW_GAME_TIME_ENABLED) {
                // getGameTime is treated as minutes: dividing by 60 gives hours, wrapped to 0..23,
                // and the remainder mod 60 gives minutes. For 1505, h = 25 % 24 = 1 and m = 5,
                // shown as 01:05.
                int h = GameTimeController.getInstance().getGameTime() / 60 % 24;
                int m = GameTimeController.getInstance().getGameTime() % 60;
                String nd;

                if (GameTimeController.getInstance().isNowNight())
                    nd = ( activeChar.isLangRus() ? "Ночь." : "Night." );
                else
                    nd = ( activeChar.isLangRus() ? "День." : "Day." );

                String strH, strM;
                // Pads each part to two digits, so 1 and 5 become "01" and "05".
                if (h < 10)
                    strH = "0" + h;
                else
                    strH = "" + h;

                if (m < 10)
                    strM = "0" + m;
                else
                    strM = "" + m;

                activeChar.sendPacket(new DrawTextPacket(2, BrontConfig.DRAW_GAME_TIME_POS_X, BrontConfig.DRAW_GAME_TIME_POS_Y, -1, BrontConfig.DRAW_GAME_TIME_COLOR, ( activeChar.isLangRus() ? "Игровое время: " : "Game time: " ) + strH + ":" + strM + " (" + nd + ")"));
            }

            if (BrontConfig.DRAW_PING_ENABLED)
                activeChar.sendPacket(new DrawTextPacket(3, BrontConfig.DRAW_PING_POS_X, BrontConfig.DRAW_PING_POS_Y, -1, BrontConfig.DRAW_PING_COLOR, ( activeChar.isLangRus() ? "Пинг: " : "Ping: " ) ));
        }
    }

    /**
     * Removing before cancelling means a second call for the same account finds nothing and does
     * nothing. cancel(false) lets a run already in progress finish, so a task can call this on its
     * own future.
     */
    private static void cancel(Map<String, ScheduledFuture<?>> scheduled, String accountName) {
        ScheduledFuture<?> future = scheduled.remove(accountName);
        if (future != null)
            future.cancel(false);
    }
}
