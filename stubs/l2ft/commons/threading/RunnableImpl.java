// Stand-in for the game server that this module runs in: only what the module calls, done plainly.
package l2ft.commons.threading;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RunnableImpl implements Runnable {
    protected static final Logger _log = LoggerFactory.getLogger(RunnableImpl.class);

    public abstract void runImpl() throws Exception;

    @Override
    public final void run() {
        try {
            runImpl();
        } catch (Throwable e) {
            _log.error("Task failed", e);
        }
    }
}
