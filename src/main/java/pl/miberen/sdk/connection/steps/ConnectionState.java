/*
 * Events that drive the connection state machine: kinds of GATT callback plus control events. The
 * response handlers here raise CLOSE_CONNECTION after a good reply.
 */
package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.statemachine.StateEvent;

enum ConnectionState implements StateEvent {

    CONNECTED(),
    DISCOVERED(),
    CHARACTERISTIC_READ(),
    CHARACTERISTIC_WRITE(),
    CHARACTERISTIC_CHANGED(),
    DESCRIPTOR_READ(),
    DESCRIPTOR_WRITE(),
    DISCONNECTED(),
    NEXT_STATE(),
    CLOSE_CONNECTION(),
    RETRY(),
    GOTO(),
    CYCLE()
}
