// Stand-in for the game server that this module runs in: only what the module calls, done plainly.
package l2ft.gameserver;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    private static final ThreadPoolManager _instance = new ThreadPoolManager();

    private final ScheduledExecutorService _pool = Executors.newScheduledThreadPool(2, r -> {
        Thread thread = new Thread(r, "scheduled");
        thread.setDaemon(true);
        return thread;
    });

    public static ThreadPoolManager getInstance() {
        return _instance;
    }

    public ScheduledFuture<?> scheduleAtFixedRate(Runnable task, long initialDelay, long period) {
        return _pool.scheduleAtFixedRate(task, initialDelay, period, TimeUnit.MILLISECONDS);
    }
}
