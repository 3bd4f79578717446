/*
 * Launches another program: main takes the real main class name as its first argument, initializes
 * the module once, and then calls that class's static main with the rest of the arguments.
 * Initialization loads settings, registers the player listener and logs build details, in that
 * order.
 */
package net.zentarel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.logging.Logger;

import l2ft.gameserver.listeners.actor.OnPlayerEnterExit;

import net.zentarel.utils.LogUtils;
import net.zentarel.utils.version.Version;

public class BrontEntryPoint {
    public static Logger _log = Logger.getLogger(BrontEntryPoint.class.getName());
    private static BrontEntryPoint _instance;

    public static BrontEntryPoint getInstance() {
        // Creates the instance lazily, without locking. main calls it once, before the wrapped
        // program starts.
        return (_instance == null) ? (_instance = new BrontEntryPoint()) : _instance;
    }

    public static void main(String... args) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        if (args.length == 0) {
            _log.warning("Main class not specified!");
            return;
        }

        Class<?> clazz;

        try {
            // Class.forName also runs the class's static initializers, and they run before the
            // module is set up.
            clazz = Class.forName(args[0]);
        } catch (ClassNotFoundException e) {
            clazz = null;
        }

        if (clazz == null) {
            _log.warning("Main class not found : " + args[0] + "!");
            return;
        }

        BrontEntryPoint.getInstance();

        // Hand the remaining arguments over to the wrapped main class
        Method main = clazz.getDeclaredMethod("main", String[].class);
        args = Arrays.copyOfRange(args, 1, args.length);
        // The cast to Object passes the array as the single String[] parameter instead of
        // spreading it as varargs. With args {"a.Main", "x"}, the wrapped main receives {"x"}.
        main.invoke(null, (Object) args);
    }

    public BrontEntryPoint() {
        BrontConfig.loadBrontSettings();
        OnPlayerEnterExit.init();
        showInfo();
    }

    private void showInfo() {
        Version ver = new Version();
        LogUtils.info(" ============================================== [ zentaRelGuard ] =");
        LogUtils.info(" Build User: " + ver.getVariable("Build-By"));
        LogUtils.info(" Build Date: " + ver.getVariable("Build-Date"));
        LogUtils.info(" Build Team: http://team.example/");
        LogUtils.info(" Build Version: " + ver.getVariable("Implementation-Version"));
        LogUtils.info(" ================================================================");
    }
}
