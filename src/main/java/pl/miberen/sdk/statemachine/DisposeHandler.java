package pl.miberen.sdk.statemachine;

/**
 * Told once, with the state the machine was in, when the machine is disposed.
 */
public interface DisposeHandler {
    void onDispose(ConnectionEvent state);
}
