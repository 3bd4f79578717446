/*
 * Forwards info and warn messages to one SLF4J logger named after LogUtils, so every caller's
 * lines share that logger's name and level settings.
 */
package net.zentarel.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogUtils {
    private static final Logger _log = LoggerFactory.getLogger(LogUtils.class);

    public static void info(String message) {
        _log.info(message);
    }

    public static void warn(String message) {
        _log.warn(message);
    }
}
