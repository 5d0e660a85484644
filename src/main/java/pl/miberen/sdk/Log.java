/*
 * Sends the SDK's log lines to the Logger list that Configuration.Builder.build() installs through
 * setLoggers, and tags each line with the logging class's simple name. Every level method goes
 * through log, so while the list is still the empty default, each line is dropped.
 */
package pl.miberen.sdk;

import java.util.Collections;
import java.util.List;

import pl.miberen.sdk.api.Logger;

/**
 * The SDK's own log, tagged by class; hands each line to the loggers set in Configuration.
 */
public final class Log {

    /**
     * Volatile, so a list that build() sets on one thread is seen by code logging on other
     * threads.
     */
    private static volatile List<Logger> loggers = Collections.emptyList();

    private final String tag;

    private Log(String tag) {
        this.tag = tag;
    }

    public static Log get(Class<?> type) {
        return new Log(type.getSimpleName());
    }

    static void setLoggers(List<Logger> loggers) {
        Log.loggers = loggers;
    }

    public void debug(String message) {
        log(Logger.Level.DEBUG, message, null);
    }

    public void info(String message) {
        log(Logger.Level.INFO, message, null);
    }

    public void warn(String message) {
        log(Logger.Level.WARN, message, null);
    }

    public void warn(String message, Throwable throwable) {
        log(Logger.Level.WARN, message, throwable);
    }

    public void error(String message, Throwable throwable) {
        log(Logger.Level.ERROR, message, throwable);
    }

    private void log(Logger.Level level, String message, Throwable throwable) {
        for (Logger logger : loggers) {
            // Only a non-null throwable selects the four-argument overload of Logger.log.
            if (throwable == null) {
                logger.log(level, tag, message);
            } else {
                logger.log(level, tag, message, throwable);
            }
        }
    }
}
