package pl.miberen.sdk.api;

/**
 * Receives the SDK's log lines, so an app can route them into its own logging.
 */
public interface Logger {

    enum Level {
        TRACE, DEBUG, INFO, WARN, ERROR
    }

    void log(Level level, String tag, String message);

    void log(Level level, String tag, String message, Throwable throwable);
}
