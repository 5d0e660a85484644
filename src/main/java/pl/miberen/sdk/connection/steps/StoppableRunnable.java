/*
 * A Runnable that also offers stop(), which returns a boolean result.
 */
package pl.miberen.sdk.connection.steps;

interface StoppableRunnable extends Runnable {
    boolean stop();
}
