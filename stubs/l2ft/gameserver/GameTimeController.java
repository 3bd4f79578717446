// Stand-in for the game server that this module runs in: only what the module calls, done plainly.
package l2ft.gameserver;

/**
 * A game day lasts four real hours, so a game minute is ten real seconds; night is 00:00 to 06:00.
 */
public class GameTimeController {
    private static final GameTimeController _instance = new GameTimeController();

    public static GameTimeController getInstance() {
        return _instance;
    }

    /**
     * Minutes since the start of the game day.
     */
    public int getGameTime() {
        return (int) (System.currentTimeMillis() / 10000L % (24 * 60));
    }

    public boolean isNowNight() {
        return getGameTime() < 6 * 60;
    }
}
