/*
 * Clears the ValidatingCache every periodSeconds on its own thread, the first time right at start,
 * so a payload stays cached for at most about one period.
 */
package pl.miberen.sdk.scan;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * PeriodicRunner is responsible for executing a job periodically with a specified period.
 */
class PeriodicRunner {
    private final ValidatingCache job;
    private final int periodSeconds;
    private ScheduledExecutorService executor;

    PeriodicRunner(ValidatingCache job, int periodSeconds) {
        this.job = job;
        this.periodSeconds = periodSeconds;
    }

    void start() {
        // Each start makes a new executor; stop shuts it down, letting a clear already running
        // finish.
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(job::clearCache, 0, periodSeconds, TimeUnit.SECONDS);
    }

    void stop() {
        if (executor != null) {
            executor.shutdown();
        }
    }
}
